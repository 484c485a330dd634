/*
 * Shows one of four patient history lists (case records, prescriptions, medical records or
 * inquiries) inside a patient detail screen, picked by a type string in the fragment arguments.
 * build stores the type and a herb flag in the arguments, and onSafeCreate reads them back.
 * Rendering runs from onSafeViewCreated and again on every updateData call. renderByType does
 * nothing until both the type and patientInfo are set, so those two calls may come in either
 * order. While the herb flag is on, most item clicks go through runUnlessHerb, which shows a toast
 * instead of navigating.
 */
package com.kw13.app.decorators.patient

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.widget.WholeShowRV
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.doctor.consilia.ConsiliaCompareListDecorator
import com.kw13.app.decorators.doctor.consilia.ConsiliaEditDecorator
import com.kw13.app.decorators.inquiry.InquiryDetailDecorator
import com.kw13.app.decorators.prescription.history.CreateMedicalRecordDecorator
import com.kw13.app.decorators.prescription.history.PrescriptionListDecorator
import com.kw13.app.decorators.prescription.history.RecordPreviewDecorator
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper
import com.kw13.app.decorators.web.SimpleWebViewDecorator
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.noToastSimpleNetAction
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.request.PrescriptionSaveAction
import com.kw13.app.model.response.ConsiliaCompareListItem
import com.kw13.app.model.response.GetPatientInfo
import com.kw13.app.model.response.GetPatientInquiryList
import com.kw13.lib.base.ItemFragment
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.itemdecoration.RecyclerDivider

class PatientDetailItemListFragment : ItemFragment() {

    /**
     * Set only through updateData; reading it earlier throws, which is why renderByType checks
     * isInitialized before any render method touches it.
     */
    lateinit var patientInfo: GetPatientInfo
    private lateinit var fragmentType: String
    /**
     * Read from ARG_FROM_HERB; when true, runUnlessHerb blocks the guarded click actions.
     */
    private var isFromHerb: Boolean = false

    override fun getContentLayoutId(): Int {
        return R.layout.layout_patient_detail_list_item
    }

    override fun onSafeCreate(savedInstanceState: Bundle?) {
        super.onSafeCreate(savedInstanceState)
        // A missing argument becomes an empty string, which matches no TYPE_ constant, so
        // renderByType falls into the empty else branch and leaves the layout untouched.
        fragmentType = arguments?.getString(ARG_TYPE) ?: ""
        isFromHerb = arguments?.getBoolean(ARG_FROM_HERB)?:false
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // If updateData already ran before the view existed, this is the call that actually draws
        // the stored data.
        renderByType()
    }

    /**
     * May be called before the view is created; then view is null, each render method skips its
     * work, and the data waits here for onSafeViewCreated.
     */
    fun updateData(data: GetPatientInfo) {
        this.patientInfo = data
        renderByType()
    }

    private fun renderByType() {
        // Guards both lateinit fields; without it, onSafeViewCreated running before any updateData
        // would crash on patientInfo.
        if (!this::fragmentType.isInitialized || !this::patientInfo.isInitialized) {
            return
        }
        when (fragmentType) {
            TYPE_CONSILIA -> {
                renderConsilia(view)
                // The empty-state message is set after rendering; the render method has already
                // decided whether the empty layout is visible.
                view?.findViewById<TextView>(R.id.tvEmptyText)?.text = "该患者暂无医案记录"
            }
            TYPE_PRESCRIPTION -> {
                renderPrescription(view)
                view?.findViewById<TextView>(R.id.tvEmptyText)?.text = "该患者暂无处方记录"
            }

            TYPE_MEDICAL_RECORD -> {
                renderMedicalRecord(view)
                view?.findViewById<TextView>(R.id.tvEmptyText)?.text = "该患者暂无病历"
            }

            TYPE_INQUIRY -> {
                renderInquiry(view)
                view?.findViewById<TextView>(R.id.tvEmptyText)?.text = "该患者暂无问诊记录"
            }
            else -> {

            }
        }
    }

