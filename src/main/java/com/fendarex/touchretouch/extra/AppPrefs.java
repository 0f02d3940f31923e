package com.fendarex.touchretouch.extra;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings in SharedPreferences; every getter gives "" when the value was never stored.
 */
public class AppPrefs {

    /**
     * File name of the stored settings; renaming it drops the values already stored.
     */
    private static final String PREFS_NAME = "AppPrefs";
    private SharedPreferences prefs;

    public AppPrefs(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setIsFirstTimeLoading(String value) {
        // apply() writes in the background; reads through the same prefs see the value at once.
        prefs.edit().putString("IsFirstTimeLoading", value).apply();
    }

    // Text removed from sticker files when they are read.
    public String getText() {
        return prefs.getString("Text", "");
    }

    // Text removed from the bundled JSON when it is read.
    public String getBIT128() {
        return prefs.getString("BIT128", "");
    }
}
