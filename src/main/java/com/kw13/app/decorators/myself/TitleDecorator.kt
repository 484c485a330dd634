package com.kw13.app.decorators.myself

import android.os.Bundle
import android.view.View
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator

/**
 * Base of a page with its own layout whose toolbar shows a fixed title.
 */
abstract class TitleDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {

    abstract fun getTitle(): String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getDecorators().setTitle(getTitle())
    }
}
