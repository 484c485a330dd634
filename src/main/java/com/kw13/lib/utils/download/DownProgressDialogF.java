/*
 * Dialog that offers an app update, downloads the package with progress, and installs it.
 * newInstance packs the version details into arguments and keeps the callback in a field.
 * onSafeViewCreated reads the arguments back, builds the DownInfo wired to progressListener, and
 * looks for a package already downloaded for this version. The update button installs that package
 * or starts a download. The ignore button stops any download and then exits, calls back, or does
 * neither; both buttons report the user's choice to the server.
 */
package com.kw13.lib.utils.download;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.app.AppManager;
import com.zenlenix.app.BaseApp;
import com.zenlenix.app.DLog;
import com.zenlenix.interfaces.Callback;
import com.zenlenix.utils.PackageUtils;
import com.zenlenix.utils.PreferencesUtils2;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.lib.KwApp;
import com.kw13.lib.R;
import com.kw13.lib.base.BaseDialogFragment;
import com.kw13.lib.base.BusinessActivity;
import com.kw13.lib.http.update.DownInfo;
import com.kw13.lib.http.update.HttpProgressOnNextListener;
import com.kw13.lib.http.update.SubmitVersionInfo;

import java.io.File;

public class DownProgressDialogF extends BaseDialogFragment{
    @BindView(3908)
    public ProgressBar progressBar;
    @BindView(3905)
    public TextView tvContent;
    @BindView(4284)
    public TextView tvUpdateContent;
    @BindView(3384)
    public View btnLayout;
    @BindView(4283)
    public Button btnUpdate;
    @BindView(3645)
    public View btnIgnore;
    @BindView(3385)
    public View btnLine;
    public String updateId;
    public DownInfo downInfo;
    /**
     * When set, the ignore button exits the app instead of calling back, unless
     * cancelIgnoreFunction is also set.
     */
    public boolean forceUpdate;
    /**
     * True from onStart until completion, error, cancel or dismissal. The ignore button checks it
     * to decide whether to stop the download.
     */
    public boolean downloading = false;
    public boolean cancelIgnoreFunction = false;//是否禁用忽略功能
    public static final String TAG = "DownProgressDialogF";
    /**
     * Set by newInstance and not stored in the arguments bundle.
     */
    public Callback callback;
    /**
     * Version string from the arguments. It is the key for the saved package path and is sent with
     * the update action.
     */
    public String versionName = null;
    public String apkPath = "";//安装包路径，如有下载过直接安装

    public DownProgressDialogF() {
    }

    public static DownProgressDialogF newInstance(String id, String updateContent, String apkUrl, String versionName, boolean forceUpdate, boolean cancelIgnoreFunction, Callback callback) {
        Bundle args = new Bundle();
        DownProgressDialogF fragment = new DownProgressDialogF();
        args.putString("id", id);
        args.putString("update_info", updateContent);
        args.putString("apk_url", apkUrl);
        args.putString("version", versionName);
        args.putBoolean("force_update", forceUpdate);
        args.putBoolean("cancel_ignore_function", cancelIgnoreFunction);
        fragment.callback = callback;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.dialog_down_progress;
    }

