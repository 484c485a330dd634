/*
 * Doctor-side video call row: it maps the message type to a small code, sets the row text from
 * that code, and for an unanswered call shows the unAnswerPoint view and makes a row tap go
 * through the adapter's start-video listener. The message is stored by the parent bind first, so
 * the inherited avatar logic can use it.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.R;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;

public class ChatVideoDoctorVH extends BaseDoctorChatVH{
    public ImageView unAnswerPoint;
    public TextView contentShow;
    public ChatVideoDoctorVH(ChatRecyclerAdapter adapter, View itemView, boolean isFromService) {
        super(adapter, itemView, isFromService);
        // content_show is looked up through com.zenlenix.R, while un_answer_point uses the app's
        // own R.
        contentShow = (TextView)itemView.findViewById(R.id.content_show);
        unAnswerPoint = (ImageView) itemView.findViewById(com.kw13.app.R.id.un_answer_point);
    }

    @Override
    public void onBindViewHolder(MessageBean message, int position) {
        super.onBindViewHolder(message, position);
        int type;
        // Codes are VideoNotAccept 0, VideoCancelPush 1, VideoRefuse 2, VideoClose 3, VideoTime 4,
        // and -1 for anything else; switching on a null type throws NullPointerException.
        switch (message.getType()) {
            case "VideoTime":
                type = 4;
                break;
            case "VideoRefuse":
                type = 2;
                break;
            case "VideoNotAccept":
                type = 0;
                break;
            case "VideoClose":
                type = 3;
                break;
            case "VideoCancelPush":
                type = 1;
                break;
            default:
                type = -1;
                break;
        }
        // Code 0 shows fixed text asking to tap to start the video consultation again, 2 shows
        // fixed "declined by the other side" text, and 1, 3 and 4 show the message content. For
        // example, VideoClose gives 3 and shows the content; code -1 leaves contentShow unchanged.
        switch (type){
            case 0:
                contentShow.setText("未接听，点击继续发起视频问诊");
                break;
            case 1:
            case 3:
            case 4:
                contentShow.setText(message.getContent());
                break;
            case 2:
                contentShow.setText("对方已拒绝");
                break;
            default:
        }
        // This tests the raw type rather than the code, and it matches exactly the rows that got
        // code 0.
        if ("VideoNotAccept".equals(message.getType())) {
            unAnswerPoint.setVisibility(View.VISIBLE);
            // A new listener on each bind captures this bind's message and reads the adapter
            // position at tap time; it shows the prescribing tip when clicks are blocked.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSafeAdapter(new Callback() {
                        @Override
                        public void call(ChatRecyclerAdapter adapter) {
                            if (isClickAble()) {
                                ChatRecyclerAdapter.OnItemClickListener onStartVideoListener = adapter.getOnStartVideoListener();
                                if (onStartVideoListener != null) {
                                    onStartVideoListener.onClick(getAdapterPosition(), message);
                                }
                            } else {
                                showUnAbleClickTip();
                            }
                        }
                    });
                }
            });
        } else {
            // Hiding the point and clearing the listener keep a recycled holder from carrying a
            // previous unanswered row's dot and tap action.
            unAnswerPoint.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
        }
    }
}
