/*
 * Binds a received appointment refund request card. The patient-side bind first hides the status
 * label and the button footer, then reveals one of them according to the request state. It parses
 * the message content as JSON into a ScheduleRefundApplyBean to fill the type, time, amount and
 * reason lines. Finally it wires the two footer buttons to reject or agree through the listener
 * passed in.
 */
package com.kw13.lib.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.zenlenix.utils.GsonUtils;
import com.zenlenix.utils.lang.StringUtils;
import com.kw13.lib.R;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.model.ScheduleRefundApplyBean;
import com.kw13.lib.utils.StringConverter;
import com.kw13.lib.view.adapter.ChatRecyclerAdapter;

/**
 * 接收到的会话中的预约退款申请卡片的ViewHolder类
 */
public class DoctorChatScheduleRefundApplyVH extends BasePatientChatVH {
    public TextView typeView;
    public TextView labelView;
    public TextView dateView;
    public TextView refundPriceView;
    public TextView refundReasonView;
    public TextView leftButton;
    public TextView rightButton;
    public View footerLayout;
    public final ChatRecyclerAdapter.OnRefundApplyListener refundApplyListener;

    public DoctorChatScheduleRefundApplyVH(ChatRecyclerAdapter adapter, View itemView, ChatRecyclerAdapter.OnRefundApplyListener refundApplyListener) {
        // The card is always built as not sent by this user.
        super(adapter, itemView, false);
        typeView = (TextView) itemView.findViewById(R.id.type_tv);
        labelView = (TextView) itemView.findViewById(R.id.label_tv);
        dateView = (TextView) itemView.findViewById(R.id.date_tv);
        refundPriceView = (TextView) itemView.findViewById(R.id.refund_price_tv);
        refundReasonView = (TextView) itemView.findViewById(R.id.refund_reason_tv);
        leftButton = (TextView) itemView.findViewById(R.id.left_tv);
        rightButton = (TextView) itemView.findViewById(R.id.right_tv);
        footerLayout = itemView.findViewById(R.id.footer_layout);
        this.refundApplyListener = refundApplyListener;
    }

    @Override
    public void onPatientBindViewHolder(MessageBean bean, int position) {

        // Both views are hidden before the switch so a recycled holder does not keep the label or
        // buttons of an earlier request. A state other than the three listed leaves both hidden.
        labelView.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);
        switch (bean.getType_state()) {
            case "Applying":
                //申请中
                footerLayout.setVisibility(View.VISIBLE);
                break;
            case "Agreed":
                //已同意
                labelView.setText("已同意");
                labelView.setVisibility(View.VISIBLE);
                break;
            case "Rejected":
                //已拒绝
                labelView.setText("已拒绝");
                labelView.setVisibility(View.VISIBLE);
                break;
            default:
        }

        ScheduleRefundApplyBean refundApply = GsonUtils.get().toObj(StringUtils.formatJsonStr(bean.getContent()), ScheduleRefundApplyBean.class);
        String typeText = StringConverter.getScheduleType(refundApply.getType());
        // A type that StringConverter does not map comes back null and is shown with the fallback
        // text.
        if (typeText == null) typeText = "未知类型";
        typeView.setText("预约类型：" + typeText);
        dateView.setText("预约时间：" + refundApply.getSchedule_time());
        refundPriceView.setText("退款金额：¥" + refundApply.getRefund_price());
        refundReasonView.setText("退款原因：" + refundApply.getRefund_reason());

        // Left rejects and right agrees; both pass the message id and the bean parsed in this
        // bind.
        leftButton.setOnClickListener(v -> refundApplyListener.onReject(bean.getId(), refundApply));
        rightButton.setOnClickListener(v -> refundApplyListener.onAgree(bean.getId(), refundApply));
    }
}
