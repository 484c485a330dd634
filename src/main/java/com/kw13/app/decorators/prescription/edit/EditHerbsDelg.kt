/*
 * Manages the herbal-medicine part of a prescription editor. It keeps all state in one
 * HerbsPageData object, which is loaded from the bundle, replaced by the edit screen's result,
 * extended by templates and updated by pharmacy and method responses. Every change ends in
 * updateView, which redraws the list, warnings, weight and price summary from that object. Dose
 * edits go through doseLiveData to refreshPharmacy, so a changed dose re-requests the pharmacy
 * quote. init must run before initView, because initView reads ctx and herbsData. check and
 * checkPoisonBeforSubmit gate submission.
 */
package com.kw13.app.decorators.prescription.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.Group

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.StringUtils
import com.zenlenix.widget.SimpleTextWatcher
import com.zenlenix.widget.WholeShowRV
import com.kw13.app.DoctorConstants
import com.kw13.app.R
import com.kw13.app.decorators.prescription.AuEditTagDecorator
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.decorators.prescription.online.hasMethod
import com.kw13.app.decorators.prescription.online.hasPharmacy
import com.kw13.app.decorators.prescription.online.updateFromMethod
import com.kw13.app.decorators.prescription.online.updateFromPharmacy
import com.kw13.app.extensions.formatNoZero
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.loadImg
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.show
import com.kw13.app.model.bean.Address
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.LoadPTemplates
import com.kw13.app.model.bean.O18Fan19Wei
import com.kw13.app.model.bean.SlicesMethodBean
import com.kw13.app.model.bean.SubsidiaryMaterials
import com.kw13.app.model.response.PharmacyBean
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.databinding.livedata.ThrottleLiveData
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.DialogFactory

class EditHerbsDelg : BaseEditDelegate<HerbsBean>() {
    private lateinit var container: ViewGroup
    /**
     * Set by the method response in initMethodPharmacy, while isPharmacyFinish is set by each
     * pharmacy response. When both are true, both are cleared and onMethodPharmacySuccessListener
     * runs, so it fires once per completed pair.
     */
    var isInitMethodFinish = false
    var isPharmacyFinish = false

    /**
     * Delegates to herbsData, so after herbsData is replaced in onActivityResult this property
     * reads and writes the new object's list.
     */
    override var medicines: MutableList<HerbsBean>
        get() = herbsData.medicines
        set(value) {
            herbsData.medicines = value
        }

    /**
     * Read from the "is_secrete" bundle flag; when true, updateView always hides the subsidiary
     * materials group.
     */
    private var secrete = false

    /**
     * Only its provinceId is used, as the region for pharmacy requests; a null location sends 0.
     */
    var patientLocation: Address? = null

    lateinit var herbsData: HerbsPageData

    var selectPharmacyDialog: SelectPharmacyDialog? = null
    /**
     * Receives each distinct dose typed into dose_input; its observer, registered in initView,
     * calls refreshPharmacy.
     */
    private val doseLiveData: ThrottleLiveData<Int> = ThrottleLiveData<Int>()
    /**
     * Collects the toasts raised by check and is handed out by getToastList.
     */
    private val toasts = ArrayList<Toast>()
    override fun init(ctx: BusinessActivity, bundle: Bundle?) {
        this.ctx = ctx
        secrete = bundle?.getBoolean("is_secrete") ?: false
        // A missing bundle or missing "herbs" entry starts from an empty HerbsPageData.
        herbsData = (bundle?.getParcelable("herbs") ?: HerbsPageData())
    }

