/*
 * Once a herb's edit options are loaded, opens the special-manufacture dialog for that herb with
 * the options' manufactures and similar herbs.
 */
package com.kw13.app.decorators.prescription.choose

import com.kw13.app.bean.HerbEditOptions
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.HerbsBean

internal class ShowHerbSpecialChangeDialog(
    private val bean: HerbsBean,
    private val canSelect: Boolean,
    private val decorator: HerbsDefaultSelectorDecorator,
    private val list: MutableList<HerbsBean>
) : Function1<HerbEditOptions, Unit> {
    override operator fun invoke(herbEditOptions: HerbEditOptions) =showSpecialDialog(herbEditOptions)

    private fun showSpecialDialog(herbEditOptions: HerbEditOptions) {
        // Shows "无" as the current manufacture when the bean has none. The user's choice is
        // handled by ApplySpecialManufactureChoice.
        HerbSpecialChangeDialog(
            bean,
            bean.selectManuFacture.safeValue("无"),
            herbEditOptions.specialManufactures,
            canSelect, herbEditOptions.similarHerbs,
            ApplySpecialManufactureChoice(herbEditOptions, decorator, bean, list)
        ).show<com.kw13.lib.base.BaseDialogFragment>(decorator.activity.supportFragmentManager)
    }

}
