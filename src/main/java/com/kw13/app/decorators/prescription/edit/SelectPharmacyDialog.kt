/*
 * Shows a bottom-sheet dialog in which the user picks a processing method from a left-hand list
 * and then a pharmacy from a right-hand list, and reports the choice through onSave. show(param,
 * onSave) must run first, because initView, called from onCreate, reads the stored Param to set up
 * the whole-prescription toggle, the delivery-province label and both adapters. loadMethods
 * fetches the methods and preselects one, then loadPharmacies fetches pharmacies for that method,
 * dose, delivery province and city, and the toggle. Changing the method, the province, the toggle
 * or a pin state goes through refreshPharmacies, which picks the dose to send. Tapping a
 * deliverable pharmacy dismisses the dialog and invokes onSave.
 */
package com.kw13.app.decorators.prescription.edit

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.app.DLog
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.ResourcesHelper
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.bean.SetTopData
import com.kw13.app.decorators.prescription.PharmacyHelp
import com.kw13.app.dialog.ProvinceDialog
import com.kw13.app.extensions.dip2px
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.loadRoundImg
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.Address
import com.kw13.app.model.bean.City
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.Province
import com.kw13.app.model.bean.SlicesMethodBean
import com.kw13.app.model.response.PharmacyBean
import com.kw13.app.model.response.UsagesInfo
import com.kw13.app.util.buried.BuriedDialog
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.view.itemdecoration.FixedSpaceItemDecoration
import java.util.Locale

class SelectPharmacyDialog(private val activity: BusinessActivity) : BuriedDialog(activity, R.style.ActionSheetDialogStyle) {
    private lateinit var methodRv: RecyclerView
    private lateinit var pharmacyRv: RecyclerView
    private lateinit var methodAdapter: MethodAdapter
    private lateinit var pharmacyAdapter: PharmacyAdapter
    private var method: SlicesMethodBean? = null
    private var pharmacy: PharmacyBean? = null
    /**
     * Size of the chosen method's pharmacies list. It is set on a method click and after
     * loadMethods, and passed to onSave as its Int argument.
     */
    private var methodPharmacyCount = 0

    /**
     * Assigned in show(Param, ...) before super.show(), which triggers onCreate on the first
     * display; initView reads it there, so the dialog must be opened through that overload.
     */
    private lateinit var param: Param
    private var onSave: ((SlicesMethodBean, Int, PharmacyBean, Boolean) -> Unit)? = null

    /**
     * Adapter index of the chosen method. refreshAddressTip and refreshPharmacies read the method
     * back through methodAdapter.getItem(selectItem) rather than from the method field.
     */
    private var selectItem = 0

    /**
     * Whole-prescription flag. It is reset from param.autoFullPharmacy on every show, flipped by
     * the tvFullMedicine click, and sent to both requestPharmacies and onSave.
     */
    private var fullPharmacy = false


    private lateinit var contentView: View


    companion object {
        /**
         * Method name compared in refreshAddressTip; the delivery-province tip can appear only
         * while a method with exactly this name is selected.
         */
        const val proxyType = "代煎"

    }


