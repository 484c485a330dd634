/*
 * Publishes a non-empty base medicine list through the model, then always calls updateCurrentData,
 * so the current data refreshes even when the list is null or empty.
 */
package com.kw13.app.decorators.prescription.choose

import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.model.response.THSearchBean

/**
 * 基础药材列表非空时交给 model 发布，随后刷新当前数据。
 */
class PostBaseMedicinesThenUpdate(
    private val model: HerbDefaultSelectionViewModel
) : Function1<List<THSearchBean.THBaseItem>?, Unit> {
    override fun invoke(p1: List<THSearchBean.THBaseItem>?) {
        if (isNotNullOrEmpty(p1)) {
            model.postBaseMedicineData(p1!!)
        }
        model.updateCurrentData()
    }
}