    /**
     * Receives download events. Each view update is posted to the main thread and first checks
     * that the views are still bound.
     */
    public HttpProgressOnNextListener<DownInfo> progressListener = new HttpProgressOnNextListener<DownInfo>() {

        @Override
        public void onComplete(String url) {
            DLog.e("onComplete", "下载完成");
            downloading = false;
            HttpDownManager.stopDown(downInfo);
            // Installs from downInfo.savePath. A result of 1 closes the hosting activity, and any
            // other value is treated as failure.
            int res = PackageUtils.install(KwApp.getInstance(), downInfo.savePath);
            if (res == 1) {//安装
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else {//安装失败
                dismissAllowingStateLoss();
                ToastUtils.show("安装失败!");
                if (!cancelIgnoreFunction) {//禁用了取消功能后不执行回调
                    callback.call();
                }
            }
        }


        @Override
        public void onError(Throwable e) {
            super.onError(e);
            downloading = false;
            BaseApp.runInMainThread(() -> {
                if (tvContent != null) {
                    tvContent.setText("失败:" + e.toString());
                }
            });
        }

        @Override
        public void onNext(DownInfo info) {
        }

        @Override
        public void onPuase() {
            super.onPuase();
            BaseApp.runInMainThread(() -> {
                if (tvContent != null) {
                    tvContent.setText("提示:暂停");
                }
            });
        }

        @Override
        public void onStart() {

            BaseApp.runInMainThread(() -> {
                if (tvContent != null) {
                    tvContent.setText("提示:开始下载");
                }
            });
            downloading = true;
            DLog.e("onStart", "开始下载");
        }

        @Override
        public void onStop() {
            super.onStop();
            DLog.e("onStop", "下载停止");
        }

        @Override
        public void updateProgress(final long readLength, final long countLength) {

            BaseApp.runInMainThread(() -> {
                if (progressBar != null) {
                    progressBar.setMax((int) countLength);
                    progressBar.setProgress((int) readLength);
                    // The percent is read length over total length, truncated, so 512 of 2048
                    // gives 25%. Both lengths are cast to int for the progress bar.
                    tvContent.setText("提示:完成" + (int) (((double) readLength / countLength) * 100) + "%");
                }
            });
        }
    };

    public boolean isDownloading() {
        return downloading;
    }

    @OnClick(3645)
    public void onCancelClick() {
        // Stops an active download first, so it does not keep running after the dialog closes.
        if (downloading) {
            HttpDownManager.stopDown(downInfo);
            downloading = false;
        }
        if (!cancelIgnoreFunction) {
            if (forceUpdate) {
                AppManager.getAppManager().exitApp(KwApp.getInstance());
            } else {
                callback.call();
            }
        }
        // The ignore choice is reported even when cancelIgnoreFunction suppresses both the exit
        // and the callback.
        submitUpdateAction(true);
        dismiss();
    }

    @OnClick(4283)
    public void onOkClick() {
        // A package already saved for this version goes straight to the completion handler and
        // skips the download.
        if (CheckUtils.isAvailable(apkPath)) {
            progressListener.onComplete(apkPath);
        } else if (downInfo.url.contains("http")) {
            // Swaps the buttons for the progress views before the download starts.
            tvContent.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.GONE);
            HttpDownManager.startDown(downInfo, (BusinessActivity) getActivity(), true);
        } else {
            ToastUtils.show("下载链接无效，请联系快问客服");
            dismiss();
        }
        // Runs after every branch, including the invalid-link branch.
        submitUpdateAction(false);
    }

    @Override
    public void onSafeDismiss(DialogInterface dialog) {
        super.onSafeDismiss(dialog);
        // Marks the dialog as no longer downloading once it is dismissed.
        downloading = false;
    }

    @Override
    public void onSafeViewCreated(View view, Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);
        // Back presses and outside taps do not close the dialog, so it closes only through its
        // buttons or the listener.
        setCancelable(false);
        Bundle agu = getArguments();
        updateId = agu.getString("id");
        String update_content = agu.getString("update_info");
        String downUrl = agu.getString("apk_url");
        versionName = agu.getString("version");
        forceUpdate = agu.getBoolean("force_update");
        cancelIgnoreFunction = agu.getBoolean("cancel_ignore_function");
        // The save path is left null here, and this download's events all go to progressListener.
        downInfo = new DownInfo(downUrl, null, DownInfo.TYPE_APK, progressListener);
        progressBar.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);
        ViewUtils.setText(tvUpdateContent, update_content);
        // For a forced update, the ignore button and its divider are hidden unless the ignore
        // function is disabled, in which case they stay visible.
        if (forceUpdate && !cancelIgnoreFunction) {
            btnIgnore.setVisibility(View.GONE);
            btnLine.setVisibility(View.GONE);
        }
        // A non-empty result turns the update button into an install button.
        apkPath = getDownloadedApkPath();
        if (CheckUtils.isAvailable(apkPath)) {
            btnUpdate.setText("安装");
        }
    }

    /**
     * 从本地缓存中获取apk路径，方便直接安装
     * @return 已下载且存在的apk路径，没有则为null
     */
    private String getDownloadedApkPath() {
        // The lookup key is the version string that checkAndAutoDownLoad uses when it saves a
        // finished download. A stored path whose file no longer exists is ignored.
        if (CheckUtils.isAvailable(versionName)) {
            String apkPath = PreferencesUtils2.getSp(KwApp.getInstance(), PreferencesUtils2.UPDATE_NAME).getString(versionName, "");
            if (CheckUtils.isAvailable(apkPath) && new File(apkPath).exists()) {
                return apkPath;
            }
        }
        return null;
    }

    /**
     * Reports the user's choice as "Ignore" or "Update", with the update id and version, through
     * KwApp.
     */
    private void submitUpdateAction(Boolean isIgnore) {
        SubmitVersionInfo info = new SubmitVersionInfo();
        info.id = updateId;
        if (isIgnore) {
            info.action = "Ignore";
        } else {
            info.action = "Update";
        }
        info.system = "Android";
        info.version = versionName;
        KwApp.getInstance().submitCheckVersion(info);
    }
}
