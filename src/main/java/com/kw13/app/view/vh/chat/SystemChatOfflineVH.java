/*
 * Binds a system chat message about offline visits, showing a title, a multi-line content block
 * and a note. When content_type is "json", the content is a JSON array of strings joined one per
 * line; any other type shows the raw content. A click that isClickAble allows first opens the
 * schedule list route and then reports the bound message to the OnVisitDetailListener given to the
 * constructor.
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

public class SystemChatOfflineVH extends BaseSystemChatVH {

    public ChatRecyclerAdapter.OnVisitDetailListener visitDetailListener;
    public View dataLayout;
    public TextView titleView;
    public TextView contentView;
    public TextView tipView;

    public SystemChatOfflineVH(ChatRecyclerAdapter adapter, View parent, ChatRecyclerAdapter.OnVisitDetailListener listener) {
        super(adapter, parent);
        dataLayout = parent.findViewById(R.id.data_ll);
        titleView = (TextView) parent.findViewById(com.kw13.proxylib.R.id.title_tv);
        contentView = (TextView) parent.findViewById(com.kw13.proxylib.R.id.content_tv);
        tipView = (TextView) parent.findViewById(R.id.tip_tv);
        this.visitDetailListener = listener;
    }

    @Override
    public void onBindViewHolder(MessageBean bean, int position) {
        titleView.setText(bean.title);
        if ("json".equals(bean.content_type)) {
            ArrayList<String> list = (ArrayList<String>) new Gson().fromJson(bean.getContent(), new TypeToken<ArrayList<String>>() {
            }.getType());
            // A null or empty list hides the content view. For example, ["A","B","C"] sets "A" and
            // then appends "\nB" and "\nC", showing three lines.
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
            // Visibility is set back to VISIBLE here because a reused holder may have hidden the
            // view for an earlier empty list.
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(bean.getContent());
        }
        tipView.setText(bean.note);

        dataLayout.setOnClickListener(v -> {
            if (isClickAble()) {
                IntentUtils.gotoActivity(itemView.getContext(), "schedule/schedule_list");
                visitDetailListener.onVisitDetail(bean);
            } else {
                showUnAbleClickTip();
            }
        });
    }
}
