// Stand-in for KOOM 1.x (com.kwai.koom:java-oom): the out-of-memory monitor (heap dumps and their native analysis) is
// not rebuilt here. It keeps its settings and uploader and names the report directory (made under the configured
// root), which stays empty.
package com.kwai.koom.javaoom;

import android.app.Application;

import com.kwai.koom.javaoom.common.KConfig;
import com.kwai.koom.javaoom.report.HeapReportUploader;

import java.io.File;

public class KOOM {
    private static KOOM instance;
    private final Application application;
    private KConfig config;
    private HeapReportUploader uploader;

    private KOOM(Application application) {
        this.application = application;
    }

    public static void init(Application application) {
        if (instance == null) instance = new KOOM(application);
    }

    public static KOOM getInstance() {
        return instance;
    }

    public void setKConfig(KConfig config) {
        this.config = config;
    }

    public void setHeapReportUploader(HeapReportUploader uploader) {
        this.uploader = uploader;
    }

    public String getReportDir() {
        String root = config != null && config.rootDir != null ? config.rootDir : application.getCacheDir().getAbsolutePath();
        File dir = new File(root, "koom/report");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
