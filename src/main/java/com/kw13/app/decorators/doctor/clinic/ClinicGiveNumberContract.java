/*
 * Declares the view, model and presenter roles for a clinic number-giving screen. Each presenter
 * method pairs with one model method that takes the same parameters.
 */
package com.kw13.app.decorators.doctor.clinic;

import com.kw13.app.model.bean.PatientBean;
import com.kw13.app.model.bean.ShareClinicBean;
import com.kw13.app.model.body.ScheduleForm;
import com.kw13.app.model.response.GetDynamicsLimitInfo;

import java.util.ArrayList;
import java.util.HashMap;

public interface ClinicGiveNumberContract {
    /**
     * Besides result callbacks for the date, group and submit calls, the view exposes getters for
     * the consult price and schedule form. It also exposes two people counts as strings, a patient
     * list, a notify type and a group map keyed by Integer.
     */
    interface View {
        void requestDateSuccess(ShareClinicBean dateList);

        void requestSuccess(GetDynamicsLimitInfo data);

        void submitSuccess();

        void submitError(Throwable e);

        String getConsultPrice();

        ScheduleForm getScheduleForm();

        String getHalfPeopleCount();

        String getPeopleCount();

        ArrayList<PatientBean> getPatientList();

        int getNotifyType();

        HashMap<Integer, GetDynamicsLimitInfo.GroupsBean> getGroupMap();
    }

    interface Model {

        void requestDate(int id);

        /**
         * Unlike ClinicContract's version, this comparison also takes the date list.
         */
        boolean compareHm(String nowTime, String endTime, ArrayList<String> dateList);

        void getGroupInfo();

        ShareClinicBean beforeModify(ShareClinicBean dateList, ShareClinicBean shareClinicBean);

        void checkAndSubmit();
    }

    interface Presenter {

        void handleRequestDate(int id);

        boolean handleCompareHm(String nowTime, String endTime, ArrayList<String> dateList);

        void handleRequestGroup();

        ShareClinicBean handleBeforeModify(ShareClinicBean dateList, ShareClinicBean clinicBean);

        void handleCheckData();
    }
}
