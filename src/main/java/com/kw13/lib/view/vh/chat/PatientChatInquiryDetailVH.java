/*
 * Binds an inquiry detail card in the patient chat. Its title is built from the message's patient
 * info in the same name, sex and age form as the follow-up card. The click handler is set once in
 * the constructor and looks up the bound message through the adapter when tapped.
 */
package com.kw13.lib.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.lib.R;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.utils.StringConverter;
import com.kw13.lib.view.adapter.ChatRecyclerAdapter;

public class PatientChatInquiryDetailVH extends BasePatientChatVH {

    public PatientChatInquiryDetailVH(ChatRecyclerAdapter adapter, View itemView, boolean isMine, final ChatRecyclerAdapter.OnToFollowOrInquiryPatientDetailListener detailListener) {
        super(adapter, itemView, isMine);

        // Because this handler outlives any one bind, it reads the item at the holder's current
        // adapter position at tap time rather than a captured message. The false flag marks the
        // request as an inquiry rather than a follow-up.
        itemView.findViewById(R.id.data_ll).setOnClickListener(v -> getSafeAdapter(chatAdapter -> {
            if (isClickAble()) {
                detailListener.onToFollowOrInquiryPatientDetail(chatAdapter.getItem(getAdapterPosition()).getMedia_id(), false);
            } else {
                showUnAbleClickTip();
            }
        }));

    }

    @Override
    public void onPatientBindViewHolder(MessageBean data, int position) {
        // The title view is looked up on each bind, as it is not kept in a field.
        TextView titleView = itemView.findViewById(R.id.tv_title);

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
            if (age > 0) {
                builder.append(" | ");
                builder.append(age);
                builder.append("岁");
            }
        }
        titleView.setText(builder.toString());
    }
}
