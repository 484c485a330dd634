/*
 * Runs the health-formula section (CpmBean items in a CpmsData page) of an online prescription: it
 * binds a title, a list and two buttons, opens an editing screen and applies its result, and loads
 * templates. On save it writes the section into the form. Each change of pageData ends in refresh,
 * which redraws the view and asks an OnlineDecoratorTag decorator to recalculate prices. It also
 * times how long the editing screen stays open and adds each visit to a total that saveData stores
 * and clear resets.
 */
package com.kw13.app.decorators.prescription.special.medicine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.lang.StringUtils
import com.blankj.utilcode.util.ConvertUtils
import com.kw13.app.DoctorConstants
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.choose.AddCpmDecorator
import com.kw13.app.decorators.prescription.online.CpmsData
import com.kw13.app.decorators.prescription.special.OnlineDecoratorTag
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.setVisible
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.CpmBean
import com.kw13.app.model.bean.LoadPTemplates
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.itemdecoration.RecyclerDivider

class CpmDelegate(decorator: BaseDecorator) : BaseMedicinesDelegateTag<CpmsData, CpmBean>(decorator) {


    private var cpmTitleView: TextView? = null
    private var changeCpmView: TextView? = null
    private var cpmList: RecyclerView? = null
    private var cleanCpmView: TextView? = null

    /**
     * Set when the editing screen opens and reset to 0 when its result arrives; 0 means no visit
     * is being timed.
     */
    private var editStartTime:Long=0L

    override fun init(view: View) {
        super.init(view)

        cpmTitleView = view.findViewById(R.id.tvCpmTitle)
        changeCpmView = view.findViewById(R.id.tvChangeCpm)
        cpmList = view.findViewById(R.id.rvCpm)
        cleanCpmView = view.findViewById(R.id.tvCleanCpm)

        // The adapter has to be assigned here, before updateView runs below, because updateView
        // uses the lateinit adapter.
        adapter = CpmAdapter(decorator.activity)
        cpmList?.adapter = adapter
        cpmList?.layoutManager = LinearLayoutManager(decorator.activity)
        // Adds 20 dp of transparent space below each item.
        cpmList?.addItemDecoration(
            RecyclerDivider.Build()
                .setType(RecyclerDivider.TYPE_BOTTOM)
                .setColor(Color.TRANSPARENT)
                .setSize(ConvertUtils.dp2px(20f))
                .build()
        )
        bindListeners()
        updateView()
    }

    override fun clear() {
        super.clear()
        cleanCpmTime()
        // A new, empty page object replaces the old one instead of the old list being emptied;
        // refresh then redraws and recalculates the price.
        pageData = CpmsData()
        refresh()
    }

    private fun bindListeners() {
        cleanCpmView?.onClick {
            confirmClearCpm()
        }

        changeCpmView?.onClick {
            if (isSecrete) {
                KwDataEvent.onEvent("home_share_prescription_add_cpm", null)
            }
            gotoEdit()
        }
    }

    private fun confirmClearCpm() {
        DialogFactory.confirm(
            activity.supportFragmentManager,
            "提示",
            "是否要清空养生方",
            "清空"
        ) {
            // Runs only when the user confirms the dialog.
            clear()
        }
    }

    fun gotoEdit() {
        editStartTime = System.currentTimeMillis()
        KwDataEvent.onEvent("add_health", null)
        // Opens the editing screen with the current page data; its result comes back to
        // onActivityResult under EDIT_CPMS.
        AddCpmDecorator.start(activity, pageData, DoctorConstants.RequestCode.EDIT_CPMS)
    }

    /**
     * Made public. It redraws the list after the base class has set the lack flags and prices.
     */
    public override fun updateInfo(remoteMedicines: List<CpmBean>, lackIds: List<Int>?) {
        super.updateInfo(remoteMedicines, lackIds)
        updateView()
    }

    private fun updateView() {

        cpmTitleView?.setBackgroundResource(if (!isEmpty()) R.drawable.bg_circle_corner_agreen_to_white else 0)
        cleanCpmView?.setVisible(!isEmpty())
        cpmList?.setVisible(medicines.isNotNullOrEmpty())
        // The adapter gets a copy, so later changes to medicines stay hidden until the next
        // updateView.
        adapter.setData(ArrayList(medicines))
        adapter.notifyDataSetChanged()
    }

