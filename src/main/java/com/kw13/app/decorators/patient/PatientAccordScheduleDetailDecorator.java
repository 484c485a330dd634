/*
 * Shows one appointment's details. onViewCreated reads the appointment id from the launch
 * arguments, prepares the state list, and then calls requestData. On success, showDetail fills the
 * avatar, name, price, progress counter and state list, and it also sets params and aliHealthy.
 * The click handlers that read params therefore rely on one load having finished. Accepting either
 * opens a patient chat or, for non-aliHealthy appointments, the schedule edit screen for a result.
 * Refusing goes through ApplyScheduleOptHelper, and both a finished refusal and any RESULT_OK from
 * a child screen reload the detail.
 */
package com.kw13.app.decorators.patient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.StringUtils;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.binding.ImageViewAttrAdapter;
import com.kw13.app.decorators.message.SingleChatWitchPatientDecorator;
import com.kw13.app.decorators.schedule.ApplyScheduleOptHelper;
import com.kw13.app.decorators.schedule.ScheduledEditDecorator;
import com.kw13.app.model.response.GetAppointmentingDetail;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.utils.StringConverter;
import com.kw13.lib.view.adapter.VerticalStateFlowAdapter;

public class PatientAccordScheduleDetailDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId {
    @BindView(com.kw13.lib.R.id.tv_patient_name)
    public TextView patientName;
    @BindView(R.id.line_bottom)
    public LinearLayout lineBottom;
    @BindView(R.id.tv_patient_age)
    public TextView sexAge;
    @BindView(R.id.tv_patient_coast)
    public TextView pay;
    @BindView(R.id.state_recycler)
    public RecyclerView stateFlowRecycler;
    @BindView(R.id.state_process_show)
    public TextView stateProcess;
    @BindView(R.id.lly_to_consult)
    public LinearLayout toConsultArea;
    @BindView(R.id.iv_icon)
    public ImageView patientHead;
    @BindView(R.id.etv_expand_info)
    public ExpandableTextView expandableText;
    /**
     * Null until showDetail converts the loaded apply_appointment; doctorAccept, onIconClick and
     * toConsult dereference it, so they assume a load has completed.
     */
    public PatientAccordScheduleDoctorGiveNumDecorator.Params params;

    @BindView(R.id.detail_accept_show)
    public Button confirmBtn;
    @BindView(R.id.detail_refuse_show)
    public Button refuseBtn;

    /**
     * Read from the launch arguments, with -1 when none is given, and passed unchanged to the
     * detail request and the refusal.
     */
    public int appointmentId;

    /**
     * Reset from each loaded detail; it switches the accept action and button text, the progress
     * maximum, the consult-area rule and the diagnosis text.
     */
    public boolean aliHealthy = false;

    public VerticalStateFlowAdapter stateFlowAdapter;

