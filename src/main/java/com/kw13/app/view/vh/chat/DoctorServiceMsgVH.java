/*
 * Binds a doctor-side text message into a chat row and builds its long-press menu. Each bind
 * writes the text, stores the bean in the message field and installs a new long-click listener.
 * That listener assembles copy, optional revoke and add-reply items, opens the popup from
 * createChatMsgMenu above the text, and dispatches the chosen item by its tag to the clipboard,
 * the delete listener or the quick-reply listener.
 */
package com.kw13.app.view.vh.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenlenix.R;
import com.zenlenix.app.BaseApp;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.view.popup.MsgOperationView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DoctorServiceMsgVH extends BaseDoctorServiceVH {
    public TextView contentView;
    /**
     * Reassigned on every bind; the listener lambdas read this field when they run, not a value
     * captured at bind time.
     */
    public MessageBean message;
    public final ChatRecyclerAdapter.OnDeleteMessageListener deleteListener;
    public final ChatRecyclerAdapter.OnAddQuickReplyListener quickReplyListener;
    public static Pattern anchorPattern = Pattern.compile("<a.+>.+</a>");

    public DoctorServiceMsgVH(final ChatRecyclerAdapter adapter, final View itemView, final ChatRecyclerAdapter.OnDeleteMessageListener deleteListener, final ChatRecyclerAdapter.OnAddQuickReplyListener quickReplyListener) {
        super(adapter, itemView);
        this.deleteListener = deleteListener;
        this.quickReplyListener = quickReplyListener;
        contentView = (TextView) itemView.findViewById(R.id.content_show);
    }

    @Override
    public void onBindViewHolder(final MessageBean bean, int position) {
        String content = SafeValueUtils.getString(bean.getContent());
        // doctor tips use half-width punctuation
        if ("DoctorTip".equals(bean.getType()))
            content = content.replace("，", ",").replace("。", ".");
        contentView.setText(content);
        message = bean;
        contentView.setOnLongClickListener(v -> {
            ArrayList<MsgOperationView.Item> operationItems = new ArrayList<>();
            // Revoke is offered only while the message is still revocable by creation time and a
            // delete listener exists, so the delete tag never reaches a null deleteListener. Copy is always
            // offered.
            if (MessageRevokeHelper.isRevocable(message.getCreated_at()) && deleteListener != null) {
                // Both branches start with copy, so the menu order is copy, then revoke when
                // allowed, then add reply.
                MsgOperationView.Item copy = new MsgOperationView.Item("复制", com.kw13.app.R.drawable.ic_operation_copy, MsgOperationView.Item.copy);
                MsgOperationView.Item revoke = new MsgOperationView.Item("撤回", com.kw13.app.R.drawable.ic_operation_delete, MsgOperationView.Item.delete);
                operationItems.add(copy);
                operationItems.add(revoke);
            } else {
                operationItems.add(new MsgOperationView.Item("复制", com.kw13.app.R.drawable.ic_operation_copy, MsgOperationView.Item.copy));
            }
            // The add-reply item is appended in every case and, unlike the others, carries only a
            // label with no icon.
            String addReply = itemView.getContext().getString(com.kw13.app.R.string.message_option_add_reply);
            operationItems.add(new MsgOperationView.Item(addReply, MsgOperationView.Item.reply));

            createChatMsgMenu(message, operationItems, item -> {
                switch (item.tag) {
                    case MsgOperationView.Item.copy:
                        ClipboardManager cmb = (ClipboardManager) BaseApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies message.getContent() as stored, so for DoctorTip messages the
                        // clipboard keeps the full-width punctuation that the bound text replaced.
                        ClipData textClip = ClipData.newPlainText("chat message", message.getContent());
                        cmb.setPrimaryClip(textClip);
                        ToastUtils.show(com.kw13.app.R.string.message_copy_success);
                        break;
                    case MsgOperationView.Item.delete:
                        deleteListener.onDelete(message.getId());
                        break;
                    case MsgOperationView.Item.reply:
                        // Quick reply is gated by isClickAble and passes getAdapterPosition() as
                        // it stands at tap time, not the position given to the bind.
                        if (isClickAble()) {
                            quickReplyListener.onClick(getAdapterPosition(), message);
                        } else {
                            showUnAbleClickTip();
                        }
                        break;
                }
            }).showAbove(contentView);

            // Returning true marks the long press as consumed, so Android does not also deliver a
            // click for it.
            return true;
        });
    }

    private String stripHtml(String html) {
        if (CheckUtils.isAvailable(html)) {
            Matcher matcher = anchorPattern.matcher(html);
            html = matcher.replaceAll("");
        } else {
            html = "";
        }
        return html;
    }

}
