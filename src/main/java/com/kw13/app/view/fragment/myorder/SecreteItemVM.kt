/*
 * Wraps one prescription order bean as a list-item view model. It derives display strings from
 * bean fields and keeps the purchase-allowed and homepage-published flags as LiveData, which
 * Transformations turn into button and state labels. User actions are sent to the shared
 * EventOmitter as string-keyed events, with the item itself as the payload, so the list owner
 * decides what each one does. Which actions are visible is decided once, at construction, from the
 * current doctor's role and studio setting.
 */
package com.kw13.app.view.fragment.myorder

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.zenlenix.utils.SafeValueUtils
import com.kw13.app.DoctorApp
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.response.GetPrescriptions2
import com.kw13.lib.databinding.livedata.DiffLiveData

/**
 * event is the channel passed in by the owning list; every action method below reports through it
 * and passes this item.
 */
class SecreteItemVM(bean: GetPrescriptions2.PrescriptionOrderBean, var event: EventOmitter<SecreteItemVM>) : BaseOrderItemVM() {
    /**
     * Set from bean.state in resetStateShow and inverted by toggleAllowPurchase; btnText and state
     * are both derived from it.
     */
    var isAllow: MutableLiveData<Boolean> = DiffLiveData.createNotEquals()
    var btnText: LiveData<String>
    var state: LiveData<String>
    /**
     * True only when bean.is_publish_home is "Y"; onPublishToHomeClick reads it but never changes
     * it.
     */
    var isPublish: MutableLiveData<Boolean> = DiffLiveData.createNotEquals()
    var againShow: Boolean
    var publishToHomepageBtn: LiveData<String>
    /**
     * The publish state the user is asking for, read by listeners of the publish event; it starts
     * as the bean's current state.
     */
    var penddingPublish: Boolean = false
    var isShowCancel: Boolean = false
    var isShowPublish: Boolean = false
    var isShowStop: Boolean = false
    var isShowShare: Boolean = false

    @JvmName("getFunctionShow")
    fun getFunctionShow() = safeValue(bean.effect)

    @JvmName("getOrderNumberShow")
    fun getOrderNumberShow(): String = bean.id.toString()

    @JvmName("getPurchaseShow")
    fun getPurchaseShow(): String = "${bean.sales_num}份"

    @JvmName("getTimeShow")
    fun getTimeShow() = safeValue(bean.created_at)

    @JvmName("getTotalPrice")
    fun getTotalPrice(): String = "¥${bean.total_price}"


    init {
        // btnText names the action that would flip the flag, while state describes the current
        // flag, so the two show opposite wording for the same value.
        btnText = Transformations.map(isAllow, Function<Boolean, String> { b -> allowLabel(b) })
        state = Transformations.map(isAllow, Function<Boolean, String> { b -> allowingLabel(b) })
        publishToHomepageBtn = Transformations.map(isPublish, Function<Boolean, String> { publishLabel(it) })

        // bean must be assigned before resetStateShow and updatePublishState, because both read
        // it.
        this.bean = bean

        resetStateShow()
        updatePublishState()

        penddingPublish = "Y" == bean.is_publish_home

        // Doctors get the cancel, publish and stop actions on their own items, and repeat when
        // can_again holds outside independent pricing mode. Other users get those actions only if
        // the studio's secretPrEdit is Y; they never get repeat and always get share.
        if (DoctorApp.getDoctor().isDoctor) {
            isShowCancel = bean.is_own
            isShowPublish = bean.is_own
            isShowStop = bean.is_own
            againShow = bean.can_again && !ConfigUtils.isIndependentPricingMode()
        } else {
            if (isY(DoctorApp.getDoctor().studio.secretPrEdit)) {
                isShowCancel = bean.is_own
                isShowPublish = bean.is_own
                isShowStop = bean.is_own
            }
            againShow = false
            isShowShare = true
        }
    }

    companion object {
        const val eventPublish = "publish"
        const val eventLongClick = "longClick"
        const val eventShowDetail = "showDetail"
        const val eventOpenAgain = "open_again"
        const val eventAllow = "allow"
        const val eventShowDelete = "showDelete"
        const val eventShare = "share"

        @JvmName("getEvent_longClick")
        fun getEvent_longClick() = eventLongClick

        @JvmName("getEvent_showDetail")
        fun getEvent_showDetail() = eventShowDetail

        @JvmName("getEvent_delete")
        fun getEvent_delete() = eventShowDelete

        @JvmName("getEvent_publish")
        fun getEvent_publish() = eventPublish

        @JvmName("getEvent_open_again")
        fun getEvent_open_again() = eventOpenAgain

        @JvmName("getEvent_allow_purchase")
        fun getEvent_allow_purchase() = eventAllow

        @JvmName("getEvent_share")
        fun getEvent_share() = eventShare

        /**
         * A true flag (purchase allowed) yields the forbid-purchase text, so the button offers the
         * opposite of the current state.
         */
        private fun allowLabel(b: Boolean?): String {
            return if (SafeValueUtils.toBool(b)) {
                "禁止购买"
            } else {
                "允许购买"
            }

        }

        private fun publishLabel(b: Boolean?): String {
            return if (SafeValueUtils.toBool(b)) {
                "从主页移除"
            } else {
                "发布到主页"
            }

        }

        /**
         * Unlike allowLabel, this describes the current state: true yields the
         * purchase-allowed-in-progress text.
         */
        private fun allowingLabel(b: Boolean?): String {
            return if (SafeValueUtils.toBool(b)) {
                "允许购买中"
            } else {
                "禁止购买中"
            }
        }
    }

    fun onClick() {
        event.onEvent(SecreteItemVM.eventShowDetail, this)
    }

    fun onDelete() {
        event.onEvent(SecreteItemVM.eventShowDelete, this)
    }

    fun onLongClick(): Boolean {
        event.onEvent(SecreteItemVM.eventLongClick, this)
        // Returning true marks the long click as handled.
        return true
    }

    fun onOpenAgain() {
        event.onEvent(SecreteItemVM.eventOpenAgain, this)
    }

    fun onPublishToHomeClick() {
        // The request is the inverse of the shown state. For example, isPublish false gives
        // penddingPublish true before the event is sent.
        penddingPublish = !SafeValueUtils.getBool(isPublish)
        event.onEvent(SecreteItemVM.eventPublish, this)
    }

    fun resetStateShow() {
        isAllow.value= "SecretPr" == bean.state
    }

    fun share() {
        event.onEvent(eventShare, this)
    }

    fun toggleAllowPurchase() {
        // This sends no event itself; ShareListVM's observer on isAllow sends the allow event when
        // the value changes.
        isAllow.value=!SafeValueUtils.getBool(isAllow)
    }

    private fun updatePublishState() {
        isPublish.value = "Y" == (bean.is_publish_home)
    }
}
