/*
 * Binds a service briefing message as a title plus the raw content text, and forwards clicks on
 * the card to the OnServiceBriefingListener supplied by the adapter. The click passes only the
 * message's target_id and skips the isClickAble check that the other system holders use.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.R;

public class SystemChatServiceBriefingVH extends BaseSystemChatVH {
    public final TextView titleView;
    public final TextView contentView;
    public final View dataLayout;
    public final ChatRecyclerAdapter.OnServiceBriefingListener briefingListener;

    public SystemChatServiceBriefingVH(ChatRecyclerAdapter adapter, View parent, ChatRecyclerAdapter.OnServiceBriefingListener briefingListener) {
        super(adapter, parent);
        dataLayout = parent.findViewById(R.id.data_ll);
        titleView = (TextView) parent.findViewById(com.kw13.proxylib.R.id.title_tv);
        contentView = (TextView) parent.findViewById(com.kw13.proxylib.R.id.content_tv);
        this.briefingListener = briefingListener;
    }

    @Override
    public void onBindViewHolder(MessageBean bean, int position) {
        titleView.setText(bean.title);
        contentView.setText(bean.getContent());
        dataLayout.setOnClickListener(v -> {
            // The listener may be null, in which case the click is ignored.
            if (briefingListener != null) {
                briefingListener.onClick(bean.target_id);
            }
        });
    }
}
