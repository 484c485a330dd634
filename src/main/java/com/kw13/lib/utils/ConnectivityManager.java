package com.kw13.lib.utils;

import android.content.Context;
import android.content.IntentFilter;

import com.zenlenix.app.DLog;
import com.zenlenix.broadcast.NetWorkStateBroadcast;
import com.zenlenix.network.utils.NetWorkUtils;
import com.zenlenix.utils.SingletonUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.hwangjr.rxbus.RxBus;
import com.kw13.lib.KwApp;
import com.kw13.lib.account.AccountManager;

/**
 * On reconnect it refreshes user info if a token is present. On loss it posts "NO_NET" on RxBus
 * and shows a toast.
 */
public class ConnectivityManager implements NetWorkStateBroadcast.onNetWorkChangeListener {

    /**
     * Built once when the class loads; the public constructor still allows separate instances.
     */
    public static ConnectivityManager defaultInstance = new SingletonUtils<ConnectivityManager>() {
        @Override
        public ConnectivityManager newInstance() {
            return new ConnectivityManager();
        }
    }.newInstance();

    public Context context;
    //网络监听
    public NetWorkStateBroadcast netWorkStateReceiver;

    public ConnectivityManager() {
    }

    public static ConnectivityManager getInstance() {
        return defaultInstance;
    }

    @Override
    public void onNetWorkStateChange() {
        if (NetWorkUtils.getInstance().isNetworkAvailable()) {
            DLog.e("ConnectivityManage", "onNetWorkStateChange: 有网络连接! ");
            refreshUserInfo();
        } else {
            DLog.e("ConnectivityManage", "onNetWorkStateChange: 没有网络连接! ");
            RxBus.get().post("NO_NET", "");
            ToastUtils.show("当前网络不可用，请检查您的网络设置！");
        }
    }

    private void registerNetWorkReceiver() {
        // The null check keeps a repeated start from registering a second receiver.
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateBroadcast();
            netWorkStateReceiver.setOnNetWorkChangeListener(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // start sets context before this runs.
            context.registerReceiver(netWorkStateReceiver, filter);
        }
    }

    public void start(Context context) {
        this.context = context;
        registerNetWorkReceiver();
    }

    private void refreshUserInfo() {
        final String token = AccountManager.getInstance().getAccountInfo().getToken();
        // Refresh only when the token passes CheckUtils.isAvailable, so no update runs without a
        // logged-in account.
        if (CheckUtils.isAvailable(token)) {
            KwApp.getInstance().updateUserInfo();
        }
    }

    private void unregisterNetWorkReceiver() {
        if (netWorkStateReceiver != null) {
            context.unregisterReceiver(netWorkStateReceiver);
            netWorkStateReceiver = null;
            // context is dropped only after unregistering; start must be called again before the
            // manager is used.
            context = null;
        }
    }

    public void stop() {
        unregisterNetWorkReceiver();
    }
}
