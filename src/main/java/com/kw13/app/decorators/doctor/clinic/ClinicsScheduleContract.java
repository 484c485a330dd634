/*
 * Contract for a clinic room schedule screen. It groups the View, Model and Presenter interfaces,
 * and each Presenter method matches a Model method of the same purpose, with
 * handleRoomVerticalBottom corresponding to getBottomData.
 */
package com.kw13.app.decorators.doctor.clinic;

import com.kw13.app.model.bean.ShareClinicBean;
import com.kw13.app.model.body.ScheduleForm;
import com.kw13.app.model.response.GetClinicRoom;

import java.util.ArrayList;
import java.util.HashMap;

public interface ClinicsScheduleContract {

    interface View {
        /**
         * Receives a GetClinicRoom, the same type that the Model's accessors below take.
         */
        void requestSuccess(GetClinicRoom getClinicRoom);

        String getCurrentDate();    //获取当前时间

        int getCurrentDatePosition(); //获取当前时间节点在当天所以时间的位置

    }


    interface Model {
        /**
         * This returns nothing; callers receive no data from the call itself.
         */
        void requestClinicRoom(int clinicId, String date);

        void setShareBean(ShareClinicBean bean);

        /**
         * Builds a ScheduleForm from the room data and a map of Integer keys to Integer selected
         * counts.
         */
        ScheduleForm getSelectedData(GetClinicRoom getClinicRoom, HashMap<Integer, Integer> selectedPeopleNum);

        ArrayList<String> getRoomHorizontalData(GetClinicRoom getClinicRoom);

        ArrayList<String> getRoomVerticalData(GetClinicRoom getClinicRoom);

        ArrayList<String> getBeUsedData(GetClinicRoom getClinicRoom);

        ArrayList<String> getBeUsedDataName(GetClinicRoom getClinicRoom);

        String getBottomData(GetClinicRoom getClinicRoom);
    }

    interface Presenter {
        /**
         * This forwards to Model.setShareBean.
         */
        void handleShareClinicBean(ShareClinicBean shareClinicBean);

        void handleRequestClinicRoomData(int clinicId, String date);

        /**
         * This mirrors Model.getSelectedData.
         */
        ScheduleForm handleSelectedData(GetClinicRoom getClinicRoom, HashMap<Integer, Integer> selectedPeopleNum);

        ArrayList<String> handleRoomHorizontalData(GetClinicRoom getClinicRoom);

        ArrayList<String> handleRoomVerticalData(GetClinicRoom getClinicRoom);

        String handleRoomVerticalBottom(GetClinicRoom getClinicRoom);

        ArrayList<String> handleRoomBeUsedData(GetClinicRoom getClinicRoom);

        /**
         * This mirrors Model.getBeUsedDataName.
         */
        ArrayList<String> handleRoomBeUSedName(GetClinicRoom getClinicRoom);

    }

}
