// Stand-in for KOOM 1.x (com.kwai.koom:java-oom): receives a heap analysis report file to upload.
package com.kwai.koom.javaoom.report;

import java.io.File;

public interface HeapReportUploader {
    void upload(File file);

    /** Whether KOOM may delete the file after upload() returns. */
    boolean deleteWhenUploaded();
}
