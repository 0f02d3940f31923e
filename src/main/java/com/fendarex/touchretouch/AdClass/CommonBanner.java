/*
 * Fills a LinearLayout with a banner through a fallback chain started by the constructor. A
 * Facebook AdView loads first. Its onError creates an AdMob AdView, and that view's load failure
 * adds a StartApp Banner. Each step clears the container before adding its view, so one banner at
 * a time is shown.
 */
package com.fendarex.touchretouch.AdClass;

import android.app.Activity;
import android.widget.LinearLayout;

import com.fendarex.touchretouch.extra.CommonUtilities;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;

/**
 * Fills the container with a banner: Facebook first, AdMob when it errors, StartApp when AdMob
 * fails too.
 */
public class CommonBanner {

    private Activity activity;
    private LinearLayout container;
    private AdView adView;
    private com.google.android.gms.ads.AdView mAdView;

    public CommonBanner(Activity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
        // Registers the Facebook test device id kept in CommonUtilities before the first request
        // is made.
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        adView = new AdView(activity, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                displayAdmobBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Removes any placeholder or earlier view so only the loaded banner remains.
                CommonBanner.this.container.removeAllViews();
                CommonBanner.this.container.addView(adView);
            }

            // Click and impression callbacks are left empty; only a load or an error changes the
            // layout.
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        adView.loadAd();
    }

    /**
     * Runs only from the Facebook error callback, so the AdMob view is created only when the first
     * network fails.
     */
    private void displayAdmobBanner() {
        mAdView = new com.google.android.gms.ads.AdView(activity);
        mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        mAdView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                container.removeAllViews();
                container.addView(mAdView);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Failure of AdMob is the last fallback: a StartApp Banner is added without a
                // listener of its own.
                container.removeAllViews();
                container.addView(new Banner(activity));
            }
        });
        // The request carries the AdMob test device id from CommonUtilities.
        mAdView.loadAd(new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build());
    }
}
