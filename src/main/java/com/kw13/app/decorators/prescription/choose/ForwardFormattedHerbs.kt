/*
 * Passes a formatted herb list straight to the optional callback; when the callback is null the
 * list is dropped.
 */
package com.kw13.app.decorators.prescription.choose

import com.kw13.app.model.bean.HerbsBean

/**
 * 负责把格式化后的草药列表交给 [callback]。内部透传，callback 可空。
 */
class ForwardFormattedHerbs(
    private val callback: ((MutableList<HerbsBean>) -> Unit)?
) : Function1<MutableList<HerbsBean>, Unit> {
    override fun invoke(p1: MutableList<HerbsBean>) {
        callback?.invoke(p1)
    }
}
