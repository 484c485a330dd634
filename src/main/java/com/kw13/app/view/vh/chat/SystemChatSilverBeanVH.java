/*
 * Binds a silver bean notice as a title plus the raw content, with no JSON parsing, and hands the
 * message's target_id to the OnSilverBeanListener when the card is clicked. All fields are final
 * and assigned once in the constructor; each bind replaces only the text and the click listener.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.R;

public class SystemChatSilverBeanVH extends BaseSystemChatVH {
    public final TextView titleView;
    public final TextView contentView;
    public final ChatRecyclerAdapter.OnSilverBeanListener silverBeanListener;
    public final View dataLayout;

    public SystemChatSilverBeanVH(ChatRecyclerAdapter adapter, View parent, ChatRecyclerAdapter.OnSilverBeanListener listener) {
        super(adapter, parent);
        dataLayout = parent.findViewById(R.id.data_ll);
        titleView = (TextView) parent.findViewById(com.kw13.proxylib.R.id.title_tv);
        contentView = (TextView) parent.findViewById(com.kw13.proxylib.R.id.content_tv);
        this.silverBeanListener = listener;
    }

    @Override
    public void onBindViewHolder(MessageBean bean, int position) {
        titleView.setText(bean.title);
        contentView.setText(bean.getContent());
        dataLayout.setOnClickListener(v -> {
            // A null listener makes the click do nothing.
            if (silverBeanListener != null) {
                silverBeanListener.onClick(bean.target_id);
            }
        });
    }
}
