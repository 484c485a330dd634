/*
 * Shows a prescription in its waiting-for-confirmation state. update checks whether the
 * prescription, or its merged children when it has any, carries herbs, medicines or cpms. For each
 * kind found it creates a sub-delegate that inflates its own stub in the same page view and fills
 * it. It then shows any uploaded images and sets the logistics button. updateSub must run before
 * update to affect the button's visibility.
 */
package com.kw13.app.decorators.order;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.R;
import com.kw13.app.decorators.web.SimpleWebViewDecorator;
import com.kw13.app.model.bean.PrescriptionBean;
import com.kw13.app.model.response.WatchPrescriptionDetail;
import com.kw13.app.util.TransformUtils;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.widget.photogrid.PhotoGridLayout;

import java.util.ArrayList;
import java.util.List;

public class InternetHospitalWaitingSureDelegate extends InternetHospitalViewHoldDelegate<WatchPrescriptionDetail> {

    @BindView(R.id.btn_check_logistics)
    public Button checkLogistics;

    @BindView(R.id.pic_upload_viewstub)
    public ViewStub picUploadViewStub;

    /**
     * Read only in update, where it gates the logistics button.
     */
    public boolean subFlag = false;
    /**
     * Set at the end of update and read when the logistics button is clicked. It is null before
     * update.
     */
    public String expressUrl;

    public WaitingSureSlicesDelegate slicesDelegate;
    public WaitingSureRegimenDelegate regimenDelegate;
    public WaitingSureMedicineDelegate medicineDelegate;

    /**
     * With no merged children, only the prescription's own cpms are checked. Otherwise only the
     * children are checked, and the parent's own list is ignored. hasHerbs and hasMedicines follow
     * the same rule.
     */
    private boolean hasCpms(PrescriptionBean prescription) {
        List<PrescriptionBean> mergeChilds = prescription.merge_childs;
        if (null == mergeChilds || mergeChilds.isEmpty())
            return CheckUtils.isAvailable(prescription.cpms);
        for (PrescriptionBean bean : prescription.merge_childs) {
            if (CheckUtils.isAvailable(bean.cpms))
                return true;
        }
        return false;
    }

    private boolean hasHerbs(PrescriptionBean prescription) {
        List<PrescriptionBean> mergeChilds = prescription.merge_childs;
        if (null == mergeChilds || mergeChilds.isEmpty())
            return CheckUtils.isAvailable(prescription.herbs);
        for (PrescriptionBean bean : prescription.merge_childs) {
            if (CheckUtils.isAvailable(bean.herbs))
                return true;
        }
        return false;
    }

    private boolean hasMedicines(PrescriptionBean prescription) {
        List<PrescriptionBean> mergeChilds = prescription.merge_childs;
        if (null == mergeChilds || mergeChilds.isEmpty())
            return CheckUtils.isAvailable(prescription.medicines);
        for (PrescriptionBean bean : prescription.merge_childs) {
            if (CheckUtils.isAvailable(bean.medicines))
                return true;
        }
        return false;
    }

    @OnClick(R.id.btn_check_logistics)
    public void logisticsOnClick() {
        SimpleWebViewDecorator.Companion.openLogistics(mContext, expressUrl);
    }

    @Override
    public void onViewCreated(Context mContext, View view, BaseDecorator decorator) {
        super.onViewCreated(mContext, view, decorator);
        // Runs after the base class has inflated the stub and bound the fields.
        this.unSure = false;
    }

    public void updateSub(boolean subFlag) {
        this.subFlag = subFlag;
    }

    @Override
    public void update(WatchPrescriptionDetail watchPrescriptionDetail) {
        PrescriptionBean prescription = watchPrescriptionDetail.getPrescription();
        boolean hasHerb = hasHerbs(prescription);
        boolean hasMedicine = hasMedicines(prescription);
        boolean hasCpms = hasCpms(prescription);

        // Each kind gets a fresh sub-delegate that shares this delegate's context, view and
        // decorator.
        if (hasHerb) {
            slicesDelegate = new WaitingSureSlicesDelegate();
            slicesDelegate.onViewCreated(mContext, view, decorator);
            slicesDelegate.update(watchPrescriptionDetail);
        }

        if (hasMedicine) {
            medicineDelegate = new WaitingSureMedicineDelegate();
            medicineDelegate.onViewCreated(mContext, view, decorator);
            medicineDelegate.update(watchPrescriptionDetail);
        }

        if (hasCpms) {
            regimenDelegate = new WaitingSureRegimenDelegate();
            regimenDelegate.onViewCreated(mContext, view, decorator);
            regimenDelegate.update(watchPrescriptionDetail);
        }

        if (CheckUtils.isAvailable(prescription.images)) {
            PhotoGridLayout photoGridLayout;
            // The image stub is inflated only when images exist and the stub was bound.
            if (null != picUploadViewStub && (photoGridLayout = (PhotoGridLayout) picUploadViewStub.inflate().findViewById(R.id.grid_list_photo)) != null) {
                System.out.println(prescription.images);
                photoGridLayout.setPhotoList(new ArrayList<Uri>(TransformUtils.INSTANCE.listStringToUri(prescription.images)));
            }
        }

        // The button is visible only when subFlag is set and is_show_delivery equals "Y", ignoring
        // case.
        checkLogistics.setVisibility(subFlag && "Y".equalsIgnoreCase(SafeValueUtils.getString(prescription.is_show_delivery)) ? View.VISIBLE : View.GONE);
        expressUrl = prescription.express_url;
    }

    @Override
    public int getViewStubIdRes() {
        return R.id.hospital_waiting_sure_viewStub;
    }
}
