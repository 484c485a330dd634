/*
 * Screen for editing the subsidiary materials chosen for a prescription. It reads a manufacture
 * id, a pharmacy id and the current selection from its arguments and hands them to AuDelegate,
 * which loads and displays the tags. Tapping a menu item returns the delegate's checked set to the
 * caller. actionStart opens this screen for a result, using the same bundle keys that
 * onViewCreated reads.
 */
package com.kw13.app.decorators.prescription

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.kw13.app.R
import com.kw13.app.model.bean.SubsidiaryMaterials
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils

class AuEditTagDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.IMenuDecorator {
    private lateinit var rootView: ViewGroup
    /**
     * Both ids stay at -1 when the argument is missing and are passed to the tag request
     * unchanged.
     */
    private var manufactureId = -1
    private var pharmacyId = -1
    private lateinit var tagDelegate: AuDelegate

    override fun getLayoutId(): Int = R.layout.activity_au_edit_tag

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("编辑辅料")
        rootView = view as ViewGroup
        // tagDelegate is created only when arguments exist, and onMenuItemClick reads it
        // unconditionally.
        bundleArgs?.let {
            manufactureId = it.getInt("manufacture_id", -1)
            pharmacyId = it.getInt("SLICE_PHARMACY_ID", -1)
            val initData = it.getParcelableArrayList<SubsidiaryMaterials>("data")
            // Only ids are passed on, so the checked objects the screen returns come from the
            // freshly loaded response, not from the caller's copies.
            val initIds = initData?.map { it.id }
            tagDelegate = AuDelegate(this@AuEditTagDecorator, manufactureId, pharmacyId, initIds)
            tagDelegate.init(rootView)
        }
    }

    override fun inflateMenu(toolbar: Toolbar?) {
        toolbar?.inflateMenu(R.menu.menu_save)
    }

    /**
     * Any menu item saves. The checked set is returned under "data" with RESULT_OK, and the result
     * is set before finish. Before the tags have loaded, or after their load failed, the result is
     * RESULT_CANCELED, so the caller keeps its chosen materials.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val data = Intent()
        // The result keeps the set's insertion order: preselected items come first, in response
        // order, followed by items checked later in click order.
        data.putParcelableArrayListExtra("data", ArrayList(tagDelegate.checkedList))
        activity.setResult(if (tagDelegate.loaded) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
        activity.finish()
        return true
    }

    companion object {
        fun actionStart(ctx: Context, requestCode: Int, mid: Int, pid: Int, selectData: List<SubsidiaryMaterials>) {
            // The bundle keys must match those read in onViewCreated, and the selection is copied
            // into an ArrayList to be stored as a parcelable list.
            IntentUtils.gotoActivityForResult(ctx, "prescribe/online/edit/subsidiarymaterials", requestCode, bundleOf("manufacture_id" to mid, "SLICE_PHARMACY_ID" to pid, "data" to ArrayList(selectData)))
        }
    }
}