    /**
     * Only this list uses isNotNullOrEmpty, because medicals is checked as possibly null, while
     * the other three lists are checked with isEmpty or isNotEmpty.
     */
    private fun renderConsilia(view: View?) {
        if (view != null) {
            view.findViewById<WholeShowRV>(R.id.recycler).setVisible(patientInfo.medicals.isNotNullOrEmpty())
            view.findViewById<LinearLayout>(R.id.llyEmpty).setVisible(patientInfo.medicals.isNullOrEmpty())
            // Every call builds a new adapter and layout manager, so calling updateData again
            // replaces the whole list rather than merging into it.
            if (patientInfo.medicals.isNotNullOrEmpty()) {
                val adapter = PatientConsiliaAdapter()
                adapter.onDetailClick = {
                    runUnlessHerb {
                        toConsiliaDetail(it)
                    }
                }
                adapter.onShowAllClick = {
                    runUnlessHerb {
                        openConsiliaList()
                    }
                }
                adapter.onCompareClick = {
                    runUnlessHerb {
                        toConsiliaCompare(it.id)
                    }
                }
                adapter.setData(patientInfo.medicals)
                view.findViewById<WholeShowRV>(R.id.recycler).adapter = adapter
                view.findViewById<WholeShowRV>(R.id.recycler).layoutManager = LinearLayoutManager(requireContext())
                // The divider is added only when none exists, so repeated renders don't stack
                // spacing; on a second updateData the count is already 1 and this is skipped.
                if (view.findViewById<WholeShowRV>(R.id.recycler).itemDecorationCount == 0) {
                    view.findViewById<WholeShowRV>(R.id.recycler).addItemDecoration(RecyclerDivider.Build().setType(RecyclerDivider.TYPE_BOTTOM).setSize(DisplayUtils.dip2px(requireContext(), 10)).build())
                }
            }
        }
    }

    internal fun openConsiliaList() {
        PatientConsiliaListDecorator.launch(requireContext(), patientInfo.patient.id)
    }

    /**
     * Opens the case editor first and then logs the action; the logging request runs whatever the
     * editor does, and its result is ignored.
     */
    private fun toConsiliaDetail(id: Int) {
        ConsiliaEditDecorator.start(requireActivity(), id)
        saveAction("PatientMedicalCaseRecordAgainDiagnose")
    }

    private fun toConsiliaCompare(id: Int) {
        // Fetches the records that can be compared with this case; the loading indicator is shown
        // on subscribe and hidden in both the success and error branches.
        DoctorHttp.api().getConsiliaCompareList(id)
                .compose(netTransformer())
                .doOnSubscribe {
                    showLoading()
                }
                .subscribe(simpleNetAction {
                    onSuccess {
                        hideLoading()
                        // A comparison needs at least two records; with 0 or 1 the user only gets
                        // a toast and no action is logged.
                        if (it.size > 1) {
                            ConsiliaCompareListDecorator.start(requireActivity(), ArrayList<ConsiliaCompareListItem>().apply {
                                addAll(it)
                            })
                            saveAction("PatientMedicalCaseCompareTreatmentEffect")
                        } else {
                            ToastUtils.show("当前只有一个诊疗记录，无法进行对比")
                        }
                    }

                    onError {
                        hideLoading()
                    }
                })
    }

    /**
     * Follows the same visible/empty/adapter/divider sequence as renderConsilia, but with the
     * inquiry list and its two callbacks.
     */
    private fun renderInquiry(view: View?) {
        if (view != null) {
            view.findViewById<WholeShowRV>(R.id.recycler).setVisible(patientInfo.inquiries.isNotEmpty())
            view.findViewById<LinearLayout>(R.id.llyEmpty).setVisible(patientInfo.inquiries.isEmpty())
            if (patientInfo.inquiries.isNotEmpty()) {
                val adapter = InquiryAdapter()
                adapter.onItemClickListener = {
                    runUnlessHerb {
                        toInquiryDetail(it)
                    }
                }
                adapter.onShowAllClick = {
                    runUnlessHerb {
                        openInquiryList()
                    }
                }
                adapter.setData(patientInfo.inquiries)
                view.findViewById<WholeShowRV>(R.id.recycler).adapter = adapter
                view.findViewById<WholeShowRV>(R.id.recycler).layoutManager = LinearLayoutManager(requireContext())
                if (view.findViewById<WholeShowRV>(R.id.recycler).itemDecorationCount == 0) {
                    view.findViewById<WholeShowRV>(R.id.recycler).addItemDecoration(RecyclerDivider.Build().setType(RecyclerDivider.TYPE_BOTTOM).setSize(DisplayUtils.dip2px(requireContext(), 10)).build())
                }
            }
        }
    }

