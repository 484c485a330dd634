/*
 * Drives a screen where the user attaches prescription photos, fills patient, address, pharmacy,
 * usage, cost and comment sections, and submits them. The section delegates are created in
 * onPreCreate and wired to the view in onViewCreated. buildForm then reads them all into one
 * TackPicUploadForm. On submit the input is checked, local photos are uploaded, and the form is
 * saved. The new id then opens the result page. A JSON snapshot of the form, taken once after
 * setup, decides whether leaving needs a confirmation. RxBus events record analytics and scroll
 * the page.
 */
package com.kw13.app.decorators.prescription;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.interfaces.Callback1;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.GsonUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.kw13.app.DoctorConstants;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.online.PrescribeSubmitHelper;
import com.kw13.app.decorators.prescription.online.delegate.DoctorUsageDelegate;
import com.kw13.app.decorators.prescription.online.delegate.SimplePharmacyDelegate;
import com.kw13.app.decorators.prescription.online.delegate.TakePicCostDelegate;
import com.kw13.app.decorators.prescription.optional.CommentViewDel;
import com.kw13.app.decorators.prescription.tackpic.AddressInfoDelegateTag;
import com.kw13.app.decorators.prescription.tackpic.SwitchConfigDelegate;
import com.kw13.app.decorators.prescription.tackpic.TakePicRecyclerView;
import com.kw13.app.global.KwDataEvent;
import com.kw13.app.model.bean.Address;
import com.kw13.app.model.bean.AddressKt;
import com.kw13.app.model.bean.PatientBean;
import com.kw13.app.model.request.TackPicUploadForm;
import com.kw13.app.model.response.StudioConfig;
import com.kw13.app.util.ScrollHelper;
import com.kw13.app.util.TransformUtils;
import com.kw13.lib.KwLibConstants;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.app.KwUploadUtils;
import com.kw13.lib.model.UploadImage;
import com.kw13.lib.view.dialog.DialogFactory;
import com.kw13.proxylib.StatisticProxyImpl;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Handles back presses through onBack and supplies its own layout id. Views are filled by the
 * generated binding class.
 */
