/*
 * Stores three text-change callbacks (before, during and after), each replaceable through its onX
 * setter. Each starts as a no-op object, so a caller can set only the ones it needs and the others
 * can still be invoked.
 */
package com.kw13.app.extensions

import android.text.Editable

class KtTextWatch {
    var afterTextChanged: (Editable?) -> Unit = DefaultAfterTextChanged

    fun onAfterTextChanged(afterTextChanged: (Editable?) -> Unit) {
        this.afterTextChanged = afterTextChanged
    }

    var beforeTextChanged: (CharSequence?, Int, Int, Int) -> Unit = DefaultBeforeTextChanged

    fun onBeforeTextChanged(beforeTextChanged: (CharSequence?, Int, Int, Int) -> Unit) {
        this.beforeTextChanged = beforeTextChanged
    }

    var textChanged: (CharSequence?, Int, Int, Int) -> Unit = DefaultTextChanged

    fun onTextChanged(textChanged: (CharSequence?, Int, Int, Int) -> Unit) {
        this.textChanged = textChanged
    }

    /**
     * These stateless private singletons are shared by every instance, so one watcher's defaults
     * cannot affect another's.
     */
    private object DefaultAfterTextChanged : (Editable?) -> Unit {
        override fun invoke(p1: Editable?) {
        }
    }

    private object DefaultBeforeTextChanged : (CharSequence?, Int, Int, Int) -> Unit {
        override fun invoke(p1: CharSequence?, p2: Int, p3: Int, p4: Int) {
        }
    }

    private object DefaultTextChanged : (CharSequence?, Int, Int, Int) -> Unit {
        override fun invoke(p1: CharSequence?, p2: Int, p3: Int, p4: Int) {
        }
    }
}
