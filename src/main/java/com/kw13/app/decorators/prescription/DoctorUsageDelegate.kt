/*
 * Tag source for the doctor usage notes: it fetches cached usage tags, turns them into groups
 * through GetUsageTag.toCommentTagGroup, and on a click posts a hint key chosen by the tag's
 * group.
 */
package com.kw13.app.decorators.prescription

import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorHttp
import com.kw13.app.model.bean.CommentTagGroup
import com.kw13.app.model.bean.GetUsageTag
import com.kw13.lib.base.BaseDecorator
import rx.Observable

class DoctorUsageDelegate(val ctx: BaseDecorator) : TagDelegate() {
    override fun getObserver(): Observable<List<CommentTagGroup>?> =
            DoctorHttp.cacheApi().doctorUsageTag
                    .compose(ctx.netTransformer())
                    .map(Companion::convertUsageTag)


    override fun onTagClick(tag: String, group: String, checked: Boolean) {
        // Group titles must match these strings exactly; a click in any other group posts nothing.
        val key = when (group) {
            "用药时间" -> {
                if (checked) "doctor_usage_use_time_tip" else "doctor_usage_del_time_tip"
            }
            "用量" -> {
                if (checked) "doctor_usage_use_usage_tip" else "doctor_usage_del_usage_tip"
            }
            "服药忌口" -> {
                if (checked) "doctor_usage_use_avoid_tip" else "doctor_usage_del_avoid_tip"
            }
            else -> null
        }
        if (key != null) {
            RxBus.get().post("EDIT_WITH_TAG", key)
        }
    }

    companion object {
        /**
         * This function is passed as a method reference to map in getObserver.
         */
        private fun convertUsageTag(data: GetUsageTag): List<CommentTagGroup> {
            return data.toCommentTagGroup()
        }
    }
}
