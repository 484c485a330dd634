/*
 * Shows the signed-in doctor's profile as a list of rows and sends each tap to the matching edit
 * flow. On every onStart, bindDoctorInfo reads the doctor held by DoctorApp into the doctor field
 * and fills the rows from it. Changes come back in one of two ways: they are written into that
 * shared DoctorApp object and the rows are rebound, or they arrive in onActivityResult keyed by
 * request code. All bound rows share one onClick switch. Jzvd video playback gets the first claim
 * on back presses and is released on pause.
 */
package com.kw13.app.decorators.myself;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.zenlenix.network.NetSuccessAction;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.ListUtils;
import com.kw13.app.DoctorApp;
import com.kw13.app.DoctorConstants;
import com.kw13.app.DoctorHttp;
import com.kw13.app.KwUploadUtils;
import com.kw13.app.R;
import com.kw13.app.binding.ImageViewAttrAdapter;
import com.kw13.app.decorators.certificate.DoctorCertIconGuideDialog;
import com.kw13.app.decorators.doctor.DoctorAddPatientDecorator;
import com.kw13.app.decorators.prescription.enjoin.HospitalHosnatDialog;
import com.kw13.app.decorators.web.SimpleWebViewDecorator;
import com.kw13.app.model.bean.DoctorBean;
import com.kw13.app.model.response.HospitalNature;
import com.kw13.lib.KwLibConstants;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.model.UploadImage;
import com.kw13.lib.utils.KwMultiImageSelector;
import com.kw13.lib.widget.CommonItemLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息
 */
