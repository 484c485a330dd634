/*
 * Collects device, app build and user details into one shared object and turns it into a
 * URL-encoded JSON string for an HTTP header. Building the object runs init, which sets the screen
 * size, two lines from /proc/cpuinfo, the package name, and the version fields read from
 * version.properties in assets. Memory, network type and user id are set only by update(Context),
 * so call update before toHttpHeaderJson to send current values. get() returns the instance held
 * by sSingletonUtils. init and getVersionInProperties are public, so they can be run again to
 * refresh their fields.
 */
package com.kw13.lib.model;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.Formatter;

import com.zenlenix.app.AppManager;
import com.zenlenix.app.BaseApp;
import com.zenlenix.network.utils.NetWorkUtils;
import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.GsonUtils;
import com.zenlenix.utils.SingletonUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.lib.KwApp;
import com.kw13.lib.account.AccountManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Properties;

public class AppInfo {
    /**
     * Holds the shared instance; newInstance builds it through the private constructor, so init
     * has already run on whatever get() returns.
     */
    public static SingletonUtils<AppInfo> sSingletonUtils = new SingletonUtils<AppInfo>() {
        @Override
        public AppInfo newInstance() {
            return new AppInfo();
        }
    };

    /**
     * Returns the instance kept by sSingletonUtils, so callers read and change the same public
     * fields.
     */
    public static AppInfo get() {
        return sSingletonUtils.getInstance();
    }

    /**
     * 客户端
     */
    public String client = "Android";
    /**
     * 机型
     */
    public String model = Build.MODEL;
    /**
     * app版本名
     */
    public String versionName = "";
    /**
     * app版本code
     */
    public int versionCode = 0;
    /**
     * 包名
     */
    public String packageName = "";
    /**
     * 系统版本
     */
    public String release = Build.VERSION.RELEASE;
    /**
     * sdk版本
     */
    public String sdk = String.valueOf(Build.VERSION.SDK_INT);
    /**
     * 品牌
     */
    public String brand = Build.BRAND;
    /**
     * rom
     */
    public String rom = Build.DISPLAY;
    /**
     * 制造商
     */
    public String manufacturer = Build.MANUFACTURER;
    /**
     * 屏幕
     */
    public String size = "";
    /**
     * cpu
     */
    public String cpu = "";
    /**
     * cpuMHz
     */
    public String cpuMHz = "";
    /**
     * 内存 总共/可用
     */
    public String memory = "";
    /**
     * 网络
     */
    public String network = "";

    /**
     * 用户类型
     */
    public String userType = "Doctor";

    /**
     * 用户id
     */
    public String userid = "";


    /**
     * Private, so instances come only from newInstance. Field initializers run before init, so the
     * Build-based values are set first.
     */
    private AppInfo() {
        init();
    }

    public void init() {
        // Screen size comes from the foreground activity when AppManager reports one, otherwise
        // from the application instance.
        ContextWrapper context = AppManager.getAppManager().currentActivity();
        if (context == null) {
            context = KwApp.getInstance();
        }
        int screenWidth = DisplayUtils.getScreenWidth(context);
        int screenHeight = DisplayUtils.getScreenHeight(context);
        // Width comes first, e.g. 1080 and 1920 give "1080x1920".
        size = screenWidth + "x" + screenHeight;
        String[] cpuInfos = getCpuInfo();
        // getCpuInfo always returns a two-element array, so both indexes exist even when the file
        // cannot be read.
        cpu = cpuInfos[0];
        cpuMHz = cpuInfos[1];
        packageName = getPackageName();
        getVersionInProperties();
    }

    /**
     * 获取版本信息
     *
     * @return 当前应用的版本名称
     */
    private String getVersionName(Context context) {
        // Returns null instead of throwing when the package manager does not know this package
        // name.
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        String version = info.versionName;
        return version;
    }


