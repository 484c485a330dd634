/*
 * Patient-side video row: it uses the same type-to-code mapping as the doctor row but with shorter
 * fixed texts, adds no row click of its own, and always hides the unanswered indicator. Avatar
 * click wiring comes from the patient base before this bind runs.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.R;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;

public class ChatVideoPatientVH extends BasePatientChatVH{
    public TextView contentShow;
    public ImageView unAnswerPoint;

    public ChatVideoPatientVH(ChatRecyclerAdapter adapter, View itemView, boolean isFromService) {
        super(adapter, itemView, isFromService);
        contentShow = (TextView)itemView.findViewById(R.id.content_show);
        unAnswerPoint=(ImageView) itemView.findViewById(com.kw13.app.R.id.un_answer_point);
    }

    @Override
    public void onPatientBindViewHolder(MessageBean message, int position) {
        int type;
        // VideoNotAccept 0, VideoCancelPush 1, VideoRefuse 2, VideoClose 3, VideoTime 4, and any
        // other type -1; a null type makes the switch throw NullPointerException.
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
        // Code 0 shows a short "not answered" text, 2 shows "declined", and 1, 3 and 4 show the
        // message content; -1 leaves the text unchanged.
        switch (type){
            case 0:
                contentShow.setText("未接听");
                break;
            case 1:
            case 3:
            case 4:
                contentShow.setText(message.getContent());
                break;
            case 2:
                contentShow.setText("已拒绝");
                break;
            default:
        }
        // The indicator is hidden for every type, VideoNotAccept included, so a patient row never
        // shows it.
        unAnswerPoint.setVisibility(View.GONE);
    }
}
