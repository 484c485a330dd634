/*
 * Binds a diagnosis card whose title and text come from the content JSON, collapsing the
 * description to five lines with a detail link when it runs longer. The line count is only known
 * after layout, so the check is posted to the description view. The detail link hands the
 * message's media id to the diagnose-detail listener.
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

public class PatientChatDiagnoseVH extends BasePatientChatVH{
    public TextView titleView, descriptionView;
    public ConstraintLayout detailLayout;
    public ChatRecyclerAdapter.OnToDiagnoseDetailListener diagnoseDetailListener;

    public PatientChatDiagnoseVH(ChatRecyclerAdapter adapter, View itemView, ChatRecyclerAdapter.OnToDiagnoseDetailListener diagnoseDetailListener, boolean isSelf) {
        super(adapter, itemView, isSelf);
        detailLayout = itemView.findViewById(R.id.cl_detail);
        titleView = (TextView) itemView.findViewById(com.zenlenix.R.id.tv_title);
        descriptionView = itemView.findViewById(com.kw13.proxylib.R.id.tv_description);
        this.diagnoseDetailListener = diagnoseDetailListener;
    }

    @Override
    public void onPatientBindViewHolder(final MessageBean bean, int position) {
        DiagnoseContentBean diagnoseContentBean = GsonUtils.getGson().fromJson(bean.getContent(), DiagnoseContentBean.class);

        titleView.setText(diagnoseContentBean.getTitle());
        // Lifts any five-line cap left by an earlier bind of this recycled view, so the posted
        // check counts the full text.
        descriptionView.setMaxLines(Integer.MAX_VALUE);
        descriptionView.setText(diagnoseContentBean.getContent());
        // collapse long descriptions once the line count is known
        descriptionView.post(new Runnable() {
            @Override
            public void run() {
                DLog.d("jdoe", diagnoseContentBean.getTitle() + "--" + descriptionView.getLineCount());
                // A description that lays out to 7 lines is cut to 5, gets a flat background and
                // shows the detail link; at 5 lines or fewer the full text keeps the rounded
                // bottom background and the link is hidden.
                if(descriptionView.getLineCount() > 5){
                    descriptionView.setMaxLines(5);
                    descriptionView.setBackgroundColor(Color.parseColor("#FEFFFE"));
                    detailLayout.setVisibility(View.VISIBLE);
                }
                else {
                    descriptionView.setBackgroundResource(R.drawable.bg_guidance_description_bottom);
                    detailLayout.setVisibility(View.GONE);
                }
            }
        });
        detailLayout.setOnClickListener(v -> diagnoseDetailListener.onToDiagnoseDetail(bean.getMedia_id()));
    }
}
