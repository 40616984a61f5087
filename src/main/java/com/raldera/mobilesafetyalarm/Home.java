/*
 * The main alarm screen: it arms a background service after a six-second countdown and disarms it
 * again through a PIN dialog, a pattern dialog or a direct tap, chosen by the stored passcode
 * mode. The armed or unarmed layout is kept in step with two shared preference values: "running"
 * ("true" when armed, "abc" after any disarm) and "started", which is set when arming begins and
 * locks the drawer, the menu and the screen-off switch. The activate and safety-mode buttons both
 * go through show_interstitial_ad, which stores the pending action in adAction and either runs it
 * at once or, when an interstitial is shown, runs it from onAdClosed. Views are kept in static
 * fields so the static deactive_alert can reset the layout without an instance.
 */
package com.raldera.mobilesafetyalarm;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SwitchDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.raldera.mobilesafetyalarm.hair_style.general.GetPermission;
import com.raldera.mobilesafetyalarm.util.Backgroundservice;
import com.raldera.mobilesafetyalarm.util.ConnectionDetector;
import com.raldera.mobilesafetyalarm.util.Lock9View;
import com.raldera.mobilesafetyalarm.util.NEWAppCompactActivity;
import com.raldera.mobilesafetyalarm.util.OverflowMenuDrawerItem;
import com.raldera.mobilesafetyalarm.util.ScreenReceiver;
import com.raldera.mobilesafetyalarm.util.sharedpreference;

import java.io.File;

public class Home extends NEWAppCompactActivity{
    String TAG="Activation Page";
    /**
     * These static view fields are assigned in BindControls, so they refer to the views of
     * whichever Home instance bound them most recently; deactive_alert depends on that.
     */
    public static RelativeLayout main_layout,deactivate_layout,deactivate_layout1;
    public static LinearLayout activate_layout;
    public static ImageView imageview_deactivate,imageview_activate;
    public static TextView tv_activate;
    public static Button  button_safety_mode,btn_launch_editor;
    public static TextView timer,textview_note;
    public static LinearLayout timer_start;
    Boolean isInternetPresent = false;
    ConnectionDetector connectionDetector;
    int adAction;
    Toolbar toolbar;
    AdView adView,adView1;
    /**
     * Set to "Change_password" or "Change_question" when drawer item 3 or 4 opens Change_password,
     * so one screen can serve both requests; stays "Home" otherwise.
     */
    public static String page_que = "Home";
    /**
     * Together with no_lock_key, set to "Yes" and 1 only when drawer item 3 in passcode mode "3"
     * opens Change_pass.
     */
    public static String set_pass = "No";
    public static int no_lock_key=0;
    /**
     * True between onStart and onStop, so it reflects whether this screen is currently visible.
     */
    public static Boolean _is_active =false;
    View native_drawer = null;
    Drawer result = null;
    Bundle bundle;
    Window wind;
    CountDownTimer countDownTimer;
    FrameLayout drawer_container;
    Dialog dialog,new_dialog;

    //pin code dialog
    ImageView header_img,dot1, dot2, dot3, dot4;
    LinearLayout one,two,three,four,five,six,seven,eight,nine, zero,del_layout;
    /**
     * counter is the number of PIN digits entered so far, 0 to 4, and selects which dot to show
     * next; len is a snapshot of pass's length taken by the delete key.
     */
    int len,counter;
    /**
     * pass builds up the entered digits; no holds the digit of the key just pressed and must be
     * set before calculation_method is called.
     */
    String pass = "", no = "";
    /**
     * Read once in onCreate; both the four-digit PIN entry and the string from the pattern view
     * are compared against this same value.
     */
    String pattern_key;

