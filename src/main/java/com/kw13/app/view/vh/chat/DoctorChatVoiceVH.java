/*
 * Binds a doctor-side voice chat row. It shows the duration, widens the bubble with it, shows any
 * recognised text under a divider, and runs a frame animation while the message is playing. A tap
 * starts the animation and asks the adapter to play the voice at the holder's current position. A
 * long press opens a quote, transcribe and revoke menu whose choices go to the listeners passed
 * in. Drawables and width bounds come from the Params object given at construction.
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

public class DoctorChatVoiceVH extends BaseDoctorChatVH {
    public final LinearLayout voiceGroup;
    public final TextView voiceTime;
    public final FrameLayout voiceImage;
    public final View recorderAnim;
    public final Params params;
    public final View recognitionDivider;
    public final TextView contentShow;
    public final ChatRecyclerAdapter.OnDeleteMessageListener deleteListener;
    public final ChatRecyclerAdapter.OnRecognitionListener recognitionListener;
    public final ChatRecyclerAdapter.OnQuoteListener quoteListener;
    /**
     * This is passed to the base class and kept here for the operate check in the long-press menu.
     */
    public final boolean isMine;

    public DoctorChatVoiceVH(ChatRecyclerAdapter adapter, View itemView, Params params, ChatRecyclerAdapter.OnDeleteMessageListener deleteListener, ChatRecyclerAdapter.OnRecognitionListener recognitionListener, ChatRecyclerAdapter.OnQuoteListener quoteListener, boolean isMine) {
        super(adapter, itemView, isMine);
        this.params = params;
        this.voiceGroup = itemView.findViewById(R.id.voice_group);
        this.voiceTime = itemView.findViewById(R.id.voice_time);
        this.voiceImage = itemView.findViewById(R.id.voice_image);
        this.recorderAnim = itemView.findViewById(R.id.id_recorder_anim);
        this.recognitionDivider = itemView.findViewById(R.id.v_voice_recognition_diver);
        this.contentShow = itemView.findViewById(com.zenlenix.R.id.content_show);
        this.recognitionListener = recognitionListener;
        this.deleteListener = deleteListener;
        this.quoteListener = quoteListener;
        this.isMine = isMine;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final MessageBean chatInfo, final int position) {
        super.onBindViewHolder(chatInfo,position);
        voiceGroup.setVisibility(View.VISIBLE);
        // The divider and text are shown together only when recognitionText passes CheckUtils, so
        // a message not yet transcribed shows the bare bubble.
        recognitionDivider.setVisibility(CheckUtils.isAvailable(chatInfo.recognitionText) ? View.VISIBLE : View.GONE);
        contentShow.setVisibility(!CheckUtils.isAvailable(chatInfo.recognitionText) ? View.GONE : View.VISIBLE);
        contentShow.setText(SafeValueUtils.getString(chatInfo.recognitionText));
        // A zero or negative length is shown as 1'' so the label never reads 0''. The width below
        // still uses the raw value.
        voiceTime.setText((chatInfo.voice_sec <= 0 ? 1 : chatInfo.voice_sec) + "''");
        setVoiceWidth(chatInfo.voice_sec);
        // This is reapplied on every bind because the holder may be recycled from a row whose
        // animation was running.
        if (chatInfo.isPlaying) {
            startVoiceAnim();
        } else {
            recorderAnim.setBackgroundResource(params.defaultVoiceDrawableId);
        }
        voiceGroup.setOnClickListener(v -> getSafeAdapter(adapter -> {
            // RecyclerView.NO_POSITION means no valid position, so the tap is ignored. The position
            // is the holder's current adapter position, not the one captured at bind time.
            int position1 = getAdapterPosition();
            if (position1 != RecyclerView.NO_POSITION) {
                startVoiceAnim();
                adapter.startPlayVoice(chatInfo,position1);
            }
        }));
        voiceGroup.setOnLongClickListener(v -> {
            // The menu appears only when canOperate allows it and both the delete and recognition
            // listeners exist. Returning true consumes the long press either way, so no click
            // follows it.
            if (MessageRevokeHelper.canOperate(chatInfo.getCreated_at(), chatInfo, isMine) && deleteListener != null && recognitionListener != null) {
                List<MsgOperationView.Item> items = new ArrayList<>();
                items.add(new MsgOperationView.Item("引用", R.drawable.ic_operation_quote, MsgOperationView.Item.quote));
                // The transcribe item is offered only while no recognised text exists yet.
                if (!CheckUtils.isAvailable(chatInfo.recognitionText)) {
                    items.add(new MsgOperationView.Item("转文字", R.drawable.ic_operation_recognition, MsgOperationView.Item.recognition));
                }
                items.add(new MsgOperationView.Item("撤回", R.drawable.ic_operation_delete, MsgOperationView.Item.delete));
                ChatMsgOptPopWindow chatMsgOptPopWindow = createChatMsgMenu(chatInfo, items, param -> {
                    switch (param.tag) {
                        case MsgOperationView.Item.delete:
                            deleteListener.onDelete(chatInfo.getId());
                            break;
                        case MsgOperationView.Item.recognition:
                            // Unlike the tap, this passes the position captured at bind time.
                            recognitionListener.onRecognition(chatInfo,position);
                            break;
                        case MsgOperationView.Item.quote:
                            quoteListener.onQuote(chatInfo);
                            break;
                    }
                });
                // When createChatMsgMenu returns null, nothing is shown.
                if (chatMsgOptPopWindow != null) {
                    chatMsgOptPopWindow.showAbove(voiceGroup);
                }
            }
            return true;
        });
    }

    /**
     * 开始播放语音动画
     */
    private void startVoiceAnim(){
        recorderAnim.setBackgroundResource(params.firstVoiceDrawableId);//通过这两句实现帧动画的播放
        recorderAnim.setBackgroundResource(params.animVoiceDrawableId);
        // The cast requires animVoiceDrawableId to be an AnimationDrawable; any other drawable
        // throws ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) recorderAnim.getBackground();
        animationDrawable.start();
    }

    private void setVoiceWidth(int time){
        // Width grows linearly with seconds and is not capped. With minWidth 60 and maxWidth 120,
        // 30 seconds gives 60 + 120 * 30 / 60 = 120, and 90 seconds gives 240.
        voiceImage.setMinimumWidth((int) (params.minWidth + params.maxWidth * time / 60f));
    }

    /**
     * Holds the drawable ids and width bounds the caller fills in. They are read on every bind and
     * every animation start.
     */
    public static class Params{
        @DrawableRes public int animVoiceDrawableId;
        @DrawableRes public int defaultVoiceDrawableId;
        @DrawableRes public int firstVoiceDrawableId;
        public int minWidth;
        public int maxWidth;
    }
}
