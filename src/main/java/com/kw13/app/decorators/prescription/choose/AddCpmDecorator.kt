/*
 * Runs a screen for picking CpmBean items on top of AbstractAddMedicinesDecorator. The base class
 * drives the flow, and this class supplies the list adapter, the group request, search navigation,
 * the per-group item dialog and the edit dialog. Groups come from getGroupObserver and a group's
 * items load page by page through CpmListDialog. Edits are made on a deep copy and applied through
 * onMedicineEdit. The menu action packs selectMedicines into CpmsData and returns it under the
 * "data" key, the same key start uses to pass data in.
 */
package com.kw13.app.decorators.prescription.choose

import android.app.Activity
import android.content.Context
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
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.ObjectUtils
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.online.CpmsData
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.intentOf
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.bean.CpmBean
import com.kw13.app.model.response.CpmGroup
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.utils.IntentUtils
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import rx.Observable

class AddCpmDecorator : AbstractAddMedicinesDecorator<CpmBean, CpmGroup>() {

    override fun createSelectAdapter(activity: BaseActivity): BaseMedicineAdapter<CpmBean> {
        // Passing true shows the delete icon on each selected row; CpmListDialog builds the same
        // adapter with false, so the delete icon is hidden there.
        return MedicineAdapter(activity, R.layout.item_medicine_cpms_choose, true)
    }

    /**
     * Page 1 is read through cacheApi and later pages through api, and both hit the same cpms
     * request. The cast means decorated must be a BusinessActivity.
     */
    override fun getGroupObserver(page: Int): Observable<List<CpmGroup>> =
        (if (page == 1) DoctorHttp.cacheApi() else DoctorHttp.api())
            .cpms
            .compose((decorated as BusinessActivity).netTransformer())

    override fun gotoSearch() {
        SearchMedicineDecorator.start(activity, "cpms", false, DoctorConstants.RequestCode.RQUEST_SEARCH)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {

        // The result is set and the screen finishes only when check() passes; otherwise the screen
        // stays open.
        if (check()) {
            val data = CpmsData().also {
                it.medicines.addAll(selectMedicines)
            }
            activity.setResult(Activity.RESULT_OK, intentOf("data" to data))
            activity.finish()
        }

        // The base class decides the return value, whether or not the screen just finished.
        return super.onMenuItemClick(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("养生方")

        // 设置空页面的提示
        view.findViewById<TextView>(R.id.empty_show).apply {
            text = "您还没有添加养生方"
        }

        // 隐藏单价 tips 显示
        view.findViewById<TextView>(R.id.medicinePriceTip).apply {
            gone()
        }

        // 隐藏分类标题按钮
        view.findViewById<TextView>(R.id.title_class_show).apply {
            setVisible(false)
        }

        // 显示养生方分类
        view.findViewById<TextView>(R.id.cpm_title_class_show).apply {
            setVisible(true)
        }
    }

    override fun createSelectMedicinesDialog(decorated: BusinessActivity): CpmListDialog {
        return CpmListDialog(this)
    }


    /**
     * This type has no recently used group, so null is returned.
     */
    override fun getRecentObserver(): Observable<CpmGroup>? = null

    override fun showEditDialog(it: CpmBean) {
        // The dialog gets a deep clone, so edits do not touch the listed item until the callback
        // hands the edited copy to onMedicineEdit.
        editDialog.show(
            activity.supportFragmentManager,
            ObjectUtils.deepClone(it)
        ) {
            onMedicineEdit(it)
        }
    }


    /**
     * One dialog instance is created with the decorator and reused for every edit.
     */
    private val editDialog = MedicineEditDialogFragment2.newInstance<CpmBean>()


    class MedicineAdapter(ctx: Context, layoutRes: Int, val showDelete: Boolean) :
        BaseMedicineAdapter<CpmBean>(
            ctx, layoutRes
        ) {
        override fun onBindViewHolder(holder: UniversalRVVH, item: CpmBean, position: Int) {
            holder.setVisible(R.id.ic_delete, showDelete)

            // For name "A" and standard "10g" the text is "A 10g" and the span covers indices 1 to
            // 5, so the space and the standard are drawn at 14dp. With a null name the span starts
            // at 0 and covers the whole text.
            val cpmsNameStandardStr = item.name + " " + SafeValueUtils.getString(item.standard)
            val spanStr = SpannableString(cpmsNameStandardStr)

            val absoluteSpan = AbsoluteSizeSpan(14, true)
            spanStr.setSpan(
                absoluteSpan,
                item.name?.length ?: 0,
                cpmsNameStandardStr.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            holder.setText(R.id.medicine_show, spanStr)
            // An available dose is appended after the price, for example "¥12.5x2"; otherwise only
            // the price is shown.
            val doseString = if (CheckUtils.isAvailable(item.dose)) "x${item.dose}" else ""
            holder.setText(R.id.medicine_price,
                "¥${SafeValueUtils.getString(item.getRoundPrice())}$doseString")
            holder.setText(R.id.company_show, item.function.safe())
            val starnum =
                holder.getView<LinearLayout>(R.id.lly_point_holder)
            // 星级数值上限为 99
            var num = SafeValueUtils.toInt(item.starnum100)
            if (num >= 100) {
                num = 99
            }
            // A value of zero or below hides the whole star holder.
            val pointsVisible = num > 0
            starnum.setVisible(pointsVisible)
            if (pointsVisible) {
                val ratingBar: MaterialRatingBar = holder.getView(R.id.rb_rating)
                val numStars = num / 10
                val points = num % 10

                // Below 10, for example 8, the rating bar is hidden and only "+8" shows.
                if (numStars > 0) {
                    ratingBar.setVisible(true)
                    ratingBar.numStars = numStars
                    ratingBar.rating = numStars.toFloat()
                } else {
                    ratingBar.setVisible(false)
                }

                val orderTextView = holder.getView<TextView>(R.id.tv_start_count)
                orderTextView.text = "+$points"
                orderTextView.setVisible(points > 0)
            }

            // The view is looked up null-safely, so the lack marker is only toggled when the row's
            // layout contains it.
            holder.getView<View>(R.id.tv_lack_show)?.let {
                ViewUtils.setVisible(it, item.isLack)
            }
        }
    }

    class CpmListDialog(val decorated: BaseDecorator) : BaseMedicinesDialog2<CpmGroup, CpmBean>(decorated) {
        override fun createMedicinesAdapter(context: Context): BaseMedicineAdapter<CpmBean> {
            return MedicineAdapter(context, R.layout.item_medicine_cpms, false)
        }

        override fun getRequestId(): String {
            // The id is built from the current group's classIdentity, so mGroup must be set before
            // this is called.
            return "/api/doctor/prescription/v2/type/${mGroup.classIdentity}/cpms"
        }

        /**
         * Item pages always come from the network client, never from the cache.
         */
        override fun getMedicineObserver(group: String, page: Int): Observable<List<CpmBean>> {
            return DoctorHttp.api()
                .getCpms(group, page)
                .compose(decorated.netTransformer())
        }

    }

    companion object {

        /**
         * Opens the edit route for a result and passes the current CpmsData under "data", the same
         * key onMenuItemClick uses to send the result back.
         */
        fun start(context: Context, data: CpmsData, requestCode: Int) {
            IntentUtils.gotoActivityForResult(
                context,
                "prescribe/online/edit/cpms",
                requestCode,
                bundleOf("data" to data)
            )
        }

    }
}
