/*
 * Binds a system message with a title and subtitle; tapping its data area passes the message to
 * the visit-detail listener. Clickability is decided once, at bind time. When isClickAble is false
 * the click listener is removed, so taps do nothing and no tip is shown, unlike the sibling
 * holders that check on each tap.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.R;

/**
 * 跳转详情的系统消息item ViewHolder。
 */

public class PrLackDrugChatVH extends BaseSystemChatVH {
    public TextView titleView;
    public TextView subtitleView;
    public View dataLayout;
    public final ChatRecyclerAdapter.OnVisitDetailListener visitDetailListener;

    public PrLackDrugChatVH(ChatRecyclerAdapter adapter, View itemView, ChatRecyclerAdapter.OnVisitDetailListener visitDetailListener) {
        super(adapter, itemView);
        dataLayout = itemView.findViewById(R.id.data_ll);
        titleView = itemView.findViewById(com.kw13.proxylib.R.id.title_tv);
        subtitleView = itemView.findViewById(R.id.subtitle_tv);
        this.visitDetailListener = visitDetailListener;
    }

    @Override
    public void onBindViewHolder(final MessageBean messageBean, final int position) {
        titleView.setText(messageBean.title);
        subtitleView.setText(messageBean.getContent());
        if (isClickAble()) {
            dataLayout.setOnClickListener(v -> {
                // The listener is called without a null check, so callers must supply one when
                // clicks are allowed.
                visitDetailListener.onVisitDetail(messageBean);
            });
        } else {
            // Clearing the listener matters because a recycled holder may still carry one from a
            // clickable message.
            dataLayout.setOnClickListener(null);
        }
    }
}
