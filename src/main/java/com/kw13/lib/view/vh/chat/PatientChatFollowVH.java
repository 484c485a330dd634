/*
 * Binds a follow-up card in the patient chat. The title is assembled from the patient info
 * attached to the message. Tapping the card opens the detail for the message's media id if the
 * base holder allows clicks; otherwise it shows the base holder's tip.
 */
package com.kw13.lib.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.lib.R;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.utils.StringConverter;
import com.kw13.lib.view.adapter.ChatRecyclerAdapter;

public class PatientChatFollowVH extends BasePatientChatVH {

    public View messageView;
    public TextView titleView;
    public ChatRecyclerAdapter.OnToFollowOrInquiryPatientDetailListener detailListener;

    public PatientChatFollowVH(ChatRecyclerAdapter adapter, View itemView, final ChatRecyclerAdapter.OnToFollowOrInquiryPatientDetailListener detailListener, boolean isMine) {
        super(adapter, itemView, isMine);

        messageView = itemView.findViewById(R.id.message_view_ll);
        titleView = itemView.findViewById(R.id.tv_title);
        this.detailListener = detailListener;
    }

    @Override
    public void onPatientBindViewHolder(final MessageBean data, int position) {
        // Each part is added only if present. With a name, a sex and age 30 the title reads "name
        // | sex | 30岁". With no patient info it is empty, and without a name it starts with the
        // separator.
        StringBuilder builder = new StringBuilder();

        MessageBean.PatientInfo patientInfo = data.patient_info;
        if (patientInfo != null) {
            String name = patientInfo.name;
            if (CheckUtils.isAvailable(name)) {
                builder.append(name);
            }
            String sex = data.patient_info.sex;
            if (CheckUtils.isAvailable(sex)) {
                builder.append(" | ");
                builder.append(StringConverter.getSexZH(sex));
            }
            int age = data.patient_info.age;
            // Ages of zero or below are treated as unknown and left out.
            if (age > 0) {
                builder.append(" | ");
                builder.append(age);
                builder.append("岁");
            }
        }

        titleView.setText(builder.toString());

        messageView.setOnClickListener(v -> {
            if (isClickAble()) {
                // The true flag marks this as a follow-up; the inquiry detail card passes false to
                // the same listener.
                detailListener.onToFollowOrInquiryPatientDetail(data.getMedia_id(), true);
            } else {
                showUnAbleClickTip();
            }
        });
    }
}
