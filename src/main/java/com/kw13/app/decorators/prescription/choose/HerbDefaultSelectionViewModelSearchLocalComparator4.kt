/*
 * Sorts HerbsBean items by htcnt, highest first: the arguments are swapped into compareValues, so
 * 5 precedes 2.
 */
package com.kw13.app.decorators.prescription.choose

import com.kw13.app.model.bean.HerbsBean

/**
 * 排序比较器：按 htcnt 降序。
 */
class HerbDefaultSelectionViewModelSearchLocalComparator4<T> : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int = compareValues((o2 as HerbsBean).htcnt, (o1 as HerbsBean).htcnt)
}
