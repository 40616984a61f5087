// Replacement for the network-check library's configuration (com.zplesac.connectionbuddy, not
// served): it holds the context whose ConnectivityManager is asked.
package com.zplesac.connectionbuddy;

import android.content.Context;

public class ConnectionBuddyConfiguration {
    final Context context;

    ConnectionBuddyConfiguration(Context context) {
        this.context = context.getApplicationContext();
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ConnectionBuddyConfiguration build() {
            return new ConnectionBuddyConfiguration(context);
        }
    }
}
