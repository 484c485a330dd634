/*
 * Shows a paged list of one patient's past prescriptions and acts on a tapped entry according to
 * how the screen was launched. onCreate reads the launch bundle into the fields, and
 * onViewInflated then calls reload, so the fields are set before the first request uses them. The
 * base class pages through getHistory ten rows at a time and feeds the results into the
 * MultiTypeAdapter. In ACTION_CHOOSER mode a tap fetches the chosen prescription, sets it as the
 * activity result and finishes. In any other mode a tap reopens the prescription through
 * PrescriptionOpenHelper.
 */
package com.kw13.app.decorators.prescription.history

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.network.JsonDataResponse
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.bean.PrescriptionImport
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper
import com.kw13.app.extensions.hideLoadingNetAction
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.response.GetOnlinePrescription
import com.kw13.app.model.response.SearchPrespHistories
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.decorators.RefreshLoadBaseDecorator
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick
import me.drakeet.multitype.MultiTypeAdapter
import rx.Observable
import java.io.Serializable

class PrescriptionHistorySingleDecorator : RefreshLoadBaseDecorator<SearchPrespHistories, PrescriptionBean>(), Decorator.RequestInstigator,
    Decorator.InstigateGetAdapter {

    /**
     * Created lazily in getAdapter; the list methods below assume getAdapter has already run.
     */
    private lateinit var adapter: MultiTypeAdapter
    lateinit var patientId: String
    lateinit var patientPhone: String
    lateinit var action: String
    /**
     * Bundle.getInt gives 0 when the key is missing, so launches from actionStartForOpenAagin
     * leave this at 0.
     */
    var requestCode = 0
    var emptyMedicine = false
    var showReplaceDialog = false
    /**
     * Only actionStartForLoadStr sets this to "text"; every other launch keeps "full".
     */
    var prescriptionType = "full"

    override fun getListFrom(data: SearchPrespHistories): List<PrescriptionBean>? {
        return data.prescriptions
    }

    override fun getRequestObservable(page: Int): Observable<JsonDataResponse<SearchPrespHistories>>? {
        // For example, ACTION_VIEW gives "Patient"; ACTION_CHOOSER with "text" gives "Patient";
        // ACTION_CHOOSER with "full" gives "Prescription".
        val accessFrom =
            if (Intent.ACTION_VIEW == action || "text" == prescriptionType) "Patient" else "Prescription"
        return DoctorHttp.api().getHistory(
            null, patientId, patientPhone, accessFrom,
            page, 10
        )
    }

    override fun getAdapter(): RecyclerView.Adapter<*> {
        // The guard makes repeated calls return the same adapter and register the binder only
        // once.
        if (!this::adapter.isInitialized) {
            adapter = MultiTypeAdapter(emptyList<Any>())
            // In chooser mode a tap returns a prescription to the caller instead of opening it.
            val type = if (action == Intent.ACTION_CHOOSER) {
                PrescriptionVH(action) { bean ->
                    if (prescriptionType == "full") {
                        // The confirm dialog appears only when the medicine list is not empty and
                        // the caller asked for it. For example, emptyMedicine=false with
                        // showReplaceDialog=true shows the dialog, while emptyMedicine=true goes
                        // straight on.
                        if (emptyMedicine || !showReplaceDialog) {
                            // Request code 50236 returns a PrescriptionImport object rather than
                            // the full online prescription.
                            if (requestCode == 50236) {
                                loadPrescriptionImport(bean.id.safeValue())
                            } else {
                                completeAndFinish(bean.id.safeValue(), true)
                            }
                        } else {
                            // Both buttons finish the screen; OK passes replace=true and Cancel
                            // passes false, which selects the loadHistoryType value.
                            DialogFactory.confirm(
                                activity.supportFragmentManager,
                                "是否替换处方？",
                                "否",
                                "是",
                                object : OnOkCancelClick {
                                    override fun onOk() {
                                        completeAndFinish(bean.id.safeValue(), true)
                                    }

                                    override fun onCancel() {
                                        completeAndFinish(bean.id.safeValue(), false)
                                    }
                                })
                        }
                    } else {
                        // A "text" launch skips the dialog and the request-code check.
                        loadPrescriptionStr(bean.id.safeValue())
                    }
                }
            } else {
                PrescriptionVH(action) { bean: PrescriptionBean ->
                    val wechatPrescription =
                        "Wechat" == bean.source || "PersonalWechat" == bean.source
                    // This is a four-way dispatch: is_personal picks the independent-pricing
                    // opener, and a source of "Wechat" or "PersonalWechat" picks the Wechat
                    // variant.
                    if (bean.is_personal.isY()) {
                        //独立计价，需要打开独立素材
                        if (wechatPrescription) {
                            PrescriptionOpenHelper.startWechatIndependentPricingPrescriptionForOpenAgain(
                                decorated as Activity, bean.id
                            )
                        } else {
                            PrescriptionOpenHelper.startDefaultIndependentPricingPrescriptionForOpenAgain(
                                decorated as Activity, bean.id
                            )
                        }
                    } else {
                        //非独立计价，常规处理
                        if (wechatPrescription) {
                            PrescriptionOpenHelper.startWechatPrescriptionForOpenAgain(
                                decorated as Activity, bean.id
                            )
                        } else {
                            PrescriptionOpenHelper.startDefaultPrescriptionForOpenAgain(
                                decorated as Activity, bean.id
                            )
                        }
                    }
                }
            }
            adapter.register(PrescriptionBean::class.java, type)
        }
        return adapter
    }

    override fun appendListShow(data: List<PrescriptionBean>) {
        // Copies the current items, appends the new page and assigns the result back, so the
        // adapter gets a new list.
        val list = adapter.items.toMutableList()
        list.addAll(data)
        adapter.items = list
        adapter.notifyDataSetChanged()
    }

    override fun clearListShow() {
        // Clears the current item list in place rather than assigning a new one.
        adapter.items.clear()
        adapter.notifyDataSetChanged()
    }

    override fun initListShow(data: List<PrescriptionBean>) {
        // Copies into a mutable list so that clearListShow can later clear it in place.
        adapter.items = data.toMutableList()
        adapter.notifyDataSetChanged()
    }

    override fun onViewInflated(contentView: View) {
        super.onViewInflated(contentView)
        decorators.setTitle("历史处方")
        setEmptyText("没有此患者的开方信息")
        // Starts loading the first page; the fields it depends on were filled in onCreate.
        reload()
    }

    override fun showEmptyLayout() {
        super.showEmptyLayout()
        // Replaces the text set by the base class and removes any drawable around the empty-state
        // label.
        emptyShow.text = "暂无历史处方"
        emptyShow.setCompoundDrawables(null, null, null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = bundleArgs
        // Missing "id" or "phone" keys go through safeValue before the lateinit fields are
        // assigned.
        patientId = args.getString("id").safeValue()
        patientPhone = args.getString("phone").safeValue()
        // Defaults to ACTION_VIEW, which means reopen mode.
        action = args.getString("action", Intent.ACTION_VIEW)
        emptyMedicine = args.getBoolean("empty_medicine", false)
        showReplaceDialog = args.getBoolean("showReplaceDialog", false)
        prescriptionType = args.getString("prescription_type", "full")
        requestCode = args.getInt("requestCode")
    }

    override fun getRequestId(): String {
        return "/api/doctor/prescription/V2/histories"
    }

    /**
     * Fetches the full online prescription with a loading indicator that hideLoadingNetAction
     * hides. It fills blank prices, returns the prescription as a Parcelable with result_type
     * 20004 and loadHistoryType 20013 or 20014, then finishes.
     */
    fun completeAndFinish(prescription: Int, prescriptionReplace: Boolean) {
        showLoading()
        DoctorHttp.api()
            .editPrescriptionOrderLoad(
                prescription
            )
            .compose(netTransformer())
            .subscribe(hideLoadingNetAction(this, { getOnlinePrescription: GetOnlinePrescription ->
                if (!CheckUtils.isAvailable(getOnlinePrescription.prescription.diagnose_price)) {
                    // A diagnose_price that CheckUtils does not accept is replaced by "0.00"
                    // before init runs.
                    getOnlinePrescription.prescription.diagnose_price = "0.00"
                }
                if (!CheckUtils.isAvailable(getOnlinePrescription.prescription.price)) {
                    getOnlinePrescription.prescription.price = "0.00"
                }
                // Runs after both price defaults, so init sees the filled values.
                getOnlinePrescription.prescription.init()
                val intent = Intent()
                intent.putExtra("result_type", 20004)
                intent.putExtra("loadHistoryResult", getOnlinePrescription.prescription as Parcelable)
                if (prescriptionReplace) {
                    intent.putExtra("loadHistoryType", 20013)
                } else {
                    intent.putExtra("loadHistoryType", 20014)
                }
                // setResult must come before finish so the caller receives the extras.
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }))
    }

    /**
     * Passes an OK result from a child screen back to this screen's caller; any other result code
     * is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            (decorated as BusinessActivity).setResult(resultCode, data)
            // With code 50078 the list is refreshed and the screen stays open; any other code
            // closes this screen as well.
            if (requestCode == 50078) {
                reload()
            } else
                (decorated as BusinessActivity).finish()
        }
    }

    /**
     * Unlike the other two result paths, this one puts no result_type extra on the result.
     */
    private fun loadPrescriptionImport(prescription: Int) {
        showLoading()
        DoctorHttp.api()
            .getPrescriptionImport(
                prescription
            )
            .compose(netTransformer())
            .subscribe(hideLoadingNetAction(this, { getOnlinePrescription: PrescriptionImport ->
                val intent = Intent()
                // The import is stored under the same "loadHistoryResult" key as the full
                // prescription, so the caller must know which type to expect.
                intent.putExtra("loadHistoryResult", getOnlinePrescription as Parcelable)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            } ))
    }

    private fun loadPrescriptionStr(prescription: Int) {
        showLoading()
        DoctorHttp.api()
            .getPrescriptionStr(
                prescription
            )
            .compose(netTransformer())
            .subscribe(
                hideLoadingNetAction(
                    this, { t ->
                        val intent = Intent()
                        intent.putExtra("result_type", 20004)
                        // Here the result is stored as a Serializable rather than a Parcelable.
                        intent.putExtra("loadHistoryResult", t as Serializable)
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    }
                )
        )
    }

    companion object {
        /**
         * Every launcher below goes through this route, so all three modes open the same screen.
         */
        fun getPath(): String {
            return PATH
        }

        private val PATH = "prescribe/online/load/patient"
        /**
         * Opens chooser mode with prescription_type left at "full"; showReplaceDialog and
         * isEmptyMedicine decide whether the replace dialog appears.
         */
        fun actionStartForLoad(
            context: Context,
            patient: String,
            phone: String,
            isEmptyMedicine: Boolean,
            showReplaceDialog: Boolean,
            requestCode: Int
        ) {
            IntentUtils.gotoActivityForResult(
                context, getPath(), requestCode, bundleOf(
                    "id" to patient,
                    "phone" to phone,
                    "action" to Intent.ACTION_CHOOSER,
                    "empty_medicine" to isEmptyMedicine,
                    "showReplaceDialog" to showReplaceDialog,
                    "requestCode" to requestCode
                )
            )
        }

        /**
         * Opens chooser mode with prescription_type "text", so a tap calls loadPrescriptionStr.
         */
        fun actionStartForLoadStr(
            context: Context,
            patient: String,
            phone: String,
            requestCode: Int
        ) {
            IntentUtils.gotoActivityForResult(
                context, getPath(), requestCode, bundleOf(
                    "id" to patient,
                    "phone" to phone,
                    "action" to Intent.ACTION_CHOOSER,
                    "prescription_type" to "text",
                    "requestCode" to requestCode
                )
            )
        }

        /**
         * Opens reopen mode with fixed request code 50078 and no "phone" key, so patientPhone
         * comes from safeValue of a missing value.
         */
        fun actionStartForOpenAagin(context: Context, patient: String) {
            IntentUtils.gotoActivityForResult(
                context,
                getPath(),
                50078,
                bundleOf("id" to patient, "action" to Intent.ACTION_VIEW)
            )
        }
    }
}
