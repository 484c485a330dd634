/*
 * Row for a finished-inquiry message: a tap on the whole row looks up the message at the holder's
 * current adapter position and passes its media id and inqtpl_id, with false, to the
 * follow-or-inquiry-detail listener, or shows the prescribing tip when clicks are blocked.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;

import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;

public class ChatFinishInquiryVH extends  BaseDoctorChatVH{

    public ChatFinishInquiryVH(ChatRecyclerAdapter adapter, View itemView, String type, boolean isFromService, ChatRecyclerAdapter.OnToFollowOrInquiryDetailListener onToNoticeListener) {
        super(adapter, itemView, isFromService);
        // The listener is set once, in the constructor, and fetches the item at click time through
        // getAdapterPosition, so it follows whatever message the holder is currently bound to.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the weakly held adapter is gone, the tap does nothing and no tip is shown.
                getSafeAdapter(new Callback() {
                    @Override
                    public void call(ChatRecyclerAdapter adapter) {
                            if (isClickAble()) {
                                MessageBean messageBean = adapter.getItem(getAdapterPosition());
                                onToNoticeListener.onToFollowOrInquiryDetail(messageBean.getMedia_id(),messageBean.inqtpl_id,false);
                            } else {
                                showUnAbleClickTip();
                            }
                        }

                });
            }
        });
    }

    @Override
    public void onBindViewHolder(MessageBean message, int position) {
        super.onBindViewHolder(message, position);
    }
}
