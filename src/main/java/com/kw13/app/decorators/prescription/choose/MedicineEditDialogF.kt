/*
 * Shows a bottom-sheet dialog for editing one prescribed medicine. The caller hands over the bean
 * and a save callback through show. Creating the view fetches the usage tags, then the pharmacy
 * details, and fills a pharmacy list from them. The user picks a pharmacy and a quantity that is
 * clamped to that pharmacy's stock, and fills in usage fields when requestUsage is set and the
 * pharmacy demands them. Save validates the input, writes pharmacy and usage data into the same
 * bean, calls the callback and dismisses, so show must run before the view is created.
 */
package com.kw13.app.decorators.prescription.choose

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.ResourcesHelper
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.StringUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.binding.ImageViewAttrAdapter
import com.kw13.app.decorators.prescription.enjoin.MedicineTimeDialog
import com.kw13.app.decorators.prescription.enjoin.MedicineTimeInputDialog
import com.kw13.app.decorators.prescription.enjoin.MedicineUsageFrequencyDialog
import com.kw13.app.decorators.prescription.enjoin.MedicineUsageMethodDialog
import com.kw13.app.decorators.prescription.enjoin.MedicineUsageUnitDialog
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.decorators.prescription.special.MarkRedUtils
import com.kw13.app.decorators.studio.NumberKeyBoardDialog
import com.kw13.app.dialog.BottomItemDialog
import com.kw13.app.extensions.dip2px
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeToDouble
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.CommentTag
import com.kw13.app.model.bean.DialogItem
import com.kw13.app.model.bean.GetUsageTag
import com.kw13.app.model.bean.MedicineBean
import com.kw13.app.model.bean.MedicineDetailInfo
import com.kw13.app.model.bean.MedicinePharmacy
import com.kw13.lib.base.BaseDialogFragment
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.itemdecoration.SpacesItemDecoration
import kotlinx.android.synthetic.main.dialog_medicine_edit2.*
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import rx.Observable

/**
 * 药品编辑
 * 如果有用法用量,则展示
 */
class MedicineEditDialogF(private var requestUsage: Boolean = false) : BaseDialogFragment() {

    //选中的药品
    private lateinit var medicineBean: MedicineBean
    //选择数量，默认为1。
    private var quantity: Double = 1.toDouble()
    /**
     * Assigned only in show and invoked once per successful save with the same bean instance that
     * was passed in.
     */
    private lateinit var onSave: (MedicineBean) -> Unit

    //选择的药房及其编号
    private var selectedPharmacy: MedicinePharmacy? = null
    /**
     * Copied from the bean in show. updateView uses it to preselect the matching pharmacy, and
     * null means the first pharmacy in the list is selected.
     */
    private var pharmacyId: String? = null
    /**
     * Created lazily by getAdapter so the list can be attached before any pharmacy data arrives.
     */
    private lateinit var pharmacyAdapter: UniversalRVAdapter<MedicinePharmacy>


    /**
     * These pickers are built by initUsageDialogs only after the usage tags have loaded.
     */
    lateinit var usageMethodDialog: Dialog
    lateinit var usageTimeDialog: Dialog
    /**
     * Opened from the usage time picker's extra "other" entry so the doctor can type a free-text
     * time.
     */
    lateinit var timeInputDialog: MedicineTimeInputDialog
    lateinit var usageFrequencyDialog: Dialog
    lateinit var usageUnitDialog: Dialog

    override fun getContentViewLayoutResId(): Int {
        return R.layout.dialog_medicine_edit2
    }

