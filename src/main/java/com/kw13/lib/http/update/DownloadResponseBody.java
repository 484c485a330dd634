/*
 * Wraps a ResponseBody so that reading it reports progress; the content type and length come
 * straight from the original body. source() lazily builds one buffered source over a counting
 * ForwardingSource. Each read adds its byte count to a running total. It then calls the
 * ProgressListener with that total, the original length and whether the end of the stream was
 * reached.
 */
package com.kw13.lib.http.update;

import com.kw13.lib.http.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 包装完成的ResponseBody
 */
public class DownloadResponseBody extends ResponseBody {

    //实际的待包装响应体
    public ResponseBody originalBody;
    //进度回调接口
    public ProgressListener progressListener;
    //包装完成的BufferedSource
    public BufferedSource bufferedSource;

    /**
     * 构造函数，赋值
     *
     * @param responseBody     待包装的型应体
     * @param progressListener 回调接口
     */
    public DownloadResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.originalBody = responseBody;
        this.progressListener = progressListener;
    }

    /**
     * 编写扩展的源，也应该封装Source。这个class中有对byteRead, totalByteRead的累计处理方便观察者统计下载百分比等
     */
    private Source source(Source source) {
        return new ForwardingSource(source) {
            public long totalBytesRead = 0L;
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                //实时回调，方便调用的时候，显示下载百分比
                if (null != progressListener) {
                    // This runs on every read, including the final one that returns -1, so
                    // listeners get a last update with done set to true. The length passed may be
                    // -1 when the body has no known size.
                    progressListener.onProgress(totalBytesRead, originalBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }

    @Override
    public MediaType contentType() {
        return originalBody.contentType();
    }

    @Override
    public long contentLength() {
        return originalBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Building the wrapper only once keeps a single running total. A fresh wrapper on each
        // call would restart counting at zero.
        if (bufferedSource == null) {
            //包装完成的BufferedSource
            bufferedSource = Okio.buffer(source(originalBody.source()));
        }
        return bufferedSource;
    }
}
