/*
 * Binds text messages and system tips in the patient chat. Each bind shows an optional quoted
 * message (text, image or voice) above the content. It then sets the content either as plain text
 * or, for certain tip media types, with a tail or marked phrase turned into a colored clickable
 * span that calls one of the listeners. Text message types also get a long-press menu to quote,
 * add as a quick reply or copy. Listeners and size parameters come in through the constructor and
 * stay fixed for the holder's life.
 */
package com.kw13.lib.view.vh.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.app.BaseApp;
import com.zenlenix.interfaces.Callback;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.widget.textview.LinkMovementMethod;
import com.kw13.lib.R;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.view.adapter.ChatRecyclerAdapter;
import com.kw13.lib.view.popup.MsgOperationView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatientChatMsgVH extends BasePatientChatVH {

    public final ChatRecyclerAdapter.OnAddQuickReplyListener addQuickReplyListener;

    public final ChatRecyclerAdapter.OnDoPhoneCallListener doPhoneCallListener;

    public final ChatRecyclerAdapter.OnFillSummaryListener fillSummaryListener;

    public final ChatRecyclerAdapter.OnToOnlineChooseListener toOnlineChooseListener;

    public final ChatRecyclerAdapter.OnOpenFreeChatListener openFreeChatListener;

    public final ChatRecyclerAdapter.OnReEditListener reEditListener;

    public final ChatRecyclerAdapter.OnQuoteListener quoteListener;
    public final ChatRecyclerAdapter.OnPreviewListener previewListener;
    public final ChatRecyclerAdapter.OnShowQuoteDetailListener showQuoteDetailListener;

    /**
     * The message of the latest bind. Span and menu handlers read this field when triggered, so
     * they act on whatever the holder currently shows.
     */
    public MessageBean message;

    public final Params params;

    /**
     * Sizing and drawables for the quoted voice area. The width grows from minWidth by maxWidth
     * per minute of audio, and the icon switches from the default drawable to the animated one
     * while the voice plays.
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

    public TextView contentView;

    public LinearLayout quoteLayout;

    public TextView quoteTextView;

    public LinearLayout quoteVoiceLayout;

    public View voiceAnimView;

    public TextView voiceTimeView;

    public LinearLayout quoteImageLayout;

    public ImageView quoteImageView;

    public TextView voiceNameView;
    public TextView imageNameView;


    public PatientChatMsgVH(ChatRecyclerAdapter adapter, final View itemView, boolean isMine, Params params,
                     final ChatRecyclerAdapter.OnAddQuickReplyListener addQuickReplyListener,
                     final ChatRecyclerAdapter.OnDoPhoneCallListener doPhoneCallListener,
                     final ChatRecyclerAdapter.OnFillSummaryListener fillSummaryListener,
                     final ChatRecyclerAdapter.OnToOnlineChooseListener toOnlineChooseListener,
                     final ChatRecyclerAdapter.OnOpenFreeChatListener openFreeChatListener,
                     final ChatRecyclerAdapter.OnReEditListener reEditListener,
                     final ChatRecyclerAdapter.OnQuoteListener quoteListener,
                     final ChatRecyclerAdapter.OnPreviewListener previewListener,
                     final ChatRecyclerAdapter.OnShowQuoteDetailListener showQuoteDetailListener) {
        super(adapter, itemView, isMine);
        contentView = itemView.findViewById(R.id.content_show);

        // findViewById yields null when the inflated layout has no quote holder, which is why the
        // bind checks quoteLayout before touching any quote view.
        quoteLayout = itemView.findViewById(R.id.llyQuoteHolder);
        quoteTextView = itemView.findViewById(R.id.tvQuoteTextArea);
        quoteVoiceLayout = itemView.findViewById(R.id.llyQuoteVoiceArea);
        voiceAnimView = itemView.findViewById(R.id.vVoiceAnim);
        voiceTimeView = itemView.findViewById(R.id.tvVoiceTime);
        quoteImageLayout = itemView.findViewById(R.id.flyQuoteImgArea);
        quoteImageView = itemView.findViewById(R.id.ivQuoteImg);
        voiceNameView = itemView.findViewById(R.id.tvVoiceName);
        imageNameView = itemView.findViewById(R.id.tvImgName);
        this.addQuickReplyListener = addQuickReplyListener;
        this.doPhoneCallListener = doPhoneCallListener;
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
    public void onPatientBindViewHolder(final MessageBean data, final int position) {
        message = data;

        String content = SafeValueUtils.getString(data.getContent());

        // For DoctorTip, full-width commas and full stops become ASCII ones. This only affects the
        // plain-text path, since the span cases below read data.getContent() directly.
        if ("DoctorTip".equals(data.getType())) {
            content = content.replace("，", ",");
            content = content.replace("。", ".");
        }
        final String content2 = content;

        // Deferred so that each branch below can fall back to plain text.
        Callback contentSetText = () -> contentView.setText(content2);

        if (quoteLayout != null) {
            // Visibility is set on every bind, so a recycled holder hides a quote left over from
            // an earlier message.
            quoteLayout.setVisibility(data.quote_message != null ? View.VISIBLE : View.GONE);
            if (data.quote_message != null) {
                // One of the three quote areas is shown when the type is Text, Image or Voice; any
                // other type hides all three.
                quoteTextView.setVisibility("Text".equals(data.quote_message.type) ? View.VISIBLE : View.GONE);
                quoteImageLayout.setVisibility("Image".equals(data.quote_message.type) ? View.VISIBLE : View.GONE);
                quoteVoiceLayout.setVisibility("Voice".equals(data.quote_message.type) ? View.VISIBLE : View.GONE);
                setVoiceWidth(data.quote_message.voice_sec);
                StringBuilder stringBuilder = new StringBuilder();
                // Quoted text reads "name:content", with either part dropped when unavailable.
                if (CheckUtils.isAvailable(data.quote_message.name)) {
                    stringBuilder.append(data.quote_message.name);
                    stringBuilder.append(":");
                }
                if (CheckUtils.isAvailable(data.quote_message.content)) {
                    stringBuilder.append(data.quote_message.content);
                }
                quoteTextView.setText(stringBuilder.toString());
                // The duration shows as the seconds followed by ” when positive, or as empty text
                // otherwise.
                voiceTimeView.setText(data.quote_message.voice_sec > 0 ? data.quote_message.voice_sec + "”" : "");
                voiceNameView.setText(CheckUtils.isAvailable(data.quote_message.name) ? data.quote_message.name + ":" : "");
                ImageHelper.loadImage(quoteImageView, CheckUtils.isAvailable(data.quote_message.image) ? data.quote_message.image : "");
                imageNameView.setText(CheckUtils.isAvailable(data.quote_message.name) ? data.quote_message.name + ":" : "");
                // The quoted message's isPlaying flag restores the running animation after a
                // rebind; otherwise the idle icon is shown.
                if (data.quote_message.isPlaying) {
                    startVoiceAnimation();
                } else {
                    voiceAnimView.setBackgroundResource(params.defaultVoiceDrawableId);
                }

                quoteTextView.setOnClickListener(v -> showQuoteDetailListener.onShowDetail(data.quote_message.content));
                quoteImageLayout.setOnClickListener(v -> previewListener.onPreView(Uri.parse(data.quote_message.image)));
                // The animation starts on this holder before the adapter is asked to play the
                // quoted message at the holder's position.
                quoteVoiceLayout.setOnClickListener(v -> getSafeAdapter(adapter -> {
                    // Uses the holder's current adapter position, not the position captured at
                    // bind time.
                    int position1 = getAdapterPosition();
                    if (position1 != RecyclerView.NO_POSITION) {
                        startVoiceAnimation();
                        adapter.startPlayVoice(data.quote_message, position1);
                    }
                }));
            }
        }

        // Only DoctorTip and DoctorHelperTip messages can carry a clickable span, and only for the
        // five media types listed. Anything else is shown as plain text.
        if ("DoctorTip".equals(data.getType()) || "DoctorHelperTip".equals(data.getType())) {

            List<String> list = new ArrayList<>();
            list.add("OnlineScheduleRefund");
            list.add("AlihealthyOnlineSummary");
            list.add("ReminderOpenFree");
            list.add("CompleteSchedule");
            list.add("WithdrawMessage");

            if (!list.contains(data.getMedia_type())) {
                contentSetText.call();
            } else {
                switch (data.getMedia_type()) {
                    case "OnlineScheduleRefund":
                        String phone = data.getContent();
                        // The last four characters of the content become the link. Like every span
                        // callback here, it checks its listener for null and passes the position
                        // at click time together with the bound message.
                        int[] phoneSpanRange = getTailRange(phone, 4);

                        setClickableSpan(contentView, phone, 0xff28b9ff, phoneSpanRange[0], phoneSpanRange[1], v -> {
                            if (doPhoneCallListener != null) {
                                doPhoneCallListener.onClick(getAdapterPosition(), message);
                            }
                        });
                        break;
                    case "AlihealthyOnlineSummary":
                        // Link text is removed from the content along with its anchor tags. Then
                        // 填写小结 is appended, and its four characters form the span.
                        String addSummary = stripHtmlTags(data.getContent()) + "填写小结";
                        int[] addSummarySpanRange = getTailRange(addSummary, 4);

                        setClickableSpan(contentView, addSummary, 0xff28b9ff, addSummarySpanRange[0], addSummarySpanRange[1], v -> {
                            if (fillSummaryListener != null) {
                                fillSummaryListener.onClick(getAdapterPosition(), message);
                            }
                        });
                        break;
                    case "ReminderOpenFree":

                        String cont = data.getContent();
                        // The span covers the last occurrence of event_text in the content. If
                        // event_text is missing or not found, the range is 0 to 0 and no text is
                        // marked.
                        int[] contSpanRange = findSpanRange(cont, data.event_text);
                        setClickableSpan(contentView, cont, 0xff28b9ff, contSpanRange[0], contSpanRange[1], v -> {
                            if (openFreeChatListener != null) {
                                openFreeChatListener.onClick(getAdapterPosition(), message);
                            }
                        });
                        break;
                    case "CompleteSchedule":
                        String completeSchedule = data.getContent();
                        // Same lookup as above, with the span opening the online-choice listener.
                        int[] completeScheduleSpanRange = findSpanRange(completeSchedule, data.event_text);

                        setClickableSpan(contentView, completeSchedule, 0xff28b9ff, completeScheduleSpanRange[0], completeScheduleSpanRange[1], v -> {
                            if (toOnlineChooseListener != null) {
                                toOnlineChooseListener.onClick(getAdapterPosition(), message);
                            }
                        });
                        break;
                    case "WithdrawMessage":
                        // When withdraw_msg is present, 重新编辑 is appended after a space and those
                        // four characters link to reEditListener. Otherwise the content shows as
                        // plain text.
                        if (CheckUtils.isAvailable(message.withdraw_msg)) {
                            String cont1 = message.getContent() + " 重新编辑";
                            int[] contSpanRange1 = getTailRange(cont1, 4);
                            setClickableSpan(contentView, cont1, 0xff28b9ff, contSpanRange1[0], contSpanRange1[1], v -> {
                                if (reEditListener != null) {
                                    reEditListener.onClick(getAdapterPosition(), message);
                                }
                            });
                        } else {
                            contentSetText.call();
                        }
                        break;
                    default:
                        contentSetText.call();
                }
            }
        } else {
            contentSetText.call();
        }

        List<String> list1 = new ArrayList<>();
        list1.add("Text");
        list1.add("Text_chat");
        list1.add("Text_service");

        // Only Text, Text_chat and Text_service messages get the long-press menu. Other types have
        // it cleared, so a recycled holder drops the menu from a previous bind.
        if (list1.contains(data.getType())) {
            contentView.setOnLongClickListener(v -> {
                ArrayList<MsgOperationView.Item> list = new ArrayList<>();
                MsgOperationView.Item item1 = new MsgOperationView.Item(itemView.getContext().getString(R.string.message_option_add_reply), 4);
                MsgOperationView.Item item2 = new MsgOperationView.Item("复制", R.drawable.ic_operation_copy, 1);
                String senderType = data.getSender_type();
                // Quote is left out for the "CS" sender type, while add-reply and copy are always
                // listed.
                if (!"CS".equals(senderType)) {
                    list.add(new MsgOperationView.Item("引用", R.drawable.ic_operation_quote, 6));
                }
                list.add(item1);
                list.add(item2);

                createChatMsgMenu(false, message, list, item -> {
                    int type = item.tag;
                    switch (type) {
                        // Adding a quick reply is gated by isClickAble, like the card clicks; copy
                        // and quote are not.
                        case 4:
                            if (isClickAble()) {
                                addQuickReplyListener.onClick(getAdapterPosition(), message);
                            } else {
                                showUnAbleClickTip();
                            }
                            break;
                        case 1:
                            ClipboardManager cmb = (ClipboardManager) BaseApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the raw content of the bound message, not the text after the
                            // DoctorTip replacements or span additions.
                            ClipData textCd = ClipData.newPlainText("chat message", message.getContent());
                            cmb.setPrimaryClip(textCd);
                            ToastUtils.show(R.string.message_copy_success);
                            break;
                        case 6:
                            quoteListener.onQuote(message);
                            break;
                    }
                }).showAbove(contentView);
                return true;
            });
        } else {
            contentView.setOnLongClickListener(null);
        }
    }

    /**
     * Matches a whole anchor element non-greedily, so each <a ...>...</a> pair is found on its
     * own. Because . does not cross line breaks, an element spanning lines is not matched.
     */
    public static Pattern linkPattern = Pattern.compile("<a .*?>(.*?)</a>");

    /**
     * 去除a标签
     */
    private String stripHtmlTags(String content) {
        // The inner link text is removed too, not just the tags: "see <a href=x>here</a> now"
        // becomes "see  now". Null or unavailable content yields an empty string.
        if (CheckUtils.isAvailable(content)) {
            Matcher matcher = linkPattern.matcher(content);
            return matcher.replaceAll("");
        }
        return "";
    }

    /**
     * A span that colors its text and forwards clicks to a listener. updateDrawState drops the
     * underline and background, so only the color marks the link.
     */
    public static class ClickableColorSpan extends ClickableSpan {

        public final int textColor;

        public View.OnClickListener clickListener;

        public ClickableColorSpan(int textColor, View.OnClickListener clickListener) {
            this.textColor = textColor;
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
            ds.setColor(textColor);
        }
    }

    private void setClickableSpan(TextView textView, String content, int textColor, int start, int end,
                                  View.OnClickListener clickListener) {
        // Replaces the view's text with a new span over start inclusive to end exclusive, the form
        // in which the range helpers below return their ranges.
        SpannableString string = new SpannableString(content);
        string.setSpan(new ClickableColorSpan(textColor, clickListener), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(string);
        // 设置点击后的颜色为透明，否则会一直出现高亮
        textView.setHighlightColor(Color.TRANSPARENT);
        // 开始响应点击事件
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 尾部n个字符的区间
     */
    private int[] getTailRange(String content, int n) {
        // Returns a half-open range. For "abc填写小结" (length 7) and n of 4 it is {3, 7}. A string
        // shorter than n is covered whole, and null gives the empty range {0, 0}.
        if (content == null) {
            return new int[]{0, 0};
        }

        if (content.length() < n) {
            return new int[]{0, content.length()};
        }

        return new int[]{content.length() - n, content.length()};
    }

    private int[] findSpanRange(String content, String spanStr) {
        if (content == null || spanStr == null || !content.contains(spanStr)) {
            return new int[]{0, 0};
        }

        // The last occurrence wins: in "tap here, then here" with "here" the range is {15, 19}.
        int start = content.lastIndexOf(spanStr);

        return new int[]{start, start + spanStr.length()};
    }

    /**
     * The result is not capped. With minWidth 100, maxWidth 200 and 30 seconds, the minimum width
     * is 100 + 200 * 30 / 60 = 200, and 120 seconds gives 500.
     */
    private void setVoiceWidth(int durationSeconds) {
        quoteVoiceLayout.setMinimumWidth((int) (params.minWidth + params.maxWidth * durationSeconds / 60F));
    }

    private void startVoiceAnimation() {
        // Switching to another resource first means the second call is not skipped as an unchanged
        // background, so the animated background is loaded anew even if it was already set. The
        // cast below requires animVoiceDrawableId to be an animation drawable.
        voiceAnimView.setBackgroundResource(params.firstVoiceDrawableId);
        voiceAnimView.setBackgroundResource(params.animVoiceDrawableId);

        ((AnimationDrawable) voiceAnimView.getBackground()).start();
    }
}
