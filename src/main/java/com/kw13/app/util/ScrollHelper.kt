/*
 * Scrolls a view into position and can then open the soft keyboard on an EditText. The overload
 * without a container does not scroll anything: it posts the view's window Y, as a string, on the
 * RxBus tag "online_scroll_to". The ScrollView and NestedScrollView overloads compute the target
 * themselves: the view's window Y minus the container's window Y gives its offset in the visible
 * area, and adding scrollY turns that into a content offset. The show-input variants request the
 * scroll first, then post the keyboard 100 ms later on the EditText.
 */
package com.kw13.app.util

import android.view.View
import android.widget.EditText
import android.widget.ScrollView

import androidx.core.widget.NestedScrollView

import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.SoftInputUtils
import com.hwangjr.rxbus.RxBus
import com.kw13.app.extensions.dip2px

object ScrollHelper {

    /**延迟显示键盘*/
    fun notifyScrollAndShowInput(edtInput: EditText) {
        notifyScrollTo(edtInput)
        // The keyboard is shown only after the scroll request, delayed 100 ms through the
        // EditText's message queue.
        edtInput.postDelayed( {showSoftInputDelayed(edtInput)}, 100)
    }

    private fun showSoftInputDelayed(edtInput: EditText) {
        SoftInputUtils.showSoftInput(edtInput)
    }

    fun notifyScrollTo(v: View){
        val location = IntArray(2)
        v.getLocationInWindow(location)
        RxBus.get().post("online_scroll_to", "" + location[1])
    }

    fun notifyScrollToScreenCenter(v: View, scrollview: ScrollView) {
        val location = IntArray(2)
        v.getLocationInWindow(location)
        val parentLocation = IntArray(2)
        scrollview.getLocationInWindow(parentLocation)
        // This puts the view's centre at mid-screen, moved down by 70 dp. For example, view Y 900,
        // container Y 100, screen 1600, view height 100 and scrollY 200 give 900-100-800+50+200 =
        // 250 plus dip2px(70). This scroll jumps rather than animates.
        scrollview.scrollTo(
            0,
            location[1] - parentLocation[1] - DisplayUtils.getScreenHeight(v.context) / 2 + dip2px(
                70
            ) + v.height / 2 + scrollview.scrollY
        )
    }

    /**使用ScrollView时候,延迟显示键盘*/
    fun notifyScrollAndShowInput(edtInput: EditText, scrollview: ScrollView) {
        notifyScrollTo(edtInput,scrollview)
        edtInput.postDelayed({showSoftInputAfterScroll(edtInput)},100)
    }

    private fun showSoftInputAfterScroll(edtInput: EditText) {
        SoftInputUtils.showSoftInput(edtInput)
    }

    fun notifyScrollTo(v: View, scrollview: ScrollView){
        val location = IntArray(2)
        v.getLocationInWindow(location)
        val parentLocation = IntArray(2)
        scrollview.getLocationInWindow(parentLocation)
        // The view's top lands 16 dp below the container's top. For example, view Y 900, container
        // Y 100 and scrollY 200 give 1000 minus dip2px(16), reached by an animated scroll.
        scrollview.smoothScrollTo(
            0,
            location[1] - parentLocation[1] - dip2px(16) + scrollview.scrollY
        )
    }

    fun notifyScrollToScreenCenter(v: View, scrollview: NestedScrollView) {
        val location = IntArray(2)
        v.getLocationInWindow(location)
        val parentLocation = IntArray(2)
        scrollview.getLocationInWindow(parentLocation)
        // Same centring formula as the ScrollView version, applied to a NestedScrollView.
        scrollview.scrollTo(
            0,
            location[1] - parentLocation[1] - DisplayUtils.getScreenHeight(v.context) / 2 + dip2px(
                70
            ) + v.height / 2 + scrollview.scrollY
        )
    }


    /**使用ScrollView时候,延迟显示键盘*/
    fun notifyScrollAndShowInput(edtInput: EditText, scrollview: NestedScrollView) {
        notifyScrollTo(edtInput,scrollview)
        edtInput.postDelayed({showSoftInputAfterNestedScroll(edtInput)},100)
    }

    private fun showSoftInputAfterNestedScroll(edtInput: EditText) {
        SoftInputUtils.showSoftInput(edtInput)
    }

    fun notifyScrollTo(v: View, scrollview: NestedScrollView){
        val location = IntArray(2)
        v.getLocationInWindow(location)
        val parentLocation = IntArray(2)
        scrollview.getLocationInWindow(parentLocation)
        // Same 16 dp top offset as the ScrollView version.
        scrollview.smoothScrollTo(
            0,
            location[1] - parentLocation[1] - dip2px(16) + scrollview.scrollY
        )
    }
}
