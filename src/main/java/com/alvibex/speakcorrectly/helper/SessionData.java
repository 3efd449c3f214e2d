package com.alvibex.speakcorrectly.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps int values in the app's shared preferences, so they outlive the screen and the process.
 */
public class SessionData {
    private SharedPreferences preferences;

    public SessionData(Context context) {
        preferences = context.getSharedPreferences("SessionData", Context.MODE_PRIVATE);
    }

    public void add(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