    internal fun openInquiryList() {
        // Passes the whole patient object to the routed inquiry list screen, where other screens
        // here pass only patient.id.
        IntentUtils.gotoActivity(activity, "patient/inquiry_list", patientInfo.patient)
    }

    private fun toInquiryDetail(it: GetPatientInquiryList.SimpleInquiryBean) {
        // safeValue is applied to the patient name before it is handed to the inquiry detail
        // screen.
        InquiryDetailDecorator.start(requireActivity(), it.id, "inquiry", patientInfo.patient.name.safeValue())
    }

    /**
     * Unlike the other lists, these two callbacks are not wrapped in runUnlessHerb, so viewing or
     * creating medical records still works when isFromHerb is true.
     */
    private fun renderMedicalRecord(view: View?) {
        if (view != null) {
            view.findViewById<WholeShowRV>(R.id.recycler).setVisible(patientInfo.cases.isNotEmpty())
            view.findViewById<LinearLayout>(R.id.llyEmpty).setVisible(patientInfo.cases.isEmpty())
            if (patientInfo.cases.isNotEmpty()) {
                val adapter = PatientMedicalRecordAdapter()
                adapter.onItemClickListener = {
                    RecordPreviewDecorator.start(requireActivity(), it.id) // 查看病历
                }
                adapter.onShowAllClick = {
                    CreateMedicalRecordDecorator.start(requireActivity(), patientInfo.patient)
                }
                adapter.setData(patientInfo.cases)
                view.findViewById<WholeShowRV>(R.id.recycler).adapter = adapter
                view.findViewById<WholeShowRV>(R.id.recycler).layoutManager = LinearLayoutManager(requireContext())
                if (view.findViewById<WholeShowRV>(R.id.recycler).itemDecorationCount == 0) {
                    view.findViewById<WholeShowRV>(R.id.recycler).addItemDecoration(RecyclerDivider.Build().setType(RecyclerDivider.TYPE_BOTTOM).setSize(DisplayUtils.dip2px(requireContext(), 10)).build())
                }
            }
        }
    }

    /**
     * All four prescription callbacks go through runUnlessHerb, so nothing here navigates while
     * isFromHerb is true.
     */
    private fun renderPrescription(view: View?) {
        if (view != null) {
            view.findViewById<WholeShowRV>(R.id.recycler).setVisible(patientInfo.prescriptions.isNotEmpty())
            view.findViewById<LinearLayout>(R.id.llyEmpty).setVisible(patientInfo.prescriptions.isEmpty())
            if (patientInfo.prescriptions.isNotEmpty()) {
                val adapter = PatientPrescriptionAdapter()
                adapter.onItemClick = {
                    runUnlessHerb {
                        toPrescriptionDetail(it)
                    }
                }
                adapter.onAgainClick = {
                    runUnlessHerb {
                        openAgain(it)
                    }
                }
                adapter.onShowLogistics = {
                    runUnlessHerb {
                        showLogistics(it)
                    }
                }
                adapter.onShowAllClick = {
                    runUnlessHerb {
                        openPrescriptionList()
                    }
                }
                adapter.setData(patientInfo.prescriptions)
                view.findViewById<WholeShowRV>(R.id.recycler).adapter = adapter
                view.findViewById<WholeShowRV>(R.id.recycler).layoutManager = LinearLayoutManager(requireContext())
                if (view.findViewById<WholeShowRV>(R.id.recycler).itemDecorationCount == 0) {
                    view.findViewById<WholeShowRV>(R.id.recycler).addItemDecoration(RecyclerDivider.Build().setType(RecyclerDivider.TYPE_BOTTOM).setSize(DisplayUtils.dip2px(requireContext(), 10)).build())
                }
            }
        }
    }

