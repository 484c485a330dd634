/*
 * Progress callback taking the bytes read so far, the total length and an end-of-stream flag.
 */
package com.kw13.lib.http;

public interface ProgressListener {
    void onProgress(long bytesRead, long contentLength, boolean done);

}
