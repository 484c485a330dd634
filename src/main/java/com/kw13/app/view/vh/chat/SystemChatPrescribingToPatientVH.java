/*
 * Binds a system chat message about a prescription issued to a patient, showing a title, content
 * and a note. JSON content is read as an array of strings and shown one item per line, while other
 * content types show the raw text. When isClickAble allows it, a click opens the patient chat
 * route with target_id converted to a string; otherwise showUnAbleClickTip is called.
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

import java.util.ArrayList;

public class SystemChatPrescribingToPatientVH extends BaseSystemChatVH {
    public View dataLayout;
    public TextView titleView;
    public TextView contentView;
    public TextView tipView;

    public SystemChatPrescribingToPatientVH(ChatRecyclerAdapter adapter, View parent) {
        super(adapter, parent);
        dataLayout = parent.findViewById(R.id.data_ll);
        titleView = (TextView) parent.findViewById(com.kw13.proxylib.R.id.title_tv);
        contentView = (TextView) parent.findViewById(com.kw13.proxylib.R.id.content_tv);
        tipView = (TextView) parent.findViewById(R.id.tip_tv);
    }

    @Override
    public void onBindViewHolder(MessageBean bean, int position) {
        titleView.setText(bean.title);
        if ("json".equals(bean.content_type)) {
            ArrayList<String> list = (ArrayList<String>) new Gson().fromJson(bean.getContent(), new TypeToken<ArrayList<String>>() {
            }.getType());
            // Each bind sets visibility explicitly in both branches, so a recycled holder shows
            // the right state. For example, an empty array hides the view, and ["x"] shows just
            // "x".
            if (list != null && !list.isEmpty()) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(list.get(0));
                for (int i = 1; i < list.size(); i++) {
                    contentView.append("\n" + list.get(i));
                }
            } else {
                contentView.setVisibility(View.GONE);
            }
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(bean.getContent());
        }
        tipView.setText(bean.note);

        dataLayout.setOnClickListener(v -> {
            if (isClickAble()) {
                // The route is started from dataLayout's context, with target_id turned into a
                // string by String.valueOf.
                IntentUtils.gotoActivity(dataLayout.getContext(),
                        "patient/chat", new IntentUtils.SimpleSetArgs(String.valueOf(bean.target_id)));
            } else {
                showUnAbleClickTip();
            }
        });
    }
}
