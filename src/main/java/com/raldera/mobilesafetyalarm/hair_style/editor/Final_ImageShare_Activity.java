/*
 * Shows the edited picture from TestImageCaptureActivity and lets the user save it as a PNG or
 * share it, with an interstitial ad shown first unless the remove-ad preference is set. Each
 * button stores its choice in flag and calls showInterstitial. That method either runs the action
 * at once or shows the shared ad, leaving the action to the ad's onAdClosed listener installed in
 * onResume. Sharing always saves a new file first and then sends savedImagePath through a chooser.
 * A banner ad fills ll_add, and the container is shown only when that ad loads.
 */
package com.raldera.mobilesafetyalarm.hair_style.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.raldera.mobilesafetyalarm.R;
import com.raldera.mobilesafetyalarm.hair_style.utility.SharedPreferenceManager;
import com.raldera.mobilesafetyalarm.util.AnalyticsApplication;
import com.zplesac.connectionbuddy.ConnectionBuddy;
import com.zplesac.connectionbuddy.interfaces.NetworkRequestCheckListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class Final_ImageShare_Activity extends AppCompatActivity {

    ImageView iv_final_image, iv_save, iv_back, iv_share;
    /**
     * Absolute path of the PNG most recently written by savelayout. It starts empty, is reset to
     * empty when writing fails, and sharelayout shares nothing while it is empty.
     */
    String savedImagePath = "";
    AdRequest adRequest;
    AdView adView;
    LinearLayout ll_add;
    SharedPreferenceManager sharedPreferenceManager;
    InterstitialAd interstitial;
    /**
     * Pending action chosen by the last button press: 1 saves and 2 shares, while the initial 0 or
     * any other value runs neither. It must be set before showInterstitial because the action may
     * run later, in onAdClosed, and is read from here then.
     */
    int flag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme1);
        setContentView(R.layout.editor_final_imageshare_activity);
        iv_final_image = (ImageView) findViewById(R.id.iv_final_image);
        iv_save = (ImageView) findViewById(R.id.iv_save);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        adView = (AdView) findViewById(R.id.adView);
        sharedPreferenceManager = new SharedPreferenceManager(Final_ImageShare_Activity.this);

        // The bitmap comes from a static field of TestImageCaptureActivity, so that activity must
        // have filled it before this one starts; what savelayout writes comes from the sticker
        // view instead.
        iv_final_image.setImageBitmap(TestImageCaptureActivity.finalbitmap);

        setStatusBarGradiant(Final_ImageShare_Activity.this);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });


        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = 1;
                showInterstitial();

            }
        });

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                flag = 2;
                showInterstitial();
            }
        });

        // When ads are allowed, this activity creates its own interstitial. Its listener runs the
        // pending flag action after the ad closes, and requests another ad both after a close and
        // after a failed load.
        if (!sharedPreferenceManager.get_Remove_Ad()) {
            interstitial = new InterstitialAd(Final_ImageShare_Activity.this);
            interstitial.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    interstitial.loadAd(new AdRequest.Builder().build());
                    if (flag == 1) {

                        savelayout();
                    }
                    if (flag == 2) {
                        sharelayout();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    interstitial.loadAd(new AdRequest.Builder().build());
                }
            });
        }
        // The banner is requested whether or not ads were removed.
        loadbannerAd();
    }

    /**
     * Runs the action in flag, with or without an ad. With ads removed it runs at once. If the
     * shared application interstitial is loaded, it is shown and nothing else happens here; the
     * action then runs from the onAdClosed listener set in onResume. Otherwise the action runs at
     * once without an ad, after possibly asking for a new ad in the background. For example,
     * tapping share while no ad is ready sets flag to 2 and calls sharelayout right away.
     */
    private void showInterstitial() {
        if (sharedPreferenceManager.get_Remove_Ad()) {
            if (flag == 1) {
                savelayout();
            }
            if (flag == 2) {
                sharelayout();
            }
        } else if (AnalyticsApplication.interstitial != null && AnalyticsApplication.interstitial.isLoaded()) {
            AnalyticsApplication.interstitial.show();
        } else {

            // A load is requested only when none is in progress, so requests do not overlap. With
            // no shared ad (ads were removed when the app started), none is.
            if (AnalyticsApplication.interstitial != null && !AnalyticsApplication.interstitial.isLoading()) {
                // The ad is requested only after ConnectionBuddy reports a network response; with
                // no response, nothing is requested and the user is not told.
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
            if (flag == 1) {
                savelayout();
            }
            if (flag == 2) {
                sharelayout();
            }
        }
    }

    /**
     * Shows or hides the banner container by outcome: ll_add becomes visible on load and gone on
     * failure, and keeps its layout state until either callback arrives.
     */
    private void loadbannerAd() {
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ll_add.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(int i) {
                ll_add.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Each call goes through savelayout, so sharing writes a new numbered PNG and shows the save
     * toast even if the same picture was saved before.
     */
    public void sharelayout() {

        savelayout();
        // Nothing is shared when the picture could not be saved.
        if (savedImagePath.isEmpty()) {
            return;
        }


        Intent shareIntent = new Intent(
                Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // From Android M on, the file is passed as a content URI from FileProvider under the
        // authority <package>.provider. The app must declare that provider with a path covering
        // the save folder, or getUriForFile throws. Older versions pass a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            Uri photoUri = FileProvider.getUriForFile(Final_ImageShare_Activity.this,
                    getApplicationContext().getPackageName() + ".provider",
                    new File(savedImagePath));
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);


            try {

                // Failures starting the chooser are printed and otherwise ignored; the saved file
                // stays in place.
                startActivity(Intent.createChooser(shareIntent, "Share Photo Via"));

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            File media = new File(savedImagePath);
            Uri uri = Uri.fromFile(media);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            try {

                startActivity(Intent.createChooser(shareIntent, "Share Photo Via"));

            } catch (Exception e) {
                e.printStackTrace();
            }


        }


    }

    /**
     * Keeps the shared interstitial ready and hooks it to this activity. A load starts only when
     * ads are allowed, the ad exists, is neither loaded nor loading, and the network answers.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!sharedPreferenceManager.get_Remove_Ad()) {
            if (AnalyticsApplication.interstitial != null && !AnalyticsApplication.interstitial.isLoaded() && !AnalyticsApplication.interstitial.isLoading()) {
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

        // The shared ad holds one listener, so whichever activity set it last receives onAdClosed;
        // setting it on every resume makes a close run this activity's pending action. This
        // unbraced if governs only the setAdListener call.
        if (!sharedPreferenceManager.get_Remove_Ad() && AnalyticsApplication.interstitial != null)


            AnalyticsApplication.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // A new ad is requested as soon as one closes, before the pending action runs.
                    AnalyticsApplication.interstitial.loadAd(new AdRequest.Builder().build());
                    if (flag == 1) {

                        savelayout();
                    }
                    if (flag == 2) {
                        sharelayout();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);

                    // After a load failure, a retry is requested only when no load is running and
                    // the network answers; a retry that fails again comes back to this callback.
                    if (AnalyticsApplication.interstitial != null && !AnalyticsApplication.interstitial.isLoading()) {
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
            });
    }

    /**
     * Works only from Lollipop on. The window draws its own system bar backgrounds, both bars are
     * made transparent, and the gradient drawable becomes the window background so it shows behind
     * them. Earlier versions are left unchanged. The method is static and accepts any Activity.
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

    /**
     * Captures the sticker view's drawing cache, so stickers and text are included. It writes this
     * as a PNG to <external storage>/<app_name>/<n>.png, where n is 0 to 9999 (for example
     * 4821.png) and not yet taken. When external storage is not mounted, it falls back to the
     * app's private files directory. When the file can't be written, savedImagePath is empty.
     */
    private void savelayout() {
        try {
            // If the cache is null, compress throws inside the inner try, whose catch deletes the
            // file, clears savedImagePath and shows the not-saved toast.
            Bitmap bitmap = TestImageCaptureActivity.sticker_view.getDrawingCache();

            // Mounted external storage selects the public folder; any other state, such as
            // read-only or removed, takes the private fallback below.
            Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (isSDPresent) {
                String PATH = Environment.getExternalStorageDirectory().toString();

                File file = new File(PATH + "/" + getResources().getString(R.string.app_name));
                // The result of mkdirs is ignored; if the folder still does not exist, opening the
                // stream fails and the inner catch handles it.
                file.mkdirs();
                final Random random = new Random();
                String strRandom = (random.nextInt(10000)) + ".png";
                File outputFile = new File(file, strRandom);
                // Draws again until a name is free, so an existing picture is never overwritten;
                // with 4821.png present, another number from 0 to 9999 is tried.
                while (outputFile.exists()) {
                    outputFile = new File(file, random.nextInt(10000) + ".png");
                }

                // The path is recorded before writing so the catch below can delete the file and
                // clear the field.
                savedImagePath = outputFile.getAbsolutePath();
                Log.i("Path of saved image.", savedImagePath);
                System.err.print("Path of saved image." + savedImagePath);

                // try-with-resources closes the stream after the flush, also on failure. The
                // quality value 100 has no effect for PNG, which is lossless.
                try (FileOutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.photosavedtogallery), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    outputFile.delete();
                    savedImagePath = "";
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.photo_not_saved), Toast.LENGTH_SHORT).show();
                    Log.e("Exception", e.toString());
                }

                // Asks the media scanner to index the file so gallery apps can list it; the
                // callback only logs the path and URI.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{savedImagePath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("MediaScanner", "Scanned " + path + ":");
                                Log.i("MediaScanner", "-> uri=" + uri);
                            }
                        });
            } else {

                // Used when external storage is not mounted, with the same naming, writing and
                // error handling as the branch above.
                File file = new File(getFilesDir() + "/" + getResources().getString(R.string.app_name));
                file.mkdirs();
                final Random random = new Random();
                String strRandom = (random.nextInt(10000)) + ".png";
                File outputFile = new File(file, strRandom);
                while (outputFile.exists()) {
                    outputFile = new File(file, random.nextInt(10000) + ".png");
                }

                savedImagePath = outputFile.getAbsolutePath();
                Log.i("Path of saved image.", savedImagePath);
                System.err.print("Path of saved image." + savedImagePath);

                try (FileOutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.photosavedtogallery), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    outputFile.delete();
                    savedImagePath = "";
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.photo_not_saved), Toast.LENGTH_SHORT).show();
                    Log.e("Exception", e.toString());
                }

                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{savedImagePath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("MediaScanner", "Scanned " + path + ":");
                                Log.i("MediaScanner", "-> uri=" + uri);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * super.onBackPressed already finishes the activity. overridePendingTransition comes after
     * finish, so the closing screen uses the slide_down exit animation and the screen behind it
     * uses slide_nochange.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
        overridePendingTransition(R.anim.slide_nochange, R.anim.slide_down);
    }
}
