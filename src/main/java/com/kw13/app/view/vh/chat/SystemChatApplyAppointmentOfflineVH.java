/*
 * Binds an offline appointment-request system message: a title, a content area, a note line, and a
 * tap that opens the add-number detail route and then notifies the visit-detail listener. When
 * content_type is json, the content is parsed as a JSON array of strings and shown one string per
 * line. Any other type is shown as raw text. A null or empty list hides the content view.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.R;
import com.kw13.lib.decorator.utils.IntentUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 申请预约系统消息---线下预约列表
 */

public class SystemChatApplyAppointmentOfflineVH extends BaseSystemChatVH {
    public TextView titleView;
    public TextView contentView;
    public TextView tipView;
    public View dataLayout;
    public ChatRecyclerAdapter.OnVisitDetailListener visitDetailListener;

    public SystemChatApplyAppointmentOfflineVH(ChatRecyclerAdapter adapter, View itemView, ChatRecyclerAdapter.OnVisitDetailListener visitDetailListener) {
        super(adapter, itemView);
        dataLayout = itemView.findViewById(R.id.data_ll);
        titleView = itemView.findViewById(com.kw13.proxylib.R.id.title_tv);
        contentView = itemView.findViewById(com.kw13.proxylib.R.id.content_tv);
        tipView = itemView.findViewById(R.id.tip_tv);
        this.visitDetailListener = visitDetailListener;
    }

    @Override
    public void onBindViewHolder(final MessageBean messageBean, int position) {
        titleView.setText(messageBean.title);
        // The constant-first equals treats a null content_type as plain text.
        if ("json".equals(messageBean.content_type)) {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<String>>() {
            }.getType();
            // For example, ["a","b"] is shown as a on the first line and b on the second.
            ArrayList<String> confirmList = gson.fromJson(messageBean.getContent(), listType);
            if (confirmList != null && !confirmList.isEmpty()) {
                // Visibility is set in every branch because a recycled holder may have been hidden
                // by an earlier message.
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(confirmList.get(0));
                // The loop starts at index 1 and prefixes each item with a newline, so no trailing
                // line break is added.
                for (int i = 1; i < confirmList.size(); i++) {
                    contentView.append("\n" + confirmList.get(i));
                }
            } else {
                contentView.setVisibility(View.GONE);
            }
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(messageBean.getContent());
        }
        tipView.setText(messageBean.note);
        // The bundle is built at bind time, so the click uses the target_id of the message bound
        // here.
        // The detail screen reads the id as the int "arguments" extra (getIntArgs).
        IntentUtils.SimpleSetArgs<Integer> bundle = new IntentUtils.SimpleSetArgs<>(messageBean.target_id);
        dataLayout.setOnClickListener(v -> {
            if (isClickAble()) {
                IntentUtils.gotoActivity(context, "schedule/add_number/detail", bundle);
                // The listener is told only after navigation has been requested, and only when
                // clicks are allowed.
                visitDetailListener.onVisitDetail(messageBean);
            } else {
                showUnAbleClickTip();
            }
        });
    }

}
