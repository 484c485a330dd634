/*
 * Binds an additional-question system message showing its title and content, and hands the
 * message's target_id to the listener when the data area is tapped. Unlike most holders here, it
 * does not check isClickAble, so taps reach the listener whatever the clickable state. A null
 * listener makes the tap a no-op.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.R;

public class SystemChatAdditionalQuestion extends BaseSystemChatVH {
    public final View dataLayout;
    public final TextView titleView;
    public final TextView contentView;
    public final ChatRecyclerAdapter.OnAdditionalQuestionClickListener additionalQuestionListener;

    public SystemChatAdditionalQuestion(ChatRecyclerAdapter adapter, View itemView, ChatRecyclerAdapter.OnAdditionalQuestionClickListener additionalQuestionListener) {
        super(adapter, itemView);
        dataLayout = itemView.findViewById(R.id.data_ll);
        titleView = itemView.findViewById(com.kw13.proxylib.R.id.title_tv);
        contentView = itemView.findViewById(com.kw13.proxylib.R.id.content_tv);
        this.additionalQuestionListener = additionalQuestionListener;
    }

    @Override
    public void onBindViewHolder(final MessageBean messageBean, int position) {
        titleView.setText(messageBean.title);
        contentView.setText(messageBean.getContent());
        dataLayout.setOnClickListener(v -> {
            if (additionalQuestionListener != null) {
                // Only the id is passed on, not the whole message.
                additionalQuestionListener.onClick(messageBean.target_id);
            }
        });
    }
}
