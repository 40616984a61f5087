package com.raldera.mobilesafetyalarm.hair_style.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The editor's settings. "remove_ad" is the remove-ads purchase; nothing in the app sells it, so
 * it stays false (unpaid).
 */
public class SharedPreferenceManager {
    SharedPreferences sharedPreferences;

    public SharedPreferenceManager(Context context) {
        sharedPreferences = context.getSharedPreferences("editor", Context.MODE_PRIVATE);
    }

    public boolean get_Remove_Ad() {
        return sharedPreferences.getBoolean("remove_ad", false);
    }

    // The frame grid's first visible position, "" until saved.
    public String getlastscroll() {
        return sharedPreferences.getString("lastscroll", "");
    }

    public void setlastscroll(String lastscroll) {
        sharedPreferences.edit().putString("lastscroll", lastscroll).apply();
    }
}
