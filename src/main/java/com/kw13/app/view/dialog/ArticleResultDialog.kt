/*
 * A result dialog with close, again and share icons. Again and share run their optional callbacks
 * before dismissing, and close only dismisses.
 */
package com.kw13.app.view.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.lib.base.BaseDialogFragment

class ArticleResultDialog : BaseDialogFragment() {

    /**
     * Set by the caller before the icons are tapped; a null callback is skipped.
     */
    var onAgain: (()->Unit)? = null
    var onShare: (()->Unit)? = null

    override fun getContentViewLayoutResId(): Int = R.layout.dialog_article_save

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.ivClose).onClick {
            dismiss()
        }
        view.findViewById<ImageView>(R.id.ivAgain).onClick {
            onAgain?.invoke()
            dismiss()
        }
        view.findViewById<ImageView>(R.id.ivShare).onClick {
            onShare?.invoke()
            dismiss()
        }
    }
}
