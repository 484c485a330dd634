/*
 * View helpers: Enter-key handling for EditText, null-safe reading of input, appending through a
 * property, and a TextWatcher built from a KtTextWatch configuration block.
 */
package com.kw13.app.extensions

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

private fun handleEnterKey(onClick: () -> Unit, view: View?, keyCode: Int, event: KeyEvent): Boolean {
    // Only ACTION_UP fires, so one press calls onClick once; returning true consumes the event,
    // while other keys return false and pass on.
    if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
        onClick()
        return true
    }
    return false
}

fun EditText.setEnterKeyClickListener(onClick: () -> Unit) {
    // setOnKeyListener replaces any key listener already set on this view.
    this.setOnKeyListener { view, keyCode, keyEvent ->
        handleEnterKey(onClick, view, keyCode, keyEvent)
    }
}

val EditText.inputText:String
    get() {
        return text?.toString() ?:""
    }

/**
 * Reading returns the current text; assigning appends to it, so setting append to "b" on "a"
 * leaves "ab".
 */
var TextView.append: String
    get() = text.toString()
    set(value) {
        text = "$text$value"
    }

/**
 * block configures watch once, then the anonymous TextWatcher forwards each callback to it, with
 * onTextChanged going to textChanged.
 */
fun EditText.textWatch(block:KtTextWatch.()->Unit){
    val watch = KtTextWatch()
    watch.block()
    addTextChangedListener(object :TextWatcher{
        override fun afterTextChanged(s: Editable?) {
            watch.afterTextChanged(s)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            watch.beforeTextChanged(s,start,count,after)
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            watch.textChanged(s,start,before,count)
        }

    })
}