    /**
     * Any action passed here is either run right away or replaced by a toast; it is never queued
     * for later.
     */
    private fun runUnlessHerb(function: () -> Unit) {
        if (isFromHerb) {
            ToastUtils.show("你正在开方，暂不能进行其他操作")
        } else {
            function()
        }
    }

    private fun toPrescriptionDetail(id: Int) {
        IntentUtils.gotoActivity(context, "prescription/myorder/detail", IntentUtils.SimpleSetArgs(id))
    }

    private fun showLogistics(it: GetPatientInfo.PrescriptionsBean) {
        // A "Split" prescription opens the in-app logistics screen keyed by prescription id; any
        // other state opens delivery_url in a web view.
        if (it.state == "Split") {
            IntentUtils.gotoActivity(requireActivity(),
                    "prescription/myorder/logistics",
                    IntentUtils.SimpleSetArgs(it.id))
        } else {
            SimpleWebViewDecorator.openLogistics(requireActivity(), it.delivery_url)
        }
    }

    /**
     * Picks one of four open-again entry points from two flags; for example, source
     * "PersonalWechat" in independent pricing mode goes to
     * startWechatIndependentPricingPrescriptionForOpenAgain.
     */
    private fun openAgain(it: GetPatientInfo.PrescriptionsBean) {

        // hasConfigInit is checked first, so isIndependentPricingMode is only queried once config
        // exists; before that the default pricing path is used.
        val isIndependentMode = ConfigUtils.hasConfigInit() && ConfigUtils.isIndependentPricingMode()
        // Only the two exact strings "Wechat" and "PersonalWechat" count; any other or null source
        // takes the default branch.
        val isWechat = it.source == "Wechat" || it.source == "PersonalWechat"

        if (isIndependentMode) {
            if (isWechat) {
                PrescriptionOpenHelper.startWechatIndependentPricingPrescriptionForOpenAgain(requireActivity(), it.id)
            } else {
                PrescriptionOpenHelper.startDefaultIndependentPricingPrescriptionForOpenAgain(requireActivity(), it.id)
            }
        } else {
            if (isWechat) {
                PrescriptionOpenHelper.startWechatPrescriptionForOpenAgain(requireActivity(), it.id)

            } else {
                PrescriptionOpenHelper.startDefaultPrescriptionForOpenAgain(requireActivity(), it.id)
            }
        }
    }

    internal fun openPrescriptionList() {
        PrescriptionListDecorator.launch(requireActivity(), patientInfo.patient.id)
    }

    /**
     * Logs one named action against the patient, with the id converted through
     * SafeValueUtils.toInt, the target type "Patient" and an empty second list; the success and
     * error handlers are empty and show no toast.
     */
    private fun saveAction(actionName: String) {
        DoctorHttp.api().savePrescriptionActions(PrescriptionSaveAction(
                SafeValueUtils.toInt(patientInfo.patient.id),
                "Patient",
                listOf(PrescriptionSaveAction.PrescriptionAction(actionName)),
                emptyList()
        ))
                .compose(netTransformer())
                .subscribe(noToastSimpleNetAction {
                    onSuccess {
                    }

                    onError {

                    }
                })
    }

    companion object {
        /**
         * Argument keys shared by build and onSafeCreate; the TYPE_ values below are the only
         * strings renderByType acts on.
         */
        const val ARG_TYPE = "type"
        const val ARG_FROM_HERB = "fromHerb"
        const val TYPE_CONSILIA = "consilia"
        const val TYPE_PRESCRIPTION = "prescription"
        const val TYPE_MEDICAL_RECORD = "medical_record"
        const val TYPE_INQUIRY = "inquiry"

        /**
         * Keeps any existing arguments bundle and adds to it; for a newly constructed fragment
         * that is a new Bundle holding just these two entries.
         */
        fun build(type: String, isFromHerb: Boolean): PatientDetailItemListFragment {
            val fragment = PatientDetailItemListFragment()
            val bundle = fragment.arguments ?: Bundle()
            bundle.putString(ARG_TYPE, type)
            bundle.putBoolean(ARG_FROM_HERB, isFromHerb)
            fragment.arguments = bundle
            return fragment
        }
    }

}
