/*
 * Sets up app-wide services when the process starts. attachBaseContext installs MultiDex before
 * onCreate runs. onCreate then reads the stored preferences, loads a shared interstitial ad unless
 * ads have been removed, and initializes ConnectionBuddy and the Mobile Ads SDK.
 */
package com.raldera.mobilesafetyalarm.util;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.raldera.mobilesafetyalarm.R;
import com.raldera.mobilesafetyalarm.hair_style.utility.SharedPreferenceManager;
import com.zplesac.connectionbuddy.ConnectionBuddy;
import com.zplesac.connectionbuddy.ConnectionBuddyConfiguration;

public class AnalyticsApplication extends Application {


    /**
     * Static and assigned only in initInterstitialAd, so it stays null whenever the remove-ad
     * preference is set. Code that reads it has to check for null.
     */
    public static InterstitialAd interstitial;
     SharedPreferenceManager sharedPreferenceManager;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Secondary dex files must be installed here, before onCreate, so that classes outside the
        // main dex can be loaded later.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initInterstitialAd, which reads the remove-ad flag through this
        // manager.
        sharedPreferenceManager = new SharedPreferenceManager(AnalyticsApplication.this);
        initInterstitialAd();

        ConnectionBuddyConfiguration networkInspectorConfiguration = new ConnectionBuddyConfiguration.Builder(this).build();
        ConnectionBuddy.getInstance().init(networkInspectorConfiguration);
        MobileAds.initialize(this, getString(R.string.ADMOB_APP_ID));

    }
    public void initInterstitialAd() {
        // A true remove-ad flag skips creating and loading the interstitial entirely.
        if (!sharedPreferenceManager.get_Remove_Ad()){
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
        }

    }

}
