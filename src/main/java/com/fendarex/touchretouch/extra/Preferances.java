package com.fendarex.touchretouch.extra;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the intro flag in its own SharedPreferences file, apart from AppPrefs' first-run flag.
 */
public class Preferances {

    private static final String PREFS_NAME = "IntroPrefs";
    private SharedPreferences prefs;

    public Preferances(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getIsFirstTimeLoading() {
        // "" until setIsFirstTimeLoading stores a value; this key lives in "IntroPrefs", apart
        // from AppPrefs' "IsFirstTimeLoading".
        return prefs.getString("IntroShown", "");
    }

    public void setIsFirstTimeLoading(String value) {
        prefs.edit().putString("IntroShown", value).apply();
    }
}
