/*
 * Binds a gold-bean system message with a title and content, and hands the message's target_id to
 * the gold-bean listener when the data area is tapped. The tap skips the isClickAble check that
 * most holders here use, and a null listener makes it a no-op.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.R;

/**
 * 金豆消息
 */

public class SystemChatGoldBeanVH extends BaseSystemChatVH {
    public final View dataLayout;
    public final TextView titleView;
    public final TextView contentView;
    public final ChatRecyclerAdapter.OnGoldBeanListener goldBeanListener;

    public SystemChatGoldBeanVH(ChatRecyclerAdapter adapter, View itemView, ChatRecyclerAdapter.OnGoldBeanListener goldBeanListener) {
        super(adapter, itemView);
        dataLayout = itemView.findViewById(R.id.data_ll);
        titleView = itemView.findViewById(com.kw13.proxylib.R.id.title_tv);
        contentView = itemView.findViewById(com.kw13.proxylib.R.id.content_tv);
        this.goldBeanListener = goldBeanListener;
    }

    @Override
    public void onBindViewHolder(final MessageBean messageBean, int position) {
        titleView.setText(messageBean.title);
        contentView.setText(messageBean.getContent());
        dataLayout.setOnClickListener(v -> {
            // The null check runs on each tap, so a holder built without a listener still binds
            // and displays normally.
            if (goldBeanListener != null) {
                goldBeanListener.onClick(messageBean.target_id);
            }
        });
    }
}
