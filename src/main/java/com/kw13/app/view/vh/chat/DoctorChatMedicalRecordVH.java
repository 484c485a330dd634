/*
 * Binds a medical-record chat item. It parses the message content as JSON into a MedicalRecord and
 * shows the complaint and diagnosis as two labelled lines.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kw13.app.model.MessageBean;
import com.kw13.app.model.request.MedicalRecord;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.R;

import java.lang.reflect.Type;

public class DoctorChatMedicalRecordVH extends BaseDoctorChatVH {

    public View dataLayout;
    public TextView contentView;

    public DoctorChatMedicalRecordVH(ChatRecyclerAdapter adapter, View itemView, boolean isSelf) {
        super(adapter, itemView, isSelf);
        dataLayout = itemView.findViewById(R.id.data_ll);
        contentView = itemView.findViewById(com.kw13.proxylib.R.id.content_tv);
    }

    @Override
    public void onBindViewHolder(MessageBean message, int position) {
        super.onBindViewHolder(message, position);
        dataLayout.setOnClickListener(v -> {

        });

        Gson gson = new Gson();

        Type type = new TypeToken<MedicalRecord>() {
        }.getType();
        StringBuilder content = new StringBuilder();

        try {
            // A parse exception leaves the builder empty, and so does a null result, which Gson
            // returns for empty input. The text view is then cleared instead of keeping a recycled
            // item's text. Output looks like 主诉：X, a line break, then 诊断：Y.
            MedicalRecord medicalRecord = gson.fromJson(message.getContent(), type);
            if (medicalRecord != null) {
                content.append("主诉：");
                content.append(medicalRecord.getComplaint());
                content.append("\n");
                content.append("诊断：");
                content.append(medicalRecord.getDiagnosis());
            }
        } catch (Exception e) {
        }
        contentView.setText(content);
    }
}
