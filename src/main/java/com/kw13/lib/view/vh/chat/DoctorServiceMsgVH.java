/*
 * Binds a plain text message in the doctor service chat. It shows the content, and for DoctorTip
 * messages it first turns full-width commas and periods into ASCII ones. A long press offers copy,
 * revoke (only while the message is inside the recall time and a delete listener exists) and
 * add-to-quick-reply. The chosen item acts on the message stored in the message field at bind
 * time.
 */
package com.kw13.lib.view.vh.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenlenix.app.BaseApp;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.lib.R;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.view.adapter.ChatRecyclerAdapter;
import com.kw13.lib.view.popup.MsgOperationView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import com.kw13.app.view.vh.chat.MessageRevokeHelper;

public class DoctorServiceMsgVH extends BaseDoctorServiceVH {
    public TextView contentText;
    /**
     * Overwritten on each bind; the long-press menu and its item handler read this field instead
     * of a captured parameter.
     */
    public MessageBean message;

    public final ChatRecyclerAdapter.OnDeleteMessageListener deleteListener;
    public final ChatRecyclerAdapter.OnAddQuickReplyListener quickReplyListener;
    /**
     * The greedy ".+" runs from the first "<a" to the last "</a>" on a line, so
     * "x<a>1</a>y<a>2</a>z" with matches removed becomes "xz".
     */
    public static Pattern linkPattern = Pattern.compile("<a.+>.+</a>");

    public DoctorServiceMsgVH(ChatRecyclerAdapter adapter, View itemView, ChatRecyclerAdapter.OnDeleteMessageListener deleteListener, ChatRecyclerAdapter.OnAddQuickReplyListener quickReplyListener) {
        super(adapter, itemView);
        this.deleteListener = deleteListener;
        contentText = itemView.findViewById(R.id.content_show);
        this.quickReplyListener = quickReplyListener;
    }

    @Override
    public void onBindViewHolder(MessageBean bean, int position) {
        String s = SafeValueUtils.getString(bean.getContent());
        // Only DoctorTip messages get punctuation swapped, so "好，谢谢。" displays as "好,谢谢." while
        // other types show the content unchanged.
        if ("DoctorTip".equals(bean.getType())) {
            s = s.replace("，", ",")
                    .replace("。", ".");
        }
        contentText.setText(s);

        MessageBean message = bean;
        this.message = message;
        contentText.setOnLongClickListener(v -> {

            List<MsgOperationView.Item> data = new ArrayList<>();
            // Copy (tag 1) appears in both branches; only revoke (tag 3) depends on the recall
            // time and the delete listener.
            if (MessageRevokeHelper.isInRecallTime(this.message.getCreated_at()) &&
                    deleteListener != null) {
                data.add(new MsgOperationView.Item("复制", R.drawable.ic_operation_copy, 1));
                data.add(new MsgOperationView.Item("撤回", R.drawable.ic_operation_delete, 3));
            } else {
                data.add(new MsgOperationView.Item("复制", R.drawable.ic_operation_copy, 1));
            }
            // Add-to-quick-reply (tag 4) is always appended last, with a text label and no icon
            // id.
            data.add(new MsgOperationView.Item(itemView.getContext().getString(R.string.message_option_add_reply), 4));

            createChatMsgMenu(this.message, data,
                    item -> {
                        switch (item.tag) {
                            case 4:
                                // isClickAble gates the quick-reply callback; otherwise the base
                                // class's tip is shown instead. The position is read at click
                                // time.
                                if (isClickAble()) {
                                    quickReplyListener.onClick(getAdapterPosition(), this.message);
                                } else {
                                    showUnAbleClickTip();
                                }
                                break;
                            case 3:
                                deleteListener.onDelete(this.message.getId());
                                break;
                            case 1:
                                ClipboardManager cm = (ClipboardManager) BaseApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                                // The clipboard gets the raw content from the bean, not the
                                // DoctorTip text with swapped punctuation that is on screen.
                                cm.setPrimaryClip(ClipData.newPlainText("chat message", this.message.getContent()));
                                ToastUtils.show(R.string.message_copy_success);
                                break;
                        }
                    }).showAbove(contentText);


            return true;
        });
    }

    private String stripLinks(String content) {
        return CheckUtils.isAvailable(content) ? linkPattern.matcher(content).replaceAll("") : "";
    }
}
