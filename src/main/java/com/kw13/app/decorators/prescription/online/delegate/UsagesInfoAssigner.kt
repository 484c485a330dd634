/*
 * An Rx Func1 that fills each usage entry's inner and outer usage from its detail list. It changes
 * the entries in place and returns the same list object.
 */
package com.kw13.app.decorators.prescription.online.delegate

import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.model.response.UsagesInfo

import rx.functions.Func1

internal object UsagesInfoAssigner : Func1<MutableList<UsagesInfo>, MutableList<UsagesInfo>> {

    override fun call(list: MutableList<UsagesInfo>): MutableList<UsagesInfo> {

        list.forEach {

            // If detail is null or empty, or has any size other than two, that entry's usageIn and
            // usageOut are left unchanged.
            if (it.detail.isNotNullOrEmpty()) {

                // a two-entry detail holds the inner and the outer usage
                if (it.detail!!.size == 2) {

                    it.usageIn = it.detail!![0]
                    it.usageOut = it.detail!![1]
                }
            }
        }

        return list
    }
}
