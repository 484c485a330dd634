/*
 * Android application class for the doctor app: it sets up image loading, HTTP, analytics, OOM
 * monitoring and push, and answers the base KwApp hooks for login, push routing, version checks
 * and logout. attachBaseContext runs first, pinning the font scale and, on Android P and later,
 * giving secondary processes their own WebView data directory. onCreate then initialises the
 * libraries, and initApp later picks one push channel from remote config and binds it to the
 * signed-in doctor. Push messages go to PushForDoctorHelper, and toPager either restarts through
 * LauncherActivity or routes from the current activity. getDoctor is the shared way to read the
 * current doctor, falling back to cached JSON.
 */
package com.kw13.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

import com.zenlenix.app.AppManager;
import com.zenlenix.app.BaseApp;
import com.zenlenix.imageloader.ImageLoader;
import com.zenlenix.network.JsonDataResponse;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.network.utils.RxUtils;
import com.zenlenix.utils.AppUtils;
import com.zenlenix.utils.GsonUtils;
import com.zenlenix.utils.PreferencesUtils2;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.bean.HomeTab;
import com.kw13.app.decorators.MainDecorator;
import com.kw13.app.decorators.guide.GuideDialog;
import com.kw13.app.decorators.prescription.special.ConfigUtils;
import com.kw13.app.decorators.qnrtc.KwConsultationQNRTCallHolder;
import com.kw13.app.decorators.qnrtc.VideoAlertWindowServiceTag;
import com.kw13.app.decorators.trtc.InterrogationDataUtil;
import com.kw13.app.decorators.trtc.InterrogationTRTCCallHolder;
import com.kw13.app.global.KwDataEvent;
import com.kw13.app.model.Config;
import com.kw13.app.model.bean.DoctorBean;
import com.kw13.app.model.response.GetDoctorInfo;
import com.kw13.app.push.PushForDoctorHelper;
import com.kw13.app.util.AliUploadUtils;
import com.kw13.app.util.HomeTabUtil;
import com.kw13.app.util.PushUploadUtils;
import com.kw13.app.util.ShortCutUtils;
import com.kw13.app.util.buried.BuriedDataManager;
import com.kw13.app.util.glide.GlideProviderFactory;
import com.kw13.app.version.Upgrade;
import com.kw13.lib.KwApp;
import com.kw13.lib.account.AccountManager;
import com.kw13.lib.http.update.SubmitVersionInfo;
import com.kw13.lib.jpush.JPushHelper;
import com.kw13.lib.model.PushBean;
import com.kw13.lib.tpns.TpnsHelper;
import com.kw13.lib.utils.buried.BuriedManager;
import com.kw13.proxylib.BuglyProxyImpl;
import com.kwai.koom.javaoom.KOOM;
import com.kwai.koom.javaoom.common.KConfig;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.tencent.mmkv.MMKV;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import rx.Observable;

/**
 * The GetDoctorInfo type argument is the payload type of the response that userInfoObservable
 * returns.
 */
public class DoctorApp extends KwApp<GetDoctorInfo> {