public class MyselfDetailDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The decorated screen's title is set only once, after the view exists; the rows
        // themselves are filled later, in onStart.
        getDecorators().setTitle("个人信息");
    }

    /**
     * This view is bound by a numeric id rather than an R constant, and the binding class looks it
     * up with the same number.
     */
    @BindView(2131363033)
    public ImageView DoctorIcon;

    @BindView(R.id.tvShowIconTip)
    public TextView DoctorIconTip;

    /**
     * Each CommonItemLayout row shows one profile value through setValue and is also a click
     * target routed to onClick.
     */
    @BindView(R.id.layout_item_name)
    public CommonItemLayout layoutItemName;

    @BindView(R.id.layout_item_phone)
    public CommonItemLayout layoutItemPhone;

    @BindView(R.id.layout_item_address)
    public CommonItemLayout layoutItemAddress;

    @BindView(R.id.layout_item_hospital)
    public CommonItemLayout layoutItemHospital;

    @BindView(R.id.layout_item_department)
    public CommonItemLayout layoutItemDepartment;

    @BindView(R.id.layout_item_title)
    public CommonItemLayout layoutItemTitle;

    @BindView(R.id.layout_item_skill)
    public CommonItemLayout layoutItemSkill;

    @BindView(R.id.layout_item_description)
    public CommonItemLayout layoutItemDescription;

    @BindView(R.id.layout_item_qalification)
    public CommonItemLayout layoutItemQalification;

    /**
     * Created on first use by getDialog and then reused by every row that edits through a dialog.
     */
    public MyselfDetailDialog dialog;
    /**
     * This is a snapshot of DoctorApp.getDoctor() refreshed by bindDoctorInfo. editHospitalType
     * and the certificate checks read it, so it is only as current as the last bind.
     */
    public DoctorBean doctor;

    @BindView(R.id.layout_item_hospital_type)
    public CommonItemLayout layoutItemHospitalType;

    /**
     * This list is handed to KwMultiImageSelector.startSingle on an avatar tap, and it is replaced
     * by the selector's result list when that result comes back.
     */
    public ArrayList<Uri> selectedImages = new ArrayList<>();


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == KwLibConstants.RequestCode.REQUEST_IMAGE) {
                selectedImages.clear();
                // The returned list replaces the field, so the next avatar tap passes the latest
                // selection back to the selector.
                selectedImages = data.getParcelableArrayListExtra("select_result");
                if (CheckUtils.isAvailable(selectedImages)) {
                    Uri uri = selectedImages.get(0);
                    showLoading("正在上传...");
                    // Only the first selected Uri is uploaded, under the "Avatar" name and with
                    // the icon compression option. The spinner is hidden on both success and
                    // failure.
                    KwUploadUtils.uploadImage(netTransformer(), "Avatar", uri, KwUploadUtils.getIconUploadCompressOption(), new NetSuccessAction<UploadImage>() {
                        @Override
                        public void onSuccess(UploadImage result) {
                            hideLoading();
                            final String path = result.path;
                            final DoctorBean doctor = DoctorApp.getDoctor();
                            if (doctor != null) {
                                // The returned server path is stored on the shared doctor object,
                                // so the next bindDoctorInfo loads the new avatar rather than the
                                // old one.
                                doctor.avatar = path;
                            }

                            // The local Uri is shown right away instead of the server path, so no
                            // second download is needed.
                            ImageViewAttrAdapter.INSTANCE.loadCircleImage(DoctorIcon, uri.toString(), null, null, null, null);
                            Intent data = new Intent();
                            data.putExtra("avatar", path);
                            // The new path is passed back as the "avatar" extra, so whoever opened
                            // this screen can pick it up.
                            getDecorated().setResult(Activity.RESULT_OK, data);
                        }
                    }, throwable -> hideLoading());
                }
            } else if (requestCode == DoctorConstants.RequestCode.REQUEST_SKILL) {
                // Only the row text changes here; the shared doctor object is not updated in this
                // branch.
                layoutItemSkill.setValue(data.getStringExtra("content"));
            } else if (requestCode == DoctorConstants.RequestCode.REQUEST_DESCRIPTION) {
            } else if (requestCode == DoctorConstants.RequestCode.REQUEST_ID_PHOTO) {
                // The code REQUEST_ID_PHOTO matches the one openCert is started with, so returning
                // from the certificate page refreshes the status row.
                bindQualificationState();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true, the press counts as handled and the screen stays
        // open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebinding on each onStart makes values edited on pages opened from here appear when the
        // user returns.
        bindDoctorInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Videos are stopped whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    /**
     * When DoctorApp has no doctor, nothing is bound and every row keeps its layout default.
     */
    private void bindDoctorInfo() {
        doctor = DoctorApp.getDoctor();
        if (doctor != null) {
            ImageViewAttrAdapter.INSTANCE.loadCircleImage(DoctorIcon, doctor.avatar, ContextCompat.getDrawable(getActivity(), R.drawable.ic_doctor_default), null, null, null);
            layoutItemName.setValue(doctor.name);
            layoutItemPhone.setValue(doctor.phone);

            // 执业地区.
            StringBuilder stringBuilder = new StringBuilder();
            // The parts are appended with no separator. For example, province "A", city "B" and a
            // missing zone give "AB".
            if (CheckUtils.isAvailable(doctor.province)) {
                stringBuilder.append(doctor.province);
            }
            if (CheckUtils.isAvailable(doctor.city)) {
                stringBuilder.append(doctor.city);
            }
            if (CheckUtils.isAvailable(doctor.zone)) {
                stringBuilder.append(doctor.zone);
            }

            if (CheckUtils.isAvailable(stringBuilder)) {
                layoutItemAddress.setValue(stringBuilder.toString());
            } else {
                layoutItemAddress.setValue("空");
            }

            // 所属医疗机构.
            layoutItemHospital.setValue(doctor.hospital);

            // 医疗机构性质.
            if (CheckUtils.isAvailable(doctor.hospital_nature_name)) {
                layoutItemHospitalType.setValue(doctor.hospital_nature_name);
            } else {
                layoutItemHospitalType.setValue("无");
            }

            // 所属科室.
            layoutItemDepartment.setValue(doctor.department);

            // 专业职称.
            layoutItemTitle.setValue(doctor.title);

            // 擅长.
            String skillText = ListUtils.join(doctor.skill_data, "、");
            // When the skill list joins to an empty string, the row shows "编辑" as a prompt instead
            // of a blank value.
            layoutItemSkill.setValue(skillText.isEmpty() ? "编辑" : skillText);

            // 个人简介.
            layoutItemDescription.setValue("查看");

            // The qualification row depends on the same doctor snapshot, so it is refreshed last,
            // inside the non-null branch.
            bindQualificationState();
        }
    }

    @OnClick({R.id.layout_item_name,
            R.id.layout_item_phone,
            R.id.layout_item_address,
            R.id.layout_item_hospital,
            R.id.tvShowIconTip,
            R.id.layout_item_department,
            R.id.layout_item_title,
            R.id.layout_item_skill,
            R.id.layout_item_description,
            R.id.layout_item_qalification,
            R.id.layout_item_hospital_type,
            R.id.layout_item_avatar,
            R.id.layout_item_qrcode})
    public void onClick(View view) {
        // Rows edited through MyselfDetailDialog share one instance, and the title string passed
        // to show() is what tells them apart.
        switch (view.getId()) {
            case R.id.layout_item_name:
                // 姓名.
                getDialog().show("变更姓名");
                break;
            case R.id.layout_item_phone:
                // 电话.
                getDialog().show("变更电话");
                break;
            case R.id.layout_item_address:
                // 执业地区.
                getDialog().show("变更执业地区");
                break;
            case R.id.layout_item_hospital:
                // 医疗机构.
                getDialog().show("变更医疗机构");
                break;
            case R.id.layout_item_department:
                // 科室.
                getDialog().show("变更科室");
                break;
            case R.id.layout_item_title:
                // 职称.
                getDialog().show("变更职称");
                break;
            case R.id.layout_item_skill:
                // 擅长.
                getDecorated().gotoActivity("myself/skill");
                break;
            case R.id.layout_item_description:
                // 介绍.
                getDecorated().gotoActivity("myself/des");
                break;
            case R.id.layout_item_qalification:
                // The request code REQUEST_ID_PHOTO is what onActivityResult uses to refresh the
                // qualification row.
                SimpleWebViewDecorator.Companion.openCert(getDecorated(), false, DoctorConstants.RequestCode.REQUEST_ID_PHOTO);
                break;
            case R.id.layout_item_hospital_type:
                // Hospital nature has its own flow, because whether a dialog or a server list is
                // shown depends on the current value.
                editHospitalType();
                break;
            case R.id.tvShowIconTip:
                new DoctorCertIconGuideDialog(getDecorated()).show();
                break;
            case R.id.layout_item_avatar:
                // The current selection is passed in, so the selector can start from the
                // previously picked image.
                KwMultiImageSelector.startSingle(getDecorated(), selectedImages);
                break;
            case R.id.layout_item_qrcode:
                DoctorAddPatientDecorator.Companion.homeActionStart(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * 医疗机构性质变更.
     */
    private void editHospitalType() {
        // When a nature name is already set, it is changed through the shared dialog. Otherwise
        // the selectable natures are fetched and the user picks one.
        if (doctor != null && CheckUtils.isAvailable(doctor.hospital_nature_name)) {
            // 变更医疗机构性质.
            getDialog().show("变更医疗机构性质");
            return;
        }

        // 获取医疗机构性质.
        loadHospitalNatures();
    }

    private void loadHospitalNatures() {
        // Loading is shown on subscribe and hidden in both onError and onSuccess, so the spinner
        // cannot outlive the request.
        DoctorHttp.api()
                .getHospitalNatures()
                .compose(netTransformer())
                .doOnSubscribe(this::showLoading)
                .subscribe(new SimpleNetAction<List<HospitalNature>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(List<HospitalNature> responses) {
                        hideLoading();
                        // The picked item's value is sent to the server as the id, and its name is
                        // kept for display.
                        HospitalHosnatDialog.INSTANCE.create((Context) getDecorated(),
                                responses,
                                bean -> updateHospitalNature2(bean.getItemValue(), bean.getItemName())
                        ).show();
                    }
                });
    }

    /**
     * @param natureId 性质ID
     * @param natureName 性质名称
     */
    private void updateHospitalNature2(String natureId, String natureName) {
        // Only the id goes to the server. On success, the name is written onto the shared doctor
        // and bindDoctorInfo repaints every row without refetching the profile.
        DoctorHttp.api()
                .updateHospitalNature(natureId)
                .compose(netTransformer())
                .doOnSubscribe(this::showLoading)
                .subscribe(new SimpleNetAction<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        hideLoading();
                        DoctorBean doctor = DoctorApp.getDoctor();
                        if (doctor != null) {
                            doctor.hospital_nature_name = natureName;
                        }
                        bindDoctorInfo();
                    }
                });
    }

    private boolean isWorkingEmpty() {
        // This returns false when there is no doctor; otherwise it returns whatever
        // deepCheckIsEmpty returns for doctor.working.
        return doctor != null && ListUtils.deepCheckIsEmpty(doctor.working);
    }

    //=============审核状态view==============

    private void bindQualificationState() {
        // 根据认证信息和认证状态显示资质状态
        if (isCertificateIncomplete() && "New".equals(doctor.certificate_state)) {
            // Checks run in order, so state "New" wins here before the other rules are tried. With
            // isCertificateIncomplete false, or with state "Rejected", the row falls through to
            // "待完善" in the highlight color.
            layoutItemQalification.setValue("待审核");
            layoutItemQalification.setValueTextColor(R.color.color_666);
        } else if (isCertificateIncomplete() && !"Rejected".equals(doctor.certificate_state)) {
            // This covers isCertificateIncomplete true with any state other than "New" or
            // "Rejected", including a null state.
            layoutItemQalification.setValue("查看");
            layoutItemQalification.setValueTextColor(R.color.color_666);
        } else {
            layoutItemQalification.setValue("待完善");
            layoutItemQalification.setValueTextColor(R.color.color_fd6023);
        }
    }

    /**
     * This returns false when there is no doctor. It returns true if any certificate list holds a
     * non-empty entry (ListUtils.deepCheckIsEmpty is true for such a list) or any certificate
     * number is available.
     */
    private boolean isCertificateIncomplete() {
        // 认证信息是否完整
        return doctor != null
                && (ListUtils.deepCheckIsEmpty(doctor.doctor_practicing)
                || ListUtils.deepCheckIsEmpty(doctor.doctor_qualification)
                || ListUtils.deepCheckIsEmpty(doctor.professional_qualification)
                || CheckUtils.isAvailable(doctor.doctor_practicing_num)
                || CheckUtils.isAvailable(doctor.doctor_qualification_num)
                || CheckUtils.isAvailable(doctor.professional_qualification_num)
        );
    }

    private MyselfDetailDialog getDialog() {
        // Creating the dialog lazily means it is built with getDecorated() only once the screen is
        // attached and a row is tapped.
        if (dialog == null) {
            dialog = new MyselfDetailDialog(getDecorated());
        }
        return dialog;
    }

    @Override
    public int getLayoutId() {
        // This is the layout the decorator inflates, and its ids must match every @BindView and
        // @OnClick id above.
        return R.layout.activity_myself_detail;
    }
}
