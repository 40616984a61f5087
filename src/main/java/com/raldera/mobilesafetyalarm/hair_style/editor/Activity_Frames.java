/*
 * Shows a grid of frame images from Constants.images and, when one is tapped, places it on
 * TestImageCaptureActivity's static Frame_Image_view and closes. The grid's column count depends
 * on screen size, and the first visible item is saved through SharedPreferenceManager so the next
 * visit scrolls back to it. On average half of the taps try to show the app-wide interstitial held
 * in AnalyticsApplication first. The frame is then applied in that ad's close listener, which
 * onResume attaches, or at once if no ad is ready. The chosen index lives in the static
 * Current_Image_No so the ad callbacks can read it.
 */
package com.raldera.mobilesafetyalarm.hair_style.editor;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.raldera.mobilesafetyalarm.R;
import com.raldera.mobilesafetyalarm.hair_style.editor.adapters.RecyclerFrame_Adapter;
import com.raldera.mobilesafetyalarm.hair_style.editor.arraylist.Frame_Arraylist;
import com.raldera.mobilesafetyalarm.hair_style.utility.Constants;
import com.raldera.mobilesafetyalarm.hair_style.utility.GlobalFunction;
import com.raldera.mobilesafetyalarm.hair_style.utility.RecyclerItemClickListener;
import com.raldera.mobilesafetyalarm.hair_style.utility.SharedPreferenceManager;
import com.raldera.mobilesafetyalarm.util.AnalyticsApplication;
import com.raldera.mobilesafetyalarm.util.ConnectionDetector;
import com.zplesac.connectionbuddy.ConnectionBuddy;
import com.zplesac.connectionbuddy.interfaces.NetworkRequestCheckListener;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;

public class Activity_Frames extends AppCompatActivity {
    AlertDialog alertDialog;
    /**
     * Static index of the chosen frame, read by the ad close listeners after the tap handler has
     * returned; reset to 0 on back.
     */
    public static int Current_Image_No;
    public boolean isclose = false;
    String status = "", msg = "", photo_url = "";
    String category_name = "";
    ConnectionDetector connectionDetector;
    ArrayList<Frame_Arraylist> frame_arraylist = new ArrayList<>();
    RecyclerView recyclerview_frames;
    TextView tv_images_total, tv_image_downloaded;
    ProgressBar progress_image_download;
    int imagecount = 0;
    int percentage = 0;
    HttpURLConnection con;
    int responseCode;
    LayoutInflater inflater;
    InterstitialAd interstitial;
    GlobalFunction globalFunction;
    /**
     * Set to 1 by a grid tap; the ad paths apply the frame and finish only when it is 1, so an ad
     * closed without a preceding tap does nothing more.
     */
    int _action_on_adclose = 0;
    SharedPreferenceManager sharedPreferenceManager;
    int lastscroll = 0;
    GridLayoutManager gridLayoutManager;
    ImageView iv_back;
    File Blazer_Directory;
    public int selectedimg = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the layout inflated
        // afterwards.
        setTheme(R.style.AppTheme1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_activity_frames);
        setStatusBarGradiant(this);

        iv_back = (ImageView) findViewById(R.id.iv_back);

        globalFunction = new GlobalFunction(Activity_Frames.this);
        connectionDetector = new ConnectionDetector(Activity_Frames.this);
        inflater = LayoutInflater.from(this);

        sharedPreferenceManager = new SharedPreferenceManager(Activity_Frames.this);

        recyclerview_frames = (RecyclerView) findViewById(R.id.recyclerview_frames);

