/*
 * Records a new unlock pattern by having the user draw it twice on two Lock9View grids. The first
 * drawing is kept in key, and its grid is swapped out for the confirmation grid. A matching second
 * drawing is saved through setPinNumber, the same preference the pin screen writes. Where the app
 * goes next depends on the static Home.set_pass and MainActivity.page values, which this class
 * reads and partly resets. The ad is loaded without any connection check.
 */
package com.raldera.mobilesafetyalarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.raldera.mobilesafetyalarm.util.Lock9View;
import com.raldera.mobilesafetyalarm.util.NEWAppCompactActivity;
import com.raldera.mobilesafetyalarm.util.sharedpreference;

public class Pattern_class extends NEWAppCompactActivity
{
    FrameLayout enterPatternContainer;
    FrameLayout confirmPatternContainer;
    Lock9View lockViewFirstTry;
    Lock9View lockViewConfirm;
    TextView tvMsg;
    /**
     * key holds the first drawing. It is null until lockViewFirstTry reports one, and the
     * confirmation grid stays hidden until then.
     */
    String key, TAG = "Pattern as Password";
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pattern_class);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        BindControls();
        ControlMethods();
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
    }

    private void ControlMethods() {
        lockViewFirstTry.setCallBack(new Lock9View.CallBack()
        {
            public void onFinish(String key)
            {
                // The outer field is named explicitly because the callback parameter shadows it.
                Pattern_class.this.key = key;
                enterPatternContainer.setVisibility(View.GONE);
                tvMsg.setText("Redraw Pattern");
                confirmPatternContainer.setVisibility(View.VISIBLE);
            }
        });
        lockViewConfirm.setCallBack(new Lock9View.CallBack()
        {
            public void onFinish(String pattern)
            {
                // A mismatch leaves key and the visible grid unchanged, so the user only redraws
                // the confirmation, not the first pattern.
                if (pattern.equals(key))
                {
                    Toast.makeText(getApplicationContext(), "Pattern created successfully.", Toast.LENGTH_SHORT).show();
                    sharedpreference.setPinNumber(Pattern_class.this,pattern);

                    // When set_pass is "Yes", the flow continues to Question_Ans. set_pass is
                    // reset to "No" so a later pass through Pincode or this class does not repeat
                    // that step, and Home.page_que is set to "Change_question1" for the screen
                    // that opens.
                    if (Home.set_pass.equals("Yes"))
                    {
                        startActivity(new Intent(Pattern_class.this, Question_Ans.class));
                        finish();
                        Home.set_pass = "No";
                        Home.page_que = "Change_question1";
                    }
                    else if (MainActivity.page.equals("Change_pass"))
                    {
                        startActivity(new Intent(Pattern_class.this, MainActivity.class));
                        finish();
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "You have drawn the wrong Pattern.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void BindControls()
    {
        adView = (AdView)findViewById(R.id.ad_view);
        tvMsg = (TextView)findViewById(R.id.tvMsg);
        enterPatternContainer = (FrameLayout)findViewById(R.id.enterPattern);
        confirmPatternContainer = (FrameLayout)findViewById(R.id.confirmPattern);
        lockViewFirstTry = (Lock9View)findViewById(R.id.lock_viewFirstTry);
        lockViewConfirm = (Lock9View)findViewById(R.id.lock_viewConfirm);
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // In both cases Change_pass opens and this screen finishes, and super.onBackPressed still
        // runs afterwards. With neither value matching, only the default back behaviour applies.
        if(Home.set_pass.equals("Yes")){
            startActivity(new Intent(Pattern_class.this, Change_pass.class));
            finish();
        }
        else if (MainActivity.page.equals("Change_pass")){
            startActivity(new Intent(Pattern_class.this, Change_pass.class));
            finish();
        }
        super.onBackPressed();
    }

}
