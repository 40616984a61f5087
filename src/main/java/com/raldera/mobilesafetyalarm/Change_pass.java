package com.raldera.mobilesafetyalarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
import com.raldera.mobilesafetyalarm.util.NEWAppCompactActivity;
import com.raldera.mobilesafetyalarm.util.sharedpreference;

/**
 * Chooses the new lock type, PIN or pattern, on the lock-type page without its "no lock" choice.
 * MainActivity.page tells Pincode and Pattern_class that they were opened from here.
 */
public class Change_pass extends NEWAppCompactActivity
{
    Button pincode, pattern, no_lock;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MainActivity.page = "Change_pass";
        BindControls();
        setad(adView);
        ControlMethods();
    }

    private void ControlMethods() {
        pincode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedpreference.setPassCode(Change_pass.this, "1");
                startActivity(new Intent(Change_pass.this, Pincode.class));
                finish();
            }
        });

        pattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedpreference.setPassCode(Change_pass.this, "2");
                startActivity(new Intent(Change_pass.this, Pattern_class.class));
                finish();
            }
        });
    }

    private void BindControls() {
        pincode = (Button)findViewById(R.id.pincode);
        pattern = (Button)findViewById(R.id.pattern);
        no_lock = (Button)findViewById(R.id.no_lock);
        no_lock.setVisibility(View.GONE);
        adView = (AdView)findViewById(R.id.ad_view);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Change_pass.this, Home.class));
        finish();
    }
}
