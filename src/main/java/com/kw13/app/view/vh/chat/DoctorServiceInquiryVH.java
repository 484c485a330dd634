/*
 * Binds a doctor-side inquiry chat row whose content is a JSON array of strings. Its first four
 * entries fill the type, time, state and count texts in that order.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.zenlenix.utils.GsonUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.google.gson.reflect.TypeToken;
import com.kw13.app.R;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;

import java.lang.reflect.Type;
import java.util.List;

public class DoctorServiceInquiryVH extends BaseDoctorChatVH {
    public final TextView inquiryTypeText;
    public final TextView inquiryTimeText;
    public final TextView inquiryStateText;
    public final TextView inquiryCountText;

    public DoctorServiceInquiryVH(ChatRecyclerAdapter adapter, View itemView, boolean isMine) {
        super(adapter,itemView,isMine);
        inquiryTypeText = itemView.findViewById(R.id.tvInquiryType);
        inquiryTimeText = itemView.findViewById(R.id.tvInquiryTime);
        inquiryStateText = itemView.findViewById(R.id.tvInquiryState);
        inquiryCountText = itemView.findViewById(com.kw13.lib.R.id.tvInquiryCount);
    }

    @Override
    public void onBindViewHolder(MessageBean chatInfo, int position) {
        super.onBindViewHolder(chatInfo, position);
        try {
            // The anonymous TypeToken subclass keeps the List<String> type for Gson at runtime.
            Type type = new TypeToken<List<String>>() {
            }.getType();
            List<String> inquiryStuff = GsonUtils.getGson().fromJson(SafeValueUtils.getString(chatInfo.getContent()), type);
            // Entries beyond the fourth are ignored.
            inquiryTypeText.setText(inquiryStuff.get(0));
            inquiryTimeText.setText(inquiryStuff.get(1));
            inquiryStateText.setText(inquiryStuff.get(2));
            inquiryCountText.setText(inquiryStuff.get(3));
        } catch (Exception e) {
            e.printStackTrace();
            inquiryTypeText.setText("");
            inquiryTimeText.setText("");
            inquiryStateText.setText("");
            inquiryCountText.setText("");
        }
    }
}