    /**
     * 获取cpu以及主频
     */
    private String[] getCpuInfo() {
        String str1 = "/proc/cpuinfo";
        String[] cpuInfo = {"", ""};
        BufferedReader localBufferedReader = null;
        try {
            FileReader fr = new FileReader(str1);
            localBufferedReader = new BufferedReader(fr, 8192);
            // Positions are fixed: the fifth line read becomes the cpu value and the sixth the MHz
            // value, whatever keys they carry.
            localBufferedReader.readLine();
            localBufferedReader.readLine();
            localBufferedReader.readLine();
            localBufferedReader.readLine();
            String cpuLine = localBufferedReader.readLine();
            String mhzLine = localBufferedReader.readLine();
            // Keeps the untrimmed text between the first and any second colon, e.g. "model name\t:
            // ARMv7" gives " ARMv7". A null line, or one with no text after a colon, keeps "".
            if (cpuLine != null && cpuLine.split(":").length > 1) {
                cpuInfo[0] = cpuLine.split(":")[1];
            }
            if (mhzLine != null && mhzLine.split(":").length > 1) {
                cpuInfo[1] = mhzLine.split(":")[1];
            }
        } catch (IOException e) {
            // unreadable cpuinfo leaves the defaults
        } finally {
            // The finally block closes the file even when a read fails; a close failure is ignored
            // because the values are already captured.
            try {
                if (localBufferedReader != null) {
                    localBufferedReader.close();
                }
            } catch (IOException e) {
                // do nothing
            }
        }
        return cpuInfo;
    }

    /**
     * 获取内存
     *
     * @param context 上下文
     */
    private String[] getMemoryInfos(Context context) {
        String[] memoryInfos = {"", ""};
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);

        // Index 0 is total memory and index 1 is available memory, both formatted as readable
        // sizes by Formatter.formatFileSize.
        memoryInfos[0] = Formatter.formatFileSize(context, memoryInfo.totalMem);
        memoryInfos[1] = Formatter.formatFileSize(context, memoryInfo.availMem);

        return memoryInfos;
    }

    /**
     * 获取包名
     *
     * @return 包名
     */
    private String getPackageName() {
        BaseApp application = BaseApp.getInstance();
        // Uses the Java package of the application object's runtime class, which need not match
        // the manifest package that Context.getPackageName returns.
        String applicationNameStr = application.getClass().getPackage().getName();
        return applicationNameStr;
    }

    public void getVersionInProperties() {
        // 从 assets 下的 version.properties 读取版本信息
        try {
            Properties properties = new Properties();
            // A missing asset or a failed load raises IOException, which reaches the outer catch
            // and leaves versionName and versionCode unchanged. The inner finally closes the
            // stream first.
            InputStream in = BaseApp.getInstance().getAssets().open("version.properties");
            try {
                properties.load(in);
            } finally {
                in.close();
            }
            String versionMajor = (String) properties.get("VERSION_MAJOR");
            String versionMinor = (String) properties.get("VERSION_MINOR");
            String versionPatch = (String) properties.get("VERSION_PATCH");
            // Set before any parsing, so it keeps this value even if a parse below throws.
            versionName = versionMajor + "." + versionMinor + "." + versionPatch;
            //versionCode = 主版本号*1000000+小版本号*10000+补丁号*1000+编译号
            String versionBuild = (String) properties.get("VERSION_BUILD");
            // When CheckUtils.isAvailable rejects the build value, build 1 is used.
            if (!CheckUtils.isAvailable(versionBuild)) {
                versionBuild = "1";
            }
            // Example: major 2, minor 3, patch 1, build 5 gives 2000000 + 30000 + 1000 + 5 =
            // 2031005. Only IOException is caught, so a missing or non-numeric part makes
            // Integer.parseInt throw NumberFormatException to the caller.
            versionCode = Integer.parseInt(versionMajor) * 1000000 + Integer.parseInt(versionMinor) * 10000 + Integer.parseInt(versionPatch) * 1000 + Integer.parseInt(versionBuild);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the runtime values and returns this, so
     * AppInfo.get().update(context).toHttpHeaderJson() sends fresh data.
     */
    public AppInfo update(Context context) {
        String[] memoryInfos = getMemoryInfos(context);
        // Two spaces separate the parts: "total:<size>  avail:<size>".
        memory = "total:" + memoryInfos[0] + "  avail:" + memoryInfos[1];

        network = NetWorkUtils.getInstance().getNetworkTypeName();

        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        // Clears userid when there is no account or user, so an earlier user's id does not stay
        // behind.
        if (accountInfo != null && accountInfo.getUser() != null) {
            userid = accountInfo.getUser().getId();
        } else {
            userid = "";
        }
        return this;
    }


    /**
     * Gson writes the instance fields and skips the static sSingletonUtils by default. UTF-8
     * URL-encoding then makes the JSON usable as a header value; if the encoding were unsupported,
     * the raw JSON is returned.
     */
    public String toHttpHeaderJson() {
        String text = GsonUtils.get().toJson(this);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }
}
