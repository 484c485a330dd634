/*
 * System row with a start-video button: each bind installs a click listener that, when clicks are
 * allowed, passes the current adapter position and the bound message to the adapter's start-video
 * listener, and otherwise shows the prescribing tip. The avatar falls back to the root holder's
 * showAvatar.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.kw13.app.R;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;

public class ChatVideoSystemVH extends ChatMessageBaseVH{
    public TextView startVideoButton;
    public ChatVideoSystemVH(ChatRecyclerAdapter adapter, View itemView) {
        super(adapter, itemView);
        // btn_start_video must exist in this layout, because the bind calls setOnClickListener on
        // it without a null check.
        startVideoButton = (TextView) itemView.findViewById(R.id.btn_start_video);
    }

    @Override
    public void onBindViewHolder(MessageBean message, int position) {
        startVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSafeAdapter(new Callback() {
                    @Override
                    public void call(ChatRecyclerAdapter adapter) {
                        if (isClickAble()) {
                            ChatRecyclerAdapter.OnItemClickListener onStartVideoListener = adapter.getOnStartVideoListener();
                            if (onStartVideoListener != null) {
                                // The position is read at tap time; if the adapter has no
                                // start-video listener, the tap does nothing.
                                onStartVideoListener.onClick(getAdapterPosition(), message);
                            }
                        } else {
                            showUnAbleClickTip();
                        }
                    }
                });
            }
        });
    }
}
