// Stand-in for the Facebook SDK core: keeps the context it was initialised with.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context;
    }

    /**
     * Gives null before initialisation, where the SDK throws.
     */
    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }
}
