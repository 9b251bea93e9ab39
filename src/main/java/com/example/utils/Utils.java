/*
 * Static helpers over one private preference file: typed save and get pairs for strings, ints and
 * booleans, plus an email format check. Saves use apply, so the value is in memory at once and is
 * written to disk in the background. Missing keys read as an empty string, 0 or false.
 */
package com.example.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Patterns;

public class Utils {

    private static SharedPreferences prefs(Context context) {
        // Every helper uses this same file, so a key stored with one type must be read with that
        // type, or SharedPreferences throws ClassCastException.
        return context.getSharedPreferences("keypad_prefs", Context.MODE_PRIVATE);
    }

    public static void saveToUserDefaults(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getFromUserDefaults(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void saveToUserDefaults1(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getFromUserDefaults1(Context context, String key) {
        // An unset key also returns 0, so a caller cannot tell a stored 0 from no value; use
        // contains on the file to tell them apart.
        return prefs(context).getInt(key, 0);
    }

    // Same int storage as saveToUserDefaults1/getFromUserDefaults1.
    public static void saveIntegerToUserDefaults(Context context, String key, int value) {
        saveToUserDefaults1(context, key, value);
    }

    public static int getIntegerFromUserDefaults(Context context, String key) {
        return getFromUserDefaults1(context, key);
    }

    public static void saveBooleanToUserDefaults(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanFromUserDefault(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static boolean isValidEmailAddress(String email) {
        // Matches the whole string against the platform's email pattern, not just a part of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
