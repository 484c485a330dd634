/*
 * Handles a choice from the special-manufacture dialog, which arrives as a manufacture name paired
 * with an index into the similar-herb options.
 */
package com.kw13.app.decorators.prescription.choose

import com.kw13.app.bean.HerbEditOptions
import com.kw13.app.model.bean.HerbsBean
import kotlin.jvm.internal.Ref

internal class ApplySpecialManufactureChoice(
    private val options: HerbEditOptions,
    private val decorator: HerbsDefaultSelectorDecorator,
    private val bean: HerbsBean,
    private val list: MutableList<HerbsBean>
) : Function1<Pair<String, Int>, Unit> {
    override operator fun invoke(manufacturePosition: Pair<String, Int>) = onSpecialSelected(manufacturePosition)

    private fun onSpecialSelected(manufacturePosition: Pair<String, Int>) {
        val manufacture = manufacturePosition.first
        // A non-negative index means a similar herb was picked. For example, (name, 2) formats
        // options.similarHerbs[2], and ReplaceWithSimilarHerb swaps it into the list when
        // formatting finishes.
        if (manufacturePosition.second >= 0) {
            val ref = Ref.ObjectRef<HerbsBean>()
            ref.element = options.similarHerbs[manufacturePosition.second]
            decorator.viewModel.formatHerbs(
                ListHelper.listOf(ref.element), ReplaceWithSimilarHerb(
                    ref, decorator, manufacture, list, bean
                )
            )
        } else {
            // A negative index keeps the current herb and only applies the new manufacture to it.
            val updateHerb = decorator.changeHerbSpecialManufacture(manufacture, bean)
            decorator.viewModel.updateMedicine(updateHerb)
        }
    }

}
