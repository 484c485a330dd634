/*
 * Manages the pharmacy and service comments shown through CommentViewDel. The pharmacy comment
 * defaults to the logistics company from the price config, and the last company is stored in
 * shared preferences under spName. The config callback and updateByCache can arrive in either
 * order. Both call applyLogistics, which acts only after both have happened, unless forced when no
 * cache exists.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.view.View

import com.zenlenix.utils.PreferencesUtils2
import com.kw13.app.DoctorApp
import com.kw13.app.decorators.prescription.optional.CommentViewDel
import com.kw13.app.extensions.safeValue
import com.kw13.app.util.PriceConfigUtil
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity

class PTCommentDelegate(private val decorator: BaseDecorator) {

    private val commentView = CommentViewDel(decorator)

    /**
     * Set in init; read only inside applyLogistics's guarded branch.
     */
    private lateinit var spName: String

    private var logisticsCompany: String? = null

    private var cachedPharmacyComment: String? = null

    private var fromCache = false

    private var configLoaded: Boolean = false

    val pharmacyComment: String get() = commentView.mPharmacyComment.safeValue()

    val serviceComment: String get() = commentView.mServiceComment.safeValue()

    fun init(view: View, spName: String, needCache: Boolean, hasCache: Boolean) {
        commentView.init(view)

        this.spName = spName

        if (needCache) {
            // Without a cache there is nothing to reconcile, so the config result is applied at
            // once.
            loadConfig(!hasCache)
        }
    }

    private fun loadConfig(force: Boolean) {
        PriceConfigUtil.getPriceConfig(
            decorator.getActivity() as BusinessActivity, true, true
        ) {
            logisticsCompany = it?.logisticsCompany.safeValue()
            configLoaded = true

            applyLogistics(force)
        }
    }

    private fun applyLogistics(force: Boolean) {
        // Captured so that the updates below replace only the pharmacy comment.
        val currentServiceComment = commentView.mServiceComment
        // This reads as (configLoaded && fromCache) || force, so an unforced call waits for both
        // the config and the cache.
        if (configLoaded && fromCache || force) {
            // 照顾缓存
            val oldCompany =
                    PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).getString(spName).safeValue()
            // Example: stored "X" and config "X" keep the cached comment. Config "Y" sets the
            // comment to "Y" and stores "Y". A null cached comment falls through to the company.
            if (oldCompany == logisticsCompany) {
                cachedPharmacyComment?.let {
                    update(it.safeValue(), currentServiceComment)
                    return
                }
            }

            update(logisticsCompany.safeValue(), currentServiceComment)
            PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).putString(spName, logisticsCompany)
        }
    }

    fun update(pharmacyComment: String?, serviceComment: String?) {
        commentView.update(pharmacyComment, serviceComment)
    }

    fun updateByCache(pharmacyComment: String?, serviceComment: String?) {
        update(pharmacyComment, serviceComment)

        cachedPharmacyComment = pharmacyComment
        fromCache = true

        applyLogistics(false)
    }
}
