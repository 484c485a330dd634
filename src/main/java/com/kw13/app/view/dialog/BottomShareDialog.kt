/*
 * Offers up to three share targets in a bottom sheet, each described by a title and icon in a
 * Builder. Callers open it through one of the show methods, which store the builder and callback.
 * The view setup then reads that builder and makes visible only the slots that have a title.
 * Tapping a slot reports its ShareType to the callback and closes the sheet; cancel closes it
 * without reporting.
 */
package com.kw13.app.view.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentManager
import com.zenlenix.interfaces.Callback1
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.show
import com.kw13.lib.base.BaseDialogFragment

class BottomShareDialog : BaseDialogFragment() {

    /**
     * The builder is assigned only by show; if the view is created before that assignment, reading
     * it throws UninitializedPropertyAccessException.
     */
    lateinit var builder: Builder
    var callback: Callback1<ShareType>? = null

    override fun getContentViewLayoutResId(): Int {
        return R.layout.dialog_share_prescription
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Made anew by the system (rotation, restore) with none of what its opener handed it: it closes.
        if (savedInstanceState != null) return dismiss()

        // A slot whose title is null is neither bound nor shown, so it keeps the layout's own
        // state; with defaultTwo the third slot stays untouched.
        if (builder.firstTitle != null) {
            bindShareItem(
                view.findViewById(R.id.btn_share_to_patient),
                view.findViewById(R.id.iv_share_to_patient),
                view.findViewById(R.id.layout_first),
                builder.firstTitle!!,
                builder.firstRes,
                ShareType.sharePatient
            )
            view.findViewById<LinearLayout>(R.id.layout_first).show()
        }
        if (builder.secondTitle != null) {
            bindShareItem(
                view.findViewById(R.id.btn_share_to_wechat),
                view.findViewById(R.id.iv_share_to_wechat),
                view.findViewById(R.id.layout_second),
                builder.secondTitle!!,
                builder.secondRes,
                ShareType.shareWechat
            )
            view.findViewById<LinearLayout>(R.id.layout_second).show()
        }
        if (builder.thirdTitle != null) {
            bindShareItem(
                view.findViewById(R.id.btn_share_qrcode),
                view.findViewById(R.id.iv_share_qrcode),
                view.findViewById(R.id.layout_third),
                builder.thirdTitle!!,
                builder.thirdRes,
                ShareType.shareQrcode
            )
            view.findViewById<LinearLayout>(R.id.layout_third).show()
        }
        view.findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
    }

    /**
     * The whole row layout is the tap target, not just the text. The icon is replaced only when a
     * drawable id was configured, otherwise the layout's icon remains.
     */
    private fun bindShareItem(
        tv: TextView,
        iv: ImageView,
        layout: View,
        title: String,
        res: Int?,
        shareType: ShareType
    ) {
        tv.text = title
        if (res != null) {
            iv.setImageResource(res)
        }
        // Each slot reports its fixed ShareType: the first reports sharePatient, the second
        // shareWechat and the third shareQrcode.
        layout.onClick {
            callback?.call(shareType)
            dismiss()
        }
    }

    /**
     * Gravity.BOTTOM plus full width makes the dialog sit as a sheet along the bottom edge.
     */
    override fun setWindowLayout(window: Window) {
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Holds three optional slots filled by chained config calls, each returning this. A slot
     * counts as present only once its title is set.
     */
    class Builder() : Cloneable {

        companion object {
            /**
             * These presets are single shared instances, so calling a config method on them
             * changes them for every later user; cloning first gives a private copy.
             */
            val defaultThree = Builder()
                .configFirst("工作室患者", R.drawable.ic_share_patient)
                .configSecond("微信好友", R.drawable.ic_share_to_wechat)
                .configThird("处方二维码", R.drawable.ic_share_qr_code)

            val defaultTwo = Builder()
                .configFirst("工作室患者", R.drawable.ic_share_patient)
                .configSecond("微信好友", R.drawable.ic_share_to_wechat)
        }

        var firstTitle: String? = null
        var secondTitle: String? = null
        var thirdTitle: String? = null
        var firstRes: Int? = null
        var secondRes: Int? = null
        var thirdRes: Int? = null
        fun configFirst(title: String, @DrawableRes drawableRes: Int): Builder {
            firstRes = drawableRes
            firstTitle = title
            return this
        }

        fun configSecond(title: String, @DrawableRes drawableRes: Int): Builder {
            secondRes = drawableRes
            secondTitle = title
            return this
        }

        fun configThird(title: String, @DrawableRes drawableRes: Int): Builder {
            thirdRes = drawableRes
            thirdTitle = title
            return this
        }

        /**
         * This widens Object.clone to public. The copy is shallow, which is enough here because
         * every field holds a String or Int.
         */
        public override fun clone(): Any {
            return super.clone()
        }
    }

    /**
     * This uses the two-slot preset: patient and WeChat friend, with no QR code slot.
     */
    fun show(fm: FragmentManager, callback: Callback1<ShareType>) {
        show(fm, Builder.defaultTwo, callback)
    }

    fun show(fm: FragmentManager, builder: Builder, callback: Callback1<ShareType>) {
        // The fragment is shown first and its fields are set after; this relies on the view being
        // created later than this call returns.
        super.show<BottomShareDialog>(fm)
        this.callback = callback
        this.builder = builder
    }
}
