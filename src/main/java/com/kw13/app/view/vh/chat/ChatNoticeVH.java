/*
 * Row for a notice message: when clicks are allowed and the adapter is still reachable, a tap
 * passes the media id of the item at the current adapter position to the notice listener. When
 * clicks are blocked, nothing happens and no tip is shown.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;

import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;

public class ChatNoticeVH extends  BaseDoctorChatVH{

    public ChatNoticeVH(ChatRecyclerAdapter adapter, View itemView, boolean isFromService, ChatRecyclerAdapter.OnToNoticeDetailListener onToNoticeListener) {
        super(adapter, itemView,isFromService);
        itemView.setOnClickListener(v -> {
            getSafeAdapter(adapter1 -> {
                if (isClickAble()){
                    // The position is read at tap time, so the listener set in the constructor
                    // serves every message later bound to this holder.
                    MessageBean messageBean = adapter1.getItem(getAdapterPosition());
                    onToNoticeListener.onToNotice(messageBean.getMedia_id());
                }
            });

        });
    }

    @Override
    public void onBindViewHolder(MessageBean message, int position) {
        super.onBindViewHolder(message, position);
    }


}
