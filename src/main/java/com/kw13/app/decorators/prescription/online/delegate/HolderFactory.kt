/*
 * Builds a fresh recycler view holder each time it is invoked, by inflating the online herb tag
 * item layout through the inflate extension on the given flex layout.
 */
package com.kw13.app.decorators.prescription.online.delegate

import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.widget.FlexLayout

private class HolderFactory constructor(private val layout: FlexLayout) : () -> UniversalRVVH {

    override fun invoke(): UniversalRVVH = UniversalRVVH.getHolder(layout.inflate(R.layout.item_tag_metrials_online_new))
}
