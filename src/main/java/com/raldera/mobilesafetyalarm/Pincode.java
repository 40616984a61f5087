/*
 * Collects a four-digit pin from a custom keypad, asks for it twice, and saves it through
 * setPinNumber when both entries match. Each digit button sets no and calls calculation_method.
 * That method appends the digit to pass and lights one of four dots; at the fourth digit it either
 * stores the first entry in pin or compares the second entry against it. The delete button trims
 * pass and hides a dot. After saving, the next screen depends on the static Home.set_pass and
 * MainActivity.page values, which back navigation also reads.
 */
package com.raldera.mobilesafetyalarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.melnykov.fab.FloatingActionButton;
import com.raldera.mobilesafetyalarm.util.NEWAppCompactActivity;
import com.raldera.mobilesafetyalarm.util.sharedpreference;

public class Pincode extends NEWAppCompactActivity
{
    FloatingActionButton delete;
    LinearLayout dots_layout, one, two, three, four, five, six, seven, eight, nine, zero;
    ImageView dot1, dot2, dot3, dot4;
    AdView adView;
    TextView tvMsg;
    /**
     * counter equals the number of digits in pass and selects the next dot to show; len is scratch
     * space for the delete handler.
     */
    int counter = 0, len;
    String TAG = "Pin as Password";

    // this string is for the calculation methode for first and second time
    String time = "first";
    /**
     * pass is the entry in progress and pin is the first completed entry. no is the digit most
     * recently pressed, handed to calculation_method through this field rather than as an
     * argument.
     */
    String pass = "", pin = "", no = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pincode);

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

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only lengths 1 to 3 hide a dot here; dot4 is hidden by the resets in
                // calculation_method.
                len = pass.length();
                if (len > 0){
                    if (len == 3){
                        dot3.setVisibility(View.GONE);
                    }
                    if (len == 2){
                        dot2.setVisibility(View.GONE);
                    }
                    if (len == 1){
                        dot1.setVisibility(View.GONE);
                    }
                    // Dropping the last character together with counter-- keeps the next digit on
                    // the right dot. For example, after 1, 2, 3 and delete, pass is "12" and the
                    // next digit lights dot3 again.
                    pass = pass.substring(0 ,pass.length() -1);
                    counter--;
                }else {
                    // With an empty entry there is nothing to remove, so only a prompt is shown
                    // and counter stays at zero.
                    Toast.makeText(getApplicationContext(),"Enter Pin",Toast.LENGTH_SHORT).show();
                }
            }
        });

        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every digit button follows this pattern: set no, then call calculation_method.
                no = "1";
                calculation_method();
            }
        });

        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no = "2";
                calculation_method();
            }
        });

        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no = "3";
                calculation_method();
            }
        });

        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no = "4";
                calculation_method();
            }
        });

        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no = "5";
                calculation_method();
            }
        });

        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no = "6";
                calculation_method();
            }
        });

        seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no = "7";
                calculation_method();
            }
        });

        eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no = "8";
                calculation_method();
            }
        });

        nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no = "9";
                calculation_method();
            }
        });

        zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no = "0";
                calculation_method();
            }
        });
    }

    private void BindControls() {
        adView = (AdView)findViewById(R.id.ad_view);
        delete = (FloatingActionButton)findViewById(R.id.delete);
        dots_layout = (LinearLayout)findViewById(R.id.dots_layout);
        dot1 = (ImageView)findViewById(R.id.dot1);
        dot2 = (ImageView)findViewById(R.id.dot2);
        dot3 = (ImageView)findViewById(R.id.dot3);
        dot4 = (ImageView)findViewById(R.id.dot4);
        one = (LinearLayout)findViewById(R.id.one);
        two = (LinearLayout)findViewById(R.id.two);
        three = (LinearLayout)findViewById(R.id.three);
        four = (LinearLayout)findViewById(R.id.four);
        five = (LinearLayout)findViewById(R.id.five);
        six = (LinearLayout)findViewById(R.id.six);
        seven = (LinearLayout)findViewById(R.id.seven);
        eight = (LinearLayout)findViewById(R.id.eight);
        nine = (LinearLayout)findViewById(R.id.nine);
        zero = (LinearLayout)findViewById(R.id.zero);
        tvMsg = (TextView)findViewById(R.id.tvMsg);
    }

    public void calculation_method()
    {
        // Once counter reaches 4 and is not reset, further key presses are ignored.
        if (counter != 4){
            // Each branch lights the dot for the current position and appends the digit, so
            // position n shows dot n+1.
            if (counter == 0){
                dot1.setVisibility(View.VISIBLE);
                pass = pass+no;
                counter++;

            } else if (counter == 1){
                dot2.setVisibility(View.VISIBLE);
                pass = pass+no;
                counter++;

            } else if (counter == 2){
                dot3.setVisibility(View.VISIBLE);
                pass = pass+no;
                counter++;

            } else if (counter == 3){
                dot4.setVisibility(View.VISIBLE);
                pass = pass+no;
                counter++;
            }

            // The fourth digit triggers the phase check in the same call, so no extra tap is
            // needed to submit.
            if (counter == 4){
                // First phase example: entering 1, 2, 3, 4 leaves pin "1234", clears pass and the
                // dots, and switches time to "second" for the confirmation entry.
                if (time.equals("first")){
                    tvMsg.setText("Re-enter 4 Digit Pin");
                    pin = pass;
                    pass = "";
                    counter = 0;
                    time = "second";
                    dot1.setVisibility(View.GONE);
                    dot2.setVisibility(View.GONE);
                    dot3.setVisibility(View.GONE);
                    dot4.setVisibility(View.GONE);
                }
                else if(time.equals("second")) {
                    // Second phase example: entering 1, 2, 3, 4 again matches and saves "1234";
                    // entering 1, 2, 3, 5 goes to the else branch.
                    if (pin.equals(pass)) {
                        Toast.makeText(getApplicationContext(), "Pin matched successfully.", Toast.LENGTH_SHORT).show();
                        sharedpreference.setPinNumber(Pincode.this,pin);

                        // When set_pass is "Yes", the flow leads on to Question_Ans and set_pass
                        // is reset to "No". Otherwise, a page value of "Change_pass" returns the
                        // user to MainActivity.
                        if (Home.set_pass.equals("Yes")) {
                            startActivity(new Intent(Pincode.this, Question_Ans.class));
                            finish();
                            Home.set_pass = "No";
                        } else if (MainActivity.page.equals("Change_pass")) {
                            startActivity(new Intent(Pincode.this, MainActivity.class));
                            finish();
                        }
                    }
                    else
                    {
                        // On a mismatch only the second entry is cleared. time stays "second" and
                        // pin is kept, so the user retypes the confirmation rather than starting
                        // over.
                        Toast.makeText(getApplicationContext(), "Pin doesn't match", Toast.LENGTH_SHORT).show();
                        pass = "";
                        counter = 0;
                        dot1.setVisibility(View.GONE);
                        dot2.setVisibility(View.GONE);
                        dot3.setVisibility(View.GONE);
                        dot4.setVisibility(View.GONE);
                    }
                }
            }
        }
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
        // In both cases Change_pass opens before this screen finishes, and super.onBackPressed
        // then runs as well.
        if (Home.set_pass.equals("Yes")){
            startActivity(new Intent(Pincode.this, Change_pass.class));
            finish();
        }
        else if (MainActivity.page.equals("Change_pass")){
            startActivity(new Intent(Pincode.this, Change_pass.class));
            finish();
        }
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
