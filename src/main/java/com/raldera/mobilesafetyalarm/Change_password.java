package com.raldera.mobilesafetyalarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnykov.fab.FloatingActionButton;
import com.raldera.mobilesafetyalarm.util.Lock9View;
import com.raldera.mobilesafetyalarm.util.NEWAppCompactActivity;
import com.raldera.mobilesafetyalarm.util.sharedpreference;

/**
 * Asks for the current PIN (pass code "1") or pattern (pass code "2") before the password or the
 * security question may change. Home.page_que tells which: "Change_password" opens Change_pass,
 * "Change_question" opens Question_Ans.
 */
public class Change_password extends NEWAppCompactActivity
{
    ImageView[] dots = new ImageView[4];
    TextView tvMsg;
    String pass = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sharedpreference.getPassCode(this).equals("2")) {
            setContentView(R.layout.dialog_pattern);
            ((Lock9View) findViewById(R.id.lock_view)).setCallBack(new Lock9View.CallBack() {
                public void onFinish(String password) {
                    check(password);
                }
            });
        } else {
            setContentView(R.layout.pincode);
            findViewById(R.id.ad_view).setVisibility(View.GONE);
            tvMsg = (TextView) findViewById(R.id.tvMsg);
            tvMsg.setText("Enter Current Pin");
            int[] dotIds = {R.id.dot1, R.id.dot2, R.id.dot3, R.id.dot4};
            for (int i = 0; i < 4; i++) {
                dots[i] = (ImageView) findViewById(dotIds[i]);
            }
            int[] keyIds = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};
            for (int i = 0; i < keyIds.length; i++) {
                final String no = String.valueOf(i);
                findViewById(keyIds[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dots[pass.length()].setVisibility(View.VISIBLE);
                        pass = pass + no;
                        if (pass.length() == 4) {
                            check(pass);
                            pass = "";
                            for (ImageView dot : dots) {
                                dot.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
            ((FloatingActionButton) findViewById(R.id.delete)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pass.length() > 0) {
                        pass = pass.substring(0, pass.length() - 1);
                        dots[pass.length()].setVisibility(View.GONE);
                    } else {
                        Toast.makeText(getApplicationContext(), "Enter Pin", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * A match moves on and closes this screen; a wrong key only shows a message, so it may be
     * tried again.
     */
    private void check(String key) {
        if (!key.equals(sharedpreference.getPinNumber(this))) {
            Toast.makeText(getApplicationContext(), "Wrong Password", Toast.LENGTH_SHORT).show();
        } else if (Home.page_que.equals("Change_question")) {
            startActivity(new Intent(this, Question_Ans.class));
            finish();
        } else {
            startActivity(new Intent(this, Change_pass.class));
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Home.class));
        finish();
    }
}
