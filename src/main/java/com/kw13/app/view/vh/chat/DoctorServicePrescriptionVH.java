/*
 * Binds a prescription or logistics card: the title comes from the constructor's logistics flag,
 * and the two text lines come from the message content parsed as a JSON string array.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.zenlenix.utils.GsonUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.google.gson.reflect.TypeToken;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.R;

import java.lang.reflect.Type;
import java.util.List;

public class DoctorServicePrescriptionVH extends BaseDoctorChatVH {
    public final TextView patientInfoView;
    public final TextView prescriptionNumView;
    public final TextView prescriptionTitleView;
    public final boolean logistics;

    public DoctorServicePrescriptionVH(ChatRecyclerAdapter adapter, View itemView, boolean isSelf, boolean logistics) {
        super(adapter, itemView, isSelf);
        patientInfoView = itemView.findViewById(R.id.tvPatientInfo);
        prescriptionNumView = itemView.findViewById(com.kw13.app.R.id.tvPrescriptionNum);
        prescriptionTitleView = itemView.findViewById(com.kw13.app.R.id.prescriptionTitle);
        this.logistics = logistics;
    }

    @Override
    public void onBindViewHolder(MessageBean bean, int position) {
        super.onBindViewHolder(bean, position);
        try {
            // The title is set before parsing, so it stays even when the content fails to parse.
            prescriptionTitleView.setText(logistics? "物流查询" : "处方订单");
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            // Expects at least two entries: index 0 fills the patient line, index 1 the
            // prescription number, and any further entries are ignored.
            List<String> stringList = GsonUtils.getGson().fromJson(SafeValueUtils.getString(bean.getContent()), listType);
            patientInfoView.setText(stringList.get(0));
            prescriptionNumView.setText(stringList.get(1));
        } catch (Exception e) {
            // Malformed JSON, a null list or fewer than two entries all land here and blank both
            // lines, so a recycled row shows no stale text.
            e.printStackTrace();
            patientInfoView.setText("");
            prescriptionNumView.setText("");
        }

    }
}
