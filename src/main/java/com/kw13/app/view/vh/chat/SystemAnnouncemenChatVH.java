/*
 * Binds an announcement system message with a title and subtitle. A tap opens the announcement
 * detail route, passing the message's target_id as the argument. Clickability is checked on each
 * tap, so a holder that is bound while clicks are disabled shows the unavailable tip instead of
 * doing nothing.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.R;
import com.kw13.lib.decorator.utils.IntentUtils;

public class SystemAnnouncemenChatVH extends BaseSystemChatVH {
    public View dataLayout;
    public TextView titleView;
    public TextView subtitleView;

    public SystemAnnouncemenChatVH(ChatRecyclerAdapter adapter, View itemView) {
        super(adapter, itemView);
        dataLayout = itemView.findViewById(R.id.data_ll);
        titleView = itemView.findViewById(com.kw13.proxylib.R.id.title_tv);
        subtitleView = itemView.findViewById(R.id.subtitle_tv);
    }

    @Override
    public void onBindViewHolder(final MessageBean messageBean, final int position) {
        titleView.setText(messageBean.title);
        subtitleView.setText(messageBean.getContent());
        dataLayout.setOnClickListener(v -> {
            if (isClickAble()) {
                // The argument object is built at tap time from the message captured when the
                // holder was bound.
                IntentUtils.gotoActivity(itemView.getContext(), "common/announccement_detail",
                        new IntentUtils.SimpleSetArgs(Integer.valueOf(messageBean.target_id)));
            } else {
                showUnAbleClickTip();
            }
        });
    }
}
