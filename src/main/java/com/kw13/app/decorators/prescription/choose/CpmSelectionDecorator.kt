/*
 * Runs a selection screen for one Cpm group, opened by start() through a route for a result, with
 * the group passed as a Parcelable. The screen reads the group from its arguments, titles itself
 * with the group name, and pages medicines from DoctorHttp's getCpms call. A tapped row becomes
 * the screen's result and closes the screen.
 */
package com.kw13.app.decorators.prescription.choose

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.CpmBean
import com.kw13.app.model.response.CpmGroup
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.utils.IntentUtils
import rx.Observable

class CpmSelectionDecorator : BaseMedicineSelectionDecorator<CpmGroup, CpmBean>() {

    companion object {

        const val GROUP_DATA_KEY = "groupData"

        fun start(context: Context, groupData: CpmGroup, requestCode: Int) {
            val bundle = Bundle()
            bundle.putParcelable(GROUP_DATA_KEY, groupData)
            IntentUtils.gotoActivityForResult(
                context,
                "prescribe/online/edit/cpm/selection",
                requestCode,
                bundle
            )
        }

    }

    private var groupData: CpmGroup? = null

    override fun getGroupData(): CpmGroup? = groupData

    override fun getAdapter(): UniversalRVAdapter<CpmBean> =
        CpmSelectionAdapter(decorated).also {
            it.onItemClick = {
                setResult(it)
                decorated.finish()
            }
        }

    override fun getMedicineObserver(group: String, page: Int): Observable<List<CpmBean>> {
        return DoctorHttp.api().getCpms(group, page).compose((decorated as BusinessActivity).netTransformer())
    }

    override fun getRequestId(): String {
        // classIdentity is Uri-encoded because it is placed inside a path segment, and it is
        // passed through safeValue when the group is null.
        return "/api/doctor/prescription/v2/type/${Uri.encode(groupData?.classIdentity.safeValue())}/cpms"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The group is read before super.onViewCreated, so groupData is already set when the base
        // class's setup runs.
        groupData = bundleArgs.getParcelable(GROUP_DATA_KEY)
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle(groupData?.name.safeValue())
    }

}
