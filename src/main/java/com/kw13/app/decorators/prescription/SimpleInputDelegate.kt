/*
 * Adds a divider line to the hint input delegate; it is found after the base init and shown only
 * when showLine is true.
 */
package com.kw13.app.decorators.prescription

import android.view.View
import com.kw13.app.R
import com.kw13.app.extensions.setVisible

open class SimpleInputDelegate(hint:String,singleLine:Boolean = true,val showLine:Boolean=true):HintInputDelegate(hint,singleLine){
    lateinit var line: View


    override fun init(view: View) {
        super.init(view)
        line=view.findViewById(R.id.v_line)
        line.setVisible(showLine)
    }
}
