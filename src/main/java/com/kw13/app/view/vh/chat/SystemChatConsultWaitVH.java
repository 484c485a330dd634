/*
 * Binds a pending appointment-conversation system message. A tap opens the patient chat route for
 * the patient identified by target_id, notifies the visit-detail listener, and records a click
 * event through BuriedManager. Content is rendered the same way as in the consultation holder: a
 * JSON string list is joined with newlines, a null or empty list hides the view, and other content
 * types are shown as text. All three tap actions run only when isClickAble allows them; otherwise
 * the unavailable tip is shown.
 */
package com.kw13.app.view.vh.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.R;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.utils.buried.BuriedManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 预约会话待确认消息
 */

public class SystemChatConsultWaitVH extends BaseSystemChatVH {
    public View dataLayout;
    public TextView titleView;
    public TextView contentView;
    public TextView tipView;

    public ChatRecyclerAdapter.OnVisitDetailListener visitDetailListener;

    public SystemChatConsultWaitVH(ChatRecyclerAdapter adapter, View itemView, ChatRecyclerAdapter.OnVisitDetailListener visitDetailListener) {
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
        if ("json".equals(messageBean.content_type)) {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<String>>() {
            }.getType();
            ArrayList<String> consultList = gson.fromJson(messageBean.getContent(), listType);
            // A null or empty list hides the content view rather than showing a blank line.
            if (consultList != null && !consultList.isEmpty()) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(consultList.get(0));
                for (int i = 1; i < consultList.size(); i++) {
                    contentView.append("\n" + consultList.get(i));
                }
            } else {
                contentView.setVisibility(View.GONE);
            }
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(messageBean.getContent());
        }

        tipView.setText(messageBean.note);
        dataLayout.setOnClickListener(v -> {
            if (isClickAble()) {
                Bundle bundle = new Bundle();
                // target_id is stored as a string under patient_id; concatenating it with an empty
                // string turns a value such as 42 into "42".
                bundle.putString("patient_id", "" + messageBean.target_id);
                // Uses the context field inherited from the base holder, not
                // itemView.getContext().
                IntentUtils.gotoActivity(context, "patient/chat", bundle);
                visitDetailListener.onVisitDetail(messageBean);
                // Recorded after navigation and the listener call, once per allowed tap.
                BuriedManager.onClickEven("a2101");
            } else {
                showUnAbleClickTip();
            }
        });
    }
}
