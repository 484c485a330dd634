/*
 * Counts in-flight OkHttp requests and reports each finish to registered listeners on the main
 * thread. intercept keys a request by its encoded path plus any flag parameter. It keeps that key
 * in executingUrls while the call runs, then posts a NotifyTask. NotifyTask calls each listener
 * whose key matches and queues it in pendingListeners, so every notified listener is dropped after
 * one callback. Removals asked for during that loop wait until the loop ends.
 */
package com.zenlenix.network;

import android.os.Handler;
import android.os.Looper;

import com.zenlenix.utils.SingletonUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 这个类将会统计正在执行的网络请求并将状态监测回调到注册到此类的
 * {@link RequestObservableList.Listener} 方法中。
 */
public class RequestObservableList implements Interceptor {
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Lazily created single instance reached through get(); the constructor is private, so this
     * holder is the only place an instance is made.
     */
    private static SingletonUtils<RequestObservableList> instanceHolder = new SingletonUtils<RequestObservableList>() {
        @Override
        protected RequestObservableList newInstance() {
            return new RequestObservableList();
        }
    };

    /**
     * Synchronized list, since intercept may run on several OkHttp threads at once. It holds one
     * entry per running call, so two concurrent calls with the same key appear twice.
     */
    private List<String> executingUrls;
    /**
     * Maps each listener to the key it watches; weak keys let a listener be garbage-collected
     * without an explicit removal.
     */
    private WeakHashMap<Listener, String> listeners;
    private WeakHashMap<Listener, String> pendingListeners;
    // 此标识用于当某个监听者被移除时，保护迭代不被破环，如果此标识位true说明正在回调监听方法，
    // 在此期间调用了被removeListener()方法则推迟执行之后再执行移除操作
    private boolean notifying;

    private RequestObservableList() {
        notifying = false;
        executingUrls = Collections.synchronizedList(new LinkedList<String>());
        listeners = new WeakHashMap<>(3);
        pendingListeners = new WeakHashMap<>(3);
    }

    public static RequestObservableList get() {
        return instanceHolder.getInstance();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl httpUrl = chain.request().url();
        String url = httpUrl.encodedPath();
        int page = 0;
        try {
            // page=1 gives 0 and page=3 gives 2. A missing page makes parseInt throw, so a missing
            // page, a non-numeric page and page=1 all report 0.
            page = Integer.parseInt(httpUrl.queryParameter("page")) - 1;
        } catch (NumberFormatException ignored) {
            //1> 获取不到，2> 可能不是正确的整数，
        }

        String flag = httpUrl.queryParameter("flag");
        if (flag != null) {
            // For /api/list?page=3&flag=2 the key becomes /api/list?flag=2, which is the exact
            // string that listeners and isExecuting must use.
            url += "?flag=" + flag;
        }

        try {
            executingUrls.add(url);
            Response response = chain.proceed(chain.request());
            // Removal happens before the notification is posted, so a listener calling isExecuting
            // sees the call as finished. remove drops only one occurrence of a duplicated key.
            executingUrls.remove(url);
            notifyListeners(url, true, page);
            return response;
        } catch (Throwable e) {
            executingUrls.remove(url);
            notifyListeners(url, false, page);
            throw e;
        }
    }

    /**
     * 当前url对应的请求是否正在执行
     */
    public boolean isExecuting(String detailUrl) {
        return detailUrl != null && executingUrls.contains(detailUrl);
    }

    /**
     * listener 关注的url
     */
    public void addListener(Listener listener, String detailUrl) {
        // A listener that is already present keeps its first key; the new key is ignored.
        if (!listeners.containsKey(listener)) {
            listeners.put(listener, detailUrl);
        }
    }

    public void removeListener(Listener listener) {
        if (notifying) {
            pendingListeners.put(listener, listeners.get(listener));
        } else {
            listeners.remove(listener);
        }
    }

    public void removeListener() {
        if (notifying) {
            return;
        }
        for (Map.Entry<Listener, String> entry : pendingListeners.entrySet()) {
            listeners.remove(entry.getKey());
        }
        pendingListeners.clear();
    }

    private void notifyListeners(String url, boolean success, int page) {
        mainHandler.post(new NotifyTask(url, success, page));
    }

    private class NotifyTask implements Runnable {
        private final String url;
        private final boolean success;
        private final int page;

        NotifyTask(String url, boolean success, int page) {
            this.url = url;
            this.success = success;
            this.page = page;
        }

        @Override
        public void run() {
            notifying = true;
            for (Map.Entry<Listener, String> entry : listeners.entrySet()) {
                if (url.equals(entry.getValue())) {
                    entry.getKey().onRequestFinished(success, page);
                    pendingListeners.put(entry.getKey(), entry.getValue());
                }
            }
            notifying = false;
            removeListener();
        }
    }

    public interface Listener {
        void onRequestFinished(boolean success, int page);
    }
}
