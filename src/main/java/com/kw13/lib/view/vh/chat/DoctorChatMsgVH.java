/*
 * Binds a text message in the doctor chat, optionally with a quoted message shown above it as
 * text, image or voice. Each bind sets the text, shows the quote area matching the quote's type,
 * fills it and re-registers the listeners. Tapping a quote opens its detail, opens a preview, or
 * starts voice playback through the adapter along with the voice animation. A long press on the
 * text opens the base class's menu, whose items dispatch by tag to quoting, copying, recalling or
 * adding a quick reply.
 */
package com.kw13.lib.view.vh.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.zenlenix.app.BaseApp;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.lib.R;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.view.adapter.ChatRecyclerAdapter;
import com.kw13.lib.view.popup.MsgOperationView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.kw13.app.view.vh.chat.MessageRevokeHelper;

public class DoctorChatMsgVH extends BaseDoctorChatVH {

    public TextView contentView;
    public final ChatRecyclerAdapter.OnDeleteMessageListener deleteListener;
    public final ChatRecyclerAdapter.OnAddQuickReplyListener addQuickReplyListener;
    public final ChatRecyclerAdapter.OnQuoteListener quoteListener;
    public final ChatRecyclerAdapter.OnPreviewListener previewListener;
    public final ChatRecyclerAdapter.OnShowQuoteDetailListener showQuoteDetailListener;
    /**
     * The bean from the latest bind; the long-press menu reads this field, so menu actions follow
     * whatever the holder currently shows.
     */
    public MessageBean message;
    public final boolean isSelf;

    /**
     * Matches from an opening <a to a closing </a>. The .+ parts are greedy, so with two links on
     * one line the whole span from the first to the last is matched.
     */
    public static Pattern htmlTagPattern = Pattern.compile("<a.+>.+</a>");
    public LinearLayout quoteLayout;
    public TextView quoteTextView;
    public LinearLayout quoteVoiceArea;
    public View voiceAnimView;
    public TextView voiceTimeView;
    public LinearLayout quoteImageArea;
    public ImageView quoteImageView;
    public TextView voiceNameView;
    public TextView imageNameView;
    public final Params params;

    /**
     * Sizes and drawables for the quoted voice area. The widths end up in setMinimumWidth and so
     * are pixels, and animVoiceDrawableId must be an animation list because playVoiceAnim casts
     * the background to AnimationDrawable.
     */
    public static class Params {
        public int minWidth;
        public int maxWidth;
        @DrawableRes
        public int firstVoiceDrawableId;
        @DrawableRes
        public int animVoiceDrawableId;
        @DrawableRes
        public int defaultVoiceDrawableId;
    }

    public DoctorChatMsgVH(ChatRecyclerAdapter adapter, View itemView,
                           Params params,
                           ChatRecyclerAdapter.OnDeleteMessageListener deleteListener,
                           ChatRecyclerAdapter.OnAddQuickReplyListener addQuickReplyListener,
                           ChatRecyclerAdapter.OnQuoteListener onQuoteListener,
                           ChatRecyclerAdapter.OnPreviewListener previewListener,
                           ChatRecyclerAdapter.OnShowQuoteDetailListener showQuoteDetailListener,
                           boolean isSelf
    ) {
        super(adapter, itemView, isSelf);
        this.deleteListener = deleteListener;
        this.addQuickReplyListener = addQuickReplyListener;
        this.quoteListener = onQuoteListener;
        this.previewListener = previewListener;
        this.showQuoteDetailListener = showQuoteDetailListener;
        this.isSelf = isSelf;
        this.params = params;
        contentView = (TextView) itemView.findViewById(R.id.content_show);
        quoteLayout = (LinearLayout) itemView.findViewById(R.id.llyQuoteHolder);
        quoteTextView = (TextView) itemView.findViewById(R.id.tvQuoteTextArea);
        quoteVoiceArea = (LinearLayout) itemView.findViewById(R.id.llyQuoteVoiceArea);
        voiceAnimView = itemView.findViewById(R.id.vVoiceAnim);
        voiceTimeView = (TextView) itemView.findViewById(R.id.tvVoiceTime);
        quoteImageArea = (LinearLayout) itemView.findViewById(R.id.flyQuoteImgArea);
        quoteImageView = (ImageView) itemView.findViewById(R.id.ivQuoteImg);
        voiceNameView = (TextView) itemView.findViewById(R.id.tvVoiceName);
        imageNameView = (TextView) itemView.findViewById(R.id.tvImgName);
    }

