/*
 * Keeps the pharmacy and service comments of an online prescription in step across a view helper,
 * a cached draft and a value from the server. Cached and server pharmacy comments wait in fields
 * until both have arrived, or a caller forces it. applyRemote then picks which one the view shows
 * and stores the server value in default shared preferences under the key given to initView.
 * saveData reads the view's current texts back into the form.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.view.View
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorApp
import com.kw13.app.decorators.prescription.optional.CommentViewDel
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.lib.base.BaseDecorator

/**
 * 批注
 */
class CommentDelegate(decorator: BaseDecorator) : BaseOnlineDelegate<String?>(decorator) {
    private val commentView: CommentViewDel = CommentViewDel(decorator)

    private lateinit var targetSp: String
    /**
     * Use this rather than init alone: applyRemote reads the lateinit targetSp, so it throws if it
     * gets past its guard before targetSp is set.
     */
    fun initView(view: View,sp:String) {
        init(view)
        targetSp = sp
    }

    private var initialized: Boolean = false

    override fun init(view: View) {
        commentView.init(view)
        initialized = true
    }

    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        // The view's service comment goes into form.comment and its pharmacy comment into
        // form.service_comment.
        form.comment = commentView.mServiceComment
        form.service_comment = commentView.mPharmacyComment
        return form
    }

    /**写入原始值*/
    private var updateStopped = false

    private var remoteReceived = false
    private var cacheReceived = false
    private var remoteComment: String? = null
    private var cacheComment: String? = null

    fun setRemoteData(pharmacyComment: String, force: Boolean = false) {
        // While stopped, server values are dropped outright, so neither remoteComment nor
        // remoteReceived changes.
        if (updateStopped) {
            return
        }
        remoteComment = pharmacyComment
        remoteReceived = true
        applyRemote(force)
    }

    fun stopUpdateByRemote(stop: Boolean) {
        updateStopped = stop
    }

    fun updateByCache(pharmacyComment: String?, serviceComment: String?) {
        // The view is updated before applyRemote, which reads the service comment back from the
        // view and passes it on unchanged.
        update(pharmacyComment, serviceComment)
        cacheComment = pharmacyComment
        cacheReceived = true

        applyRemote()
    }

    private fun applyRemote(force: Boolean = false) {
        val doctorComment = commentView.mServiceComment
        // Example: preference holds "A", server sends "A", cache has "B": the server value matches
        // what was last stored, so "B" is shown and nothing is written. If the server sends "C",
        // "C" is shown and stored as the new last-seen value.
        if (remoteReceived && cacheReceived || force) {
            val defaultSp = PreferencesUtils2.getDefaultSp(DoctorApp.getInstance())
            if (defaultSp.getString(targetSp).safeValue() == remoteComment) {
                cacheComment?.let {
                    update(it.safeValue(), doctorComment)
                    return
                }
            }

            update(remoteComment.safeValue(), doctorComment)
            val defaultSp1 = PreferencesUtils2.getDefaultSp(DoctorApp.getInstance())
            defaultSp1.putString(targetSp, remoteComment)
        }
    }

    fun update(pharmacyComment: String?, serviceComment: String?) {
        commentView.update(pharmacyComment, serviceComment)
    }

    override fun isEmpty(): Boolean {
        // True only when neither comment passes CheckUtils.isAvailable.
        return !CheckUtils.isAvailable(commentView.mPharmacyComment) && !CheckUtils.isAvailable(commentView.mServiceComment)
    }

    override fun isViewInitComplete(): Boolean {
        return initialized
    }

    override fun check(): Boolean {
        return commentView.check()
    }
}
