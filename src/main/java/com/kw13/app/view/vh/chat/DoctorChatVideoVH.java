/*
 * Binds a video chat row. The thumbnail is loaded with rounded corners and the duration from
 * voice_sec is shown as minutes and seconds. The message's upload state decides between a progress
 * overlay and a tap that plays the video through OnPlayVideoListener.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlenix.utils.DateUtils;
import com.kw13.app.R;
import com.kw13.app.extensions.ImageViewKt;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;

public class DoctorChatVideoVH extends BasePatientChatVH{
    public ImageView thumbImage;
    public TextView timeText;
    public ProgressBar progressBar;
    public LinearLayout progressLayout;
    public TextView progressText;
    public ChatRecyclerAdapter.OnPlayVideoListener playVideoListener;

    public DoctorChatVideoVH(ChatRecyclerAdapter adapter, View itemView,boolean isMine, ChatRecyclerAdapter.OnPlayVideoListener listener) {
        super(adapter, itemView,isMine);
        initView(itemView);
        this.playVideoListener = listener;
    }

    private void initView(View itemView) {
        thumbImage = itemView.findViewById(R.id.ivVideoThumb);
        timeText = itemView.findViewById(R.id.tvVideoTime);
        progressBar = itemView.findViewById(com.kw13.lib.R.id.progressBar);
        progressLayout = itemView.findViewById(R.id.llProgress);
        progressText = itemView.findViewById(R.id.tvProgress);
    }

    @Override
    public void onPatientBindViewHolder(final MessageBean chatInfo, int position) {
        // The duration is read from voice_sec, the same field voice rows use.
        int second = chatInfo.voice_sec;
        timeText.setText(DateUtils.getMMssFormat(second));
        ImageViewKt.loadRoundImg(thumbImage, chatInfo.getImage(),16, R.drawable.bg_corner_black_8dp);
        // Progress of 0 or 100 and above, or send status 2, means no upload is shown. Only then is
        // playback wired up. While progress is 1..99, the bar and percentage show and the click
        // listener is cleared.
        if (chatInfo.videoProgress == 0 || chatInfo.videoProgress >= 100 || chatInfo.getSendStatus() == 2) {
            // For example, isAdd with progress 0 and a send status other than 2 gives INVISIBLE,
            // which keeps the overlay's space. Progress 100, send status 2, or a message without
            // isAdd gives GONE.
            if (chatInfo.isAdd && chatInfo.videoProgress != 100 && chatInfo.getSendStatus() != 2) {
                progressLayout.setVisibility(View.INVISIBLE);
            }else {
                progressLayout.setVisibility(View.GONE);
            }
            // Playback passes the video url and an empty string, wrapped in checkClickAble.
            thumbImage.setOnClickListener(v -> checkClickAble(()->{
                playVideoListener.onPlay(chatInfo.video,"");
                return null;
            }));
        }else{
            progressLayout.setVisibility(View.VISIBLE);
            // Clearing the listener stops a recycled holder from playing while the upload progress
            // is shown.
            thumbImage.setOnClickListener(null);
            progressBar.setProgress(chatInfo.videoProgress);
            progressText.setText(chatInfo.videoProgress + "%");
        }
    }
}