    /**
     * Inflates the layout and wires every listener. Both adapters must exist before the final
     * loadMethods call, because its callback uses both of them.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initView() {
        contentView = R.layout.dialog_pharmacy_select_tag.inflate(context, null, false)
        setContentView(contentView)
        //整方代配按钮
        contentView.findViewById<TextView>(R.id.tvFullMedicine).setVisible(param.showFullPharmacy)
        // The toggle starts selected only when it is both shown and set to turn on automatically.
        contentView.findViewById<TextView>(R.id.tvFullMedicine).isSelected =
            param.showFullPharmacy && param.autoFullPharmacy
        //患者配送地
        val (province, provinceId) = when {
            CheckUtils.isAvailable(param.patientLocation?.province) -> {
                param.patientLocation?.province.safeValue() to
                        (param.patientLocation?.provinceId ?: -1)
            }

            CheckUtils.isAvailable(param.supportProvince?.name) -> {
                param.supportProvince?.name.safeValue() to
                        (param.supportProvince?.id ?: -1)
            }

            else -> {
                "患者配送地" to -1
            }
        }
        val city: String? = null
        contentView.findViewById<TextView>(R.id.tvAddress).text =
            if (CheckUtils.isAvailable(city)) {
                "${province.safeValue()}${city.safeValue()}"
            } else {
                province.safeValue()
            }
        //配送提示
        val tvAddressTip = contentView.findViewById<TextView>(R.id.tvAddressTip)

        val text = tvAddressTip.text
        val spannable = SpannableString(text) // 创建 SpannableString 对象

        val colorString = "#ff0000"
        val color = Color.parseColor(colorString)     // 创建前景色 Span 对象
        val fcSpan = ForegroundColorSpan(color)     // 设置 Span 文字从 3 到 8 位置（显示颜色）

        // End index 8 is exclusive, so characters 3 to 7 get the color; setSpan rejects the range
        // unless the layout's tip text is at least 8 characters long.
        spannable.setSpan(fcSpan, 3, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        contentView.findViewById<TextView>(R.id.tvAddressTip).setText(spannable)



        //选择配送地
        provinceDialog =
            ProvinceDialog(activity)
        // Opens the picker on the currently supported province, if any.
        provinceDialog.initProvince = param.supportProvince
        provinceDialog.listener = object : ProvinceDialog.OnSelectListener {
            // A selection is applied when the pharmacy list is empty, when it clears the province,
            // or when its id differs from the current one. For example, picking id 3 again while
            // id 3 is set and pharmacies are listed does nothing.
            override fun onSelect(province: Province?) {
                fun apply(province: Province?) {
                    param.supportProvince = province
                    provinceDialog.initProvince = province
                    // The adapter's selectedPosition receives a province id, not a list index; -1
                    // turns off its no-delivery mark.
                    pharmacyAdapter.setSelectedPosition(province?.id ?: -1)
                    param.onSupportProvinceChangeListener?.invoke(province)
                    contentView.findViewById<TextView>(R.id.tvAddress).text =
                        province?.name ?: "患者配送地"
                    refreshPharmacies()
                    refreshAddressTip()
                }
                if (pharmacyAdapter.isEmpty()) {
                    apply(province)
                } else if (province == null) {
                    apply(province)
                } else if (param.supportProvince == null || param.supportProvince!!.id != province.id) {
                    apply(province)
                }
            }
        }
        // The province can be changed only when no patient location was supplied, because
        // loadPharmacies prefers patientLocation whenever it is present.
        contentView.findViewById<TextView>(R.id.tvAddress).onClick {
            //无具体病人配送地时才可切换
            if (param.patientLocation == null) {
                provinceDialog.show()
            }
        }

        //返回
        contentView.findViewById<ImageView>(R.id.iv_back).onClick {
            dismiss()
        }
        //是否整方配伍
        contentView.findViewById<TextView>(R.id.tvFullMedicine).onClick {
            //改变状态
            fullPharmacy = !fullPharmacy
            // Mirrors the flag on the button before reloading, so the request and the visible
            // state match.
            it.isSelected = fullPharmacy
            refreshPharmacies()
        }
        //左侧方法
        methodAdapter = MethodAdapter(activity)
        // MethodAdapter has already stored bean.id as selectedId before this runs, so
        // notifyDataSetChanged redraws the highlight.
        methodAdapter.setOnItemClick { bean, index ->
            setMethod(bean)
            methodPharmacyCount = bean.pharmacies?.size ?: 0
            selectItem = index
            methodAdapter.notifyDataSetChanged()
            //切换时重置药房列表数据
            pharmacyAdapter.setData(emptyList())
            pharmacyAdapter.notifyDataSetChanged()
            // Must run after setMethod, since it copies the method field into pharmacyAdapter for
            // the no-delivery check.
            refreshAddressTip()
            refreshPharmacies()
        }
        methodRv = contentView.findViewById(R.id.recyclerView)
        methodRv.adapter = methodAdapter

        //右侧药房
        pharmacyAdapter = PharmacyAdapter(context, param.dose, param.addressCheck)
        // Seeds the province id worked out above, so the no-delivery mark is active from the first
        // bind when a province is known.
        pharmacyAdapter.setSelectedPosition(provinceId)
        pharmacyAdapter.setOnItemClick {
            setPharmacy(it)
            DLog.d("SelectPharmacyDialog", "onItemClick pharmacy = $pharmacy")
            // Dismisses before calling back. Taps on pharmacies marked as not deliverable never
            // reach this listener, because the adapter filters them.
            dismiss()
            onSave?.invoke(method!!, methodPharmacyCount, pharmacy!!, fullPharmacy)
        }


        pharmacyAdapter.setOnSetTopClick {
            //置顶
            setTop2(SetTopData(method?.id ?: 0, it.id, "Enable"))
        }

        pharmacyAdapter.setOnCancelTopClick {
            setTop2(SetTopData(method?.id ?: 0, it.id, "Disable"))
        }

        pharmacyAdapter.setOnAboutClick {
            //关于
            showPharmacyDetail(it.id)
        }

        pharmacyRv = contentView.findViewById(R.id.recyclerView_list)
        pharmacyRv.adapter = pharmacyAdapter
        pharmacyRv.addItemDecoration(
            FixedSpaceItemDecoration(
                12.dip2px(),
                6.dip2px(),
                12.dip2px(),
                6.dip2px()
            )
        )
        loadMethods()
    }

    /**
     * Created anew in each initView and reused by the address label's click handler.
     */
    private lateinit var provinceDialog: ProvinceDialog
    /**
     * Created on the first detail request and reused afterwards.
     */
    private var pharmacyDetailDialog: PharmacyDetailDialog? = null

