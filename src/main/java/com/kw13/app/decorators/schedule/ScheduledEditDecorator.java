/*
 * Drives a screen that creates, edits or accepts a consultation schedule, and hands the
 * type-specific work to a delegate for Online, Offline or Video. onPreCreate must run first: it
 * fills params from the object arguments or from defaults. onViewCreated then sets the separate
 * flag and the title, builds the delegate in initView and loads the initial data. For editType 3
 * that is a single schedule; for any other editType it is the schedule detail. On submit the
 * delegate builds a form and checks it, and editType picks one of three requests. Their shared
 * handler from createSubmitAction finishes the screen with a result and a bus event.
 */
package com.kw13.app.decorators.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.hwangjr.rxbus.RxBus;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.decorators.schedule.delegate.BaseScheduleEditDelegate;
import com.kw13.app.decorators.schedule.delegate.OfflineScheduleDelegate;
import com.kw13.app.decorators.schedule.delegate.OnlineScheduleEditDelegate;
import com.kw13.app.decorators.schedule.delegate.VideoScheduleDelegate;
import com.kw13.app.global.KwDataEvent;
import com.kw13.app.model.bean.SingleScheduleBean;
import com.kw13.app.model.body.ScheduleForm;
import com.kw13.app.model.response.AddScheduleResult;
import com.kw13.app.model.response.GetEditScheduleInfo;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.utils.StringConverter;
import com.kw13.lib.view.dialog.DialogFactory;
import com.kw13.proxylib.StatisticProxyImpl;

import java.util.HashMap;
import java.util.Map;

public class ScheduledEditDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId, Decorator.BackInstigator {
    /**
     * Accepted values of Params.scheduleType. Each one selects a delegate in initView and is
     * compared with equals elsewhere.
     */
    public static final String ONLINE = "Online";
    public static final String OFFLINE = "Offline";
    public static final String VIDEO = "Video";
    public static final String SEPARATE = "separate";
    @BindView(R.id.patient_name_container)
    public View mPatientNameContainer;
    @BindView(com.kw13.lib.R.id.patient_name_show)
    public TextView mPatientNameShow;
    @BindView(R.id.tv_name_title)
    public TextView mPatientNameTitle;
    @BindView(R.id.schedule_container)
    public ViewGroup scheduleContainer;
    /**
     * Set once in onPreCreate and shared by view setup, the loads and the submit handlers.
     * loadScheduleDetail may fill in its patientId.
     */
    public Params params;
    /**
     * Created in initView. onActivityResult, submit and the load callbacks all call it, so they
     * depend on initView having run.
     */
    public BaseScheduleEditDelegate delegate;
    /**
     * When true, a successful submit shows a toast instead of opening the success page.
     */
    public boolean separate;

    public ScheduledEditDecorator() {
        separate = false;
    }

