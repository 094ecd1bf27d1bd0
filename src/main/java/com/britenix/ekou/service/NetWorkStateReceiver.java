/*
 * Tracks whether the device has a connected network and of which type, and publishes that state as
 * a sticky StateEvent on the default EventBus. The constructor reads the current state once and
 * always posts it, which seeds the two fields. After that, onReceive recomputes the state on each
 * connectivity broadcast and posts only when the connected flag differs from the stored one. Below
 * API 23 it scans all networks for the first connected one; from API 23 on it uses the active
 * network. Because the event is sticky, subscribers that register later still receive the last
 * posted state.
 */
package com.britenix.ekou.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import app.card.event.StateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络状态监听
 */

public class NetWorkStateReceiver extends BroadcastReceiver {

    public NetWorkStateReceiver(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Below API 23 the first network reporting isConnected wins. If none does, the fields keep
        // their defaults, false and 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            NetworkInfo activeNetInfo;
            for (Network network : connectivityManager.getAllNetworks()) {
                activeNetInfo = connectivityManager.getNetworkInfo(network);
                if (activeNetInfo != null && activeNetInfo.isConnected()) {
                    connected = true;
                    networkType = activeNetInfo.getType();
                    break;
                }
            }

        } else {

            Network network = connectivityManager.getActiveNetwork();
            // Here connected only means an active network exists; isConnected is not checked on
            // this path.
            connected = network != null;
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            if (networkInfo != null) {
                networkType = networkInfo.getType();
            }
        }
            // Posted without comparing to any earlier value, so subscribers always get an initial
            // state.
            postNetworkState(connected, networkType);
    }

    //网络状态
    public boolean connected;
    //网络类型
    public int networkType;

    public final void postNetworkState(boolean connected, int networkType){
        EventBus.getDefault().postSticky(new StateEvent(connected, networkType));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            boolean lastConnectedState;
            int lastNetworkType;

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                NetworkInfo activeNetInfo;
                boolean connected = false;
                // -1 is the type recorded when no connected network is found.
                lastNetworkType = -1;
                for (Network network : connectivityManager.getAllNetworks()) {
                    activeNetInfo = connectivityManager.getNetworkInfo(network);
                    if (activeNetInfo != null && activeNetInfo.isConnected()) {
                        lastNetworkType = activeNetInfo.getType();
                        connected = true;
                        break;
                    }
                }

                // Only a flip of the connected flag posts. Switching from Wi-Fi to mobile while
                // staying connected posts nothing on this path, and the stored type is not updated
                // either.
                if (this.connected != connected) {
                    lastConnectedState = connected;
                    this.connected = lastConnectedState;
                    this.networkType = lastNetworkType;

                    postNetworkState(lastConnectedState, lastNetworkType);
                }

            } else {
                Network network = connectivityManager.getActiveNetwork();
                boolean connected = network != null;
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo != null) {
                    // On this path the type is stored even when connected has not changed. If no
                    // NetworkInfo is returned, the previous type is kept, and the post below uses
                    // the field.
                    this.networkType = networkInfo.getType();
                }

                if (this.connected != connected) {
                    lastConnectedState = connected;
                    this.connected = lastConnectedState;
                    postNetworkState(lastConnectedState, networkType);
                }
            }
        }
    }
}