  static {
    //设置项目的主题颜色（不设置也可以）
    SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
      @Override
      public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        layout.setPrimaryColorsId(R.color.black3, android.R.color.white);//全局设置主题颜色
        return new ClassicsHeader(context);//指定为经典Header
      }
    });
    //设置 Footer 为经典样式
    SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
      @Override
      public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
        return new ClassicsFooter(context).setDrawableSize(20);
      }
    });
  }


  /**
   * Filled in onCreate from the pay_url_start string resource, so it stays null until onCreate has
   * run.
   */
  public String h5Domain;
  public boolean h5PayEnable;

  @Override
  public void initImageLoader() {
    ImageLoader.init(getApplicationContext(), new GlideProviderFactory());
  }



  /**
   * 通过反射取消 finalize 超时限制
   */
  private void disableFinalizerTimeout() {
    // Writes a hidden runtime field through reflection, and Long.MAX_VALUE makes the finalizer
    // timeout effectively unbounded. On any failure, such as the field not existing on this
    // Android version, the stack trace is printed and startup carries on.
    try {
      Field field = Class.forName("java.lang.Daemons").getDeclaredField("MAX_FINALIZE_NANOS");
      field.setAccessible(true);
      field.set(null, Long.MAX_VALUE);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void stopFinalizerWatchdog() {
    try {
      Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
      Method stopMethod = clazz.getSuperclass().getDeclaredMethod("stop");
      stopMethod.setAccessible(true);
      Field field = clazz.getDeclaredField("INSTANCE");
      field.setAccessible(true);
      Object watchdog = field.get(null);
      stopMethod.invoke(watchdog);
    } catch (Throwable ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void attachBaseContext(Context base) {
    // Any system font scale other than 1, for example 1.3 from a large-text setting, is replaced
    // by 1 so layouts render at their designed size. The base context is used unchanged only when
    // its scale is already 1.
    if (base.getResources().getConfiguration().fontScale != 1) {
      Configuration configuration = new Configuration();
      configuration.fontScale = 1;//1为默认正常字体大小
      Context newcontext = base.createConfigurationContext(configuration);
      super.attachBaseContext(newcontext);
    } else {
      super.attachBaseContext(base);
    }

    // Both calls run after super.attachBaseContext so the context is attached. The WebView suffix
    // must be set before any WebView is created in the process, which is why it happens this
    // early.
    disableFinalizerTimeout();
    setWebViewDataDirSuffix();

  }


  @Override
  public String userType() {
    return "Doctor";
  }


  @Override
  public void initApp() {
    // The doctor may be null when nobody is logged in. In that case the crash user id and
    // shortcuts are left as they are, and no push alias or account is bound.
    DoctorBean doctor = getDoctor();
    if (doctor != null) {
      BuglyProxyImpl.setUserId(doctor.getId());
      if (doctor.hasCertSuccess()) {
        // 认证通过才添加快捷方式
        ShortCutUtils.Companion.registerShortCut(this);
      } else {
        ShortCutUtils.Companion.removeShortCut(this);
      }
    }

    Config config = getRemoteConfig();
    // Only the exact value "Tpns" selects Tpns. A null config, a failed read or any other value
    // falls back to JPush, and the other channel is unregistered in both branches, so only one
    // channel delivers messages.
    if (config != null && "Tpns".equals(config.push_channel)) {
      TpnsHelper.registerPush(this);
      JPushHelper.unregisterPush();// 关闭JPush
      if (doctor != null) {
        TpnsHelper.setAccount(this, doctor.getId());
      }
    } else {
      JPushHelper.registerPush();
      TpnsHelper.unregisterPush(this);
      if (doctor != null) {
        JPushHelper.setPushAlias(doctor.getId());
      }
    }
    // 注册后上报一次
    PushUploadUtils.INSTANCE.initAndUploadCache();
    super.initApp();
  }

  private String getProcessName(Context cxt) {
    if (cxt == null) {
      return null;
    }
    try {
      // Reads the process name from /proc/<pid>/cmdline, and trim also strips the trailing NUL
      // byte that cmdline ends with. Any failure, including an empty file where readLine returns
      // null, makes the method return null.
      File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
      BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
      String processName = mBufferedReader.readLine().trim();
      mBufferedReader.close();
      return processName;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * 作用：区分WebView进程和主进程数据目录，防止多进程访问同一目录导致的数据错乱或崩溃
   */
  private void setWebViewDataDirSuffix() {
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)) {
      String packName = getPackageName();
      String processName = getProcessName(this);
      // For example, a main process named com.kw13.app gets no suffix, while a process named
      // com.kw13.app:web uses that full name as its suffix. A null name leaves the default
      // directory.
      if (processName != null && !packName.equals(processName)) {
        WebView.setDataDirectorySuffix(processName);
      }
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    h5Domain = getString(R.string.pay_url_start);
    super.showError = false;
    AppUtils.syncIsDebug(this);
    AliUploadUtils.Companion.getInstance().init(this);
    DoctorHttp.init();
    BuriedManager.init(BuriedDataManager.INSTANCE);
    BuriedDataManager.INSTANCE.uploadErrorData();
    KwUploadUtils.init();
    initOom();
    KwDataEvent.preInit(this);
    MMKV.initialize(this);
    // KwDataEvent.init and Bugly start only once accept_agreement is stored as true; with no
    // stored value the default false keeps them off. preInit and MMKV.initialize run in every
    // case.
    if (PreferencesUtils2.getDefaultSp(this).getBoolean("accept_agreement", false)) {
      KwDataEvent.init(this);
      BuglyProxyImpl.init(this);
    }
  }

  private void initOom() {
    KOOM.init(this);
    // The builder values are passed straight to KOOM. rootDir puts its files under the app cache
    // directory, and heap reports go to an OomReportUploader that holds this app.
    KConfig config = new KConfig.KConfigBuilder()
        .heapRatio(80f)
        .rootDir(getCacheDir().getAbsolutePath())
        .heapOverTimes(2)
        .build();
    KOOM.getInstance().setKConfig(config);
    KOOM.getInstance().setHeapReportUploader(new OomReportUploader(this));
  }

  private Config getRemoteConfig() {
    try {
      // Any exception while reading the config gives null, which initApp treats like a config
      // without "Tpns".
      return ConfigUtils.INSTANCE.getConfigInfo();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * 上传 OOM 堆转储文件
   */
  public void uploadOomDump(File bytes) {
    // Logs a level-4 marker through catchLog, and so to Bugly, before handing the file to the Ali
    // uploader.
    catchLog(4, "oom_dumpFile");
    AliUploadUtils.Companion.getInstance().uploadOOMFile(bytes);
  }

  @Override
  public void onReceivePushMessage(PushBean pushBean) {
    // The helper handles the message first, then PushUploadUtils records that it arrived.
    PushForDoctorHelper.INSTANCE.onMessageReceive(this, pushBean);
    PushUploadUtils.INSTANCE.onPushAccept(pushBean);
  }

  @Override
  public void handlerException(Thread t, Throwable e) {
    // The throwable is reported to Bugly before the base handler receives it.
    BuglyProxyImpl.postCatchedException(t, e);
    super.handlerException(t, e);
  }

  @Override
  public void logout() {
    // Guide state is reset before the base logout. After it, the video window service and the two
    // call holders are torn down only if they are started or initialised, while the interrogation
    // data and the home-screen shortcut are cleared every time.
    GuideDialog.Companion.reset();
    super.logout();
    if (VideoAlertWindowServiceTag.Companion.isStart()){
      VideoAlertWindowServiceTag.Companion.stop(this);
    }
    if (KwConsultationQNRTCallHolder.Companion.getInstance().hasInit()){
      KwConsultationQNRTCallHolder.Companion.getInstance().destroy();
    }
    if (InterrogationTRTCCallHolder.Companion.getInstance().hasInit()){
      InterrogationTRTCCallHolder.Companion.getInstance().destory();
    }
    InterrogationDataUtil.Companion.getInstance().destory();
    ShortCutUtils.Companion.removeShortCut(this);

  }

  @Override
  public void catchLog(int level, String message) {
    BuglyProxyImpl.log(level, message);
  }

  @Override
  public boolean isStartForMain() {
    return MainDecorator.getInstance() != null;
  }

  @Override
  public void toPager(boolean byPush, PushBean pushBean) {
    // From a push, the app goes through LauncherActivity with the bean attached as the "pushBean"
    // extra. Otherwise PushForDoctorHelper opens the target from whichever activity AppManager
    // reports as current.
    if (byPush) {
      startLauncherWithPush(pushBean);
    } else {
      PushForDoctorHelper.INSTANCE.toPager(AppManager.getAppManager().currentActivity(), pushBean);
    }
  }

  @Override
  public void getHomeTab() {
    HomeTabUtil.INSTANCE.getHomeTab(true, new Function1<HomeTab, Unit>() {
      @Override
      public Unit invoke(HomeTab homeTab) {
        return null;
      }
    });
  }

  private void startLauncherWithPush(PushBean pushBean) {
    Intent launcher = new Intent(this, LauncherActivity.class);
    launcher.putExtra("pushBean", pushBean);
    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the Application
    // context rather than from an activity.
    launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(launcher);
  }

  @Override
  public Observable<JsonDataResponse<GetDoctorInfo>> userInfoObservable() {
    return DoctorHttp.api().getDoctorInfo();
  }


  @Override
  public Observable versionUpdateObservable() {
    // The request carries the current version info supplied by the base class.
    return DoctorHttp.api().checkApkUpdateInfo(getCurrentVersionInfo());
  }

  @Override
  public void submitCheckVersion(SubmitVersionInfo info) {
    // Runs on the normalParseSchedulers threads; the success callback is empty, so the response is
    // not used.
    DoctorHttp.api().submitCheckUpdate(info)
        .compose(RxUtils.normalParseSchedulers())
        .subscribe(new SimpleNetAction<Object>() {
          @Override
          public void onSuccess(Object o) {

          }
        });
  }

  @Override
  public void updateVersionLocal() {
    Upgrade.getInstance().upgrade();
  }

  public static DoctorBean getDoctor() {
    // The in-memory account user is preferred. Only when it is null but AccountManager still
    // reports a login is the JSON stored under account_user in the account_info preferences
    // parsed. An empty value or a parse error leaves the result null, so callers must handle null.
    DoctorBean doctor = (DoctorBean) AccountManager.getInstance().getAccountInfo().getUser();
    if (doctor == null && AccountManager.getInstance().isLogin()) {
      String userJson = PreferencesUtils2.getSp(getInstance(), "account_info").getString("account_user", "");
      if (CheckUtils.isAvailable(userJson)) {
        try {
          doctor = GsonUtils.getGson().fromJson(userJson, DoctorBean.class);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return doctor;
  }

  /**
   * Casts the BaseApp singleton, so it only works while the registered application is a DoctorApp.
   */
  public static DoctorApp getInstance() {
    return (DoctorApp) BaseApp.getInstance();
  }
}