    private void initView() {
        // The patient row is shown only when a patient name is available. Otherwise it is removed
        // from the layout with GONE.
        if (CheckUtils.isAvailable(params.patientName)) {
            mPatientNameContainer.setVisibility(View.VISIBLE);
            mPatientNameShow.setText(params.patientName);
        } else {
            mPatientNameContainer.setVisibility(View.GONE);
        }
        switch (params.scheduleType) {
            case ONLINE:
                delegate = new OnlineScheduleEditDelegate(getDecorated());
                break;
            case OFFLINE:
                delegate = new OfflineScheduleDelegate(getDecorated());
                break;
            case VIDEO:
                delegate = new VideoScheduleDelegate(getDecorated());
                break;
        }
        // Params reach the delegate before it builds its views into scheduleContainer.
        delegate.setParams(params);
        delegate.initView(scheduleContainer);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the delegate after the base class has handled them.
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBack() {
        // Only the Video type records a click statistic on back.
        if (VIDEO.equals(params.scheduleType)) {
            StatisticProxyImpl.clickEvent(getActivity(), "um_android_d_video_schedule_back");
        }
        getDecorated().finish();
        // Returning true marks the back press as handled once the activity is finishing.
        return true;
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // Missing arguments fall back to a default Params: Offline, editType 0 (create) and
        // scheduleId -1 (no schedule).
        Params params = (Params) getObjArgs();
        if (params == null) {
            params = new Params();
        }
        this.params = params;
        // Every type other than Online, including Video, gets the offline buried name.
        if (ONLINE.equals(this.params.scheduleType)) {
            buriedName = "scheduleOnline";
        } else {
            buriedName = "scheduleOffline";
        }
    }

    @OnClick(R.id.submit_btn)
    public void onSubmitClick() {
        // ViewUtils.canClick gates repeated taps; a rejected tap does nothing.
        if (!ViewUtils.canClick())
            return;
        // The form is built before the Video statistic is sent, so the statistic is recorded even
        // when the delegate's check then rejects the form and nothing is submitted.
        ScheduleForm form = delegate.getSubmitData();
        if (VIDEO.equals(params.scheduleType)) {
            StatisticProxyImpl.clickEvent(getActivity(), "um_android_d_video_schedule_sure");
        }
        if (delegate.check(form)) {
            // editType 0 creates a schedule, 3 accepts a requested number, others update
            if (params.editType == 0) {
                addSchedule2(form);
            } else if (params.editType == 3) {
                submitAgreement(form);
            } else {
                updateSchedule2(form);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The separate flag must be set before any submit because the success handler reads it.
        updateSeparateFlag(params);
        getDecorators().setTitle(StringConverter.getConsultType(params.scheduleType));
        // initView creates the delegate, so it has to run before either load, whose callbacks bind
        // data to it.
        initView();
        // editType 3 loads one schedule by id; every other editType loads the editable detail.
        if (params.editType == 3) {
            loadSingleSchedule();
        } else {
            loadScheduleDetail(params);
        }
    }

    private void updateSeparateFlag(Params params) {
        separate = SEPARATE.equals(params.separateType);
    }

    private void loadSingleSchedule() {
        showLoading();
        // Uses the schedule id from params. On success the current delegate is cast to
        // OnlineScheduleEditDelegate to bind the single schedule.
        DoctorHttp.api().singleSchedule(params.scheduleId)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<SingleScheduleBean>() {
                    @Override
                    public void onSuccess(SingleScheduleBean response) {
                        OnlineScheduleEditDelegate delegate = (OnlineScheduleEditDelegate) ScheduledEditDecorator.this.delegate;
                        delegate.bindInitDataToView(response);
                        ScheduledEditDecorator.this.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ScheduledEditDecorator.this.hideLoading();
                        // Loading is hidden before the base handler processes the error.
                        super.onError(e);
                    }
                });
    }

    private void updateSchedule2(ScheduleForm form) {
        showLoading();
        // Sends the form for the existing schedule id; the shared submit action handles success
        // and failure.
        DoctorHttp.api().updateSchedule(params.scheduleId, form)
                .compose(netTransformer())
                .subscribe(createSubmitAction());
    }

    /**
     * Builds the result handler shared by the add, update and accept requests.
     */
    private SimpleNetAction<Object> createSubmitAction() {
        return new SimpleNetAction<Object>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ScheduledEditDecorator.this.hideLoading();
                // An error whose message contains "不存在" ("does not exist") shows that message in
                // an alert. Dismissing the alert sets RESULT_OK and closes the screen.
                if (e.getMessage() != null && e.getMessage().contains("不存在")) {
                    DialogFactory.alert(getDecorated().getSupportFragmentManager(), e.getMessage(), view -> {
                        getDecorated().setResult(Activity.RESULT_OK);
                        getDecorated().finish();
                    });
                }
            }

            @Override
            public void onSuccess(Object response) {
                ScheduledEditDecorator.this.hideLoading();
                // Accepting a number (editType 3) or a separate schedule only shows a "patient
                // notified" toast. Other submits open the schedule/success page and pass it the
                // response cast to AddScheduleResult.
                if (params.editType == 3 || separate) {
                    ToastUtils.show("已通知患者");
                } else {
                    IntentUtils.gotoActivity(((Context) getDecorated()), "schedule/success", (AddScheduleResult) response);
                }
                // Every success finishes with RESULT_OK and posts the schedule type under the
                // "scheduled_change" bus tag. Only Online and Offline also log a data event; Video
                // logs none.
                getDecorated().setResult(Activity.RESULT_OK);
                getDecorated().finish();
                RxBus.get().post("scheduled_change", params.scheduleType);
                if (ONLINE.equals(params.scheduleType)) {
                    KwDataEvent.onEvent("schedule_online_schedule", null);
                } else if (OFFLINE.equals(params.scheduleType)) {
                    KwDataEvent.onEvent("schedule_offline_schedule", null);
                }
            }
        };
    }

