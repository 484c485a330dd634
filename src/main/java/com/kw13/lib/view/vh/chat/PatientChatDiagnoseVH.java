/*
 * Binds a chat message whose content is JSON for a diagnosis card. The title and description are
 * parsed from that JSON and shown. After layout, the description is either cut to five lines with
 * a detail entry shown, or left whole with that entry hidden. Tapping the entry hands the
 * message's media id to the detail listener.
 */
package com.kw13.lib.view.vh.chat;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenlenix.app.DLog;
import com.zenlenix.utils.GsonUtils;
import com.kw13.lib.R;
import com.kw13.lib.model.DiagnoseContentBean;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.view.adapter.ChatRecyclerAdapter;

public class PatientChatDiagnoseVH extends BasePatientChatVH {

    public ConstraintLayout detailLayout;
    public TextView titleView;
    public TextView descriptionView;

    public ChatRecyclerAdapter.OnToDiagnoseDetailListener diagnoseDetailListener;


    public PatientChatDiagnoseVH(ChatRecyclerAdapter adapter, View itemView, final ChatRecyclerAdapter.OnToDiagnoseDetailListener diagnoseDetailListener, boolean isMine) {
        super(adapter, itemView, isMine);
        detailLayout = itemView.findViewById(R.id.cl_detail);
        titleView = itemView.findViewById(R.id.tv_title);
        descriptionView = itemView.findViewById(R.id.tv_description);
        this.diagnoseDetailListener = diagnoseDetailListener;
    }

    @Override
    public void onPatientBindViewHolder(final MessageBean data, int position) {
        // Gson parses the message content into the card's title and text on every bind.
        DiagnoseContentBean detail = GsonUtils.getGson().fromJson(data.getContent(), DiagnoseContentBean.class);
        titleView.setText(detail.getTitle());
        // Lifts any five-line cap left by an earlier bind of this recycled holder, so the line
        // count measured below is that of the full text.
        descriptionView.setMaxLines(Integer.MAX_VALUE);
        descriptionView.setText(detail.getContent());

        /**
         * content 需要展开"查看更多"；内容展开后会有背景色
         *                          不需要不展开"查看更多" 没有背景色
         */

        descriptionView.post(new Runnable() {
            @Override
            public void run() {
                DLog.d("xyz", detail.getTitle() + "--" + descriptionView.getLineCount());

                // Runs through post because the line count is only known once the text has been
                // laid out. For example, eight lines of text are cut to five and the detail entry
                // is shown, while five lines stay whole and the entry is hidden.
                if (descriptionView.getLineCount() > 5) {
                    descriptionView.setMaxLines(5);
                    descriptionView.setBackgroundColor(Color.parseColor("#FEFFFE"));
                    detailLayout.setVisibility(View.VISIBLE);
                } else {
                    descriptionView.setBackgroundResource(R.drawable.bg_guidance_description_bottom);
                    detailLayout.setVisibility(View.GONE);
                }
            }
        });

        // The click handler is reset on each bind so it carries the current message's media id.
        detailLayout.setOnClickListener(v -> diagnoseDetailListener.onToDiagnoseDetail(data.getMedia_id()));
    }
}
