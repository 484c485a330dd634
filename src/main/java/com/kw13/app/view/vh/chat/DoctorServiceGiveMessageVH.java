/*
 * Binds a doctor-side chat row whose only view of its own is a text showing the message content,
 * set after the base class binds the shared parts.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.proxylib.R;

public class DoctorServiceGiveMessageVH extends BaseDoctorChatVH  {
    public final TextView contentText;

    public DoctorServiceGiveMessageVH(ChatRecyclerAdapter adapter, View itemView, boolean isSelf) {
        super(adapter, itemView, isSelf);
        contentText = itemView.findViewById(R.id.content_tv);
    }

    @Override
    public void onBindViewHolder(MessageBean chatInfo, int position) {
        super.onBindViewHolder(chatInfo,position);
        // The content is set as is, with no availability check.
        contentText.setText(chatInfo.getContent());
    }
}
