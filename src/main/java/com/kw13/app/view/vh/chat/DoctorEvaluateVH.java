/*
 * Binds a doctor-side evaluation chat row by showing the message content as plain text after the
 * base class binds the common parts.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.proxylib.R;

public class DoctorEvaluateVH extends BaseDoctorChatVH {
    public TextView contentText;

    public DoctorEvaluateVH(ChatRecyclerAdapter adapter, View itemView, boolean isMine) {
        super(adapter, itemView,isMine);
        contentText = itemView.findViewById(R.id.content_tv);
    }

    @Override
    public void onBindViewHolder(MessageBean chatInfo, int position) {
        // This runs first so the base class binds the shared row parts before the text is set.
        super.onBindViewHolder(chatInfo, position);
        // Text is set only when content is available. Otherwise the view is cleared.
        if(CheckUtils.isAvailable(chatInfo.getContent())){
            contentText.setText(chatInfo.getContent());
        } else {
            contentText.setText("");
        }
    }
}
