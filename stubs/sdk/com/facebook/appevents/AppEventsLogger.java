// Stand-in for the Facebook app events logger: activating only makes sure the SDK stand-in is initialised.
package com.facebook.appevents;

import android.content.Context;

import com.facebook.FacebookSdk;

public class AppEventsLogger {

    public static void activateApp(Context context) {
        if (FacebookSdk.getApplicationContext() == null) {
            FacebookSdk.sdkInitialize(context);
        }
    }
}
