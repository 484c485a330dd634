/*
 * Binds a system chat message about a new order into a card showing the title, patient,
 * prescription number, prescription text, amount and an optional order-type label.
 * onBindViewHolder first clears every field and the click listener. Only when content_type is
 * "json" does it parse the content into MessageOrder with Gson and fill the views. The card gets a
 * click listener only after a non-null parse; a click either opens the order detail route with
 * target_id or calls showUnAbleClickTip, depending on isClickAble.
 */
package com.kw13.app.view.vh.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.zenlenix.utils.SafeValueUtils;
import com.google.gson.Gson;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.R;
import com.kw13.lib.decorator.utils.IntentUtils;

public class SystemChatNewOrderVH extends BaseSystemChatVH {
    public TextView patientView;
    public TextView prescriptionNumberView;
    public TextView orderTypeView;
    public TextView prescriptionView;
    public TextView moneyView;
    public View dataLayout;
    public TextView titleView;

    public SystemChatNewOrderVH(ChatRecyclerAdapter adapter, View parent) {
        super(adapter, parent);
        dataLayout = parent.findViewById(R.id.data_ll);
        titleView = (TextView) parent.findViewById(com.kw13.proxylib.R.id.title_tv);
        patientView = (TextView) parent.findViewById(com.kw13.app.R.id.patient_tv);
        prescriptionNumberView = (TextView) parent.findViewById(com.kw13.app.R.id.prescription_number_tv);
        orderTypeView = (TextView) parent.findViewById(com.kw13.app.R.id.order_type_tv);
        prescriptionView = (TextView) parent.findViewById(com.kw13.app.R.id.prescription_tv);
        moneyView = (TextView) parent.findViewById(com.kw13.app.R.id.money_tv);
    }

    @Override
    public void onBindViewHolder(MessageBean bean, int position) {
        titleView.setText(bean.title);
        // Clearing the text, hiding the order type and dropping the listener first keeps a reused
        // holder from showing the previous message's data when this message isn't JSON or parses
        // to null.
        patientView.setText("");
        prescriptionNumberView.setText("");
        prescriptionView.setText("");
        moneyView.setText("");
        orderTypeView.setVisibility(View.GONE);
        dataLayout.setOnClickListener(null);
        if ("json".equals(bean.content_type)) {
            // Gson matches JSON keys to MessageOrder's fields by name, so keys with no matching
            // field are ignored and missing keys leave their fields null.
            MessageOrder messageOrder = new Gson().fromJson(bean.getContent(), MessageOrder.class);
            if (messageOrder != null) {
                patientView.setText(SafeValueUtils.getString(messageOrder.patient_name));
                prescriptionNumberView.setText(SafeValueUtils.getString(messageOrder.pre_id));
                prescriptionView.setText(SafeValueUtils.getString(messageOrder.pre_content));
                moneyView.setText(SafeValueUtils.getString(messageOrder.amount));
                // A merged order ("Y") never shows the type label; otherwise the label shows only
                // when source_text is non-empty. For example, is_merge "N" with source_text
                // "Online" gives a visible label reading "Online", while is_merge "Y" hides it
                // whatever source_text holds.
                if (!TextUtils.isEmpty(messageOrder.is_merge) && "Y".equals(messageOrder.is_merge)) {
                    orderTypeView.setVisibility(View.GONE);
                } else if (TextUtils.isEmpty(messageOrder.source_text)) {
                    orderTypeView.setVisibility(View.GONE);
                } else {
                    orderTypeView.setText(messageOrder.source_text);
                    orderTypeView.setVisibility(View.VISIBLE);
                }

                // The lambda captures this bind's bean, so a click always navigates for the
                // message currently shown; each rebind replaces the listener.
                dataLayout.setOnClickListener(v -> {
                    if (isClickAble()) {
                        // target_id is passed through Integer.valueOf for this route, while the
                        // patient holders pass it on as a string.
                        SafeValueUtils.safeRun(() -> IntentUtils.gotoActivity(itemView.getContext(),
                                "prescription/myorder/detail",
                                new IntentUtils.SimpleSetArgs(Integer.valueOf(bean.target_id))));
                    } else {
                        showUnAbleClickTip();
                    }
                });
            }
        }
    }

    @Keep
    public static class MessageOrder {
        public String patient_name;
        public String pre_id;
        public String pre_content;
        public String amount;
        public String is_merge;
        public String source_text;
    }
}