    /**
     * 查看药房信息
     */
    private fun showPharmacyDetail(id: Int) {
        // Loading is shown on subscribe and hidden in both onSuccess and onFinish, so it is
        // cleared on success or failure. A null introduction is shown as empty HTML.
        DoctorHttp.api().getPharmacyDetail(id)
            .compose(activity.netTransformer())
            .doOnSubscribe { activity.showLoading() }
            .subscribe(simpleNetAction {
                onSuccess {
                    activity.hideLoading()
                    if (pharmacyDetailDialog == null) {
                        pharmacyDetailDialog = PharmacyDetailDialog(activity)
                    }
                    pharmacyDetailDialog!!.setPharmacyTitle(it.name)
                    pharmacyDetailDialog!!.setHtmlContent(it.introduced ?: "")
                    pharmacyDetailDialog!!.show()

                }
                onFinish {
                    activity.hideLoading()
                }
            })
    }

    private fun refreshAddressTip() {
        pharmacyAdapter.setSelectedMethod(method)
        // The cast needs a loaded, non-empty method list, which is why loadMethods calls this only
        // when data is not empty.
        val method = methodAdapter.getItem(selectItem) as SlicesMethodBean
        //是否显示配送地提示
        val showTip = if (param.addressCheck && method.name == proxyType) {
            // The tip shows only when address checking is on, the selected method is proxyType,
            // the patient has no province id and no province has been picked. For example,
            // addressCheck true, a patientLocation with a null provinceId and a null
            // supportProvince shows it.
            !(param.patientLocation != null && param.patientLocation!!.provinceId != null) &&
                    param.supportProvince == null
        } else {
            false
        }
        contentView.findViewById<TextView>(R.id.tvAddressTip).setVisible(showTip)
    }

