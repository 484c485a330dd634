/*
 * Opens an image picker for picking local photos from an activity or fragment and hands the result
 * back through startActivityForResult. Every activity path funnels into start(AppCompatActivity,
 * ...), which either asks for storage permission directly or first shows a confirm dialog, and
 * then reaches pickPhotos. The Fragment overload of start follows the same flow inline. Both flows
 * shrink the selection limit by the number of prior entries that are not local photos, pass the
 * local ones back as preselected, and attach the image config built by createImageConfig. The
 * startSingle and startMulti overloads only fill in defaults: limit 1 or 9, no prior selection,
 * and the shared REQUEST_IMAGE code.
 */
package com.kw13.lib.utils;

import android.Manifest;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.ListUtils;
import com.foamtrace.photopicker.ImageConfig;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.kw13.lib.KwLibConstants;
import com.kw13.lib.view.dialog.DialogFactory;
import com.kw13.lib.view.dialog.OnOkCancelClick;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

public class KwMultiImageSelector {

    /**
     * 打开图片选择器
     * @param activity
     * @param isMultiSelect true为多选，false为单选
     * @param maxSelect 最大选择数量
     * @param originSelectedPath 原始的已选图片
     * @param requestCode
     */
    public static void openPhotoPicker(AppCompatActivity activity, boolean isMultiSelect, int maxSelect, ArrayList originSelectedPath, int requestCode) {
        // Forwards unchanged to pickPhotos; the raw ArrayList is passed where ArrayList<Uri> is
        // expected, so its elements must be Uri for the count logic and the picker to work.
        pickPhotos(activity, isMultiSelect, maxSelect, originSelectedPath, requestCode);
    }

