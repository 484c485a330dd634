/*
 * Binds a patient's diagnosis card parsed from the content JSON: a name | sex | age title, the
 * illness description, and an illness history block shown only when its text is available. Both
 * texts pass through formatBreaks, which turns br tags into newlines. The rounded bottom
 * background goes to whichever of the two views ends the card.
 */
package com.kw13.app.view.vh.chat;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zenlenix.R;
import com.zenlenix.utils.GsonUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.model.AliDiagnoseContentBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatientChatAliDiagnoseVH extends BasePatientChatVH{
    public TextView titleView, descriptionView, historyView, historyTitleView;
    /**
     * Matches a single br tag up to its own ">", so "<br/>", "<br />" and a bare "<br>" each
     * become one line break.
     */
    public static Pattern brTagPattern = Pattern.compile("<br\\b[^>]*>");

    public PatientChatAliDiagnoseVH(ChatRecyclerAdapter adapter, View itemView, boolean isSelf) {
        super(adapter, itemView, isSelf);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        descriptionView = itemView.findViewById(com.kw13.proxylib.R.id.tv_description);
        historyView = itemView.findViewById(com.kw13.lib.R.id.tv_history);
        historyTitleView = itemView.findViewById(com.kw13.app.R.id.tv_history_title);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onPatientBindViewHolder(final MessageBean bean, int position) {
        AliDiagnoseContentBean aliDiagnoseContentBean = GsonUtils.getGson().fromJson(bean.getContent(),
                AliDiagnoseContentBean.class);
        titleView.setText(aliDiagnoseContentBean.name + " | " + aliDiagnoseContentBean.sex + " | " + aliDiagnoseContentBean.age);
        descriptionView.setText(formatBreaks(aliDiagnoseContentBean.illness_desc));
        if (CheckUtils.isAvailable(aliDiagnoseContentBean.illness_history)) {
            historyTitleView.setVisibility(View.VISIBLE);
            historyView.setVisibility(View.VISIBLE);
            historyView.setText(formatBreaks(aliDiagnoseContentBean.illness_history));
            // With history present, the description sits in the middle and gets plain white while
            // history takes the rounded bottom; these background changes are posted, so they run
            // after this bind returns.
            descriptionView.post(()->descriptionView.setBackgroundColor(Color.WHITE));
            historyView.post(() -> historyView.setBackgroundResource(com.kw13.app.R.drawable.bg_guidance_description_bottom));
        } else {
            historyTitleView.setVisibility(View.GONE);
            historyView.setVisibility(View.GONE);
            // Without history, the description is the last visible block and takes the rounded
            // bottom background itself.
            descriptionView.post(() -> descriptionView.setBackgroundResource(com.kw13.app.R.drawable.bg_guidance_description_bottom));
        }

    }

    private String formatBreaks(String str) {
        // Text that CheckUtils.isAvailable rejects becomes an empty string; otherwise each br tag
        // becomes one newline, so a<br/>b shows a and b on two lines.
        if (CheckUtils.isAvailable(str)) {
            Matcher matcher = brTagPattern.matcher(str);
            return matcher.replaceAll("\n");
        } else {
            return "";
        }
    }
}
