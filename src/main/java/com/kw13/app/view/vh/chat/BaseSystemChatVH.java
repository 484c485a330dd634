/*
 * Base holder for system rows: the avatar always loads with the circular service placeholder as
 * both its loading and error image, without fit or crop, and the isFromPatient argument is
 * ignored.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;

import com.zenlenix.imageloader.ImageLoader;
import com.kw13.app.R;
import com.kw13.app.view.ChatRecyclerAdapter;

public abstract class BaseSystemChatVH extends ChatMessageBaseVH {
    public BaseSystemChatVH(ChatRecyclerAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void showAvatar(String avatar, boolean isFromPatient) {
        ImageLoader.get(avatarShow)
                .placeholder(R.drawable.ic_service_circle_default)
                .error(R.drawable.ic_service_circle_default)
                .load(avatar)
                .into(avatarShow);
    }
}
