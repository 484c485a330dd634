/*
 * Holds the state of the dynamics (article) edit form and turns it into a CreateDynamicsBean for
 * the server, with the view supplying title and content text. Pictures arrive through
 * setPictureList, where they are split into local and remote lists. upload sends the local ones
 * and stores the returned URIs in uploadedImages, and then getDynamicsData merges those with the
 * remote ones. publish sends the built bean and reports the result back to the view. Notification
 * settings come from the setters or from setEditDynamics, and CheckArticleData validates them
 * before publishing. getLimitInfo and upload show or hide loading through the BaseDecorator.
 */
package com.kw13.app.decorators.notice;

import android.net.Uri;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.ArrayUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.DoctorHttp;
import com.kw13.app.KwUploadUtils;
import com.kw13.app.model.ArticleListBean;
import com.kw13.app.model.bean.CreateDynamicsBean;
import com.kw13.app.model.bean.PatientBean;
import com.kw13.app.model.response.GetDynamicsLimitInfo;
import com.kw13.lib.base.BaseDecorator;

import java.util.ArrayList;
import java.util.Arrays;

public class DynamicsEditModelImpl implements DynamicsEditContract.Model {

    public BaseDecorator decorator;
    /**
     * localPictures and netPictures always partition the latest pictureList: URIs whose text lacks
     * "http" are local and the rest are remote.
     */
    public ArrayList<Uri> localPictures = new ArrayList<>();
    public ArrayList<Uri> netPictures = new ArrayList<>();
    public ArrayList<PatientBean> notifyPatients;
    public ArrayList<Uri> pictureList = new ArrayList<>();
    public CreateDynamicsBean dynamicsData;
    public DynamicsEditContract.View view;
    public int notifyType;
    public String notifyGroupId;
    /**
     * The server URIs returned by the last successful upload, in the order the local pictures were
     * sent; getDynamicsData prefers these over pictureList once they are present.
     */
    public Uri[] uploadedImages;
    /**
     * A number, or comma-separated numbers, of patients in the chosen groups; CheckArticleData
     * adds them up. For example, "3,5" counts as 8.
     */
    public String groupPatientCount;
    /**
     * Starts true and is only changed in getDynamicsData; once false it stays false, because
     * canBack ANDs it into its own result.
     */
    public boolean canLeave = true;

    public DynamicsEditModelImpl(BaseDecorator decorator, DynamicsEditContract.View view) {
        this.view = view;
        this.decorator = decorator;
    }

    /**
     * Rejects a missing title, then a form with neither content nor pictures, and then, for
     * notifyType 2, a target with zero patients. The last check counts the group patients plus the
     * individually picked ones. For example, groupPatientCount "0" with no picked patients fails,
     * while "3,5" passes. Any part that is not a number makes parseInt throw.
     */
    @Override
    public boolean CheckArticleData() {
        if (!CheckUtils.isAvailable(view.getTitle())) {
            ToastUtils.show("请填写标题！");
            return false;
        }

        if (!CheckUtils.isAvailable(view.getContent()) && !CheckUtils.isAvailable(pictureList)) {
            ToastUtils.show("请填写内容！");
            return false;
        }
        int limitCount = 0;
        if(CheckUtils.isAvailable(groupPatientCount)) {
            if (groupPatientCount.contains(",")) {
                for (String ids : groupPatientCount.split(",")) {
                    limitCount += Integer.parseInt(ids);
                }
            } else {
                limitCount = Integer.parseInt(groupPatientCount);
            }
        }
        if (notifyType == 2 && limitCount + getNotifyPatientsSize() == 0) {
            ToastUtils.show("请选择需要通知的患者");
            return false;
        }
        return true;
    }

    /**
     * For an edited article, leaving is allowed only if the title, content and picture list still
     * equal the stored bean and canLeave is still true. For a new article, leaving is allowed only
     * while all three are empty.
     */
    @Override
    public boolean canBack() {
        if (this.dynamicsData != null) {
            return (view.getTitle().equals(SafeValueUtils.getString(dynamicsData.title))) && view.getContent().equals(SafeValueUtils.getString(dynamicsData.content)) && SafeValueUtils.getList(pictureList).equals(SafeValueUtils.getList(dynamicsData.imageUris)) && canLeave;
        } else {
            return !(CheckUtils.isAvailable(view.getTitle()) || CheckUtils.isAvailable(view.getContent()) || CheckUtils.isAvailable(pictureList));
        }
    }


