// Replacement for the network-check library (com.zplesac.connectionbuddy, not served): asks the
// ConnectivityManager whether a network is connected and answers the listener.
package com.zplesac.connectionbuddy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zplesac.connectionbuddy.interfaces.NetworkRequestCheckListener;

public class ConnectionBuddy {
    private static final ConnectionBuddy instance = new ConnectionBuddy();
    private ConnectionBuddyConfiguration configuration;

    public static ConnectionBuddy getInstance() {
        return instance;
    }

    public void init(ConnectionBuddyConfiguration configuration) {
        this.configuration = configuration;
    }

    public void hasNetworkConnection(NetworkRequestCheckListener listener) {
        ConnectivityManager manager = (ConnectivityManager) configuration.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // This stub takes a connected network as a response; the library sends a request and
        // awaits its answer.
        if (info != null && info.isConnected()) {
            listener.onResponseObtained();
        } else {
            listener.onNoResponse();
        }
    }
}
