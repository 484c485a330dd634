/*
 * Base holder for doctor-side service rows whose avatar uses the rectangular doctor placeholder,
 * both while loading and on failure; unlike the doctor chat base, it neither fits nor center-crops
 * the image.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;

import com.zenlenix.imageloader.ImageLoader;
import com.kw13.app.R;
import com.kw13.app.view.ChatRecyclerAdapter;

public abstract class BaseDoctorServiceVH extends ChatMessageBaseVH {
    public BaseDoctorServiceVH(ChatRecyclerAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void showAvatar(String avatar, boolean isFromPatient) {
        ImageLoader.get(avatarShow)
                .placeholder(R.drawable.ic_doctor_rect_default)
                .error(R.drawable.ic_doctor_rect_default)
                .load(avatar)
                .into(avatarShow);
    }
}
