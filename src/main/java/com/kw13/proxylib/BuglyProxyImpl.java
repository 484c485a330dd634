/*
 * Wraps the Bugly crash SDK as static calls. init registers the app and limits uploads to one
 * process, using getProcessName. setUserId tags reports, and log writes to the Bugly log.
 * postCatchedException reports a caught throwable, trimming the stacks of some network and image
 * errors and attaching the signed-in user.
 */
package com.kw13.proxylib;

import android.content.Context;
import android.text.TextUtils;

import com.zenlenix.exception.ImageLoadException;
import com.kw13.lib.account.AccountManager;
import com.kw13.lib.exception.KwUserInfo;
import com.kw13.lib.model.IUser;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.UnknownHostException;

/**
 * bugly
 */
public class BuglyProxyImpl {

    public static void setUserId(String userId) {
        CrashReport.setUserId(userId);
    }

    /**
     * Tag for every log entry; it is public and mutable, so callers can change it.
     */
    public static String logTag = "BuglyLog";

    public static void init(Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Uploads only from the process whose name equals the package name, or when the name
        // cannot be read and is null.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        // 初始化Bugly
        CrashReport.initCrashReport(context, context.getString(R.string.bugly_app_id), false, strategy);
    }

    /**
     * priority is ignored; every message goes out at info level under logTag.
     */
    public static void log(int priority, String log) {
        BuglyLog.i(logTag, log);
    }

    public static void postCatchedException(Thread t, Throwable e) {
        if(e == null) {
            return;
        }
        // For these two types only the top frame of the exception and of its direct cause is kept;
        // any failure while trimming is ignored.
        boolean flag = e instanceof UnknownHostException
                || e instanceof ImageLoadException;
        if (flag) {
            try {
                trimStackTrace(e);
                trimStackTrace(e.getCause());
            } catch (Exception ignore) {
            }
        }
        try {
            // Any exception during the account lookup is swallowed so the report still goes out; a
            // found user rides along as a suppressed KwUserInfo.
            IUser user = AccountManager.getInstance().getAccountInfo().getUser();
            if (null != user) {
                e.addSuppressed(new KwUserInfo(user));
            }
        } catch (Exception ignore) {
        }
        CrashReport.postCatchedException(e, t);
    }

    public static void test() {
        CrashReport.testJavaCrash();
    }

    /**
     * 只保留栈顶一帧
     */
    public static void trimStackTrace(Throwable e) {
        // Example: a 25-frame trace becomes a one-element array holding frame 0, where the
        // throwable was created; null or empty traces are left as they are.
        if (null == e || null == e.getStackTrace() || 0 >= e.getStackTrace().length) {
            return;
        }
        e.setStackTrace(new StackTraceElement[]{e.getStackTrace()[0]});
    }


    /**
     * 获取当前进程名
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline ends in NUL padding, which trim strips because String.trim drops characters
            // at or below U+0020.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

}