    /**
     * Chooses the dose to send. The original method (param.mid) uses param.dose. Otherwise the
     * first usagesInfo entry for the selected method supplies usageIn.dose when usageType is 0, or
     * usageOut.dose otherwise. If no entry matches, param.dose is used.
     */
    private fun refreshPharmacies() {
        val method = methodAdapter.getItem(selectItem) as SlicesMethodBean
        if (param.mid == method.id) {
            loadPharmacies(
                method,
                param.herbsList,
                param.dose
            )
        } else {
            param.usagesInfo?.forEach {
                if (it.manufacture_id == method.id) {
                    // For example, with mid 7, selected method 9, usageType 1 and an entry for 9
                    // whose usageOut.dose is 3, pharmacies load with dose 3.
                    val useX = if (param.usageType == 0) {
                        it.usageIn!!
                    } else {
                        it.usageOut!!
                    }
                    loadPharmacies(method, param.herbsList, useX.dose)
                    // Leaves the method so the param.dose fallback below does not issue a second
                    // request.
                    return
                }
            }
            loadPharmacies(
                method, param.herbsList, param.dose
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run before the window is sized; the sheet is full-width, 500dp tall and
        // pinned to the bottom.
        initView()
        val window = window
        val lp = window!!.attributes
        window.setBackgroundDrawable(ColorDrawable(ResourcesHelper.getColor(R.color.window_bg_theme)))
        lp.width = DisplayUtils.getScreenWidth(context)
        lp.height = DisplayUtils.dip2px(context, 500)
        window.setGravity(Gravity.BOTTOM)
    }

    fun getActivity(): BusinessActivity {
        return activity
    }

    fun getMethod(): SlicesMethodBean? {
        return method
    }

    fun getMethodPharmacyCount(): Int {
        return methodPharmacyCount
    }

    fun getMethodRv(): RecyclerView {
        return methodRv
    }

    fun getOnSave(): ((SlicesMethodBean, Int, PharmacyBean, Boolean) -> Unit)? {
        return onSave
    }


    fun getPharmacy(): PharmacyBean? {
        return pharmacy
    }

    fun getPharmacyRv(): RecyclerView {
        return pharmacyRv
    }

    /**
     * Only stores the value. Adapters and lists are refreshed by the callers, not here.
     */
    fun setMethod(s: SlicesMethodBean?) {
        method = s
    }

    fun setMethodPharmacyCount(i: Int) {
        methodPharmacyCount = i
    }

    fun setMethodRv(recyclerView: RecyclerView) {
        methodRv = recyclerView
    }

    fun setOnSave(function: ((SlicesMethodBean, Int, PharmacyBean, Boolean) -> Unit)?) {
        onSave = function
    }

    fun setPharmacy(pharmacyBean: PharmacyBean?) {
        pharmacy = pharmacyBean
    }

    /**
     * Loading is hidden on unsubscribe, which covers success and error alike. On success the
     * pharmacy list is requested again so the new pin state is shown.
     */
    private fun setTop2(setTopData: SetTopData) {
        DoctorHttp.api()
            .setTop(setTopData)
            .compose(activity.netTransformer())
            .doOnSubscribe {
                activity.showLoading()
            }
            .doOnUnsubscribe {
                activity.hideLoading()
            }
            .subscribe(simpleNetAction {
                onSuccess {
                    com.zenlenix.utils.ToastUtils.show("设置成功")
                    refreshPharmacies()
                }
            })

    }

    fun setPharmacyRv(recyclerView: RecyclerView) {
        pharmacyRv = recyclerView
    }

    /**
     * onCreate, and so initView, runs only on the first show. On later shows only fullPharmacy and
     * the toggle's selected state are re-applied from the new Param.
     */
    fun show(param: Param, onSave: (SlicesMethodBean, Int, PharmacyBean, Boolean) -> Unit) {
        this.param = param
        this.onSave = onSave
        this.fullPharmacy = param.autoFullPharmacy
        if (::contentView.isInitialized) {
            contentView.findViewById<TextView>(R.id.tvFullMedicine).isSelected =
                param.showFullPharmacy && param.autoFullPharmacy
        }
        super.show()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadMethods() {
        activity.showLoading()
        PharmacyHelp.requestMethods(activity) { data ->
            activity.hideLoading()
            // return@forEachIndexed only ends the current iteration, so the scan continues; if
            // several entries share param.mid, the last one is kept.
            data?.forEachIndexed { index, s ->
                if (s.id == param.mid) {
                    setMethod(s)
                    selectItem = index
                    return@forEachIndexed
                }
            }
            if (method == null && data.isNotNullOrEmpty()) {
                // Without a match, the first method is chosen only when the caller asked for a
                // default; otherwise method stays null and no pharmacies are loaded.
                if (param.selectDefaultMethod) {
                    setMethod(data!![0])
                    selectItem = 0
                }
            }

            // An id of -1 leaves every row unhighlighted.
            methodAdapter.setSelectedId(method?.id ?: -1)
            methodAdapter.setData(data)
            methodAdapter.notifyDataSetChanged()
            // refreshAddressTip casts getItem(selectItem), so it is skipped when there are no
            // methods.
            if (data.isNotNullOrEmpty()) {
                refreshAddressTip()
            }

            method?.let {
                methodPharmacyCount = it.pharmacies?.size ?: 0
                loadPharmacies(
                    it,
                    param.herbsList,
                    param.dose
                )
            }
        }
    }

    /**
     * Caller inputs for one opening of the dialog. Properties declared in the body, such as
     * supportProvince and usageType, are not part of the data-class equals, hashCode or copy.
     */
    data class Param(

        var herbsList: List<HerbsBean>,
        var mid: Int,
        var pid: Int,
        var dose: Int,
        //用法信息
        val usagesInfo: List<UsagesInfo>? = null,
        //配送地址
        var patientLocation: Address? = null,
        //如果没有药方，是否默认选择第一个药方
        var selectDefaultMethod: Boolean = false,
        var pharmacyInitCount: Int = 0,
        //是否评估配送地
        var addressCheck: Boolean = false,
        //是否独立定价
        var isIndependentPricing: Boolean = false,
        //加价系数
        var markupFactor: Float = 1f,
        //显示整方代配按钮
        var showFullPharmacy: Boolean = true,
        //自动整方代配
        var autoFullPharmacy: Boolean = false,

        ) {
        //使用方式 0：内服 1：外用
        var usageType = 0
        /**
         * Filled in init from usagesInfo; if several entries match mid, the last one wins because
         * forEach does not stop.
         */
        var type: String? = null

        /**
         * 支持配送的省份
         */
        var supportProvince: Province? = null
        /**
         * Called with the province chosen in the province picker, including null when the
         * selection is cleared.
         */
        var onSupportProvinceChangeListener: ((Province?) -> Unit)? = null

        /**
         * 支持配送的城市
         */
        var supportCity: City? = null

        var onNoAddressListener: (() -> Unit)? = null

        init {
            usagesInfo?.forEach {
                if (it.manufacture_id == mid) {
                    type = it.type
                }
            }
        }

    }

    /**
     * Resolves the delivery ids, requests matching pharmacies and fills the right-hand list.
     */
    private fun loadPharmacies(
        method: SlicesMethodBean,
        herbsList: List<HerbsBean>,
        dose: Int
    ) {
        activity.showLoading()
        //患者配送地省份
        val patientProvinceId = if (param.patientLocation != null) {
            // When a patient location exists, its ids are used even if null (giving -1), and any
            // supportProvince or supportCity is ignored. For example, with no patient location,
            // supportProvince id 11 and no city, the result is province 11 and city -1.
            param.patientLocation!!.provinceId ?: -1
        } else {
            if (param.supportProvince != null) {
                param.supportProvince!!.id
            } else {
                -1
            }
        }
        //患者配送地城市
        val patientCityId = if (param.patientLocation != null) {
            param.patientLocation!!.cityId ?: -1
        } else if (param.supportCity != null) {
            param.supportCity!!.id
        } else {
            -1
        }
        //返回匹配到的药房
        PharmacyHelp.requestPharmacies(
            activity,
            param.isIndependentPricing,
            method.id,
            herbsList.toMutableList(),
            param.markupFactor.toString(),
            dose,
            patientProvinceId,
            patientCityId,
            fullPharmacy
        ) { data ->
            data?.let { list ->
                DLog.d("requestPharmacy", "requestPharmacy: ${GsonUtils.getGson().toJson(list)}")
                list.forEach {
                    // Each result carries the ids it was requested with, for use by PharmacyBean
                    // helpers such as sameArea.
                    it.patientProvinceId = patientProvinceId
                    it.patientCityId = patientCityId
                }
                pharmacyAdapter.setData(list)
                pharmacyAdapter.notifyDataSetChanged()
                // The empty-state label is shown exactly when the returned list is empty.
                contentView.findViewById<TextView>(R.id.tvPharmacyEmpty)
                    .setVisible(list.isEmpty())
                // Starts each new result at the top rather than keeping the old scroll offset.
                pharmacyRv.scrollToPosition(0)
                activity.hideLoading()
            }
        }
    }

    /**
     * Highlights rows by method id rather than by position, so the highlight follows the method
     * when the list is reset.
     */
    class MethodAdapter(context: Context) : UniversalRVAdapter<SlicesMethodBean>(
        context,
        R.layout.item_herbs_method_tag
    ) {
        private var selectedId = -1
        private var onItemClick: ((SlicesMethodBean, Int) -> Unit)? = null
        override fun onBindViewHolder(
            holder: UniversalRVVH,
            item: SlicesMethodBean,
            position: Int
        ) {
            val itemView = holder.convertView
            val tvMethodName = holder.getView(R.id.tvMethodName) as TextView
            val ivMethodSelectionTag = holder.getView<android.view.View>(R.id.ivMethodSelectionTag)
            val isSelect = item.id == selectedId
            tvMethodName.text = item.name
            if (isSelect) {
                tvMethodName.typeface = Typeface.DEFAULT_BOLD
                tvMethodName.setTextColor(Color.parseColor("#69B991"))
                ivMethodSelectionTag.show()
                itemView.setBackgroundColor(Color.parseColor("#FFFFFF"))
            } else {
                tvMethodName.typeface = Typeface.DEFAULT
                tvMethodName.setTextColor(Color.parseColor("#333333"))
                ivMethodSelectionTag.gone()
                itemView.setBackgroundColor(Color.parseColor("#F9FAFA"))
            }
            // A click stores the id first and then calls back with the position captured at bind
            // time.
            itemView.onClick {
                selectedId = item.id
                onItemClick?.invoke(item, position)
            }
        }

        fun getSelectedId(): Int {
            return selectedId
        }

        fun getOnItemClick(): ((SlicesMethodBean, Int) -> Unit)? {
            return onItemClick
        }

        fun setOnItemClick(onItemClick: ((SlicesMethodBean, Int) -> Unit)?) {
            this.onItemClick = onItemClick
        }

        fun setSelectedId(d: Int) {
            this.selectedId = d
        }
    }

    /**
     * dose and addressCheck are fixed when the adapter is built in initView; later dose changes
     * picked by refreshPharmacies do not reach the price text.
     */
    class PharmacyAdapter(
        context: Context,
        private val dose: Int,
        private val addressCheck: Boolean
    ) : UniversalRVAdapter<PharmacyBean>(
        context,
        R.layout.item_herbs_pharmacy_tag
    ) {
        private var onItemClick: ((PharmacyBean) -> Unit)? = null
        /**
         * Holds a province id despite its name; -1 means no delivery province is known.
         */
        private var selectedPosition = -1
        private var selectedMethod: SlicesMethodBean? = null


        private var onSetTopClick: ((PharmacyBean) -> Unit)? = null

        private var onCancelTopClick: ((PharmacyBean) -> Unit)? = null
        private var onAboutClick: ((PharmacyBean) -> Unit)? = null

        /**
         * Hides the view whenever CheckUtils.isAvailable rejects the text, so an empty price
         * string removes the price row.
         */
        private fun setTextOrHide(view: TextView, text: String?) {
            view.text = text
            ViewUtils.setVisible(view, CheckUtils.isAvailable(text))
        }

        private fun Float(s: String?): Float {
            return SafeValueUtils.toFloat(s)
        }

        /**
         * Returns "" when there is no bean, the total parses to 0, or a shortage note exists.
         * Otherwise it always shows the per-dose price. When dose is above 0 it adds the
         * manufacture fee (only if positive) and the total.
         */
        private fun formatPriceText(pharmacyBean: PharmacyBean?): String {
            return if (pharmacyBean == null ||
                Float(pharmacyBean.price) == 0f ||
                CheckUtils.isAvailable(pharmacyBean.lack_info)
            ) {
                ""
            } else {
                //单剂价格
                val price = Float(pharmacyBean.per_price)
                //总制作费
                val manufacturePrice = Float(pharmacyBean.manu_price)
                //总价格
                val price1 = Float(pharmacyBean.price)
                val result = StringBuilder()
                val arrayOf = mutableListOf<Any>()
                result.append("单剂:%.2f ")
                arrayOf.add(price)
                if (dose > 0) {
                    // 制作费大于0时才展示
                    if (manufacturePrice > 0) {
                        result.append("总制作费:%.2f  ")
                        arrayOf.add(manufacturePrice)
                    }
                    result.append("总价:%.2f ")
                    arrayOf.add(price1)
                }
                // Locale.CHINA keeps a dot as the decimal separator. For example, per_price
                // "12.5", manu_price "0", price "37.5" and dose 3 give "单剂:12.50 总价:37.50 ".
                String.format(Locale.CHINA, result.toString(), *arrayOf.toTypedArray())
            }
        }

        fun getOnCancelTopClick(): ((PharmacyBean) -> Unit)? {
            return onCancelTopClick
        }

        override fun onBindViewHolder(
            holder: UniversalRVVH,
            item: PharmacyBean,
            position: Int
        ) {
            val ivPharmacyIcon = holder.getView(R.id.ivPharmacyIcon) as ImageView
            ivPharmacyIcon.setVisible(CheckUtils.isAvailable(item.logo_image))
            ivPharmacyIcon.loadRoundImg(item.logo_image.safeValue(), 12f)
            holder.setVisible(R.id.ivPharmacyAbout, item.is_have_introduced)
            holder.setText(R.id.tvPharmacyName, item.name)
            setTextOrHide(
                holder.getView(R.id.tvPharmacyTip) as TextView,
                item.manufacture_explain
            )
            setTextOrHide(holder.getView(R.id.tvPharmacyPrice) as TextView, formatPriceText(item))
            // The comparison block appears when either the shortage text or the substitute text is
            // non-blank.
            val isCompare =
                !item.getLackInfoShow().isBlank() || !item.getRelativeShow().isBlank()

            holder.getView<android.view.View>(R.id.cl_medical_info).setVisible(isCompare)
            //略缺
            setTextOrHide(holder.getView(R.id.tvPharmacyLack) as TextView, item.getLackInfoShow())
            //代质
            setTextOrHide(holder.getView(R.id.tvPharmacyHave) as TextView, item.getRelativeShow())

            //配送评估
            val noDelivery =
                addressCheck && !item.can_delivery &&
                        CheckUtils.isAvailable(selectedMethod?.name.safeValue()) && selectedPosition != -1
            holder.setVisible(R.id.tvAddressLimit, noDelivery)
            //超距离提示
            holder.setVisible(R.id.tvAddressDistanceTips, !noDelivery && !item.sameArea())
            holder.setText(R.id.tvAddressDistanceTips, item.out_of_range_tips)

            // isSetTopping lives on the bean, so an open pin panel survives rebinds until the list
            // data is replaced.
            holder.setVisible(R.id.rl_top_root, item.isSetTopping)
            holder.setVisible(R.id.iv_topping, item.is_top)
            holder.setVisible(R.id.ll_set_top, !item.is_top)
            holder.setVisible(R.id.tv_cancel_Top, item.is_top)
            // While the pin panel is open, a tap closes it instead of selecting the pharmacy.
            holder.setOnClickListener {
                //取消设置置顶
                if (item.isSetTopping) {
                    item.isSetTopping = false
                    holder.setVisible(R.id.rl_top_root, false)
                } else {
                    if (!noDelivery) {
                        onItemClick?.invoke(item)
                    }
                }
            }
            // Returning true consumes the long press, so it does not also fire the click.
            holder.setOnLongClickListener {
                //长按设置置顶
                item.isSetTopping = true
                holder.setVisible(R.id.rl_top_root, true)
                true
            }

            // The pin button is visible only for pharmacies that are not pinned, and the unpin
            // button only for pinned ones.
            holder.setOnClickListener(R.id.ll_set_top) {
                onSetTopClick?.invoke(item)
            }

            holder.setOnClickListener(R.id.tv_cancel_Top) {

                onCancelTopClick?.invoke(item)
            }

            holder.setOnClickListener(R.id.ivPharmacyAbout) {
                onAboutClick?.invoke(item)
            }

        }


        fun getOnSetTopClick(): ((PharmacyBean) -> Unit)? {
            return onSetTopClick
        }

        fun getSelectedMethod(): SlicesMethodBean? {
            return selectedMethod
        }

        fun getOnAboutClick(): ((PharmacyBean) -> Unit)? {
            return onAboutClick
        }

        fun getSelectedPosition(): Int {
            return selectedPosition
        }

        fun getOnItemClick(): ((PharmacyBean) -> Unit)? {
            return onItemClick
        }

        fun setOnCancelTopClick(onCancelTopClick: ((PharmacyBean) -> Unit)?) {
            this.onCancelTopClick = onCancelTopClick
        }

        fun setOnSetTopClick(onSetTopClick: ((PharmacyBean) -> Unit)?) {
            this.onSetTopClick = onSetTopClick
        }

        fun setSelectedMethod(f: SlicesMethodBean?) {
            this.selectedMethod = f
        }

        fun setOnAboutClick(onAboutClick: ((PharmacyBean) -> Unit)?) {
            this.onAboutClick = onAboutClick
        }


        fun setOnItemClick(onItemClick: ((PharmacyBean) -> Unit)?) {
            this.onItemClick = onItemClick
        }

        fun setSelectedPosition(g1: Int) {
            this.selectedPosition = g1
        }
    }
}
