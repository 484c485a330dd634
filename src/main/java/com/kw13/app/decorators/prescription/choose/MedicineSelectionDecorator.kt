/*
 * Lists the medicines of one group, which is passed in the launch bundle, and returns the tapped
 * medicine as the activity result. The shared selection base class is given the request id, the
 * fetch call, the group and the adapter through the overrides below. start() launches the screen
 * for a result under the given request code.
 */
package com.kw13.app.decorators.prescription.choose

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.MedicineBean
import com.kw13.app.model.response.MedicinesGroup
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.utils.IntentUtils
import rx.Observable

/**
 * 选择成药 页面
 */
class MedicineSelectionDecorator : BaseMedicineSelectionDecorator<MedicinesGroup,MedicineBean>() {

    companion object {
        const val KEY_GROUP_DATA = "groupData"
        fun start(context: Context, groupData: MedicinesGroup, requestCode: Int) {
            val bundle = Bundle()
            bundle.putParcelable(KEY_GROUP_DATA, groupData)
            IntentUtils.gotoActivityForResult(context, "prescribe/online/edit/medicine/selection", requestCode, bundle)
        }
    }

    var medicinesGroup: MedicinesGroup? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The group is read before super.onViewCreated, so any of these overrides that the base
        // calls during that call already see it.
        medicinesGroup = bundleArgs.getParcelable(KEY_GROUP_DATA)
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle(medicinesGroup?.name.safeValue())
    }

    override fun getRequestId(): String {
        // The class identity is URI-encoded so characters such as "/" stay within one path
        // segment.
        return "/api/doctor/prescription/v2/class/${Uri.encode(medicinesGroup?.classIdentity.safeValue())}/medicines"
    }

    override fun getMedicineObserver(group: String, page: Int): Observable<List<MedicineBean>> {
        return DoctorHttp.api()
            .getMedicines(group, page)
            .compose((decorated as BusinessActivity).netTransformer())
    }

    override fun getGroupData(): MedicinesGroup? {
        return medicinesGroup
    }

    override fun getAdapter(): UniversalRVAdapter<MedicineBean> {
        // A tap sets the result and finishes the activity at once, so one tap ends the selection.
        return MedicineSelectionAdapter((decorated as Context))
            .also { adapter ->
                adapter.onItemClick = { item ->
                    setResult(item)
                    (decorated as BusinessActivity).finish()
                }
            }
    }
}
