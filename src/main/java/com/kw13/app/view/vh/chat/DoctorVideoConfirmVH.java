/*
 * Binds a video consultation confirmation. The content JSON is parsed into a
 * DoctorVideoConfirmContentBean whose doctor name and start time fill two labels, and the
 * change-time link is wired to the time listener. A tap on the link checks isClickAble first, then
 * the bean's can_change_time flag, then whether the listener is set.
 */
package com.kw13.app.view.vh.chat;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.zenlenix.utils.GsonUtils;
import com.zenlenix.utils.ToastUtils;
import com.kw13.app.R;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.model.bean.DoctorVideoConfirmContentBean;

public class DoctorVideoConfirmVH extends BaseDoctorChatVH {
    public final TextView doctorView;
    public final TextView timeView;
    public final View changeTimeView;
    public ChatRecyclerAdapter.OnSetVideoTimeListener timeListener;

    public DoctorVideoConfirmVH(ChatRecyclerAdapter adapter, View itemView, ChatRecyclerAdapter.OnSetVideoTimeListener timeListener, boolean isSelf) {
        super(adapter, itemView, isSelf);
        this.timeListener = timeListener;
        doctorView = itemView.findViewById(R.id.tvVideoDoctor);
        timeView = itemView.findViewById(R.id.tvVideoTime);
        changeTimeView = itemView.findViewById(R.id.tvChangeTime);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final MessageBean bean, int position) {
        super.onBindViewHolder(bean, position);
        try {
            final DoctorVideoConfirmContentBean doctorVideoConfirmBean = GsonUtils.getGson().fromJson(bean.getContent(), DoctorVideoConfirmContentBean.class);
            doctorView.setText("预约医生:" + doctorVideoConfirmBean.doctor_name);
            timeView.setText("预约时间:" + doctorVideoConfirmBean.start_time);

            // The listener captures the parsed bean, so can_change_time is the value at bind time
            // and is not re-read on tap.
            changeTimeView.setOnClickListener(v -> {
                if (isClickAble()) {
                    if (doctorVideoConfirmBean.can_change_time) {
                        if (timeListener != null) {//修改时间
                            timeListener.onTime(bean);
                        }
                    } else {
                        ToastUtils.show("该视频问诊时间已不允许修改");
                    }
                } else {
                    showUnAbleClickTip();
                }
            });
        } catch (Exception e) {
            // On a parse failure both labels are cleared and the click listener removed, so a
            // recycled row keeps neither the previous message's text nor its handler.
            e.printStackTrace();
            doctorView.setText("");
            timeView.setText("");
            changeTimeView.setOnClickListener(null);
        }
    }
}