    @Override
    public CreateDynamicsBean getDynamicsData() {
        // canBack is evaluated before the bean is overwritten below; after the overwrite, the
        // stored title and content would always match the view, so canLeave keeps the earlier
        // answer for later back checks.
        canLeave = canBack();
        if (dynamicsData == null) {
            dynamicsData = new CreateDynamicsBean();
        }
        dynamicsData.title = view.getTitle();
        dynamicsData.content = view.getContent();
        // After an upload, the image list is the uploaded URIs followed by the remote ones, so
        // local pictures come first. For example, [local a, http b, local c] becomes [a', c', b].
        // Before any upload, the mixed pictureList is sent and the local URIs are also attached.
        if (CheckUtils.isAvailable(uploadedImages)) {
            if (CheckUtils.isAvailable(netPictures)) {
                Uri[] images = new Uri[netPictures.size()];
                netPictures.toArray(images);
                dynamicsData.imageUris = ArrayUtils.concat(uploadedImages, images);
            } else {
                dynamicsData.imageUris = uploadedImages;
            }
        } else {
            if (dynamicsData != null) {
                dynamicsData.imageUris = new Uri[pictureList.size()];
                dynamicsData.imageUris = pictureList.toArray(dynamicsData.imageUris);
                dynamicsData.localImages = localPictures;
            }
        }
        // An article_id of 0 marks a new article, and any other value marks an edit.
        dynamicsData.is_edit = dynamicsData.article_id == 0 ? 0 : 1;
        dynamicsData.notify_type = notifyType;
        dynamicsData.notify_groups = notifyGroupId;
        dynamicsData.currentGroupCount = groupPatientCount;
        // Picked patient ids are joined with commas and the trailing comma is cut off, so ids 12
        // and 15 give "12,15". When nothing is picked, the earlier notify_patients value is kept,
        // unless setNotifyPatients has cleared it.
        String patients_ids = "";
        if (CheckUtils.isAvailable(notifyPatients)) {
            for (PatientBean patientBean : notifyPatients) {
                patients_ids += patientBean.id + ",";
            }
        }
        if (CheckUtils.isAvailable(patients_ids)) {
            dynamicsData.notify_patients = patients_ids.substring(0, patients_ids.length() - 1);
        }
        // images carries the string form of each URI in imageUris, in the same order.
        ArrayList<String> imagesKey = new ArrayList<>();
        for (Uri item :
                dynamicsData.imageUris) {
            imagesKey.add(item.toString());
        }
        dynamicsData.images = imagesKey;
        return dynamicsData;
    }

