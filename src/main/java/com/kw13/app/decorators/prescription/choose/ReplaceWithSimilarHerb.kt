/*
 * Receives the formatted similar herb, applies the chosen manufacture, puts the result where the
 * original bean was in the list, and then pushes the whole list to the view model.
 */
package com.kw13.app.decorators.prescription.choose

import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.util.PrescriptionUtil
import kotlin.jvm.internal.Ref

internal class ReplaceWithSimilarHerb(
    private val ref: Ref.ObjectRef<HerbsBean>,
    private val decorator: HerbsDefaultSelectorDecorator,
    private val manufacture: String,
    private val list: MutableList<HerbsBean>,
    private val bean: HerbsBean
) : Function1<List<HerbsBean>, Unit> {
    override operator fun invoke(bs: List<HerbsBean>) = onSpecialHerbsLoaded(bs)

    private fun onSpecialHerbsLoaded(bs: List<HerbsBean>) {
        // Only the first formatted herb is used, and the shared ref now holds it.
        ref.element = bs.first()
        val updateHerb = decorator.changeHerbSpecialManufacture(manufacture, ref.element)
        PrescriptionUtil.replaceItem(list, bean, updateHerb)
        //添加完毕之后通知数据
        decorator.viewModel.changeMedicines(list)
    }

}
