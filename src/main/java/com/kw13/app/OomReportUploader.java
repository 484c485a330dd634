package com.kw13.app;

import com.kwai.koom.javaoom.report.HeapReportUploader;

import java.io.File;

/**
 * Hands KOOM's heap report to the app's OOM upload.
 */
public class OomReportUploader implements HeapReportUploader {

    public DoctorApp app;

    public OomReportUploader(DoctorApp app) {
        this.app = app;
    }

    @Override
    public void upload(File file) {
        app.uploadOomDump(file);
    }

    @Override
    public boolean deleteWhenUploaded() {
        return false;
    }
}
