/*
 * Binds text chat messages: the main text, an optional preview of a quoted message, clickable
 * links inside certain system tips and a long-press menu for plain text types. During each bind
 * the quoted preview is shown as text, image or voice, with its voice width and animation set from
 * Params. Tip messages of type "DoctorTip" or "DoctorHelperTip" with a known media type get a
 * colored ColorClickSpan over a keyword or appended suffix; tapping it calls one of the injected
 * listeners. The bound message is stored in the message field, and the click and menu handlers
 * read it when they run. The adapter supplies all listeners and Params once through the
 * constructor.
 */
package com.kw13.app.view.vh.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.R;
import com.zenlenix.app.BaseApp;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.widget.textview.LinkMovementMethod;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.view.popup.MsgOperationView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatientChatMsgVH extends BasePatientChatVH {
    /**
     * The non-greedy groups stop at the first closing tag, so each anchor element in a string is
     * matched on its own. stripAnchorTags replaces whole matches with nothing, so the link text in
     * group 1 is removed too.
     */
    public static Pattern LINK_PATTERN = Pattern.compile("<a .*?>(.*?)</a>");

    final public ChatRecyclerAdapter.OnAddQuickReplyListener addQuickReplyListener;
    final public ChatRecyclerAdapter.OnDoPhoneCallListener doPhoneCallListener;
    final public ChatRecyclerAdapter.OnPatientCallListener patientCallListener;
    final public ChatRecyclerAdapter.OnPatientVideoListener patientVideoListener;
    final public ChatRecyclerAdapter.OnFillSummaryListener fillSummaryListener;
    final public ChatRecyclerAdapter.OnToOnlineChooseListener toOnlineChooseListener;
    final public ChatRecyclerAdapter.OnOpenFreeChatListener openFreeChatListener;
    final public ChatRecyclerAdapter.OnReEditListener reEditListener;
    final public ChatRecyclerAdapter.OnQuoteListener quoteListener;
    final public ChatRecyclerAdapter.OnPreviewListener previewListener;
    final public ChatRecyclerAdapter.OnShowQuoteDetailListener showQuoteDetailListener;
    /**
     * Supplies the voice drawables and width bounds used by updateVoiceWidth and the voice
     * animation. It must be filled before the first bind.
     */
    final public Params params;

    public LinearLayout voiceArea;
    public TextView contentView;
    public LinearLayout quoteLayout;
    public TextView quoteTextView;
    public LinearLayout quoteImageLayout;
    public ImageView quoteImageView;
    public View voiceAnimView;
    public TextView voiceTimeView;
    public TextView voiceNameView;
    public TextView imageNameView;
    /**
     * Set at the start of every bind. The span and menu handlers read this field rather than the
     * model they were created with, so they act on the message currently bound.
     */
    public MessageBean message;

    public PatientChatMsgVH(ChatRecyclerAdapter adapter,
                            View itemView,
                            boolean loadSelfHeadImage,
                            Params params,
                            ChatRecyclerAdapter.OnAddQuickReplyListener addQuickReplyListener,
                            ChatRecyclerAdapter.OnDoPhoneCallListener doPhoneCallListener,
                            ChatRecyclerAdapter.OnPatientCallListener patientCallListener,
                            ChatRecyclerAdapter.OnPatientVideoListener patientVideoListener,
                            ChatRecyclerAdapter.OnFillSummaryListener fillSummaryListener,
                            ChatRecyclerAdapter.OnToOnlineChooseListener toOnlineChooseListener,
                            ChatRecyclerAdapter.OnOpenFreeChatListener openFreeChatListener,
                            ChatRecyclerAdapter.OnReEditListener reEditListener,
                            ChatRecyclerAdapter.OnQuoteListener quoteListener,
                            ChatRecyclerAdapter.OnPreviewListener previewListener,
                            ChatRecyclerAdapter.OnShowQuoteDetailListener showQuoteDetailListener
    ) {
        super(adapter, itemView, loadSelfHeadImage);
        contentView = itemView.findViewById(R.id.content_show);
        quoteLayout = itemView.findViewById(com.kw13.app.R.id.llyQuoteHolder);
        quoteTextView = itemView.findViewById(com.kw13.app.R.id.tvQuoteTextArea);
        voiceArea = itemView.findViewById(com.kw13.app.R.id.llyQuoteVoiceArea);
        voiceAnimView = itemView.findViewById(com.kw13.app.R.id.vVoiceAnim);
        voiceTimeView = itemView.findViewById(com.kw13.app.R.id.tvVoiceTime);
        quoteImageLayout = itemView.findViewById(com.kw13.app.R.id.flyQuoteImgArea);
        quoteImageView = itemView.findViewById(com.kw13.app.R.id.ivQuoteImg);
        voiceNameView = itemView.findViewById(com.kw13.app.R.id.tvVoiceName);
        imageNameView = itemView.findViewById(com.kw13.app.R.id.tvImgName);
        this.addQuickReplyListener = addQuickReplyListener;
        this.doPhoneCallListener = doPhoneCallListener;
        this.patientCallListener = patientCallListener;
        this.patientVideoListener = patientVideoListener;
        this.fillSummaryListener = fillSummaryListener;
        this.toOnlineChooseListener = toOnlineChooseListener;
        this.openFreeChatListener = openFreeChatListener;
        this.reEditListener = reEditListener;
        this.quoteListener = quoteListener;
        this.previewListener = previewListener;
        this.showQuoteDetailListener = showQuoteDetailListener;
        this.params = params;
    }

    @Override
    public void onPatientBindViewHolder(MessageBean model, final int position) {

        this.message = model;
        String content = SafeValueUtils.getString(model.getContent());
        // Full-width commas and full stops become ASCII ones only in finalContent, the plain-text
        // path. The link branches below take model.getContent() directly, so they keep the
        // original punctuation.
        if ("DoctorTip".equals(model.getType())) {
            content = content.replace("，", ",").replace("。", ".");
        }
        String finalContent = content;
        // Fallback used by every branch that does not build a span.
        Runnable showNormalText = () -> {
            contentView.setText(finalContent);
        };

        // 引用
        if(quoteLayout != null) {
            // Not every row layout includes the quote views. When quoteLayout is absent the whole
            // quote section is skipped, so the other quote views are only touched when they exist.
            quoteLayout.setVisibility(model.quote_message != null ? View.VISIBLE : View.GONE);
            if(model.quote_message != null) {
                // Each quote type shows one of the three areas. A type other than "Text", "Image"
                // or "Voice" leaves the holder visible but all three areas hidden.
                quoteTextView.setVisibility("Text".equals(model.quote_message.type) ? View.VISIBLE : View.GONE);
                quoteImageLayout.setVisibility("Image".equals(model.quote_message.type) ? View.VISIBLE : View.GONE);
                voiceArea.setVisibility("Voice".equals(model.quote_message.type) ? View.VISIBLE : View.GONE);

                // The voice width is recomputed for every quote, including non-voice ones, so a
                // recycled row never keeps an earlier width.
                updateVoiceWidth(model.quote_message.voice_sec);
                // The quoted text reads "name:content"; either part is left out when unavailable.
                StringBuilder quoteSb = new StringBuilder();
                if(CheckUtils.isAvailable(model.quote_message.name)) {
                    quoteSb.append(model.quote_message.name); quoteSb.append(":");
                }
                if(CheckUtils.isAvailable(model.quote_message.content)) {
                    quoteSb.append(model.quote_message.content);
                }

                quoteTextView.setText(quoteSb.toString());
                // Seconds get a trailing mark, for example 12 gives "12”". A value of zero or less
                // shows nothing.
                voiceTimeView.setText(model.quote_message.voice_sec > 0 ? model.quote_message.voice_sec + "”" : "");
                voiceNameView.setText(CheckUtils.isAvailable(model.quote_message.name) ? model.quote_message.name + ":" : "");
                // An empty string is passed when there is no image.
                ImageHelper.loadImage(quoteImageView, CheckUtils.isAvailable(model.quote_message.image) ? model.quote_message.image : "");
                imageNameView.setText(CheckUtils.isAvailable(model.quote_message.name) ? model.quote_message.name + ":" : "");

                // 语音动画状态
                if(model.quote_message.isPlaying) {
                    startVoiceAnimation();
                }else {
                    // Reset explicitly because a recycled row may still be showing a running
                    // animation from another message.
                    voiceAnimView.setBackgroundResource(params.defaultVoiceDrawableId);
                }

                // These listeners are set again on every bind and capture this bind's model, so
                // taps use the quote that is currently shown.
                quoteTextView.setOnClickListener(v -> showQuoteDetailListener.onShowDetail(model.quote_message.content));

                quoteImageLayout.setOnClickListener(v -> previewListener.onPreView(Uri.parse(model.quote_message.image)));

                voiceArea.setOnClickListener(v -> getSafeAdapter(adapter -> {
                    // Uses the holder's current adapter position; skips playback when it is
                    // RecyclerView.NO_POSITION.
                    int position1 = getAdapterPosition();
                    if (position1 != RecyclerView.NO_POSITION) {
                        startVoiceAnimation();
                        adapter.startPlayVoice(model.quote_message, position1);
                    }
                }));
            }
        }

        // Only these two tip types can carry clickable links; every other type shows the plain
        // text.
        if("DoctorTip".equals(model.getType()) || "DoctorHelperTip".equals(model.getType())) {

            // Media types that get link handling. Anything not listed falls through to plain text.
            List<String> list = new ArrayList<>();
            list.add("OnlineScheduleRefund");
            list.add("AlihealthyOnlineSummary");
            list.add("ReminderOpenFree");
            list.add("CompleteSchedule");
            list.add("WithdrawMessage");
            list.add("TelephoneSchedulePaySuccess");
            list.add("FacetimeSchedulePaySuccess");
            if(list.contains(model.getMedia_type())) {
                switch (model.getMedia_type()) {
                    case "OnlineScheduleRefund":  // 支付退款
                        // The span covers the first occurrence of the keyword. The end index adds
                        // 4 because the keyword is four characters long. If the keyword is absent,
                        // the raw content is shown without a link.
                        if(model.getContent().contains("联系客服")) {
                            int linkIndex = model.getContent().indexOf("联系客服");
                            int v = 0xFF28B9FF;
                            applyClickSpan(contentView, model.getContent(), v, linkIndex, linkIndex + 4, tv -> {
                                // As in the other tip branches, the listener call is wrapped in
                                // checkClickAble, and the listener is null-checked before use.
                                checkClickAble(() -> {
                                    if(doPhoneCallListener != null) {
                                        doPhoneCallListener.onClick(getAdapterPosition(), message);
                                    }
                                    return null;
                                });
                            });
                        }else {
                            contentView.setText(model.getContent());
                        }
                        break;
                    case "TelephoneSchedulePaySuccess":
                        if(model.getContent().contains("立即电话沟通")) {
                            // Same pattern as the refund branch, but the keyword is six
                            // characters, so the span ends at linkIndex + 6.
                            int linkIndex = model.getContent().indexOf("立即电话沟通");
                            int v = 0xFF28B9FF;
                            applyClickSpan(contentView, model.getContent(), v, linkIndex, linkIndex + 6, tv -> {
                                checkClickAble(() -> {
                                    if(patientCallListener != null) {
                                        patientCallListener.onClick(getAdapterPosition(), message);
                                    }
                                    return null;
                                });
                            });
                        }else {
                            contentView.setText(model.getContent());
                        }
                        break;
                    case "FacetimeSchedulePaySuccess":
                        if(model.getContent().contains("立即视频沟通")) {
                            int linkIndex = model.getContent().indexOf("立即视频沟通");
                            int v = 0xFF28B9FF;
                            applyClickSpan(contentView, model.getContent(), v, linkIndex, linkIndex + 6, tv -> {
                                checkClickAble(() -> {
                                    if(patientVideoListener != null) {
                                        patientVideoListener.onClick(getAdapterPosition(), message);
                                    }
                                    return null;
                                });
                            });
                        }else {
                            contentView.setText(model.getContent());
                        }
                        break;
                    case "AlihealthyOnlineSummary":
                        // Anchor elements are removed and a four-character suffix is appended.
                        // getTailRange(content, 4) then covers exactly that suffix: a stripped
                        // text of 3 characters gives length 7 and the span [3, 7]. This branch
                        // calls its listener directly, without checkClickAble.
                        content = stripAnchorTags(message.getContent()) + "填写小结";
                        int[] filterIndexes = getTailRange(content, 4);
                        applyClickSpan(contentView, content, 0xFF28B9FF, filterIndexes[0], filterIndexes[1], tv -> {
                            if(fillSummaryListener != null) {
                                fillSummaryListener.onClick(getAdapterPosition(), message);
                            }
                        });
                        break;
                    case "ReminderOpenFree":
                        content = message.getContent();
                        String toFilter = message.event_text;
                        // The span covers the last occurrence of event_text. If event_text is null
                        // or missing from the content, the range is [0, 0] and the text appears
                        // without any clickable part.
                        filterIndexes = getLastMatchRange(content, toFilter);
                        applyClickSpan(contentView, content, 0xFF28B9FF, filterIndexes[0], filterIndexes[1], tv -> {
                            checkClickAble(() -> {
                                if(openFreeChatListener != null) {
                                    openFreeChatListener.onClick(getAdapterPosition(), message);
                                }
                                return null;
                            });
                        });
                        break;
                    case "CompleteSchedule":
                        content = message.getContent();
                        toFilter = message.event_text;
                        filterIndexes = getLastMatchRange(content, toFilter);
                        applyClickSpan(contentView, content, 0xFF28B9FF, filterIndexes[0], filterIndexes[1], tv -> {
                            checkClickAble(() -> {
                                if(toOnlineChooseListener != null) {
                                    toOnlineChooseListener.onClick(getAdapterPosition(), message);
                                }
                                return null;
                            });
                        });
                        break;
                    case "WithdrawMessage":
                        if(CheckUtils.isAvailable(message.withdraw_msg)) {
                            // A space and a four-character label are appended. The tail range of 4
                            // covers only the label: content of length 10 becomes 15 characters
                            // with the span at [11, 15]. Without withdraw_msg the plain text is
                            // shown.
                            content = message.getContent() + " 重新编辑";
                            filterIndexes = getTailRange(content, 4);
                            applyClickSpan(contentView, content, 0xFF28B9FF, filterIndexes[0], filterIndexes[1], tv -> {
                                checkClickAble(() -> {
                                    if(reEditListener != null) {
                                        reEditListener.onClick(getAdapterPosition(), message);
                                    }
                                    return null;
                                });
                            });
                        }else {
                            showNormalText.run();
                        }
                        break;
                    default:
                        showNormalText.run();
                        break;
                }

            }else {
                showNormalText.run();
            }
        }else {
            showNormalText.run();
        }

        // Only these text types get the long-press menu. Other types clear the listener so a
        // recycled row does not keep one from an earlier bind.
        List<String> list = new ArrayList<>();
        list.add("Text");
        list.add("Text_chat");
        list.add("Text_service");
        if(list.contains(model.getType())){
            contentView.setOnLongClickListener(v -> {
                MsgOperationView.Item menuAddQuickReplay = new MsgOperationView.Item(itemView.getContext().getString(com.kw13.app.R.string.message_option_add_reply), MsgOperationView.Item.reply);
                MsgOperationView.Item menuCopy = new MsgOperationView.Item("复制", com.kw13.app.R.drawable.ic_operation_copy, MsgOperationView.Item.copy);
                List<MsgOperationView.Item> extraItems = new ArrayList<>();
                // Quote is offered only to non-"CS" senders. The menu lists quote (when present),
                // add quick reply, then copy.
                if (!"CS".equals(model.getSender_type())) {
                    extraItems.add(new MsgOperationView.Item("引用", com.kw13.app.R.drawable.ic_operation_quote, MsgOperationView.Item.quote));
                }
                extraItems.add(menuAddQuickReplay);
                extraItems.add(menuCopy);
                createChatMsgMenu(false, message, extraItems, item -> {
                    switch (item.tag) {
                        case MsgOperationView.Item.reply:
                            // Adding a quick reply is gated by isClickAble(); when it is false the
                            // not-clickable tip is shown instead.
                            if (isClickAble()) {
                                addQuickReplyListener.onClick(getAdapterPosition(), message);
                            } else {
                                showUnAbleClickTip();
                            }
                            break;
                        case MsgOperationView.Item.copy:
                            ClipboardManager cmb = (ClipboardManager) BaseApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the message's raw content, not the displayed text, so the
                            // punctuation replacement for "DoctorTip" is not applied.
                            cmb.setPrimaryClip(ClipData.newPlainText("chat message", this.message.getContent()));
                            ToastUtils.show(com.kw13.app.R.string.message_copy_success);
                            break;
                        case MsgOperationView.Item.quote:
                            quoteListener.onQuote(message);
                            break;
                    }
                }).showAbove(contentView);
                // Consumes the long press so no plain click follows it.
                return true;
            });
        }else {
            contentView.setOnLongClickListener(null);
        }
    }

    /**
     * Sets the first frame and then the animated drawable. The cast below needs
     * animVoiceDrawableId to resolve to an AnimationDrawable.
     */
    private void startVoiceAnimation() {
        voiceAnimView.setBackgroundResource(params.firstVoiceDrawableId);
        voiceAnimView.setBackgroundResource(params.animVoiceDrawableId);
        ((AnimationDrawable) voiceAnimView.getBackground()).start();
    }

    /**
     * Returns an empty string for unavailable input; otherwise every anchor element, including its
     * inner text, is removed.
     */
    private String stripAnchorTags(String value) {
        if (CheckUtils.isAvailable(value)) {
            Matcher matcher = LINK_PATTERN.matcher(value);
            return matcher.replaceAll("");
        } else {
            return "";
        }
    }

    /**
     * The span uses SPAN_INCLUSIVE_EXCLUSIVE over [start, end). An empty range such as [0, 0]
     * attaches a span that covers no text. A transparent highlight color avoids a colored flash
     * when the link is pressed.
     */
    private void applyClickSpan(TextView textView, String content, int color, int start, int end , View.OnClickListener onClickListener ){
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ColorClickSpan(color, onClickListener), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns the [start, end) range of the last tailLength characters. For example, a null string
     * gives [0, 0], "ab" with 4 gives [0, 2] and "abcdef" with 4 gives [2, 6].
     */
    private int[] getTailRange(String content, int tailLength){
        if(content == null) {
            return new int[]{0, 0};
        }
        if (content.length() < tailLength) {
            return new int[]{0, content.length()};
        } else {
            return new int[]{content.length() - tailLength, content.length()};
        }
    }

    /**
     * Returns the range of the last occurrence of toFilter, or [0, 0] when there is no match. An
     * empty toFilter counts as contained and gives [length, length], an empty range at the end.
     * For example, "a-x-x" with "x" gives [4, 5].
     */
    private int[] getLastMatchRange(String content, String toFilter) {
        if(content == null || toFilter == null || !content.contains(toFilter)) {
            return new int[]{0, 0};
        }

        int index = content.lastIndexOf(toFilter);
        return new int[]{index, index + toFilter.length()};
    }

    /**
     * The width grows linearly with the voice length and is truncated to an int. With minWidth 100
     * and maxWidth 200, 30 seconds gives 100 + 100 = 200. It is not clamped, so lengths over 60
     * seconds exceed minWidth + maxWidth.
     */
    private void updateVoiceWidth(int sec) {
        voiceArea.setMinimumWidth((int) (params.minWidth + params.maxWidth * sec / 60.0F));
    }


    /**
     * A clickable span drawn in a fixed color with no underline and a transparent background, so
     * the link looks like colored text. A click is forwarded to the wrapped listener when it is
     * set.
     */
    public static class ColorClickSpan extends ClickableSpan {
        public final int color;
        public View.OnClickListener clickListener;

        public ColorClickSpan(int color, View.OnClickListener clickListener) {
            this.color = color;
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (clickListener != null) {
                clickListener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
            ds.bgColor = Color.TRANSPARENT;
            ds.setColor(color);
        }
    }

    /**
     * Plain holder that the caller fills before binding; it holds drawable ids for the idle, first
     * and animated voice states and the width bounds used by updateVoiceWidth.
     */
    public static class Params {
        @DrawableRes
        public int defaultVoiceDrawableId;
        @DrawableRes
        public int firstVoiceDrawableId;
        @DrawableRes
        public int animVoiceDrawableId;
        public int minWidth;
        public int maxWidth;
    }
}
