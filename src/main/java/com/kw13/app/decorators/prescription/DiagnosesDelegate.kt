/*
 * Supplies TagDelegate with a single group of past diagnoses, fetched through the cached API.
 * Clicking a tag posts an RxBus key that selects a hint for use or deletion.
 */
package com.kw13.app.decorators.prescription

import android.view.ViewGroup
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.gone
import com.kw13.app.model.bean.CommentTagGroup
import com.kw13.app.model.bean.DiagnosesTag
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.widget.LimitedEditLayout
import rx.Observable

class DiagnosesDelegate(val ctx: BaseDecorator) : TagDelegate() {
    private fun convertDiagnoses(list: List<DiagnosesTag>?): List<CommentTagGroup>? {
        // A null response becomes null, while an empty list still produces one group with no tags.
        if (list == null) {
            return null
        }
        return listOf(CommentTagGroup("历史诊断", list.map { it.toCommentTag() }))
    }

    override fun getObserver(): Observable<List<CommentTagGroup>?> {
        return DoctorHttp.cacheApi().diagnosesTag
                .compose(ctx.netTransformer<List<DiagnosesTag>?>())
                .map { list -> convertDiagnoses(list) }
    }

    override fun init(container: ViewGroup) {
        super.init(container)
        // The input is looked up in the activity, so the activity's layout must contain
        // content_input as a LimitedEditLayout; the limit is raised to 9999 and the counter is
        // hidden.
        ctx.activity.findViewById<LimitedEditLayout>(R.id.content_input).setMaxCount(9999)
        ctx.activity.findViewById<LimitedEditLayout>(R.id.content_input).countShow.gone()
    }

    override fun onTagClick(tag: String, group: String, checked: Boolean) {
        // The tag and group are ignored here, and only the checked state chooses the key.
        RxBus.get().post("EDIT_WITH_TAG", if (checked) "online_use_diagnosis_hint" else "online_delete_diagnosis_hint")
    }
}