    @Override
    public void getLimitInfo() {
        decorator.showLoading();
        DoctorHttp.api().getDynamicLimit()
                .compose(decorator.netTransformer())
                .subscribe(new SimpleNetAction<GetDynamicsLimitInfo>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        decorator.hideLoading();
                    }

                    @Override
                    public void onSuccess(GetDynamicsLimitInfo info) {
                        decorator.hideLoading();
                        view.getLimitSuccess(info);
                    }
                });
    }

    @Override
    public ArrayList<PatientBean> getNotifyPatients() {
        return notifyPatients;
    }

    /**
     * The picked list takes priority. When it is empty, the ids stored on an edited bean are
     * counted instead; for example, "12,15" gives 2.
     */
    public int getNotifyPatientsSize() {
        if (CheckUtils.isAvailable(notifyPatients)) {
            return getNotifyPatients().size();
        } else if(dynamicsData != null && CheckUtils.isAvailable(dynamicsData.notify_patients)){
            return stringToList(dynamicsData.notify_patients).size();
        }else{
            return 0;
        }
    }

    /**
     * Returns only the local pictures, which is the set that needs uploading, not the full
     * pictureList.
     */
    @Override
    public ArrayList<Uri> getPictureList() {
        return this.localPictures;
    }

    @Override
    public boolean hasPics() {
        return CheckUtils.isAvailable(this.localPictures);
    }

    /**
     * getDynamicsData also updates canLeave, so publishing affects the next canBack result.
     */
    @Override
    public void publish() {
        DoctorHttp.api().createArticle(getDynamicsData())
                .compose(decorator.netTransformer())
                .subscribe(new SimpleNetAction<ArticleListBean>() {
                    @Override
                    public void onError(Throwable e) {
                        view.publishError();
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(ArticleListBean data) {
                        view.publishSuccess(data);
                    }
                });
    }

    /**
     * Loads an existing article into the form. The pictures go through setPictureList so that the
     * local and remote lists stay in step, and the notification fields are copied from the bean.
     */
    @Override
    public void setEditDynamics(CreateDynamicsBean dynamicsData) {
        this.dynamicsData = dynamicsData;
        if (dynamicsData != null) {
            if (CheckUtils.isAvailable(dynamicsData.imageUris)) {
                setPictureList(new ArrayList<>(Arrays.asList(dynamicsData.imageUris)));
            }
            setGroupPatientCount(dynamicsData.currentGroupCount);
            setNotifyPatientGroupId(dynamicsData.notify_groups);
            setNotifyType(dynamicsData.notify_type);
        }
    }

    @Override
    public void setGroupPatientCount(String groupPatientCount) {
        this.groupPatientCount = groupPatientCount;
    }

    @Override
    public void setNotifyPatientGroupId(String notifyGroupId) {
        // Empty or unavailable ids are stored as null, so notify_groups is sent as null rather
        // than an empty value.
        if (CheckUtils.isAvailable(notifyGroupId)) {
            this.notifyGroupId = notifyGroupId;
        } else {
            this.notifyGroupId = null;
        }
    }

    @Override
    public void setNotifyPatients(ArrayList<PatientBean> notifyPatients) {
        this.notifyPatients = notifyPatients;
        // An empty selection also clears the ids saved on the bean; otherwise getDynamicsData and
        // getNotifyPatientsSize would keep using the old patients.
        if (!CheckUtils.isAvailable(notifyPatients)) {
            if (dynamicsData != null) {
                dynamicsData.notify_patients = "";
            }
        }
    }

    @Override
    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    /**
     * Both lists are cleared first, so repeated calls never accumulate entries. The method keeps a
     * reference to the caller's list instead of a copy.
     */
    @Override
    public void setPictureList(ArrayList<Uri> pictureList) {
        this.localPictures.clear();
        this.netPictures.clear();
        this.pictureList = pictureList;
        for (Uri picture : pictureList) {
            if (!picture.toString().contains("http")) {
                this.localPictures.add(picture);
            } else {
                this.netPictures.add(picture);
            }
        }
    }

    /**
     * Splits comma-separated ids into integers, for example "12,15" gives [12, 15] and "7" gives
     * [7]. Empty input gives an empty list, and a non-numeric part makes parseInt throw.
     */
    @Override
    public ArrayList<Integer> stringToList(String intsString) {
        ArrayList<Integer> ints = new ArrayList<>();
        if (CheckUtils.isAvailable(intsString)) {
            if (intsString.contains(",")) {
                String[] ids = intsString.split(",");
                for (String id : ids) {
                    ints.add(Integer.parseInt(id));
                }
            } else {
                ints.add(Integer.parseInt(intsString));
            }
        }
        return ints;
    }

    @Override
    public void upload(ArrayList<Uri> pictures) {
        // On success the returned URIs are saved before the view is told, so a getDynamicsData
        // called from uploadSuccess already sees them. On failure, loading is hidden here, while
        // on success hiding is left to the view.
        KwUploadUtils.uploadImagesOneByOne(this.decorator.getActivity(),
                this.decorator.netTransformer(),
                "Article",
                pictures,
                null,
                new KwUploadUtils.OnUploadListener() {
                    @Override
                    public void onFail() {
                        decorator.hideLoading();
                        ToastUtils.show("图片上传失败！");
                    }

                    @Override
                    public void onSuccess(Uri[] uris) {
                        uploadedImages = uris;
                        view.uploadSuccess();
                    }
                });
    }
}
