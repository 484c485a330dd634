/*
 * Binds a credit system message, showing its title and its content as the subtitle. A tap on the
 * data area passes target_id, targetObjectName and targetObjectId to the integration listener. No
 * isClickAble check is made, so taps always reach a non-null listener; with a null listener the
 * tap does nothing.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.R;

public class SystemChatCreditVH extends BaseSystemChatVH {
    public final View dataLayout;
    public final TextView titleView;
    public final TextView subtitleView;
    public final ChatRecyclerAdapter.OnIntegrationListener integrationListener;

    public SystemChatCreditVH(ChatRecyclerAdapter adapter, View itemView, ChatRecyclerAdapter.OnIntegrationListener integrationListener) {
        super(adapter, itemView);
        dataLayout = itemView.findViewById(R.id.data_ll);
        titleView = itemView.findViewById(com.kw13.proxylib.R.id.title_tv);
        subtitleView = itemView.findViewById(R.id.subtitle_tv);
        this.integrationListener = integrationListener;
    }

    @Override
    public void onBindViewHolder(final MessageBean messageBean, int position) {
        titleView.setText(messageBean.title);
        subtitleView.setText(messageBean.getContent());
        dataLayout.setOnClickListener(v -> {
            if (integrationListener != null) {
                // The three values are read at tap time from the message captured at bind.
                integrationListener.onClick(messageBean.target_id, messageBean.targetObjectName, messageBean.targetObjectId);
            }
        });
    }
}
