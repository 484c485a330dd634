/*
 * Binds a follow-up card in the doctor chat. Tapping the follow-up view hands three values to the
 * listener given at construction: the message's media id, its inqtpl_id and the flag true. When
 * clicks are not allowed, tapping shows the base class's tip instead.
 */
package com.kw13.lib.view.vh.chat;

import android.view.View;

import com.kw13.lib.R;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.view.adapter.ChatRecyclerAdapter;

public class DoctorChatFollowVH extends BaseDoctorChatVH {

    public ChatRecyclerAdapter.OnToFollowOrInquiryDetailListener toFollowListener;

    public View toFollowView;

    public DoctorChatFollowVH(ChatRecyclerAdapter adapter, View itemView, ChatRecyclerAdapter.OnToFollowOrInquiryDetailListener onToFollowOrInquiryDetail, boolean isSelf) {
        super(adapter, itemView, isSelf);
        this.toFollowView = itemView.findViewById(R.id.to_follow_up);
        this.toFollowListener = onToFollowOrInquiryDetail;
    }

    @Override
    public void onBindViewHolder(MessageBean bean, int position) {
        super.onBindViewHolder(bean, position);
        // The click listener is replaced on every bind, so a recycled holder acts on the bean it
        // currently shows.
        this.toFollowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAble()) {
                    toFollowListener.onToFollowOrInquiryDetail(bean.getMedia_id(), bean.inqtpl_id, true);
                } else {
                    showUnAbleClickTip();
                }
            }
        });
    }
}
