/*
 * Loads a Facebook native banner ad as soon as it is constructed, with this object as its
 * listener. When the ad loads, onAdLoaded renders it with the HEIGHT_120 template into the
 * FrameLayout, replacing the container's contents. The error, click, impression and media
 * callbacks do nothing.
 */
package com.fendarex.touchretouch.AdClass;

import android.app.Activity;
import android.widget.FrameLayout;

import com.fendarex.touchretouch.extra.CommonUtilities;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

/**
 * Loads a Facebook native banner ad and renders it into the container once it has loaded; on an
 * error the container stays as it is.
 */
public class SmallNativeCommon implements NativeAdListener {

    private Activity activity;
    private FrameLayout container;
    /**
     * Kept as a field because onAdLoaded renders this same loaded instance.
     */
    private NativeBannerAd nativeAd;

    public SmallNativeCommon(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        nativeAd = new NativeBannerAd(activity, CommonUtilities.BG_Native_Banner_KEY);
        // The listener is set before loadAd so the load result reaches onAdLoaded or onError.
        nativeAd.setAdListener(this);
        nativeAd.loadAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        container.removeAllViews();
        container.addView(NativeBannerAdView.render(activity, nativeAd, NativeBannerAdView.Type.HEIGHT_120));
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
