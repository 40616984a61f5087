package com.raldera.mobilesafetyalarm.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldera.mobilesafetyalarm.R;

/**
 * The app's settings, each a static get/set pair over one preferences file. "abc" stands for
 * "not set yet" in the pass code, the security question and the running flag.
 */
public class sharedpreference {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mobile_safety_alarm", Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    private static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    private static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    // "1" PIN, "2" pattern, "3" no lock, "abc" not chosen yet.
    public static String getPassCode(Context context) {
        return getString(context, "PassCode", "abc");
    }

    public static void setPassCode(Context context, String value) {
        setString(context, "PassCode", value);
    }

    // The PIN digits or the pattern's node numbers.
    public static String getPinNumber(Context context) {
        return getString(context, "PinNumber", "");
    }

    public static void setPinNumber(Context context, String value) {
        setString(context, "PinNumber", value);
    }

    public static String getSecurityQuestion(Context context) {
        return getString(context, "SecurityQuestion", "abc");
    }

    public static void setSecurityQuestion(Context context, String value) {
        setString(context, "SecurityQuestion", value);
    }

    public static String getSecurityAnswer(Context context) {
        return getString(context, "SecurityAnswer", "");
    }

    public static void setSecurityAnswer(Context context, String value) {
        setString(context, "SecurityAnswer", value);
    }

    public static boolean getStarted(Context context) {
        return getBoolean(context, "Started");
    }

    public static void setStarted(Context context, boolean value) {
        setBoolean(context, "Started", value);
    }

    // "true" armed, "abc" disarmed.
    public static String getRunning(Context context) {
        return getString(context, "Running", "abc");
    }

    public static void setRunning(Context context, String value) {
        setString(context, "Running", value);
    }

    // Arm when the screen goes off.
    public static boolean getScreen(Context context) {
        return getBoolean(context, "Screen");
    }

    public static void setScreen(Context context, boolean value) {
        setBoolean(context, "Screen", value);
    }

    // A title of R.menu.fragment_menu: "5 Min." to "30 Min.", or "Never".
    public static String getSoundtimer(Context context) {
        return getString(context, "Soundtimer", "Never");
    }

    public static void setSoundtimer(Context context, String value) {
        setString(context, "Soundtimer", value);
    }

    public static boolean getMotionAlert_Status(Context context) {
        return getBoolean(context, "MotionAlert_Status");
    }

    public static void setMotionAlert_Status(Context context, boolean value) {
        setBoolean(context, "MotionAlert_Status", value);
    }

    public static boolean getChargingAlert_Status(Context context) {
        return getBoolean(context, "ChargingAlert_Status");
    }

    public static void setChargingAlert_Status(Context context, boolean value) {
        setBoolean(context, "ChargingAlert_Status", value);
    }

    // The path of the chosen track or recording.
    public static String getSound(Context context) {
        return getString(context, "Sound", "");
    }

    public static void setSound(Context context, String value) {
        setString(context, "Sound", value);
    }

    // "default", "user_defined_music" or "user_defined_audio".
    public static String getSoundcode(Context context) {
        return getString(context, "Soundcode", "default");
    }

    public static void setSoundcode(Context context, String value) {
        setString(context, "Soundcode", value);
    }

    // The number that the next recording's file name ends with.
    public static String getRecordingcode(Context context) {
        return getString(context, "Recodingcode", "1");
    }

    public static void setRecordingcode(Context context, String value) {
        setString(context, "Recodingcode", value);
    }

    // "gallery" when the deactivate image is a picked file, else "drawable".
    public static String getImagecode(Context context) {
        return getString(context, "Imagecode", "drawable");
    }

    public static void setImagecode(Context context, String value) {
        setString(context, "Imagecode", value);
    }

    // The picked file's path.
    public static String getSelectedimage(Context context) {
        return getString(context, "Selectedimage", "");
    }

    public static void setSelectedimage(Context context, String value) {
        setString(context, "Selectedimage", value);
    }

    // The built-in deactivate image's drawable id.
    public static int getImage(Context context) {
        return prefs(context).getInt("Image", R.drawable.deactivate);
    }

    public static void setImage(Context context, int value) {
        prefs(context).edit().putInt("Image", value).apply();
    }
}
