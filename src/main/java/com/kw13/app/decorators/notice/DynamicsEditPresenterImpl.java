/*
 * Passes each action of the dynamics edit screen straight to a DynamicsEditModelImpl it creates
 * itself, and adds no logic of its own. The model receives the same view, so results such as
 * upload success, publish outcome and limit info go from the model to the view directly rather
 * than through this class.
 */
package com.kw13.app.decorators.notice;

import android.net.Uri;

import com.kw13.app.model.bean.CreateDynamicsBean;
import com.kw13.app.model.bean.PatientBean;
import com.kw13.lib.base.BaseDecorator;

import java.util.ArrayList;

public class DynamicsEditPresenterImpl implements DynamicsEditContract.Presenter {

    public DynamicsEditContract.Model model;
    public DynamicsEditContract.View view;

    /**
     * Model and presenter share one view instance; the decorator gives the model network
     * transforms, loading display and the activity used for uploads.
     */
    public DynamicsEditPresenterImpl(DynamicsEditContract.View view, BaseDecorator decorator) {
        this.view = view;
        this.model = new DynamicsEditModelImpl(decorator, view);
    }

    @Override
    public boolean canBack() {
        return model.canBack();
    }

    @Override
    public boolean handleCheckArticleData() {
        return model.CheckArticleData();
    }

    @Override
    public boolean handleCheckLocalPic() {
        return model.hasPics();
    }

    /**
     * Building the bean also records canLeave in the model, so calling this changes what canBack
     * returns later.
     */
    @Override
    public CreateDynamicsBean handleDynamicsData() {
        return model.getDynamicsData();
    }

    @Override
    public void handleEditDynamics(CreateDynamicsBean dynamicsData) {
        model.setEditDynamics(dynamicsData);
    }

    @Override
    public void handleGroupPatientCount(String groupPatientCount) {
        model.setGroupPatientCount(groupPatientCount);
    }

    @Override
    public void handleLimitInfo() {
        model.getLimitInfo();
    }

    @Override
    public void handleGroupId(String notifyGroupId) {
        model.setNotifyPatientGroupId(notifyGroupId);
    }

    @Override
    public void handleNotifyType(int notifyType) {
        model.setNotifyType(notifyType);
    }

    @Override
    public void handlePictureSelected(ArrayList<Uri> result) {
        model.setPictureList(result);
    }

    /**
     * Only the local pictures are uploaded, because getPictureList returns that subset; remote
     * ones are merged in later by getDynamicsData.
     */
    @Override
    public void handlePictureUpload() {
        model.upload(model.getPictureList());
    }

    @Override
    public void handlePublish() {
        model.publish();
    }

    @Override
    public void handleSelectedPatients(ArrayList<PatientBean> patients) {
        model.setNotifyPatients(patients);
    }

    @Override
    public ArrayList<Integer> handleStringToList(String intsString) {
        return model.stringToList(intsString);
    }

}
