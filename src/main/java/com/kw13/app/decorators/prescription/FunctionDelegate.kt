/*
 * Supplies the tag groups for the edit screen. It fetches a cached functionTag Effect through the
 * decorator's net transformer and maps it into three CommentTagGroups, which the edit screen
 * shows. Each tag click posts a log string on RxBus under "EDIT_WITH_TAG".
 */
package com.kw13.app.decorators.prescription

import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorHttp
import com.kw13.app.model.bean.CommentTag
import com.kw13.app.model.bean.CommentTagGroup
import com.kw13.app.model.bean.Effect
import com.kw13.lib.base.BaseDecorator

import rx.Observable

class FunctionDelegate(val ctx: BaseDecorator) : TagDelegate() {
    override fun getObserver(): Observable<List<CommentTagGroup>> {
        return DoctorHttp.cacheApi().functionTag
                .compose(ctx.netTransformer())
                .map { effect: Effect? ->
                    // 构建标签组
                    effect?.let {
                        // A null Effect maps to null. Otherwise the groups always come in this
                        // order: MedicalEffect, AdverseReactions, BannedMatter.
                        listOf(
                                CommentTagGroup("功能主治", it.MedicalEffect!!.map { tag -> CommentTag(tag) }),
                                CommentTagGroup("不良反应", it.AdverseReactions!!.map { tag -> CommentTag(tag) }),
                                CommentTagGroup("禁服禁用", it.BannedMatter!!.map { tag -> CommentTag(tag) })
                        )
                    }
                }
    }

    /**
     * key and group are ignored. Only checked decides which of the two log strings is posted.
     */
    override fun onTagClick(key: String, group: String, checked: Boolean) {
        val clickLog = if (checked) {
            "secrete_use_function_hint"
        } else {
            "secrete_delete_function_hint"
        }
        RxBus.get().post("EDIT_WITH_TAG", clickLog)

    }
}
