/*
 * Binds a prescription card. When clicks are allowed, a tap on its data layout opens the
 * prescription order detail route with the message's media id as an Integer argument; otherwise
 * the base class's tip is shown.
 */
package com.kw13.lib.view.vh.chat;

import android.view.View;

import com.kw13.lib.R;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.view.adapter.ChatRecyclerAdapter;

public class DoctorChatPrescriptionVH extends BaseDoctorChatVH {

    public View dataLayout;

    public DoctorChatPrescriptionVH(ChatRecyclerAdapter adapter, View itemView, boolean isSelf) {
        super(adapter, itemView, isSelf);
        dataLayout = itemView.findViewById(R.id.data_ll);
    }

    @Override
    public void onBindViewHolder(MessageBean bean, int position) {
        super.onBindViewHolder(bean, position);
        dataLayout.setOnClickListener(view -> {
            if (isClickAble()) {
                // Stays -1 when media_id does not parse as an int, and the route is still opened.
                // For example, "42" gives 42, while "abc" or null gives -1.
                int pid = -1;
                try {
                    pid = Integer.parseInt(bean.getMedia_id());
                } catch (Exception e) {
                    // ignore;
                }
                IntentUtils.gotoActivity(context, "prescription/myorder/detail", new IntentUtils.SimpleSetArgs(Integer.valueOf(pid)));
            } else {
                showUnAbleClickTip();
            }

        });
    }
}
