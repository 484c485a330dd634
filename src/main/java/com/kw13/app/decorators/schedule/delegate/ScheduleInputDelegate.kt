/*
 * An OptionInfoDelegate that passes every constructor argument straight to its parent. After the
 * parent's init, it also writes the hint into the tip_show text view.
 */
package com.kw13.app.decorators.schedule.delegate

import android.view.View
import android.widget.TextView

import com.kw13.app.R
import com.kw13.app.decorators.prescription.optional.OptionInfoDelegate

class ScheduleInputDelegate(resLayout: Int, title: String, editBtnText: String, hint: String ="", startDrawable: Int = 0, maxLen: Int = 250, editHint: String, buriedName: String): OptionInfoDelegate(resLayout,title,editBtnText,hint,startDrawable, maxLen, editHint, buriedName){

    override fun init(view: View) {
        super.init(view)
        // Looks up tip_show inside container and sets the hint text again each time init runs.
        container.findViewById<TextView>(R.id.tip_show).text = hint
    }
}
