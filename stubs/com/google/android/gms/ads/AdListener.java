// Stand-in for the ad service's listener (com.google.android.gms.ads, not served here): the app's
// listeners extend it; the stand-in never loads an ad, so it never calls them.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
