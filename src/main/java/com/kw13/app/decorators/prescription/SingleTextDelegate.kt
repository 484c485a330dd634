/*
 * Binds a read-only title and value row. init must run first to look up the views; then setText
 * fills the value and getResult reads it back as a plain string.
 */
package com.kw13.app.decorators.prescription

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.extensions.setVisible

open class SingleTextDelegate(private val title:String,private val hint:String){
    lateinit var container:ViewGroup
    lateinit var valueShow:TextView
    lateinit var titleShow: TextView
    open fun init(view:View){
        container = view as ViewGroup
        valueShow = container.findViewById(R.id.content_value)
        titleShow = container.findViewById(R.id.title_show)
        val hasTitle = CheckUtils.isAvailable(title)
        titleShow.setVisible(hasTitle)
        if(hasTitle){
            titleShow.text=title
        }
        valueShow.hint=hint
    }

    /**
     * Unavailable data is skipped, so passing null or blank never clears text already shown.
     */
    open fun setText(data:String?){
        if(CheckUtils.isAvailable(data))
            valueShow.setText(data)
    }

    fun getResult():String = valueShow.text.toString()
}
