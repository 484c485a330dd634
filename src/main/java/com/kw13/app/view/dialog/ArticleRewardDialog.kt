/*
 * Shows a reward result with the amount earned and, when sharing pays more, a tip naming the extra
 * amount. The again and share buttons run the opener's callbacks before closing; the close icon
 * only closes. The window spans the full screen width and wraps its content height.
 */
package com.kw13.app.view.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.setVisible
import com.kw13.lib.base.BaseDialogFragment

/**
 * Both amounts come only through the constructor, so they are not in the fragment arguments and
 * are lost when the system recreates the dialog.
 */
class ArticleRewardDialog(private val reward: Int = 0, private var shareReward: Int = 0) : BaseDialogFragment() {

    /**
     * The opener sets these before showing; left null, the matching button just closes the dialog.
     */
    var onAgain: (() -> Unit)? = null
    var onShare: (() -> Unit)? = null

    override fun getContentViewLayoutResId(): Int {
        return R.layout.dialog_article_result_reward
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Made anew by the system (rotation, restore) with none of what its opener handed it: it closes.
        if (savedInstanceState != null) return dismiss()
        (this.view?.findViewById<View>(R.id.tvReward) as TextView).text = reward.toString()
        (this.view?.findViewById<View>(R.id.tvShareTip) as TextView).text = "分享再得${shareReward}银豆"
        // Any positive shareReward shows the tip row, while 0 or a negative value hides it, even
        // though the text is set above either way.
        this.view?.findViewById<View>(R.id.shareTip).setVisible(shareReward > 0)
        view.findViewById<ImageView>(R.id.ivClose).onClick { dismiss() }
        // The callback runs first, so it still sees the dialog attached when it starts its
        // follow-up work.
        view.findViewById<TextView>(R.id.tvAgain).onClick {
            onAgain?.invoke()
            dismiss()
        }
        view.findViewById<TextView>(R.id.tvShare).onClick {
            onShare?.invoke()
            dismiss()
        }
    }

    /**
     * The width is the screen width in pixels from DisplayUtils rather than MATCH_PARENT, so side
     * insets from the dialog theme are overridden.
     */
    override fun setWindowLayout(window: Window?) {
        window?.setLayout(
            DisplayUtils.getScreenWidth(requireActivity()),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

}
