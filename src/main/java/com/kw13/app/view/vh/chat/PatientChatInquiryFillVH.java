/*
 * Row holder for a message type whose bind adds nothing of its own; everything shown comes from
 * BasePatientChatVH.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;

import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;

public class PatientChatInquiryFillVH extends BasePatientChatVH {


    public PatientChatInquiryFillVH(ChatRecyclerAdapter adapter,
                                   View itemView,
                                   boolean loadSelfHeadImage) {
        super(adapter, itemView, loadSelfHeadImage);
    }

    @Override
    public void onPatientBindViewHolder(MessageBean model, int position) {

    }
}
