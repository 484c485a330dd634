/*
 * Doctor row for a created prescription: the data area opens the order detail page by numeric
 * media id, and the message content is parsed as JSON into a PrescriptionBean that fills the
 * patient line and the diagnoses and wires the "again" button. The static openPrescription chooses
 * between the independent-pricing and the default open-again flows of PrescriptionOpenHelper.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.zenlenix.utils.GsonUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.google.gson.reflect.TypeToken;
import com.hjq.shape.view.ShapeTextView;
import com.kw13.app.DoctorConstants;
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper;
import com.kw13.app.model.MessageBean;
import com.kw13.app.model.bean.PrescriptionBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.R;
import com.kw13.lib.base.BusinessActivity;
import com.kw13.lib.decorator.utils.IntentUtils;

import java.lang.reflect.Type;

public class DoctorChatCreatePrescriptionVH extends BaseDoctorChatVH{
    public View dataLayout;
    public TextView patientName;
    public TextView symptomText;
    public ShapeTextView againButton;
    public DoctorChatCreatePrescriptionVH(ChatRecyclerAdapter adapter, View itemView, boolean isFromService) {
        super(adapter, itemView, isFromService);
        dataLayout = itemView.findViewById(R.id.data_ll);
        patientName = (TextView) itemView.findViewById(com.kw13.app.R.id.tvPatient);
        symptomText = (TextView) itemView.findViewById(com.kw13.app.R.id.symptom);
        againButton = (ShapeTextView) itemView.findViewById(R.id.tvAgain);
    }

    @Override
    public void onBindViewHolder(MessageBean message, int position) {
        super.onBindViewHolder(message, position);
        dataLayout.setOnClickListener(v -> {
            if (isClickAble()) {
                // -1 is the fallback when the media id is not an integer; for example, "abc" or
                // null makes parseInt throw, and the detail page still opens with id -1.
                int id = -1;
                try {
                    id = Integer.parseInt(message.getMedia_id());
                } catch (Exception e){
                }
                // Unlike the summary row, navigation here happens even when the id could not be
                // parsed.
                IntentUtils.gotoActivity(context, "prescription/myorder/detail",
                        new IntentUtils.SimpleSetArgs(Integer.valueOf(id)));
            } else {
                showUnAbleClickTip();
            }
        });

        try {
            Type prescritType = new TypeToken<PrescriptionBean>() {
            }.getType();
            // A parse failure or a null bean ends in the catch below, which clears the texts and
            // the again listener.
            PrescriptionBean bean = (PrescriptionBean) GsonUtils.getGson().fromJson(SafeValueUtils.getString(message.getContent()), prescritType);
            // For example, patient_name "A", patient_sex "F" and patient_age 42 give "A (F 42岁)";
            // null fields appear as "null" through string concatenation.
            patientName.setText(bean.patient_name + " (" + bean.patient_sex + " " + bean.patient_age + "岁)");
            symptomText.setText(bean.diagnoses);
            // The lambda captures this bind's bean, so the button reopens the prescription shown
            // on this row.
            againButton.setOnClickListener(v -> {
                // Independent pricing applies only when is_personal is available and equals "Y"
                // ignoring case, so "y" counts while "N" or a missing value does not.
                boolean isIndependent =  CheckUtils.isAvailable(bean.is_personal) && "Y".equalsIgnoreCase(bean.is_personal);
                // The row's context must be a BusinessActivity; the cast runs at tap time, outside
                // the try block, so a ClassCastException there is not caught.
                openPrescription((BusinessActivity)context,bean.id,isIndependent);
            });
        } catch (Exception e) {
            // Resetting the texts and the listener stops a recycled holder from showing the
            // previous row's patient or reopening its prescription.
            patientName.setText("");
            symptomText.setText("");
            againButton.setOnClickListener(null);
        }
    }

    /**
     * 再次开方，区分是否为独立定价处方
     */
    public static void openPrescription(BusinessActivity context, int item_id, boolean isIndependent){
        // Both paths pass the same item id and the same ONLINE_OPEN_AGAIN argument, and differ only
        // in the pricing mode.
        if(isIndependent) {
            PrescriptionOpenHelper.INSTANCE.startDefaultIndependentPricingPrescriptionForOpenAgain(context, item_id, DoctorConstants.RequestCode.ONLINE_OPEN_AGAIN);
        }else {
            PrescriptionOpenHelper.INSTANCE.startDefaultPrescriptionForOpenAgain(context, item_id, DoctorConstants.RequestCode.ONLINE_OPEN_AGAIN);
        }
    }

}
