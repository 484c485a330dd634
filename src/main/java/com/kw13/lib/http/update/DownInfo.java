/*
 * Describes one download: its URL, its scheme-and-host prefix, the listener, progress counters and
 * the target file. The constructor starts from the app's external Downloads directory. It adds a
 * 'record' or 'apk' subfolder for audio or APK types, creates the folder, and resolves savePath
 * from the file name or the URL.
 */
package com.kw13.lib.http.update;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.zenlenix.app.BaseApp;

import java.io.File;

public class DownInfo {
    public static final int TYPE_UNKNOW = 0;
    public static final int TYPE_APK = 1;
    public static final int TYPE_AUDIO = 2;
    public String url;
    public String baseUrl;

    public HttpProgressOnNextListener listener;
    public long countLength;
    public long readLength;
    public int state;
    public int DEFAULT_TIMEOUT = 6;
    //下载存放位置
    public String savePath;
    public File saveDir;


    public DownInfo(String url, HttpProgressOnNextListener listener) {
        this(url, null, listener);
    }

    public DownInfo(String url, String fileName, HttpProgressOnNextListener listener) {
        this(url, fileName, TYPE_UNKNOW, listener);
    }

    public DownInfo(String url, String fileName, int fileType, HttpProgressOnNextListener listener) {
        this.baseUrl = getBasUrl(url);
        this.url = url;
        this.listener = listener;
        saveDir = BaseApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        switch (fileType) {
            case TYPE_AUDIO:
                saveDir = new File(saveDir, "record");
                break;
            case TYPE_APK:
                saveDir = new File(saveDir, "apk");
                break;
        }
        // The subfolder has to exist before files are written into it, so it is created here,
        // ahead of computing savePath.
        saveDir.mkdirs();
        savePath = getTargetFile(fileName).getAbsolutePath();
    }

    /**
     * 获取目标文件存放路径
     *
     * @param fileName 若为空则根据url来获取
     */
    public File getTargetFile(String fileName) {
        File file;
        // With no name, the URL's last path segment is used as the file name unchanged.
        if (TextUtils.isEmpty(fileName)) {
            Uri uri = Uri.parse(url);
            file = new File(saveDir, uri.getLastPathSegment());
        } else {
            // A name without a dot borrows the extension from the URL's last path segment. For
            // example, 'update' with '.../app-1.2.apk' becomes 'update.apk'. A segment whose only
            // dot is at index 0 adds nothing.
            if (fileName.lastIndexOf(".") < 0) {
                String tmpFileName = Uri.parse(url).getLastPathSegment();
                int begin = tmpFileName.lastIndexOf(".");
                if (begin > 0) {
                    fileName += tmpFileName.substring(begin);
                }
            }
            file = new File(saveDir, fileName);
        }
        return file;
    }

    public String getBasUrl(String url) {
        String head = "";
        int index = url.indexOf("://");
        if (index != -1) {
            head = url.substring(0, index + 3);
            url = url.substring(index + 3);
        }
        index = url.indexOf("/");
        if (index != -1) {
            url = url.substring(0, index + 1);
        }
        return head + url;
    }
}
