/*
 * Sets up an input row with an optional title and a hint. After the base init, the title view is
 * shown and filled only when the title is available, and the hint is applied to editInput.
 */
package com.kw13.app.decorators.prescription

import android.view.View
import android.widget.TextView
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible

open class SingleInputDelegate(private val title:String,private val hint:String):BaseInputDelegate(){
    lateinit var titleShow: TextView

    override fun init(view: View) {
        super.init(view)
        titleShow = container.findViewById(R.id.title_show)
        val hasTitle = CheckUtils.isAvailable(title)
        titleShow.setVisible(hasTitle)
        if(hasTitle){
            titleShow.text=title
        }
        editInput.hint = hint.safeValue()
    }
}
