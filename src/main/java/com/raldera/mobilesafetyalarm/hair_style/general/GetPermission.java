/*
 * Keeps the user on this screen until the camera, read-storage and write-storage runtime
 * permissions are granted, then sends them on to MainActivity. If all three are already granted,
 * onCreate skips the screen at once. Otherwise each tap on the allow button asks for the next
 * missing permission. onRequestPermissionsResult tells the replies apart by request code (111
 * camera, 112 read storage, 113 write storage), sets the tick or warning icons and starts the next
 * request. Once all three are granted, a tap calls Submit, which either shows the interstitial and
 * waits for it to close or goes straight to MainActivity.
 */
package com.raldera.mobilesafetyalarm.hair_style.general;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.raldera.mobilesafetyalarm.R;
import com.raldera.mobilesafetyalarm.hair_style.editor.MainActivity;
import com.raldera.mobilesafetyalarm.hair_style.utility.GlobalFunction;
import com.raldera.mobilesafetyalarm.hair_style.utility.SharedPreferenceManager;

public class GetPermission extends AppCompatActivity {
    String TAG = GetPermission.class.getSimpleName();
    ImageView Camera_Permission,iv_read_externalstorage_permission,iv_write_externalstorage_permission;
    TextView tv_allow_permission;
    GlobalFunction globalFunction;
    /**
     * Stays null when the remove-ad preference is set, so onResume and Submit check for null
     * before touching it.
     */
    InterstitialAd interstitial;
    SharedPreferenceManager sharedPreferenceManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferenceManager = new SharedPreferenceManager(this);
        globalFunction = new GlobalFunction(this);
        setContentView(R.layout.editor_permissions);
        // FLAG_SECURE keeps this window's content out of screenshots and off displays the system
        // does not treat as secure.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        Camera_Permission = (ImageView) findViewById(R.id.camera_permission);
        // The read-storage icon is bound to the view whose id is read_contacts_permission.
        iv_read_externalstorage_permission = (ImageView) findViewById(R.id.read_contacts_permission);
        iv_write_externalstorage_permission = (ImageView) findViewById(R.id.write_externalstorage_permission);
        tv_allow_permission=(TextView) findViewById(R.id.tv_allow_permission);
        // The ad is only configured here. Loading first starts in onResume, which the activity
        // lifecycle runs after onCreate.
        if (!sharedPreferenceManager.get_Remove_Ad()) {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed load is retried at once, with no delay and no retry limit.
                interstitial.loadAd(new AdRequest.Builder().build());
            }
        });
        }
        // When all three grants are already present the screen is skipped. finish removes it so
        // that Back from MainActivity does not return here.
        if (weHavePermissionToReadCamera() && weHavePermissionTowriteExternalStorage() && weHavePermissionToReadExternalStorage()) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }
        tv_allow_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap moves one step. With all three granted it relabels the button and
                // submits. With only the camera granted it asks for storage. With no camera grant
                // it asks for the camera first.
                if (weHavePermissionToReadCamera() && weHavePermissionTowriteExternalStorage() && weHavePermissionToReadExternalStorage()) {
                    tv_allow_permission.setText(getString(R.string.continue_txt));
                    Submit();
                } else if (weHavePermissionToReadCamera()) {
                    Camera_Permission.setImageResource(R.drawable.right_tick);
                    if (!weHavePermissionTowriteExternalStorage()) {
                        requestREAD_EXTERNALPermissionFirst();
                        iv_read_externalstorage_permission.setImageResource(R.drawable.warning);
                    }
                } else {
                    requestCameraPermissionFirst();
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A load starts only when an ad object exists and is neither loaded nor loading, so coming
        // back to the screen does not start a second request.
        if (!sharedPreferenceManager.get_Remove_Ad()) {
            if (interstitial != null) {
                if (!interstitial.isLoaded()) {
                    if (!interstitial.isLoading()) {
                        interstitial.loadAd(new AdRequest.Builder().build());
                    }
                }
            }
        }
    }

    private boolean weHavePermissionToReadCamera(){
        // Each check asks the system for the current grant state, so a change made in system
        // settings while the screen was away is seen on the next call.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

    }
    private boolean weHavePermissionTowriteExternalStorage(){
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

    }
    private boolean weHavePermissionToReadExternalStorage(){
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

    }
    private void requestCameraPermissionFirst() {
        // The rationale toast shows only when the system says an explanation is due, for example
        // after an earlier denial. The request itself is made in both branches.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
            Toast.makeText(this, getString(R.string.need_camera_permission), Toast.LENGTH_LONG).show();
            requestForResultCameraPermission();
        } else {
            requestForResultCameraPermission();
        }
    }

    private void requestForResultCameraPermission() {
        // Request code 111 is how onRequestPermissionsResult recognises the reply to the camera
        // request.
        ActivityCompat.requestPermissions(GetPermission.this,
                new String[]{android.Manifest.permission.CAMERA}, 111);
    }

    private void requestREAD_EXTERNALPermissionFirst() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Toast.makeText(this, getString(R.string.need_read_external_permission), Toast.LENGTH_LONG).show();
            requestForResultExternalStoragePermission();

        } else {
            requestForResultExternalStoragePermission();

        }
    }

    private void requestForResultExternalStoragePermission() {
        // Request code 112 is how onRequestPermissionsResult recognises the reply to the
        // read-storage request.
        ActivityCompat.requestPermissions(GetPermission.this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 112);
    }
    private void requestWRITE_EXTERNAL_STORAGEPermissionFirst() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, getString(R.string.need_write_external_permission), Toast.LENGTH_LONG).show();
          requestForWRITE_EXTERNAL_STORAGEPermission();


        } else {
            requestForWRITE_EXTERNAL_STORAGEPermission();

        }
    }

    private void requestForWRITE_EXTERNAL_STORAGEPermission() {
        // Request code 113 is how onRequestPermissionsResult recognises the reply to the
        // write-storage request.
        ActivityCompat.requestPermissions(GetPermission.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 113);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a granted first entry is acted on. A denial, or an empty grantResults array from an
        // interrupted request, falls to the final branch, which changes nothing on screen. Each
        // granted branch checks all three permissions again, so the icons and the next request
        // follow the full current state rather than this single reply.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 111 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (weHavePermissionToReadCamera() && weHavePermissionTowriteExternalStorage() && weHavePermissionToReadExternalStorage()) {
                Camera_Permission.setImageResource(R.drawable.right_tick);
                iv_read_externalstorage_permission.setImageResource(R.drawable.right_tick);
                iv_write_externalstorage_permission.setImageResource(R.drawable.right_tick);
                // The button now reads continue, and the next tap's first branch reaches Submit.
                tv_allow_permission.setText(getString(R.string.continue_txt));

            } else if (weHavePermissionTowriteExternalStorage()) {
                iv_read_externalstorage_permission.setImageResource(R.drawable.right_tick);
                // With the camera granted, the chain goes on with the read-storage request, whose
                // reply arrives under code 112.
                requestREAD_EXTERNALPermissionFirst();

            } else {
                iv_read_externalstorage_permission.setImageResource(R.drawable.warning);
                requestREAD_EXTERNALPermissionFirst();

            }
        }
        else if (requestCode == 112 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (weHavePermissionToReadCamera() && weHavePermissionTowriteExternalStorage() && weHavePermissionToReadExternalStorage()) {
                Camera_Permission.setImageResource(R.drawable.right_tick);
                iv_read_externalstorage_permission.setImageResource(R.drawable.right_tick);
                iv_write_externalstorage_permission.setImageResource(R.drawable.right_tick);
                tv_allow_permission.setText(getString(R.string.continue_txt));

            }  else if (weHavePermissionToReadExternalStorage()) {
                iv_read_externalstorage_permission.setImageResource(R.drawable.right_tick);
                // With read storage granted, the chain goes on to write storage, whose reply
                // arrives under code 113.
                requestWRITE_EXTERNAL_STORAGEPermissionFirst();

            }else {
                iv_write_externalstorage_permission.setImageResource(R.drawable.warning);
                requestREAD_EXTERNALPermissionFirst();

            }
        } else if (requestCode == 113 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Write storage was just granted. If read storage or the camera is still missing, the
            // screen is not yet complete.
            if (weHavePermissionToReadCamera() && weHavePermissionTowriteExternalStorage() && weHavePermissionToReadExternalStorage()) {
                Camera_Permission.setImageResource(R.drawable.right_tick);
                iv_read_externalstorage_permission.setImageResource(R.drawable.right_tick);
                iv_write_externalstorage_permission.setImageResource(R.drawable.right_tick);
                tv_allow_permission.setText(getString(R.string.continue_txt));

            }  else if (weHavePermissionTowriteExternalStorage()) {
                iv_write_externalstorage_permission.setImageResource(R.drawable.right_tick);

            } else {
                iv_write_externalstorage_permission.setImageResource(R.drawable.warning);
                requestWRITE_EXTERNAL_STORAGEPermissionFirst();

            }
        } else {
            weHavePermissionToReadCamera();
        }
    }


    /**
     * With the ad loaded, leaving the screen waits for the ad's close listener. Otherwise the
     * screen is left at once, and a new load starts only if none is already running.
     */
    private void Submit() {
        if (interstitial != null) {
            if (interstitial.isLoaded()) {
                interstitial.show();
            } else {
                if (!interstitial.isLoading()) {
                    interstitial.loadAd(new AdRequest.Builder().build());

                }
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            // No ad when ads are removed: go straight on
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

}
