/*
 * Binds a voice message bubble made of a duration label, a bubble whose minimum width grows with
 * the duration, a play animation, and an optional recognized-text area. A tap asks the adapter to
 * play the message at the holder's current position and starts the frame animation locally. On
 * rebind, a message whose isPlaying flag is set restarts the animation; otherwise the static icon
 * is shown. A long press opens a menu only while no recognized text exists, offering quote (left
 * out for CS senders) and speech-to-text, which are routed to the quote and recognition listeners.
 * Drawables and widths come from the Params object.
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

public class PatientChatVoiceVH extends BasePatientChatVH {
    public final LinearLayout voiceGroup;
    public final View recorderAnim;
    public final TextView voiceTime;
    public final FrameLayout voiceImage;

    /**
     * Supplies the drawable ids and width bounds when the holder is built; they are read on every
     * bind and every animation start.
     */
    public final Params voiceParams;
    public final ChatRecyclerAdapter.OnRecognitionListener recognitionListener;
    public final ChatRecyclerAdapter.OnQuoteListener quoteListener;
    public final View recognitionDivider;
    public final TextView contentShow;

    public PatientChatVoiceVH(ChatRecyclerAdapter adapter, View itemView, Params params,
                              ChatRecyclerAdapter.OnRecognitionListener recognitionListener,
                              ChatRecyclerAdapter.OnQuoteListener quoteListener, boolean allowResend) {
        super(adapter, itemView, allowResend);
        voiceParams = params;
        voiceGroup = itemView.findViewById(R.id.voice_group);
        voiceTime = itemView.findViewById(R.id.voice_time);
        voiceImage = itemView.findViewById(R.id.voice_image);
        recorderAnim = itemView.findViewById(R.id.id_recorder_anim);
        this.recognitionListener = recognitionListener;
        this.quoteListener = quoteListener;

        recognitionDivider = itemView.findViewById(R.id.v_voice_recognition_diver);
        contentShow = itemView.findViewById(com.zenlenix.R.id.content_show);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onPatientBindViewHolder(MessageBean messageBean, int position) {
        voiceGroup.setVisibility(View.VISIBLE);
        // The divider and the text area use the same condition, so both appear only once
        // recognitionText is available and are hidden again when a recycled holder gets a message
        // without it.
        recognitionDivider.setVisibility(CheckUtils.isAvailable(messageBean.recognitionText) ? View.VISIBLE : View.GONE);
        contentShow.setVisibility(CheckUtils.isAvailable(messageBean.recognitionText) ? View.VISIBLE : View.GONE);
        contentShow.setText(SafeValueUtils.getString(messageBean.recognitionText));
        // The tap goes through getSafeAdapter, so playback is requested from the adapter rather
        // than started in this holder.
        voiceGroup.setOnClickListener((View v) -> getSafeAdapter(adapter -> {
            // Playback is skipped for RecyclerView.NO_POSITION. The position checked is the
            // holder's current adapter position, not the one captured at bind time.
            int position1 = getAdapterPosition();
            if (position1 != RecyclerView.NO_POSITION) {
                startVoiceAnimation();
                adapter.startPlayVoice(messageBean, position1);
            }
        }));
        voiceGroup.setOnLongClickListener(v -> {
            // Once text has been recognized, the long press shows nothing but still returns true,
            // so the event counts as consumed.
            if (!CheckUtils.isAvailable(messageBean.recognitionText)) {
                List<MsgOperationView.Item> items = new ArrayList<>();
                // Quoting is left out only when the sender type equals CS; a null sender type
                // still gets the quote item.
                if (!"CS".equals(messageBean.getSender_type())) {
                    items.add(new MsgOperationView.Item("引用", R.drawable.ic_operation_quote, MsgOperationView.Item.quote));
                }
                items.add(new MsgOperationView.Item("转文字", R.drawable.ic_operation_recognition, MsgOperationView.Item.recognition));
                ChatMsgOptPopWindow optPopWindow = createChatMsgMenu(messageBean, items, item -> {
                    switch (item.tag) {
                        case MsgOperationView.Item.recognition:
                            // position here is the one captured at bind time, unlike the tap
                            // handler above, which reads getAdapterPosition.
                            recognitionListener.onRecognition(messageBean, position);
                            break;
                        case MsgOperationView.Item.quote:
                            quoteListener.onQuote(messageBean);
                            break;
                    }
                });
                // No menu is shown when createChatMsgMenu returns null.
                if (optPopWindow != null) {
                    optPopWindow.showAbove(voiceGroup);
                }
            }
            return true;
        });
        // A duration of zero or less is shown as one second: voice_sec 0 gives 1'' and 45 gives
        // 45''.
        voiceTime.setText((messageBean.voice_sec <= 0 ? 1 : messageBean.voice_sec) + "''");
        // The width uses the raw voice_sec, not the clamped value shown in the label.
        updateVoiceWidth(messageBean.voice_sec);
        if (messageBean.isPlaying) {
            startVoiceAnimation();
        } else {
            // The static drawable replaces any animation left from a previous bind of this
            // recycled holder.
            recorderAnim.setBackgroundResource(voiceParams.defaultVoiceDrawableId);
        }
    }

    private void startVoiceAnimation() {
        recorderAnim.setBackgroundResource(voiceParams.firstVoiceDrawableId);
        recorderAnim.setBackgroundResource(voiceParams.animVoiceDrawableId);
        // animVoiceDrawableId must resolve to an AnimationDrawable, or this cast fails.
        AnimationDrawable d = (AnimationDrawable) recorderAnim.getBackground();
        d.start();
    }

    private void updateVoiceWidth(int time) {
        // Width grows linearly with no cap, so maxWidth is the extra width at 60 seconds. With
        // minWidth 100 and maxWidth 200, time 30 gives 100 + 200*30/60 = 200, and time 90 gives
        // 400.
        voiceImage.setMinimumWidth((int) (voiceParams.minWidth + voiceParams.maxWidth * time / 60f));
    }

    /**
     * Plain holder of display settings; each field stays 0 until the creator sets it.
     */
    public static class Params {
        @DrawableRes
        public int defaultVoiceDrawableId; // 默认语音图片
        @DrawableRes
        public int firstVoiceDrawableId; //第一帧
        @DrawableRes
        public int animVoiceDrawableId; //动画

        public int minWidth; //最小宽度
        public int maxWidth;
    }
}
