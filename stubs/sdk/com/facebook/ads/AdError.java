// Stand-in for the Facebook Audience Network SDK: the error every load of the stand-ins reports.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError {

    /**
     * Carries no error code or message, unlike the SDK's no-fill error.
     */
    public static final AdError NO_FILL = new AdError();

    // Reports no fill to the listener later on the main thread, as every load of the stand-ins does.
    static void reportNoFill(final Ad ad, final AdListener adListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(ad, NO_FILL);
                }
            }
        });
    }
}
