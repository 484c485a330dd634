/*
 * Shared holder for prescription-order and logistics-query cards. The title comes from the
 * constructor flag. The message content is a JSON array of strings whose first two entries fill
 * the patient-info and prescription-number views.
 */
package com.kw13.lib.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.zenlenix.utils.GsonUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.google.gson.reflect.TypeToken;
import com.kw13.lib.R;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.view.adapter.ChatRecyclerAdapter;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 处方或物流信息公用ViewHolder
 */
public class DoctorServicePrescriptionVH extends BaseDoctorChatVH {
    public final TextView patientInfoText;    //患者信息
    public final TextView prescriptionNumText;    //处方单号
    public final TextView titleText;   //标题
    public final boolean isLogisticsQuery;//是否是物流信息
    public DoctorServicePrescriptionVH(ChatRecyclerAdapter adapter, View itemView, boolean isSelf,boolean isLogisticsQuery) {
        super(adapter, itemView, isSelf);
        patientInfoText = itemView.findViewById(R.id.tvPatientInfo);
        prescriptionNumText = itemView.findViewById(R.id.tvPrescriptionNum);
        titleText = itemView.findViewById(R.id.prescriptionTitle);
        this.isLogisticsQuery = isLogisticsQuery;
    }
    @Override
    public void onBindViewHolder(MessageBean message, int position) {
        super.onBindViewHolder(message, position);
        try {
            // The title is set before parsing, so it stays correct even when the content fails to
            // parse.
            titleText.setText(isLogisticsQuery ? "物流查询" : "处方订单");
            Type type = new TypeToken<List<String>>(){}.getType();
            // Entries 0 and 1 are required; a shorter list, a null result or bad JSON lands in the
            // catch, which blanks both fields but keeps the title.
            List<String> nameList = GsonUtils.getGson().fromJson(SafeValueUtils.getString(message.getContent()),type);
            patientInfoText.setText(nameList.get(0));
            prescriptionNumText.setText(nameList.get(1));
        }catch (Exception e){
            e.printStackTrace();
            patientInfoText.setText("");
            prescriptionNumText.setText("");
        }
    }
}
