/*
 * Binds a video operation message by running the base chat binding and then showing the content
 * string as is, without parsing; the TextView is looked up once and reused on every bind.
 */
package com.kw13.app.view.vh.chat;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.R;

public class DoctorVideoOperationVH extends BaseDoctorChatVH {
    public final TextView contentView;

    public DoctorVideoOperationVH(ChatRecyclerAdapter adapter, View itemView, boolean isSelf) {
        super(adapter, itemView, isSelf);
        contentView = itemView.findViewById(R.id.tvContent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MessageBean bean, int position) {
        super.onBindViewHolder(bean, position);
        contentView.setText(bean.getContent());
    }
}
