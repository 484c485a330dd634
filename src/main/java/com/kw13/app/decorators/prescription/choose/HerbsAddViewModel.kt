/*
 * Backs a herb-picking screen: it holds the full herb list from the server, the doctor's selected
 * herbs, a list of cancelled herbs, and the list currently shown for a search query. initData must
 * run before anything else, because it sets param and wires the observers. Each fetch result lands
 * in mAllDataLD, and refreshLists then rebuilds the selected, cancelled and shown lists in that
 * order. Every selection change is written back into param and recomputes the warning tip. check
 * and hasOverNormalWeight validate the selection before it is submitted.
 */
package com.kw13.app.decorators.prescription.choose

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.zenlenix.app.DLog
import com.zenlenix.interfaces.Callback1
import com.zenlenix.network.KwLifecycleObserver
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.ListUtils
import com.zenlenix.utils.lang.StringUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.decorators.prescription.online.isHerbsLack
import com.kw13.app.decorators.prescription.online.updateFromPharmacy
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.isOverNormalWeight
import com.kw13.app.model.response.PharmacyBean
import com.kw13.lib.databinding.KwViewModel
import rx.Observable

open class HerbsAddViewModel : KwViewModel<List<HerbsBean>>() {

    val pharmacy = MutableLiveData<PharmacyBean>()
    /**
     * Assigned only in initData; any method here that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var param: HerbsPageData

    var mAllDataLD = MutableLiveData<List<HerbsBean>>()

    var mShowListLD = MediatorLiveData<List<HerbsBean>>()

    var mCurSelectedLD = MutableLiveData<List<HerbsBean>>()

    var mCancelSelectedList = MutableLiveData<List<HerbsBean>>()
    var mQueryLD = MutableLiveData<String>()

    /**
     * Only serves as a trigger for refreshWarningTip; the lack state itself is read through
     * param.isHerbsLack, not from these values.
     */
    var lackListLD = MutableLiveData<List<Int>>()

    var mWarningTipLD = MediatorLiveData<String>()

    /**
     * A null or empty selection shows a coloured 0, so the title never shows an empty count.
     */
    val selectTitleShow: LiveData<String> = Transformations.map(mCurSelectedLD) {
        if (CheckUtils.isAvailable(it)) {
            "已选药材 (" + StringUtils.changeColor("#2F7759", SafeValueUtils.getSize(it).toString()) + ")"
        } else {
            "已选药材 (" + StringUtils.changeColor("#2F7759", "0") + ")"
        }
    }

    private fun observeSources() {
        // The observer is registered with observeForever, so it stays active without any lifecycle
        // owner. When initData registers it, it immediately receives the current value,
        // param.medicines.
        mCurSelectedLD.observeForever {

            DLog.d(this@HerbsAddViewModel.javaClass.simpleName, "bindWithPageData observe: $it")
            param.updateMedicine(it as MutableList<HerbsBean>)
        }
        pharmacy.observeForever {
            param.updateFromPharmacy(it)
        }
    }


    /**
     * Lacking herbs take priority over pack-number errors; only one tip is shown at a time, and an
     * empty string clears it.
     */
    private fun refreshWarningTip() {
        val selectList = mCurSelectedLD.value
        if (hasLackHerbs(selectList)) {
            mWarningTipLD.value = "红色字体的药材表示缺药"
        } else if (CheckUtils.isAvailable(getPackNumErrorList())) {
            mWarningTipLD.value = "数量标红表示必须为整数"
        } else {
            // 还原
            mWarningTipLD.value = ""
        }
    }

    /**
     * Runs the same two checks in the same order as refreshWarningTip, but returns the text that
     * blocks submission; true with an empty string means the selection passes.
     */
    fun check(): Pair<Boolean, CharSequence> {
        if (hasLackHerbs(getCurSelectList())) {
            return Pair(false, buildLackTip(getCurSelectList()))
        }

        val unStandardList = getPackNumErrorList()
        if (CheckUtils.isAvailable(unStandardList)) {
            return Pair(
                false,
                String.format(
                    "%s药材规格填写不规范，请重新填写",
                    ListUtils.join(unStandardList, "、") {
                        it.name
                    }
                )
            )
        }

        return Pair(true, "")
    }

    fun getCurSelectList(): List<HerbsBean> {
        return SafeValueUtils.getList(mCurSelectedLD)
    }

