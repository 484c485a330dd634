/*
 * Searches a doctor's past prescriptions and patients and lets the user pick one. Typed text goes
 * through onFilterText into query and a throttled live data, whose observer reloads whenever the
 * query is non-empty. The overridden hooks getRequestObservable, getListFrom, initListShow and
 * appendListShow build the request, flatten the response into one mixed list and push it into the
 * adapter, while searchDelayDelegate shows loading, success or error. Tapping a patient opens that
 * patient's history for a result, and tapping a prescription either returns it to the caller and
 * finishes the activity or opens its order detail, depending on action.
 */
package com.kw13.app.decorators.prescription.history

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenlenix.network.JsonDataResponse
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.hideLoadingNetAction
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.response.GetOnlinePrescription
import com.kw13.app.model.response.SearchPrespHistories
import com.kw13.lib.KwLibConstants
import com.kw13.lib.base.SearchDelayDelegate
import com.kw13.lib.databinding.livedata.ThrottleLiveData
import com.kw13.lib.databinding.recyclerview.MultiTypePoolBuilder
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.decorators.RefreshLoadBaseDecorator
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick

import me.drakeet.multitype.MultiTypeAdapter

import java.io.Serializable

import rx.Observable

/**
 * The item type is Any because one list mixes String section headers, PatientBean rows and
 * PrescriptionBean rows, each registered with its own view holder in getAdapter.
 */
