/*
 * Binds a text message in the doctor-side chat, optionally topped by a quoted message shown as
 * text, image or voice according to its type. Each bind stores the message in message2 and fills
 * the content and quote views. It also replaces the click handlers on the quote parts and the
 * long-press handler on the content. The long press builds a menu through createChatMsgMenu and
 * routes the choice to the clipboard or to the delete, quick-reply or quote listener. Quote voice
 * playback goes through the adapter from getSafeAdapter.
 */
package com.kw13.app.view.vh.chat;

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
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.R;
import com.zenlenix.app.BaseApp;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.view.popup.MsgOperationView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息.
 */

public class DoctorChatMsgVH extends BaseDoctorChatVH {
    /**
     * The pattern is greedy and has no DOTALL, so within one line it matches from the first <a to
     * the last </a>. In x <a>1</a> y <a>2</a> it takes everything from the first tag onward,
     * leaving x and a space.
     */
    public static Pattern linkPattern = Pattern.compile("<a.+>.+</a>");

    /**
     * Filled in by whoever creates the holder. It holds three voice-icon drawable ids (idle, first
     * frame, animation), plus the base width and the width added for a full minute in
     * setVoiceWidth.
     */
    public static class Params {
        @DrawableRes
        public int defaultVoiceDrawableId;
        @DrawableRes
        public int animVoiceDrawableId;
        @DrawableRes
        public int firstVoiceDrawableId;

        public int minWidth;
        public int maxWidth;
    }

    public final ChatRecyclerAdapter.OnDeleteMessageListener      deleteListener;
    public final ChatRecyclerAdapter.OnAddQuickReplyListener      addReplyListener;
    public final ChatRecyclerAdapter.OnQuoteListener              quoteListener;
    public final ChatRecyclerAdapter.OnPreviewListener            previewListener;
    public final ChatRecyclerAdapter.OnShowQuoteDetailListener quoteDetailListener;

    public final boolean                      isSelf;
    public final Params                       params;

    public TextView contentView;

    public LinearLayout quoteLayout;
    public TextView     quoteTextView;
    public LinearLayout quoteVoiceLayout;
    public View    voiceAnimView;
    public TextView voiceTimeView;
    public LinearLayout quoteImageLayout;
    public ImageView    quoteImageView;

    public TextView quoteVoiceName;
    public TextView quoteImageName;

    /**
     * The message from the most recent bind. The long-press menu reads it when an item is chosen,
     * and that handler is recreated on every bind alongside it.
     */
    public MessageBean message2 = null;

    public DoctorChatMsgVH(ChatRecyclerAdapter adapter, View itemView, Params params, ChatRecyclerAdapter.OnDeleteMessageListener deleteMessageListener, ChatRecyclerAdapter.OnAddQuickReplyListener addListener, ChatRecyclerAdapter.OnQuoteListener quoteListener, ChatRecyclerAdapter.OnPreviewListener previewListener, ChatRecyclerAdapter.OnShowQuoteDetailListener onShowQuoteDetailListener, boolean isSelf) {
        super(adapter, itemView, isSelf);
        deleteListener = deleteMessageListener;
        addReplyListener = addListener;
        this.quoteListener = quoteListener;
        this.previewListener = previewListener;
        this.quoteDetailListener = onShowQuoteDetailListener;
        this.isSelf = isSelf;
        this.params = params;

        contentView = (TextView)itemView.findViewById(R.id.content_show);

        quoteLayout = (LinearLayout) itemView.findViewById(com.kw13.app.R.id.llyQuoteHolder);

        quoteTextView = (TextView)itemView.findViewById(com.kw13.app.R.id.tvQuoteTextArea);

        quoteVoiceLayout = (LinearLayout)itemView.findViewById(com.kw13.app.R.id.llyQuoteVoiceArea);
        voiceAnimView = itemView.findViewById(com.kw13.app.R.id.vVoiceAnim);
        voiceTimeView = (TextView)itemView.findViewById(com.kw13.app.R.id.tvVoiceTime);

        quoteImageLayout = (LinearLayout) itemView.findViewById(com.kw13.app.R.id.flyQuoteImgArea);
        quoteImageView = (ImageView)itemView.findViewById(com.kw13.app.R.id.ivQuoteImg);

        quoteVoiceName = (TextView)itemView.findViewById(com.kw13.app.R.id.tvVoiceName);
        quoteImageName = (TextView)itemView.findViewById(com.kw13.app.R.id.tvImgName);
    }

