/*
 * Runs the app's main tabbed screen. In onCreate it reads a push or shortcut target from the
 * bundle args and opens that page once after a 1500 ms timer. In onViewCreated it registers with
 * RxBus, gets the activity-scoped MainViewModel and observes its LiveData to queue dialogs, set
 * badges and refresh StateFragment children. RxBus events switch tabs, raise the unread count and
 * drive polling. The static instance exposes the live decorator to other code, and onDestroy
 * undoes the registrations, timers and services started here.
 */
package com.kw13.app.decorators;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.zenlenix.app.AppManager;
import com.zenlenix.app.DLog;
import com.zenlenix.network.utils.NetWorkUtils;
import com.zenlenix.utils.AppUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.StringUtils;
import com.zenlenix.window.UserWindowCompat;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.kw13.app.DoctorApp;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.decorators.message.MessageSocketService;
import com.kw13.app.decorators.prescription.special.ConfigUtils;
import com.kw13.app.decorators.qnrtc.KwConsultationQNRTCallHolder;
import com.kw13.app.decorators.viewmodel.MainViewModel;
import com.kw13.app.model.bean.DoctorBean;
import com.kw13.app.push.PushForDoctorHelper;
import com.kw13.app.service.ReportService;
import com.kw13.app.util.AgreementDialogUtil;
import com.kw13.app.util.AliUploadUtils;
import com.kw13.app.util.DialogQueue;
import com.kw13.app.util.DialogQueueUtils;
import com.kw13.app.util.PushUploadUtils;
import com.kw13.app.util.ShortCutUtils;
import com.kw13.app.view.fragment.index.StateFragment;
import com.kw13.app.widget.VideoFloatView;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.http.update.CurrentVersionInfo;
import com.kw13.lib.model.PushBean;
import com.kw13.lib.tpns.TpnsHelper;
import com.kw13.lib.utils.LoopChecker;
import com.kw13.lib.utils.download.AutoUpdateUtils;
import com.kwai.koom.javaoom.KOOM;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class MainDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId,
        Decorator.ITabsInstigator, Decorator.ITabChangeInstigator {
    public static final String TAG = "MainDecorator";
    /**
     * Bundle key for the shortcut page name read in onCreate.
     */
    public static final String SHORT_CUT_TARGET = "shortCutTarget";
    /**
     * Bundle key for the parcelable PushBean read in onCreate.
     */
    public static final String PUSH_TARGET = "pushTarget";
    /**
     * Delay in milliseconds before navigating to a push or shortcut target.
     */
    public final static long MIN_TIME = 1500;
    /**
     * Main-looper handler; onDestroy removes all its pending callbacks, including the delayed tab
     * switch posted by gotoHome.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set in onCreate and again in onViewCreated, and cleared in onDestroy, so it is null whenever
     * no main screen is alive.
     */
    @SuppressLint("StaticFieldLeak")
    public static MainDecorator instance;
    public MainViewModel viewModel;
    public PushBean pushBean;
    public String shortCutTarget;
    /**
     * One-shot navigation timer; it stays null when neither target is present, which is why
     * onDestroy checks it before unsubscribing.
     */
    public Subscription pageTimer;
    /**
     * True from onPause until onResume; while true, polling only fetches the apply count.
     */
    public boolean paused;
    /**
     * Mirrors the latest unread count from the observer and is reset to 0 on destroy.
     */
    public static int unReadCountForJPush = 0;
    public VideoFloatView floatView;
    public ServiceConnection serviceConnection;
    @BindView(R.id.rl_tab)
    public RelativeLayout rlTab;


    public static MainDecorator getInstance() {
        return instance;
    }

    /**
     * Moves to the home screen, then switches to tab 0 after 250 ms if a main screen exists. The
     * lambda reads instance when it runs, but onDestroy cancels the post before nulling it.
     */
    public static void gotoHome() {
        AppManager.getAppManager().gotoHome();
        if (null != instance) {
            instance.handler.postDelayed(()->instance.switchToHomeFragment(null),250);
        }
    }

    public MainDecorator() {

    }

    public MainViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Adds one to the unread count for each of the four push tags; a null current value counts as
     * 0, so it becomes 1. postValue lets the event arrive off the main thread. It needs viewModel,
     * which is only set in onViewCreated.
     */
    @Subscribe(tags = {@Tag("push_100001"), @Tag("push_100003"),
            @Tag("push_100002"), @Tag("push_100006")})
    public void onAppointmentPush(String event) {
        viewModel.mUnreadCount.postValue(SafeValueUtils.getValue(viewModel.mUnreadCount, 0) + 1);
    }


    @Override
    public void onBackPressed() {
        AppUtils.doHomeHandle(getDecorated());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
        UserWindowCompat userWindowCompat = new UserWindowCompat(getActivity());
        userWindowCompat.statusBarTransparent();
        userWindowCompat.setLightStatusBars(true);
        // Args may be missing, leaving both targets null so no timer starts.
        if (getBundleArgs() != null) {
            pushBean = getBundleArgs().getParcelable(PUSH_TARGET);
            shortCutTarget = getBundleArgs().getString(SHORT_CUT_TARGET);
        }

        // A push target takes precedence; the shortcut target is used only when there is no push
        // and CheckUtils.isAvailable accepts the string.
        if (pushBean != null) {
            // The timer emits once after MIN_TIME and navigates on the main thread.
            pageTimer = Observable.timer(MIN_TIME, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                PushForDoctorHelper.INSTANCE.toPager(getDecorated(), pushBean);
            });
        } else if (CheckUtils.isAvailable(shortCutTarget)){
            pageTimer = Observable.timer(MIN_TIME, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> ShortCutUtils.Companion.toPage(getDecorated(), shortCutTarget));
        }

        // DialogQueue follows this lifecycle, so its start and stop calls elsewhere act within it.
        getLifecycle().addObserver(DialogQueue.INSTANCE);
    }

    @Override
    public void onDestroy() {
        if (floatView != null) {
            floatView.remove();
            floatView = null;
        }
        // Unregistering stops RxBus handlers from touching views and viewModel after destruction.
        RxBus.get().unregister(this);
        instance = null;
        unReadCountForJPush = 0;
        handler.removeCallbacksAndMessages(null);
        if (pageTimer != null) {
            pageTimer.unsubscribe();
        }
        // The call holder is destroyed only if it was initialised.
        if (KwConsultationQNRTCallHolder.Companion.getInstance().hasInit())
            KwConsultationQNRTCallHolder.Companion.getInstance().destroy();
        MessageSocketService.Companion.stop(getDecorated());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }

    /**
     * Returns early when offline. The update check runs before the viewModel check, so it works
     * even before onViewCreated. Both branches also need LoopChecker approval and a doctor whose
     * verify_state is "Verified".
     */
    @Subscribe(tags = {@Tag("processPollingTask")})
    public void onPollingProcess(String event) {
        if (!NetWorkUtils.getInstance().isNetworkAvailable()) {
            return;
        }
        checkAppUpdate();
        if(viewModel == null){
            return;
        }
        if (paused) {
            // A null loadPending counts as false, so no request is made while paused.
            if (viewModel.loadPending.getValue() != null && viewModel.loadPending.getValue()) {
                if (LoopChecker.getInstance().canDoPollingTask()) {
                    if (DoctorApp.getDoctor() != null && "Verified".equals(DoctorApp.getDoctor().verify_state)) {
                        viewModel.getApplyCount(getNetLifecycleObserver());
                    }
                }
            }
        } else {

            if (LoopChecker.getInstance().canDoPollingTask()) {
                if (DoctorApp.getDoctor() != null && "Verified".equals(DoctorApp.getDoctor().verify_state)) {
                    viewModel.requestMessages(getNetLifecycleObserver());
                    viewModel.getApplyCount(getNetLifecycleObserver());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        JPushInterface.clearAllNotifications(DoctorApp.getInstance());
    }

    @Override
    public void onStart() {
        super.onStart();
        PushUploadUtils.INSTANCE.checkAndUpload();
    }

    @Override
    public void onTabChange(int index) {
        // Keeps the plain index and the LiveData in step, so readers of either see the same tab.
        viewModel.currentTabIndex = index;
        viewModel.currentTab.setValue(index);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration happens before viewModel is assigned three lines below.
        RxBus.get().register(this);
        uploadOomReports();
        instance = this;
        // Scoped to the activity, so other fragments of the same activity get this same
        // MainViewModel.
        viewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
        viewModel.kwLifecycleObserve = getNetLifecycleObserver();
        viewModel.mUnreadCount.observe(this, this::onUnreadCountChanged);
        // The badge sits on tab 1, the message tab that switchToMessageFragment also selects.
        getDecorators().initBadgeView(1);
        String args = getStringArgs();
        // A string arg can open the message tab at start, just like the RxBus tag.
        if ("switch_message_fragment".equals(args)) {
            getDecorators().switchTab(1);
        }
        // Only non-empty lists are turned into dialogs; null or empty lists add nothing to the
        // queue.
        viewModel.activity.observe(this, messageActivities -> {
            if (messageActivities != null && !messageActivities.isEmpty()) {
                DialogQueue.INSTANCE.addDialogModelList(DialogQueueUtils.Companion.buildActivityDialogs(messageActivities, (Activity) getDecorated()));
            }
        });
        viewModel.activitySummary.observe(this, messageActivities -> {
            if (messageActivities != null && !messageActivities.isEmpty()) {
                DialogQueue.INSTANCE.addDialogModelList(DialogQueueUtils.Companion.buildActivitySummaryDialogs(messageActivities, (Activity) getDecorated()));
            }
        });
        viewModel.notices.observe(this, noticeList -> {
            if (noticeList != null && !noticeList.isEmpty()) {
                DialogQueue.INSTANCE.addDialogModelList(DialogQueueUtils.Companion.buildNoticeDialogs(noticeList, (Activity) getDecorated()));
            }
        });
        // Unlike the other observers, this one has no empty check. After the guide dialogs are
        // queued, the other notices are requested. Each completed dialog marks its task done, and
        // the callback returns null to satisfy the Kotlin Unit signature.
        viewModel.guideTask.observe(this, guideTasks -> {
            DialogQueue.INSTANCE.addDialogModelList(DialogQueueUtils.Companion.buildGuideTaskDialogs(guideTasks, (Activity) getDecorated(), (taskModuleName, taskId) -> {
                viewModel.markGuideTaskComplete(taskModuleName, taskId);
                return null;
            }));
            viewModel.requestOtherNotice(getNetLifecycleObserver());
        });

        // The new doctor value itself is unused; every StateFragment in the activity is told to
        // refresh its child fragment.
        viewModel.doctorBean.observe(this, b -> {
            List<Fragment> fragmentList = getActivity().getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof StateFragment) {
                    ((StateFragment) fragment).updateChildFragment();
                }
            }
        });

        viewModel.requestMessagesFirst();

        showAgreementDialog();

        //根据 Config 判断初始化即时通信服务
        ConfigUtils.INSTANCE.safeGetConfig(getNetLifecycleObserver(), null, config -> {
            if (config.websocket_enable)
                MessageSocketService.Companion.start(getDecorated(), DoctorApp.getDoctor().id);
            return null;
        });

        ReportService.Companion.start(getDecorated());
        // 视频播放使用exo2
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Subscribe(tags = {@Tag("switch_home_fragment")})
    public void switchToHomeFragment(String value) {
        // Tab indexes used here: 0 home, 1 message, 3 patient.
        getDecorators().switchTab(0);
    }

    @Subscribe(tags = {@Tag("switch_message_fragment")})
    public void switchToMessageFragment(String value) {
        getDecorators().switchTab(1);
    }

    public void switchToPatientFragment() {
        getDecorators().switchTab(3);
    }

    @Override
    public int getTabGroupId() {
        return R.id.bottom_tab;
    }

    @Subscribe(tags = {@Tag("CHANGE_TAB")})
    public void onTabChange(Boolean show) {
        if (show) {
            rlTab.setVisibility(View.VISIBLE);
        } else {
            rlTab.setVisibility(View.GONE);
        }
    }

    /**
     * KOOM report files are uploaded only when the directory lists at least one file; listFiles
     * returns null if the directory is missing.
     */
    private void uploadOomReports() {
        File kwaiWebviewReportDir = new File(KOOM.getInstance().getReportDir());
        if (kwaiWebviewReportDir.listFiles() != null && kwaiWebviewReportDir.listFiles().length > 0) {
            AliUploadUtils.Companion.getInstance().uploadOOMFiles(kwaiWebviewReportDir.listFiles());
        }
    }

    private void showAgreementDialog() {
        // The queue loop is paused so queued dialogs wait until the agreement check calls back and
        // restarts it.
        DialogQueue.INSTANCE.stopLoop();
        final boolean[] showMedicalAgreement = {false};
        DoctorBean doctorBean = DoctorApp.getDoctor();
        if (doctorBean != null) {
            if (doctorBean.hasCertSuccess()) {
                showMedicalAgreement[0] = doctorBean.is_show_signature;
            }
        }
        AgreementDialogUtil.INSTANCE.checkAndShowAgreementUpdateDialog(getDecorated(), ()->{
            DialogQueue.INSTANCE.startLoop();
            return null;
        });
    }

    /**
     * The badge shows only when the count is positive and the message filter is "All". For
     * example, 3 with "All" shows 3, while 3 with any other filter clears the badge. The filter
     * value must not be null.
     */
    private void onUnreadCountChanged(int unreadCount) {
        unReadCountForJPush = unreadCount;
        if (unreadCount > 0 && viewModel.messageFilterType.getValue().equals("All"))
            updateBadge(unreadCount);
        else
            clearBadge();
    }

    /**
     * TPNS or JPush is chosen by config. A thrown exception is only printed, so the in-app badge
     * is still hidden.
     */
    private void clearBadge() {
        try {
            if(ConfigUtils.INSTANCE.isTpPush()) {
                TpnsHelper.setBadgeNumber(getDecorated(), 0);
            } else {
                JPushInterface.setBadgeNumber(getDecorated(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getDecorators().hideBadge();
    }

    /**
     * 检测应用更新
     */
    private void checkAppUpdate() {
        // The check reports the installed version code, the capitalised user type, system
        // "Android" and scene "Enter". AutoUpdateUtils then handles the response and any download.
        if (getDecorated() != null) {
            CurrentVersionInfo mCurrentVersionInfo = new CurrentVersionInfo();
            mCurrentVersionInfo.version = AutoUpdateUtils.getVersionCode(DoctorApp.getInstance());
            DLog.e("VersionCode =", "" + mCurrentVersionInfo.version);
            mCurrentVersionInfo.client = StringUtils.capitalizeFirstLetter(DoctorApp.getInstance().userType());
            mCurrentVersionInfo.system = "Android";
            mCurrentVersionInfo.scene = "Enter";
            AutoUpdateUtils.checkAndAutoDownLoad(DoctorHttp.api().checkApkUpdateInfo(mCurrentVersionInfo), getDecorated());
        }
    }

    /**
     * Same push-service choice and exception handling as clearBadge, then sets the in-app badge
     * count.
     */
    private void updateBadge(int unreadCount) {
        try {
            if(ConfigUtils.INSTANCE.isTpPush()) {
                TpnsHelper.setBadgeNumber(getDecorated(), unreadCount);
            } else {
                JPushInterface.setBadgeNumber(getDecorated(), unreadCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getDecorators().setBadgeCount(unreadCount);
    }

}
