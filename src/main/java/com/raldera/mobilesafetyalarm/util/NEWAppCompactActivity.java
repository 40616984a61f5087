/*
 * Base activity for screens that show a banner AdView. A subclass passes its view to setad, which
 * loads or hides the ad according to the adtype string resource: "TEST" loads with this device
 * registered as a test device, "ON" loads a normal request, and "OFF" hides the view. The pause,
 * resume and destroy callbacks are forwarded to the ad once one has been set. md5 supplies the
 * hash used to build the test device id.
 */
package com.raldera.mobilesafetyalarm.util;

import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.raldera.mobilesafetyalarm.R;

import java.security.MessageDigest;

public class NEWAppCompactActivity extends AppCompatActivity {
	AdView ad;

	public void setad(AdView ad) {
		this.ad = ad;
		showad();
	}

	/**
	 * Hashes the string's bytes in the default charset and returns 32 lowercase hex digits, two
	 * per byte. Any exception, including a null input, is caught and gives "".
	 */
	public final static String md5(final String s) {
		final String MD5 = "MD5";
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance(MD5);
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			int length = messageDigest.length;
			for (int i = 0; i < length; i++) {
				// Masking with 0xFF turns a signed byte into the range 0–255, so -1 becomes "ff"
				// rather than "ffffffff". A value such as 0x0A gives "a", which the loop pads to
				// "0a".
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	public void showad() {

			// Any adtype value other than the three handled leaves the ad unloaded and still
			// visible.
			if (getString(R.string.adtype).equals("TEST")) {
				// The uppercased MD5 of the device's ANDROID_ID is the form Mobile Ads accepts as
				// a test device id.
				String android_id = md5(Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID)).toUpperCase();
				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
						.addTestDevice(android_id)
						.build();
				ad.loadAd(adRequest);
			} else if (getString(R.string.adtype).equals("ON")) {
				AdRequest adRequest = new AdRequest.Builder()
						.build();
				ad.loadAd(adRequest);
			} else if (getString(R.string.adtype).equals("OFF")) {
				ad.setVisibility(View.GONE);
			}
		}


	@Override
	public void onPause() {
		// ad is null if setad was never called.
		if (ad != null) {
			ad.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (ad != null) {
			ad.resume();
		}

	}

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		// Destroy the AdView.
		if (ad != null) {
			ad.destroy();
		}
		super.onDestroy();
	}
}
