/*
 * Lets the user choose how the app is locked: a four-digit pin, a drawn pattern, or no lock. Each
 * choice writes a code to shared preferences ("1" pin, "2" pattern, "3" none) and moves on. Later
 * launches see a stored code and go straight to Home. The banner ad is loaded only when a
 * connection is detected.
 */
package com.raldera.mobilesafetyalarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.raldera.mobilesafetyalarm.util.ConnectionDetector;
import com.raldera.mobilesafetyalarm.util.NEWAppCompactActivity;
import com.raldera.mobilesafetyalarm.util.sharedpreference;

public class MainActivity extends NEWAppCompactActivity
{
    Button pincode, pattern, no_lock;
    /**
     * This field is static and shared with Pincode and Pattern_class, which read it to decide
     * where to go after a code is saved or when back is pressed; this class only initialises it.
     */
    public static String page = "MainActivity";
    AdView adView;
    ConnectionDetector connectionDetector;
    String TAG = "Password Selection Page";
    Boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Any stored code other than "abc" sends the user straight to Home with show_ad set.
        // finish() does not end onCreate, so the views and listeners below are still set up.
        if (!sharedpreference.getPassCode(MainActivity.this).equals("abc")){
            Intent in = new Intent(MainActivity.this, Home.class);
            in.putExtra("show_ad", "yes");
            startActivity(in);
            finish();
        }

        BindControls();
        connectionDetector = new ConnectionDetector(getApplicationContext());
        isInternetPresent = connectionDetector.isConnectingToInternet();

        if (isInternetPresent){
            adView.setVisibility(View.VISIBLE);
            setad(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        }else {
            adView.setVisibility(View.GONE);
        }
        ControlMethods();
    }

    private void ControlMethods() {
        pincode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is written before the pin screen opens, so it is stored even if the
                // user leaves that screen before saving a pin.
                sharedpreference.setPassCode(MainActivity.this,"1");
                startActivity(new Intent(MainActivity.this, Pincode.class));
                finish();
            }
        });

        pattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedpreference.setPassCode(MainActivity.this,"2");
                startActivity(new Intent(MainActivity.this, Pattern_class.class));
                finish();
            }
        });

        no_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No lock needs no further setup, so Home opens directly with the same show_ad
                // extra as the redirect in onCreate.
                sharedpreference.setPassCode(MainActivity.this,"3");
                Intent in = new Intent(MainActivity.this, Home.class);
                in.putExtra("show_ad", "yes");
                startActivity(in);
                finish();
            }
        });
    }

    private void BindControls() {
        pincode = (Button)findViewById(R.id.pincode);
        pattern = (Button)findViewById(R.id.pattern);
        no_lock = (Button)findViewById(R.id.no_lock);
        adView = (AdView)findViewById(R.id.ad_view);
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

}
