/*
 * Shows an intermediate screen with a three-column grid of other apps, a banner, a small native ad
 * and a preloaded interstitial, then moves on to StartMenu when the skip layout is tapped. Each
 * grid entry holds a padded title, a package id and a drawable, and the list goes straight to
 * MoreAppBannerAdapter. The move to StartMenu depends on ANAMInterstitial.RequestFlag, a static
 * flag in the ad class. When the flag is false, the ad class is asked to handle the ad and the
 * StartMenu target. Otherwise this activity opens StartMenu itself.
 */
package com.fendarex.touchretouch.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fendarex.touchretouch.AdClass.ANAMInterstitial;
import com.fendarex.touchretouch.AdClass.CommonBanner;
import com.fendarex.touchretouch.AdClass.SmallNativeCommon;
import com.fendarex.touchretouch.R;
import com.fendarex.touchretouch.extra.CommonUtilities;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

public class SkipActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout skip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised first, before the layout is set and before any of the ad helpers below are
        // built.
        StartAppSDK.init(this, CommonUtilities.StartAppkey, true);
        setContentView(R.layout.activity_skip);
        skip = (LinearLayout) findViewById(R.id.skip);
        skip.setOnClickListener(this);

        // Entries are shown in the order they are added. Fourteen entries in a three-column grid
        // give five rows, with two entries in the last row.
        ArrayList<CommonAllApp> AllAppdata = new ArrayList<CommonAllApp>();
        AllAppdata.add(new CommonAllApp("  Find Phone By Clapping : Clap to Find Phone   ",
                "com.fendarex.findphone", R.drawable.ad1));
        AllAppdata.add(new CommonAllApp("  Full Screen Video Status  ",
                "com.fendarex.fullscreenvideo", R.drawable.ad2));
        AllAppdata.add(new CommonAllApp("  GPS Navigation , Earth Map  ",
                "com.fendarex.gpsnavigation", R.drawable.ad3));
        AllAppdata.add(new CommonAllApp("  How to Know SIM Owner Details  ",
                "com.fendarex.howtoknowsim", R.drawable.ad4));
        AllAppdata.add(new CommonAllApp("  Insta Square Photo Editor  ",
                "com.fendarex.instasquare", R.drawable.ad5));
        AllAppdata.add(new CommonAllApp("  My Photo Phone Dialer  ",
                "com.fendarex.photophone", R.drawable.ad6));
        AllAppdata.add(new CommonAllApp("  Navratri Photo Frame , Status & Wallpaper  2018   ",
                "com.fendarex.navratriphoto", R.drawable.ad7));
        AllAppdata.add(new CommonAllApp("  RTO View Vehicle Details  ",
                "com.fendarex.rtoview", R.drawable.ad8));
        AllAppdata.add(new CommonAllApp("  Touch Retouch - Remove Object   ",
                "com.fendarex.touchretouch", R.drawable.ad9));
        AllAppdata.add(new CommonAllApp("  Universal AC Remote   ",
                "com.fendarex.universalac", R.drawable.ad10));
        AllAppdata.add(new CommonAllApp("  Universal TV Remote   ",
                "com.fendarex.universaltv", R.drawable.ad11));
        AllAppdata.add(new CommonAllApp("  Video Joiner Audio Mixer Edit Crop Cut   ",
                "com.fendarex.videojoiner", R.drawable.ad12));
        AllAppdata.add(new CommonAllApp("  Voice Screen Lock  ",
                "com.fendarex.voicescreen", R.drawable.ad13));
        AllAppdata.add(new CommonAllApp("  Voter ID Online Services  ",
                "com.fendarex.voterid", R.drawable.ad14));


        RecyclerView TrendingAllApps_recycler_view = (RecyclerView) findViewById(R.id.TrendingAllApps_recycler_view);
        // The span count of 3 fixes the number of columns in the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(SkipActivity.this, 3);
        TrendingAllApps_recycler_view.setLayoutManager(layoutManager);
        MoreAppBannerAdapter moreAppBannerAdapter = new MoreAppBannerAdapter(AllAppdata, SkipActivity.this);
        TrendingAllApps_recycler_view.setAdapter(moreAppBannerAdapter);
        LinearLayout  banner = (LinearLayout) findViewById(R.id.banner);
        // The created object is not kept. Whatever it does with the given layout must happen from
        // its constructor.
        new CommonBanner(SkipActivity.this, banner);
        FrameLayout NativeContainar = (FrameLayout) findViewById(R.id.MainContainer);
        // As with the banner, the instance is discarded and only the container passed in is handed
        // over.
        new SmallNativeCommon(SkipActivity.this, NativeContainar);
        // The interstitial is preloaded only when a connection is reported. Any exception from the
        // check or the load is printed and swallowed, so the screen still shows without it.
        try {
            com.fendarex.touchretouch.extra.ConnectionDetector cd = new com.fendarex.touchretouch.extra.ConnectionDetector(this);
            //Check if Internet present
            if (cd.isConnectingToInternet()) {
                ANAMInterstitial.loadANAMInterstitialAdLoaded(SkipActivity.this, SkipActivity.this, SkipActivity.class, "Fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // A false flag routes navigation through the ad class with StartMenu as the target. In
        // that case this activity neither starts StartMenu nor finishes itself here.
        if (!ANAMInterstitial.RequestFlag) {
            ANAMInterstitial.loadANAMInterstitialAd(SkipActivity.this, SkipActivity.this, StartMenu.class, "True");
        } else {
            Intent localIntent = new Intent(SkipActivity.this, StartMenu.class);
            startActivity(localIntent);
            // Finishing removes this screen from the back stack, so Back from StartMenu does not
            // return here. The transition is overridden after startActivity/finish so the slide
            // animations apply to this switch.
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }
}
