/*
 * Shows two switches that turn the motion alert and the charging alert on or off, saving each
 * change through sharedpreference and confirming it with a toast. onCreate binds the views and
 * sets each switch from its stored status, then attaches the change listeners, then requests a
 * banner ad. The order matters: the switches take their saved state before any listener exists, so
 * opening the screen writes nothing and shows no toast.
 */
package com.raldera.mobilesafetyalarm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.raldera.mobilesafetyalarm.util.ConnectionDetector;
import com.raldera.mobilesafetyalarm.util.NEWAppCompactActivity;
import com.raldera.mobilesafetyalarm.util.sharedpreference;

public class Safety_Mode extends NEWAppCompactActivity {

    String TAG = Safety_Mode.class.getSimpleName();
    TextView textview_motionactivation, textview_charger;
    SwitchCompat switch_motionactivation, switch_charger;
    AdView adView;
    Boolean isInternetPresent = false;
    ConnectionDetector connectionDetector;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        connectionDetector = new ConnectionDetector(Safety_Mode.this);
        isInternetPresent = connectionDetector.isConnectingToInternet();

        setContentView(R.layout.safety_mode);

        // BindControl must run before ControlMethods, because the switches are found there and
        // their checked state is set while no listener is attached.
        BindControl();
        ControlMethods();

        // The banner is requested whenever the layout provides ad_view; the listener methods only
        // call the base implementations.
        if (adView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        }

    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void BindControl() {
        textview_motionactivation = (TextView) findViewById(R.id.textview_motionactivation);
        textview_charger = (TextView) findViewById(R.id.textview_charger);

        switch_motionactivation = (SwitchCompat) findViewById(R.id.switch_motionactivation);
        switch_charger = (SwitchCompat) findViewById(R.id.switch_charger);

        // Bound here so onCreate can null-check it before requesting an ad.
        adView = (AdView) findViewById(R.id.ad_view);

        // Mirrors the stored motion-alert flag; for example, a stored true shows the switch on
        // when the screen opens.
        if (sharedpreference.getMotionAlert_Status(Safety_Mode.this)) {
            switch_motionactivation.setChecked(true);
        } else {
            switch_motionactivation.setChecked(false);
        }
        if (sharedpreference.getChargingAlert_Status(Safety_Mode.this)) {
            switch_charger.setChecked(true);
        } else {
            switch_charger.setChecked(false);
        }
    }

    private void ControlMethods() {
        // Each toggle writes the new state at once, so leaving the screen needs no separate save
        // step.
        switch_motionactivation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is the switch's new state; it is stored as is, and the toast names the
                // resulting mode.
                if (isChecked) {
                    sharedpreference.setMotionAlert_Status(Safety_Mode.this, true);
                    Toast.makeText(Safety_Mode.this, "Motion Alert Enabled.", Toast.LENGTH_SHORT).show();
                } else {
                    sharedpreference.setMotionAlert_Status(Safety_Mode.this, false);
                    Toast.makeText(Safety_Mode.this, "Motion Alert Disabled.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same pattern as the motion switch, backed by the charging-alert preference and its own
        // toast texts.
        switch_charger.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sharedpreference.setChargingAlert_Status(Safety_Mode.this, true);
                    Toast.makeText(Safety_Mode.this, "Charging Alert Enabled.", Toast.LENGTH_SHORT).show();
                } else {
                    sharedpreference.setChargingAlert_Status(Safety_Mode.this, false);
                    Toast.makeText(Safety_Mode.this, "Charging Alert Disabled.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
