/*
 * Shows a centred warning that names herbs of one kind, either toxic herbs or the 十八反十九畏 group,
 * with an image loaded from a given source. build stores the three strings in the fragment's
 * arguments and onSafeViewCreated reads them back, so the content is rebuilt from the arguments
 * when the system recreates the fragment.
 */
package com.kw13.app.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.kw13.app.R
import com.kw13.app.extensions.loadImg
import com.kw13.lib.base.BaseDialogFragment

class HerbNoticeSignDialog : BaseDialogFragment() {
    companion object {
        const val TYPE_FAN="fan"  //十八反十九畏
        const val TYPE_Virulence="sign"  // 毒性药物

        const val KEY_VIRULENCE="virulence"

        const val KEY_SIGN_IMG="signImg"

        const val KEY_TYPE="type"

        /**
         * Each value is stored under its KEY_ constant, and type is compared against
         * TYPE_Virulence when the view is built.
         */
        fun build(virulenceStr: String, signImg:String,type:String):HerbNoticeSignDialog{
            return HerbNoticeSignDialog().apply {
                val args = arguments ?: Bundle()
                args.putString(KEY_VIRULENCE,virulenceStr)
                args.putString(KEY_SIGN_IMG,signImg)
                args.putString(KEY_TYPE,type)
                arguments=args
            }
        }

    }

    override fun getContentViewLayoutResId(): Int {
        return R.layout.dialog_virulence_sign
    }

    @SuppressLint("SetTextI18n")
    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        val virulenceStr=arguments?.getString(KEY_VIRULENCE) ?: ""
        val signStr=arguments?.getString(KEY_SIGN_IMG) ?: ""
        val type=arguments?.getString(KEY_TYPE) ?: ""
        // Only TYPE_Virulence picks the toxic label. TYPE_FAN, any other value or a missing type
        // (read as "") picks the 十八反十九畏 label.
        val desChar=if (TYPE_Virulence==type ) "含毒性药物：" else "含十八反十九畏药：" //判断当前是毒性还是反畏中
        view?.also {
            // For example, type "sign" with virulenceStr "A、B" shows "含毒性药物：A、B". A missing string
            // falls back to "", so the label then stands alone.
            getView()!!.findViewById<TextView>(R.id.tvVirulence).text = desChar + virulenceStr
            getView()!!.findViewById<ImageView>(R.id.ivSign).loadImg(signStr)
        }

        // Lets the back key close the dialog.
        isCancelable = true
    }

    override fun setWindowLayout(window: Window?) {
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            // The dialog is full width, content high and centred over a transparent background.
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes.gravity = Gravity.CENTER
        }
    }
}
