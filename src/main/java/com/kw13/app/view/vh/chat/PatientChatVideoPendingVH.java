/*
 * Binds a pending video-call chat message that shows two icons, one to start a call and one to set
 * the call time. On each bind the icons are dimmed according to the message's type_state string.
 * The set-time icon is dimmed when the state is Confirmed or Completed, and the call icon only
 * when it is Completed. Dimming changes alpha only: both icons stay tappable, and each tap goes
 * through isClickAble, which either forwards the message to the matching listener or shows the
 * base class's unavailable tip.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;

import com.kw13.app.R;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;

/**
 * 视频待系统确认视图
 */
public class PatientChatVideoPendingVH extends BasePatientChatVH {
    public ChatRecyclerAdapter.OnVideoCallListener videoCallListener;
    public ChatRecyclerAdapter.OnSetVideoTimeListener setVideoTimeListener;

    public View videoCallIcon;
    public View setVideoTimeIcon;

    public PatientChatVideoPendingVH(ChatRecyclerAdapter adapter,
                                     View itemView,
                                     ChatRecyclerAdapter.OnVideoCallListener videoCallListener,
                                     ChatRecyclerAdapter.OnSetVideoTimeListener setVideoTimeListener, boolean allowResend) {
        super(adapter, itemView, allowResend);
        this.videoCallListener = videoCallListener;
        this.setVideoTimeListener = setVideoTimeListener;
        videoCallIcon = itemView.findViewById(R.id.ivVideoCall);
        setVideoTimeIcon = itemView.findViewById(R.id.ivSetVideoTime);
    }

    @Override
    public void onPatientBindViewHolder(MessageBean messageBean, int position) {
        // The comparisons are written constant-first, so a null type_state counts as neither state
        // and leaves both icons at full alpha.
        boolean confirmed = "Confirmed".equals(messageBean.type_state);
        boolean completed = "Completed".equals(messageBean.type_state);
        if (confirmed || completed) {
            //已确认或已完成状态
            setVideoTimeIcon.setAlpha(0.4f);
        } else {
            // Alpha is reset explicitly because a recycled holder would otherwise keep the dimming
            // from the message it showed before.
            setVideoTimeIcon.setAlpha(1f);
        }

        if (completed) {
            videoCallIcon.setAlpha(0.4f);
        } else {
            videoCallIcon.setAlpha(1f);
        }
        videoCallIcon.setOnClickListener(v -> {
            if (isClickAble()) {
                // A null listener turns the tap into a no-op rather than an error.
                if (videoCallListener != null) videoCallListener.onCall(messageBean);
            } else {
                showUnAbleClickTip();
            }
        });
        setVideoTimeIcon.setOnClickListener(v -> {
            if (isClickAble()) {
                if (setVideoTimeListener != null) setVideoTimeListener.onTime(messageBean);
            } else {
                showUnAbleClickTip();
            }
        });
    }
}
