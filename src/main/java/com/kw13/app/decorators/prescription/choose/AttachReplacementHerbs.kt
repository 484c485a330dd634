/*
 * Completes loading, marks each response entry's first replacement as selected, attaches the
 * replacements to the herb with the matching id, then passes the list to the optional callback.
 */
package com.kw13.app.decorators.prescription.choose

import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.response.ChangeHerbListResponse

/**
 * 负责把每个替换草药的 herbs 挂回 herbs 列表，并把列表透传给 callback。
 */
class AttachReplacementHerbs(
    private val model: HerbDefaultSelectionViewModel,
    private val callback: ((MutableList<HerbsBean>) -> Unit)?,
    private val list: MutableList<HerbsBean>
) : Function1<ChangeHerbListResponse?, Unit> {
    override fun invoke(p1: ChangeHerbListResponse?) {
        model.status.postValue(SimpleLoadState.COMPLETE)
        // A null response or null herbs still reaches the callback with the list unchanged.
        p1?.herbs?.forEach { item ->
            // 默认选中第一个可替换的草药
            if (CheckUtils.isAvailable(item.herbs)) {
                item.herbs.first().selected = true
            }
            // Only the first herb with a matching id is updated; entries with no match are
            // skipped.
            list.firstOrNull {
                it.id == item.herb_id
            }?.replaceData = item.herbs.toMutableList()
        }
        callback?.invoke(list)
    }
}
