/*
 * An Rx subscriber for one download that copies stream events into its DownInfo's state code and
 * listener, and takes byte progress as a ProgressListener. It sets state 0 on start, 1 on
 * completion, 2 on error and 5 while progressing. The codes 3 and 4, set by pause and stop,
 * suppress further progress updates.
 */
package com.kw13.lib.utils.download;

import com.kw13.lib.http.ProgressListener;
import com.kw13.lib.http.update.DownInfo;
import com.kw13.lib.http.update.HttpProgressOnNextListener;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ProgressDownSubscriber<T> extends Subscriber<T> implements ProgressListener {
  //结果回调
  public DownInfo downInfo;
  public HttpProgressOnNextListener listener;

  public ProgressDownSubscriber(DownInfo downInfo) {
    this.listener = downInfo.listener;
    this.downInfo = downInfo;
  }

  @Override
  public void onStart() {
    if (listener != null) listener.onStart();
    downInfo.state = 0;
  }

  @Override
  public void onCompleted() {
    if (listener != null) listener.onComplete(downInfo.savePath);
    downInfo.state = 1;
  }

  @Override
  public void onError(Throwable e) {
    // stopDown runs first: it unregisters this subscriber, sets state 4 and calls onStop. The
    // state is then overwritten with 2.
    HttpDownManager.stopDown(downInfo);
    if (listener != null) listener.onError(e);
    downInfo.state = 2;
  }

  @Override
  public void onNext(T t) {
    if (listener != null) listener.onNext(t);
  }

  @Override
  public void onProgress(long readLength, long countLength, boolean done) {
    // When a larger total is already known, the reported counts cover only the tail, so they are
    // shifted. For example, a known total of 1000 with a reported total of 600 and 100 bytes read
    // gives 500.
    if (downInfo.countLength > countLength) {
      readLength = downInfo.countLength - countLength + readLength;
    } else {
      downInfo.countLength = countLength;
    }
    downInfo.readLength = readLength;
    if (listener != null) {
      // Hops to the main thread, and the paused or stopped check happens there, so a pause that
      // comes before delivery drops the update.
      Observable.just(readLength)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                  if (downInfo.state != 3 && downInfo.state != 4) {
                    downInfo.state = 5;
                    listener.updateProgress(aLong, downInfo.countLength);
                  }

                }
              });
    }
  }

}