    @Override
    public void onBindViewHolder(MessageBean bean, int position) {
        super.onBindViewHolder(bean, position);
        String content = SafeValueUtils.getString(bean.getContent());
        // DoctorTip text has its full-width commas and full stops replaced with ASCII ones.
        if ("DoctorTip".equals(bean.getType())) {
            content = content.replace("，", ",").replace("。", ".");
        }
        message = bean;
        contentView.setText(content);
        // The quote area's visibility is set on every bind, so a recycled holder hides a quote
        // left over from an earlier message.
        quoteLayout.setVisibility(bean.quote_message != null ? View.VISIBLE : View.GONE);
        if (bean.quote_message != null) {
            // At most one of the three areas is visible, for the types Text, Image and Voice; any
            // other type leaves all three hidden.
            quoteTextView.setVisibility("Text".equals(bean.quote_message.type) ? View.VISIBLE : View.GONE);
            quoteImageArea.setVisibility("Image".equals(bean.quote_message.type) ? View.VISIBLE : View.GONE);
            quoteVoiceArea.setVisibility("Voice".equals(bean.quote_message.type) ? View.VISIBLE : View.GONE);

            setVoiceWidth(bean.quote_message.voice_sec);

            // Builds name:content. For example, name A and content hi give A:hi, a missing name
            // leaves just hi, and a missing content leaves A:.
            StringBuilder quoteText = new StringBuilder();
            if (CheckUtils.isAvailable(bean.quote_message.name)) {
                quoteText.append(bean.quote_message.name);
                quoteText.append(":");
            }
            if (CheckUtils.isAvailable(bean.quote_message.content)) {
                quoteText.append(bean.quote_message.content);
            }
            quoteTextView.setText(quoteText.toString());
            // A 12-second voice shows 12" while zero or negative seconds show nothing.
            voiceTimeView.setText(bean.quote_message.voice_sec > 0 ? (bean.quote_message.voice_sec + "\"") : "");
            voiceNameView.setText(CheckUtils.isAvailable(bean.quote_message.name) ? bean.quote_message.name + ":" : "");

            ImageHelper.loadImage(quoteImageView, CheckUtils.isAvailable(bean.quote_message.image) ? bean.quote_message.image : "");
            imageNameView.setText(CheckUtils.isAvailable(bean.quote_message.name) ? bean.quote_message.name + ":" : "");

            // A quote that is already playing restarts its animation on rebind; otherwise the
            // static drawable replaces any animation left on a recycled view.
            if (bean.quote_message.isPlaying) {
                playVoiceAnim();
            } else {
                voiceAnimView.setBackgroundResource(this.params.defaultVoiceDrawableId);
            }

            quoteTextView.setOnClickListener(view -> {
                this.showQuoteDetailListener.onShowDetail(bean.quote_message.content);
            });

            quoteImageArea.setOnClickListener(view -> {
                this.previewListener.onPreView(Uri.parse(bean.quote_message.image));
            });

            quoteVoiceArea.setOnClickListener(view -> {
                // position is the one read at tap time; -1 is RecyclerView's "no position",
                // and then nothing plays.
                getSafeAdapter(adapter -> {
                    int currentPosition = getAdapterPosition();
                    if (currentPosition != -1) {
                        playVoiceAnim();
                        adapter.startPlayVoice(bean.quote_message, currentPosition);
                    }
                });
            });
        }
        // Built on each long press. Tags 6, 1 and 4 are always present. Tag 3 is added after copy
        // only when recall is allowed for this message and sender and a delete listener exists, so
        // case 3 never reaches a null listener. Returning true consumes the event.
        contentView.setOnLongClickListener(view -> {
            ArrayList<MsgOperationView.Item> ops = new ArrayList<>();
            ops.add(new MsgOperationView.Item("引用", R.drawable.ic_operation_quote, 6));
            if (MessageRevokeHelper.canRecall(message.getCreated_at(), bean, isSelf) && deleteListener != null) {
                ops.add(new MsgOperationView.Item("复制", R.drawable.ic_operation_copy, 1));
                ops.add(new MsgOperationView.Item("撤回", R.drawable.ic_operation_delete, 3));
            } else {
                ops.add(new MsgOperationView.Item("复制", R.drawable.ic_operation_copy, 1));
            }
            ops.add(new MsgOperationView.Item(itemView.getContext().getString(R.string.message_option_add_reply), 4));
            createChatMsgMenu(message, ops, (item) -> {
                switch (item.tag) {
                    case 3:
                        deleteListener.onDelete(message.getId());
                        break;
                    case 1:
                        // The clipboard gets the bean's raw content, not the displayed text, so
                        // DoctorTip punctuation is copied unconverted.
                        ClipboardManager cmb = (ClipboardManager) BaseApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("chat message", message.getContent()));
                        ToastUtils.show(R.string.message_copy_success);
                        break;
                    case 6:
                        quoteListener.onQuote(message);
                        break;
                    case 4:
                        // Adding a quick reply uses the same click gate as the cards and passes
                        // the adapter position read at the moment of the tap.
                        if (isClickAble()) {
                            addQuickReplyListener.onClick(getAdapterPosition(), message);
                        } else {
                            showUnAbleClickTip();
                        }
                        break;
                }
            }).showAbove(contentView);
            return true;
        });
    }

    /**
     * Returns an empty string for unavailable input and otherwise removes every match of
     * htmlTagPattern. For example, see <a href=x>doc</a> now becomes see  now, with both spaces
     * kept.
     */
    private String stripHtml(String html) {
        if (!CheckUtils.isAvailable(html)) {
            return "";
        }
        Matcher matcher = htmlTagPattern.matcher(html);
        return matcher.replaceAll("");
    }

    private void setVoiceWidth(int voiceSec) {
        // Adds to minWidth a share of maxWidth in proportion to the length over 60 seconds. With
        // minWidth 100 and maxWidth 200, 30 seconds gives 100 + 200 * 30 / 60 = 200, and 90
        // seconds gives 400, since the length is not capped.
        float voiceWidth = params.minWidth + params.maxWidth * voiceSec / 60f;
        quoteVoiceArea.setMinimumWidth((int) voiceWidth);
    }

    /**
     * 播放语音动画
     */
    private void playVoiceAnim() {
        // The first frame is set before the animation drawable, and the background is then started
        // as an AnimationDrawable.
        voiceAnimView.setBackgroundResource(params.firstVoiceDrawableId);
        voiceAnimView.setBackgroundResource(params.animVoiceDrawableId);
        AnimationDrawable animationDrawable = (AnimationDrawable) voiceAnimView.getBackground();
        animationDrawable.start();
    }
}
