/*
 * Binds a voice chat message in the doctor chat list. It shows the duration label, sizes the
 * bubble by length and shows any recognized text under the bubble. It restores the playing
 * animation when the message is flagged as playing. A tap starts the frame animation and hands the
 * message to the adapter for playback at the holder's current position. A long press builds a
 * quote, recognize and revoke menu, and the chosen item is routed to one of the three listeners
 * given to the constructor.
 */
package com.kw13.lib.view.vh.chat;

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
import com.kw13.lib.R;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.view.adapter.ChatRecyclerAdapter;
import com.kw13.lib.view.popup.ChatMsgOptPopWindow;
import com.kw13.lib.view.popup.MsgOperationView;

import java.util.ArrayList;
import java.util.List;

import com.kw13.app.view.vh.chat.MessageRevokeHelper;

public class DoctorChatVoiceVH extends BaseDoctorChatVH {


    public final FrameLayout voiceImage;
    public final TextView voiceTime;
    public final LinearLayout voiceGroup;
    public final View recorderAnim;
    public final View recognitionDivider;
    public final TextView contentShow;
    /**
     * Width range and the three voice drawables used by updateVoiceWidth and playVoiceAnim.
     */
    public final Params params;
    public final ChatRecyclerAdapter.OnRecognitionListener recognitionListener;
    public final ChatRecyclerAdapter.OnDeleteMessageListener deleteListener;
    public final ChatRecyclerAdapter.OnQuoteListener quoteListener;
    /**
     * Kept besides being passed to super because the long-press check hands it to
     * MessageRevokeHelper.canRecall.
     */
    public final boolean isSelf;

    public DoctorChatVoiceVH(ChatRecyclerAdapter adapter, View itemView, Params params,
                             ChatRecyclerAdapter.OnDeleteMessageListener deleteListener,
                             ChatRecyclerAdapter.OnRecognitionListener recognitionListener,
                             ChatRecyclerAdapter.OnQuoteListener quoteListener,
                             boolean isSelf) {
        super(adapter, itemView, isSelf);
        this.params = params;

        voiceGroup = itemView.findViewById(R.id.voice_group);
        voiceTime = itemView.findViewById(R.id.voice_time);
        voiceImage = itemView.findViewById(R.id.voice_image);
        recorderAnim = itemView.findViewById(R.id.id_recorder_anim);

        recognitionDivider = itemView.findViewById(R.id.v_voice_recognition_diver);
        contentShow = itemView.findViewById(R.id.content_show);

        this.recognitionListener = recognitionListener;
        this.deleteListener = deleteListener;
        this.quoteListener = quoteListener;
        this.isSelf = isSelf;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MessageBean bean, int position) {
        super.onBindViewHolder(bean, position);
        voiceGroup.setVisibility(View.VISIBLE);

        // Divider and text use the same test, so they appear and disappear together; an
        // unavailable text leaves both GONE and the text view emptied.
        recognitionDivider.setVisibility(CheckUtils.isAvailable(bean.recognitionText) ? View.VISIBLE : View.GONE);
        contentShow.setVisibility(CheckUtils.isAvailable(bean.recognitionText) ? View.VISIBLE : View.GONE);
        contentShow.setText(SafeValueUtils.getString(bean.recognitionText));

        // 先更新播放时长的布局
        voiceTime.setText(new StringBuilder().append(bean.voice_sec > 0 ? bean.voice_sec : 1).append("''").toString());
        // The label floors a duration of 0 or below to 1 (0 gives 1'', 12 gives 12''), but the
        // width uses the raw voice_sec, so a 0-second message gets exactly minWidth.
        updateVoiceWidth(bean.voice_sec);

        // A recycled holder may still carry the animation drawable, so the not-playing branch
        // explicitly resets the background to the default icon.
        if (bean.isPlaying) {
            playVoiceAnim();
        } else {
            recorderAnim.setBackgroundResource(params.defaultVoiceDrawableId);
        }

        voiceGroup.setOnClickListener(v -> {
            getSafeAdapter(adapter -> {
                // position1 is looked up at click time, not the value captured at this bind.
                int position1 = getAdapterPosition();
                if (position1 == RecyclerView.NO_POSITION) return;
                // The animation starts locally before the adapter is told to play, so the bubble
                // reacts immediately.
                playVoiceAnim();
                adapter.startPlayVoice(bean, position1);
            });
        });

        voiceGroup.setOnLongClickListener(v -> {
            // The menu appears only when MessageRevokeHelper.canRecall accepts the message. Returning true
            // consumes the long press even when no menu is shown.
            if (!MessageRevokeHelper.canRecall(bean.getCreated_at(), bean, isSelf)) {
                return true;
            }
            // Both listeners are needed by the menu; if either is missing the press is swallowed
            // with no menu.
            if (deleteListener == null || recognitionListener == null) {
                return true;
            }
            List<MsgOperationView.Item> data = new ArrayList<>();
            // Tags drive the switch below: 6 quote, 5 recognize, 3 revoke. The recognize entry is
            // offered only while no recognized text exists.
            data.add(new MsgOperationView.Item("引用", R.drawable.ic_operation_quote, 6));
            if (!CheckUtils.isAvailable(bean.recognitionText)) {
                data.add(new MsgOperationView.Item("转文字", R.drawable.ic_operation_recognition, 5));
            }
            data.add(new MsgOperationView.Item("撤回", R.drawable.ic_operation_delete, 3));

            ChatMsgOptPopWindow optPopWindow = createChatMsgMenu(bean, data, item -> {
                switch (item.tag) {
                    case 3:
                        deleteListener.onDelete(bean.getId());
                        break;
                    case 5:
                        // Unlike the tap handler, this passes the position captured at bind time.
                        recognitionListener.onRecognition(bean, position);
                        break;
                    case 6:
                        quoteListener.onQuote(bean);
                        break;
                }
            });
            // When createChatMsgMenu yields null nothing is shown, but the press is still
            // consumed.
            if (optPopWindow != null) {
                optPopWindow.showAbove(voiceGroup);
            }
            return true;
        });
    }

    /**
     * The cast requires animVoiceDrawableId to be an animation-list drawable; any other drawable
     * type makes it throw ClassCastException.
     */
    private void playVoiceAnim() {
        recorderAnim.setBackgroundResource(params.firstVoiceDrawableId);
        recorderAnim.setBackgroundResource(params.animVoiceDrawableId);
        AnimationDrawable animation = (AnimationDrawable) recorderAnim.getBackground();
        animation.start();
    }

    /**
     * maxWidth * voice_sec is an int product before the float division. With minWidth 100 and
     * maxWidth 200, 30 s gives 100 + 6000 / 60 = 200, and 90 s gives 400, so durations past 60 s
     * grow beyond minWidth + maxWidth.
     */
    private void updateVoiceWidth(int voice_sec) {
        voiceImage.setMinimumWidth((int) (params.minWidth + params.maxWidth * voice_sec / 60.0f));
    }

    /**
     * Plain holder of sizes and drawable ids; every field must be set by the caller before
     * binding, since none has a default other than 0.
     */
    public static class Params {

        public int minWidth;
        public int maxWidth;
        @DrawableRes
        public int defaultVoiceDrawableId;
        @DrawableRes
        public int firstVoiceDrawableId;
        @DrawableRes
        public int animVoiceDrawableId;
    }
}
