/*
 * Base holder for rows sent from the doctor side: binding only stores the message, and showAvatar
 * reads that stored message to pick a placeholder and to show or hide the tag label. Subclasses
 * call super.onBindViewHolder first, so message is set before showAvatar dereferences it.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.zenlenix.imageloader.ImageLoader;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.R;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;

public abstract class BaseDoctorChatVH extends ChatMessageBaseVH {
    public final TextView helperShow;
    public MessageBean message;

    public BaseDoctorChatVH(ChatRecyclerAdapter adapter, View itemView, boolean isFromService) {
        super(adapter, itemView);
        helperShow = (TextView) itemView.findViewById(R.id.helper_show);
        // The tag label starts hidden and becomes visible only in showAvatar, when the message
        // carries an avatar tag; the isFromService argument is not stored.
        helperShow.setVisibility(View.GONE);
    }

    @Override
    public void onBindViewHolder(MessageBean message, int position) {
        this.message = message;
    }

    @Override
    public void showAvatar(String avatar, boolean isFromPatient) {
        int placeHolder;
        // Sender type "DoctorHelper" gets the helper placeholder and any other sender type gets
        // the rectangular doctor one; the same drawable also serves as the error image.
        if ("DoctorHelper".equals(message.getSender_type())) {
            placeHolder = R.drawable.ic_doctor_helper_default;
        } else {
            placeHolder = R.drawable.ic_doctor_rect_default;
        }
        ImageLoader.get(avatarShow).fit().centerCrop()
                .placeholder(placeHolder)
                .error(placeHolder)
                .load(avatar)
                .into(avatarShow);

        // The GONE branch matters because holders are recycled: without it, a row reused from a
        // tagged message would keep showing the old tag.
        if (CheckUtils.isAvailable(message.avatar_tag)) {
            helperShow.setText(message.avatar_tag);
            helperShow.setVisibility(View.VISIBLE);
        } else {
            helperShow.setVisibility(View.GONE);
        }
    }
}
