// Stand-in for the Facebook Audience Network SDK: a plain empty banner view that never fills; a load reports failure later on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        // Ignores the placement and the size, so the view gets no 50 dp height.
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        AdError.reportNoFill(this, adListener);
    }
}
