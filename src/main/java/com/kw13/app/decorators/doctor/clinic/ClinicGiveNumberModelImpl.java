/*
 * Backs the clinic "give number" screen through its view. It validates the consult price, the
 * people counts and the notify targets. It then builds a ScheduleForm and sends it with
 * addSchedule when form.id is 0, and with updateSchedule otherwise. It fetches clinic info and
 * notify groups, showing a loading indicator around each request. It merges a fetched clinic into
 * the current one before a modify. Every input is read from, and every result handed back to, the
 * view; the decorator supplies loading, the network transformer and the fragment manager for
 * alerts.
 */
package com.kw13.app.decorators.doctor.clinic;

import androidx.fragment.app.FragmentManager;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.DateUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.DoctorHttp;
import com.kw13.app.model.bean.PatientBean;
import com.kw13.app.model.bean.ShareClinicBean;
import com.kw13.app.model.body.ScheduleForm;
import com.kw13.app.model.response.AddScheduleResult;
import com.kw13.app.model.response.GetDynamicsLimitInfo;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.view.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ClinicGiveNumberModelImpl implements ClinicGiveNumberContract.Model {

    /**
     * Supplies every input that checkAndSubmit and beforeModify read, and receives each network
     * result through requestSuccess, requestDateSuccess, submitSuccess and submitError.
     */
    public ClinicGiveNumberContract.View view;
    /**
     * Provides showLoading/hideLoading, the net transformer applied to each request, and the
     * activity whose fragment manager shows validation alerts.
     */
    public BaseDecorator decorator;

    public ClinicGiveNumberModelImpl(BaseDecorator decorator, ClinicGiveNumberContract.View view) {
        this.decorator = decorator;
        this.view = view;
    }

    /**
     * 比较两个 "HH:mm" 时间
     * @param compareFormat "HH:mm"
     * @param startTimeStr "HH:mm"
     * @param dates 可选日期列表
     */
    @Override
    public boolean compareHm(String compareFormat, String startTimeStr, ArrayList<String> dates) {
        // Only hours and minutes are compared, and only when today's date is in dates; otherwise
        // the result is false. When the hours differ, the hour alone decides. Minutes are checked
        // only when the hours are equal. For example, "19:05" against "18:30" and "18:40" against
        // "18:30" give true only if today's date is in dates; equal times give false.
        int compareHour = Integer.parseInt(compareFormat.split(":")[0]);
        // Integer.parseInt throws NumberFormatException if either hour part is not a number,
        // before the date check runs.
        int startTimeHour = Integer.parseInt(startTimeStr.split(":")[0]);

        // 日期列表包含今天时,小时大于,或小时相同且当前时间分大于该时间分,才取消
        return dates.contains(DateUtils.getStringByFormat(new Date(), DateUtils.dateFormatYMD))
                && ((compareHour > startTimeHour) ||
                (compareHour == startTimeHour
                        && Integer.parseInt(compareFormat.split(":")[1]) > Integer.parseInt(startTimeStr.split(":")[1])));
    }

    @Override
    public ShareClinicBean beforeModify(ShareClinicBean shareClinic, ShareClinicBean shareClinicBean) {
        // Mutates and returns the same shareClinic; dataList and clinic become the fetched bean's
        // references, so later edits to shareClinic.dataList also change shareClinicBean.dataList.
        shareClinic.isModify = true;
        shareClinic.dataList = shareClinicBean.dataList;
        shareClinic.clinic = shareClinicBean.clinic;
        // Non-empty view values override the stored form; an empty field keeps the stored price or
        // count. Counts go through Integer.parseInt, so a non-numeric count throws.
        shareClinic.scheduleForm.price = CheckUtils.isAvailable(view.getConsultPrice()) ?
                view.getConsultPrice() : shareClinic.scheduleForm.price;
        shareClinic.scheduleForm.peopleCount = CheckUtils.isAvailable(view.getPeopleCount()) ?
                Integer.parseInt(view.getPeopleCount()) : shareClinic.scheduleForm.peopleCount;
        shareClinic.scheduleForm.halfhour_people_count = CheckUtils.isAvailable(view.getHalfPeopleCount()) ?
                Integer.parseInt(view.getHalfPeopleCount()) : shareClinic.scheduleForm.halfhour_people_count;
        return shareClinic;
    }

    @Override
    public void getGroupInfo() {
        // Loading is hidden on both the success and the error path, so the indicator never
        // outlives the request.
        decorator.showLoading();
        DoctorHttp.api().getDynamicLimit()
                .compose(decorator.netTransformer())
                .subscribe(new SimpleNetAction<GetDynamicsLimitInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        decorator.hideLoading();
                    }

                    @Override
                    public void onSuccess(GetDynamicsLimitInfo data) {
                        decorator.hideLoading();
                        view.requestSuccess(data);
                    }
                });
    }

    @Override
    public void requestDate(int clinic_id) {
        decorator.showLoading();
        // On success the fetched clinic goes to view.requestDateSuccess, which merges it and opens
        // the clinic page.
        DoctorHttp.api().getShareClinicInfo(clinic_id)
                .compose(decorator.netTransformer())
                .subscribe(new SimpleNetAction<ShareClinicBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        decorator.hideLoading();
                    }

                    @Override
                    public void onSuccess(ShareClinicBean data) {
                        decorator.hideLoading();
                        view.requestDateSuccess(data);
                    }
                });
    }

    @Override
    public void checkAndSubmit() {
        int notify_type = view.getNotifyType();
        String peopleCount = view.getPeopleCount();
        String halfPeopleCount = view.getHalfPeopleCount();
        String price = view.getConsultPrice();
        ArrayList<PatientBean> patients = view.getPatientList();
        HashMap<Integer, GetDynamicsLimitInfo.GroupsBean> groupMap = view.getGroupMap();

        // The checks run in order and stop at the first failure, which shows its own alert: price
        // first, then counts, then notify targets. Nothing is submitted unless all three pass.
        if (!(checkConsultPrice(price) && checkPeopleCount(halfPeopleCount, peopleCount)
                && checkNotifyTargets(notify_type, patients, groupMap)))
            return;

        // This is the view's own form object, so every field set below also changes the view's
        // shareClinic.scheduleForm.
        ScheduleForm form = view.getScheduleForm();
        form.notify_type = notify_type;

        // Group ids are joined with commas and the trailing comma is cut off, so keys 3 and 7 give
        // "3,7" or "7,3", following HashMap iteration order. An empty map leaves notify_groups as
        // it was.
        if (CheckUtils.isAvailable(groupMap)) {
            form.notify_groups = "";
            for (Map.Entry<Integer, GetDynamicsLimitInfo.GroupsBean> entry : groupMap.entrySet())
                form.notify_groups = form.notify_groups + entry.getKey() + ",";
            String str = form.notify_groups;
            form.notify_groups = str.substring(0, str.length() - 1);
        }

        // Patient ids are joined the same way, e.g. ids 12 and 40 give "12,40".
        if (CheckUtils.isAvailable(patients)) {
            form.notify_patients = "";
            for (PatientBean patientBean : patients)
                form.notify_patients = form.notify_patients + patientBean.id + ",";
            String str = form.notify_patients;
            form.notify_patients = str.substring(0, str.length() - 1);
        }

        // SafeValueUtils.toInt is used here rather than parseInt; the counts already passed
        // checkPeopleCount.
        form.peopleCount = SafeValueUtils.toInt(peopleCount);
        form.halfhour_people_count = SafeValueUtils.toInt(halfPeopleCount);
        form.price = price;
        form.type = "Offline";
        decorator.showLoading();

        (form.id == 0 ? DoctorHttp.api().addSchedule(form) : DoctorHttp.api().updateSchedule(form.id, form))
                .compose(decorator.netTransformer())
                .subscribe(new SimpleNetAction<AddScheduleResult>() {
                    @Override
                    public void onSuccess(AddScheduleResult addScheduleResult) {
                        decorator.hideLoading();
                        view.submitSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view is told of the error before the base handler runs, so
                        // submitError can set its refresh flag from the message.
                        decorator.hideLoading();
                        view.submitError(e);
                        super.onError(e);
                    }
                });

    }

    /**
     * Returns false with an alert when the price is empty, zero or below 1. Zero is tested first
     * so it gets its own message: "0" hits the zero alert, "0.5" the below-1 alert, "1" passes.
     * Double.parseDouble throws on text that is not a number.
     */
    private boolean checkConsultPrice(String consultPrice) {
        if (!CheckUtils.isAvailable(consultPrice)) {
            DialogFactory.alert(decorator.getActivity().getSupportFragmentManager(), "您还没有填写咨询费");
            return false;
        }

        if (Double.parseDouble(consultPrice) == 0) {
            DialogFactory.alert(decorator.getActivity().getSupportFragmentManager(), "咨询费不能为0");
            return false;
        }

        if (Double.parseDouble(consultPrice) < 1) {
            DialogFactory.alert(decorator.getActivity().getSupportFragmentManager(), "咨询费不能少于1元");
            return false;
        }
        return true;
    }

    /**
     * Requires a non-empty total, at least 1 per half hour, and a total not below the half-hour
     * count. For example, half 3 and total 6 pass, half 3 and total 2 fail, and equal values pass.
     */
    private boolean checkPeopleCount(String halfPeopleCount,String peopleCount) {
        FragmentManager supportFragmentManager =
                decorator.getActivity().getSupportFragmentManager();
        if (!CheckUtils.isAvailable(peopleCount)) {
            DialogFactory.alert(supportFragmentManager,"您还没有填写放号人数");
            return false;
        }

        if (SafeValueUtils.toInt(halfPeopleCount) < 1) {
            DialogFactory.alert(supportFragmentManager,"半小时人数最少为1");
            return false;
        }

        if (SafeValueUtils.toInt(peopleCount) < SafeValueUtils.toInt(halfPeopleCount)) {
            DialogFactory.alert(supportFragmentManager,"总人数必须大于半小时人数");
            return false;
        }
        return true;
    }

    private boolean checkNotifyTargets(int notify_type,
                                       ArrayList<PatientBean> targetPatients,
                                       HashMap<Integer, GetDynamicsLimitInfo.GroupsBean> groupMap) {

        // Only notify type 2 (notify some) is validated; every other type passes. Any selected
        // patient is enough. Otherwise at least one group must be chosen, and their member counts
        // must sum above 0; for example, two groups with counts 0 and 0 fail.
        if (notify_type == 2) {
            if (CheckUtils.isAvailable(targetPatients))
                return true;
            else {
                if (!CheckUtils.isAvailable(groupMap)) {
                    DialogFactory.alert(decorator.getActivity().getSupportFragmentManager(), "请选择需要通知的患者");
                    return false;
                }

                int count = 0;
                for (Map.Entry<Integer, GetDynamicsLimitInfo.GroupsBean> entry : groupMap.entrySet()) {
                    count += entry.getValue().count;
                }

                if (count == 0) {
                    DialogFactory.alert(decorator.getActivity().getSupportFragmentManager(), "请选择需要通知的患者");
                    return false;
                }
            }
        }

        return true;
    }
}
