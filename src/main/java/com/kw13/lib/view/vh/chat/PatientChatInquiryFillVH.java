/*
 * Holds an inquiry-fill message in the patient chat. Binding sets nothing, so the item shows its
 * inflated layout as it is.
 */
package com.kw13.lib.view.vh.chat;

import android.view.View;

import com.kw13.lib.model.MessageBean;
import com.kw13.lib.view.adapter.ChatRecyclerAdapter;

public class PatientChatInquiryFillVH extends BasePatientChatVH {

    public PatientChatInquiryFillVH(ChatRecyclerAdapter adapter, View itemView, boolean isMine) {
        super(adapter, itemView, isMine);
    }

    @Override
    public void onPatientBindViewHolder(MessageBean data, int position) {

    }
}
