/*
 * Base holder for patient-side rows: it makes onBindViewHolder final so that it can wire the
 * avatar click and then hand off to onPatientBindViewHolder, which subclasses implement instead.
 * The isFromService flag, set at construction, selects the avatar placeholder and decides whether
 * an avatar tap opens the patient detail page.
 */
package com.kw13.app.view.vh.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenlenix.imageloader.ImageLoader;
import com.kw13.app.R;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.decorator.utils.IntentUtils;

public abstract class BasePatientChatVH extends ChatMessageBaseVH{
    /**
     * When true, avatar taps do nothing and the avatar loads with the service placeholder instead
     * of the patient one.
     */
    public boolean isFromService;
    public BasePatientChatVH(ChatRecyclerAdapter adapter, View itemView, boolean isFromService) {
        super(adapter, itemView);
        this.isFromService = isFromService;
    }

    public abstract void onPatientBindViewHolder(final MessageBean message, final int position);

    @Override
    public final void onBindViewHolder(final MessageBean message, final int position) {
        // The clickable check happens at bind time, and the listener checks clickAble
        // again.
        if (avatarShow != null && isClickAble()) {
            // At tap time the lambda reads isFromService and clickAble again, so a flag changed
            // after binding still takes effect; it opens "patient/patient_detail2" with the
            // patient id passed as a string under "patient_id".
            avatarShow.setOnClickListener(v -> {
                if(!isFromService && isClickAble()){
                    Bundle mBundle = new Bundle();
                    mBundle.putString("patient_id", String.valueOf(message.getPatient_id()));
                    IntentUtils.gotoActivity(itemView.getContext(), "patient/patient_detail2", mBundle);
                }

            });
        } else if (avatarShow != null) {
            // Clearing the listener stops a recycled holder from keeping the previous row's avatar
            // action while clicks are blocked.
            avatarShow.setOnClickListener(null);
        }
        // This runs after the avatar listener is set, so a subclass that sets its own avatar
        // listener here replaces the one above.
        onPatientBindViewHolder(message, position);
    }

    @Override
    public void showAvatar(String avatar, boolean isFromPatient) {
        // Layouts without an avatar_show view leave avatarShow null, and then nothing is loaded.
        if (avatarShow != null) {
            if (isFromService) {
                ImageLoader.get(avatarShow).fit().centerCrop()
                        .placeholder(R.drawable.ic_service_rect_default)
                        .error(R.drawable.ic_service_rect_default)
                        .load(avatar)
                        .into(avatarShow);
            } else {
                ImageLoader.get(avatarShow).fit().centerCrop()
                        .placeholder(R.drawable.ic_patient_rect_default)
                        .error(R.drawable.ic_patient_rect_default)
                        .load(avatar)
                        .into(avatarShow);
            }
        }
    }
}
