/*
 * Listens for connectivity broadcasts while the decorated activity is started and forwards each
 * change to the decorator set's onNetWorkStateChange. The receiver is registered in onStart and
 * unregistered in onStop. The null checks on networkStateBroadcast keep at most one receiver
 * registered and make unregistering a no-op when none is registered.
 */
package com.kw13.lib.decorators;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zenlenix.broadcast.NetWorkStateBroadcast;
import com.kw13.lib.decorator.Decorator;

public class NetworkStateInstigator extends Decorator implements NetWorkStateBroadcast.onNetWorkChangeListener {
    public NetWorkStateBroadcast networkStateBroadcast;

    private void registerNetworkReceiver() {
        if (networkStateBroadcast == null) {
            networkStateBroadcast = new NetWorkStateBroadcast();
            networkStateBroadcast.setOnNetWorkChangeListener(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getDecorated().registerReceiver(networkStateBroadcast, intentFilter);
        }
    }

    private void unregisterNetworkReceiver() {
        if (networkStateBroadcast != null) {
            getDecorated().unregisterReceiver(networkStateBroadcast);
            // Clearing the field lets the next onStart create and register a fresh receiver.
            networkStateBroadcast = null;
        }
    }

    @Override
    public void onNetWorkStateChange() {
        getDecorators().onNetWorkStateChange();
    }

    @Override
    public void onStart() {
        super.onStart();
        registerNetworkReceiver();
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, the reverse of onStart's order.
        unregisterNetworkReceiver();
        super.onStop();
    }
}
