/*
 * Verifies a forgotten-password recovery attempt by comparing a question picked from a spinner and
 * a typed answer against the security question and answer read from shared preferences. onCreate
 * loads the stored pair, binds the views, shows a banner ad only if a connection is detected, and
 * then wires the save button in ControlMethods. A correct pair opens Change_pass and closes this
 * screen. Back and the home arrow both go to Home rather than to the previous activity.
 */
package com.raldera.mobilesafetyalarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.raldera.mobilesafetyalarm.util.ConnectionDetector;
import com.raldera.mobilesafetyalarm.util.NEWAppCompactActivity;
import com.raldera.mobilesafetyalarm.util.sharedpreference;

public class Forgotten_pass extends NEWAppCompactActivity
{
    String TAG = "Forgotten Password";
    Button save;
    Spinner spinner;
    Boolean isInternetPresent = false;
    AdView adView;
    ConnectionDetector connectionDetector;
    ArrayAdapter<CharSequence> adapter;
    EditText answer;
    TextView msg;
    Animation shake;
    /**
     * que and ans are the stored question and answer, read once in onCreate; selected_que is
     * refreshed on each save tap.
     */
    String selected_que, que, ans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_ans);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // These are read before ControlMethods runs, so the save listener it installs can compare
        // against them.
        que = sharedpreference.getSecurityQuestion(Forgotten_pass.this);
        ans = sharedpreference.getSecurityAnswer(Forgotten_pass.this);

        shake = AnimationUtils.loadAnimation(this, R.anim.shake);

        BindControls();
        connectionDetector = new ConnectionDetector(getApplicationContext());
        isInternetPresent = connectionDetector.isConnectingToInternet();

        // When ConnectionDetector reports no connection, the ad view is hidden instead of loaded.
        if (isInternetPresent){
            adView.setVisibility(View.VISIBLE);
            setad(adView);
            // Each callback only defers to the default AdListener behaviour.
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
        // The spinner offers the fixed question list from resources, so a stored question matches
        // only if its text equals one of these entries exactly.
        adapter = ArrayAdapter.createFromResource(this, R.array.security_question, android.R.layout.simple_list_item_1);
        spinner.setAdapter(adapter);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty answer is rejected before the question is checked, so nothing is
                // compared until something is typed.
                if (answer.getText().toString().equals("")){
                    answer.startAnimation(shake);
                    answer.setError("Answer required");
                }else {
                    selected_que = spinner.getSelectedItem().toString();
                    // Both comparisons are exact, case-sensitive String.equals calls; for example,
                    // typing the stored answer with different capitals falls through to the
                    // wrong-answer branch.
                    if (que.equals(selected_que) && answer.getText().toString().equals(ans)){
                        Intent in = new Intent(Forgotten_pass.this, Change_pass.class);
                        startActivity(in);
                        finish();
                    }else if (!que.equals(selected_que)){
                        spinner.startAnimation(shake);
                        Toast.makeText(Forgotten_pass.this, "Selected question is wrong",Toast.LENGTH_SHORT).show();
                    }else if (!answer.getText().toString().equals(ans)){
                        answer.startAnimation(shake);
                        answer.setError("Wrong Answer");
                    }
                }
            }
        });
    }

    private void BindControls() {
        adView = (AdView)findViewById(R.id.ad_view);
        spinner = (Spinner) findViewById(R.id.spinner);
        answer = (EditText) findViewById(R.id.answer);
        save = (Button) findViewById(R.id.save);
        msg = (TextView) findViewById(R.id.msg);
        msg.setText("Select your question and give it's answer");
        save.setText("Done");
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
        // Back always opens Home as a new activity and closes this one, so the recovery screen is
        // not left on the stack.
        Intent in = new Intent(this, Home.class);
        startActivity(in);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }
}
