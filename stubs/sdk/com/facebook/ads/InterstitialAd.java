// Stand-in for the Facebook Audience Network SDK: an interstitial that never fills; a load reports failure later on the main thread.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        AdError.reportNoFill(this, adListener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    // Shows only a loaded ad, so it always answers false.
    public boolean show() {
        return isAdLoaded();
    }
}
