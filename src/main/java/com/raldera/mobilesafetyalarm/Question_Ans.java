/*
 * Lets the user pick a security question from a resource-backed spinner, type an answer, and store
 * both through sharedpreference before returning to Home. onCreate binds the views, shows the
 * banner only when ConnectionDetector reports a connection, and then wires the spinner and the
 * save button. The static Que_value and Home.page_que are shared with Home: Que_value is set to 1
 * on save, and page_que decides where the back action leads.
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.raldera.mobilesafetyalarm.util.ConnectionDetector;
import com.raldera.mobilesafetyalarm.util.NEWAppCompactActivity;
import com.raldera.mobilesafetyalarm.util.sharedpreference;

public class Question_Ans extends NEWAppCompactActivity {
    Spinner spinner;
    EditText answer;
    /**
     * Static, so it outlives this screen; it is set to 1 only after a non-empty answer has been
     * saved.
     */
    public static int Que_value = 0;
    ArrayAdapter<CharSequence> adapter;
    Button save;
    String TAG = "Question-Answer Page";
    Boolean isInternetPresent = false;
    ConnectionDetector connectionDetector;
    String question = "";
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_ans);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Views must be bound before the ad branch below, which dereferences adView.
        BindControls();

        connectionDetector = new ConnectionDetector(getApplicationContext());
        // Connectivity is sampled once here; the banner is not shown or hidden again if the
        // connection changes later.
        isInternetPresent = connectionDetector.isConnectingToInternet();

        if (isInternetPresent) {
            adView.setVisibility(View.VISIBLE);

            // Loading is handed to the inherited setad; the listener overrides below only call
            // through to the base class.
            setad(adView);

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
        }else{
            adView.setVisibility(View.GONE);
        }


        ControlMethods();
    }

    /**
     * Fills the spinner from the security_question array, preselects the stored question and
     * installs the save handler.
     */
    private void ControlMethods() {
        adapter = ArrayAdapter.createFromResource(Question_Ans.this, R.array.security_question, android.R.layout.simple_list_item_1);
        spinner.setAdapter(adapter);
        // When the stored question equals "abc", no preselection is done and the spinner stays on
        // its first entry.
        if (!sharedpreference.getSecurityQuestion(Question_Ans.this).equals("abc")) {
            // Every entry is compared, so if the list held the saved text twice the later index
            // wins; with no match the selection is left unchanged.
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).equals(sharedpreference.getSecurityQuestion(Question_Ans.this))) {
                    spinner.setSelection(i);
                }
            }
        }
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty field is rejected; an answer made only of spaces passes
                // and is stored as typed.
                if (answer.getText().toString().equals("")) {
                    Animation shakeAnim = AnimationUtils.loadAnimation(Question_Ans.this, R.anim.shake);
                    answer.startAnimation(shakeAnim);
                    answer.setError("Answer required");
                } else {
                    Que_value = 1;
                    // Question and answer are written together, from the current spinner item and
                    // the field text.
                    sharedpreference.setSecurityQuestion(Question_Ans.this, spinner.getSelectedItem().toString());
                    sharedpreference.setSecurityAnswer(Question_Ans.this, answer.getText().toString());
                    // Home is started with show_ad set to "yes" and this screen is finished, so
                    // back from Home does not return here.
                    Intent intent = new Intent(Question_Ans.this, Home.class);
                    intent.putExtra("show_ad", "yes");
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    private void BindControls() {
        spinner = (Spinner) findViewById(R.id.spinner);
        answer = (EditText) findViewById(R.id.answer);
        save = (Button) findViewById(R.id.save);
        adView = (AdView) findViewById(R.id.ad_view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The action-bar Up button takes the same route as the system back key.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {

        // Home.page_que is a static string set elsewhere; values other than the two matched here
        // fall through to the plain back action.
        if (Home.page_que.equals("Change_question")) {
            Intent intent = new Intent(Question_Ans.this, Home.class);
            intent.putExtra("show_ad", "yes");
            startActivity(intent);
            finish();
        } else if (Home.page_que.equals("Change_question1")) {
            // On this entry path the passcode preference is set to "3" before Home is opened.
            sharedpreference.setPassCode(Question_Ans.this, "3");
            Intent intent = new Intent(Question_Ans.this, Home.class);
            intent.putExtra("show_ad", "yes");
            startActivity(intent);
            finish();
        }
        // Runs in every case, including after finish() above has already been called.
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // adView is null only if the layout lacks ad_view; resume is issued before the superclass
        // call.
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }
}