public class TakePicUploadDecorator extends BaseDecorator implements Decorator.BackInstigator, Decorator.InstigateGetLayoutId {
    @BindView(R.id.back_btn)
    TextView backBtn;
    @BindView(R.id.grid_list_photo)
    TakePicRecyclerView gridListPhoto;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(com.zenlenix.R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.bottom_tab)
    ViewGroup bottomTab;
    @BindView(R.id.content_container)
    ScrollView mScrollView;
    @BindView(R.id.pic_tip)
    TextView picTipView;
    private TakePicCostDelegate costDelegate;
    private SwitchConfigDelegate switchConfig;
    private AddressInfoDelegateTag addressDelegate;
    private SimplePharmacyDelegate pharmacyDelegate;
    private CommentViewDel commentView;
    private PatientSimpleDelegate patientDelegate;
    private DoctorUsageDelegate usageDelegate;
    /**
     * Holds the id as text, taken from the launch bundle. It is replaced by the server id after a
     * save, so any later buildForm carries it.
     */
    private String prescriptionId;
    private String from;
    /**
     * Holds the JSON of the form as first shown. isFormChanged compares against it.
     */
    private String initialFormJson = "";
    private PrescribeSubmitHelper submitHelper;
    private boolean submitting;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // Pans the window instead of resizing it when the soft keyboard opens.
        getDecorated().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        commentView = new CommentViewDel(this);
        costDelegate = new TakePicCostDelegate(this);
        switchConfig = new SwitchConfigDelegate();
        // Construction order matters: the address delegate takes the patient delegate's inner
        // delegate, and the pharmacy delegate takes the address delegate.
        patientDelegate = new PatientSimpleDelegate(true);
        addressDelegate = new AddressInfoDelegateTag(patientDelegate.getPatientDelegate());
        pharmacyDelegate = new SimplePharmacyDelegate(this, addressDelegate);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registration lets the @Subscribe methods below receive events. It is undone in
        // onDestroy.
        RxBus.get().register(this);
        getDecorated().updateStopCheckTouch(false);
        // Starts a timed event that handleUploadResult ends after a successful save.
        KwDataEvent.onEventStart("take_pic_time_cost");
        usageDelegate = new DoctorUsageDelegate(this, false, true);
        PatientBean patientBean = (PatientBean) getObjArgs();
        Bundle bundle = getBundleArgs();
        if (bundle != null) {
            // A patient passed as the object argument wins over the one parcelled in the bundle.
            if (patientBean == null) {
                patientBean = bundle.getParcelable("patient_info");
            }
            if (bundle.containsKey("prescription_id")) {
                // If the key exists but holds no int, getInt falls back to -1, so the id becomes
                // "-1".
                prescriptionId = String.valueOf(bundle.getInt("prescription_id", -1));
            }
            from = bundle.getString("from");
        }
        patientDelegate.init(view);
        // Binds the patient only when its id is available; otherwise the section stays empty.
        if (patientBean != null && CheckUtils.isAvailable(patientBean.id)) {
            patientDelegate.bindPatient(patientBean);
        }
        switchConfig.init(view);
        addressDelegate.init(view);
        commentView.init(view);
        commentView.setInputEnable(false);
        usageDelegate.init(view);
        pharmacyDelegate.init(view);
        // costDelegate calls applyStudioConfig with each StudioConfig it receives.
        costDelegate.init(view, this::applyStudioConfig);
        view.findViewById(R.id.tv_patient_required).setVisibility(View.GONE);
        view.findViewById(R.id.tv_medicine_time_required).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_medicine_time_required_hint)).setText("选填");
        // The snapshot is taken after every delegate is set up and the patient is bound, so only
        // later user edits make isFormChanged true.
        initialFormJson = GsonUtils.get().toJson(buildForm());
        if ("fromMessage".equals(from)) {
            backBtn.setText("");
        }
        //下标为4的字数改成不同颜色
        int color = ContextCompat.getColor(getActivity(), R.color.pic_prescription_max_count);
        String str = picTipView.getText().toString();
        SpannableString picTipStr = new SpannableString(str);
        ForegroundColorSpan picTipSpan = new ForegroundColorSpan(color);
        // The span covers index range [4, 5), so the tip text needs at least five characters or
        // setSpan throws IndexOutOfBoundsException.
        picTipStr.setSpan(picTipSpan, 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        picTipView.setText(picTipStr);
    }

    /**
     * A presSecret of "Y" turns the remote secrecy switch on. The current service comment is kept
     * while the logistics company is replaced. It returns null to satisfy the Kotlin Unit
     * callback.
     */
    private Unit applyStudioConfig(StudioConfig config) {
        switchConfig.updateRemote("Y".equals(config.presSecret));
        String desc = commentView.getMServiceComment();
        commentView.update(SafeValueUtils.getString(config.logisticsCompany), desc);
        return null;
    }

    @Subscribe(tags = {
            @Tag("select_patient")
    })
    public void onSelectPatient(String event) {
        KwDataEvent.onEvent("click_take_pic_select_patient", null);
    }

    @Subscribe(tags = {
            @Tag("share_take_prescription_patient")
    })
    public void onShareToPatient(String event) {
        KwDataEvent.onEvent("take_pic_to_patient", null);
    }

    @Subscribe(tags = {
            @Tag("share_take_prescription_to_wechat")
    })
    public void onShareToWechat(String event) {
        KwDataEvent.onEvent("take_pic_to_wechat", null);
    }

    @Subscribe(tags = {
            @Tag("online_scroll_to")
    })
    public void scrollToElement(String resId) {
        int[] location = new int[2];
        mScrollView.getLocationInWindow(location);
        // resId carries a window y coordinate as text, and a non-number throws
        // NumberFormatException. The target lands 16dp below the scroll view's top. Example:
        // target 900, scroll view top 200, 16dp as 48px, scrollY 100 gives 900 - 200 - 48 + 100 =
        // 752.
        mScrollView.smoothScrollTo(0, Integer.parseInt(resId) - location[1] - DisplayUtils.dip2px(getActivity(), 16) + mScrollView.getScrollY());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SELECT_PATEINT_FOR_SHARE result goes to the submit helper. The REQUEST_IMAGE result
        // carries picked images under "select_result".
        if (requestCode == DoctorConstants.RequestCode.SELECT_PATEINT_FOR_SHARE) {
            if (submitHelper != null) {
                submitHelper.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == KwLibConstants.RequestCode.REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                //获取选择器返回的数据
                ArrayList<Uri> images = data.getParcelableArrayListExtra("select_result");
                //处理图片所需的操作
                if (images != null) {
                    gridListPhoto.setPhotoList(images);
                }
            }
        }
        // Both delegates receive every result, including the two request codes handled above.
        patientDelegate.onActivityResult(requestCode, resultCode, data);
        addressDelegate.onActivityResult(requestCode, resultCode, data);
    }

    private void trackClick(String btnName) {
        StatisticProxyImpl.clickEvent(getDecorated(), btnName);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_submit)
    public void onSubmitClick(View view) {
        // Tracking and submitting happen only when the id matches and ViewUtils.canClick allows
        // it.
        if (view.getId() == R.id.btn_submit) {
            if (ViewUtils.canClick()) {
                trackClick("completedData");
                submitPrescription();
            }
        }
    }

    // 展开更多(其他)
    @OnClick({R.id.expand_tv, R.id.expand_iv})
    public void expandOther(){
        //隐藏控件
        getActivity().findViewById(R.id.other_gradient_v).setVisibility(View.GONE);
        getActivity().findViewById(R.id.expand_tv).setVisibility(View.GONE);
        getActivity().findViewById(R.id.expand_iv).setVisibility(View.GONE);
        //显示控件
        View holder = getActivity().findViewById(R.id.other_group_rl);
        ViewGroup.LayoutParams layoutParams = holder.getLayoutParams();
        // WRAP_CONTENT lets the collapsed group grow to its full content. The expand controls are
        // hidden, so this runs once per screen.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.setLayoutParams(layoutParams);
        //设置输入框可以编辑
        commentView.setInputEnable(true);
    }

    private void submitPrescription() {
        // Checks run in order (photos, then address, then comments), and the first failure stops
        // the submit.
        if (gridListPhoto.getPhotoList().size() == 0) {
            ToastUtils.show("请先添加图片！");
            ScrollHelper.INSTANCE.notifyScrollTo(gridListPhoto, mScrollView);
            return;
        }
        if (addressDelegate.checkWithTip()) {
            if (commentView.check()) {
                showLoading();
                uploadAndStore();
            }
        }
    }

    /**
     * Returns true at the first local URI. An empty list gives false.
     */
    private boolean hasLocalImages(List<Uri> list) {
        for (Uri uri : list) {
            if (CheckUtils.isLocalUrl(uri.toString())) return true;
        }
        return false;
    }

    private void uploadAndStore() {
        showLoading();
        TackPicUploadForm form = buildForm();
        // The form is built before uploading, so it holds the values as they were when the user
        // tapped. Only images is replaced afterwards.
        uploadImages(images -> saveWithUploadedUris(form, images));
    }

    private void saveWithUploadedUris(TackPicUploadForm form, Uri[] images) {
        // Overwrites the photo URIs set in buildForm with the URIs the upload returned.
        form.images = TransformUtils.INSTANCE.arrayUriToString(images);
        storePrescription(form, this::onPrescriptionSaved);
    }

    /**
     * Finishes this screen with RESULT_OK, then opens the "prescribe/result" route with the new
     * id, plus "from" when it was given.
     */
    private Unit onPrescriptionSaved(Integer prescriptionId) {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
        Bundle args = new Bundle();
        args.putInt("prescription_id", prescriptionId);
        if (from != null) {
            args.putString("from", from);
        }
        IntentUtils.gotoActivity(getActivity(), "prescribe/result", args);
        return null;
    }

    private TackPicUploadForm buildForm() {
        PatientBean patient = patientDelegate.getResult();
        TackPicUploadForm result = TackPicUploadForm.from(patient);
        Address address = addressDelegate.getResult();
        if (address != null) {
            result.shippingInfo = AddressKt.toShippingInfo(address);
        }
        result.prescriptionId = prescriptionId;
        result.price = costDelegate.getPrice();
        result.diagnose_price = costDelegate.getZjPrice();
        result.desc = commentView.getMServiceComment();
        result.service_comment = commentView.getMPharmacyComment();
        // Both switches are sent as "Y" or "N".
        result.is_expedite = switchConfig.isEmergency() ? "Y" : "N";
        result.keep_secret = switchConfig.isSecrete() ? "Y" : "N";
        result.images = TransformUtils.INSTANCE.arrayUriToString(gridListPhoto.getPhotoList());
        result.usage_decoction = usageDelegate.getUsageDecoction();
        result.usage_medicine_timing = usageDelegate.getUsageMedicineTimeing();
        result.usage_taboo = usageDelegate.getUsageTaboo();
        result.usage_others = usageDelegate.getUsageOthers();
        int methodId = pharmacyDelegate.getCurrentMethodId();
        int pharmacyId = pharmacyDelegate.getCurrentPharmacyId();
        String methodName = pharmacyDelegate.getCurrentMethodName();
        // The pharmacy fields are set only when method id, pharmacy id and method name are all
        // valid; otherwise the form keeps its defaults.
        if (methodId != -1 && pharmacyId != -1 && CheckUtils.isAvailable(methodName)) {
            result.manufacture_id = methodId;
            result.pharmacy_id = pharmacyId;
            result.manufactureName = methodName;
        }
        // Experience patients are sent without a patient_id.
        if (!patient.isExperiencePatient()) {
            result.patient_id = patient.id;
        }
        return result;
    }

    /**
     * On success the loading is hidden, the id is stored, and callback receives the server id. On
     * error the loading is hidden, a toast is shown, and callback is never called.
     */
    private void storePrescription(TackPicUploadForm form, Function1<? super Integer, Unit> callback) {
        showLoading();
        DoctorHttp.api().storePicturePrescription(form)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction() {
                    @Override
                    public void onSuccess(Object o) {
                        handleUploadResult((UploadImage) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getDecorated().hideLoading();
                        super.onError(e);
                        ToastUtils.show("保存失败，请重试");
                    }

                    public void handleUploadResult(UploadImage imageUriResponse) {
                        getDecorated().hideLoading();
                        prescriptionId = String.valueOf(imageUriResponse.prescriptionId);
                        // The passed form gets the id too, so it matches the field used by later
                        // buildForm calls.
                        form.prescriptionId = String.valueOf(imageUriResponse.prescriptionId);
                        KwDataEvent.onEventEnd("take_pic_time_cost", null);
                        callback.invoke(imageUriResponse.prescriptionId);
                        // Switch analytics are sent after callback runs, once the result screen
                        // has been started.
                        if (switchConfig.isSecrete()) {
                            KwDataEvent.onEvent("click_take_pic_open_secrete", null);
                        } else {
                            KwDataEvent.onEvent("click_take_pic_close_secrete", null);
                        }
                        if (switchConfig.isEmergency()) {
                            KwDataEvent.onEvent("take_pic_open_emergency", null);
                        } else {
                            KwDataEvent.onEvent("take_pic_close_emergency", null);
                        }
                    }
                });
    }

    private void uploadImages(Callback1<Uri[]> callback) {
        List<Uri> list = gridListPhoto.getPhotoList();
        getDecorated().showLoading("正在上传...");
        // Only lists containing a local URI go through the upload, which runs one image at a time.
        // On failure a toast is shown, loading is hidden, and callback is never called, so nothing
        // is saved.
        if (hasLocalImages(list)) {
            KwUploadUtils.uploadImagesOneByOne(getDecorated(), netTransformer(), "Prescription", list, null, new KwUploadUtils.OnUploadListener() {
                @Override
                public void onSuccess(Uri[] uris) {
                    callback.call(uris);
                }

                @Override
                public void onFail() {
                    ToastUtils.show("图片上传失败！");
                    getDecorated().hideLoading();
                }
            });
        } else {
            // Lists with only remote URIs skip the network. Two remote URIs, for example, pass
            // straight through as a two-element array.
            callback.call(list.toArray(new Uri[0]));
        }
    }

    @Override
    public boolean onBack() {
        // Returning true marks the back press as handled, so toBack decides whether the screen
        // closes.
        toBack();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.back_btn)
    public void toBack() {
        // An unchanged form closes at once with RESULT_CANCELED. A changed form asks first.
        if (isFormChanged()) {
            showExitConfirm(submitting);
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getDecorated().finish();
        }
    }

    private void showExitConfirm(boolean isSubmit) {
        DialogFactory.confirm(getDecorated().getSupportFragmentManager(), "提示", "是否退出开方", "否", "是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming finishes the activity without setting a result.
                getActivity().finish();
            }
        });
    }

    private boolean isFormChanged() {
        String json = GsonUtils.get().toJson(buildForm());
        // Any field that differs in the serialized form counts as a change. Adding one photo, for
        // example, changes the images array.
        return !initialFormJson.equals(json);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_pic_and_upload;
    }
}
