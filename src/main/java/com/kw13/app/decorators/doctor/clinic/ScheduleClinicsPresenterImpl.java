/*
 * Forwards each Presenter call unchanged to a ClinicsScheduleModelImpl built from the same
 * decorator and view, adding no logic of its own. The model's requirements therefore apply here
 * too: a response with at least one room and slot for the vertical getters, and a share bean set
 * before handleSelectedData.
 */
package com.kw13.app.decorators.doctor.clinic;

import com.kw13.app.model.bean.ShareClinicBean;
import com.kw13.app.model.body.ScheduleForm;
import com.kw13.app.model.response.GetClinicRoom;
import com.kw13.lib.base.BaseDecorator;

import java.util.ArrayList;
import java.util.HashMap;

public class ScheduleClinicsPresenterImpl implements ClinicsScheduleContract.Presenter {

    /**
     * Created once in the constructor. It is the only holder of the decorator and view for this
     * presenter.
     */
    public ClinicsScheduleModelImpl model;

    public ScheduleClinicsPresenterImpl(BaseDecorator decorator, ClinicsScheduleContract.View view) {
        this.model = new ClinicsScheduleModelImpl(decorator, view);
    }

    @Override
    public void handleRequestClinicRoomData(int clinic_id, String date) {
        this.model.requestClinicRoom(clinic_id, date);
    }

    @Override
    public ArrayList<String> handleRoomBeUSedName(GetClinicRoom call) {
        return this.model.getBeUsedDataName(call);
    }

    @Override
    public ArrayList<String> handleRoomBeUsedData(GetClinicRoom call) {
        return this.model.getBeUsedData(call);
    }

    @Override
    public ArrayList<String> handleRoomHorizontalData(GetClinicRoom call) {
        return this.model.getRoomHorizontalData(call);
    }

    @Override
    public String handleRoomVerticalBottom(GetClinicRoom call) {
        return this.model.getBottomData(call);
    }

    @Override
    public ArrayList<String> handleRoomVerticalData(GetClinicRoom call) {
        return this.model.getRoomVerticalData(call);
    }

    @Override
    public ScheduleForm handleSelectedData(GetClinicRoom call, HashMap<Integer, Integer> selectedMap) {
        return this.model.getSelectedData(call, selectedMap);
    }

    @Override
    public void handleShareClinicBean(ShareClinicBean shareBean) {
        // Must be called before handleSelectedData, which reads this bean's schedule form.
        this.model.setShareBean(shareBean);
    }
}