    Lock9View lock_view;
    InterstitialAd iad;
    /**
     * Set true when the arming countdown starts and cleared in onStop.
     */
    Boolean _is_started = false;
    /**
     * "yes" makes the interstitial's onAdLoaded show the ad as soon as it arrives;
     * show_interstitial_ad resets it to "no", so this automatic showing happens at most once until
     * it is set again.
     */
    String show_ad ="no";
    /**
     * Registered in onCreate and unregistered in onDestroy, so both calls must stay paired on the
     * same instance.
     */
    BroadcastReceiver mReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.app_name));


        // Screen on and off broadcasts feed ScreenReceiver, whose static wasScreenOn flag onResume
        // reads to decide whether to arm on screen-off.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mReceiver = new ScreenReceiver();
        registerReceiver(mReceiver, filter);



        // The stored key is read only here, so a key changed elsewhere takes effect when Home is
        // created again.
        pattern_key = sharedpreference.getPinNumber(this);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            show_ad = bundle.getString("show_ad","no");
        }



        // The ad layout is inflated with no parent because the drawer builder attaches it as the
        // header.
        native_drawer =  getLayoutInflater().inflate(R.layout.native_ad, null);
        header_img = (ImageView) native_drawer.findViewById(R.id.header_img);


        // Passcode mode "3" is the mode whose deactivate tap disarms with no check, so its drawer
        // offers "Set Password" and has no security-question or forgotten-password items; the
        // other modes get the longer drawer below.
        if(sharedpreference.getPassCode(this).equals("3")){
            result = new DrawerBuilder().withActivity(this).withHeader(native_drawer).withToolbar(toolbar).withHasStableIds(true).withDrawerWidthDp(300)
                    .addDrawerItems(
                            new PrimaryDrawerItem().withName("Sound Effect").withIcon(FontAwesome.Icon.faw_music).withIdentifier(1),
                            new PrimaryDrawerItem().withName("Background Image").withIcon(FontAwesome.Icon.faw_image).withIdentifier(2),
                            new DividerDrawerItem(),
                            new PrimaryDrawerItem().withName("Set Password").withIcon(FontAwesome.Icon.faw_lock).withIdentifier(3),
                            new OverflowMenuDrawerItem().withName("Alert Deactivation Timer").withMenu(R.menu.fragment_menu).withSelectable(false).withOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                // Stores the chosen popup item's title as the deactivation timer
                                // value and confirms it with a toast; while an alarm is started
                                // the choice is ignored and the drawer stays open.
                                public boolean onMenuItemClick(MenuItem item) {
                                    if(!sharedpreference.getStarted(Home.this)) {
                                        Toast.makeText(Home.this, item.getTitle() + " is set", Toast.LENGTH_SHORT).show();
                                        result.closeDrawer();
                                        sharedpreference.setSoundtimer(Home.this, String.valueOf(item.getTitle()));
                                    }
                                    return false;
                                }
                            }).withIcon(FontAwesome.Icon.faw_volume_off),
                            new SwitchDrawerItem().withName("Activate On Screen Off").withIcon(FontAwesome.Icon.faw_mobile).withChecked(sharedpreference.getScreen(this)).withSelectable(false).withOnCheckedChangeListener(onCheckedChangeListener)
                    )
                    .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                        @Override
                        public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                            if (drawerItem != null) {

                                if (drawerItem.getIdentifier() == 1) {
                                    if(!sharedpreference.getStarted(Home.this)) {
                                        startActivity(new Intent(Home.this, Sound.class));
                                        finish();
                                    }
                                } else if (drawerItem.getIdentifier() == 2) {
                                    if(!sharedpreference.getStarted(Home.this)) {
                                        startActivity(new Intent(Home.this, Background_img.class));
                                        finish();
                                    }
                                } else if (drawerItem.getIdentifier() == 3) {
                                    if(!sharedpreference.getStarted(Home.this)) {
                                        // These statics are set before Change_pass starts, so that
                                        // screen can tell that a password is being set from this
                                        // mode.
                                        set_pass="Yes";
                                        no_lock_key=1;
                                        startActivity(new Intent(Home.this, Change_pass.class));
                                        finish();
                                    }
                                }
                            }

                            // Returning false leaves the drawer library's default handling of the
                            // click in place.
                            return false;
                        }
                    })
                    .withSavedInstance(savedInstanceState)
                    .build();
        }
        else{
            // Modes other than "3" get password and security-question change items plus a sticky
            // "Forgotten Password?" item with identifier 5.
            result = new DrawerBuilder().withActivity(this).withToolbar(toolbar).withHasStableIds(true).withHeader(native_drawer).withDrawerWidthDp(300)
                    .addDrawerItems(
                            new PrimaryDrawerItem().withName("Sound Effect").withIcon(FontAwesome.Icon.faw_music).withIdentifier(1),
                            new PrimaryDrawerItem().withName("Background Image").withIcon(FontAwesome.Icon.faw_image).withIdentifier(2),
                            new DividerDrawerItem(),
                            new PrimaryDrawerItem().withName("Change Password").withIcon(FontAwesome.Icon.faw_lock).withIdentifier(3),
                            new PrimaryDrawerItem().withName("Change Security Question").withIcon(FontAwesome.Icon.faw_question_circle).withIdentifier(4),
                            new DividerDrawerItem(),
                            new OverflowMenuDrawerItem().withName("Alert Deactivation Timer").withMenu(R.menu.fragment_menu).withSelectable(false).withOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                // Same timer selection as in the mode "3" drawer: stored as the
                                // item's title and ignored while an alarm is started.
                                public boolean onMenuItemClick(MenuItem item) {
                                    if(!sharedpreference.getStarted(Home.this)) {
                                        Toast.makeText(Home.this, item.getTitle() + " is set", Toast.LENGTH_SHORT).show();
                                        result.closeDrawer();
                                        sharedpreference.setSoundtimer(Home.this, String.valueOf(item.getTitle()));
                                    }
                                    return false;
                                }
                            }).withIcon(FontAwesome.Icon.faw_volume_off),
                            new SwitchDrawerItem().withName("Activate On Screen Off").withIcon(FontAwesome.Icon.faw_mobile).withChecked(sharedpreference.getScreen(this)).withSelectable(false).withOnCheckedChangeListener(onCheckedChangeListener)
                    )
                    .addStickyDrawerItems(
                            new PrimaryDrawerItem().withName("Forgotten Password?").withIcon(FontAwesome.Icon.faw_lock).withIdentifier(5)
                    )
                    .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                        @Override
                        public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                            if (drawerItem != null) {

                                if (drawerItem.getIdentifier() == 1) {
                                    if(!sharedpreference.getStarted(Home.this)) {
                                        startActivity(new Intent(Home.this, Sound.class));
                                        finish();
                                    }
                                } else if (drawerItem.getIdentifier() == 2) {
                                    if(!sharedpreference.getStarted(Home.this)) {
                                        startActivity(new Intent(Home.this, Background_img.class));
                                        finish();
                                    }
                                } else if (drawerItem.getIdentifier() == 3) {
                                    if(!sharedpreference.getStarted(Home.this)) {
                                        startActivity(new Intent(Home.this, Change_password.class));
                                        // Assigned after startActivity, yet the new activity only
                                        // begins after this handler returns on the main thread, so
                                        // it sees this value.
                                        page_que = "Change_password";
                                        finish();
                                    }
                                } else if (drawerItem.getIdentifier() == 4) {
                                    if(!sharedpreference.getStarted(Home.this)) {
                                        startActivity(new Intent(Home.this, Change_password.class));
                                        page_que = "Change_question";
                                        finish();
                                    }
                                }else if (drawerItem.getIdentifier() == 5) {
                                    if(!sharedpreference.getStarted(Home.this)) {
                                        startActivity(new Intent(Home.this, Forgotten_pass.class));
                                        finish();
                                    }
                                }
                            }
                            // False keeps the drawer's default click handling.
                            return false;
                        }
                    })
                    .withSavedInstance(savedInstanceState)
                    .build();
        }

        // Only on first creation: a restored drawer keeps its saved selection, and passing false
        // stops the item click listener from being called.
        if (savedInstanceState == null) {
            result.setSelection(0, false);
        }

        // Must run before the ad setup and ControlMethods below, since both use the fields this
        // binds.
        BindControls();

        connectionDetector = new ConnectionDetector(getApplicationContext());
        // Connectivity is checked once, at creation.
        isInternetPresent = connectionDetector.isConnectingToInternet();
        // setad comes from the superclass and is applied to both banner views.
        setad(adView);
        setad(adView1);
        // These banner listeners only pass each event on to AdListener's own handling.
        adView1.setAdListener(new AdListener()
        {
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
            public void onAdLoaded() {
                super.onAdLoaded();
            }
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        adView.setAdListener(new AdListener()
        {
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
            public void onAdLoaded() {
                super.onAdLoaded();
            }
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

        // Forces automatic showing of the first interstitial that loads after launch, whatever the
        // intent extra held.
        show_ad = "yes";
        // The interstitial must exist before ControlMethods wires handlers that call
        // show_interstitial_ad, which uses iad.
        InterstitialAd_config();
        ControlMethods();


        // The editor button only opens GetPermission and is not blocked while an alarm is started.
        btn_launch_editor.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent editor_intent = new Intent(Home.this, GetPermission.class);
                startActivity(editor_intent);


            }
        });
    }

    /**
     * Restores the armed layout if the stored state says an alarm is running, then wires the
     * activate, deactivate and safety-mode handlers.
     */
    private void ControlMethods() {

        // "true" means armed; every disarm path writes "abc", which onResume checks to restore the
        // unarmed layout.
        if(sharedpreference.getRunning(this).equals("true")) {

            gal_image_upload();



            activate_layout.setVisibility(View.GONE);
            button_safety_mode.setEnabled(false);
            button_safety_mode.setAlpha(.30f);
            textview_note.setVisibility(View.GONE);
            deactivate_layout.setVisibility(View.VISIBLE);
            main_layout.setBackgroundResource(R.drawable.gradient);

        }

        // adAction 1 asks for activation; show_interstitial_ad either activates now, when no ad is
        // loaded, or leaves it to onAdClosed once the shown ad is dismissed.
        tv_activate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adAction = 1;

                    show_interstitial_ad();


            }
        });

        // The passcode mode decides how to disarm: "1" opens the PIN dialog, "2" the pattern
        // dialog and "3" disarms at once; any other value does nothing.
        imageview_deactivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(sharedpreference.getPassCode(Home.this).equals("1"))
                {
                    // The image is disabled while the dialog is built; pincode_method and
                    // pattern_method enable it again at their start.
                    imageview_deactivate.setEnabled(false);
                    pincode_method();
                }
                else if(sharedpreference.getPassCode(Home.this).equals("2"))
                {
                    imageview_deactivate.setEnabled(false);
                    pattern_method();
                }
                else if(sharedpreference.getPassCode(Home.this).equals("3"))
                {
                    // Mode "3" disarm: clear started, stop the service, cancel notification 101,
                    // show the unarmed layout and store "abc", then give an interstitial the
                    // chance to show.
                    sharedpreference.setStarted(Home.this, false);

                    //stop service
                    Intent i = new Intent(Home.this, Backgroundservice.class);
                    stopService(i);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.cancel(101);
                    activate_layout.setVisibility(View.VISIBLE);
                    button_safety_mode.setEnabled(true);
                    button_safety_mode.setAlpha(1f);
                    textview_note.setVisibility(View.VISIBLE);
                    tv_activate.setEnabled(true);
                    deactivate_layout.setVisibility(View.GONE);
                    main_layout.setBackgroundResource(R.drawable.gradient);
                    sharedpreference.setRunning(Home.this, "abc");

                    // adAction is usually 0 by now, so when no ad is loaded this call does nothing
                    // else.
                    show_interstitial_ad();
                }
            }
        });

        // adAction 2 opens Safety_Mode either at once or after the interstitial closes.
        button_safety_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adAction = 2;
                show_interstitial_ad();
            }
        });
    }

    /**
     * Does nothing if the service is already running. Otherwise at least one of motion or charging
     * alert must be on; with only the charging alert on, a charger must be plugged in, and in
     * every other accepted case the countdown starts straight away.
     */
    public void activateAlarm(){
        if(isMyServiceRunning(Backgroundservice.class)){

        }
        else {
            if (!sharedpreference.getMotionAlert_Status(Home.this) && !sharedpreference.getChargingAlert_Status(Home.this)) {
                Toast.makeText(Home.this, "No Safety Alarm ON, Please select any safety mode.", Toast.LENGTH_SHORT).show();
            }
            else{
                Log.d(TAG,"PowerStatus->"+isChargerConnected(Home.this));
                // Charging-only case: arming is refused until isChargerConnected reports AC or USB
                // power.
                if(!sharedpreference.getMotionAlert_Status(Home.this) && sharedpreference.getChargingAlert_Status(Home.this)){
                    if(isChargerConnected(Home.this)){
                        // started is set as the countdown begins, so the drawer, the menu and the
                        // screen-off switch are locked during the countdown as well as while
                        // armed.
                        _is_started = true;
                        sharedpreference.setStarted(Home.this, true);
                        tv_activate.setEnabled(false);
                        button_safety_mode.setEnabled(false);
                        button_safety_mode.setAlpha(.30f);
                        timer_start.setVisibility(View.VISIBLE);
                        // Six seconds with one-second ticks. For example, 5400 ms left gives
                        // 5400/1000 = 5 seconds and 0 minutes, shown as "00:05"; at 1500 ms left
                        // the text reads "00:01" and the background turns red just before arming.
                        countDownTimer =  new CountDownTimer(6000, 1000) {

                            public void onTick(long millisUntilFinished) {
                                int seconds = (int) (millisUntilFinished / 1000)
                                        % 60;
                                int minutes = (int) (millisUntilFinished / 1000) / 60;
                                    timer.setText(String.format("%02d", minutes) + ":"
                                            + String.format("%02d", seconds));
                                    if (timer.getText().toString().equals("00:01")) {
                                        main_layout.setBackgroundColor(Color.RED);
                                    }
                            }
                            // On finish: flip deactivate_layout1, hide the timer, start the
                            // service, announce which alerts are on, switch to the armed layout
                            // with the chosen image, and store running "true" last.
                            public void onFinish() {
                                timer.setText("00:00");
                                AnimatorSet mSetRightOut = null;
                                try {
                                    mSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(Home.this, R.animator.flip);
                                }
                                catch (Exception ex){}
                                mSetRightOut.setTarget(deactivate_layout1);
                                mSetRightOut.start();
                                timer_start.setVisibility(View.GONE);
                                Intent intent = new Intent(Home.this, Backgroundservice.class);
                                startService(intent);
                                // The combined check comes first because both flags can be on
                                // together; otherwise only the single-alert message would show.
                                if(sharedpreference.getMotionAlert_Status(Home.this) && sharedpreference.getChargingAlert_Status(Home.this)){
                                    Toast.makeText(Home.this, "Motion & Charger Alert ON....", Toast.LENGTH_SHORT).show();
                                }
                                else if (sharedpreference.getMotionAlert_Status(Home.this)) {
                                    Toast.makeText(Home.this, "Motion Alert ON....", Toast.LENGTH_SHORT).show();
                                }
                                else if (sharedpreference.getChargingAlert_Status(Home.this)) {
                                    Toast.makeText(Home.this, "Charger Alert ON....", Toast.LENGTH_SHORT).show();
                                }
                                activate_layout.setVisibility(View.GONE);
                                button_safety_mode.setEnabled(false);
                                button_safety_mode.setAlpha(.30f);
                                textview_note.setVisibility(View.GONE);
                                deactivate_layout.setVisibility(View.VISIBLE);
                                main_layout.setBackgroundResource(R.drawable.gradient);

                                gal_image_upload();


                                sharedpreference.setRunning(Home.this, "true");

                            }
                        }.start();
                    }
                    else{
                        Toast.makeText(Home.this, "Please connect charger...", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    // Reached when the motion alert is on, with or without the charging alert, so
                    // no charger check applies here.
                    _is_started = true;
                    sharedpreference.setStarted(Home.this, true);
                    tv_activate.setEnabled(false);
                    button_safety_mode.setEnabled(false);
                    button_safety_mode.setAlpha(.30f);
                    timer_start.setVisibility(View.VISIBLE);
                    // Same six-second countdown and finish steps as in the charger branch above.
                    countDownTimer =  new CountDownTimer(6000, 1000) {

                        public void onTick(long millisUntilFinished) {
                            int seconds = (int) (millisUntilFinished / 1000)
                                    % 60;
                            int minutes = (int) (millisUntilFinished / 1000) / 60;
                            timer.setText(String.format("%02d", minutes) + ":"
                                    + String.format("%02d", seconds));
                            if (timer.getText().toString().equals("00:01")) {
                                main_layout.setBackgroundColor(Color.RED);
                            }
                        }
                        // Same arming sequence as the charger branch: the service starts only when
                        // the countdown ends, and running becomes "true" as its last step.
                        public void onFinish() {
                            timer.setText("00:00");
                            AnimatorSet mSetRightOut = null;
                            try {
                                mSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(Home.this, R.animator.flip);
                            }
                            catch (Exception ex){}
                            mSetRightOut.setTarget(deactivate_layout1);
                            mSetRightOut.start();
                            timer_start.setVisibility(View.GONE);
                            Intent intent = new Intent(Home.this, Backgroundservice.class);
                            startService(intent);
                            if(sharedpreference.getMotionAlert_Status(Home.this) && sharedpreference.getChargingAlert_Status(Home.this)){
                                Toast.makeText(Home.this, "Motion & Charger Alert ON....", Toast.LENGTH_SHORT).show();
                            }
                            else if (sharedpreference.getMotionAlert_Status(Home.this)) {
                                Toast.makeText(Home.this, "Motion Alert ON....", Toast.LENGTH_SHORT).show();
                            }
                            else if (sharedpreference.getChargingAlert_Status(Home.this)) {
                                Toast.makeText(Home.this, "Charger Alert ON....", Toast.LENGTH_SHORT).show();
                            }
                            activate_layout.setVisibility(View.GONE);
                            button_safety_mode.setEnabled(false);
                            button_safety_mode.setAlpha(.30f);
                            textview_note.setVisibility(View.GONE);
                            deactivate_layout.setVisibility(View.VISIBLE);
                            main_layout.setBackgroundResource(R.drawable.gradient);

                            gal_image_upload();


                            sharedpreference.setRunning(Home.this, "true");

                        }
                    }.start();
                }
            }



        }
    }

    /**
     * Picks the deactivate image: with image code "gallery" it loads the stored file path, falling
     * back to the default drawable with a toast when external storage or the file is missing; any
     * other code uses the stored drawable resource.
     */
    private void gal_image_upload() {
            if(sharedpreference.getImagecode(this).equals("gallery")) {
                if(!Environment.getExternalStorageDirectory().exists())
                {
                    Toast.makeText(this,"Memory card is not present", Toast.LENGTH_SHORT).show();
                    imageview_deactivate.setImageResource(R.drawable.deactivate);
                }
                else if(!new File(sharedpreference.getSelectedimage(this)).exists())
                {
                    Toast.makeText(this,"Image is removed or moved", Toast.LENGTH_SHORT).show();
                    imageview_deactivate.setImageResource(R.drawable.deactivate);
                }
                else{
                    // The file is decoded with subsampling so it fits roughly within 500 by 500
                    // pixels rather than being loaded at full size.
                    Bitmap bit = ShrinkBitmap(sharedpreference.getSelectedimage(Home.this), 500, 500);
                    imageview_deactivate.setImageBitmap(bit);
                }
            }
            else{
                imageview_deactivate.setImageResource(sharedpreference.getImage(this));

            }
    }

    /**
     * Looks up the views of the home layout into the fields; it has to run after setContentView
     * and before anything uses those fields.
     */
    private void BindControls() {
        adView = (AdView)findViewById(R.id.ad_view);
        adView1 = (AdView)findViewById(R.id.ad_view1);
        button_safety_mode = (Button) findViewById(R.id.button_safety_mode);
        btn_launch_editor = (Button) findViewById(R.id.btn_launch_editor);
         imageview_activate = (ImageView) findViewById(R.id.imageview_activate);
         imageview_deactivate = (ImageView) findViewById(R.id.imageview_deactivate);
         tv_activate = (TextView) findViewById(R.id.tv_activate);
        main_layout = (RelativeLayout) findViewById(R.id.main_layout);
        deactivate_layout = (RelativeLayout) findViewById(R.id.deactivate_layout);
        deactivate_layout1 = (RelativeLayout) findViewById(R.id.deactivate_layout1);
        activate_layout = (LinearLayout) findViewById(R.id.activate_layout);
        timer_start = (LinearLayout) findViewById(R.id.timer_start);
        drawer_container = (FrameLayout) findViewById(R.id.drawer_container);
        timer = (TextView) findViewById(R.id.timer);
        textview_note = (TextView) findViewById(R.id.textview_note);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Armed screens get window flags that show the activity over the lock screen, dismiss the
     * keyguard and turn the screen on. If the screen was off, the screen-off setting arms directly
     * with no countdown, or an already running alarm has its service ensured and its layout
     * restored; with the screen on, a stored "abc" brings back the unarmed layout.
     */
    public void onResume(){

        if(sharedpreference.getRunning(Home.this).equals("true")){
                wind = getWindow();
                wind.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                wind.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                wind.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);


        }

        Log.d(getLocalClassName(), "ScreenReceiver.wasScreenOn->" + ScreenReceiver.wasScreenOn);
        // Screen-off path: an open drawer is closed first so the armed layout is not covered by
        // it.
        if (!ScreenReceiver.wasScreenOn) {

            if(result!=null && result.isDrawerOpen())
                result.closeDrawer();


                // Screen-off arming skips the countdown and the alert-mode checks of activateAlarm
                // and stores running "true" itself.
                if (sharedpreference.getScreen(this))
            {

                if(!isMyServiceRunning(Backgroundservice.class)) {
                    Intent intent = new Intent(this, Backgroundservice.class);
                    startService(intent);
                }
                activate_layout.setVisibility(View.GONE);
                button_safety_mode.setEnabled(false);
                button_safety_mode.setAlpha(.30f);
                textview_note.setVisibility(View.GONE);
                deactivate_layout.setVisibility(View.VISIBLE);

                gal_image_upload();

                main_layout.setBackgroundResource(R.drawable.gradient);
                sharedpreference.setRunning(this, "true");
            }
            else if(sharedpreference.getRunning(this).equals("true"))
            {
                // An armed state whose service is no longer running gets the service started
                // again.
                if(!isMyServiceRunning(Backgroundservice.class)) {
                    Intent intent = new Intent(this, Backgroundservice.class);
                    startService(intent);
                }
                activate_layout.setVisibility(View.GONE);
                button_safety_mode.setEnabled(false);
                button_safety_mode.setAlpha(.30f);
                textview_note.setVisibility(View.GONE);
                deactivate_layout.setVisibility(View.VISIBLE);

                gal_image_upload();

                main_layout.setBackgroundResource(R.drawable.gradient);

            }
        }
        else{
            Log.d(TAG, "getRunning->" + sharedpreference.getRunning(this));
            Log.d(TAG,"getRunning->"+(sharedpreference.getRunning(this).equals("abc")));
            // Only the disarmed value "abc" restores the unarmed layout here; a value that is
            // neither "true" nor "abc" leaves the layout as it is.
            if(sharedpreference.getRunning(this).equals("abc")) {
                activate_layout.setVisibility(View.VISIBLE);
                button_safety_mode.setEnabled(true);
                button_safety_mode.setAlpha(1f);
                textview_note.setVisibility(View.VISIBLE);
                tv_activate.setEnabled(true);
                deactivate_layout.setVisibility(View.GONE);
                main_layout.setBackgroundResource(R.drawable.gradient);
            }
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the reset in onStop.
        _is_active = true;
    }

    /**
     * Walks the running services reported by ActivityManager and compares fully qualified class
     * names, so only that exact class matches, not a subclass.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Adds the digit in no to pass and shows the dot for that position; when the fourth digit
     * arrives the PIN is checked. Example: pressing 1, 2, 3 and 4 gives pass "1234" and counter 4;
     * a mismatch clears pass, counter and all four dots, and a match disarms.
     */
    public void calculation_method() {
        imageview_deactivate.setEnabled(true);

        // Input is ignored once four digits are held, though a wrong PIN resets counter to 0
        // first.
        if (counter != 4) {
            if (counter == 0) {
                dot1.setVisibility(View.VISIBLE);
                pass = pass + no;
                counter++;

            } else if (counter == 1) {
                dot2.setVisibility(View.VISIBLE);
                pass = pass + no;
                counter++;

            } else if (counter == 2) {
                dot3.setVisibility(View.VISIBLE);
                pass = pass + no;
                counter++;

            } else if (counter == 3) {
                dot4.setVisibility(View.VISIBLE);
                pass = pass + no;
                counter++;
            }


            if (counter == 4) {
                if (!pass.equals(pattern_key)) {
                    Toast.makeText(getApplicationContext(), "Incorrect Pin", Toast.LENGTH_SHORT).show();
                    pass = "";
                    counter = 0;
                    dot1.setVisibility(View.GONE);
                    dot2.setVisibility(View.GONE);
                    dot3.setVisibility(View.GONE);
                    dot4.setVisibility(View.GONE);

                } else {


                    Toast.makeText(getApplicationContext(), "Correct Pin", Toast.LENGTH_SHORT).show();
                    // Correct PIN disarms in the same order as the mode "3" path, then closes the
                    // dialog.
                    sharedpreference.setStarted(this, false);

                    //stop service
                    Intent i = new Intent(Home.this, Backgroundservice.class);
                    stopService(i);
                    new_dialog.dismiss();
                    tv_activate.setEnabled(true);
                    activate_layout.setVisibility(View.VISIBLE);
                    button_safety_mode.setEnabled(true);
                    button_safety_mode.setAlpha(1f);
                    textview_note.setVisibility(View.VISIBLE);
                    deactivate_layout.setVisibility(View.GONE);
                    main_layout.setBackgroundResource(R.drawable.gradient);
                    sharedpreference.setRunning(Home.this, "abc");
                    show_interstitial_ad();
                }
            }
        }
    }

    /**
     * A new dialog is built on each call and counter and pass are reset, so no earlier partial
     * entry carries over.
     */
    public void pincode_method(){

        imageview_deactivate.setEnabled(true);

        new_dialog = new Dialog(this);
        new_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        new_dialog.setContentView(R.layout.dialog_pincode);

        dot1 = (ImageView)new_dialog.findViewById(R.id.dot1);
        dot2 = (ImageView)new_dialog.findViewById(R.id.dot2);
        dot3 = (ImageView)new_dialog.findViewById(R.id.dot3);
        dot4= (ImageView)new_dialog.findViewById(R.id.dot4);

        one  = (LinearLayout)new_dialog.findViewById(R.id.one);
        two = (LinearLayout)new_dialog.findViewById(R.id.two);
        three = (LinearLayout)new_dialog.findViewById(R.id.three);
        four = (LinearLayout)new_dialog.findViewById(R.id.four);
        five = (LinearLayout)new_dialog.findViewById(R.id.five);
        six = (LinearLayout)new_dialog.findViewById(R.id.six);
        seven = (LinearLayout)new_dialog.findViewById(R.id.seven);
        eight = (LinearLayout)new_dialog.findViewById(R.id.eight);
        nine = (LinearLayout)new_dialog.findViewById(R.id.nine);
        zero = (LinearLayout)new_dialog.findViewById(R.id.zero);
        del_layout = (LinearLayout)new_dialog.findViewById(R.id.del_layout);
        // Resetting here matters because calculation_method keeps its state in fields shared
        // across dialogs.
        counter = 0;
        pass = "";



        // Removes the last digit and hides its dot. Example: pass "12" gives len 2, dot2 hidden,
        // pass "1" and counter 1. Length 4 cannot arise here because the fourth digit is checked
        // at once and either clears the entry or closes the dialog.
        del_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                len = pass.length();


                // With nothing entered it only asks for a PIN, so counter cannot drop below 0.
                if (len > 0) {

                    if (len == 3) {
                        dot3.setVisibility(View.GONE);
                    }
                    if (len == 2) {
                        dot2.setVisibility(View.GONE);
                    }
                    if (len == 1) {
                        dot1.setVisibility(View.GONE);
                    }
                    pass = pass.substring(0, pass.length() - 1);
                    counter--;

                } else {
                    Toast.makeText(getApplicationContext(), "Enter Pin", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Each digit key stores its digit in no and hands over to calculation_method.
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        new_dialog.show();

    }


    /**
     * The pattern view reports the drawn pattern as a string, which is compared with the same
     * stored key as the PIN; a match disarms like the PIN path, and a mismatch keeps the dialog
     * open for another try.
     */
    public void pattern_method(){


        imageview_deactivate.setEnabled(true);


        dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pattern);

        lock_view =(Lock9View) dialog.findViewById(R.id.lock_view);

        lock_view.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {


                if(password.equals(pattern_key))
                {


                    Toast.makeText(Home.this, "Correct Pattern", Toast.LENGTH_SHORT).show();
                    sharedpreference.setStarted(Home.this, false);

                    //stop service
                    Intent i = new Intent(Home.this, Backgroundservice.class);
                    stopService(i);

                    dialog.dismiss();
                    tv_activate.setEnabled(true);
                    activate_layout.setVisibility(View.VISIBLE);
                    button_safety_mode.setEnabled(true);
                    button_safety_mode.setAlpha(1f);
                    textview_note.setVisibility(View.VISIBLE);
                    deactivate_layout.setVisibility(View.GONE);
                    main_layout.setBackgroundResource(R.drawable.gradient);
                    sharedpreference.setRunning(Home.this,"abc");
                    show_interstitial_ad();
                }
                else
                {
                    Toast.makeText(Home.this, "Incorrect Pattern", Toast.LENGTH_SHORT).show();
                }

            }
        });

        dialog.show();

    }
    /**
     * Decodes in two passes: the first reads only the dimensions, the second decodes with a sample
     * size that is the larger of the two ceiling ratios. Example: a 2000 by 1500 image with a 500
     * by 500 bound gives ratios 4 and 3, so inSampleSize is 4 and the result is about 500 by 375.
     */
    Bitmap ShrinkBitmap(String file, int width, int height){

        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(file, bmpFactoryOptions);

        int heightRatio = (int)Math.ceil(bmpFactoryOptions.outHeight/(float)height);
        int widthRatio = (int)Math.ceil(bmpFactoryOptions.outWidth/(float)width);

        // When both ratios are 1 or less, no sample size is set and the image is decoded at full
        // size.
        if (heightRatio > 1 || widthRatio > 1){
            if (heightRatio > widthRatio){
                bmpFactoryOptions.inSampleSize = heightRatio;
            } else {
                bmpFactoryOptions.inSampleSize = widthRatio;
            }
        }
        // This flag must be cleared, or the second decode would return bounds only and no pixels.
        bmpFactoryOptions.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(file, bmpFactoryOptions);
        return bitmap;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Share, about and rate do nothing while an alarm is started but still return true, so the
     * item counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

            if(id == R.id.share)
            {
                if(!sharedpreference.getStarted(Home.this)) {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Mobile Safety Alarm\n" + getResources().getString(R.string.google_short_url));
                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                }
                return true;
            }
            else if(id == R.id.about)
            {
                if(!sharedpreference.getStarted(Home.this))
                startActivity(new Intent(Home.this, Aboutus.class));
                return true;
            }
            else if(id == R.id.rate)
            {
                if(!sharedpreference.getStarted(Home.this)) {
                    // The store app's market URI is tried first; the catch below falls back to the
                    // web page when no app can handle it.
                    Uri uri = Uri.parse("market://details?id=" + getResources().getString(R.string.package_name) + "&hl=en");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.package_name) + "&hl=en")));
                    }
                }
                return true;
            }

        return super.onOptionsItemSelected(item);
    }
    /**
     * The drawer's state goes into the bundle before super saves it; withSavedInstance in onCreate
     * reads it back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //add the values which need to be saved from the drawer to the bundle
        outState = result.saveInstanceState(outState);

        super.onSaveInstanceState(outState);
    }

    /**
     * While an alarm is started the switch is set back to the stored screen-off setting, so the
     * toggle cannot change; otherwise the new checked state is stored.
     */
    private OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
            if (drawerItem instanceof Nameable) {


                if(sharedpreference.getStarted(Home.this))
                {
                    if (sharedpreference.getScreen(Home.this)) {
                        buttonView.setChecked(true);
                    }
                    else{
                        buttonView.setChecked(false);
                    }

                } else{
                    // Comparing the string of isChecked to "true" gives the same result as testing
                    // isChecked itself.
                    if(String.valueOf(isChecked).equals("true")){
                        sharedpreference.setScreen(Home.this, true);
                    }
                    else{
                        sharedpreference.setScreen(Home.this, false);
                    }
                }




            }
        }
    };
    @Override
    public void onBackPressed() {
        // An open drawer is closed and the deactivate image enabled again; super.onBackPressed
        // then runs whether or not the drawer was open.
        if(result!=null && result.isDrawerOpen())
            result.closeDrawer();

        imageview_deactivate.setEnabled(true);
         super.onBackPressed();

    }

    /**
     * Creates the interstitial and requests its first ad. The listener shows a loaded ad when
     * show_ad is "yes", asks for the next ad when one closes and then runs the pending adAction,
     * and requests again straight after a failed load.
     */
    private void InterstitialAd_config()
    {
        iad = new InterstitialAd(Home.this);
        iad.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        requestNewInterstitial();
        iad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if(show_ad.equals("yes")) {
                    show_interstitial_ad();
                }


            }
            @Override
            public void onAdClosed() {
                // The next ad is requested before the deferred action runs, so one can be ready
                // for the next button press.
                requestNewInterstitial();

                // 1:Activate
                if(adAction == 1)
                {
                    adAction = 0;
                    activateAlarm();
                }
                // 2:Safety mode
                else if(adAction == 2)
                {
                    adAction = 0;
                    Intent intent_mode = new Intent(Home.this, Safety_Mode.class);
                    startActivity(intent_mode);
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                requestNewInterstitial();
            }
        });
    }

    // ad type "TEST" loads test ads for this device, "ON" loads live ads
    private void requestNewInterstitial()
    {
        // The test device id is the uppercased md5 of the device's Android ID, using the md5
        // helper from the superclass.
        String device_id = md5(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();
        if(getString(R.string.adtype).equals("TEST"))
        {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(device_id)
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();
            iad.loadAd(adRequest);
        }
        else if(getString(R.string.adtype).equals("ON"))
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            iad.loadAd(adRequest);
        }
    }

    /**
     * Clears automatic showing first. A loaded ad is shown and the pending action waits for
     * onAdClosed; with no ad loaded, action 1 activates, action 2 opens Safety_Mode and 0 does
     * nothing, each clearing adAction before acting.
     */
    public void show_interstitial_ad()
    {
        show_ad = "no";
        Log.d(TAG,"ad_loaded->"+iad.isLoaded());
        if(iad.isLoaded())
        {
            iad.show();
        }
        else
        {

            if(adAction == 1)
            {
                adAction = 0;
                activateAlarm();
            }
            // 2:Safety mode
            else if(adAction == 2)
            {
                adAction = 0;
                Intent intent_mode = new Intent(Home.this, Safety_Mode.class);
                startActivity(intent_mode);
            }


        }
    }

    public void onPause(){
        super.onPause();

    }

    @Override
    protected void onStop() {
        // The countdown flag is cleared whenever the screen stops; _is_active is cleared after
        // super.onStop.
        _is_started = false;
        super.onStop();
        _is_active = false;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * registerReceiver with a null receiver returns the last battery broadcast without registering
     * anything; EXTRA_PLUGGED defaults to -1, and only AC or USB counts as connected, so other
     * power sources return false.
     */
    public boolean isChargerConnected(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        if (plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Resets the layout to unarmed, cancels notification 101 and stores running "abc". Unlike the
     * dialog disarm paths, it neither stops the service nor clears started, and it needs the
     * static view fields to have been bound by a Home instance.
     */
    public static void deactive_alert(Context objcontext){

        NotificationManager notificationManager = (NotificationManager)objcontext.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(101);
        activate_layout.setVisibility(View.VISIBLE);
        button_safety_mode.setEnabled(true);
        button_safety_mode.setAlpha(1f);
        textview_note.setVisibility(View.VISIBLE);
        tv_activate.setEnabled(true);
        deactivate_layout.setVisibility(View.GONE);
        main_layout.setBackgroundResource(R.drawable.gradient);
        sharedpreference.setRunning(objcontext, "abc");

    }
}
