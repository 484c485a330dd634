/*
 * Binds an evaluation message in the doctor chat by writing its content into one text view after
 * the base bind. The explicit clear in the else branch keeps a recycled holder from showing an
 * earlier message's text.
 */
package com.kw13.lib.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.lib.R;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.view.adapter.ChatRecyclerAdapter;

public class DoctorEvaluateVH extends BaseDoctorChatVH {

    public TextView contentText;

    public DoctorEvaluateVH(ChatRecyclerAdapter adapter, View itemView, boolean isSelf) {
        super(adapter, itemView, isSelf);
        contentText = itemView.findViewById(R.id.content_tv);
    }

    @Override
    public void onBindViewHolder(MessageBean bean, int position) {
        super.onBindViewHolder(bean, position);
        // When the content is empty the text view is cleared.
        if (CheckUtils.isAvailable(bean.getContent())) {
            contentText.setText(bean.getContent());
        } else {
            contentText.setText("");
        }
    }
}
