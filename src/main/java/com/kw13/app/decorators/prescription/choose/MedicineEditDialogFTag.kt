/*
 * Bottom-sheet dialog fragment for editing one medicine in a prescription: the total quantity, the
 * pharmacy that supplies it and, when needed, structured usage fields. Callers must open it
 * through show(manager, bean, onSave), which stores the bean, the callback, the starting quantity
 * and the pharmacy id before the view exists. Once the view is created, the usage tags are loaded
 * through ConfigUtils. Then updateView and requestPharmacyInfo run, and the network result fills
 * the pharmacy list and sets selectedPharmacy. selectedPharmacy then drives the price, stock
 * clamping and which usage inputs are visible. On save, validateInput gates writing the edits back
 * into the same bean, which is then passed to onSave.
 */
package com.kw13.app.decorators.prescription.choose

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.ResourcesHelper
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.StringUtils
import com.blankj.utilcode.util.ConvertUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.adapter.AdviceTabooAdapter
import com.kw13.app.decorators.prescription.enjoin.MedicineTimeInputDialog
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.decorators.prescription.special.MarkRedUtils
import com.kw13.app.decorators.studio.NumberKeyBoardDialog
import com.kw13.app.extensions.dip2px
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeToDouble
import com.kw13.app.extensions.safeToInt
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.CommentTag
import com.kw13.app.model.bean.MedicineBean
import com.kw13.app.model.bean.MedicineDetailInfo
import com.kw13.app.model.bean.MedicinePharmacy
import com.kw13.lib.base.BaseDialogFragment
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.itemdecoration.RecyclerDivider
import com.kw13.lib.view.itemdecoration.SpacesItemDecoration
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import rx.Observable

/**
 * 处方中药品编辑
 */
