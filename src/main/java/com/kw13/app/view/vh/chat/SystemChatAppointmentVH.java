/*
 * Binds an appointment system message. A tap opens the appointment detail route with target_id and
 * then notifies the visit-detail listener. JSON content is decoded as a list of strings and shown
 * one per line. Unlike the sibling request holders, an empty list keeps the content view visible
 * with empty text; only a null result hides it. The note goes to its own text view, and each
 * allowed tap is logged through DLog before navigating.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.zenlenix.app.DLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.R;
import com.kw13.lib.decorator.utils.IntentUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SystemChatAppointmentVH extends BaseSystemChatVH {
    public View dataLayout;
    public TextView titleView;
    public TextView contentView;
    public TextView noteView;
    public ChatRecyclerAdapter.OnVisitDetailListener visitDetailListener;

    public SystemChatAppointmentVH(ChatRecyclerAdapter adapter, View itemView, ChatRecyclerAdapter.OnVisitDetailListener visitDetailListener) {
        super(adapter, itemView);
        dataLayout = itemView.findViewById(R.id.data_ll);
        titleView = itemView.findViewById(com.kw13.proxylib.R.id.title_tv);
        contentView = itemView.findViewById(com.kw13.proxylib.R.id.content_tv);
        noteView = itemView.findViewById(com.kw13.app.R.id.note_tv);
        this.visitDetailListener = visitDetailListener;
    }

    @Override
    public void onBindViewHolder(final MessageBean messageBean, final int position) {
        titleView.setText(messageBean.title);
        if ("json".equals(messageBean.content_type)) {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<String>>() {
            }.getType();
            ArrayList<String> confirmList = gson.fromJson(messageBean.getContent(), listType);
            if (confirmList != null) {
                contentView.setVisibility(View.VISIBLE);
                // For [] this sets empty text and the loop below never runs; for ["x","y"] it sets
                // x, then appends a newline and y.
                contentView.setText(confirmList.isEmpty() ? "" : confirmList.get(0));
                for (int i = 1; i < confirmList.size(); i++) {
                    contentView.append("\n" + confirmList.get(i));
                }
            } else {
                contentView.setVisibility(View.GONE);
            }
        } else {
            contentView.setVisibility(View.VISIBLE);
            // Content that is not JSON is shown as is.
            contentView.setText(messageBean.getContent());
        }

        noteView.setText(messageBean.note);

        dataLayout.setOnClickListener(v -> {
            if (isClickAble()) {
                // Logs the id that the route below will receive.
                DLog.d("SystemChatAppointmentVH", "message.target_id:" + messageBean.target_id);
                IntentUtils.gotoActivity(itemView.getContext(), "patient/appointmenting/detail",
                        new IntentUtils.SimpleSetArgs(Integer.valueOf(messageBean.target_id)));
                // Called after navigation, with the full message rather than just the id.
                visitDetailListener.onVisitDetail(messageBean);
            } else {
                showUnAbleClickTip();
            }
        });
    }
}