    // 获取超过常规用药最大量的列表
    fun hasOverNormalWeight(): Pair<Boolean, String> {
        // Prescriptions whose method name contains this paste-type word skip the weight check
        // entirely.
        if (param.methodName.safe().contains("膏方") == true) {
            // 膏方暂时没有这个校验
            return false to ""
        }
        // The names are joined into one string, so an empty string both means nothing is over the
        // limit and makes the first element of the pair false.
        val list =
            getCurSelectList().filter { it.isOverNormalWeight() }.joinToString("、") { it.name.safe() }

        return CheckUtils.isAvailable(list) to list
    }

    /**
     * param is set first because both the observers and the warning tip read it. The mAllDataLD
     * observer makes every later data update rebuild all lists.
     */
    fun initData(herbsParam: HerbsPageData) {
        this.param = herbsParam
        mAllDataLD.observeForever { this.refreshLists() }
        mCurSelectedLD.value =  param.medicines
        mShowListLD.addSource(mQueryLD) { filterByQuery(it) }
        mWarningTipLD.addSource(mCurSelectedLD) { refreshWarningTip() }
        mWarningTipLD.addSource(lackListLD) { refreshWarningTip() }
        observeSources()
    }

    fun observerSelectData(owner: LifecycleOwner, callback: Callback1<List<HerbsBean>>) {
        mCurSelectedLD.observe(owner, { callback.call(it) })
    }

    fun observerShowData(owner: LifecycleOwner, callback: Callback1<List<HerbsBean>>) {
        mShowListLD.observe(owner, { callback.call(it) })
    }

    fun onRequestSuccess(data: List<HerbsBean>) {
        // Setting the value already fires the refreshLists observer added in initData, so the
        // explicit call makes the rebuild run a second time.
        mAllDataLD.value = data.toMutableList()
        refreshLists()
    }

    fun tryData(observer: KwLifecycleObserver) {
        postLoading()
        // firstOrDefault turns a stream that completes without items into an empty list, so
        // success then clears the shown list rather than leaving it untouched.
        fetchHerbsV2(observer)
            .firstOrDefault(ArrayList())
            .subscribe(object : SimpleNetAction<List<HerbsBean>>() {
                override fun onSuccess(o: List<HerbsBean>) {
                    postSuccess()
                    onRequestSuccess(o)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    postError()
                }

            })
    }

    fun tryTemplateData(observer: KwLifecycleObserver) {
        postLoading()
        DoctorHttp.api().herbs
            .compose(observer.netTransformer())
            .map { it.herbs }
            .firstOrDefault(ArrayList())
            .subscribe(simpleNetAction {
                onSuccess { data ->
                    postSuccess()
                    onRequestSuccess(data)
                }
                onError {
                    postError()
                }
            })
    }

    /**
     * Example: the selection is ids [3, 7, 9] and the server list is [7, 3]. Matching keeps the
     * server objects [7, 3] and copies the spec fields and value onto them. Sorting by selection
     * order gives [3, 7], and 9, which the server lacks, is appended, giving [3, 7, 9]. The server
     * objects are changed in place.
     */
    fun updateSelectList() {
        val mCurList = SafeValueUtils.getValue(mAllDataLD, ArrayList<HerbsBean>())
        val mSelectedList = SafeValueUtils.getList(mCurSelectedLD)

        // 优先处理数据源已选择列表
        val newList = mCurList.filter { item ->
            mSelectedList.any { it.id == item.id }
        }.distinctBy { it.id }.toMutableList()

        newList.forEach {
            val first = mSelectedList.find { item -> item.id == it.id }
            if (first != null) {
                // 把修改了规格的地方更新
                DLog.d(HerbsAddViewModel::class.java.simpleName, "updateSelectList item: $first")
                it.isspecial = first.isspecial
                it.special_manufacture = first.special_manufacture
                it.isSupportCurMakeMethod = first.isSupportCurMakeMethod
                it.value = first.value
            }
        }
        // 在match的基础上排序
        newList.sortBy {
            mSelectedList.indexOfFirst { item -> item.id == it.id }
        }
        // 如果有数据源没有的已选项，加入列表尾部
        newList.addAll(mSelectedList.filter { item ->
            newList.all { it.id != item.id }
        })

        DLog.d(HerbsAddViewModel::class.java.simpleName, "updateSelectList newList: $newList")
        mCurSelectedLD.value = newList
    }

    private fun refreshLists() {
        updateSelectList()
        filterCancelList()
        refreshShowList()
    }

