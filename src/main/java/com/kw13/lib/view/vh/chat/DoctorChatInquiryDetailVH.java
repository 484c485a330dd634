/*
 * Shows a chat message entirely through the base doctor chat holder: the constructor and the bind
 * method only forward to it, adding no views or listeners.
 */
package com.kw13.lib.view.vh.chat;

import android.view.View;

import com.kw13.lib.model.MessageBean;
import com.kw13.lib.view.adapter.ChatRecyclerAdapter;

public class DoctorChatInquiryDetailVH extends BaseDoctorChatVH {

    public DoctorChatInquiryDetailVH(ChatRecyclerAdapter adapter, View itemView, boolean isSelf) {
        super(adapter, itemView, isSelf);
    }

    @Override
    public void onBindViewHolder(MessageBean bean, int position) {
        super.onBindViewHolder(bean, position);
    }
}
