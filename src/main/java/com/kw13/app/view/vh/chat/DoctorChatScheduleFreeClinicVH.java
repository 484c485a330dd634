/*
 * Binds a free-clinic schedule chat item. Tapping its follow-up view opens the
 * schedule/get_schedule_detail route with a Bundle holding the message's media id as schedule_id
 * and the type Gratuitous. If isClickAble() is false, the not-clickable tip is shown instead.
 */
package com.kw13.app.view.vh.chat;

import android.os.Bundle;
import android.view.View;

import com.kw13.app.R;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.decorator.utils.IntentUtils;

public class DoctorChatScheduleFreeClinicVH extends BaseDoctorChatVH {
    public View toFollowUpView;

    public DoctorChatScheduleFreeClinicVH(ChatRecyclerAdapter adapter, View itemView, boolean isSelf) {
        super(adapter, itemView, isSelf);
        toFollowUpView = itemView.findViewById(R.id.to_follow_up);

    }

    @Override
    public void onBindViewHolder(MessageBean message, int position) {
        super.onBindViewHolder(message, position);
        // The handler is replaced on every bind, so the Bundle always carries the media id of the
        // message bound last.
        toFollowUpView.setOnClickListener(v -> {
            if(isClickAble()){
                Bundle bundle = new Bundle();
                bundle.putString("schedule_id",message.getMedia_id());
                bundle.putString("type","Gratuitous");
                IntentUtils.gotoActivity(itemView.getContext(),"schedule/get_schedule_detail", bundle);
            }else {
                showUnAbleClickTip();
            }
        });
    }
}