    /**
     * Drops cancelled herbs the server no longer returns and swaps the rest for the server's
     * objects, in server order.
     */
    private fun filterCancelList() {
        val mCurList = SafeValueUtils.getValue(mAllDataLD, ArrayList<HerbsBean>())
        val mCancelList = SafeValueUtils.getList(mCancelSelectedList)

        mCancelSelectedList.value =
            mCurList.filter { item -> mCancelList.any { it.id == item.id } }
    }

    /**
     * Shows at most 20 herbs that are neither selected nor cancelled, with all cancelled herbs put
     * in front, so the list can exceed 20 entries.
     */
    private fun refreshShowList() {
        val mCurList = SafeValueUtils.getValue(mAllDataLD, ArrayList<HerbsBean>())
        val mSelectedList = SafeValueUtils.getList(mCurSelectedLD)
        val mCancelList = SafeValueUtils.getList(mCancelSelectedList)

        mShowListLD.value = mCurList
            .filter { item -> mSelectedList.none { it.id == item.id } } // 排除已选
            .filter {
                mCancelList.none { item -> item.id == it.id }
            }
            .take(20)
            .toMutableList().also {
                it.addAll(0, SafeValueUtils.getList(mCancelSelectedList))
            }
    }

    /**
     * Sends the selection as a JSON map from id to value, for example {"12":"10"}; a repeated id
     * keeps its last value, and an empty selection sends an empty string.
     */
    private fun fetchHerbsV2(observer: KwLifecycleObserver): Observable<List<HerbsBean>> {
        val newMap = mutableMapOf<String, String>()
        getCurSelectList().forEach {
            newMap[it.id.toString()] = it.value.toString()
        }
        val jsonMap = if (CheckUtils.isAvailable(newMap)) {
            GsonUtils.get().toJson(newMap)
        } else {
            ""
        }
        return DoctorHttp.api()
            .getHerbsV2(param.methodId, param.pharmacyId, jsonMap)
            .compose(observer.netTransformer())
            .map { it.herbs }
    }

    /**
     * A non-empty query shows the first 20 matches from the full list, including herbs already
     * selected; a null or empty query rebuilds every list.
     */
    private fun filterByQuery(query: String?) {
        if (CheckUtils.isAvailable(query)) {
            val list = SafeValueUtils.getList(mAllDataLD)
            val hit = list.filter { matchesQuery(it, query!!) }.take(20)
            mShowListLD.value = hit
        } else {
            refreshLists()
        }
    }

    private fun getPackNumErrorList(): List<HerbsBean> {
        val list = mutableListOf<HerbsBean>()
        SafeValueUtils.getList(mCurSelectedLD).forEach {
            // isPackNumError is the per-herb flag behind the tip that quantities must be whole
            // numbers.
            if (it.isPackNumError) {
                list.add(it)
            }
        }
        return list
    }

    private fun matchesQuery(item: HerbsBean, query: String): Boolean {
        // A herb without a name never matches, even if its pinyin or alias would; the comparisons
        // ignore case.
        if (item.name == null) {
            return false
        }
        return item.name!!.contains(query, true) ||
                item.pinyin?.contains(query, true) == true ||
                item.alias?.contains(query, true) == true
    }

    private fun buildLackTip(list: List<HerbsBean>?): CharSequence {
        // Only the names of selected herbs that param reports as lacking are passed into the tip
        // text.
        return PrescribeHelper.combineLackTipStr(list?.filter { param.isHerbsLack(it.id) }
            ?.map { it.name })
    }

    private fun hasLackHerbs(list: List<HerbsBean>?): Boolean {
        // Null or empty input returns false; otherwise it stops at the first lacking herb.
        if (CheckUtils.isAvailable(list)) {
            list?.forEach {
                if (param.isHerbsLack(it.id)) {
                    return true
                }
            }
        }
        return false
    }

    companion object {

        // 已存在同 id 的项则替换，否则加入尾部
        private fun addOrReplaceInList(list: MutableList<HerbsBean>, bean: HerbsBean) {
            // Only the first entry with the same id is replaced; later duplicates stay.
            val index = list.indexOfFirst { it.id == bean.id }
            if (index == -1) {
                list.add(bean)
            } else {
                list[index] = bean
            }
        }

        private fun removeFromList(list: MutableList<HerbsBean>, bean: HerbsBean) {
            // Removes every entry with the bean's id, not just the first one.
            list.removeAll { it.id == bean.id }
        }

        fun removeList(sourceList: MutableList<HerbsBean>, removeList: List<HerbsBean>) {
            // Matches by id, so entries are removed even when they are different objects with
            // equal ids.
            sourceList.removeAll { item -> removeList.any { it.id == item.id } }
        }
    }
}
