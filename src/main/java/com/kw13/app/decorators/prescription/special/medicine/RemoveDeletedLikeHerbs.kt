/*
 * Removes herbs picked for deletion from the page's medicine list, matching them by id, then
 * refreshes all pharmacy data.
 */
package com.kw13.app.decorators.prescription.special.medicine

import com.kw13.app.model.bean.HerbsBean

/**
 * 从药材列表中移除选中删除的药材，列表为空时只回调 onDone
 */
internal class RemoveDeletedLikeHerbs(private val onDone: () -> Unit,
        private val delegate: HerbsDelegate) : (List<HerbsBean>) -> Unit {
    override fun invoke(deleteHerbList: List<HerbsBean>) {
        removeDeletedHerbs(deleteHerbList)
    }

    private fun removeDeletedHerbs(deleteHerbList: List<HerbsBean>) {
        // onDone is reached only on this branch; a non-empty list ends in refreshAllPharmacy
        // instead.
        if (deleteHerbList.isEmpty()) {
            onDone()
            return
        }
        deleteHerbList.forEach {
            // The index is looked up by id for each herb because every earlier removal shifts the
            // positions of later items.
            delegate.pageData.medicines.removeAt(delegate.pageData.medicines
                    .indexOfFirst { item -> item.id == it.id })
        }
        delegate.refreshAllPharmacy()
    }
}
