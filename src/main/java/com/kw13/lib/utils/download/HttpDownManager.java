/*
 * Downloads a file over Retrofit and RxJava and writes it to disk while reporting progress.
 * startDown registers one ProgressDownSubscriber per URL in the shared map and builds an API whose
 * DownloadInterceptor feeds byte counts back to that subscriber. It requests the body from byte 0
 * and maps the response through WriteCacheMapper on the io scheduler. writeCache streams the body
 * into the file through a memory-mapped buffer, or through direct writes when the length is
 * unknown. pause and stopDown unsubscribe the subscriber, remove its map entry and set the static
 * stopped flag, which the write loop checks after each read.
 */
package com.kw13.lib.utils.download;

import com.zenlenix.app.DLog;
import com.zenlenix.network.utils.RetrofitHelper;
import com.kw13.lib.base.BusinessActivity;
import com.kw13.lib.http.KwHeaders;
import com.kw13.lib.http.update.DownInfo;
import com.kw13.lib.http.update.DownloadInterceptor;
import com.kw13.lib.http.update.KwDownloadAPI;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.ResponseBody;

import rx.schedulers.Schedulers;

public class HttpDownManager {
  /**
   * Keyed by download URL, so each URL has at most one registered subscriber. The map is
   * synchronized because it is changed both by callers and by a subscriber's onError.
   */
  public static Map<String, ProgressDownSubscriber> subscribers = Collections.synchronizedMap(new HashMap<String, ProgressDownSubscriber>());
  /**
   * Volatile because the write loop reads it on an io thread while pause and stopDown set it from
   * elsewhere. It is one flag for every download: setting it ends every running write loop, and
   * each startDown clears it again.
   */
  public static volatile boolean stopped = false;

  /*pause*/
  public static void pause(DownInfo info) {
    // Set before the null check, so even a null info halts writing.
    stopped = true;
    if (info == null) return;
    // State 3 is the paused code that writeCache's error path and the progress callback check for.
    info.state = 3;
    // The listener is called without a null check here, so info.listener must be set before
    // calling pause.
    info.listener.onPuase();
    if (subscribers.containsKey(info.url)) {
      ProgressDownSubscriber subscriber = subscribers.get(info.url);
      subscriber.unsubscribe();
      subscribers.remove(info.url);
    }
  }
  /*start*/
  public static void startDown(DownInfo info, BusinessActivity activity, boolean needReStart) {
    if (info == null) return;

    // A download already registered for this URL is either stopped and started again, or the new
    // request is ignored.
    if (subscribers.get(info.url) != null) {
      if (needReStart) {
        stopDown(info);
      } else {
        return;
      }
    }
    stopped = false;
    ProgressDownSubscriber subscriber = new ProgressDownSubscriber(info);
    subscribers.put(info.url, subscriber);
    // The interceptor reports the response's byte progress to this subscriber's onProgress.
    DownloadInterceptor interceptor = new DownloadInterceptor(subscriber);
    KwDownloadAPI api = createDownloadApi(info.baseUrl, interceptor);
    File file = new File(info.savePath);
    // Every start begins at byte 0, matching the "bytes=0-" range, so any earlier progress is
    // discarded.
    info.readLength = 0L;
    DLog.e("startDown=", info.readLength + "");
    // bindUntilEvent ties the stream to the activity's lifecycle, and both the request and the
    // file writing in the map step run on io threads.
    api.download("bytes=0-", info.url)
            .compose(activity.bindUntilEvent())
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .map(new WriteCacheMapper(file, info))
            .subscribe(subscriber);
  }

  /*stop*/
  public static void stopDown(DownInfo info) {
    stopped = true;
    if (info == null) return;
    info.state = 4;
    if (info.listener != null) info.listener.onStop();
    ProgressDownSubscriber subscriber = subscribers.remove(info.url);
    if (subscriber != null) {
      subscriber.unsubscribe();
    }
  }

  public static KwDownloadAPI createDownloadApi(String baseUrl, Interceptor downloadInterceptor) {
    // KwHeaders is added before the download interceptor, with a connect timeout of 10 and read
    // and write timeouts of 180.
    return new RetrofitHelper.Builder(baseUrl)
            .addInterceptor(new KwHeaders())
            .setConnectTimeout(10).setReadTimeout(180).setWriteTimeout(180)
            .addInterceptor(downloadInterceptor)
            .build().create(KwDownloadAPI.class);
  }

  public static void writeCache(ResponseBody responseBody, File file, DownInfo info) {
    if (!file.getParentFile().exists()) {
      file.getParentFile().mkdirs();
    }
    // Any earlier file is deleted, so writing always starts from an empty file.
    file.delete();
    long allLength;
    // A countLength of 0 means no total is known yet, so the body's contentLength is used instead,
    // and that can be negative when the server gives no length.
    if (info.countLength == 0) {
      allLength = responseBody.contentLength();
    } else {
      allLength = info.countLength;
    }
    InputStream is = responseBody.byteStream();
    MappedByteBuffer mappedByteBuffer = null;
    RandomAccessFile randomAccessFile = null;
    FileChannel channel = null;

    try {
      randomAccessFile = new RandomAccessFile(file, "rwd");
      channel = randomAccessFile.getChannel();
      long readLength = info.readLength;
      // When the length is known, maps exactly allLength - readLength bytes. For example, allLength 1000 and readLength 0
      // map 1000 bytes starting at offset 0.
      mappedByteBuffer = allLength < 0 ? null : channel.map(FileChannel.MapMode.READ_WRITE, readLength, allLength - readLength);
      byte[] buffer = new byte[1024 * 8];
      int len;
      // The stop flag is checked only after a read completes, so the chunk read when a stop
      // happens is dropped.
      while ((len = is.read(buffer)) != -1 && !stopped) {

        // Clamps the final chunk so it cannot overflow the mapped region. For example, with
        // allLength 1000, readLength 996 and 8192 bytes read, len becomes 4.
        if (allLength >= 0 && len + readLength > allLength) {
          len = (int) (allLength - readLength);
        }
        if (mappedByteBuffer != null) mappedByteBuffer.put(buffer, 0, len);
        else randomAccessFile.write(buffer, 0, len);
        readLength += len;
      }
    } catch (IOException e) {
      // Errors are logged and, unless this download was paused or stopped, rethrown so the stream
      // reports an error.
      e.printStackTrace();
      if (!stopped && info.state != 3 && info.state != 4) throw new RuntimeException(e);
    } finally {
      // Close failures are ignored so that every resource still gets a close attempt.
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
        }
      }
      if (channel != null) {
        try {
          channel.close();
        } catch (IOException e) {
        }
      }
      if (randomAccessFile != null) {
        try {
          randomAccessFile.close();
        } catch (IOException e) {
        }
      }
    }
  }

  /**
   * Writes synchronously on the caller's thread, then returns the same DownInfo so the map step
   * can pass it downstream.
   */
  public static DownInfo writeCacheAndLog(File save, DownInfo downInfo, ResponseBody responseBody) {
    writeCache(responseBody, save, downInfo);
    DLog.e("HttpDownManager", "writeCache finish, download file:" + save);
    return downInfo;
  }
}
