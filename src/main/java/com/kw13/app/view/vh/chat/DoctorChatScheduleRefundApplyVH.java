/*
 * Binds a doctor-side chat row for a schedule refund request. The message's type_state picks which
 * of the status label and the button footer show, and its JSON content fills the type, time,
 * amount and reason texts. The reject and agree buttons pass the message id and the parsed bean to
 * the OnRefundApplyListener given at construction. Content that fails to parse leaves the texts as
 * they were and posts a single_chat_refresh event on RxBus once per distinct error message.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.zenlenix.utils.GsonUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.StringUtils;
import com.blankj.utilcode.util.LogUtils;
import com.hwangjr.rxbus.RxBus;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.R;
import com.kw13.lib.model.ScheduleRefundApplyBean;
import com.kw13.lib.utils.StringConverter;

public class DoctorChatScheduleRefundApplyVH extends BasePatientChatVH {
    public final ChatRecyclerAdapter.OnRefundApplyListener refundApplyListener;
    public TextView typeText;
    public TextView labelText;
    public TextView dateText;
    public TextView refundPriceText;
    public TextView refundReasonText;
    public TextView leftButton;
    public TextView rightButton;
    public View footerLayout;

    public DoctorChatScheduleRefundApplyVH(ChatRecyclerAdapter adapter, View itemView, ChatRecyclerAdapter.OnRefundApplyListener refundApplyListener) {
        super(adapter, itemView, false);
        initView(itemView);
        this.refundApplyListener = refundApplyListener;
    }

    private void initView(View itemView) {
        typeText = itemView.findViewById(R.id.type_tv);
        labelText = itemView.findViewById(R.id.label_tv);
        dateText = itemView.findViewById(R.id.date_tv);
        refundPriceText = itemView.findViewById(R.id.refund_price_tv);
        refundReasonText = itemView.findViewById(R.id.refund_reason_tv);
        leftButton = itemView.findViewById(R.id.left_tv);
        rightButton = itemView.findViewById(R.id.right_tv);
        footerLayout = itemView.findViewById(com.kw13.app.R.id.footer_layout);
    }

    @Override
    public void onPatientBindViewHolder(final MessageBean chatInfo, int position) {
        // Both are hidden at the start of every bind so a recycled holder drops its previous
        // state. Only Applying shows the footer, Agreed and Rejected show the label, and any other
        // state leaves both hidden.
        labelText.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);
        switch (chatInfo.getType_state()){
            case "Applying":
                footerLayout.setVisibility(View.VISIBLE);
                break;
            case "Agreed":
                labelText.setText("已同意");
                labelText.setVisibility(View.VISIBLE);
                break;
            case "Rejected":
                labelText.setText("已拒绝");
                labelText.setVisibility(View.VISIBLE);
                break;
        }
        // The listeners are cleared before parsing so that, if parsing fails, the buttons cannot
        // fire with a bean from a row this holder showed earlier.
        leftButton.setOnClickListener(null);
        rightButton.setOnClickListener(null);
        try{
            // Content that does not start with an opening brace is treated as broken. The
            // exception carries the media id as its message, which the catch below uses to
            // recognise a repeat.
            if(!chatInfo.getContent().startsWith("{")){
                LogUtils.e("退款消息错误："+chatInfo);
                throw new Exception(chatInfo.getMedia_id());
            }
            final ScheduleRefundApplyBean data = GsonUtils.get().toObj(StringUtils.formatJsonStr(chatInfo.getContent()), ScheduleRefundApplyBean.class);
            String type = StringConverter.getScheduleType(data.getType());
            if(type == null){
                type = "未知类型";
            }
            typeText.setText("预约类型："+type);
            dateText.setText("预约时间："+data.getSchedule_time());
            boolean isShowHandling = CheckUtils.isAvailable(data.getHandling_price());
            // The fee part is added only when CheckUtils accepts the handling price. For example,
            // refund 100 and handling 5 give 退款金额：¥100 (手续费5元); otherwise the text is just
            // 退款金额：¥100.
            String handling = isShowHandling ? (" (手续费" + data.getHandling_price() + "元)") : "";
            refundPriceText.setText("退款金额：¥" + data.getRefund_price() + handling);
            refundReasonText.setText("退款原因："+data.getRefund_reason());
            leftButton.setOnClickListener(view -> refundApplyListener.onReject(chatInfo.getId(),data));
            rightButton.setOnClickListener(view -> refundApplyListener.onAgree(chatInfo.getId(),data));
        }catch (Exception e){
            // Posting only when the message differs from the last one this holder saw stops the
            // same broken message from triggering a refresh on each rebind.
            if(!lastErrorMessage.equals(e.getMessage())){
                lastErrorMessage = e.getMessage();
                RxBus.get().post("single_chat_refresh","");
                e.printStackTrace();
            }
        }
    }
    /**
     * This is the last error message handled by this holder, and it starts empty.
     */
    public String lastErrorMessage = "";
}
