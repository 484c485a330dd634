package com.kw13.lib.utils.download;

import com.kw13.lib.http.update.DownInfo;

import java.io.File;

import okhttp3.ResponseBody;
import rx.functions.Func1;

/**
 * Writes a downloaded body to its file (HttpDownManager.writeCacheAndLog) and hands on the
 * download's info.
 */
public class WriteCacheMapper implements Func1<ResponseBody, DownInfo> {
    private final File file;
    private final DownInfo info;

    public WriteCacheMapper(File file, DownInfo info) {
        this.file = file;
        this.info = info;
    }

    @Override
    public DownInfo call(ResponseBody responseBody) {
        return HttpDownManager.writeCacheAndLog(file, info, responseBody);
    }
}
