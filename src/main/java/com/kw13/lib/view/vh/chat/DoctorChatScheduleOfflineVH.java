/*
 * Binds an offline schedule card. When clicks are allowed, tapping the follow-up view opens the
 * schedule detail route with a Bundle holding the message's media id as schedule_id and the type
 * Offline. Otherwise the base class's tip is shown.
 */
package com.kw13.lib.view.vh.chat;

import android.os.Bundle;
import android.view.View;

import com.kw13.lib.R;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.view.adapter.ChatRecyclerAdapter;

public class DoctorChatScheduleOfflineVH extends BaseDoctorChatVH {

    public View toFollowUpView;

    public DoctorChatScheduleOfflineVH(ChatRecyclerAdapter adapter, View itemView, boolean isSelf) {
        super(adapter, itemView, isSelf);
        this.toFollowUpView = itemView.findViewById(R.id.to_follow_up);
    }

    @Override
    public void onBindViewHolder(MessageBean bean, int position) {
        super.onBindViewHolder(bean, position);
        // Set on each bind so the Bundle uses the bean this holder currently shows.
        this.toFollowUpView.setOnClickListener(v -> {
            if (isClickAble()) {
                Bundle b = new Bundle();
                b.putString("schedule_id", bean.getMedia_id());
                b.putString("type", "Offline");
                IntentUtils.gotoActivity(itemView.getContext(), "schedule/get_schedule_detail", b);
            } else {
                showUnAbleClickTip();
            }
        });
    }
}
