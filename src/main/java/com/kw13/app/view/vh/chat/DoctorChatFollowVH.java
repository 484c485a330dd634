/*
 * Binds a follow-up chat item. Tapping the item's follow-up view calls the follow listener with
 * the message's media id, its inqtpl_id and true. If isClickAble() is false, the base class's
 * not-clickable tip is shown instead.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;

import com.kw13.app.R;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;

public class DoctorChatFollowVH extends BaseDoctorChatVH {
    public View                                                      toFollowUpView;
    public ChatRecyclerAdapter.OnToFollowOrInquiryDetailListener    followListener;


    public DoctorChatFollowVH(ChatRecyclerAdapter adapter, View itemView, ChatRecyclerAdapter.OnToFollowOrInquiryDetailListener l, boolean isSelf) {
        super(adapter,itemView, isSelf);
        toFollowUpView = itemView.findViewById(R.id.to_follow_up);
        followListener = l;


    }

    @Override
    public void onBindViewHolder(MessageBean message, int position) {
        super.onBindViewHolder(message, position);
        // The handler is replaced on every bind, so a recycled holder always reports the message
        // it was bound to last.
        toFollowUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isClickAble()) {
                    followListener.onToFollowOrInquiryDetail(message.getMedia_id(), message.inqtpl_id, true);
                }else{
                    showUnAbleClickTip();
                }

            }
        });
    }
}
