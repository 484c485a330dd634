/*
 * Holds the confirm callback used by default; it ignores the chosen herb list.
 */
package com.kw13.app.decorators.prescription.choose

import com.kw13.app.model.bean.HerbsBean

object DefaultConfirmCallBack : Function1<List<HerbsBean>, Unit> {
    override fun invoke(p1: List<HerbsBean>) {
        // 啥也不干
    }
}
