/*
 * Binds a consultation summary card for the patient side. It parses the message content as JSON
 * into AliDiagnoseContentBean, then shows name, sex and age in the title and the illness
 * description with br tags turned into newlines. The illness-history section is shown only when
 * history text is available. The rounded bottom background moves to whichever text view ends the
 * card.
 */
package com.kw13.lib.view.vh.chat;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zenlenix.utils.GsonUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.lib.R;
import com.kw13.lib.model.AliDiagnoseContentBean;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.view.adapter.ChatRecyclerAdapter;

import java.util.regex.Pattern;

public class PatientChatAliDiagnoseVH extends BasePatientChatVH {
    public TextView titleText;
    public TextView descriptionText;
    public TextView historyText;
    public TextView historyTitleText;
    /**
     * Matches a single br tag up to its own ">", so "a<br/>b<br />c<br>d" becomes "a\nb\nc\nd".
     */
    public static Pattern lineBreakPattern = Pattern.compile("<br\\b[^>]*>");

    public PatientChatAliDiagnoseVH(ChatRecyclerAdapter adapter, View itemView, boolean isSelf) {
        super(adapter, itemView, isSelf);
        titleText = itemView.findViewById(R.id.tv_title);
        descriptionText = itemView.findViewById(R.id.tv_description);
        historyText = itemView.findViewById(R.id.tv_history);
        historyTitleText = itemView.findViewById(R.id.tv_history_title);
    }

    /**
     * Unavailable input becomes an empty string, so the views never receive null.
     */
    private String replaceLineBreaks(String str) {
        return CheckUtils.isAvailable(str) ? lineBreakPattern.matcher(str).replaceAll("\n") : "";
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onPatientBindViewHolder(MessageBean bean, int position) {
        // The content must be JSON matching AliDiagnoseContentBean; nothing here catches a parse
        // failure.
        AliDiagnoseContentBean contentBean = GsonUtils.getGson().fromJson(bean.getContent(), AliDiagnoseContentBean.class);
        // String concatenation prints a null field as "null", for example "null | male | 30".
        titleText.setText(contentBean.name + " | " + contentBean.sex + " | " + contentBean.age);
        descriptionText.setText(replaceLineBreaks(contentBean.illness_desc));

        // Both branches set the description background, so a recycled holder always gets the right
        // one for the current message.
        if (!CheckUtils.isAvailable(contentBean.illness_history)) {
            historyText.setVisibility(View.GONE);
            historyTitleText.setVisibility(View.GONE);
            // The background change is posted to the view's message queue and runs after this bind
            // returns.
            descriptionText.post(() -> {
                descriptionText.setBackgroundResource(R.drawable.bg_guidance_description_bottom);
            });
        } else {
            historyTitleText.setVisibility(View.VISIBLE);
            historyText.setVisibility(View.VISIBLE);
            historyText.setText(replaceLineBreaks(contentBean.illness_history));
            descriptionText.post(() -> {
                descriptionText.setBackgroundColor(Color.WHITE);
            });
            historyText.post(() -> {
                historyText.setBackgroundResource(R.drawable.bg_guidance_description_bottom);
            });
        }
    }
}
