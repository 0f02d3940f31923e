/*
 * Runs one interstitial pipeline shared across screens through static state. It loads Audience
 * Network first; an error there falls back to AdMob, and an AdMob load failure falls back to
 * StartApp. When asked to move between activities, it shows the first network whose ad is ready
 * and opens the destination once that ad closes. SourceActivity, DestinationActivity and FinishTag
 * describe the pending navigation that every close or failure callback reads. The flags track load
 * progress. Callers preload with loadANAMInterstitialAdLoaded, then call loadANAMInterstitialAd to
 * show and move on.
 */
package com.fendarex.touchretouch.AdClass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fendarex.touchretouch.R;
import com.fendarex.touchretouch.extra.CommonUtilities;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class ANAMInterstitial {

    private static Activity SourceActivity;
    private static Class DestinationActivity;
    private static InterstitialAd AMInterstitial;
    private static StartAppAd startAppAd;

    /**
     * Set true when a load chain starts and cleared when an ad is shown or StartApp fails. It
     * decides whether the public methods load or show.
     */
    private static boolean LoadedFlag = false;
    /**
     * Overwritten on every public call and used both to build ad objects and to start the
     * destination activity.
     */
    private static Context mContext;
    /**
     * True from the start of a load until a network reports an ad or StartApp fails. It is public,
     * so other classes can read it.
     */
    public static boolean RequestFlag = false;
    /**
     * Holds "Req" when a load starts, "Loaded" when a network delivers an ad, "Close" after a
     * dismissal triggers a reload, and "Fail" when StartApp also fails.
     */
    public static String RequestFail = "";
    /**
     * "True" finishes the source after navigating, "Fail" skips navigation entirely, and any other
     * value navigates without finishing.
     */
    private static String FinishTag ="";
    private static com.facebook.ads.InterstitialAd ANInterstitialAd;


    /**
     * Preload entry. It does nothing while a load is already marked, so two calls in a row start
     * only one Audience Network request and keep the first call's target.
     */
    public static void loadANAMInterstitialAdLoaded(Context context, Activity source, Class destination, String Finish){
        mContext=context;

        if (LoadedFlag == false) {

            SourceActivity = source;
            DestinationActivity = destination;
            FinishTag =Finish;
            LoadedFlag = true;
            RequestFlag = true;
            RequestFail = "Req";

            loadFBInterstitialAd();

        }
    }

    /**
     * Show entry. If a load was started, it shows the first ready network in the order Audience
     * Network, AdMob, StartApp. Otherwise it records the target and starts a load.
     */
    public static void loadANAMInterstitialAd(Context context, Activity source, Class destination, String Finish){
        mContext=context;

        if (LoadedFlag == true) {

            try {

                if(ANInterstitialAd.isAdLoaded()){
                    SourceActivity = source;
                    DestinationActivity = destination;
                    FinishTag =Finish;
                    ANInterstitialAd.show();
                    // Cleared on show; the dismiss callback sets it again when it starts the next
                    // load.
                    LoadedFlag = false;
                }else if(AMInterstitial.isLoaded()){
                    SourceActivity = source;
                    DestinationActivity = destination;
                    FinishTag =Finish;
                    AMInterstitial.show();
                    LoadedFlag = false;
                }else if (startAppAd.isReady()){
                    SourceActivity = source;
                    DestinationActivity = destination;
                    FinishTag =Finish;
                    // Cleared before showing because the StartApp display callbacks may reload and
                    // set it again.
                    LoadedFlag = false;

                    StartAppShowAds();
                }else {
                    SourceActivity = source;
                    DestinationActivity = destination;
                    // No network is ready yet, so only the target is updated for the callbacks of
                    // the load still running.
                    FinishTag =Finish;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{

            SourceActivity = source;
            DestinationActivity = destination;
            FinishTag =Finish;
            LoadedFlag = true;
            RequestFlag = true;
            RequestFail = "Req";

            loadFBInterstitialAd();
        }
    }

    /**
     * Creates a new Audience Network ad on each call, replacing the previous one, then registers
     * the listener before loading.
     */
    private static void loadFBInterstitialAd(){

        ANInterstitialAd = new com.facebook.ads.InterstitialAd(mContext, CommonUtilities.BG_Intertitial_KEY);

        ANInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // With "Fail", a dismissal leaves the flags unchanged and skips both the reload
                // and the navigation.
                if (!FinishTag.equals("Fail")) {

                    LoadedFlag = true;
                    RequestFlag = true;
                    RequestFail = "Close";

                    // The next load starts before navigating, so an ad is pending for the next
                    // screen's call.
                    loadFBInterstitialAd();

                    // Built from the static fields, so it goes to whatever the latest public call
                    // stored.
                    Intent localIntent = new Intent(SourceActivity, DestinationActivity);
                    mContext.startActivity(localIntent);

                    if (FinishTag.equals("True")) {
                        SourceActivity.finish();
                    }
                    SourceActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }

            }

            @Override
            public void onError(Ad ad, AdError adError) {

                Log.e("FB","Add Error");
                // An Audience Network error moves the chain to AdMob.
                displayAdMobInAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("FB","Add Loaded");
                RequestFlag = false;
                RequestFail = "Loaded";
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        ANInterstitialAd.loadAd();
    }

    /**
     * Creates the AdMob interstitial and requests an ad with the configured test device. Its close
     * handling mirrors the Audience Network listener, and a load failure passes the chain on to
     * StartApp.
     */
    private static void displayAdMobInAd(){

        try{
            AMInterstitial = new InterstitialAd(mContext);
            AMInterstitial.setAdUnitId(CommonUtilities.AM_INTERTITIAL);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
        try {
            AMInterstitial.loadAd(adRequest);
            AMInterstitial.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // Same dismissal rule as the Audience Network listener: the next load again
                    // starts with Audience Network.
                    if (!FinishTag.equals("Fail")) {

                        LoadedFlag = true;
                        RequestFlag = true;
                        RequestFail = "Close";

                        loadFBInterstitialAd();

                        Intent localIntent = new Intent(SourceActivity, DestinationActivity);
                        mContext.startActivity(localIntent);

                        if (FinishTag.equals("True")) {
                            SourceActivity.finish();
                        }
                        SourceActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                }

                @Override
                public void onAdFailedToLoad(int error) {
                    super.onAdFailedToLoad(error);
                    Log.e("AM","Add Error");
                    // StartApp is the last fallback in the chain.
                    StartAppLoadAds();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("AM","Add Loaded");
                    RequestFlag = false;
                    RequestFail = "Loaded";
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Loads a StartApp ad. If this last network also fails, the chain ends: the flags reset,
     * RequestFail becomes "Fail", and unless FinishTag is "Fail" the destination opens with no ad
     * at all.
     */
    private static void StartAppLoadAds(){

        startAppAd = new StartAppAd(mContext);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

                RequestFlag = false;
                RequestFail = "Loaded";

                Log.e("Start", "onReceiveAd");

            }
            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

                Log.e("Start", "onFailedToReceiveAd");

                LoadedFlag = false;
                RequestFlag = false;
                RequestFail = "Fail";

                // Both branches log the same text; only the else branch navigates.
                if (FinishTag.equals("Fail")) {

                    Log.e("Start","onFailedToReceiveAd"+FinishTag);

                } else {

                    Log.e("Start","onFailedToReceiveAd"+FinishTag);

                    // With FinishTag "True", the user still reaches the destination and the source
                    // is finished, just without an ad.
                    Intent localIntent = new Intent(SourceActivity, DestinationActivity);
                    mContext.startActivity(localIntent);

                    if (FinishTag.equals("True")) {
                        SourceActivity.finish();
                    }
                    SourceActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
        });
    }

    /**
     * Shows the loaded StartApp ad. Hidden and not-displayed outcomes both end in the same
     * reload-and-navigate path.
     */
    private static void StartAppShowAds(){

        startAppAd.showAd(new AdDisplayListener() {
            // Handle callbacks when the Ad is displayed or hidden
            @Override
            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {

                Log.e("Start", "adHidden");

                if (!FinishTag.equals("Fail")) {

                    LoadedFlag = true;
                    RequestFlag = true;
                    RequestFail = "Close";

                    loadFBInterstitialAd();

                    Intent localIntent = new Intent(SourceActivity, DestinationActivity);
                    mContext.startActivity(localIntent);

                    if (FinishTag.equals("True")) {
                        SourceActivity.finish();
                    }
                    SourceActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }

            }

            @Override
            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                Log.e("Start", "adDisplayed");

            }

            @Override
            public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                Log.e("Start", "adClicked");

            }

            @Override
            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                Log.e("Start", "adNotDisplayed");
                // A display failure is handled as a close, so the user still reaches the
                // destination and a new load starts.
                adHidden(ad);

            }
        });

    }
}
