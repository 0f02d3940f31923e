/*
 * Shows a closing screen: it starts the StartApp SDK, hands a banner slot and a native-ad slot to
 * helper classes, and lists a fixed set of other apps in a three-column grid. Tapping the thankyou
 * view closes the activity.
 */
package com.fendarex.touchretouch.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fendarex.touchretouch.AdClass.CommonBanner;
import com.fendarex.touchretouch.AdClass.SmallNativeCommon;
import com.fendarex.touchretouch.R;
import com.fendarex.touchretouch.extra.CommonUtilities;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

/**
 * The activity is its own click listener, so the single onClick below handles every view
 * registered with it.
 */
public class ThankyouActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Root view looked up in onCreate and registered for clicks; tapping it ends the activity.
     */
    LinearLayout thankyou;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every onCreate, before either ad container below is handed to its helper.
        StartAppSDK.init(this, CommonUtilities.StartAppkey, true);

        setContentView(R.layout.activity_thankyou);

        thankyou=findViewById(R.id.thankyou);
        thankyou.setOnClickListener(this);

        //***********************************BANNER******************************************************

        LinearLayout banner = (LinearLayout)findViewById(R.id.banner);
        // No reference to the helper is kept; it only gets this activity and the container it is
        // given.
        new CommonBanner(ThankyouActivity.this,banner);

        //***********************************NATIVE******************************************************

        FrameLayout NativeContainar = (FrameLayout) findViewById(R.id.MainContainer);
        // Gets the native-ad FrameLayout in the same way the banner helper gets its LinearLayout.
        new SmallNativeCommon(ThankyouActivity.this,NativeContainar);

        //********************************All App Data******************************************************

        ArrayList<CommonAllApp> allApps = new ArrayList<>();

        // Each entry holds a padded title, a package id and a drawable. List order is grid order:
        // 14 entries in 3 columns fill four full rows (12 cells) plus two cells of a fifth row.
        allApps.add(new CommonAllApp("  Find Phone By Clapping : Clap to Find Phone   ","com.fendarex.findphone", R.drawable.ad1));
        allApps.add(new CommonAllApp("  Full Screen Video Status  ","com.fendarex.fullscreenvideo", R.drawable.ad2));
        allApps.add(new CommonAllApp("  GPS Navigation , Earth Map  ","com.fendarex.gpsnavigation", R.drawable.ad3));
        allApps.add(new CommonAllApp("  How to Know SIM Owner Details  ","com.fendarex.howtoknowsim", R.drawable.ad4));
        allApps.add(new CommonAllApp("  Insta Square Photo Editor  ","com.fendarex.instasquare", R.drawable.ad5));
        allApps.add(new CommonAllApp("  My Photo Phone Dialer  ","com.fendarex.photophone", R.drawable.ad6));
        allApps.add(new CommonAllApp("  Navratri Photo Frame , Status & Wallpaper  2018   ","com.fendarex.navratriphoto", R.drawable.ad7));
        allApps.add(new CommonAllApp("  RTO View Vehicle Details  ","com.fendarex.rtoview", R.drawable.ad8));
        allApps.add(new CommonAllApp("  Touch Retouch - Remove Object   ","com.fendarex.touchretouch", R.drawable.ad9));
        allApps.add(new CommonAllApp("  Universal AC Remote   ","com.fendarex.universalac", R.drawable.ad10));
        allApps.add(new CommonAllApp("  Universal TV Remote   ","com.fendarex.universaltv", R.drawable.ad11));
        allApps.add(new CommonAllApp("  Video Joiner Audio Mixer Edit Crop Cut   ","com.fendarex.videojoiner", R.drawable.ad12));
        allApps.add(new CommonAllApp("  Voice Screen Lock  ","com.fendarex.voicescreen", R.drawable.ad13));
        allApps.add(new CommonAllApp("  Voter ID Online Services  ","com.fendarex.voterid", R.drawable.ad14));

        RecyclerView TrendingAllApps_recycler_view = findViewById(R.id.TrendingAllApps_recycler_view);
        // The span count of 3 sets the number of grid columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        TrendingAllApps_recycler_view.setLayoutManager(layoutManager);
        // The adapter gets the list and this activity as context.
        MoreAppBannerAdapter moreAppBannerAdapter = new MoreAppBannerAdapter(allApps,this);
        TrendingAllApps_recycler_view.setAdapter(moreAppBannerAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the thankyou view is registered with this listener, so tapping it is the only thing
        // that closes the screen.
        finish();
    }
}
