/*
 * Shows a follow-up diagnosis card built from JSON in the message content, with a title and a
 * description shortened to three lines when it is longer. Each bind parses the content into
 * DiagnoseContentBean and shows the full description. A posted task then checks the laid-out line
 * count: longer text is clamped to three lines with a detail entry shown, and shorter text hides
 * that entry and uses a different background. Tapping the detail entry passes the message's media
 * id to the listener.
 */
package com.kw13.app.view.vh.chat;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenlenix.app.DLog;
import com.zenlenix.utils.GsonUtils;
import com.kw13.app.R;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.model.DiagnoseContentBean;

public class PatientChatReturnDiagnoseVH extends BasePatientChatVH {

    public ChatRecyclerAdapter.OnToReturnDiagnoseDetailListener toReturnDiagnoseDetailListener;

    public ConstraintLayout detailLayout;
    public TextView titleView;
    public TextView descriptionView;

    public PatientChatReturnDiagnoseVH(ChatRecyclerAdapter adapter, View itemView, ChatRecyclerAdapter.OnToReturnDiagnoseDetailListener toReturnDiagnoseDetailListener, boolean loadSelfHeadImage) {
        super(adapter, itemView, loadSelfHeadImage);
        detailLayout = itemView.findViewById(R.id.cl_detail);
        titleView = itemView.findViewById(com.zenlenix.R.id.tv_title);
        descriptionView = itemView.findViewById(com.kw13.proxylib.R.id.tv_description);
        this.toReturnDiagnoseDetailListener = toReturnDiagnoseDetailListener;
    }

    @Override
    public void onPatientBindViewHolder(MessageBean model, int position) {
        DiagnoseContentBean diagnoseContentBean  = GsonUtils.getGson().fromJson(model.getContent(), DiagnoseContentBean.class);
        titleView.setText(diagnoseContentBean.getTitle());
        // The line limit is lifted before setting the text so the later line count reflects the
        // full description, even if this recycled row was clamped to three lines before.
        descriptionView.setMaxLines(Integer.MAX_VALUE);
        descriptionView.setText(diagnoseContentBean.getContent());
        // Posted so the check runs after the view has been laid out with the new text;
        // getLineCount is only meaningful after layout.
        descriptionView.post(new Runnable() {
            @Override
            public void run() {
                DLog.d("ReturnDiagnose",diagnoseContentBean.getTitle()+"--"+descriptionView.getLineCount());
                // For example, five laid-out lines are clamped to three and the detail entry
                // appears; three lines or fewer show the whole text and hide the entry.
                if(descriptionView.getLineCount() > 3){
                    descriptionView.setMaxLines(3);
                    descriptionView.setBackgroundColor(Color.parseColor("#FEFFFE"));
                    detailLayout.setVisibility(View.VISIBLE);
                }else {
                    descriptionView.setBackgroundResource(R.drawable.bg_guidance_description_bottom);
                    detailLayout.setVisibility(View.GONE);
                }
            }
        });

        // The media id is read from this bind's model, and the listener is replaced on each bind.
        detailLayout.setOnClickListener(v -> toReturnDiagnoseDetailListener.onToReturnDiagnoseDetail(model.getMedia_id()));
    }
}
