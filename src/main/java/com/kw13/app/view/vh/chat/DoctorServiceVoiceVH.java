/*
 * Binds a doctor-side voice message: a duration label, a row width that grows with duration, the
 * playing animation and an optional recognition text under a divider. A tap starts the animation
 * and asks the adapter to play the bean at the holder's current position. A long press on a
 * revocable message, with both listeners set, opens a convert-to-text and revoke menu. Params
 * supplies the width bounds and the three voice drawables read on each bind.
 */
package com.kw13.app.view.vh.chat;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.R;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.view.popup.ChatMsgOptPopWindow;
import com.kw13.lib.view.popup.MsgOperationView;

import java.util.ArrayList;
import java.util.List;

public class DoctorServiceVoiceVH extends BaseDoctorServiceVH {
    public final TextView voiceTimeView, recognitionTextView;
    public final LinearLayout voiceGroup;
    public final FrameLayout voiceImageView;
    public final View recorderAnimView;
    public final View recognitionDividerView;
    public final ChatRecyclerAdapter.OnRecognitionListener recognitionListener;
    public final DoctorServiceVoiceVH.Params params;
    public final ChatRecyclerAdapter.OnDeleteMessageListener deleteListener;

    public DoctorServiceVoiceVH(ChatRecyclerAdapter adapter, View itemView,
                                DoctorServiceVoiceVH.Params params,
                                final ChatRecyclerAdapter.OnDeleteMessageListener deleteListener,
                                final ChatRecyclerAdapter.OnRecognitionListener recognitionListener) {
        super(adapter, itemView);
        this.params = params;
        voiceGroup = (LinearLayout) itemView.findViewById(R.id.voice_group);
        voiceTimeView = (TextView) itemView.findViewById(R.id.voice_time);
        voiceImageView = (FrameLayout) itemView.findViewById(R.id.voice_image);
        recorderAnimView = itemView.findViewById(R.id.id_recorder_anim);
        recognitionDividerView = itemView.findViewById(R.id.v_voice_recognition_diver);
        recognitionTextView = itemView.findViewById(com.zenlenix.R.id.content_show);
        this.recognitionListener = recognitionListener;
        this.deleteListener = deleteListener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final MessageBean bean, final int position) {
        voiceGroup.setVisibility(View.VISIBLE);
        // Divider and recognition text share one condition, so they show or hide together.
        recognitionDividerView.setVisibility(CheckUtils.isAvailable(bean.recognitionText) ? View.VISIBLE : View.GONE);
        recognitionTextView.setVisibility(CheckUtils.isAvailable(bean.recognitionText) ? View.VISIBLE : View.GONE);
        recognitionTextView.setText(SafeValueUtils.getString(bean.recognitionText));
        voiceGroup.setOnClickListener(v -> getSafeAdapter(adapter -> {
            // Uses the holder's current adapter position; RecyclerView.NO_POSITION plays nothing.
            int position1 = getAdapterPosition();
            if (position1 != RecyclerView.NO_POSITION) {
                startVoiceAnimation();
                adapter.startPlayVoice(bean, position1);
            }
        }));

        voiceGroup.setOnLongClickListener(v -> {
            // When any of these checks fails, the press is still consumed but no menu appears.
            if (MessageRevokeHelper.isRevocable(bean.getCreated_at()) && deleteListener != null && recognitionListener != null) {
                List<MsgOperationView.Item> operationItems = new ArrayList<>();
                // Convert-to-text is offered only while the message has no recognition text yet;
                // revoke is always added.
                if (!CheckUtils.isAvailable(bean.recognitionText)) {
                    MsgOperationView.Item recognition = new MsgOperationView.Item("转文字", R.drawable.ic_operation_recognition, MsgOperationView.Item.recognition);
                    operationItems.add(recognition);
                }
                MsgOperationView.Item revoke = new MsgOperationView.Item("撤回", R.drawable.ic_operation_delete, MsgOperationView.Item.delete);
                operationItems.add(revoke);
                ChatMsgOptPopWindow chatMsgOptPopWindow = createChatMsgMenu(bean, operationItems, (operationItem) -> {
                    // Any tag other than recognition is handled as revoke. The position passed
                    // here is the one captured at bind time, unlike the tap handler, which reads
                    // getAdapterPosition().
                    if (operationItem.tag == MsgOperationView.Item.recognition) {
                        recognitionListener.onRecognition(bean, position);
                    } else {
                        deleteListener.onDelete(bean.getId());
                    }
                });
                // The popup is shown only when createChatMsgMenu returned one.
                if (chatMsgOptPopWindow != null) {
                    chatMsgOptPopWindow.showAbove(voiceGroup);
                }
            }
            return true;
        });


        // A zero-second clip is labelled 1'' so the label never reads 0; the width below still
        // uses the raw value.
        voiceTimeView.setText((bean.voice_sec == 0 ? 1 : bean.voice_sec) + "''");
        updateWidthForDuration(bean.voice_sec);

        // A rebound row restores the animation for the message being played, and otherwise resets
        // to the idle drawable so a recycled view does not keep animating.
        if (bean.isPlaying) {
            startVoiceAnimation();
        } else {
            recorderAnimView.setBackgroundResource(params.defaultVoiceDrawableId);
        }
    }

    private void startVoiceAnimation() {
        recorderAnimView.setBackgroundResource(params.firstVoiceDrawableId);
        recorderAnimView.setBackgroundResource(params.animVoiceDrawableId);
        // The cast requires animVoiceDrawableId to be an animation drawable; any other drawable
        // type throws ClassCastException here.
        AnimationDrawable animation = (AnimationDrawable) recorderAnimView.getBackground();

        animation.start();
    }

    private void updateWidthForDuration(int after) {
        // Width is minWidth plus maxWidth scaled by seconds over 60, with no clamp: with minWidth
        // 100 and maxWidth 300, 30 s gives 100 + 150 = 250, and 90 s gives 550.
        voiceImageView.setMinimumWidth(
                (int) (params.minWidth + (params.maxWidth * after / 60f)));
    }

    /**
     * Min and max widths in pixels for updateWidthForDuration, plus the idle, first and animated
     * voice drawables.
     */
    public static class Params {
        public int minWidth, maxWidth;
        @DrawableRes
        public int defaultVoiceDrawableId, firstVoiceDrawableId, animVoiceDrawableId;
    }
}
