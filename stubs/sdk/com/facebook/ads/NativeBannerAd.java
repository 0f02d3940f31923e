// Stand-in for the Facebook Audience Network SDK: a native banner ad that never fills; a load reports failure later on the main thread.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd implements Ad {

    private NativeAdListener adListener;

    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        AdError.reportNoFill(this, adListener);
    }
}