    override fun initView(view: View) {
        // Registered against ctx as lifecycle owner, which is why init must have set ctx first.
        doseLiveData.observe(ctx, { refreshPharmacy() })
        container = view.findViewById(R.id.layout_herbs)
        container.findViewById<LinearLayout>(R.id.layout_pharmacy)
            .setOnClickListener { //筛选药房
                // Captures the object current at click time; the dialog callback applies the
                // chosen method to this captured object.
                val herbsData = herbsData
                val param = SelectPharmacyDialog.Param(
                    herbsData.medicines,
                    herbsData.methodId,
                    herbsData.pharmacyId,
                    herbsData.dose
                )
                param.onNoAddressListener = { selectPharmacyDialog?.dismiss() }
                selectPharmacyDialog = SelectPharmacyDialog(ctx)
                // On selection, the method info is copied first and then the pharmacy is applied,
                // which also redraws the view.
                selectPharmacyDialog?.show(param) { info: SlicesMethodBean, _: Int, pharmacyBean: PharmacyBean, _: Boolean ->
                    herbsData.updateFromMethod(info)
                    onPharmacyUpdate(pharmacyBean)
                }
            }
        container.findViewById<Button>(R.id.btn_edit).setOnClickListener { gotoEdit() }
        container.findViewById<EditText>(R.id.dose_input)
            .addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(editable: Editable) {
                    val dose = SafeValueUtils.toInt(editable.toString())
                    // A dose of 0 hides the weight and price summaries, since they depend on the
                    // number of doses.
                    if (dose == 0) {
                        container.findViewById<TextView>(R.id.pharmacy_mini_show).gone()
                        container.findViewById<TextView>(R.id.pharmacy_price_show).gone()
                    } else {
                        container.findViewById<TextView>(R.id.pharmacy_mini_show).show()
                        container.findViewById<TextView>(R.id.pharmacy_price_show).show()
                    }
                    // Only a dose that differs from the stored one is pushed. When updateView
                    // writes the stored dose back into this field, the listener sees an equal
                    // value and does not trigger another pharmacy request.
                    if (dose != herbsData.dose) {
                        herbsData.dose = dose
                        doseLiveData.setValueNow(herbsData.dose)
                    }
                }
            })
        // The adapter must exist before updateView calls adapter.setData. The method/pharmacy
        // requests start last, once the view has its initial content.
        initRecyclerView(container)
        updateView(herbsData)
        initMethodPharmacy(ctx)
        initMaterialsTip(container)
    }

    private fun initRecyclerView(view: View) {
        val context = view.context as BusinessActivity
        val mAdapter = createAdapter(context)
        adapter = mAdapter
        val rv: WholeShowRV = view.findViewById(R.id.rv_medicines)
        rv.adapter = adapter
    }

    private fun initMaterialsTip(view: View) {
        view.findViewById<TextView>(R.id.materials_tip).setOnClickListener {
            // Request code 50001 is matched in onActivityResult to receive the chosen materials.
            AuEditTagDecorator.actionStart(
                ctx,
                50001,
                herbsData.methodId,
                herbsData.pharmacyId,
                herbsData.subMaterials
            )
        }
    }

    private fun updateView(pageData: HerbsPageData) {
            container.findViewById<TextView>(R.id.pharmacy_name_show).text =
                "${pageData.methodName}-${pageData.pharmacyName}"
            // The medicine list is hidden when there are no herbs.
            ViewUtils.setVisible(container.findViewById<WholeShowRV>(R.id.rv_medicines), pageData.medicines.isNotEmpty())

            adapter.setData(pageData.medicines)
            adapter.notifyDataSetChanged()

            // A herb counts as poisonous only when is_poison is exactly "Y"; only names are shown.
            val poisonList = pageData.medicines.filter { it.is_poison == "Y" }.map { it.name }
            ViewUtils.setHtmlText(
                container.findViewById<TextView>(R.id.poison_show),
                PrescribeHelper.getFanweiPosonHtml(
                    "含毒性药物：", poisonList
                )
            )
            container.findViewById<TextView>(R.id.poison_show).setVisible(poisonList.isNotEmpty())
            val fanwei =
                O18Fan19Wei.get18Fan19WeiList(pageData.medicines)
            ViewUtils.setHtmlText(
                container.findViewById<TextView>(R.id.fanwei_show),
                PrescribeHelper.getFanweiPosonHtml(
                    "含十八反十九畏药物：", fanwei
                )
            )
            container.findViewById<TextView>(R.id.fanwei_show).setVisible(fanwei.isNotEmpty())

            // Without medicines, the dose, usage and materials groups are all hidden.
            if (CheckUtils.isAvailable(pageData.medicines)) {
                val pharmacyMiniShow = container.findViewById<TextView>(R.id.pharmacy_mini_show)
                // The highlighted minimum-weight message appears only when the weight can be
                // calculated, a minimum is set and the total is still below it. pharmacyMinWeight
                // is in kilograms, so a minimum of 0.5 is shown as 500 grams, with the current
                // total coloured red.
                if (pageData.canCalculateWeight && pageData.pharmacyMinWeight > 0 && !pageData.isOverMiniWeight()) {
                    val sumWeight = StringUtils.changeColor("#EF5353", pageData.sumWeight.toString())
                    ViewUtils.setHtmlText(
                        pharmacyMiniShow,
                        "药房起做量 ${pageData.pharmacyMinWeight * 1000} 克，单剂${herbsData.singleDoseWeight}克，总计${sumWeight}克"
                    )
                } else {
                    pharmacyMiniShow.text =
                        "单剂${herbsData.singleDoseWeight}克，总计${herbsData.sumWeight}克"
                }
                // The manufacturing fee is left out of the text when manufacturePrice is exactly
                // 0.0.
                container.findViewById<TextView>(R.id.pharmacy_price_show).text =
                    if (pageData.manufacturePrice == 0.0) {
                        "单剂价格¥${pageData.singleDosePrice.formatRoundHalfUp()}，总计¥${pageData.pharmacyPrice.formatRoundHalfUp()}"

                    } else {
                        "单剂价格¥${pageData.singleDosePrice.formatRoundHalfUp()}，总制作费¥${pageData.manufacturePrice.formatRoundHalfUp()}，总计¥${pageData.pharmacyPrice.formatRoundHalfUp()}"
                    }
                container.findViewById<TextView>(R.id.usage_show).text =
                    if (CheckUtils.isAvailable(pageData.usage)) pageData.usage else "请选择"
                container.findViewById<TextView>(R.id.usage_show).setOnClickListener {
                    // The chosen usage is written into pageData, the object passed to this
                    // updateView call.
                    DialogFactory.createUsageMenuDialog { usage ->
                        container.findViewById<TextView>(R.id.usage_show).text = usage
                        pageData.usage = usage
                    }.show()
                }
                val et_dose = container.findViewById<EditText>(R.id.dose_input)
                // The field is rewritten only when its number differs, which keeps the cursor and
                // avoids feedback through the text watcher. A dose of 0 or less is shown as an
                // empty field, with the cursor placed at the end.
                if (SafeValueUtils.toInt(et_dose.text.toString()) != pageData.dose) {
                    val strDose = if (pageData.dose <= 0) "" else pageData.dose.toString() + ""
                    et_dose.setText(strDose)
                    et_dose.setSelection(strDose.length)
                }

                // 隐藏辅料
                if (secrete || herbsData.methodName?.contains("膏方") != true) {
                    ViewUtils.setVisible(container.findViewById<Group>(R.id.sub_materials_group), false)
                } else {
                    ViewUtils.setVisible(container.findViewById<Group>(R.id.sub_materials_group), true)
                    ViewUtils.setText(
                        container.findViewById<TextView>(R.id.materials_tip),
                        herbsData.subMaterials.joinToString("、") { it.name.safe() }
                    )
                }

                ViewUtils.setVisible(container.findViewById<Group>(R.id.dose_group), true)
                ViewUtils.setVisible(container.findViewById<Group>(R.id.usage_group), true)
            } else {
                ViewUtils.setVisible(container.findViewById<Group>(R.id.dose_group), false)
                ViewUtils.setVisible(container.findViewById<Group>(R.id.usage_group), false)
                ViewUtils.setVisible(container.findViewById<Group>(R.id.sub_materials_group), false)
            }
    }

    /**
     * The checks run in order and stop at the first failure, which raises a toast or alert and
     * returns false. An empty herb list passes at once.
     */
    override fun check(): Boolean {
        // No herbs: nothing to check
        if (herbsData.medicines.isEmpty()) {
            return true
        }
        if (!herbsData.hasMethod) {

            toasts.addToast("请选择制法")
            return false
        }
        if (!herbsData.hasPharmacy) {

            toasts.addToast("请选择药房")
            return false
        }

        if (herbsData.medicines.isEmpty()) {

            toasts.addToast("请选择药材")
            return false
        }

        if (herbsData.dose <= 0) {

            toasts.addToast("剂量不能为空或0！")
            return false
        }
        // For example, with a 1 kg minimum and a total below 1000 g, submission is blocked and the
        // doctor is asked to add doses or change pharmacy.
        if (herbsData.canCalculateWeight && !herbsData.isOverMiniWeight()) {

            toasts.addToast("药材重量需达到" + StringUtils.getFormatFloat(herbsData.pharmacyMinWeight) + "kg的方可起做，请增加剂数或重新选择药房。"
            )
            return false
        }
        if (!CheckUtils.isAvailable(herbsData.usage)) {

            toasts.addToast("请选择用法")
            return false
        }

        // Missing stock is shown in a dialog rather than a toast, with the missing herbs coloured
        // via HTML.
        if (CheckUtils.isAvailable(herbsData.lackIds)) {
            val msg = StringUtils.changeColor("#FB6C46", herbsData.lackInfo) + "暂无库存，请更换药房或药材"
            DialogFactory.alert(
                ctx.supportFragmentManager, Html.fromHtml(msg)
            )
            return false
        }
        if (CheckUtils.isAvailable(herbsData.errorNumberStr)) {
            // errorNumberStr names herbs whose quantity must be a whole number for the selected
            // pharmacy.
            ctx.alert("您已更换药房 ${herbsData.errorNumberStr}数量必须为整数，请修改再提交")
            return false
        }

        if (PrescribeHelper.checkShengJiang(herbsData.methodName, herbsData.medicines)) {
            toasts.addToast(herbsData.methodName + "如需开生姜，请在医嘱说明即可")
            return false
        }

        return true
    }

    override fun gotoEdit() {
        // The whole page data goes to the edit screen, which returns it under the "herbs" extra.
        IntentUtils.gotoActivityForResult(
            ctx,
            "prescribe/online/edit/herbs",
            DoctorConstants.RequestCode.EDIT_HERBS,
            herbsData
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == DoctorConstants.RequestCode.EDIT_HERBS && resultCode == Activity.RESULT_OK) {
            // A result without a "herbs" extra leaves the current state unchanged.
            val pageData = data?.getParcelableExtra<HerbsPageData>("herbs")
            if (pageData != null) {
                herbsData = pageData
                updateView(herbsData)
                refreshPharmacy()
            }
        } else if (requestCode == 50001 && resultCode == Activity.RESULT_OK) {
            // The materials result replaces subMaterials from the "data" extra and updates the tip
            // text directly; data must be non-null here.
            herbsData.apply {
                subMaterials = data!!.getParcelableArrayListExtra<SubsidiaryMaterials>("data")
                    .toMutableList()
                container.findViewById<TextView>(R.id.materials_tip).text =
                    subMaterials.joinToString("、") { it.name.safe() }
            }

        }
    }

    override fun loadTemplate(template: LoadPTemplates) {
        // Template herbs are appended after filterTemplateMedicine, then the view is redrawn and a
        // new pharmacy quote is requested for the enlarged list.
        medicines.addAll(filterTemplateMedicine(medicines, template.herbs))
        updateView(herbsData)
        refreshPharmacy()
    }

    private fun createAdapter(activity: BusinessActivity): UniversalRVAdapter<HerbsBean> {

        return MedicineAdapter(activity)
    }

    var onMethodPharmacySuccessListener: () -> Unit = {}
    private fun initMethodPharmacy(activity: BusinessActivity) {

        // The loading indicator is hidden when the method response arrives, and again after a
        // non-null pharmacy response.
        activity.showLoading()
        // The returned method's name and id overwrite herbsData's, and the pharmacy is then
        // requested for that method.
        PharmacyHelp.requestMethod(activity, herbsData.methodId, onSuccess = { info ->
            activity.hideLoading()
            isInitMethodFinish = true
            if (info != null) {
                herbsData.methodName = info.name
                herbsData.methodId = info.id
            }
            updatePharmacy {
                activity.hideLoading()
            }
            if (isInitMethodFinish && isPharmacyFinish) {
                isInitMethodFinish = false
                isPharmacyFinish = false
                onMethodPharmacySuccessListener()
            }
        })
    }

    private fun refreshPharmacy() {
        updatePharmacy(null)
    }

    /**
     * A null pharmacy response still marks isPharmacyFinish, but it skips the update and the
     * callback.
     */
    fun updatePharmacy(callback: (() -> Unit)?) {
        PharmacyHelp.requestPharmacy(
            ctx,
            herbsData.methodId, medicines, herbsData.dose, herbsData.pharmacyId,
            patientLocation?.provinceId ?: 0,
            onSuccess = { pharmacy ->

            isPharmacyFinish = true
            if (pharmacy != null) {
                onPharmacyUpdate(pharmacy)
                callback?.invoke()
            }
            if (isInitMethodFinish && isPharmacyFinish) {
                isInitMethodFinish = false
                isPharmacyFinish = false
                onMethodPharmacySuccessListener()
            }
        })
    }


    /**
     * Copies the pharmacy's fields into herbsData, shows the logo only when one is present, then
     * redraws everything.
     */
    private fun onPharmacyUpdate(pharmacy: PharmacyBean) {
        herbsData.updateFromPharmacy(pharmacy)
        if (CheckUtils.isAvailable(pharmacy.logo_image)) {
            container.findViewById<ImageView>(R.id.logo_show).loadImg(pharmacy.logo_image!!)
        }
        ViewUtils.setVisible(
            container.findViewById<ImageView>(R.id.logo_show),
            CheckUtils.isAvailable(pharmacy.logo_image)
        )
        updateView(herbsData)
    }

    inner class MedicineAdapter(ctx: Context) :
        UniversalRVAdapter<HerbsBean>(ctx, R.layout.item_edit_herbs) {
        /**
         * When true, herbs listed in lackIds get the lack tag appended to their name.
         */
        var showLack = true
        override fun onBindViewHolder(holder: UniversalRVVH, item: HerbsBean, position: Int) {
            val herbs = item
            holder.setHtmlText(
                R.id.name_show, buildDisplayName(
                    herbs, (showLack && herbsData.lackIds.contains(herbs.id))
                )
            )
            // The total in the base unit is appended only when the displayed value differs from it
            // and the herb is in stock. For example, compatValue 2 in compatUnit with value 10 and
            // unit g gives "2" + compatUnit + "(共10g)".
            val showExtra =
                if (herbs.compatValue != herbs.value && !herbsData.lackIds.contains(herbs.id)) "(共" + formatNoZero(
                    herbs.value
                ) + herbs.unit + ")" else ""
            holder.setText( com.kw13.proxylib.R.id.number_show,
                formatNoZero(herbs.compatValue) + herbs.compatUnit + showExtra
            )
        }

        /**
         * The special manufacture is added in parentheses only when isspecial is "Y" and a
         * manufacture is given, and the lack tag comes after it.
         */
        private fun buildDisplayName(bean: HerbsBean, lack: Boolean): String? {
            var name: String? = bean.name
            if ("Y" == bean.isspecial && CheckUtils.isAvailable(bean.special_manufacture)) {
                name = name + "(${bean.special_manufacture})"
            }
            if (lack) name = name + PrescribeHelper.lackTag
            return name
        }
    }

    /**
     * Returns true with one combined message when poisonous or fanwei herbs exist, each list
     * coloured red and followed by a signature confirmation. Otherwise it returns false with an
     * empty string.
     */
    fun checkPoisonBeforSubmit(): Pair<Boolean, String> {
        val poisonStr = herbsData.poisonHerbsShow
        val str = herbsData.fanweiStr

        val poisonColored = StringUtils.changeColor("#ff0000", poisonStr)
        val fanweiColored = StringUtils.changeColor("#ff0000", str)

        val sb = StringBuilder()
        if (CheckUtils.isAvailable(poisonStr)) {

            sb.append(ctx.getString(R.string.poison_tips, poisonColored))
        }
        if (CheckUtils.isAvailable(str)) {
            sb.append(ctx.getString(R.string.fanwei_tips, fanweiColored))
        }
        if (sb.isNotEmpty()) {
            return Pair(true, sb.append("我们将在药物的下面备上您的签名，是否确认？").toString())
        } else {
            return Pair(false, "")
        }
    }

    /**
     * Returns the same list that check fills, so callers see every toast raised so far.
     */
    override fun getToastList(): MutableList<Toast> {
        return toasts
    }
}
