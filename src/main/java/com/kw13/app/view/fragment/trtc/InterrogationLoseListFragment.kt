/*
 * A list of lost interrogations. It fills from the lose data on InterrogationDataUtil's singleton
 * and uses LIST_TYPE_LOSE, so rows have no start area and names are not shortened.
 */
package com.kw13.app.view.fragment.trtc

import com.zenlenix.utils.SafeValueUtils
import com.kw13.app.R
import com.kw13.app.decorators.trtc.InterrogationDataUtil
import com.kw13.app.model.response.InterrogationData

class InterrogationLoseListFragment : InterrogationListFragment() {

    override val initDataList: List<InterrogationData.InterrogationItem>
        get() = SafeValueUtils.getList(InterrogationDataUtil.getInstance().loseInterrogationData)

    override val emptyLayout: Int
        get() = R.layout.layout_interrogation_lose_empty


    override val listType: String
        get() = LIST_TYPE_LOSE

}
