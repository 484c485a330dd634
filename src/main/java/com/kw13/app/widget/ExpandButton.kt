/*
 * Builds a toggle button from R.layout.button_expand that swaps its label between an expanded text
 * and a collapsed text. The constructor reads both texts and the starting state from the
 * ExpandButton styleable, shows the matching text and stores the state as the selected flag. Each
 * click on button_parent flips that flag, updates the label and reports the new state to
 * onExpandListener.
 */
package com.kw13.app.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import com.kw13.app.R
import com.kw13.app.extensions.onClick

class ExpandButton : FrameLayout {

    /**
     * Called after each click with the new state; it is not called for the starting state read
     * from attributes.
     */
    var onExpandListener: OnExpandListener? = null

    interface OnExpandListener {
        fun onExpand(expand: Boolean)
    }


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    /**
     * The other constructors pass null attributes and zero styles down to this one.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        val buttonLayout = inflate(context, R.layout.button_expand, this)
        // Attributes are read by index into R.styleable.ExpandButton: 0 is the expanded text, 2
        // the collapsed text, and 1 the starting state, which defaults to collapsed.
        val array = context.obtainStyledAttributes(attrs, R.styleable.ExpandButton, defStyleAttr, defStyleRes)
        val expandText = array.getString(0)
        val collapseText = array.getString(2)
        val expand = array.getBoolean(1, false)
        array.recycle()

        if (expand) {
            buttonLayout.findViewById<TextView>(R.id.button_text).text = expandText
        } else {
            buttonLayout.findViewById<TextView>(R.id.button_text).text = collapseText
        }
        // inflate with a root returns the root, so buttonLayout is this view. Setting it selected
        // also selects its children, so button_parent starts in the state the click handler reads.
        buttonLayout.isSelected = expand


        // The clicked view's selected flag holds the expand state; it is flipped before the label
        // is updated and the listener is told.
        buttonLayout.findViewById<FrameLayout>(R.id.button_parent).onClick { layout ->

            layout.isSelected = !layout.isSelected

            if (layout.isSelected) {
                buttonLayout.findViewById<TextView>(R.id.button_text).text = expandText
            } else {
                buttonLayout.findViewById<TextView>(R.id.button_text).text = collapseText
            }

            onExpandListener?.onExpand(layout.isSelected)
        }
    }


}
