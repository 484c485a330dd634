/*
 * Doctor row for a summary card: a tap on the data area opens the summary detail page with the
 * message's media id when that id is available, or shows the prescribing tip when clicks are
 * blocked.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;

import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.R;
import com.kw13.lib.decorator.utils.IntentUtils;

public class DoctorAliSummaryVH extends BaseDoctorChatVH{
    public View dataLayout;
    public DoctorAliSummaryVH(ChatRecyclerAdapter adapter, View itemView, boolean isFromService) {
        super(adapter, itemView, isFromService);
        dataLayout = itemView.findViewById(R.id.data_ll);
    }

    @Override
    public void onBindViewHolder(MessageBean message, int position) {
        super.onBindViewHolder(message, position);
        // The listener is replaced on each bind, so it always captures the message currently
        // shown.
        dataLayout.setOnClickListener(v -> {
            if (isClickAble()) {
                // Any exception thrown while opening the page is caught and dropped, so a failed
                // open leaves the tap with no visible effect.
                try {
                    // When the media id is not available, the tap silently does nothing.
                    if (CheckUtils.isAvailable(message.getMedia_id())) {
                        IntentUtils.gotoActivity(context, "patient/chat/ali/summary/detail",
                                new IntentUtils.SimpleSetArgs(message.getMedia_id()));
                    }
                } catch (Exception e) {
                }
            } else {
                showUnAbleClickTip();
            }
        });
    }
}