    override fun onSafeCreate(savedInstanceState: Bundle?) {
        super.onSafeCreate(savedInstanceState)
        // The style is set during creation so it is in place before the dialog window is built.
        setStyle(STYLE_NO_TITLE, R.style.ActionSheetDialogStyle)
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Everything that reads medicineBean is guarded because it is lateinit. If the fragment is
        // created without show, only the usage click handlers below get wired.
        if (::medicineBean.isInitialized) {
            tvTitle.text = medicineBean.name
            ivBack.onClick {
                dismiss()
            }
            btnAdd.setOnClickListener { increaseQuantity(it) }
            btnMinus.setOnClickListener { decreaseQuantity(it) }
            btnSave.onClick {
                if (validateInput()) {
                    // validateInput returned true, which means selectedPharmacy is not null here.
                    val pharmacy = selectedPharmacy!!
                    medicineBean.value = quantity.toFloat()
                    medicineBean.pharmacy_id = pharmacy.id
                    medicineBean.pharmacy_name = pharmacy.name
                    medicineBean.price = pharmacy.price
                    medicineBean.factor = pharmacy.factor
                    medicineBean.starnum = pharmacy.starnum
                    medicineBean.starnum100 = pharmacy.starnum100
                    // The lack flags are cleared because validation has just confirmed that the
                    // chosen pharmacy's stock covers the quantity.
                    medicineBean.isLack = false
                    medicineBean.pharmacyLack = false

                    medicineBean.medicine_usage_must = pharmacy.medicine_usage_must
                    // Usage is copied only when the pharmacy requires it and this dialog asked for
                    // it. Otherwise every usage field is blanked so no earlier usage stays on the
                    // bean.
                    if (pharmacy.medicine_usage_must.isY() && requestUsage) {
                        medicineBean.usage_method = tvUsageMethod.text.toString().safeValue()
                        medicineBean.usage_time = tvUsageTime.text.toString().safeValue()
                        medicineBean.usage_frequency = tvUsageFrequency.text.toString().safeValue()
                        medicineBean.usage_dose = SafeValueUtils.toDouble(etUsageDosage.text.toString().safeValue()).toString()
                        medicineBean.usage_unit = tvUsageUnit.text.toString().safeValue()
                        medicineBean.usage_remarks = etUsageOther.text.toString().safeValue()
                        medicineBean.usage = medicineBean.usageStr // the form's row reads usage
                        medicineBean.usageErrorMsg = null
                    } else {
                        medicineBean.usage_method = ""
                        medicineBean.usage_time = ""
                        medicineBean.usage_frequency = ""
                        medicineBean.usage_dose = ""
                        medicineBean.usage_unit = ""
                        medicineBean.usage_remarks = ""
                        medicineBean.usage = ""
                        medicineBean.usageErrorMsg = null
                    }

                    onSave(medicineBean)
                    dismiss()
                }
            }
            // The link shows when either flag is set. When both are set, the detail page wins over
            // the usage instructions.
            val showView = medicineBean.show_detail.isY() || medicineBean.show_direction.isY()
            tvViewDetail.setVisible(showView)
            tvViewDetail.onClick {
                if (medicineBean.show_detail.isY()) {
                    IntentUtils.gotoActivity(activity, "medicine/detail", CheckMedicine.fromMedicine(medicineBean))
                } else if (medicineBean.show_direction.isY()) {
                    // 展示使用说明
                    MedicineExplainDecorator.actionStart(requireActivity(), medicineBean.id, "medicines")
                }
            }
            // Shows the quantity that show prepared, which is at least 1, before any pharmacy
            // clamping happens.
            edtInput.text = StringUtils.getFormatFloat(quantity)
            edtInput.onClick {
                showNumberInput()
            }
            rvPharmacy.adapter = getAdapter()
            rvPharmacy.addItemDecoration(SpacesItemDecoration(8.dip2px(), 2))

            // 处理药品用法用量数据
            ConfigUtils.safeGetUsageTag(netLifecycleObserver) {
                updateView(medicineBean)
                initUsageDialogs(it)
                requestPharmacyInfo()
            }
        }
        rlyUsageMethodArea.onClick {
            usageMethodDialog.show()
        }
        rlyUsageTimeArea.onClick {
            usageTimeDialog.show()
        }
        rlyUsageFrequency.onClick {
            usageFrequencyDialog.show()
        }
        tvUsageUnit.onClick {
            usageUnitDialog.show()
        }
        // Each dosage edit clears the dosage warning. The shared title is also reset only when a
        // unit is already chosen, because that title flags both dosage and unit.
        etUsageDosage.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(str: Editable?) {
                if (CheckUtils.isAvailable(tvUsageUnit.text.toString())) {
                    MarkRedUtils.resetNoWarn(tvGiveMedicineOnceTitle, vUsageDosageDivider)
                } else {
                    MarkRedUtils.resetNoWarn(null, vUsageDosageDivider)
                }
                if (str != null) {
                    val doubleStr = str.toString()
                    val posDot = doubleStr.indexOf(".")
                    val selectionStart = etUsageDosage.selectionStart
                    // This allows at most one digit after the dot. For "1.25", length 4 minus 2 is
                    // 2, which is greater than posDot 1, so the character just typed before the
                    // cursor is deleted. "1.2" gives 1, which is not greater, so it is kept.
                    if (posDot >= 0) {
                        if (doubleStr.length - 2 > posDot) {
                            // 表示小数点后 插入了两位以上
                            str.delete(selectionStart - 1, selectionStart)
                        }
                    }
                }
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

    }

    /**
     * Anchors the dialog to the bottom edge at full width, with height wrapping its content.
     */
    override fun setWindowLayout(window: Window) {
        super.setWindowLayout(window)
        window.setGravity(Gravity.BOTTOM)
        window.setBackgroundDrawable(ColorDrawable(ResourcesHelper.getColor(R.color.window_bg_theme)))
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 更新展示
     */
    private fun updateQuantity(quantity: Double) {
        // Every quantity change goes through clamping and a price refresh. For example, with stock
        // 5 an input of 8 becomes 5, and -1 becomes 0.
        this.quantity = clampQuantity(quantity)
        edtInput.text = StringUtils.getFormatFloat(this.quantity)
        updatePrice()
    }

    /**
     * 更新底部用法用量区域
     */
    private fun updateUsageArea() {
        // The area is visible only when a pharmacy is selected, requestUsage is set, and that
        // pharmacy's medicine_usage_must is Y. It is hidden in all other cases.
        if (selectedPharmacy != null && requestUsage) {
            val hasUsageArea = selectedPharmacy?.medicine_usage_must?.isY() ?: false
            llyUsageArea.setVisible(hasUsageArea)
            ConfigUtils.safeGetUsageTag(netLifecycleObserver) {
                // Saved usage is restored only when all five of method, time, frequency, dose and
                // unit are present. Otherwise the first method tag and the first frequency tag
                // become defaults and the other fields are cleared, remarks included.
                if (CheckUtils.isAvailable(medicineBean.usage_method) &&
                        CheckUtils.isAvailable(medicineBean.usage_time) &&
                        CheckUtils.isAvailable(medicineBean.usage_frequency) &&
                        CheckUtils.isAvailable(medicineBean.usage_dose) &&
                        CheckUtils.isAvailable(medicineBean.usage_unit)) {
                    // 有值的情况
                    tvUsageMethod.text = medicineBean.usage_method.safeValue()
                    tvUsageTime.text = medicineBean.usage_time.safeValue()
                    tvUsageFrequency.text = medicineBean.usage_frequency.safeValue()
                    etUsageDosage.setText(SafeValueUtils.toDouble(medicineBean.usage_dose.safeValue()).toString())
                    tvUsageUnit.text = medicineBean.usage_unit.safeValue()
                    etUsageOther.setText(medicineBean.usage_remarks.safeValue())
                } else {
                    val usageMethod = it.usages["UsageMethod"]?.toCollection(ArrayList()) ?: arrayListOf() // 用法
                    val usageFrequency = it.usages["UsageFrequency"]?.toCollection(ArrayList()) ?: arrayListOf() // 频率
                    val defaultMethod = if (usageMethod.isNotEmpty()) usageMethod[0].name else ""
                    val defaultFrequency = if (usageFrequency.isNotEmpty()) usageFrequency[0].name else ""
                    tvUsageMethod.text = defaultMethod
                    tvUsageTime.text = ""
                    tvUsageFrequency.text = defaultFrequency
                    etUsageDosage.text.clear()
                    tvUsageUnit.text = ""
                    etUsageOther.text.clear()
                }
            }
        } else {
            llyUsageArea.gone()
        }
    }

    /**
     * 更新价格总计
     */
    private fun updatePrice() {
        // The selected pharmacy's price is preferred over the bean's own price and is multiplied
        // by quantity with half-up rounding. For example, a price of "12.5" with quantity 3 gives
        // 37.5.
        val totalPrice = formatRoundHalfUp((selectedPharmacy?.price ?: medicineBean.price).safeToDouble() * quantity)
        val coloredPrice = StringUtils.changeColor("#EF5353", totalPrice)
        // Html.fromHtml renders the colour markup that changeColor wrapped around the total.
        sumPrice.text = Html.fromHtml("共计 " + coloredPrice + "元")
    }

    /**
     * The starting quantity is at least 1. A bean value of 0 starts at 1, and 2.5 stays 2.5 until
     * validation rejects fractions.
     */
    fun show(manager: FragmentManager, medicineVO: MedicineBean, onSave: (MedicineBean) -> Unit) {
        this.quantity = maxOf(1.toDouble(), medicineVO.value.toDouble())
        this.medicineBean = medicineVO
        this.onSave = onSave
        pharmacyId = medicineVO.pharmacy_id
        // Stores all inputs before the fragment is attached, because onSafeViewCreated depends on
        // medicineBean already being set.
        super.show<com.kw13.lib.base.BaseDialogFragment>(manager)
    }

    // 红色提示空的参数项
    private fun markRedEmptyFields() {
        // Dosage and unit share one title but have separate dividers, so either one being empty
        // marks the title red.
        val usageTimeValue = tvUsageTime.text.toString().safeValue()
        val usageDosageValue = etUsageDosage.text.toString().safeValue()
        val usageUnitValue = tvUsageUnit.text.toString().safeValue()
        if (!CheckUtils.isAvailable(usageTimeValue)) {
            MarkRedUtils.markRed(tvUsageTimeTitle, vUsageTimeDivider)
        }
        if (!CheckUtils.isAvailable(usageDosageValue)) {
            MarkRedUtils.markRed(tvGiveMedicineOnceTitle, vUsageDosageDivider)
        }
        if (!CheckUtils.isAvailable(usageUnitValue)) {
            MarkRedUtils.markRed(tvGiveMedicineOnceTitle, vUsageUnitDivider)
        }
    }

    /**
     * 初始化对应的用法用量弹框
     */
    private fun initUsageDialogs(it: GetUsageTag) {
        // Builds all usage pickers from the tag map. A missing key gives an empty list instead of
        // failing.
        timeInputDialog = MedicineTimeInputDialog(requireActivity())
        timeInputDialog.listener = object : MedicineTimeInputDialog.OnConfirmListener {
            override fun onConfirm(content: String) {
                tvUsageTime.text = content.safeValue()
                MarkRedUtils.resetNoWarn(tvUsageTimeTitle, vUsageTimeDivider)
            }
        }
        val usageMethod = it.usages["UsageMethod"]?.toCollection(ArrayList()) ?: arrayListOf() // 用法
        val usageTime = it.usages["UsingTime"]?.toCollection(ArrayList()) ?: arrayListOf() // 时间段
        // Int.MIN_VALUE is the marker for the appended "other" entry. The time picker checks it
        // and opens the free-text input instead of writing the tag name.
        usageTime.add(CommentTag().apply { id = Int.MIN_VALUE; name = getString(R.string.other) }) // 其他
        val usageFrequency = it.usages["UsageFrequency"]?.toCollection(ArrayList()) ?: arrayListOf() // 频率
        val usageUnit = it.usages["UsageUnit"]?.toCollection(ArrayList()) ?: arrayListOf() // 单位
        usageMethodDialog = MedicineUsageMethodDialog.create(requireContext(), usageMethod, object : BottomItemDialog.OnItemClickListener {
            override fun onItemClick(item: DialogItem) {
                tvUsageMethod.text = (item as CommentTag).name
            }
        })
        usageTimeDialog = MedicineTimeDialog.create(requireContext(), usageTime, object : BottomItemDialog.OnItemClickListener {
            override fun onItemClick(item: DialogItem) {
                val tag = item as CommentTag
                // 自定义时间项，弹出输入框
                if (tag.id == Int.MIN_VALUE) {
                    timeInputDialog.show()
                } else {
                    tvUsageTime.text = tag.name
                    MarkRedUtils.resetNoWarn(tvUsageTimeTitle, vUsageTimeDivider)
                }
            }
        })
        usageFrequencyDialog = MedicineUsageFrequencyDialog.create(requireContext(), usageFrequency, object : BottomItemDialog.OnItemClickListener {
            override fun onItemClick(item: DialogItem) {
                tvUsageFrequency.text = (item as CommentTag).name
            }
        })
        usageUnitDialog = MedicineUsageUnitDialog.create(requireContext(), usageUnit, object : BottomItemDialog.OnItemClickListener {
            override fun onItemClick(item: DialogItem) {
                tvUsageUnit.text = (item as CommentTag).name
                // Picking a unit clears the unit warning. The shared title is reset only if a
                // dosage is already entered, mirroring the dosage watcher.
                if (CheckUtils.isAvailable(etUsageDosage.text.toString())) {
                    MarkRedUtils.resetNoWarn(tvGiveMedicineOnceTitle, vUsageUnitDivider)
                } else {
                    MarkRedUtils.resetNoWarn(null, vUsageUnitDivider)
                }
            }
        })
    }

    private fun showNumberInput() {
        // Opens a numeric keypad titled with the medicine's unit, or "剂" when the unit is null.
        val fragment = NumberKeyBoardDialog(titleLayoutRes = R.layout.layout_input_title_simple,
                accuracy = 3,
                titleInit = {
                    it.findViewById<TextView>(R.id.tvPrefix).text = "共"
                    it.findViewById<TextView>(R.id.tvUnit).text = medicineBean.unit ?: "剂"
                }).also { dialog ->
            dialog.confirmCallback = confirm@{
                // An over-stock value shows a toast and leaves the keypad open. When no pharmacy
                // is selected, exceedsStock is false and updateQuantity only floors the value at
                // 0.
                if (exceedsStock(it.safeToDouble())) {
                    ToastUtils.show("输入数量超过库存限制")
                    return@confirm
                }
                updateQuantity(quantity = it.safeToDouble())
                dialog.dismiss()
            }
        }
        fragment.show<com.kw13.lib.base.BaseDialogFragment>(requireActivity().supportFragmentManager)
    }

    /**
     * 网络请求获取药房信息
     */
    private fun fetchMedicineInfo(): Observable<MedicineDetailInfo> {
        // The cast requires the host activity to be a BusinessActivity, because the request goes
        // through its net transformer.
        return DoctorHttp.api().getMedicineInfo(medicineBean.id).compose((activity as BusinessActivity).netTransformer())
    }

    /**
     * 请求药房相关信息
     * 更新药品具体价格详情
     * 更新选中药房
     */
    private fun requestPharmacyInfo() {
        // The showing check is repeated inside each callback because the dialog can be closed
        // while the request is still running.
        if (!isShowing) return
        progressBar?.show()
        fetchMedicineInfo().subscribe(simpleNetAction {
            onSuccess {
                if (!isShowing) return@onSuccess
                progressBar?.gone()
                // The response is a MedicineDetailInfo, so updateView takes the branch that picks
                // a pharmacy, and updateUsageArea then sees that choice.
                updateView(it)
                updateUsageArea()
            }
            onError {
                if (!isShowing) return@onError
                progressBar?.gone()
            }
        })
    }

    /**
     *更新基础信息
     */
    private fun updateView(medicineBean: MedicineBean) {
        // Called twice: first with the edited bean, which draws only the text fields, and then
        // with the fetched detail, which also loads the image and the pharmacy list.
        tvName.text = medicineBean.name
        tvStandard.text = medicineBean.standard.safeValue()
        tvEnterprise.text = medicineBean.merchant.safeValue()
        if (medicineBean is MedicineDetailInfo) {
            ImageViewAttrAdapter.loadRoundImage(ivImg, medicineBean.image,
                    ContextCompat.getDrawable(ivImg.context, R.drawable.img_medicine_default),
                    DisplayUtils.dip2px(context, 3).toFloat())

            val pId = pharmacyId
            // The pharmacy with a matching id is selected if it exists, and no match leaves
            // selectedPharmacy null. With no pharmacyId, the first list entry is taken.
            selectedPharmacy = if (pId != null) medicineBean.pharmacyList.firstOrNull { it.id == pId } else medicineBean.pharmacyList[0]
            getAdapter().setData(medicineBean.pharmacyList)
            getAdapter().notifyDataSetChanged()
        }
        // Re-applying the quantity after a pharmacy is chosen re-clamps it to that pharmacy's
        // stock and recomputes the price. A quantity of 0 or less is left as it is.
        if (this.quantity > 0) {
            updateQuantity(this.quantity)
        }
    }


    /**
     * 加载药房信息适配器
     */
    private fun getAdapter(): UniversalRVAdapter<MedicinePharmacy> {
        // The adapter is built only once, and later calls just reuse it for setData and refreshes.
        if (!::pharmacyAdapter.isInitialized) {
            pharmacyAdapter = object : UniversalRVAdapter<MedicinePharmacy>(activity, R.layout.item_medicine_pharmacy) {
                override fun onBindViewHolder(holder: UniversalRVVH, item: MedicinePharmacy, position: Int) {
                    val itemView = holder.itemView
                    itemView.findViewById<TextView>(R.id.tvPharmacyName).text = item.name.safeValue()
                    // starnum100 is capped at 99, then split into tens and units. For 47, four
                    // stars show with "+7". For 150, the cap gives 9 stars and "+9". For 5, the
                    // stars are hidden and "+5" shows, and 0 hides the whole holder.
                    val ratingCount = SafeValueUtils.toInt(item.starnum100) //星数
                    val ratingNum = if (ratingCount < 100) ratingCount else 99
                    val rbRating = holder.getView(R.id.rb_rating) as MaterialRatingBar

                    (holder.getView(R.id.lly_point_holder) as LinearLayout).setVisible(ratingNum > 0)
                    if (ratingNum > 0) {
                        val rbNum = ratingNum / 10 //动画星星数
                        val tvStartNum = ratingNum % 10 // +整数

                        if (rbNum > 0) {
                            rbRating.setVisible(true)
                            rbRating.numStars = rbNum
                            rbRating.rating = rbNum.toFloat()
                        } else {
                            rbRating.setVisible(false)
                        }
                        val tvStartCount = holder.getView(R.id.tv_start_count) as TextView
                        tvStartCount.text = "+$tvStartNum"
                        tvStartCount.setVisible(tvStartNum > 0)
                    }
                    itemView.findViewById<TextView>(R.id.tvPrice).text = "¥ ${formatRoundHalfUp(item.price.safeToDouble())}"
                    itemView.findViewById<TextView>(R.id.tvStockShow).text = "剩余：${item.stock ?: "不限"}"
                    // The highlight comes from equality with selectedPharmacy, so a full
                    // notifyDataSetChanged is needed after the selection changes.
                    if (selectedPharmacy == item) {
                        itemView.setBackgroundResource(R.drawable.bg_medicine_pharmacy_select)
                    } else {
                        itemView.background = null
                    }

                    holder.setOnClickListener {
                        onPharmacyClick(item, this, it)
                    }
                }
            }
        }
        return pharmacyAdapter
    }

    private fun onPharmacyClick(data: MedicinePharmacy,
                                adapter: UniversalRVAdapter<MedicinePharmacy>,
                                view: View) {
        // A pharmacy can be picked only if its stock covers the current quantity. For example,
        // with quantity 3 and stock 2, only a toast is shown and nothing changes.
        if (data.safeStock >= quantity) {
            selectedPharmacy = data
            updatePrice()
            adapter.notifyDataSetChanged()
            // 修改之后需要重新设置底部参数
            updateUsageArea()
        } else ToastUtils.show("该药房库存不够")
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns false. The
     * later checks rely on a pharmacy having been selected.
     */
    private fun validateInput(): Boolean {
        if (quantity <= 0) {
            ToastUtils.show("请选择数量")
            return false
        }

        // Fractions are rejected even though the keypad accepts them. For 2.5, 2.5 % 1 is 0.5, so
        // the save is refused.
        if (quantity % 1 != 0.toDouble()) {
            ToastUtils.show("请输入整数")
            return false
        }

        if (selectedPharmacy == null) {
            ToastUtils.show("请选择药房")
            return false
        }

        if (exceedsStock(quantity)) {
            ToastUtils.show("所选数量超过库存限制")
            return false
        }

        // All empty usage fields are highlighted, but the toast shows only the first problem, in
        // the order time, then dosage, then unit.
        if (selectedPharmacy!!.medicine_usage_must.isY() && requestUsage) {
            markRedEmptyFields()
            // 判断是否有空，且小于等于100
            val usageTimeValue = tvUsageTime.text.toString().safeValue()
            val usageDosageValue = etUsageDosage.text.toString().safeValue()
            val usageUnitValue = tvUsageUnit.text.toString().safeValue()
            var msgToast = ""
            if (!CheckUtils.isAvailable(usageTimeValue)) {
                msgToast = "请选择用药时间"
            }
            if (!CheckUtils.isAvailable(usageDosageValue)) {
                if (!CheckUtils.isAvailable(msgToast)) msgToast = "请填写单次药量"
            } else {
                // The dosage must be greater than 0 and at most 100. So 0 and 100.5 are refused
                // and 100 is accepted.
                if ((SafeValueUtils.toDouble(usageDosageValue) > 100 || SafeValueUtils.toDouble(usageDosageValue) <= 0) && !CheckUtils.isAvailable(msgToast)) {
                    msgToast = "单次药量不能等于0且不能超过100,请重新修改"
                }
            }
            if (!CheckUtils.isAvailable(usageUnitValue) && !CheckUtils.isAvailable(msgToast)) {
                msgToast = "请选择单位"
            }
            if (CheckUtils.isAvailable(msgToast)) {
                ToastUtils.show(msgToast)
                return false
            }
        }
        return true
    }

    private fun exceedsStock(choosed: Double): Boolean {
        // Returns false whenever no pharmacy is selected, so quantity limits apply only after a
        // selection.
        return selectedPharmacy != null && selectedPharmacy!!.safeStock < choosed
    }

    /**
     * 增加数目
     */
    private fun increaseQuantity(view: View) {
        // Stepping up is refused once the next unit would pass the selected pharmacy's stock.
        if (exceedsStock(quantity + 1)) {
            ToastUtils.show("已达到库存最大值，无法增加")
            return
        }
        updateQuantity(quantity + 1)
    }

    private fun clampQuantity(anyQuantity: Double): Double {
        // Floors the value at 0 and, once a pharmacy is selected, caps it at that pharmacy's
        // safeStock.
        var result = maxOf(0.toDouble(), anyQuantity)
        //已有选中值
        selectedPharmacy?.let {
            result = minOf(it.safeStock, result)
        }
        return result
    }

    /**
     * 减少数目
     */
    private fun decreaseQuantity(view: View) {
        // There is no lower bound check here. Going down from 1 gives 0, which clamping keeps, and
        // validateInput then blocks saving.
        updateQuantity(quantity - 1)
    }
}
