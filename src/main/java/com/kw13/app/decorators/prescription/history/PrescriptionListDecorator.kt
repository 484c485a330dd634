/*
 * Shows a paged list of one patient's past prescriptions, using the patient id read in onCreate
 * from the "id" launch argument in every page request. The refresh/load base class asks for each
 * page through getRequestObservable, takes the rows from getListFrom, and passes them to
 * initListShow, appendListShow or clearListShow. Those three methods copy the rows into the
 * adapter and redraw the whole list. The adapter is created lazily in getAdapter, so that call
 * must come before any list update. Taps on a card, its repeat button or its logistics button go
 * to callbacks that open the order detail, restart prescribing for that order, or show shipping
 * information.
 */
package com.kw13.app.decorators.prescription.history

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.network.JsonDataResponse
import com.zenlenix.utils.DateUtils
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper
import com.kw13.app.decorators.web.SimpleWebViewDecorator
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.safeValueWhitNoEmpty
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.sex
import com.kw13.app.extensions.trimLineBreak
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.response.SearchPrespHistories
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.decorators.RefreshLoadBaseDecorator
import com.kw13.lib.view.itemdecoration.RecyclerDivider
import rx.Observable

class PrescriptionListDecorator : RefreshLoadBaseDecorator<SearchPrespHistories, PrescriptionBean>(),
    Decorator.RequestInstigator, Decorator.InstigateGetAdapter {

    /**
     * Being lateinit, reading it before onCreate throws; every page request filters on it.
     */
    lateinit var patientId: String

    /**
     * The list update methods use this field directly, so they depend on getAdapter having built
     * it.
     */
    lateinit var adapter: MyAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key matches the bundle built by launch in the companion object.
        patientId = bundleArgs.getString("id").safeValue()
    }

    override fun onViewInflated(contentView: View) {
        super.onViewInflated(contentView)
        decorators.setTitle("开方记录")
        setEmptyText("没有此患者的开方信息")
        // Puts 10 dp of spacing around each card, and the padding below adds the same margin at
        // the list's left and right edges.
        recyclerView.addItemDecoration(
            RecyclerDivider.Build()
                .setType(RecyclerDivider.TYPE_AROUND)
                .setSize(DisplayUtils.dip2px(decorated as Context, 10))
                .build()
        )

        recyclerView.setPadding(
            DisplayUtils.dip2px(decorated as Context, 10),
            0,
            DisplayUtils.dip2px(decorated as Context, 10),
            0
        )

        // The first page is requested as soon as the view exists.
        reload()
    }

    /**
     * Each time the empty state appears, the text set in onViewInflated is replaced and the
     * drawable is removed.
     */
    override fun showEmptyLayout() {
        super.showEmptyLayout()
        emptyShow.text = "暂无历史处方"
        emptyShow.setCompoundDrawables(null, null, null, null)
    }

    override fun getAdapter(): RecyclerView.Adapter<*> {
        // Because of this guard, repeated calls return the same instance and the three callbacks
        // are wired only once.
        if (!::adapter.isInitialized) {
            val decorated = decorated as Context
            adapter = MyAdapter(decorated).apply {
                onItemClick = {
                    openOrderDetail(it)
                }
                setOnAgainClick { source, id ->
                    reopenPrescription(source, id)
                }
                onShowLogistics = {
                    showLogistics(it)
                }
            }
        }
        return adapter
    }

    override fun getListFrom(data: SearchPrespHistories): List<PrescriptionBean>? {
        return data.prescriptions
    }

    override fun getRequestId(): String {
        return "/api/doctor/prescription/V2/histories"
    }

    /**
     * The page number comes from the base class; every other argument stays the same on every
     * page.
     */
    override fun getRequestObservable(page: Int): Observable<JsonDataResponse<SearchPrespHistories>>? {
        return DoctorHttp.api().getHistory(null, patientId, "", "Patient", page, 10)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initListShow(data: MutableList<PrescriptionBean>) {
        // toMutableList makes a new list, so later changes to the caller's list do not reach the
        // adapter's rows.
        adapter.setData(data.toMutableList())
        adapter.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun appendListShow(data: MutableList<PrescriptionBean>) {
        // The new page goes after the rows already shown, and the whole list is redrawn rather
        // than only the inserted range.
        adapter.addData(data.toMutableList())
        adapter.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun clearListShow() {
        adapter.clearData()
        adapter.notifyDataSetChanged()
    }

    private fun openOrderDetail(orderId: Int) {
        IntentUtils.gotoActivity(
            decorated as Context,
            "prescription/myorder/detail",
            IntentUtils.SimpleSetArgs(orderId)
        )
    }

    /**
     * Picks one of four helpers from two yes/no tests; for example, uninitialised config with
     * source "Wechat" leads to startWechatPrescriptionForOpenAgain.
     */
    private fun reopenPrescription(source: String, orderId: Int) {
        val config = ConfigUtils.hasConfigInit()
        // Standard mode is chosen unless the config is initialised and independent pricing is on,
        // so an uninitialised config always counts as standard.
        val isStandardMode =
            if (config && ConfigUtils.isIndependentPricingMode()) false
            else true
        // Only these two exact source strings count as WeChat orders, and every other value takes
        // the default path.
        val isWxOrder = source == "Wechat" || source == "PersonalWechat"
        if (isStandardMode) {
            if (isWxOrder) PrescriptionOpenHelper.startWechatPrescriptionForOpenAgain(
                decorated as Activity,
                orderId
            )
            else PrescriptionOpenHelper.startDefaultPrescriptionForOpenAgain(
                decorated as Activity,
                orderId
            )
        } else {
            if (isWxOrder) PrescriptionOpenHelper.startWechatIndependentPricingPrescriptionForOpenAgain(
                decorated as Activity,
                orderId
            )
            else PrescriptionOpenHelper.startDefaultIndependentPricingPrescriptionForOpenAgain(
                decorated as Activity,
                orderId
            )
        }
    }

    private fun showLogistics(bean: PrescriptionBean) {
        // A "Split" order opens the in-app logistics screen with the order id, and any other state
        // opens delivery_url in the web view.
        if (bean.state == "Split")
            IntentUtils.gotoActivity(
                decorated as Context,
                "prescription/myorder/logistics",
                IntentUtils.SimpleSetArgs(bean.id)
            )
        else
            SimpleWebViewDecorator.openLogistics(decorated as Context, bean.delivery_url)
    }

    class MyAdapter(context: Context) : UniversalRVAdapter<PrescriptionBean>(
        context,
        R.layout.item_patient_relation_detail_prescription
    ) {
        /**
         * Each callback is null until the decorator sets it, and a tap does nothing while its
         * callback is null.
         */
        var onItemClick: ((orderID: Int) -> Unit)? = null
        var onAgainClick: ((source: String, orderID: Int) -> Unit)? = null
            /**
             * Outside the class this callback can only be replaced through setOnAgainClick.
             */
            private set
        fun setOnAgainClick(onAgain: ((source: String, orderID: Int) -> Unit)?) {
            this.onAgainClick = onAgain
        }

        var onShowLogistics: ((bean: PrescriptionBean) -> Unit)? = null

        override fun onCreateViewHolder(holder: UniversalRVVH?, viewType: Int) {
            super.onCreateViewHolder(holder, viewType)
            // Marks each new holder as not recyclable, so RecyclerView does not reuse it for
            // another position.
            holder?.setIsRecyclable(false)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: UniversalRVVH?, item: PrescriptionBean, position: Int) {
            // A null holder makes the bind return without touching any view.
            val itemView = holder?.itemView ?: return
            // created_at is parsed with one date pattern and printed with another.
            itemView.findViewById<TextView>(R.id.tvCreateTime).text =
                "开方时间：" + DateUtils.getStringByFormat(
                    DateUtils.getDateByFormat(item.created_at, DateUtils.dateFormatYMDHMS),
                    DateUtils.dateFormatYMDHMSecond
                )
            // A missing age is shown as "0".
            itemView.findViewById<TextView>(R.id.tvPatientInfo).text =
                "${item.patient_name} ${item.patient_sex.sex} ${item.patient_age ?: "0"}岁"

            itemView.findViewById<TextView>(R.id.tvDiagnose).text =
                safeValueWhitNoEmpty(item.diagnoses, "无").trimLineBreak()
            itemView.findViewById<TextView>(R.id.tvSymptom).text =
                safeValueWhitNoEmpty(item.symptom, "无").trimLineBreak()

            // Each section is hidden when its list is null or empty, and its text is filled in
            // only when the section is shown.
            itemView.findViewById<LinearLayout>(R.id.llyHerbHolder).setVisible(
                item.herbs.isNotNullOrEmpty())
            if (item.herbs.isNotNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.tvHerbs).text =
                    item.herbs.joinToString("、") { "${it.name}${it.compatValue}${it.compatUnit}" }
            }

            itemView.findViewById<LinearLayout>(R.id.llyMedicineHolder).setVisible(
                item.medicines.isNotNullOrEmpty())
            if (item.medicines.isNotNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.tvMedicines).text =
                    item.medicines.joinToString("、") { "${it.name}*${it.dose}${it.unit}" }
            }

            itemView.findViewById<LinearLayout>(R.id.llyCpmHolder).setVisible(
                item.products.isNotNullOrEmpty())
            if (item.products.isNotNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.tvCpms).text =
                    item.products.joinToString("、") { "${it.name}*${it.dose}${it.unit}" }
            }

            // The handler looks up the row by the position captured at bind time, so it reads the
            // current data at that index when tapped.
            itemView.setOnClickListener {
                onItemClick?.invoke(getItem(position).id)
            }

            itemView.findViewById<TextView>(R.id.again_tv).onClick {
                onAgainClick?.invoke(getItem(position).source, getItem(position).id)
            }

            itemView.findViewById<TextView>(R.id.logistics_btn).setVisible(
                item.is_show_delivery.isY())

            itemView.findViewById<TextView>(R.id.logistics_btn).onClick {
                onShowLogistics?.invoke(getItem(position))
            }

            // The repeat button appears only when the signed-in user is a doctor and the
            // prescription allows repeating.
            itemView.findViewById<TextView>(R.id.again_tv).setVisible(
                DoctorApp.getDoctor().isDoctor && item.can_again)

        }
    }

    companion object {
        /**
         * Starts the screen for a result with the given request code and puts the patient id under
         * "id" for onCreate.
         */
        fun launch(context: Context, id: String) {
            IntentUtils.gotoActivityForResult(context,
                "prescribe/online/load/patient/tag",
                50078,
                bundleOf("id" to id))
        }
    }
}
