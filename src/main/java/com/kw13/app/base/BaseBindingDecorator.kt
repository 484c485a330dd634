/*
 * Inflates a typed data binding as the decorated screen's layout, then runs subclass setup hooks
 * after the view is created.
 */
package com.kw13.app.base

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import com.kw13.app.extensions.inflateBindingWithGeneric
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator

abstract class BaseBindingDecorator<VB : ViewDataBinding> : BaseDecorator(), Decorator.InstigateGetLayoutView {
    /**
     * Assigned only by getLayoutView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: VB

    override fun getLayoutView(): View {
        binding = inflateBindingWithGeneric(decorated.layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up before data and listeners, which may therefore use them.
        initView(view, savedInstanceState)
        initData(savedInstanceState)
        initListener()
    }

    abstract fun initView(view: View, savedInstanceState: Bundle?)

    abstract fun initData(savedInstanceState: Bundle?)

    abstract fun initListener()
}
