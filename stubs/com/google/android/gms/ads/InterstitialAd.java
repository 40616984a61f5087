// Stand-in for the ad service's full-screen ad (com.google.android.gms.ads, not served here):
// no ad service is reached, so it never has an ad: isLoaded() and isLoading() stay false and
// each action of the app runs without one.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
    }
}
