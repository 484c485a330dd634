/*
 * Binds a follow-up patient card: the title is built from the message's patient info, and a tap,
 * gated by isClickAble, opens the follow-up or inquiry patient detail for the message's media id.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.R;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.utils.StringConverter;

public class PatientChatFollowVH extends BasePatientChatVH{
    public View messageView;
    public TextView titleView;
    public ChatRecyclerAdapter.OnToFollowOrInquiryPatientDetailListener followDetailListener;

    public PatientChatFollowVH(ChatRecyclerAdapter adapter, View itemView, ChatRecyclerAdapter.OnToFollowOrInquiryPatientDetailListener followDetailListener, boolean isSelf) {
        super(adapter, itemView, isSelf);
        messageView = itemView.findViewById(R.id.message_view_ll);
        titleView = (TextView) itemView.findViewById(com.zenlenix.R.id.tv_title);
        this.followDetailListener = followDetailListener;
    }

    @Override
    public void onPatientBindViewHolder(final MessageBean bean, int position) {
        StringBuilder titleBuilder = new StringBuilder();
        // Each part is added only when present: the name if available, the sex after
        // StringConverter.getSexZH converts it, and the age only above zero, so age 30 adds " |
        // 30岁". A null patient_info leaves the title empty.
        if (bean.patient_info != null) {
            String name = bean.patient_info.name;
            if (CheckUtils.isAvailable(name)) {
                titleBuilder.append(name);
            }
            String sex = bean.patient_info.sex;
            if (CheckUtils.isAvailable(sex)) {
                titleBuilder.append(" | ").append(StringConverter.getSexZH(sex));
            }
            int age = bean.patient_info.age;
            if (age > 0) {
                titleBuilder.append(" | ").append(age).append("岁");
            }
        }
        titleView.setText(titleBuilder.toString());
        messageView.setOnClickListener(v -> {
            if (isClickAble()) {
                // This holder always passes true as the flag alongside the media id.
                followDetailListener.onToFollowOrInquiryPatientDetail(bean.getMedia_id(), true);
            } else {
                showUnAbleClickTip();
            }
        });
    }
}
