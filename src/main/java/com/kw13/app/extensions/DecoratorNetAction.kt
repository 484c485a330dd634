package com.kw13.app.extensions

import com.kw13.lib.base.BaseDecorator
import com.zenlenix.network.SimpleNetAction

/**
 * The decorator's own form of hideLoadingNetAction(decorator, successAction), called as
 * hideLoadingNetAction { } inside a decorator or decorator.hideLoadingNetAction { }.
 */
fun <T> BaseDecorator.hideLoadingNetAction(successAction: ((T) -> Unit)? = null): SimpleNetAction<T> =
        hideLoadingNetAction(this, successAction)
