/*
 * Wraps another RequestBody so that the bytes written during an upload are reported to a
 * ProgressListener. Length and media type come from the wrapped body, and writeTo puts a counting
 * sink between the wrapped body and the output so each chunk is counted as it passes.
 */
package com.kw13.app;

import com.kw13.lib.http.ProgressListener;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class UploadFileRequestBody extends RequestBody {
    public RequestBody requestBody;
    public ProgressListener progressListener;
    public BufferedSink bufferedSink;

    /**
     * Builds a multipart/form-data body over the file and reports its progress to the given
     * listener.
     */
    public UploadFileRequestBody(File file, ProgressListener progressListener) {
        this.requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        this.progressListener = progressListener;
    }

    public UploadFileRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each writeTo call, e.g. a logging interceptor's and then the real request's, builds a
        // counting sink on its own sink, so every copy gets the whole body and counts from zero.
        bufferedSink = Okio.buffer(wrapSink(sink));

        requestBody.writeTo(bufferedSink);
        // flush pushes out the last buffered bytes before writeTo returns, so the counting sink
        // sees them and the final progress call reports done.
        bufferedSink.flush();
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            public long bytesWritten = 0;
            public long totalBytes = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The total is read on the first write and kept. Example: a 1000-byte body written
                // as 512 and 488 bytes gives onProgress(512, 1000, false) and then
                // onProgress(1000, 1000, true).
                if (totalBytes == 0) {
                    totalBytes = contentLength();
                }
                bytesWritten += byteCount;
                /**
                 * 当前写入字节数等于总字节数时 done 为true
                 */
                getProgressListener(UploadFileRequestBody.this).onProgress(bytesWritten, totalBytes, bytesWritten == totalBytes);
            }
        };
    }

    /**
     * The listener is looked up on every write, so progress goes to whatever the progressListener
     * field holds at that moment.
     */
    public static ProgressListener getProgressListener(UploadFileRequestBody uploadFileRequestBody) {
        return uploadFileRequestBody.progressListener;
    }
}
