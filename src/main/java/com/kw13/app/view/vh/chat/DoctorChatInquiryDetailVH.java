/*
 * Holds an inquiry-detail chat item that adds no views or listeners of its own. Binding only runs
 * the base class's onBindViewHolder, so everything shown comes from there.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;

import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;

public class DoctorChatInquiryDetailVH extends BaseDoctorChatVH {

    public DoctorChatInquiryDetailVH(ChatRecyclerAdapter adapter, View itemView, boolean isSelf) {
        super(adapter, itemView, isSelf);
    }

    @Override
    public void onBindViewHolder(MessageBean message, int position) {
        super.onBindViewHolder(message,position);
    }
}