class HistorySearchDecorator : RefreshLoadBaseDecorator<SearchPrespHistories, Any>(),
    Decorator.ISearchDecorator {

    lateinit var recycler: RecyclerView
    lateinit var adapter: MultiTypeAdapter
    /**
     * Only Intent.ACTION_CHOOSER makes a prescription tap return a result; any other value,
     * including the ACTION_VIEW default, opens the order detail instead.
     */
    lateinit var action: String
    lateinit var onResultDelegate: OnResultDelegate
    /**
     * Together with showReplaceDialog, this decides whether a chosen "full" prescription asks
     * before replacing: the dialog appears only when emptyMedicine is false and showReplaceDialog
     * is true.
     */
    var emptyMedicine = false
    var showReplaceDialog = false
    /**
     * Passed both to onResultDelegate and to the patient history screen, so the result from that
     * screen is matched with this code.
     */
    var requestCode = 0

    /**
     * The list and query are cleared before the empty value is pushed, so the observer sees an
     * empty query and does not reload.
     */
    override fun onClearTextFilter() {
        clearListShow()
        query = ""
        filterLiveData.value = ""
    }

    /**
     * Only page 1 carries headers and patients, so later pages append prescriptions under the
     * header already shown. Example: page 1 with 2 patients and 3 prescriptions gives 7 items
     * (header, 2, header, 3), and page 2 with 10 prescriptions gives just those 10. A null
     * response gives an empty list.
     */
    override fun getListFrom(data: SearchPrespHistories?): MutableList<Any> {
        val list = mutableListOf<Any>()
        if (data != null) {
            if (page == 1) {
                if (CheckUtils.isAvailable(data.patients)) {
                    list.add("患者")
                    list.addAll(data.patients)
                }
                if (CheckUtils.isAvailable(data.prescriptions)) {
                    list.add("处方")
                    list.addAll(data.prescriptions)
                }
            } else {
                if (CheckUtils.isAvailable(data.prescriptions)) {
                    list.addAll(data.prescriptions)
                }
            }
        }
        return list
    }

    override fun getRequestObservable(page: Int): Observable<JsonDataResponse<SearchPrespHistories>> {
        // The page is stored here because getListFrom has no page argument and relies on this
        // field to tell the first page from later ones.
        this.page = page
        // Requests pages of 10 "Prescription" entries matching the query, with the two other
        // filters left empty.
        val api = DoctorHttp.api().getHistory(query,
                "", "", "Prescription", page, 10)
        return api
    }

    override fun successCallBack() {
        super.successCallBack()
        // Runs after the base success handling so the delegate leaves its loading state once
        // results are shown.
        searchDelayDelegate.setSearchStatus(KwLibConstants.SearchType.SEARCH_SUCCESS)
    }

    override fun initListShow(data: MutableList<Any>?) {
        // A null list is shown as empty instead of keeping the old items.
        adapter.items = data ?: ArrayList<Any>()
        ViewUtils.notifyRecyclerViewDataChange(recycler) { adapter.notifyDataSetChanged() }
    }

    override fun appendListShow(data: MutableList<Any>?) {
        if (CheckUtils.isAvailable(data)) {
            // The current items are copied into a new list that then replaces adapter.items,
            // rather than being added to in place; a null or empty page changes nothing.
            val list = adapter.items.toMutableList()
            list.addAll(data!!)
            adapter.items = list
            ViewUtils.notifyRecyclerViewDataChange(recycler) { adapter.notifyDataSetChanged() }
        }
    }

    override fun clearListShow() {
        adapter.items = ArrayList<Any>()
        ViewUtils.notifyRecyclerViewDataChange(recycler) { adapter.notifyDataSetChanged() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every argument has a default, so a missing bundle gives ACTION_VIEW, no dialog, request
        // code 0 and the "full" type.
        action = bundleArgs?.getString("arguments")
                ?: Intent.ACTION_VIEW
        emptyMedicine = bundleArgs?.getBoolean("empty_medicine") ?: false
        showReplaceDialog = bundleArgs?.getBoolean("showReplaceDialog") ?: false
        requestCode = bundleArgs?.getInt("requestCode") ?: 0

        prescriptionType = bundleArgs?.getString("prescription_type") ?: "full"
        // Registered as a view delegate here, before the patient row click handler in getAdapter
        // uses it to start activities for a result.
        onResultDelegate = OnResultDelegate(activity)
        addViewDelegate(onResultDelegate)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throttled query changes trigger a reload only when there is something to search for
        filterLiveData.observe(activity) {
            if (CheckUtils.isAvailable(query)) {
                searchDelayDelegate.setSearchStatus(KwLibConstants.SearchType.SEARCH_LOADING)
                reload()
            }
        }
        recycler = view.findViewById(R.id.recycler)
        isShowRefreshing = false
        // The delegate switches between the recycler, the empty layout and its own status views as
        // setSearchStatus is called.
        searchDelayDelegate.init(decorated, recycler, emptyLayout)
        // Retry sends the current query through onFilterText again, so the search repeats by the
        // same throttled path.
        searchDelayDelegate.tvRetry.setOnClickListener { onClearClick(it) }
    }

    private fun onClearClick(view: View) {
        // A null query is turned into a safe value before being sent again.
        onFilterText(query.safeValue())
    }

    override fun onViewInflated(contentView: View) {
        super.onViewInflated(contentView)
        setEmptyText("暂无匹配数据")
    }

    override fun getLayoutId(): Int = R.layout.activity_search_history

    override fun errorCallBack() {
        super.errorCallBack()
        searchDelayDelegate.setSearchStatus(KwLibConstants.SearchType.SEARCH_ERROR)
    }

    override fun getRequestId(): String = "/api/doctor/prescription/V2/histories"

    override fun getAdapter(): RecyclerView.Adapter<*> {
        // The guard builds and registers the adapter only once, so repeated calls return the same
        // adapter with the same view holders.
        if (!::adapter.isInitialized) {
            adapter = MultiTypeAdapter(emptyList<Any>())
            MultiTypePoolBuilder()
                    .register(String::class.java, TitleVH())
                    .register(PatientBean::class.java, PatientVH { patient ->
                        onResultDelegate.startActivityForResult(requestCode) {
                            if (prescriptionType == "full") {
                                PrescriptionHistorySingleDecorator.actionStartForLoad(activity, patient.id.safeValue(),
                                        patient.phone.safeValue(), emptyMedicine, showReplaceDialog, requestCode)
                            } else {
                                PrescriptionHistorySingleDecorator.actionStartForLoadStr(activity, patient.id.safeValue(),
                                        patient.phone.safeValue(), requestCode)
                            }
                        }
                    })
                    .register(PrescriptionBean::class.java, PrescriptionVH(action) { bean ->
                        if (action == Intent.ACTION_CHOOSER) {
                            if (prescriptionType == "full") {
                                if (emptyMedicine || !showReplaceDialog) {
                                    completeAndFinish(bean.id, true)
                                } else {
                                    DialogFactory.confirm(activity.supportFragmentManager, "是否替换处方？", "否", "是", object : OnOkCancelClick {
                                        override fun onOk() {
                                            completeAndFinish(bean!!.id, true)
                                        }

                                        override fun onCancel() {
                                            completeAndFinish(bean!!.id, false)
                                        }
                                    })
                                }
                            } else {
                                completeAndFinishForStr(bean.id)
                            }
                        } else {
                            // Outside chooser mode the tap only navigates, passing the
                            // prescription id, and this screen stays open.
                            IntentUtils.gotoActivity(activity, "prescription/myorder/detail", IntentUtils.SimpleSetArgs(bean.id))
                        }
                    })
                    .build().apply { adapter.registerAll(this) }
        }
        return adapter
    }

    /**
     * Loads the chosen prescription by id, calls init on it and returns it as a Parcelable with
     * result_type LOAD_HISTORY before finishing the activity. On error the loading indicator is
     * hidden and the screen stays, so the user can pick again.
     */
    private fun completeAndFinish(id: Int, isReplace: Boolean) {
        showLoading()
        DoctorHttp.api().editPrescriptionOrderLoad(SafeValueUtils.toInt(id))
                .compose(netTransformer())
                .subscribe(simpleNetAction<GetOnlinePrescription> {
                    onSuccess {
                        it.prescription.init()
                        hideLoading()
                        val intent: Intent = Intent()
                        intent.putExtra("result_type", DoctorConstants.ResultCode.LOAD_HISTORY)
                        intent.putExtra("loadHistoryResult", it.prescription as Parcelable)

                        // The loadHistoryType extra tells the caller which choice was made:
                        // LOAD_HISTORY_REPLACE after a replace, LOAD_HISTORY_UNREPLACE otherwise.
                        if (isReplace) {
                            intent.putExtra("loadHistoryType", DoctorConstants.ResultCode.LOAD_HISTORY_REPLACE)
                        } else {
                            intent.putExtra("loadHistoryType", DoctorConstants.ResultCode.LOAD_HISTORY_UNREPLACE)
                        }
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    }
                    onError {
                        hideLoading()
                    }
                })
    }

    /**
     * Fetches the prescription by id and, on success, returns a LOAD_HISTORY result and finishes
     * the activity, with no replace flag.
     */
    private fun completeAndFinishForStr(id: Int) {
        showLoading()
        DoctorHttp.api().getPrescriptionStr(id)
                .compose(netTransformer())
                .subscribe(hideLoadingNetAction(this) {
                    val intent: Intent = Intent()
                    intent.putExtra("result_type", DoctorConstants.ResultCode.LOAD_HISTORY)
                    intent.putExtra("loadHistoryResult", this as Serializable)
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                })
    }

    var query: String? = null
    /**
     * Query changes are throttled with a window of 400, so fast typing causes fewer reloads.
     */
    val filterLiveData = ThrottleLiveData<String>(400)

    private val searchDelayDelegate: SearchDelayDelegate by lazy { SearchDelayDelegate() }

    /**
     * Starts at 1 and is overwritten by each getRequestObservable call.
     */
    private var page = 1
    /**
     * "full" picks the load and replace path for both patients and prescriptions; any other value
     * picks the Str variants.
     */
    var prescriptionType: String = "full"

    override fun onFilterText(filterText: String) {
        // query is set before the live data value, so the observer reads the new text when it
        // fires.
        query = filterText
        filterLiveData.value = filterText
    }
}