    public static void pickPhotos(AppCompatActivity activity, boolean isMultiSelect, int maxSelect, ArrayList<Uri> originSelectedPath, int requestCode) {

        // RxPermissions is bound to the activity; request shows the system prompt if needed and
        // emits one Boolean, which the lambda below handles.
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    // Copied into a local because the lambda can only capture maxSelect as
                    // effectively final, yet the limit may be reduced below.
                    int maxTotal = maxSelect;
                    if (aBoolean) {

                        // Stays null when CheckUtils.isAvailable rejects the prior list, so the
                        // picker is then given null as its preselection and the full maxSelect.
                        ArrayList<Uri> selectedPhotos = null;
                        if (CheckUtils.isAvailable(originSelectedPath)) {
                            selectedPhotos = ListUtils.getLocalPhotos(originSelectedPath);
                            int localPhotoCount = selectedPhotos.size();
                            int netPhotoCount = originSelectedPath.size() - localPhotoCount;
                            // Non-local entries keep their slots, so only the rest can be picked:
                            // maxSelect 9 with 5 prior entries of which getLocalPhotos returns 3
                            // gives 9 - (5 - 3) = 7; nothing clamps this, so 10 non-local entries
                            // against 9 give -1.
                            maxTotal = maxTotal - netPhotoCount;
                        }

                        PhotoPickerIntent intent = new PhotoPickerIntent(activity);
                        intent.setSelectModel(isMultiSelect ? SelectModel.MULTI : SelectModel.SINGLE);
                        intent.setShowCarema(true); // 是否显示拍照
                        intent.setMaxTotal(maxTotal);//最多选择照片数量
                        intent.setSelectedPaths(selectedPhotos); // 已选中的照片地址， 用于回显选中状态
                        intent.setImageConfig(createImageConfig());
                        // The picked images arrive in this activity's onActivityResult under
                        // requestCode.
                        activity.startActivityForResult(intent, requestCode);
                    } else {
                        ToastUtils.show("当前功能不可用，您未打开读取本地文件权限");
                    }
                });
    }

    /**
     * 打开本地图片选择库
     *
     * @param selectedPaths 当前已经选中的图片路径
     * @param isMultiSelect     是否多选
     * @param maxSelectCount      选择数量限制
     */
    public static void start(AppCompatActivity activity, boolean isMultiSelect, int maxSelectCount, ArrayList<Uri> selectedPaths, int requestCode) {

        RxPermissions rxPermissions = new RxPermissions(activity);
        // When RxPermissions reports the storage permission as already granted or revoked, no
        // explanatory dialog is shown and the flow goes straight to pickPhotos.
        if (rxPermissions.isRevoked(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {

            pickPhotos(activity, isMultiSelect, maxSelectCount, selectedPaths, requestCode);
        } else {

            // Otherwise the user first sees the storage explanation; only onOk continues, and
            // onCancel ends the flow with no picker and no callback.
            DialogFactory.confirm(activity.getSupportFragmentManager(),
                    "当您使用APP时，会在资料编辑、病情咨询、信息发布时访问存贮权限，不授权上述权限，不影响APP其他功能使用。",
                    new OnOkCancelClick() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onOk() {
                            // Goes through openPhotoPicker to pickPhotos, which then makes the
                            // actual permission request.
                            openPhotoPicker(activity, isMultiSelect, maxSelectCount, selectedPaths, requestCode);
                        }
                    });
        }

    }

    /**
     * 在Fragment中打开本地图片选择库，结果回调到Fragment
     *
     * @param selectedPaths 当前已经选中的图片路径
     * @param isMultiSelect     是否多选
     * @param maxSelectCount      选择数量限制
     */
    public static void start(Fragment fragment, boolean isMultiSelect, int maxSelectCount, ArrayList<Uri> selectedPaths, int requestCode) {

        // Unlike the activity overload, this always requests directly with no explanatory dialog;
        // permission is asked via the host activity, but the picker is launched from the fragment,
        // so the result reaches the fragment's onActivityResult.
        RxPermissions rxPermissions = new RxPermissions(fragment.requireActivity());
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    int maxTotal = maxSelectCount;
                    if (aBoolean) {

                        ArrayList<Uri> selectedPhotos = null;
                        if (CheckUtils.isAvailable(selectedPaths)) {
                            selectedPhotos = ListUtils.getLocalPhotos(selectedPaths);
                            int localPhotoCount = selectedPhotos.size();
                            int netPhotoCount = selectedPaths.size() - localPhotoCount;
                            maxTotal = maxTotal - netPhotoCount;
                        }

                        // requireContext and requireActivity throw IllegalStateException if the
                        // fragment is not attached when the permission result arrives.
                        PhotoPickerIntent intent = new PhotoPickerIntent(fragment.requireContext());
                        intent.setSelectModel(isMultiSelect ? SelectModel.MULTI : SelectModel.SINGLE);
                        intent.setShowCarema(true); // 是否显示拍照
                        intent.setMaxTotal(maxTotal);//最多选择照片数量
                        intent.setSelectedPaths(selectedPhotos); // 已选中的照片地址， 用于回显选中状态
                        intent.setImageConfig(createImageConfig());
                        fragment.startActivityForResult(intent, requestCode);
                    } else {
                        ToastUtils.show("当前功能不可用，您未打开读取本地文件权限");
                    }
                });
    }

    public static void startSingle(AppCompatActivity activity) {
        startSingle(activity, null);
    }

    public static void startSingle(Fragment fragment) {
        startSingle(fragment, null);
    }
    /**
     * Every startSingle overload ends in the activity overload below with single mode and a limit
     * of 1.
     */
    public static void startSingle(Fragment fragment, ArrayList<Uri> selectedPaths) {
        // Default request code REQUEST_IMAGE is shared by single and multi selection. Callers that
        // handle both need to pass their own code.
        startSingle(fragment, selectedPaths, KwLibConstants.RequestCode.REQUEST_IMAGE);
    }

    public static void startSingle(AppCompatActivity activity, ArrayList<Uri> selectedPaths) {
        startSingle(activity, selectedPaths, KwLibConstants.RequestCode.REQUEST_IMAGE);
    }

    public static void startSingle(Fragment fragment, ArrayList<Uri> selectedPaths, int requestCode) {
        // The fragment is replaced by its host activity, so the result goes to the activity's
        // onActivityResult, not the fragment's; the host must be an AppCompatActivity or the cast
        // fails.
        startSingle((AppCompatActivity) fragment.getActivity(), selectedPaths, requestCode);
    }

    public static void startSingle(AppCompatActivity activity, ArrayList<Uri> selectedPaths, int requestCode) {
        KwMultiImageSelector.start(activity, false, 1, selectedPaths,  requestCode );
    }

    public static void startMulti(AppCompatActivity activity) {
        startMulti(activity, null);
    }

    public static void startMulti(Fragment fragment) {
        startMulti(fragment, null);
    }

    public static void startMulti(AppCompatActivity activity, int maxSelectCount) {
        startMulti(activity, maxSelectCount, null);
    }

    public static void startMulti(Fragment fragment, int maxSelectCount) {
        startMulti(fragment, maxSelectCount, null);
    }

    public static void startMulti(AppCompatActivity activity, ArrayList<Uri> selectedPaths) {
        // Default multi-select limit is 9 when the caller gives none.
        startMulti(activity, 9, selectedPaths);
    }

    public static void startMulti(Fragment fragment, ArrayList<Uri> selectedPaths) {
        // As with startSingle, the fragment overloads of startMulti deliver the result to the host
        // activity, not the fragment.
        startMulti((AppCompatActivity) fragment.getActivity(), selectedPaths);
    }

    public static void startMulti(AppCompatActivity activity, int maxSelectCount, ArrayList<Uri> selectedPaths) {
        startMulti(activity, maxSelectCount, selectedPaths, KwLibConstants.RequestCode.REQUEST_IMAGE);
    }

    public static void startMulti(Fragment fragment, int maxSelectCount, ArrayList<Uri> selectedPaths) {
        startMulti((AppCompatActivity) fragment.getActivity(), maxSelectCount, selectedPaths);
    }

    public static void startMulti(AppCompatActivity activity, int maxSelectCount, ArrayList<Uri> selectedPaths, int requestCode) {
        // Every startMulti overload ends here, so this is the one place that sets multi mode.
        KwMultiImageSelector.start(activity, true, maxSelectCount, selectedPaths, requestCode);
    }


    /**
     * Builds a new list on each call, so callers may change the returned list without affecting
     * later configs.
     */
    public static List<String> getMimeTypes() {
        List<String> mimeTypes = new ArrayList<>();
        mimeTypes.add("image/jpeg");
        mimeTypes.add("image/png");
        mimeTypes.add("image/webp");

        // heif 仅28以上有效
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mimeTypes.add("image/heif");
        }
        return mimeTypes;
    }

    public static ImageConfig createImageConfig() {

        // A fresh ImageConfig per launch, with the MIME types above and a minimum size of 200 by
        // 200.
        ImageConfig config = new ImageConfig();
        config.mimeType = getMimeTypes();
        config.minWidth = 200;
        config.minHeight = 200;
        return config;
    }
}
