/*
 * Drives the screen that issues numbers for one clinic session. It shows the schedule passed in as
 * arguments and derives the total people count from the half-hour count and the session length. It
 * also tracks whether to notify all or selected patients and groups. Submit, modify and group
 * loading go through the presenter to the model, which reads this view's fields and calls back
 * requestSuccess, requestDateSuccess, submitSuccess or submitError. Results from the patient
 * picker and the clinic modify page arrive in onActivityResult. The needRefresh flag, set on a
 * duplicate error, decides what result onBack returns.
 */
package com.kw13.app.decorators.doctor.clinic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter;
import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.zenlenix.app.DLog;
import com.zenlenix.utils.DateUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.filter.MoneyInputFilter;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.widget.SimpleTextWatcher;
import com.zenlenix.widget.WholeShowRV;
import com.kw13.app.DoctorConstants;
import com.kw13.app.R;
import com.kw13.app.decorators.patient.PatientSelectDecorator;
import com.kw13.app.model.bean.PatientBean;
import com.kw13.app.model.bean.ShareClinicBean;
import com.kw13.app.model.body.ScheduleForm;
import com.kw13.app.model.response.GetDynamicsLimitInfo;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ClinicGiveNumbersDecorator extends BaseDecorator
        implements Decorator.InstigateGetLayoutId, ClinicGiveNumberContract.View,
        Decorator.BackInstigator {

    /**
     * Separates the date parts in bindClinic; the session time text is also built and split on a
     * literal "-".
     */
    public static final String SEPARATOR = "-";

    @BindView(R.id.tv_clinic_name_show)
    public TextView tvClinicName;
    @BindView(R.id.tv_clinic_room_name_show)
    public TextView tvClinicRoomName;
    @BindView(R.id.tv_clinic_date_show)
    public TextView tvClinicDate;
    @BindView(R.id.tv_clinic_time_show)
    public TextView tvClinicTime;
    @BindView(R.id.tv_clinic_address_show)
    public TextView tvClinicAddress;
    @BindView(R.id.edt_price_input)
    public EditText edtPrice;//咨询费
    @BindView(R.id.people_count_half_hour_input)
    public EditText edtHalfCount;//半小时准入人数
    /**
     * Display only: bindClinic and the half-count watcher write half count × half-hour slots here,
     * and getPeopleCount reads it back.
     */
    @BindView(R.id.people_count_input)
    public TextView peopleCount;//准入人数

    @BindView(R.id.notification_all_text_show)
    public TextView notificationAllText;
    @BindView(R.id.notification_all_sub_text_show)
    public TextView notificationAllSubText;
    @BindView(R.id.notification_all_tag_show)
    public ImageView imgNotificationAllTag;
    @BindView(R.id.notification_some_text_show)
    public TextView notificationSomeText;
    @BindView(R.id.notification_some_tag_show)
    public ImageView imgNotificationSomeTag;
    @BindView(R.id.tv_selected_num_show)
    public TextView tvSelectedNum;

    //通知团组选择
    @BindView(R.id.rv_group)
    public WholeShowRV rvGroup;
    @BindView(R.id.btn_notification_some)
    public RelativeLayout btnNotificationSome;
    @BindView(R.id.btn_notification_all)
    public RelativeLayout btnNotificationAll;
    @BindView(R.id.tv_add_select_patients)
    public TextView tvAddSelectPatients;
    @BindView(R.id.btn_add_select_patients)
    public LinearLayout btnAddSelectPatients;

    /**
     * Groups whose checkbox is checked, keyed by group_id. The adapter reads it for each row's
     * checked state, and the model reads it for validation and for notify_groups.
     */
    public HashMap<Integer, GetDynamicsLimitInfo.GroupsBean> groupMap = new HashMap<>();
    /**
     * Replaced by the list returned from the patient picker; cleared when notify-all is chosen.
     */
    public ArrayList<PatientBean> patientList = new ArrayList<>();
    public UniversalRVAdapter<GetDynamicsLimitInfo.GroupsBean> groupAdapter;
    /**
     * 0 until a choice is made, 1 for notify all, 2 for notify some; the model validates targets
     * only for 2.
     */
    public int notifyType;

    //创建的诊所
    public ShareClinicBean shareClinic;
    /**
     * Set by submitError when the error message contains "重复"; onBack then returns a needRefresh
     * result.
     */
    public boolean needRefresh;
    public ClinicGiveNumberPresenterImpl presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_give_numbers;
    }

    @OnClick(R.id.btn_submit)
    public void submitSelected(){
       presenter.handleCheckData();
    }

    /**
     * Choosing notify-all clears any chosen groups and patients so none are submitted. The adapter
     * refresh unchecks every row, because rows take their checked state from groupMap.
     */
    @OnClick({R.id.btn_notification_all,R.id.btn_notification_some})
    public void notificationOnclick(View view){
        switch (view.getId()){
            case R.id.btn_notification_all:
                notifyType = 1;
                imgNotificationAllTag.setVisibility(View.VISIBLE);
                imgNotificationSomeTag.setVisibility(View.INVISIBLE);
                groupMap.clear();
                patientList.clear();
                ViewUtils.setText(tvSelectedNum, "已选0");
                groupAdapter.notifyDataSetChanged();
                break;

            case R.id.btn_notification_some:
                showNotifySome();
                break;
        }
    }

    @OnClick(R.id.btn_modify_clinic)
    public void modifyClinicClick(){
      // The fetched clinic arrives in requestDateSuccess, which opens the clinic page for editing.
      presenter.handleRequestDate(shareClinic.scheduleForm.clinic_id);
    }

    @OnClick(R.id.btn_add_select_patients)
    public void patientsSelected(){
        PatientSelectDecorator.multipleStart(getDecorated(),patientList);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDecorators().setTitle("放号");
        // The presenter must exist before bindClinic, which calls presenter.handleRequestGroup for
        // an existing schedule.
        presenter = new ClinicGiveNumberPresenterImpl(this,this);
        // The screen argument must be a ShareClinicBean; bindClinic dereferences it at once.
        shareClinic = (ShareClinicBean) getObjArgs();
        bindClinic(shareClinic);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case DoctorConstants.RequestCode.SELECT_PATEINT:
                    // Request code MODIFY_CLINICS below comes from the clinic page opened in
                    // requestDateSuccess. Here, a non-empty patient result also switches the
                    // choice to notify-some.
                    patientList = data.getParcelableArrayListExtra("patients");
                    // A non-empty selection also switches to notify-some; an empty one only
                    // updates the count.
                    ViewUtils.setText(tvSelectedNum, "已选" + patientList.size());
                    if (CheckUtils.isAvailable(patientList))
                        showNotifySome();
                    break;

                case DoctorConstants.RequestCode.MODIFY_CLINICS:
                    shareClinic = data.getParcelableExtra("modify");
                    // The edited clinic replaces the current one and all views are bound again
                    // from it.
                    bindClinic(shareClinic);
                    break;
            }
        }
    }

    @Override
    public void requestDateSuccess(ShareClinicBean shareClinicBean) {
        // Merge first so that shareClinic.dataList is the fetched list. The first entry is then
        // dropped when today is in the list and its service end time has already passed.
        shareClinic = presenter.handleBeforeModify(shareClinic,shareClinicBean);

        // Current time as "HH:mm", compared with the clinic's service end time.
        String compareFormat = DateUtils.getStringByFormat(new Date(), DateUtils.dateFormatHM);
        String startTimeStr = shareClinic.clinic.service_end_time;

        // 如果点当天，且当前时间 已经超过服务结束时间点就用下一天
        ArrayList<String> dates = shareClinicBean.dataList;
        // dates and shareClinic.dataList are the same list after the merge, so the check looks at
        // the list before its first entry is removed.
        if (presenter.handleCompareHm(compareFormat, startTimeStr, dates)) shareClinic.dataList.remove(0);

        IntentUtils.gotoActivityForResult(getDecorated(), "schedule/clinics", DoctorConstants.RequestCode.MODIFY_CLINICS, shareClinic);
    }

    @Override
    public void requestSuccess(GetDynamicsLimitInfo data) {
        groupAdapter.setData(data.groups);
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * A new schedule (form id 0) also finishes getActivity() after the decorated screen, not only
     * getDecorated().
     */
    @Override
    public void submitSuccess() {
        Intent intent = new Intent();
        intent.putExtra("submit", true);
        getDecorated().setResult(Activity.RESULT_OK, intent);
        ToastUtils.show("预约成功");
        getDecorated().finish();
        if(shareClinic.scheduleForm.id==0){
            getActivity().finish();
        }
    }

    /**
     * Any error without "重复" in its message, or with no message, clears the flag set by an earlier
     * duplicate error.
     */
    @Override
    public void submitError(Throwable e) {
        if (e.getMessage() != null && e.getMessage().contains("重复")) {
            needRefresh = true;
        } else {
            needRefresh = false;
        }
    }

    /**
     * Both branches finish the screen and return true; only the needRefresh branch sets an OK
     * result with the "needRefresh" extra.
     */
    @Override
    public boolean onBack() {
        if (needRefresh) {
            Intent intent = new Intent();
            intent.putExtra("needRefresh", true);
            getDecorated().setResult(Activity.RESULT_OK, intent);
            getDecorated().finish();
        } else {
            getDecorated().finish();
        }
        return true;
    }

    /**
     * With a null scheduleForm the clinic views stay unfilled, but the price filter, group list
     * and half-count watcher are still set up.
     */
    private void bindClinic(ShareClinicBean shareClinic) {
        ScheduleForm clinic = shareClinic.scheduleForm;

        if (clinic != null) {
            ViewUtils.setText(tvClinicName, clinic.clinicName);
            ViewUtils.setText(tvClinicRoomName, clinic.clinicRoomName);

            String date = clinic.date;
            // A "yyyy-MM-dd" string drops the part before the first "-", then shows "MM月dd日". A
            // date without "-" leaves the view unchanged.
            if (CheckUtils.isAvailable(date) && date.contains(SEPARATOR)) {
                date = date.substring(date.indexOf(SEPARATOR) + 1);
                ViewUtils.setText(tvClinicDate, date.split(SEPARATOR)[0] + "月"
                        + date.split(SEPARATOR)[1] + "日");
            }

            ViewUtils.setText(tvClinicTime, clinic.start_time + "-" + clinic.end_time);
            ViewUtils.setText(tvClinicAddress, clinic.address);

            // A price of zero leaves the field empty, so the required-price check catches it on
            // submit.
            if (SafeValueUtils.toFloat(clinic.price) != 0) {
                ViewUtils.setText(edtPrice, "" + clinic.price);
            }

            // Zero or a negative count shows an empty field rather than "0".
            edtHalfCount.setText(clinic.halfhour_people_count > 0 ? String.valueOf(clinic.halfhour_people_count) : "");

            // Must follow the time text set above, because the slot count is parsed from
            // tvClinicTime.
            updatePeopleCount();

            // The all/some/patient controls are visible only for a new schedule. An existing
            // schedule instead loads its notify groups into the list.
            ViewUtils.setVisible(btnNotificationAll, clinic.id == 0);
            ViewUtils.setVisible(btnNotificationSome, clinic.id == 0);
            ViewUtils.setVisible(btnAddSelectPatients, clinic.id == 0);

            if (clinic.id != 0) {
                presenter.handleRequestGroup();//获取通知团组
            }
        }

        edtPrice.setFilters(new InputFilter[]{new MoneyInputFilter(Float.MAX_VALUE)});

        setupGroupList();

        edtHalfCount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updatePeopleCount();
            }
        });
    }

    private void setupGroupList() {
        rvGroup.setLayoutManager(new LinearLayoutManager(getDecorated()));
        groupAdapter = new UniversalRVAdapter<GetDynamicsLimitInfo.GroupsBean>(getActivity(),R.layout.item_dynamics_edit_select_group) {
            @Override
            public void onCreateViewHolder(UniversalRVVH holder, int viewType) {
                super.onCreateViewHolder(holder, viewType);

                // A tap puts or removes this row's group in groupMap according to the checkbox's
                // new state.
                holder.setOnClickListener(com.zenlenix.R.id.checkbox,v -> holder.getItem(groupAdapter,(bean)->{
                    if (((CheckBox) holder.getView(com.zenlenix.R.id.checkbox)).isChecked()) {
                        groupMap.put(bean.group_id, bean);
                    } else {
                        groupMap.remove(Integer.valueOf(bean.group_id));
                    }
                    DLog.e("wxc", "ids.size=" + groupMap.size());
                }));

                // Checking any group switches to notify-some; unchecking does not switch back.
                holder.setOnCheckedChangeListener(com.zenlenix.R.id.checkbox,(buttonView, isChecked) -> {
                    if (isChecked) showNotifySome();
                });
            }

            @Override
            public void onBindViewHolder(UniversalRVVH holder, GetDynamicsLimitInfo.GroupsBean bean, int position) {
                holder.setText(com.zenlenix.R.id.checkbox
                        , bean.group_name + "（" + bean.count + "）");
                // Checked state comes from groupMap, so clearing the map and refreshing unchecks
                // every row.
                holder.setCheck(com.zenlenix.R.id.checkbox, groupMap.containsKey(bean.group_id));
            }
        };
        rvGroup.setAdapter(groupAdapter);
    }

    /**
     * Only switches the mode and tags; chosen patients and groups are kept.
     */
    private void showNotifySome() {
        notifyType = 2;
        imgNotificationAllTag.setVisibility(View.INVISIBLE);
        imgNotificationSomeTag.setVisibility(View.VISIBLE);
    }


    /**
     * Total = half-hour count × slots; e.g. "08:00-11:30" gives 7 slots, so a half count of 3
     * shows 21. A blank half count gives 0.
     */
    private void updatePeopleCount() {
        int slotCount = getSlotCount();
        peopleCount.setText(String.valueOf(SafeValueUtils.toInt(edtHalfCount.getText()) * slotCount));
    }

    // 出诊时间段内半小时的个数
    private int getSlotCount() {
        // Reads the "start-end" text that bindClinic wrote. Integer division drops a partial slot,
        // so "09:15-10:00" gives 45/30 = 1. An end before the start is clamped to 0, and empty
        // text gives 0.
        String timeStr = SafeValueUtils.getString(tvClinicTime);
        if (CheckUtils.isAvailable(timeStr)) {
            String[] parts = timeStr.split("-");
            String[] start = parts[0].split(":");
            String[] end = parts[1].split(":");
            return Math.max(((SafeValueUtils.toInt(end[0]) - SafeValueUtils.toInt(start[0])) * 60
                    + (SafeValueUtils.toInt(end[1]) - SafeValueUtils.toInt(start[1]))) / 30, 0);
        }
        return 0;
    }

    @Override
    public String getConsultPrice() {
        return SafeValueUtils.getString(edtPrice);
    }

    @Override
    public String getPeopleCount() {
        // Returns the derived total from the display, not typed input.
        return SafeValueUtils.getString(peopleCount);
    }

    @Override
    public String getHalfPeopleCount() {
        return SafeValueUtils.getString(edtHalfCount);
    }

    @Override
    public int getNotifyType() {
        return notifyType;
    }

    @Override
    public ScheduleForm getScheduleForm() {
        // Returns the live form, so the model's edits in checkAndSubmit and beforeModify land on
        // shareClinic.scheduleForm.
        return shareClinic.scheduleForm;
    }

    @Override
    public HashMap<Integer, GetDynamicsLimitInfo.GroupsBean> getGroupMap() {
        return groupMap;
    }

    @Override
    public ArrayList<PatientBean> getPatientList() {
        return patientList;
    }
}
