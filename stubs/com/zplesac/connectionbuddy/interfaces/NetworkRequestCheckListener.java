// Replacement for the network-check library's listener (com.zplesac.connectionbuddy, not served).
package com.zplesac.connectionbuddy.interfaces;

public interface NetworkRequestCheckListener {
    void onResponseObtained();

    void onNoResponse();
}
