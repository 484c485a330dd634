/*
 * Binds a voice message in the doctor service chat. It shows a duration label, a bubble width
 * scaled by length, any recognized text and the playing animation when flagged. A tap starts the
 * animation and hands the message to the adapter for playback at the current position. A long
 * press, accepted only inside the recall time, offers recognize (when no text exists yet) and
 * revoke, and routes the chosen item to the matching listener.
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

public class DoctorServiceVoiceVH extends BaseDoctorServiceVH {


    public final FrameLayout voiceImage;
    public final TextView voiceTime;
    public final LinearLayout voiceGroup;
    public final View recorderAnim;
    public final View recognitionDivider;
    public final TextView contentShow;
    /**
     * Width range and the three voice drawables read by updateVoiceWidth and playVoiceAnim.
     */
    public final Params params;
    public final ChatRecyclerAdapter.OnRecognitionListener recognitionListener;
    public final ChatRecyclerAdapter.OnDeleteMessageListener deleteListener;

    public DoctorServiceVoiceVH(ChatRecyclerAdapter adapter, View itemView, Params params, final ChatRecyclerAdapter.OnDeleteMessageListener deleteListener, final ChatRecyclerAdapter.OnRecognitionListener recognitionListener) {
        super(adapter, itemView);
        this.params = params;

        voiceGroup = itemView.findViewById(R.id.voice_group);
        voiceTime = itemView.findViewById(R.id.voice_time);
        voiceImage = itemView.findViewById(R.id.voice_image);
        recorderAnim = itemView.findViewById(R.id.id_recorder_anim);
        recognitionDivider = itemView.findViewById(R.id.v_voice_recognition_diver);
        contentShow = itemView.findViewById(R.id.content_show);

        this.recognitionListener = recognitionListener;
        this.deleteListener = deleteListener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final MessageBean bean, final int position) {
        voiceGroup.setVisibility(View.VISIBLE);

        // Divider and recognized text share one test, so both are shown or both are GONE.
        recognitionDivider.setVisibility(CheckUtils.isAvailable(bean.recognitionText) ? View.VISIBLE : View.GONE);
        contentShow.setVisibility(CheckUtils.isAvailable(bean.recognitionText) ? View.VISIBLE : View.GONE);
        contentShow.setText(SafeValueUtils.getString(bean.recognitionText));

        // 先更新播放时长的布局
        voiceTime.setText(new StringBuilder().append(bean.voice_sec != 0 ? bean.voice_sec : 1).append("''").toString());
        // The label replaces only exactly 0 with 1, so 0 shows as 1'' while any other value prints
        // as is; the width uses the raw voice_sec.
        updateVoiceWidth(bean.voice_sec);

        if (bean.isPlaying) {
            playVoiceAnim();
        } else {
            // Resets a recycled holder's background to the idle icon when this message isn't
            // playing.
            recorderAnim.setBackgroundResource(params.defaultVoiceDrawableId);
        }

        voiceGroup.setOnClickListener(v -> {
            getSafeAdapter(adapter -> {
                // position1 is the holder's current adapter position, looked up at click time.
                int position1 = getAdapterPosition();
                if (position1 == RecyclerView.NO_POSITION) return;
                playVoiceAnim();
                adapter.startPlayVoice(bean, position1);
            });
        });

        voiceGroup.setOnLongClickListener(v -> {
            // Outside the recall time the press is consumed and no menu appears at all.
            if (!MessageRevokeHelper.isInRecallTime(bean.getCreated_at())) {
                return true;
            }
            // Missing either listener also swallows the press without a menu.
            if (deleteListener == null || recognitionListener == null) {
                return true;
            }
            // This menu has no quote entry; recognize (tag 5) appears only while recognitionText
            // is unavailable, and revoke (tag 3) is always present.
            List<MsgOperationView.Item> data = new ArrayList<>();
            if (!CheckUtils.isAvailable(bean.recognitionText)) {
                data.add(new MsgOperationView.Item("转文字", R.drawable.ic_operation_recognition, 5));
            }
            data.add(new MsgOperationView.Item("撤回", R.drawable.ic_operation_delete, 3));

            ChatMsgOptPopWindow optPopWindow = createChatMsgMenu(bean, data, item -> {
                switch (item.tag) {
                    case 3:
                        deleteListener.onDelete(bean.getId());
                        break;
                    // Every tag other than 3 goes to recognition; in this list that can only be
                    // tag 5. The position passed is the one captured at bind.
                    default:
                        recognitionListener.onRecognition(bean, position);
                        break;
                }
            });
            // A null menu means nothing is shown, though the press still counts as handled.
            if (optPopWindow != null) {
                optPopWindow.showAbove(voiceGroup);
            }
            return true;
        });
    }

    /**
     * animVoiceDrawableId must be an animation-list drawable, or the cast throws.
     */
    private void playVoiceAnim() {
        recorderAnim.setBackgroundResource(params.firstVoiceDrawableId);
        recorderAnim.setBackgroundResource(params.animVoiceDrawableId);
        AnimationDrawable animation = (AnimationDrawable) recorderAnim.getBackground();
        animation.start();
    }

    /**
     * With minWidth 80 and maxWidth 120, a 15 s message gets 80 + 1800 / 60 = 110; the int product
     * is computed before dividing by 60.0f.
     */
    private void updateVoiceWidth(int voice_sec) {
        voiceImage.setMinimumWidth((int) (params.minWidth + params.maxWidth * voice_sec / 60.0f));
    }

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
