/*
 * Drives the screen where medicines are picked and returned to the caller, as a subclass of the
 * generic add-medicines decorator. It supplies the group and recent-medicine requests, the list
 * adapter, the edit dialog and the search entry. Confirming runs a chain of callbacks: recompute
 * prices, check stock and usage, save the recent list, confirm pharmacies, then finish with the
 * selection. requestUsage is read from the launch bundle and decides whether usage is checked and
 * shown.
 */
package com.kw13.app.decorators.prescription.choose

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.app.BaseActivity
import com.zenlenix.utils.ResourcesHelper
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.ObjectUtils
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PharmacyHelp
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.IMedicineData
import com.kw13.app.decorators.prescription.online.MedicineData
import com.kw13.app.extensions.intentOf
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.MedicineBean
import com.kw13.app.model.request.SaveRecentMedicinesBean
import com.kw13.app.model.response.MedicinesGroup
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.utils.IntentUtils
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import rx.Observable

class AddMedicinesDecorator : AbstractAddMedicinesDecorator<MedicineBean, MedicinesGroup>() {
    /**
     * Reassigned from the launch bundle in onViewCreated; a missing bundle or key leaves it true.
     */
    var requestUsage = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before super.onViewCreated so overrides called during the base setup already
        // see the bundle value rather than the default.
        requestUsage = bundleArgs?.getBoolean(requestUsageKey) ?: true
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("成药")
        view.findViewById<TextView>(R.id.cpm_title_class_show).setVisible(false)
        view.findViewById<TextView>(R.id.title_class_show).setVisible(true)
        view.findViewById<TextView>(R.id.title_class_show).isSelected = true
    }

    override fun createSelectMedicinesDialog(decorated: BusinessActivity): MedicineListDialog {
        return MedicineListDialog(this)
    }

    override fun getGroupObserver(page: Int): Observable<List<MedicinesGroup>> {
        // Only the first page goes through the cache API; later pages always hit the network.
        return (if (page == 1) DoctorHttp.cacheApi() else DoctorHttp.api()).getMedicines(page)
                .compose(decorated.netTransformer())
    }

    override fun getRecentObserver(): Observable<MedicinesGroup>? {
        return DoctorHttp.api().getRecentMedicines("Medicine")
                .compose(decorated.netTransformer())
    }

    /**
     * Each step runs inside the previous step's callback, so the result is set only after every
     * check and request has completed. The method returns false at once and does not wait for
     * them.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        PharmacyHelp.caculateMedcinePrice(this, selectMedicines, true) {
            chooseAdapter.notifyDataSetChanged()
            if (!PrescribeHelper.checkMedicineStock(activity as BusinessActivity,
                            selectMedicines) || (requestUsage && !PrescribeHelper.checkUsageErrorMedicines(activity as BusinessActivity, selectMedicines))) {
                return@caculateMedcinePrice
            }
            saveRecentMedicines {
                MultiPharmacyConfirmHelper(activity, selectMedicines).checkMultiPharmacy {
                    val data: IMedicineData<MedicineBean> = MedicineData()
                    data.medicines.addAll(selectMedicines)
                    // The total comes from the multi-pharmacy helper's callback value rather than
                    // being summed here.
                    data.sumPrice = it.medicinePrice
                    activity.setResult(Activity.RESULT_OK, intentOf("data" to data))
                    activity.finish()
                }
            }
        }

        return false
    }

    override fun createSelectAdapter(activity: BaseActivity): BaseMedicineAdapter<MedicineBean> {
        return MedicineAdapter(activity, R.layout.item_medicine_cpms_choose, true, requestUsage)
    }

    /**
     * Items out of stock cannot be edited. The dialog works on a deep copy, so the listed item is
     * not changed until onMedicineEdit receives the edited copy.
     */
    override fun showEditDialog(it: MedicineBean) {
        if(it.isLack){
            ToastUtils.show("暂无库存，请重新选药")
            return
        }
        val data = ObjectUtils.deepClone(it)
        MedicineEditDialogF(requestUsage).show(activity.supportFragmentManager,
                data) { item ->
            data.dose = item.value.toInt()
            onMedicineEdit(data)
        }
    }

    override fun gotoSearch() {
        SearchMedicineDecorator.start(activity, "slicesVOs", requestUsage, DoctorConstants.RequestCode.RQUEST_SEARCH)
    }

    /**
     * With an empty selection it skips the request and calls onDone at once. Otherwise onDone runs
     * from the request's onFinish, after the loading indicator is hidden.
     */
    private fun saveRecentMedicines(onDone: () -> Unit) {
        if (selectMedicines.isNotEmpty()) {
            val bean = SaveRecentMedicinesBean("Medicine",
                    selectMedicines.map { it.id.toString() })

            DoctorHttp.api().saveRecentMedicines(bean)
                    .compose(decorated.netTransformer())
                    .doOnSubscribe { showLoading() }
                    .subscribe(simpleNetAction {
                        onFinish {
                            hideLoading()
                            onDone.invoke()
                        }
                    })
        } else {
            onDone.invoke()
        }
    }


    /**
     * Dialog for browsing a medicine group page by page; its adapter shows neither the delete icon
     * nor the usage lines.
     */
    class MedicineListDialog(val decorator: BaseDecorator) : BaseMedicinesDialog2<MedicinesGroup,
            MedicineBean>(decorator) {

        override fun createMedicinesAdapter(context: Context): BaseMedicineAdapter<MedicineBean> {
            return MedicineAdapter(context, R.layout.item_medicine_cpms, false, false)
        }

        override fun getMedicineObserver(group: String, page: Int): Observable<List<MedicineBean>> = DoctorHttp.api()
                .getMedicines(group, page).compose(decorator.netTransformer())

        override fun getRequestId(): String {
            // The group identity is URI-encoded so that characters like "/" cannot split the path.
            return "/api/doctor/prescription/v2/class/${Uri.encode(mGroup.classIdentity)}/medicines"
        }
    }

    /**
     * showDelete switches between the selected-list layout, which shows the pharmacy name and a
     * delete icon, and the browse layout, which shows the merchant. requestUsage gates the usage
     * and usage-error lines.
     */
    class MedicineAdapter(ctx: Context, layoutRes: Int, val showDelete: Boolean, val requestUsage:
    Boolean) : BaseMedicineAdapter<MedicineBean>(ctx, layoutRes) {
        override fun onBindViewHolder(holder: UniversalRVVH, item: MedicineBean, position: Int) {
            val name = "${item.name} ${item.standard.safe()}"
            val spannable = SpannableString(name)

            // Only the standard, from the end of the name to the end of the string, is sized at
            // 14sp; the name keeps the layout's size.
            spannable.setSpan(AbsoluteSizeSpan(14, true), item.name?.length ?: 0, name.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            holder.setText(R.id.name_show, spannable)
            holder.setVisible(R.id.ic_delete, showDelete)

            if (showDelete) {
                holder.setText(R.id.company_show, item.pharmacy_name.safe())
            } else {
                holder.setText(R.id.company_show, item.merchant.safe())
            }

            // A dose of 3 gives "x3" after the price; a dose of 0 or less adds nothing.
            val number = if (item.dose > 0) "x" + item.dose else ""
            holder.setText(R.id.price_show, "¥" + SafeValueUtils.getString(item.roundPrice) + number)

            val pointLl = holder.getView<LinearLayout>(R.id.lly_point_holder)
            // starnum100 is read as a count of tenths of a star, capped at 99. For example 57
            // gives 5 full stars plus "+7", 120 becomes 99 and gives 9 stars plus "+9", and 8
            // hides the bar but shows "+8".
            var point = SafeValueUtils.toInt(item.starnum100)

            if (point >= 100) {
                point = 99
            }

            pointLl.setVisible(point > 0)

            // When point is 0 the block is skipped, so the rating views keep whatever state the
            // recycled holder had; only the container is hidden.
            if (point.safeValue() > 0) {
                val ratingBar = holder.getView<MaterialRatingBar>(R.id.rb_rating)
                val star = point / 10
                val star10 = point % 10

                if (star > 0) {
                    ratingBar.setVisible(true)
                    ratingBar.numStars = star
                    ratingBar.rating = star.toFloat()
                } else {
                    ratingBar.setVisible(false)
                }
                holder.getView<TextView>(R.id.tv_start_count).apply {
                    text = "+${star10}"
                    setVisible(star10 > 0)
                }
            }

            holder.getView<TextView?>(R.id.tv_lack_show)?.apply {
                // Out of stock takes precedence over a pharmacy change. It is shown in red, while
                // the change mark uses the theme color.
                val text = if (item.isLack) "(缺)" else if (item.pharmacyLack) "(换)" else ""
                setText(text)
                setTextColor(ResourcesHelper.getColor(if (item.isLack) R.color.text_red else R.color.text_theme))
                setVisible(text.isNotNullOrEmpty())
            }

            // The usage line joins whichever of method, time, frequency, dose and remarks are
            // present, separated by "，". The dose part needs both usage_dose and usage_unit.
            val usgStr = StringBuilder()
            if (CheckUtils.isAvailable(item.usage_method)) {
                usgStr.append(item.usage_method)
            }
            if (CheckUtils.isAvailable(item.usage_time)) {
                if (usgStr.isNotEmpty()) usgStr.append("，")
                usgStr.append(item.usage_time)
            }

            if (CheckUtils.isAvailable(item.usage_frequency)) {
                if (usgStr.isNotEmpty()) usgStr.append("，")
                usgStr.append(item.usage_frequency)
            }

            if (CheckUtils.isAvailable(item.usage_dose) && CheckUtils.isAvailable(item.usage_unit)) {
                if (usgStr.isNotEmpty()) usgStr.append("，")
                usgStr.append("一次${item.usage_dose}${item.usage_unit}")
            }

            if (CheckUtils.isAvailable(item.usage_remarks)) {
                if (usgStr.isNotEmpty()) usgStr.append("，")
                usgStr.append(item.usage_remarks)
            }
            holder.getView<TextView?>(R.id.tvUsage)?.apply {
                // The line is hidden unless usage is requested, the medicine is flagged as needing
                // usage and at least one part was found. The text is still set either way.
                setVisible(requestUsage && item.medicine_usage_must.isY() && usgStr.isNotEmpty())
                text = usgStr.toString()
            }

            holder.getView<TextView?>(R.id.tvUsageError)?.apply {
                setVisible(requestUsage && item.medicine_usage_must.isY() && CheckUtils.isAvailable(item.usageErrors))
                text = item.usageErrors
            }
        }
    }

    companion object {
        const val requestUsageKey = "requestUsage"
        /**
         * Packs the medicine data and the usage flag under the same keys that onViewCreated and
         * the base class read back.
         */
        fun start(context: Context, data: MedicineData, requestUsage: Boolean, requestCode: Int) {
            IntentUtils.gotoActivityForResult(context, "prescribe/online/edit/medicine", requestCode, bundleOf("data" to data, requestUsageKey to requestUsage))
        }
    }
}
