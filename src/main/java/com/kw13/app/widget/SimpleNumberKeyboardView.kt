/*
 * A numeric keypad view that inflates its key layout into itself once XML inflation finishes, then
 * reports taps to a single KeyPressListener. The digit and point keys share one click handler that
 * forwards each key's displayed text. The confirm and delete keys each have their own handler,
 * which calls onConfirm or onDelete. While no listener is set, every tap is dropped.
 */
package com.kw13.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.kw13.app.R
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible

/**
 * 数字键盘
 */
class SimpleNumberKeyboardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),View.OnClickListener {

    /**
     * Nullable, so taps before a listener is assigned fall through the safe calls and are ignored.
     */
    var keyPressListener: KeyPressListener? = null

    private fun onConfirmClick(v:View) = keyPressListener?.onConfirm()

    private fun onDeleteClick(v:View) = keyPressListener?.onDelete()

    override fun onClick(v: View?) {
        // The key value sent is the tapped TextView's label, so changing a label in the layout
        // changes what the listener receives. Clicks from views that are not TextViews are
        // ignored.
        if (v is TextView) keyPressListener?.onKeyPress(v.text?.toString().safeValue())
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The keys exist only after this runs, so the lookups here and in setPointVisible depend
        // on the view having been inflated from XML.
        inflate(context, R.layout.layout_number_key,this)
        val number_0: TextView = findViewById(R.id.number0)
        val number_1: TextView = findViewById(R.id.number1)
        val number_2: TextView = findViewById(R.id.number2)
        val number_3: TextView = findViewById(R.id.number3)
        val number_4: TextView = findViewById(R.id.number4)
        val number_5: TextView = findViewById(R.id.number5)
        val number_6: TextView = findViewById(R.id.number6)
        val number_7: TextView = findViewById(R.id.number7)
        val number_8: TextView = findViewById(R.id.number8)
        val number_9: TextView = findViewById(R.id.number9)
        val numberPoint: TextView = findViewById(R.id.numberPoint)
        val numberConfirm: TextView = findViewById(R.id.numberConfirm)
        val number_delete:FrameLayout = findViewById(R.id.numberDelete)
        number_0.setOnClickListener(this)
        number_1.setOnClickListener(this)
        number_2.setOnClickListener(this)
        number_3.setOnClickListener(this)
        number_4.setOnClickListener(this)
        number_5.setOnClickListener(this)
        number_6.setOnClickListener(this)
        number_7.setOnClickListener(this)
        number_8.setOnClickListener(this)
        number_9.setOnClickListener(this)
        numberPoint.setOnClickListener(this)
        numberConfirm.setOnClickListener(::onConfirmClick)
        number_delete.setOnClickListener(::onDeleteClick)
    }

    /** 是否显示小数点 */
    fun setPointVisible(visible:Boolean) = findViewById<TextView>(R.id.numberPoint).setVisible(visible)

    interface KeyPressListener{
        fun onKeyPress(key:String)
        fun onConfirm()
        fun onDelete()
    }
}