    private void initStateFlow() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getDecorated());
        stateFlowRecycler.setLayoutManager(linearLayoutManager);
        // Maps each state entry to the adapter's title, content, date and description; the
        // description is the comment behind a reason label, or an empty string when
        // CheckUtils.isAvailable rejects the comment.
        stateFlowAdapter = new VerticalStateFlowAdapter<GetAppointmentingDetail.StatesBeanddd>(getDecorated().getLayoutInflater()) {
            @Override
            public String getContent(GetAppointmentingDetail.StatesBeanddd obj) {
                return obj.content;
            }

            @Override
            public String getDate(GetAppointmentingDetail.StatesBeanddd obj) {
                return obj.created_at;
            }

            @Override
            public String getDes(GetAppointmentingDetail.StatesBeanddd obj) {
                return CheckUtils.isAvailable(obj.comment) ? "原因：" + obj.comment : "";
            }

            @Override
            public String getTitle(GetAppointmentingDetail.StatesBeanddd obj) {
                return obj.title;
            }
        };
        stateFlowRecycler.setAdapter(stateFlowAdapter);
    }

    @OnClick(R.id.detail_accept_show)
    public void doctorAccept() {
        // When canClick() returns false the tap is ignored entirely, and even the result code
        // stays unset.
        if (!ViewUtils.canClick()) {
            return;
        }
        // RESULT_OK lets the opener tell that something changed.
        getDecorated().setResult(Activity.RESULT_OK);
        if (aliHealthy) {
            //诊断处理
            getDecorated().finish();
            SingleChatWitchPatientDecorator.start(getDecorated(), SafeValueUtils.getString(params.patientId), false, true, false);

        } else {
            // This local params shadows the field, which is why the loaded appointment's values
            // are read through this.params.
            ScheduledEditDecorator.Params params = new ScheduledEditDecorator.Params();
            params.patientId = SafeValueUtils.getString(this.params.patientId);
            params.patientName = this.params.patientName;
            params.separateType = "separate";
            // The edit screen is opened for a result, and an OK result from it comes back through
            // onActivityResult and triggers a reload.
            params.editType = 3;
            params.scheduleType = "Online";
            params.scheduleId = this.params.appointmentId;
            IntentUtils.gotoActivityForResult(getActivity(), "schedule/edit", 50033, params);
        }
    }

    @OnClick(R.id.detail_refuse_show)
    public void doctorRefuse() {
        // The callback runs once the refusal completes: it marks the host result OK and reloads so
        // the new state appears. It returns null because the callback type expects a return value.
        ApplyScheduleOptHelper.INSTANCE.refuseNormalApply(getDecorated(), appointmentId, () -> {
            getDecorated().setResult(Activity.RESULT_OK);
            requestData();
            return null;
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so any child screen returning RESULT_OK triggers a reload,
        // whatever its requestCode.
        if (resultCode == Activity.RESULT_OK) {
            requestData();
        }
    }

    /**
     * Opens this screen by route with aId as its int argument, which onViewCreated reads back
     * through getIntArgs.
     */
    public static void actionStart(Context context, int aId) {
        IntentUtils.gotoActivityForResult(context, "patient/appointmenting/detail", 10001, new IntentUtils.SimpleSetArgs(aId));
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        getDecorators().setTitle("预约详情");
        // initStateFlow must come before requestData, because showDetail writes into
        // stateFlowAdapter and would hit null otherwise.
        initStateFlow();
        appointmentId = getIntArgs(-1);
        requestData();
    }

    public void requestData() {
        showLoading();
        DoctorHttp.api().getAppointmentingDetail(appointmentId)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<GetAppointmentingDetail>() {
                    @Override
                    public void onSuccess(GetAppointmentingDetail getAppointmentingDetail) {
                        // Loading is hidden before rendering; applyDetailTo only forwards to
                        // showDetail.
                        PatientAccordScheduleDetailDecorator.this.hideLoading();
                        applyDetailTo(PatientAccordScheduleDetailDecorator.this, getAppointmentingDetail);
                    }

                    @Override
                    public void onError(Throwable e) {
                        PatientAccordScheduleDetailDecorator.this.hideLoading();
                        super.onError(e);
                        // Any failed fetch closes the screen after the base error handling has
                        // run.
                        PatientAccordScheduleDetailDecorator.this.getActivity().finish();
                    }
                });
    }

    @OnClick(R.id.iv_icon)
    public void onIconClick() {
        // The avatar leads to the chat only while the consult area is visible, so it follows the
        // same condition that showDetail computes.
        if (toConsultArea.getVisibility() == View.VISIBLE) {
            getDecorated().finish();
            SingleChatWitchPatientDecorator.start(getDecorated(), SafeValueUtils.getString(params.patientId), false, true, false);
        }
    }

    @OnClick(R.id.lly_to_consult)
    public void toConsult() {
        getDecorated().finish();
        SingleChatWitchPatientDecorator
                .start(getDecorated(), SafeValueUtils.getString(params.patientId), false, true, false);
    }

    public static void applyDetailTo(PatientAccordScheduleDetailDecorator decorator, GetAppointmentingDetail detail) {
        decorator.showDetail(detail);
    }

    private void showDetail(GetAppointmentingDetail detail) {
        aliHealthy = detail.apply_appointment.isAliHealthy();
        GetAppointmentingDetail.ApplyAppointmentBeanddd apply_appointment = detail.apply_appointment;
        this.params = apply_appointment.convert();
        if (aliHealthy) {
            // The text is only replaced for aliHealthy appointments; otherwise the layout's own
            // label stays.
            this.confirmBtn.setText("开始问诊");
        }
        // Non-aliHealthy appointments use a fixed maximum of 4, the others use the server's
        // total_process. For example, two states on a non-aliHealthy appointment display "2/4".
        int maxProcess = !aliHealthy ? 4 : detail.total_process;
        lineBottom.setVisibility("Processing".equals(apply_appointment.state) || "New".equals(apply_appointment.state) ? View.VISIBLE : View.GONE);
        // For example, state Complete shows the consult area in either mode, and an aliHealthy
        // appointment whose ctc_state is Processing shows it even before completion.
        boolean visibleToConsult =
                "Complete".equals(apply_appointment.state) ||
                        (aliHealthy && "Processing".equals(apply_appointment.ctc_state));
        toConsultArea.setVisibility(visibleToConsult ? View.VISIBLE : View.GONE);
        stateProcess.setText(detail.states.size() + "/" + maxProcess);

        if (aliHealthy) {
            this.expandableText.setText(detail.apply_appointment.ali_patient_diagnose);
            this.expandableText.setVisibility(View.VISIBLE);
        } else {
            this.expandableText.setVisibility(View.GONE);
        }
        ImageViewAttrAdapter.INSTANCE.loadCircleImage(this.patientHead, apply_appointment.patient_avatar, ContextCompat.getDrawable(getDecorated(), R.drawable.ic_patient_rect_default));
        // The name passes through StringUtils.longText with a limit of 8 before display.
        String name = StringUtils.longText(apply_appointment.patient_name, 8);
        ViewUtils.setText(patientName, name);
        ViewUtils.setText(pay, "¥" + apply_appointment.price);
        ViewUtils.setText(sexAge, StringConverter.getSexZH(apply_appointment.patient_sex) + " " + StringConverter.getAgeText(apply_appointment.patient_age));
        // Each response replaces the whole state list, and notifyDataSetChanged redraws all rows.
        stateFlowAdapter.setData(detail.states);
        stateFlowAdapter.notifyDataSetChanged();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_appointmenting_detail;
    }
}