        ContextWrapper cw = new ContextWrapper(Activity_Frames.this);
        File directory = cw.getDir(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        Blazer_Directory = new File(directory.getAbsolutePath(), "Blazer");
        String path = Blazer_Directory.getAbsolutePath();
        System.out.println("path while retrieving on main activity-->" + path);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        RecyclerFrame_Adapter adapter = new RecyclerFrame_Adapter(Activity_Frames.this, Constants.images, "framesactivity");

        int widthDivider = 100;
        int width = displaymetrics.widthPixels;
        // Uses columns of roughly 100dp: the width less 6dp, divided by 100dp in pixels. For
        // example, 1080 px wide at density 3 gives (1080 - 18) / 300 = 3.54, truncated to 3.
        int noOfGridCol = (int) ((width - dpToPx(6)) / (getResources().getDisplayMetrics().density * widthDivider));

        // Only screens over 5 inches use the computed count; smaller ones get a fixed 3 columns.
        if (globalFunction.getScreeninches() > 5) {
            gridLayoutManager = new GridLayoutManager(Activity_Frames.this, noOfGridCol);
        } else {
            gridLayoutManager = new GridLayoutManager(Activity_Frames.this, 3);
        }
        recyclerview_frames.setLayoutManager(gridLayoutManager);
        recyclerview_frames.setAdapter(adapter);

        System.out.println("last scroll-->" + sharedPreferenceManager.getlastscroll());

        // The saved value is written below with String.valueOf(int). An empty value means no
        // scroll has been saved, so the index is taken from MainActivity instead and lastscroll
        // stays 0.
        if (!sharedPreferenceManager.getlastscroll().equals("")) {
            lastscroll = Integer.parseInt(sharedPreferenceManager.getlastscroll());
            System.out.println("last scroll to set-->" + lastscroll);
        } else {
            Current_Image_No = MainActivity.Current_Image_No;
        }

        // Jumps to the saved position first, then issues a smooth scroll to the same index.
        recyclerview_frames.getLayoutManager().scrollToPosition(lastscroll);
        recyclerview_frames.smoothScrollToPosition(lastscroll);

        System.out.println("frame arraylist size-->" + frame_arraylist.size());

        recyclerview_frames.addOnItemTouchListener(new RecyclerItemClickListener(Activity_Frames.this, recyclerview_frames, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                _action_on_adclose = 1;
                System.out.println("position--------->" + Current_Image_No);

                int min = 1;
                int max = 4;
                // Math.random() * 4 lies in [0, 4), so after truncation and + 1 the result is 1 to
                // 4; for example, 0.6 gives 2.4, then 2, then 3.
                int random_number = (int) (Math.random() * max) + min;
                System.out.println("random_number==>" + random_number);

                // Results 1 or 3 (half the outcomes) take the ad path; 2 or 4 apply the frame and
                // close at once.
                if (random_number == 1 || random_number == 3) {
                    Current_Image_No = position;
                    showInterstitial(Current_Image_No);
                } else {
                    Current_Image_No = position;
                    change_frame_piture(Current_Image_No);
                    finish();
                }

                // This still runs after finish() above, because finish only schedules the close;
                // the first visible item is saved for the next visit.
                int firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
                System.out.println("last scroll position-->" + firstVisiblePosition);
                sharedPreferenceManager.setlastscroll(String.valueOf(firstVisiblePosition));
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (!sharedPreferenceManager.get_Remove_Ad()) {
            interstitial = new InterstitialAd(Activity_Frames.this);
            interstitial.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    interstitial.loadAd(new AdRequest.Builder().build());
                    change_frame_piture(Current_Image_No);
                    finish();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    interstitial.loadAd(new AdRequest.Builder().build());
                }
            });
        }
    }

    /**
     * Shows the shared interstitial if it has finished loading. Otherwise it asks for a new load
     * when possible and applies the frame right away, so the tap does not wait on an ad.
     */
    private void showInterstitial(final int position) {
        if (AnalyticsApplication.interstitial != null && AnalyticsApplication.interstitial.isLoaded()) {
            AnalyticsApplication.interstitial.show();
        } else {
            // With no shared ad (ads were removed when the app started), nothing is loaded.
            if (AnalyticsApplication.interstitial == null || AnalyticsApplication.interstitial.isLoading()) {

            } else {

                // ConnectionBuddy checks the network first; the load is requested only when a
                // response is obtained, and nothing happens otherwise.
                ConnectionBuddy.getInstance().hasNetworkConnection(new NetworkRequestCheckListener() {

                    @Override
                    public void onResponseObtained() {
                        AnalyticsApplication.interstitial.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onNoResponse() {
                    }
                });
            }
            // With no ready ad, no close callback will follow, so the frame is applied and the
            // screen closed here.
            if (_action_on_adclose == 1) {
                change_frame_piture(position);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Keeps the shared ad ready: if it is neither loaded nor loading, a load is requested once
        // the network check succeeds.
        if (!sharedPreferenceManager.get_Remove_Ad()) {
            if (AnalyticsApplication.interstitial != null) {
                if (AnalyticsApplication.interstitial.isLoaded()) {
                } else {
                    if (AnalyticsApplication.interstitial.isLoading()) {

                    } else {

                        ConnectionBuddy.getInstance().hasNetworkConnection(new NetworkRequestCheckListener() {

                            @Override
                            public void onResponseObtained() {
                                AnalyticsApplication.interstitial.loadAd(new AdRequest.Builder().build());
                            }

                            @Override
                            public void onNoResponse() {
                            }
                        });
                    }
                }
            }
        }


        if (!sharedPreferenceManager.get_Remove_Ad() && AnalyticsApplication.interstitial != null) {
            // Attached on every resume so the shared ad's callbacks act on this screen. On close
            // it loads the next ad, then applies the frame from Current_Image_No if a tap caused
            // the ad.
            AnalyticsApplication.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // A new load is requested right after the close so a later tap can find an ad
                    // ready.
                    AnalyticsApplication.interstitial.loadAd(new AdRequest.Builder().build());
                    if (_action_on_adclose == 1) {
                        change_frame_piture(Current_Image_No);
                        finish();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // A failed load triggers another attempt, again only after the network check
                    // and only if no load is already running.
                    if (AnalyticsApplication.interstitial != null) {

                        if (AnalyticsApplication.interstitial.isLoading()) {

                        } else {

                            ConnectionBuddy.getInstance().hasNetworkConnection(new NetworkRequestCheckListener() {

                                @Override
                                public void onResponseObtained() {
                                    AnalyticsApplication.interstitial.loadAd(new AdRequest.Builder().build());
                                }

                                @Override
                                public void onNoResponse() {
                                }
                            });
                        }
                    }

                }

            });
        }


    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the index reset and the slide-down
        // transition follow it.
        super.onBackPressed();
        Current_Image_No = 0;
        finish();
        overridePendingTransition(R.anim.slide_nochange, R.anim.slide_down);
    }

    /**
     * Uses the system display density; for example, 6 dp at density 2.75 gives (int) 16.5 = 16 px.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density);
        return px;
    }

    public void change_frame_piture(int position) {
        try {
            // An index outside Constants.images, or any other exception in these two lines, falls
            // back to the third image.
            selectedimg = Constants.images[position];
            TestImageCaptureActivity.Frame_Image_view.setImageResource(selectedimg);
        } catch (Exception e) {
            selectedimg = Constants.images[2];
            TestImageCaptureActivity.Frame_Image_view.setImageResource(selectedimg);
        }

        //to change status bar color

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * From Lollipop on, makes the status and navigation bars transparent and paints the window
     * background with the gradient drawable so it shows behind them; older versions are left
     * unchanged.
     */
    public static void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            Drawable background = activity.getResources().getDrawable(R.drawable.gradient);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }

}
