/*
 * Keeps one process-wide instance that asks the ConnectivityManager whether the active network is
 * connected.
 */
package com.tech.internetconnection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class Connection {

    private static Connection connection;
    private Context context;

    private Connection(Context context) {
        // The application context is held, so the lasting singleton keeps no activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized Connection getInstance(Context context) {
        if (connection == null) {
            connection = new Connection(context);
        }
        return connection;
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return netInfo != null && netInfo.isConnected();
    }
}
