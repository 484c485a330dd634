/*
 * Applies a successful free-service toggle. It hides loading and broadcasts check_free_chat with
 * the flag. It then sets the switch and the patient's can_chat to the opposite of enabled, and
 * logs an analytics event when the switch ends up on.
 */
package com.kw13.app.decorators.patient

import android.widget.ImageView
import com.hwangjr.rxbus.RxBus
import com.kw13.app.R
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.CanChatBean
import com.kw13.lib.utils.buried.BuriedManager

internal class FreeServiceToggledCallback(
    private val fragment: PatientDetailFragment,
    private val enabled: Boolean
) : (CanChatBean?) -> Unit {
    override fun invoke(bean: CanChatBean?) {
        onFreeServiceToggled(bean)
    }

    private fun onFreeServiceToggled(bean: CanChatBean?) {
        fragment.hideLoading()
        RxBus.get().post("check_free_chat", enabled)
        // If the fragment has no view, only the loading step and the broadcast happen, and
        // can_chat stays unchanged.
        val root = fragment.view ?: return
        val switchIv = root.findViewById<ImageView>(R.id.free_service_switch_iv)
        switchIv.isSelected = !enabled
        val canChat = if (enabled) "N" else "Y"
        fragment.patient.can_chat = canChat
        // This re-reads the switch that was just set, so the event fires only when enabled is
        // false. For example, enabled=false gives selected true and can_chat "Y" and logs the
        // event; enabled=true gives "N" and no event.
        if (root.findViewById<ImageView>(R.id.free_service_switch_iv).isSelected) {
            KwDataEvent.onEvent("open_patient_free_chat", null)
            BuriedManager.onClickEven("a2009")
        }
    }
}
