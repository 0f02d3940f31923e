// Stand-in for the StartApp SDK: keeps the app id and the return-ads choice it is initialised with.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    private static String appId;
    private static boolean returnAds;

    public static synchronized void init(Context context, String id, boolean enableReturnAds) {
        appId = id;
        returnAds = enableReturnAds;
    }
}
