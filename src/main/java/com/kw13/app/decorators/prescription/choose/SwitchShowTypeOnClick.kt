/*
 * Click handler for the show-type popup: it closes the window, switches the selected-list layout,
 * saves the choice and then runs the callback.
 */
package com.kw13.app.decorators.prescription.choose

import android.widget.PopupWindow
import android.widget.TextView
import com.zenlenix.utils.PreferencesUtils2
import com.kw13.app.DoctorApp

internal class SwitchShowTypeOnClick(
    private val window: PopupWindow,
    private val decorator: HerbsDefaultSelectorDecorator,
    private val callback: () -> Unit
) : Function1<TextView, Unit> {
    override operator fun invoke(p1: TextView) = onShowTypeSelected()

    private fun onShowTypeSelected() {
        window.dismiss()
        // The adapter's current type decides both the layout passed to updateRecyclerLayoutManager
        // and the Boolean stored under SP_isSingleShowType.
        val isMultiple = decorator.selectedListAdapter.currentShowType == "multiple"

        decorator.notifyFocusInputAfterRenderShowList()
        decorator.updateRecyclerLayoutManager(isMultiple)
        PreferencesUtils2.getSp(DoctorApp.getInstance(), PreferencesUtils2.CACHE_NAME).putBoolean("SP_isSingleShowType", isMultiple)
        callback()
    }

}
