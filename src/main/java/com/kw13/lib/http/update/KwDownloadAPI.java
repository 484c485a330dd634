/*
 * Retrofit call that streams a file from a full @Url, with a RANGE header for partial downloads.
 */
package com.kw13.lib.http.update;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface KwDownloadAPI {
    @GET @Streaming
    Observable<ResponseBody> download(@Header("RANGE") String range,@Url String url);
}