    override fun addPriceInfo(medicine: CpmBean?, priceInfo: CpmBean?) {
        // Without a matching remote entry, the medicine keeps its earlier price, unit and
        // standard.
        if (priceInfo != null) {
            medicine?.price = priceInfo.price
            medicine?.unit = priceInfo.unit
            medicine?.standard = priceInfo.standard
        }
    }

    override fun update(data: CpmsData?, extra: Any?) {
        super.update(data, extra)
        // A null update leaves the current page and view as they are.
        if (data != null) {
            pageData = data
            refresh()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // The base call handles template results first; the code below reacts only to the editing
        // screen's result.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == DoctorConstants.RequestCode.EDIT_CPMS && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val data1 = data.getParcelableExtra<CpmsData>("data")
                if (data1 != null) {
                    // update replaces pageData and calls refresh, which redraws the view.
                    update(data1,null)

                    // Counts only when gotoEdit has set a start time. For example, opening at 1000
                    // ms and returning at 6000 ms adds 5000 ms. Resetting to 0 keeps a second
                    // result from adding the same visit again.
                    if (editStartTime > 0)
                        cpmTotalTime += System.currentTimeMillis() - editStartTime
                    editStartTime = 0
                    //计算价格
                    if (decorator is OnlineDecoratorTag) {
                        (decorator as OnlineDecoratorTag).calculatePrice()
                    }
                }
            }
        }
    }

    override fun refresh() {
        super.refresh()
        updateView()

        //计算价格
        if (decorator is OnlineDecoratorTag) {
            (decorator as OnlineDecoratorTag).calculatePrice()
        }
    }

    override fun loadTemplate(template: LoadPTemplates, isReplace: Boolean) {
        val filterMedicine: List<CpmBean> = when (isReplace) {
            true -> {
                // Empties the list inside pageData in place before the template's products are
                // added.
                medicines.clear()
                template.products
            }
            false -> {
                // Appends only the template products whose id isn't listed yet, keeping the
                // lowest-value entry per id.
                filterTemplateMedicine(medicines, template.products ?: emptyList())
            }
        }

        medicines.addAll(filterMedicine)

        // Passing the same pageData back lets update run refresh, so the view and price follow the
        // new list.
        update(pageData, null)
    }

    /**
     * Total milliseconds spent on the editing screen across visits, saved as cpmFinalTime.
     */
    private var cpmTotalTime = 0L

    fun cleanCpmTime(){
        cpmTotalTime=0
    }

    /**
     * 养生方保存到重处方中
     */
    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        // The form gets the medicines twice, as JSON text and as the list itself. The price is the
        // rounded text parsed back into a number.
        form.setCpms(medicineJson)
        form.cpmPrice = roundPrice.toDouble()
        form.cpmData = medicines
        form.cpmFinalTime=cpmTotalTime
        return super.saveData(form)
    }

    override var pageData: CpmsData = CpmsData()

    class CpmAdapter(ctx: Context) : UniversalRVAdapter<CpmBean>(
        ctx,
        R.layout.item_edit_medicines_tag
    ) {
        override fun onBindViewHolder(holder: UniversalRVVH, item: CpmBean, position: Int) {
            // An out-of-stock item gets the lack tag HTML before its name.
            holder.setHtmlText(
                R.id.tvMedicineName,
                (if (item.isLack) PrescribeHelper.lackTag_new else "") + item.name
            )
            // The usage line shows only when usage has text, and the usage error view is hidden
            // for every item.
            holder.setVisible(R.id.tvUsage, item.usage.isNotNullOrEmpty())
            holder.setVisible(R.id.tvUsageError, false)
            holder.setText(R.id.tvUsage, item.usage)
            // Shows the quantity as "x" followed by the formatted value.
            holder.setHtmlText(com.kw13.proxylib.R.id.number_show, "x" + StringUtils.getFormatFloat(item.value))
        }
    }
}