    @Override
    public void onBindViewHolder(MessageBean message, int position) {
        super.onBindViewHolder(message, position);
        String content = SafeValueUtils.getString(message.getContent());
        // For DoctorTip messages, full-width Chinese commas and full stops become ASCII ones, but
        // only in the displayed text; copying still uses the raw content.
        if ("DoctorTip".equals(message.getType())) {
            content = content.replace("，", ",").replace("。", ".");
        }

        message2 = message;
        contentView.setText(content);

        // The quote block shows only when a quoted message exists. Inside it, exactly one part is
        // visible when the quoted type is Text, Image or Voice, and none for any other type; all
        // three parts are still filled below.
        quoteLayout.setVisibility(message.quote_message != null ? View.VISIBLE : View.GONE);
        if (message.quote_message != null) {
            quoteTextView.setVisibility("Text".equals(message.quote_message.type) ? View.VISIBLE : View.GONE);
            quoteImageLayout.setVisibility("Image".equals(message.quote_message.type) ? View.VISIBLE : View.GONE);
            quoteVoiceLayout.setVisibility("Voice".equals(message.quote_message.type) ? View.VISIBLE : View.GONE);

            setVoiceWidth(message.quote_message.voice_sec);

            // Builds name:content; for example, name Li and content ok give Li:ok. A missing name
            // drops the prefix and the colon, and a missing content leaves just Li:.
            StringBuilder qc = new StringBuilder();
            if (CheckUtils.isAvailable(message.quote_message.name)) {
                qc.append(message.quote_message.name);
                qc.append(":");
            }
            if (CheckUtils.isAvailable(message.quote_message.content)) {
                qc.append(message.quote_message.content);
            }
            quoteTextView.setText(qc.toString());

            // Seconds get a trailing double quote, so 12 shows as 12" and zero or less shows
            // nothing.
            voiceTimeView.setText(message.quote_message.voice_sec > 0 ? message.quote_message.voice_sec + "\"" : "");

            quoteVoiceName.setText(CheckUtils.isAvailable(message.quote_message.name) ? (message.quote_message.name + ":") : "");

            ImageHelper.loadImage(quoteImageView, CheckUtils.isAvailable(message.quote_message.image) ? message.quote_message.image : "");
            quoteImageName.setText(CheckUtils.isAvailable(message.quote_message.name) ? (message.quote_message.name + ":") : "");

            // A recycled holder may still carry another message's running animation, so a quote
            // that is not playing is reset to the idle icon.
            if (message.quote_message.isPlaying) {
                startVoiceAnim();
            } else
                voiceAnimView.setBackgroundResource(params.defaultVoiceDrawableId);

            quoteTextView.setOnClickListener(view -> quoteDetailListener.onShowDetail(message.quote_message.content));
            quoteImageLayout.setOnClickListener(view -> previewListener.onPreView(Uri.parse(message.quote_message.image)));
            // Playback uses the adapter position read at tap time and is skipped when it is
            // NO_POSITION.
            quoteVoiceLayout.setOnClickListener(view -> getSafeAdapter(adapter -> {
                int currentPosition = getAdapterPosition();
                if (currentPosition != RecyclerView.NO_POSITION) {
                    startVoiceAnim();
                    adapter.startPlayVoice(message.quote_message, currentPosition);
                }
            }));
        }

        // The menu always holds quote, copy and add-quick-reply. Revoke is added right after copy
        // only when canRevoke allows it and a delete listener is set. Returning true consumes the
        // long press.
        contentView.setOnLongClickListener(view -> {
            List<MsgOperationView.Item> list = new ArrayList<>();

            MsgOperationView.Item quoteItem = new MsgOperationView.Item("引用", com.kw13.app.R.drawable.ic_operation_quote, MsgOperationView.Item.quote);
            list.add(quoteItem);

            if ( MessageRevokeHelper.canRevoke(message2.getCreated_at(), message, isSelf)
                    && deleteListener != null) {
                MsgOperationView.Item copyItem = new MsgOperationView.Item("复制", com.kw13.app.R.drawable.ic_operation_copy, MsgOperationView.Item.copy);
                MsgOperationView.Item deleteItem = new MsgOperationView.Item("撤回", com.kw13.app.R.drawable.ic_operation_delete, MsgOperationView.Item.delete);

                list.add(copyItem);
                list.add(deleteItem);
            } else {
                MsgOperationView.Item copyItem = new MsgOperationView.Item("复制", com.kw13.app.R.drawable.ic_operation_copy, MsgOperationView.Item.copy);
                list.add(copyItem);
            }
            MsgOperationView.Item reply = new MsgOperationView.Item(itemView.getContext().getString(com.kw13.app.R.string.message_option_add_reply), MsgOperationView.Item.reply);
            list.add(reply);

            createChatMsgMenu(message2, list, popupWindow -> {
                switch (popupWindow.tag) {
                    case MsgOperationView.Item.copy: {
                        // Copies message2's raw content, so a DoctorTip keeps its full-width
                        // punctuation on the clipboard.
                        ClipboardManager clip = (ClipboardManager) BaseApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setPrimaryClip(ClipData.newPlainText("chat message", message2.getContent()));
                        ToastUtils.show(com.kw13.app.R.string.message_copy_success);
                    }break;
                    case MsgOperationView.Item.delete :{
                        deleteListener.onDelete(message2.getId());
                    }break;
                    case MsgOperationView.Item.reply: {
                        // Uses the adapter position at the moment the item is chosen, not the
                        // position passed to bind.
                        if (isClickAble())
                            addReplyListener.onClick(getAdapterPosition(),message2);
                        else
                            showUnAbleClickTip();
                    }break;
                    case MsgOperationView.Item.quote:{
                        quoteListener.onQuote(message2);
                    }break;
                }
            }).showAbove(contentView);
            return true;
        });
    }

    /**
     * Removes every match of linkPattern from the content. Anything CheckUtils.isAvailable rejects
     * yields an empty string.
     */
    private String stripLinks(String content) {
        if (CheckUtils.isAvailable(content)) {
            Matcher matcher = linkPattern.matcher(content);
            return matcher.replaceAll("");
        } else
            return "";
    }

    /**
     * 设置语音块的宽度.
     */
    private void setVoiceWidth(int second) {
        // Width grows linearly with duration. With minWidth 60 and maxWidth 120, a 30-second clip
        // gives 60 + 120 * 30 / 60 = 120, and 0 seconds gives 60. The float divisor keeps the
        // fraction until the final cast truncates it.
        quoteVoiceLayout.setMinimumWidth((int)(params.minWidth + (params.maxWidth * second / 60.0f)));
    }

    /**
     * 开始语音动画.
     */
    private void startVoiceAnim() {
        // animVoiceDrawableId must name an animation-list drawable, since the background is cast
        // to AnimationDrawable before start is called.
        voiceAnimView.setBackgroundResource(params.firstVoiceDrawableId);
        voiceAnimView.setBackgroundResource(params.animVoiceDrawableId);
        ((AnimationDrawable)voiceAnimView.getBackground()).start();
    }
}
