/*
 * Passes groups of similar herbs and the completion callback on to the delegate's like-herb
 * dialog.
 */
package com.kw13.app.decorators.prescription.special.medicine

import com.kw13.app.model.bean.HerbsBean

internal class ShowSimilarHerbDialog(private val delegate: HerbsDelegate,
        private val onDone: () -> Unit) : (List<List<HerbsBean>>) -> Unit {
    override fun invoke(groups: List<List<HerbsBean>>) {
        delegate.showLikeHerbDialog(groups, onDone)
    }
}
