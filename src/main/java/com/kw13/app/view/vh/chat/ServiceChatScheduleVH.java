/*
 * Holder for schedule service messages; binding leaves the item view untouched, so the item shows
 * only what its layout provides.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;

import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;

/**
 * @描述 暂未实现功能
 */
public class ServiceChatScheduleVH extends ChatMessageBaseVH{
    public ServiceChatScheduleVH(ChatRecyclerAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void onBindViewHolder(MessageBean messageBean, int position) {

    }
}
