/*
 * Binds a constitution-summary chat row. The message content is unescaped and parsed as JSON, and
 * its patient and tizhi objects fill six texts. A tap on the whole row opens a web page for the
 * message's media id.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.R;
import com.kw13.app.decorators.web.SimpleWebViewDecorator;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorChatTizhiSummaryVH extends BasePatientChatVH{
    public TextView patientInfoText;
    public TextView constitutionText;
    public TextView generalFeatureText;
    public TextView shapeFeatureText;
    public TextView commonSymptomText;
    public TextView mentalFeatureText;
    public View container;

    public DoctorChatTizhiSummaryVH(ChatRecyclerAdapter adapter, View itemView) {
        super(adapter, itemView, false);
        // The whole item view is the tap target, set at the end of each bind.
        container = itemView;
        initView(itemView);
    }

    private void initView(View itemView) {
        patientInfoText = itemView.findViewById(R.id.content_vl1);
        constitutionText = itemView.findViewById(R.id.content_vl2);
        generalFeatureText = itemView.findViewById(R.id.content_vl3);
        shapeFeatureText = itemView.findViewById(R.id.content_vl4);
        commonSymptomText = itemView.findViewById(R.id.content_vl5);
        mentalFeatureText = itemView.findViewById(R.id.content_vl6);
    }

    @Override
    public void onPatientBindViewHolder(final MessageBean chatInfo, int position) {
        // All six texts are cleared first so a recycled row never keeps values from an earlier
        // message, including when the content is null or fails to parse.
        patientInfoText.setText("");
        constitutionText.setText("");
        generalFeatureText.setText("");
        shapeFeatureText.setText("");
        commonSymptomText.setText("");
        mentalFeatureText.setText("");
        if(chatInfo.getContent() != null){
            // Each backslash-quote pair becomes a plain quote, so content like {\"patient\":{}}
            // becomes {"patient":{}} before parsing.
            String jsonStr = chatInfo.getContent().replaceAll("\\\\\"", "\"");
            try {
                JSONObject json = new JSONObject(jsonStr);
                // A missing key or wrong type throws JSONException at that point. Texts set before
                // it keep their new values, and the texts after it stay empty.
                JSONObject patientObject = json.getJSONObject("patient");
                String nameStr = patientObject.getString("姓名");
                String sexStr = patientObject.getString("性别");
                String ageStr = patientObject.getString("年龄");
                // The three patient values are joined with single spaces in name, sex, age order.
                patientInfoText.setText(nameStr + " " + sexStr + " " + ageStr);
                JSONObject tizhiObject = json.getJSONObject("tizhi");
                constitutionText.setText(tizhiObject.getString("体质"));
                JSONArray featureArray = tizhiObject.getJSONArray("总体特征");
                // Each of the four array fields shows only its first element, and only when
                // CheckUtils accepts the array; later elements are never shown.
                if(CheckUtils.isAvailable(featureArray)){
                    generalFeatureText.setText(SafeValueUtils.getString(featureArray.get(0)));
                }
                JSONArray shapeArray = tizhiObject.getJSONArray("形体特征");
                if(CheckUtils.isAvailable(shapeArray)){
                    shapeFeatureText.setText(SafeValueUtils.getString(shapeArray.get(0)));
                }
                JSONArray symptomArray = tizhiObject.getJSONArray("常见表现");
                if(CheckUtils.isAvailable(symptomArray)){
                    commonSymptomText.setText(SafeValueUtils.getString(symptomArray.get(0)));
                }
                JSONArray mentalArray = tizhiObject.getJSONArray("心理特征");
                if(CheckUtils.isAvailable(mentalArray)){
                    mentalFeatureText.setText(SafeValueUtils.getString(mentalArray.get(0)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This is set outside the null check and the try, so the row stays tappable even when the
        // content is missing or invalid. The page is chosen by media id, not by the parsed
        // content.
        container.setOnClickListener(v -> SimpleWebViewDecorator.Companion.openTizhiSummary(container.getContext(), chatInfo.getMedia_id()));
    }

}
