/*
 * Holds success, error and finish callbacks that callers replace through the onX setters. Each
 * starts as a no-op, so it can be invoked before it is set.
 */
package com.kw13.app.extensions

class KtNetAction<T> {
    var success: (T) -> Unit = DefaultSuccessAction
    fun onSuccess(action: (T) -> Unit) {
        success = action
    }

    var error: (Throwable) -> Unit = DefaultErrorAction
    fun onError(action: (Throwable) -> Unit) {
        error = action
    }

    var finish: () -> Unit = DefaultFinishAction
    fun onFinish(action: () -> Unit) {
        finish = action
    }

    /**
     * Typed on Any? so this one object fits (T) -> Unit for every T, because function parameters
     * are contravariant.
     */
    private object DefaultSuccessAction : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
        }
    }

    private object DefaultErrorAction : (Throwable?) -> Unit {
        override fun invoke(p1: Throwable?) {
        }
    }

    private object DefaultFinishAction : () -> Unit {
        override fun invoke() {
        }
    }
}
