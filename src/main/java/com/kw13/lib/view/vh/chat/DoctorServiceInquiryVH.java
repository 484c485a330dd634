/*
 * Binds a follow-up inquiry card. The message content is a JSON array of strings whose first four
 * entries fill the type, time, state and count text views in that order. Any failure to parse or
 * read those entries blanks all four fields instead of leaving stale text on a recycled holder.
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

/*
智能随访 单独ViewHolder
 */
public class DoctorServiceInquiryVH extends BaseDoctorChatVH {
    public final TextView typeText;    //随访类型
    public final TextView timeText;    //随访时间
    public final TextView stateText;   //随访状态
    public final TextView countText;   //随访次数
    public DoctorServiceInquiryVH(ChatRecyclerAdapter adapter, View itemView, boolean isSelf) {
        super(adapter, itemView, isSelf);
        typeText = itemView.findViewById(R.id.tvInquiryType);
        timeText = itemView.findViewById(R.id.tvInquiryTime);
        stateText = itemView.findViewById(R.id.tvInquiryState);
        countText = itemView.findViewById(R.id.tvInquiryCount);
    }
    @Override
    public void onBindViewHolder(MessageBean message, int position) {
        super.onBindViewHolder(message, position);
        try {
            // The anonymous TypeToken subclass keeps the generic List<String> type so Gson can
            // build a list of strings from the array.
            Type type = new TypeToken<List<String>>(){}.getType();
            List<String> nameList = GsonUtils.getGson().fromJson(SafeValueUtils.getString(message.getContent()),type);
            // Entries are read by index, so ["a","b","c","d"] sets type a, time b, state c, count
            // d. A list shorter than four throws and falls to the catch.
            typeText.setText(nameList.get(0));
            timeText.setText(nameList.get(1));
            stateText.setText(nameList.get(2));
            countText.setText(nameList.get(3));
        }catch (Exception e){
            e.printStackTrace();
            typeText.setText("");
            timeText.setText("");
            stateText.setText("");
            countText.setText("");
        }
    }
}
