/*
 * Declares the view, model and presenter roles for the clinic details screen. Each presenter
 * handle method mirrors one model method with the same parameters. The view receives the loaded
 * ShareClinicBean and exposes its date list.
 */
package com.kw13.app.decorators.doctor.clinic;

import com.kw13.app.model.bean.ShareClinicBean;

import java.util.ArrayList;

public interface ClinicContract {
    interface View {
        void requestSuccess(ShareClinicBean dateList);

        ArrayList<String> getDateList();
    }

    interface Model {
        void requestClinicData(int id);

        String processTime(String countTime);

        boolean compareHm(String nowTime, String endTime);

    }

    interface Presenter {
        void handleRequestClinicData(int id);

        String handleTime(String countTime);

        boolean handleCompareHm(String nowTime, String endTime);

    }
}
