/*
 * Binds a video message: it shows the duration, a rounded thumbnail, and starts playback when the
 * thumbnail is tapped. The duration is read from voice_sec, the same field voice messages use, and
 * DateUtils.getMMssFormat formats it as minutes and seconds. The tap runs through checkClickAble,
 * so playback starts only when the base class allows clicks.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.utils.DateUtils;
import com.kw13.app.R;
import com.kw13.app.extensions.ImageViewKt;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;

/**
 * 视频视图
 */

public class PatientChatVideoVH extends BasePatientChatVH {
    public ImageView thumbView;
    public TextView timeView;
    public ChatRecyclerAdapter.OnPlayVideoListener playVideoListener;

    public PatientChatVideoVH(ChatRecyclerAdapter adapter,
                              View itemView, boolean allowResend,
                              ChatRecyclerAdapter.OnPlayVideoListener playVideoListener) {
        super(adapter, itemView, allowResend);
        thumbView = itemView.findViewById(R.id.ivVideoThumb);
        timeView = itemView.findViewById(R.id.tvVideoTime);
        this.playVideoListener = playVideoListener;
    }

    @Override
    public void onPatientBindViewHolder(MessageBean message, int position) {
        // The value is in seconds; for example, 75 is handed to the minutes-and-seconds formatter
        // below.
        int time = message.voice_sec;
        timeView.setText(DateUtils.getMMssFormat(time));
        ImageViewKt.loadRoundImg(thumbView, message.getImage(), 16f, R.drawable.bg_corner_black_8dp);
        thumbView.setOnClickListener(v -> checkClickAble(() -> {
            playVideoListener.onPlay(message.video, "患者视频");
            // Returns null only to satisfy the function type that checkClickAble expects.
            return null;
        }));
    }
}
