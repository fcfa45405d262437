/*
 * Keeps at most one dynamically registered receiver for the connectivity-change broadcast in a
 * static field, so repeated register calls add nothing until unregister clears it.
 */
package com.talvefen.locker.util;

import android.content.Context;
import android.content.IntentFilter;

import com.talvefen.locker.receiver.ConnectivityChangeDynamicReceiver;

public class ConnectivityReceiverRegistrar {
    private static ConnectivityChangeDynamicReceiver receiver = null;

    public static void register(Context context) {
        if (receiver == null) {
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            receiver = new ConnectivityChangeDynamicReceiver();
            context.registerReceiver(receiver, filter);
        }
    }

    public static void unregister(Context context) {
        if (receiver != null) {
            // unregisterReceiver needs a context the receiver was registered on, and Android
            // throws IllegalArgumentException otherwise. Clearing the field afterwards lets a
            // later register create a new receiver.
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
