/*
 * Binds a prescription chat item. Tapping its data area opens the prescription/myorder/detail
 * route with the message's media id as an int argument. If isClickAble() is false, the
 * not-clickable tip is shown instead.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;

import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.R;
import com.kw13.lib.decorator.utils.IntentUtils;

public class DoctorChatPrescriptionVH extends BaseDoctorChatVH {

    public View dataLayout;

    public DoctorChatPrescriptionVH(ChatRecyclerAdapter adapter, View itemView, boolean isSelf) {
        super(adapter, itemView, isSelf);
        dataLayout = itemView.findViewById(R.id.data_ll);
    }

    @Override
    public void onBindViewHolder(MessageBean message, int position) {
        super.onBindViewHolder(message, position);
        dataLayout.setOnClickListener(v -> {
            if(isClickAble()){
                int recipeId;
                // A media id that is null or not a base-10 integer, such as abc, becomes -1, and
                // the route is still opened with that value.
                try {
                    recipeId = Integer.parseInt(message.getMedia_id());
                } catch (Exception e) {
                    recipeId = -1;
                }
                IntentUtils.gotoActivity(context, "prescription/myorder/detail",
                        new IntentUtils.SimpleSetArgs(recipeId));
            }else {
                showUnAbleClickTip();
            }
        });
    }
}
