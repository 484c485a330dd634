/*
 * Presenter for the clinic screen. It builds a ClinicModelImpl from the decorator and view, then
 * forwards each request to it unchanged, keeping no other state.
 */
package com.kw13.app.decorators.doctor.clinic;

import com.kw13.app.model.ClinicModelImpl;
import com.kw13.lib.base.BaseDecorator;

public class ClinicPresenterImpl implements ClinicContract.Presenter {

    public ClinicContract.Model model;

    public ClinicPresenterImpl(BaseDecorator baseDecorator, ClinicContract.View view) {
        // Only the model receives the view; the presenter keeps no reference to it.
        model = new ClinicModelImpl(baseDecorator, view);
    }

    @Override
    public void handleRequestClinicData(int id) {
        model.requestClinicData(id);
    }

    @Override
    public String handleTime(String time) {
        // The model's result is returned without change.
        return model.processTime(time);
    }

    @Override
    public boolean handleCompareHm(String now, String firstTime) {
        return model.compareHm(now, firstTime);
    }
}