    private void submitAgreement(ScheduleForm form) {
        showLoading();
        // The accept request takes the schedule id as a string, unlike the update request.
        DoctorHttp.api().agreeGiveNum(String.valueOf(params.scheduleId), form)
                .compose(netTransformer())
                .subscribe(createSubmitAction());
    }

    private void loadScheduleDetail(Params params) {
        // Query example: editType 1 with scheduleId 42 and type Offline gives type=Offline,
        // action=edit, schedule_id=42. A create with the default id -1 sends only type and
        // action=create.
        Map<String, String> data = new HashMap<>();
        data.put("type", params.scheduleType);
        data.put("action", params.editType == 0 ? "create" : "edit");
        if (params.scheduleId != -1) {
            data.put("schedule_id", String.valueOf(params.scheduleId));
        }
        showLoading();
        // This detail request goes through cacheApi rather than api.
        DoctorHttp.cacheApi().getScheduleDetail(data)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<GetEditScheduleInfo>() {
                    @Override
                    public void onSuccess(GetEditScheduleInfo response) {
                        Params current = ScheduledEditDecorator.this.params;
                        // A patient id from the response replaces the one in params only when it
                        // is not null.
                        current.patientId = response.patient_id == null ? current.patientId : response.patient_id;
                        delegate.bindInitDataToView(response);
                        ScheduledEditDecorator.this.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ScheduledEditDecorator.this.hideLoading();
                        super.onError(e);
                    }
                });
    }

    private void addSchedule2(ScheduleForm form) {
        showLoading();
        DoctorHttp.api().addSchedule(form)
                .compose(netTransformer())
                .subscribe(createSubmitAction());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule_edit;
    }

    /**
     * Screen arguments passed as a Parcelable. The field defaults apply when no arguments are
     * given.
     */
    public static class Params implements Parcelable {
        public String scheduleType = OFFLINE;
        public int editType = 0;
        public int scheduleId = -1;
        public String patientName;
        public String patientId;
        public String separateType = "";
        public boolean showFree = true;

        public Params() {
        }

        /**
         * Fields are read in the same order writeToParcel writes them, with patientId before
         * patientName. Changing one side without the other mixes up the values.
         */
        public Params(Parcel in) {
            scheduleType = in.readString();
            editType = in.readInt();
            scheduleId = in.readInt();
            patientId = in.readString();
            patientName = in.readString();
            separateType = in.readString();
            // The boolean travels as a byte: 1 for true and 0 for false, and any nonzero byte
            // reads back as true.
            showFree = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(scheduleType);
            dest.writeInt(editType);
            dest.writeInt(scheduleId);
            dest.writeString(patientId);
            dest.writeString(patientName);
            dest.writeString(separateType);
            dest.writeByte((byte) (showFree ? 1 : 0));
        }

        public static final Creator<Params> CREATOR = new Creator<Params>() {
            @Override
            public Params createFromParcel(Parcel in) {
                return new Params(in);
            }

            @Override
            public Params[] newArray(int size) {
                return new Params[size];
            }
        };
    }
}
