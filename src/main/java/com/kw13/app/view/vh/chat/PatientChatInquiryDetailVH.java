/*
 * Shows a patient-info message as one title line and opens the patient detail when its data area
 * is tapped. The title is rebuilt on every bind from the message's patient_info. The tap handler
 * is set once in the constructor and looks up the row's current message through the adapter when
 * it runs, so it stays correct after recycling.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.R;
import com.kw13.lib.utils.StringConverter;

public class PatientChatInquiryDetailVH extends BasePatientChatVH {

    public PatientChatInquiryDetailVH(ChatRecyclerAdapter adapter,
                                      View itemView,
                                      boolean loadSelfHeadImage,
                                      ChatRecyclerAdapter.OnToFollowOrInquiryPatientDetailListener listener) {
        super(adapter, itemView, loadSelfHeadImage);
        itemView.findViewById(R.id.data_ll).setOnClickListener(v -> getSafeAdapter(chatAdapter -> {

            if (isClickAble()) {
                // The media id comes from the item at the holder's current adapter position at
                // click time, not from the model of the last bind. The second argument is always
                // false here.
                listener.onToFollowOrInquiryPatientDetail(chatAdapter.getItem(getAdapterPosition()).getMedia_id(), false);
            }else {
                showUnAbleClickTip();
            }
        }));
    }

    @Override
    public void onPatientBindViewHolder(MessageBean model, int position) {
        TextView tvTitle = itemView.findViewById(com.zenlenix.R.id.tv_title);
        // The title is built as name, sex and age joined by " | ". For example, name "A", a sex
        // value and age 30 give "A | <converted sex> | 30岁". Any missing part is skipped; a
        // missing name with a sex present makes the text start with " | ".
        StringBuilder builder = new StringBuilder();
        if (model.patient_info!=null){
            String name = model.patient_info.name;
            if (CheckUtils.isAvailable(name)){
                builder.append(name);
            }
            String sex = model.patient_info.sex;
            if (CheckUtils.isAvailable(sex)){
                builder.append(" | ");
                builder.append(StringConverter.getSexZH(sex));
            }
            int age = model.patient_info.age;
            // An age of zero or less is treated as absent and left out.
            if (age>0){
                builder.append(" | ");
                builder.append(age);
                builder.append("岁");
            }
        }
        // With no patient_info the title is set to an empty string, which also clears any text
        // left from a recycled row.
        tvTitle.setText(builder.toString());
    }
}