class MedicineEditDialogFTag(
    /**
     * 是否填写用法
     */
    private var requestUsage: Boolean = false
) : BaseDialogFragment() {


    /**
     * Assigned only in show(); invoked once per successful save, just before dismiss.
     */
    private lateinit var onSave: (MedicineBean) -> Unit
    /**
     * The caller's bean itself, not a copy made here; saving writes every edited field into this
     * object before handing it to onSave.
     */
    private lateinit var medicineBean: MedicineBean
    /**
     * Built on first access by the adapter getter and then reused, so the pharmacy RecyclerView
     * and updateView share one instance.
     */
    private var pharmacyAdapter: UniversalRVAdapter<MedicinePharmacy>? = null
    /**
     * Stays null until updateView receives a MedicineDetailInfo. While it is null, stock checks
     * pass, the price falls back to the bean's price and saving is refused.
     */
    private var selectedPharmacy: MedicinePharmacy? = null
    /**
     * show() sets it to at least 1. After that, every change goes through setQuantity, which
     * clamps it into [0, stock of the selected pharmacy].
     */
    private var quantity: Double = 1.0

    /**
     * Copied from the bean in show() and used by updateView to reselect the pharmacy chosen
     * earlier.
     */
    private var pharmacyId: String? = null
    /**
     * Picker dialogs for the usage rows. Each row's click handler checks isInitialized first, so
     * tapping before a dialog is assigned does nothing instead of throwing.
     */
    private lateinit var mMedicineUsageMethodDialog: Dialog
    private lateinit var mMedicineUsageTimeDialog: Dialog
    private var timeInputDialog: MedicineTimeInputDialog? = null
    private lateinit var mMedicineUsageFrequencyDialog: Dialog
    private lateinit var mMedicineUsageUnitDialog: Dialog

    /**
     * onAddClick stops only when quantity equals this exactly. Typed quantities are capped
     * separately by the keyboard's maxLength of 3.
     */
    val maxNum: Double = 999.0

    /**
     * Usage method tags, the "UsageMethod" list. Lazy, so the adapter is created the first time
     * onSafeViewCreated or bindUsageViews reads .value.
     */
    private val giveMedicineAdapter = lazy {
        AdviceTabooAdapter()
    }

    /**
     * 用药时间
     */
    private val usageTimeAdapter = lazy {
        AdviceTabooAdapter()
    }

    /**
     * 用药频次
     */
    private val usageFrequencyAdapter = lazy {
        AdviceTabooAdapter()
    }

    /**
     * 用药单位
     */
    private val giveMedicineOnceAdapter = lazy {
        AdviceTabooAdapter()
    }

    /**
     * Applies the no-title ActionSheetDialogStyle; setStyle has effect only before the dialog
     * itself is created.
     */
    override fun onSafeCreate(savedInstanceState: Bundle?) {
        super.onSafeCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ActionSheetDialogStyle)
    }

    /**
     * Wires all views. The medicine-specific part runs only when medicineBean was set by show();
     * the usage-row clicks, tag listeners and herb buttons are wired either way.
     */
    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Without this guard, the first access to the lateinit medicineBean would throw when the
        // fragment exists without show(manager, bean, onSave) having run.
        if (::medicineBean.isInitialized) {
            requireView().findViewById<ImageView>(R.id.ivClose).onClick {
                dismiss()
            }

            requireView().findViewById<FrameLayout>(R.id.btnAdd).setOnClickListener(::onAddClick)

            requireView().findViewById<FrameLayout>(R.id.btnMinus).setOnClickListener(::onMinusClick)

            requireView().findViewById<TextView>(R.id.btnSave).onClick {

                // validateInput has already rejected a null selectedPharmacy, which is what the !!
                // below relies on.
                if (validateInput()) {
                    val usagePharmacy = selectedPharmacy!!
                    // 设置值
                    medicineBean.value = quantity.toFloat()

                    // Price, factor and star fields are copied from the chosen pharmacy so the
                    // bean reflects it even without the selectedPharmacy reference.
                    medicineBean.pharmacy_id = usagePharmacy.id
                    medicineBean.pharmacy_name = usagePharmacy.name
                    medicineBean.price = usagePharmacy.price
                    medicineBean.factor = usagePharmacy.factor
                    medicineBean.starnum = usagePharmacy.starnum
                    medicineBean.starnum100 = usagePharmacy.starnum100
                    // Both lack flags are cleared because a pharmacy with enough stock has just
                    // been chosen.
                    medicineBean.isLack = false
                    medicineBean.pharmacyLack = false

                    medicineBean.medicine_usage_must = usagePharmacy.medicine_usage_must

                    // Structured usage is stored only when the pharmacy requires it and this
                    // dialog was opened with requestUsage. Otherwise the structured fields are
                    // blanked and usage takes the free text from etOther.
                    if (isY(usagePharmacy.medicine_usage_must) && requestUsage) {
                        // 填写数据
                        medicineBean.usage_method =
                            safeValue(requireView().findViewById<TextView>(R.id.tvUsageMethod).text.toString())
                        // Usage time is blanked for the "外用" method, matching the time row that is
                        // hidden for that method.
                        medicineBean.usage_time =
                            if (requireView().findViewById<TextView>(R.id.tvUsageMethod).text != "外用") safeValue(
                                requireView().findViewById<TextView>(R.id.tvUsageTime).text.toString()
                            ) else ""
                        // The dose from tvHerbNum is stored unlike the other fields: as raw text,
                        // without safeValue.
                        medicineBean.usage_frequency =
                            safeValue(requireView().findViewById<TextView>(R.id.tvUsageFrequency).text.toString())
                        // 单次药量
                        medicineBean.usage_dose =
                            requireView().findViewById<TextView>(R.id.tvHerbNum).text.toString()

                        // 用药单位
                        medicineBean.usage_unit =
                            safeValue(requireView().findViewById<TextView>(R.id.tvUsageUnit).text.toString())

                        // Remarks come from etUsageOther, which is a different box from etOther
                        // used by the other branch.
                        medicineBean.usage_remarks =
                            safeValue(requireView().findViewById<EditText>(R.id.etUsageOther).text.toString())

                        // usageStr is read only after all the structured fields above are
                        // assigned, so it is built from the new values.
                        medicineBean.usage = medicineBean.usageStr

                        // 清除用法错误字符串
                        medicineBean.usageErrorMsg = null
                    } else {
                        medicineBean.usage_method = ""
                        medicineBean.usage_time = ""
                        medicineBean.usage_frequency = ""
                        medicineBean.usage_dose = ""
                        medicineBean.usage_unit = ""
                        medicineBean.usage_remarks = ""
                        medicineBean.usageErrorMsg = null
                        // In this branch usage is exactly what the user typed in etOther, with no
                        // formatting.
                        medicineBean.usage =
                            requireView().findViewById<EditText>(R.id.etOther).text.toString()
                    }
                    // The callback runs before dismiss, while the view is still attached.
                    medicineBean.selectedPharmacy = usagePharmacy
                    onSave.invoke(medicineBean)
                    dismiss()
                }
            }

            // 如果药品能查看详情或者说明，则显示右侧箭头
            val detailOrExplain: Boolean =
                isY(medicineBean.show_detail) || isY(medicineBean.show_direction)
            // The arrow shows that the info row is clickable, and it is visible only when at least
            // one of the two flags holds.
            requireView().findViewById<View>(R.id.ivDetailArrow)
                .setVisible(detailOrExplain)


            if (detailOrExplain) {
                // When both flags hold, the detail page wins and the direction page is not opened.
                requireView().findViewById<View>(R.id.rlyMedicineInfo).onClick {
                    // 跳转至详情
                    if (isY(medicineBean.show_detail)) {
                        IntentUtils.gotoActivity(
                            activity,
                            "medicine/detail",
                            CheckMedicine.fromMedicine(medicineBean)
                        )
                    } else if (isY(medicineBean.show_direction)) {
                        // 跳转至说明
                        MedicineExplainDecorator.actionStart(
                            requireActivity(),
                            medicineBean.id,
                            "medicines"
                        )
                    }
                }
            }

            // Shows the quantity set in show() before any pharmacy data arrives; updateView later
            // reclamps it.
            requireView().findViewById<TextView>(R.id.tvDose).text = StringUtils.getFormatFloat(quantity)

            requireView().findViewById<TextView>(R.id.tvDose).onClick {
                showInputMethodDialog()
            }

            // Reading adapter here builds the shared pharmacy adapter if it does not exist yet.
            requireView().findViewById<RecyclerView>(R.id.rvPharmacy).adapter = adapter

            requireView().findViewById<RecyclerView>(R.id.rvPharmacy).layoutManager =
                LinearLayoutManager(context)

            requireView().findViewById<RecyclerView>(R.id.rvPharmacy)
                .addItemDecoration(SpacesItemDecoration(dip2px(8), 2))

            // updateView and the pharmacy request wait for the usage tags to be available; the
            // callback is tied to netLifecycleObserver.
            ConfigUtils.safeGetUsageTag(netLifecycleObserver) {
                updateView(medicineBean)
                requestPharmacyInfo()
            }

            // 填充选中的用法数据
            bindUsageViews()
        }

        // These row handlers are attached even when medicineBean is not initialized.
        requireView().findViewById<View>(R.id.rlyUsageMethodArea).onClick {
            if (::mMedicineUsageMethodDialog.isInitialized) mMedicineUsageMethodDialog.show()
        }

        // 用药时间
        requireView().findViewById<View>(R.id.rlyUsageTimeArea).onClick {
            if (::mMedicineUsageTimeDialog.isInitialized) mMedicineUsageTimeDialog.show()
        }

        // 用药频次
        requireView().findViewById<View>(R.id.rlyUsageFrequency).onClick {
            if (::mMedicineUsageFrequencyDialog.isInitialized) mMedicineUsageFrequencyDialog.show()
        }

        // 用药单位
        requireView().findViewById<TextView>(R.id.tvUsageUnit).onClick {
            if (::mMedicineUsageUnitDialog.isInitialized) mMedicineUsageUnitDialog.show()
        }


        // Single-select: marks the tapped tag, shows its name and hides the time row when the
        // method is "外用".
        giveMedicineAdapter.value.setOnItemClickListener { _, _, position ->
            selectTag(giveMedicineAdapter.value, position)
            requireView().findViewById<TextView>(R.id.tvUsageMethod).text =
                (giveMedicineAdapter.value.data[position] as CommentTag).name
            requireView().findViewById<View>(R.id.rlyUsageTimeArea)
                .setVisible(requireView().findViewById<TextView>(R.id.tvUsageMethod).text != "外用")

        }

        // Also clears any red warning that markRedEmptyFields put on the time title.
        usageTimeAdapter.value.setOnItemClickListener { _, _, position ->
            selectTag(usageTimeAdapter.value, position)
            requireView().findViewById<TextView>(R.id.tvUsageTime).text =
                (usageTimeAdapter.value.data[position] as CommentTag).name

            MarkRedUtils.resetNoWarn(requireView().findViewById<TextView>(R.id.tvUsageTimeTitle))
        }

        usageFrequencyAdapter.value.setOnItemClickListener { _, _, position ->
            selectTag(usageFrequencyAdapter.value, position)
            requireView().findViewById<TextView>(R.id.tvUsageFrequency).text =
                (usageFrequencyAdapter.value.data[position] as CommentTag).name
        }

        // tvGiveMedicineOnceTitle is the same title markRedEmptyFields marks for a missing dose or
        // a missing unit, so picking a unit clears both warnings.
        giveMedicineOnceAdapter.value.setOnItemClickListener { _, _, position ->
            selectTag(giveMedicineOnceAdapter.value, position)
            requireView().findViewById<TextView>(R.id.tvUsageUnit).text =
                (giveMedicineOnceAdapter.value.data[position] as CommentTag).name

            MarkRedUtils.resetNoWarn(requireView().findViewById<TextView>(R.id.tvGiveMedicineOnceTitle))
        }

        // 每次的草药数量
        requireView().findViewById<TextView>(R.id.tvHerbNum).onClick {
            // Opens the numeric keyboard for the per-dose amount; the result is written back as
            // text.
            showInputHerbDialog()
        }

        // The herb count buttons only change the displayed text; limits are checked in
        // validateInput on save.
        requireView().findViewById<FrameLayout>(R.id.btnHerbAdd).setOnClickListener(::onHerbAddClick)

        requireView().findViewById<FrameLayout>(R.id.btnHerbMinus).setOnClickListener(::onHerbMinusClick)

    }

    /**
     * Opens a NumberKeyBoardDialog titled for the single dose. On confirm, the input passes
     * through safeToInt before it is shown, so tvHerbNum gets that integer's string form.
     */
    private fun showInputHerbDialog() {
        NumberKeyBoardDialog(
            R.layout.layout_input_title_simple,
            1,
            false,
            onInit = {
                it.findViewById<TextView>(R.id.tvPrefix).text = "单次药量："
            }).also { vb ->
            vb.confirmCallback = {
                requireView().findViewById<TextView>(R.id.tvHerbNum).text =
                    safeToInt(it).toString()
                vb.dismiss()
            }
        }.show<com.kw13.lib.base.BaseDialogFragment>(requireActivity().supportFragmentManager)
    }

    /**
     * Copies the bean's usage fields into the views, then fills the four tag lists from
     * ConfigUtils.getUsageTag().usages. A tag is marked selected when its name equals the bean's
     * field. The method and frequency lists fall back to their first tag when nothing matches.
     */
    private fun bindUsageViews() {
        requireView().findViewById<TextView>(R.id.tvUsageMethod).text =
            safeValue(medicineBean.usage_method)
        requireView().findViewById<TextView>(R.id.tvUsageTime).text =
            safeValue(medicineBean.usage_time)
        requireView().findViewById<TextView>(R.id.tvUsageFrequency).text =
            safeValue(medicineBean.usage_frequency)
        requireView().findViewById<TextView>(R.id.tvUsageUnit).text =
            safeValue(medicineBean.usage_unit)

        requireView().findViewById<EditText>(R.id.etUsageOther).setText(
            safeValue(
                medicineBean.usage_remarks
            )
        )

        requireView().findViewById<EditText>(R.id.etOther).setText(
            safeValue(
                medicineBean.usage
            )
        )

        /**
         * 用药方式
         */
        val giveMedicineData = ConfigUtils.getUsageTag().usages["UsageMethod"]

        // map sets isSelect on the tag objects themselves and returns them, so the selection flags
        // live on the config's tag instances.
        val giveMedicineDataList = giveMedicineData?.map {
            it.isSelect = medicineBean.usage_method == it.name
            it
        } ?: emptyList()

        // With no match, the first method tag becomes the selection and its name replaces the
        // text; this path requires a non-empty UsageMethod list.
        if (giveMedicineDataList.none { it.isSelect }) {
            giveMedicineDataList.first().isSelect = true
            requireView().findViewById<TextView>(R.id.tvUsageMethod)
                .setText(giveMedicineDataList.first().name)

            if (giveMedicineDataList.first().name == "外用") {
                requireView().findViewById<View>(R.id.rlyUsageTimeArea).gone()
            }
        } else {
            // A matched "外用" method also hides the time row, the same rule the method click
            // handler applies.
            if (giveMedicineDataList.first { it.isSelect }.name == "外用") {
                requireView().findViewById<View>(R.id.rlyUsageTimeArea).gone()
            }
        }


        // A new divider is added on each call; bindUsageViews is called once per view creation.
        requireView().findViewById<RecyclerView>(R.id.rvGiveMedicine).addItemDecoration(
            RecyclerDivider.Build().setType(4).setSize(ConvertUtils.dp2px(7F)).build()
        )
        requireView().findViewById<RecyclerView>(R.id.rvGiveMedicine)
            .setAdapter(giveMedicineAdapter.value)
        giveMedicineAdapter.value.setList(giveMedicineDataList)

        /**
         * 用药时间
         */
        val whenMedicineData =
            ConfigUtils.getUsageTag().usages["UsingTime"]
        // Usage time has no default: if the bean's time matches no tag, nothing is selected and
        // the text keeps the bean's value.
        val whenMedicineDataList = whenMedicineData?.map {
            it.isSelect = medicineBean.usage_time == it.name
            it
        }?: emptyList()
        requireView().findViewById<RecyclerView>(R.id.rvUsageTime).addItemDecoration(
            RecyclerDivider.Build().setType(4).setSize(ConvertUtils.dp2px(7F)).build()
        )
        requireView().findViewById<RecyclerView>(R.id.rvUsageTime)
            .setAdapter(usageTimeAdapter.value)
        usageTimeAdapter.value.setList(whenMedicineDataList)


        /**
         * 用药频次
         */
        val usedFrequencyData =
            ConfigUtils.getUsageTag().usages["UsageFrequency"]
        val usedFrequencyDataList =  usedFrequencyData?.map {
            it.isSelect = medicineBean.usage_frequency == it.name
            it
        }?: emptyList()

        // Like the method list, frequency falls back to the first tag, which requires a non-empty
        // UsageFrequency list.
        if (usedFrequencyDataList.none { it.isSelect }) {
            usedFrequencyDataList.first().isSelect = true
            requireView().findViewById<TextView>(R.id.tvUsageFrequency)
                .setText(usedFrequencyDataList.first().name)
        }

        requireView().findViewById<RecyclerView>(R.id.rvUsageFrequency)
            .addItemDecoration(
                RecyclerDivider.Build().setType(4).setSize(ConvertUtils.dp2px(7F))
                    .build()
            )
        requireView().findViewById<RecyclerView>(R.id.rvUsageFrequency)
            .setAdapter(usageFrequencyAdapter.value)

        usageFrequencyAdapter.value.setList(usedFrequencyDataList)


        /**
         * 用药单位
         */
        val usedOnceData =
            ConfigUtils.getUsageTag().usages["UsageUnit"]
        val usedOnceDataList =  usedOnceData?.map {
            // Unlike the other lists, the bean value passes through safeValue before the name
            // comparison.
            it.isSelect = safeValue(medicineBean.usage_unit) == it.name
            it
        }?: emptyList()
        requireView().findViewById<RecyclerView>(R.id.rvGiveMedicineOnce).addItemDecoration(
            RecyclerDivider.Build().setType(4).setSize(ConvertUtils.dp2px(7F))
                .build()
        )
        requireView().findViewById<RecyclerView>(R.id.rvGiveMedicineOnce)
            .setAdapter(giveMedicineOnceAdapter.value)

        // After the lists, tvHerbNum is set to "1" when usage_dose is blank, or else to safeToInt
        // of the stored dose.
        giveMedicineOnceAdapter.value.setList(usedOnceDataList)

        /**
         * 每次的草药数量
         */
        requireView().findViewById<TextView>(R.id.tvHerbNum).text =
            if (medicineBean.usage_dose.isNullOrBlank()) "1" else safeToInt(
                medicineBean.usage_dose
            ).toString()

    }

    /**
     * Keyboard for the total quantity, limited to 3 digits and labelled with the medicine's
     * compatUnit.
     */
    private fun showInputMethodDialog() {
        val inputNumberKeyDialog = NumberKeyBoardDialog(
            R.layout.layout_input_title_simple,
            null,
            false,
            maxLength = 3, // 输入药品数量限制为3位
            onInit = {
                it.findViewById<TextView>(R.id.tvPrefix).text = "共"
                it.findViewById<TextView>(R.id.tvUnit)
                    .setText(safeValue(medicineBean.compatUnit))
            }
        )

        // An amount above the selected pharmacy's stock keeps the keyboard open with a toast.
        // Otherwise setQuantity clamps and shows the value and the keyboard closes.
        inputNumberKeyDialog.confirmCallback = {

            if (isOverStock(safeToDouble(it))) {
                ToastUtils.show("输入数量超过库存限制")
            } else {
                setQuantity(safeToDouble(it))
                inputNumberKeyDialog.dismiss()
            }
        }
        inputNumberKeyDialog.show<com.kw13.lib.base.BaseDialogFragment>(requireActivity().supportFragmentManager)


    }

    /**
     * A lacking medicine shows a price of 0. Otherwise the unit price comes from the selected
     * pharmacy, or from the bean when none is selected, times quantity; e.g. price "12.5" and
     * quantity 3 give 37.5 before formatRoundHalfUp.
     */
    private fun updatePrice() {
        if (medicineBean.isLack) {
            var realPrice = "0"
            requireView().findViewById<TextView>(R.id.tvSumPrice).text =
                Html.fromHtml("¥" + StringUtils.changeColor("#EF5353", realPrice))
        } else {
            val medicineValuePrice =
                formatRoundHalfUp(safeToDouble(selectedPharmacy?.price ?: medicineBean.price) * quantity)
            requireView().findViewById<TextView>(R.id.tvSumPrice).text =
                Html.fromHtml("¥" + StringUtils.changeColor("#EF5353", medicineValuePrice))
        }
    }

    /**
     * With a pharmacy and requestUsage, exactly one of the structured usage area and the free-text
     * box is shown, chosen by medicine_usage_must; in every other case both are hidden.
     */
    private fun updateUsageVisibility() {
        val usagePharmacy = selectedPharmacy
        if (usagePharmacy == null || !requestUsage) {
            requireView().findViewById<View>(R.id.llyUsageArea).gone()
            requireView().findViewById<View>(R.id.clOther).gone()
        } else {
            requireView().findViewById<View>(R.id.llyUsageArea)
                .setVisible(isY(usagePharmacy.medicine_usage_must))
            requireView().findViewById<View>(R.id.clOther)
                .setVisible(!isY(usagePharmacy.medicine_usage_must))
        }
    }

    override fun setWindowLayout(window: Window) {
        super.setWindowLayout(window)
        window.setGravity(Gravity.BOTTOM)
        window.setBackgroundDrawable(ColorDrawable(ResourcesHelper.getColor(R.color.window_bg_theme)))
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, content height, anchored to the
        // bottom.
        window.setLayout(-1, -2)
    }

    fun show(
        manager: FragmentManager,
        medicineVO: MedicineBean,
        onSave: (MedicineBean) -> Unit,
    ) {
        // Quantity starts at no less than 1: a bean value of 0 opens as 1, and 2.5 stays 2.5 until
        // validation rejects it as non-integer.
        this.quantity = Math.max(1.0, medicineVO.value.toDouble())
        this.medicineBean = medicineVO
        this.onSave = onSave
        this.pharmacyId = medicineVO.pharmacy_id
        // State is stored before super.show so that onSafeViewCreated finds medicineBean
        // initialized.
        super.show<com.kw13.lib.base.BaseDialogFragment>(manager)
    }

    private fun onAddClick(view: View) {
        // Equality check only; e.g. quantity 999 stops here, while larger values reached otherwise
        // would not.
        if (quantity == maxNum) return
        // Stock is checked against the next value, e.g. stock 5 and quantity 5 shows the toast
        // instead of going to 6.
        if (isOverStock(quantity + 1)) {
            ToastUtils.show("已达到库存最大值，无法增加")
        } else {
            setQuantity(quantity + 1)
        }
    }

    private fun onMinusClick(view: View) {
        // No guard here: clampToStock stops the value at 0, e.g. 1 → 0, and validateInput refuses
        // 0 on save.
        setQuantity(quantity - 1)
    }

    private fun onHerbAddClick(view: View) {
        val herbNum = safeToInt(
            requireView().findViewById<TextView>(R.id.tvHerbNum).text.toString()
        )
        // Adds one to the displayed count, read through safeToInt.
        requireView().findViewById<TextView>(R.id.tvHerbNum).text = (herbNum + 1).toString()
    }

    private fun onHerbMinusClick(view: View) {
        val herbNum = safeToInt(
            requireView().findViewById<TextView>(R.id.tvHerbNum).text.toString()
        )
        // No lower bound: 0 becomes -1, and only validateInput's range check catches it, and only
        // when usage is required.
        requireView().findViewById<TextView>(R.id.tvHerbNum).text = (herbNum - 1).toString()
    }

    private fun setQuantity(value: Double) {
        // Every quantity change funnels through here, so the display and price always follow the
        // clamped value.
        quantity = clampToStock(value)
        requireView().findViewById<TextView>(R.id.tvDose).text = StringUtils.getFormatFloat(quantity)
        updatePrice()
    }


    /**
     * Clears isSelect on every item, sets it on the tapped one and rebinds the whole list; every
     * item must be a CommentTag.
     */
    private fun selectTag(adapter: AdviceTabooAdapter, position: Int) {
        (adapter.data[position] as CommentTag).let { t ->
            adapter.data.forEach {
                it as CommentTag
                it.isSelect = false
            }
            t.isSelect = true
        }
        adapter.notifyDataSetChanged()
    }

    private fun validateInput(): Boolean {
        // Checks run in order and stop at the first failure: positive quantity, whole number,
        // pharmacy chosen, within stock, then usage fields.
        if (quantity <= 0) {
            ToastUtils.show("请选择数量")
            return false
        }

        // Fractional amounts are refused, e.g. 2.5 % 1 = 0.5 fails while 3.0 passes.
        if (quantity % 1 != 0.0) {
            ToastUtils.show("请输入整数")
            return false
        }

        if (selectedPharmacy == null) {
            ToastUtils.show("请选择药房")
            return false
        }

        // Re-checked here because quantity may have been set before the pharmacy and its stock
        // were known.
        if (isOverStock(quantity)) {
            ToastUtils.show("所选数量超过库存限制")
            return false
        }

        val isMust = isY(selectedPharmacy!!.medicine_usage_must)

        if (isMust && requestUsage) {
            // Empty required fields are marked red before the toast, so the user sees them even
            // though only one message is shown.
            markRedEmptyFields()

            val time =
                safeValue(requireView().findViewById<TextView>(R.id.tvUsageTime).text.toString())
            val dose =
                safeValue(requireView().findViewById<TextView>(R.id.tvHerbNum).text.toString())
            val unit = safeValue(requireView().findViewById<TextView>(R.id.tvUsageUnit).text.toString())

            // warning keeps only the first problem found, in the order time, dose, unit; each
            // later check writes only if warning is still blank.
            var warning = ""

            if (!CheckUtils.isAvailable(time)) {
                // For "外用" a missing time is no error, so warning stays blank and later checks may
                // still set it.
                warning =
                    if (requireView().findViewById<TextView>(R.id.tvUsageMethod).text != "外用") "请选择用药时间" else ""
            }

            if (!CheckUtils.isAvailable(dose)) {
                warning = if (CheckUtils.isAvailable(warning)) warning else "请填写单次药量"
            } else if ((SafeValueUtils.toDouble(dose) > 100 || SafeValueUtils.toDouble(dose) <= 0) && !CheckUtils.isAvailable(warning)) {
                warning = "单次药量不能等于0且不能超过100,请重新修改"
            }

            if (!CheckUtils.isAvailable(unit) && !CheckUtils.isAvailable(warning)) {
                warning = "请选择单位"
            }

            if (CheckUtils.isAvailable(warning)) {
                ToastUtils.show(warning)
                return false
            }
        }

        return true
    }

    /**
     * Paints the title and divider of each empty usage field. Dose and unit share
     * tvGiveMedicineOnceTitle but have separate dividers; time is skipped for "外用".
     */
    private fun markRedEmptyFields() {
        val time = safeValue(requireView().findViewById<TextView>(R.id.tvUsageTime).text.toString())
        val dose = safeValue(requireView().findViewById<TextView>(R.id.tvHerbNum).text.toString())
        val unit = safeValue(requireView().findViewById<TextView>(R.id.tvUsageUnit).text.toString())

        if (!CheckUtils.isAvailable(time) && requireView().findViewById<TextView>(R.id.tvUsageMethod).text != "外用") {
            MarkRedUtils.markRed(
                requireView().findViewById<TextView>(R.id.tvUsageTimeTitle),
                requireView().findViewById<View>(R.id.vUsageTimeDivider)
            )
        }

        if (!CheckUtils.isAvailable(dose)) {
            MarkRedUtils.markRed(
                requireView().findViewById<TextView>(R.id.tvGiveMedicineOnceTitle),
                requireView().findViewById<View>(R.id.vUsageDosageDivider)
            )
        }

        if (!CheckUtils.isAvailable(unit)) {
            MarkRedUtils.markRed(
                requireView().findViewById<TextView>(R.id.tvGiveMedicineOnceTitle),
                requireView().findViewById<View>(R.id.vUsageUnitDivider)
            )
        }
    }

    private fun isOverStock(value: Double): Boolean {
        // With no pharmacy selected, nothing counts as over stock; e.g. stock 5 and value 6 give
        // true, while 5 gives false.
        val stock = selectedPharmacy?.safeStock
        return stock != null && stock < value
    }

    private fun clampToStock(value: Double): Double {
        // First floor at 0, then cap at stock: -1 → 0, and 8 with stock 5 → 5. With no pharmacy,
        // only the floor applies.
        var nextValue = Math.max(0.0, value)
        val stock = selectedPharmacy?.safeStock
        if (stock != null) {
            nextValue = Math.min(stock, nextValue)
        }
        return nextValue
    }


    /**
     * Runs first with the bean given to show(), then again with the fetched MedicineDetailInfo.
     * Only a MedicineDetailInfo refreshes the pharmacy list and selection.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateView(newBean: MedicineBean) {

        requireView().findViewById<TextView>(R.id.tvName).text = newBean.name
        requireView().findViewById<TextView>(R.id.tvUnit).text = safeValue(newBean.unit)
        requireView().findViewById<TextView>(R.id.tvStandard).text = safeValue(newBean.standard)
        requireView().findViewById<TextView>(R.id.tvEnterprise).text = safeValue(newBean.merchant)
        if (newBean is MedicineDetailInfo) {
            //设置选中药房
            selectedPharmacy = if (pharmacyId != null) {
                newBean.pharmacyList.firstOrNull { it.id == pharmacyId }
            } else {
                newBean.pharmacyList[0]
            }
            adapter.setData(newBean.pharmacyList)
            adapter.notifyDataSetChanged()
        }

        //保证药品数量正确
        if (quantity > 0) {
            // Reapplies the clamp against the newly selected pharmacy's stock and refreshes the
            // price; a quantity of 0 is left as is.
            setQuantity(quantity)
        }
    }

    /**
     * Lazy getter: builds the pharmacy adapter once and returns the same instance afterwards.
     */
    private val adapter: UniversalRVAdapter<MedicinePharmacy>
        private get() {
            if (pharmacyAdapter == null) {
                pharmacyAdapter =
                    object : UniversalRVAdapter<MedicinePharmacy>(activity, R.layout.item_medicine_edit_pharmacy) {
                        override fun onBindViewHolder(holder: UniversalRVVH, @SuppressLint("RecyclerView") item: MedicinePharmacy, position: Int) {
                            val itemView = holder.itemView
                            itemView.findViewById<TextView>(R.id.tvPharmacyName).text = safeValue(item.name)
                            // starnum100 is capped at 99. Its tens digit becomes whole rating
                            // stars and its units digit a "+n" label, e.g. 57 → 5 stars "+7", 100
                            // → 99 → 9 stars "+9", and 8 → rating bar hidden, "+8".
                            var stars = SafeValueUtils.toInt(item.starnum100)
                            if (stars >= 100) {
                                stars = 99
                            }
                            val ratingBar: MaterialRatingBar =
                                holder.getView(R.id.rb_rating) as MaterialRatingBar
                            val llyPointHolder: LinearLayout =
                                holder.getView(R.id.lly_point_holder) as LinearLayout
                            val vPointDivider: View = holder.getView(R.id.vPointDivider)
                            // With 0 stars the whole point area and its divider are hidden.
                            llyPointHolder.setVisible(stars > 0)
                            vPointDivider.setVisible(stars > 0)
                            if (stars > 0) {
                                val integralStars = stars / 10
                                val decimalParks = stars % 10
                                if (integralStars > 0) {
                                    ratingBar.setVisible(true)
                                    ratingBar.numStars = integralStars
                                    ratingBar.rating = integralStars.toFloat()
                                } else {
                                    ratingBar.setVisible(false)
                                }
                                (holder.getView(R.id.tvStartCount) as TextView).text = "+$decimalParks"
                                (holder.getView(R.id.tvStartCount) as TextView).setVisible(
                                    decimalParks > 0
                                )
                            }
                            itemView.findViewById<TextView>(R.id.tvPrice).text =
                                "¥ " + formatRoundHalfUp(safeToDouble(item.price))
                            // A null stock is shown as "不限"; the stock checks use safeStock
                            // instead of this text.
                            itemView.findViewById<TextView>(R.id.tvStockShow).text =
                                item.stock ?: "不限"
                            // Highlighting uses equality with selectedPharmacy, so every rebind
                            // updates which row looks selected.
                            holder.itemView.isSelected = item == selectedPharmacy
                            holder.setOnClickListener {
                                // A pharmacy is accepted only if its safeStock covers the current
                                // quantity, so picking it never needs reclamping. The price, all
                                // rows and the usage area are then refreshed.
                                if (item.safeStock >= quantity) {
                                    selectedPharmacy = item
                                    updatePrice()
                                    notifyDataSetChanged()
                                    updateUsageVisibility()
                                } else {
                                    ToastUtils.show("该药房库存不够")
                                }
                            }
                        }
                    }
            }
            return pharmacyAdapter!!
        }

    private fun requestMedicineInfo(): Observable<MedicineDetailInfo> {

        // The host activity must be a BusinessActivity; its netTransformer is composed onto the
        // detail request.
        return DoctorHttp.api().getMedicineInfo(medicineBean.id).compose(
            (activity as BusinessActivity).netTransformer()
        )
    }

    private fun requestPharmacyInfo() {
        // The request is sent only while the dialog is showing, and the progress bar stays visible
        // until either callback hides it.
        if (isShowing()) {
            view?.findViewById<ProgressBar>(R.id.progressBar)?.show()
            requestMedicineInfo()
                .subscribe(simpleNetAction<MedicineDetailInfo> {
                    onSuccess {
                        // The dialog may have been dismissed while the request was pending, so
                        // both callbacks check isShowing again before touching the view.
                        if (isShowing()) {
                            view?.findViewById<ProgressBar>(R.id.progressBar)?.gone()
                            updateView(it)
                            updateUsageVisibility()
                        }
                    }
                    // On failure only the spinner is hidden. selectedPharmacy stays as it was, so
                    // without a pharmacy, saving stops at the pharmacy check.
                    onError {
                        if (isShowing()) {
                            view?.findViewById<ProgressBar>(R.id.progressBar)?.gone()
                        }
                    }
                })
        }
    }
}
