/*
 * Builds a popup showing one Activity's popup_image in a transparent window, with its width taken
 * from resources. Tapping the image dismisses the popup and opens the activity's web page, and the
 * close button only dismisses it.
 */
package com.kw13.app.decorators.activity

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.zenlenix.imageloader.ImageLoader
import com.kw13.app.R
import com.kw13.app.decorators.web.ActivityWebDecorator
import com.kw13.app.model.bean.Activity

class ActivityDialog(context: Context, private val activity: Activity) : Dialog(context) {
    init {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val view = layoutInflater.inflate(R.layout.dialog_activity, null)
        setContentView(view)
        ImageLoader.get(context).load(activity.popup_image).into(view.findViewById<ImageView>(R.id.activity_image))
        // Dismissing first fires any dismiss listener, such as the queue's next-item post, before
        // the web page opens.
        view.findViewById<View>(R.id.activity_image).setOnClickListener {
            dismiss()
            ActivityWebDecorator.open(context, activity.activity_id)
        }

        view.findViewById<View>(R.id.dialog_close).setOnClickListener {
            dismiss()
        }

        val width = context.resources.getDimensionPixelSize(R.dimen.activity_dialog_width)
        window!!.attributes.width = width
    }
}
