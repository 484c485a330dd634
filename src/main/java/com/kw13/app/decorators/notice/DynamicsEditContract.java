/*
 * Declares the three parts of the moment-editing flow: a View that supplies text and receives
 * results, a Model that holds notify, picture and moment state, and a Presenter that the View
 * calls. Most Model setters match a Presenter handle method, for example setNotifyType and
 * handleNotifyType, or setEditDynamics and handleEditDynamics.
 */
package com.kw13.app.decorators.notice;

import android.net.Uri;

import com.kw13.app.model.ArticleListBean;
import com.kw13.app.model.bean.CreateDynamicsBean;
import com.kw13.app.model.bean.PatientBean;
import com.kw13.app.model.response.GetDynamicsLimitInfo;

import java.util.ArrayList;

public interface DynamicsEditContract {
    /**
     * DynamicsDetailDecorator implements this interface. It answers uploadSuccess by publishing
     * and leaves getLimitSuccess empty.
     */
    interface View {
        void getLimitSuccess(GetDynamicsLimitInfo limitInfo);

        void uploadSuccess();

        void publishError();

        void publishSuccess(ArticleListBean patient);

        String getContent();

        String getTitle();
    }

    /**
     * Holds the state behind the Presenter: notify targets, the picture list and the moment being
     * edited.
     */
    interface Model {
        void getLimitInfo();

        void setNotifyPatients(ArrayList<PatientBean> patients);

        void setNotifyPatientGroupId(String groupId);

        void setGroupPatientCount(String count);

        void setNotifyType(int type);

        boolean CheckArticleData();

        void publish();

        void upload(ArrayList<Uri> selected);

        void setPictureList(ArrayList<Uri> pictures);

        ArrayList<PatientBean> getNotifyPatients();

        ArrayList<Uri> getPictureList();

        CreateDynamicsBean getDynamicsData();

        void setEditDynamics(CreateDynamicsBean dynamicsBean);

        boolean canBack();

        boolean hasPics();

        ArrayList<Integer> stringToList(String delete);
    }

    /**
     * DynamicsDetailDecorator calls handleEditDynamics first, then handleCheckArticleData, and
     * then handlePictureUpload or handlePublish.
     */
    interface Presenter {
        ArrayList<Integer> handleStringToList(String s);

        void handleLimitInfo();

        boolean handleCheckArticleData();

        void handleNotifyType(int type);

        void handleGroupId(String id);

        void handleGroupPatientCount(String count);

        void handlePublish();

        void handlePictureUpload();

        void handleSelectedPatients(ArrayList<PatientBean> dynamicsNotifyPatients);

        void handlePictureSelected(ArrayList<Uri> selected);

        CreateDynamicsBean handleDynamicsData();

        boolean canBack();

        boolean handleCheckLocalPic();

        void handleEditDynamics(CreateDynamicsBean data);
    }
}
