/*
 * Forwards each presenter call directly to a ClinicGiveNumberModelImpl, which it builds from the
 * same decorator and view. It adds no state or logic of its own, so every behaviour lives in the
 * model.
 */
package com.kw13.app.decorators.doctor.clinic;

import com.kw13.app.model.bean.ShareClinicBean;
import com.kw13.lib.base.BaseDecorator;

import java.util.ArrayList;

public class ClinicGiveNumberPresenterImpl implements ClinicGiveNumberContract.Presenter{

    public ClinicGiveNumberModelImpl model;

    public ClinicGiveNumberPresenterImpl(BaseDecorator decorator, ClinicGiveNumberContract.View view) {
       model = new ClinicGiveNumberModelImpl(decorator,view);
    }

    @Override
    public ShareClinicBean handleBeforeModify(ShareClinicBean shareClinic, ShareClinicBean shareClinicBean) {
        return model.beforeModify(shareClinic,shareClinicBean);
    }

    @Override
    public boolean handleCompareHm(String compareFormat, String startTimeStr, ArrayList<String> dates) {
        return model.compareHm(compareFormat,startTimeStr,dates);
    }

    @Override
    public void handleCheckData() {
        model.checkAndSubmit();
    }

    @Override
    public void handleRequestDate(int clinic_id) {
        model.requestDate(clinic_id);
    }

    @Override
    public void handleRequestGroup() {
        model.getGroupInfo();
    }
}
