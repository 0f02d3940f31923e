// Stand-in for the StartApp SDK: initialising it changes nothing, as no StartApp ad ever fills.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String id, boolean enableReturnAds) {
    }
}
