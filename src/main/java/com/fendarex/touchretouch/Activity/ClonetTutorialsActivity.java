/*
 * Plays a looping tutorial video with a back button and fills a banner slot through a chain of ad
 * networks. onCreate binds the views and starts playback, initialises the Facebook SDK and
 * registers a test device, then calls loadBannerAd. loadBannerAd tries an Audience Network banner,
 * and its error callback calls displayAdmobBanner, whose failure callback falls back to a StartApp
 * banner. All three steps share adViewContainer, which loadBannerAd looks up before either
 * fallback can run.
 */
package com.fendarex.touchretouch.Activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.fendarex.touchretouch.R;
import com.fendarex.touchretouch.extra.CommonUtilities;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;

public class ClonetTutorialsActivity extends AppCompatActivity implements View.OnClickListener {

	//----------- Banner Ads -------------
	private AdView adView;
	RelativeLayout adViewContainer;
	com.google.android.gms.ads.AdView mAdView;
	//------------------------------------

	ImageView backButton;
	VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clonet_tutorials);
		bindview();
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
		loadBannerAd();
	}

	private void bindview()
	{
		backButton=(ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		videoView=(VideoView) findViewById(R.id.videoView);
		// The video is addressed by its raw resource id inside this package.
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.clone_tutorial));
		videoView.start();
		// Once the player is prepared looping is switched on, so the clip restarts at its end
		// instead of stopping.
		videoView.setOnPreparedListener(new ClonetLoopListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
		}
	}




	private void loadBannerAd() {
		// First, try loading FB Banner Ad
		adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
		// The banner is 50 dp high and is added to the container only in onAdLoaded, so a failed
		// load leaves the slot empty until a fallback fills it.
		adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
		adView.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError error) {
				//	If FBAd error, try loading Admob Ad
				displayAdmobBanner();

			}

			@Override
			public void onAdLoaded(Ad ad) {
				adViewContainer.addView(adView);
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});
		adView.loadAd();
	}

	private void displayAdmobBanner()
	{
		// If FB Banner Ad not get loaded, try loading Admob Ad
		mAdView = new com.google.android.gms.ads.AdView(ClonetTutorialsActivity.this);
		// The request marks CommonUtilities.TestDeviceID as a test device before the unit id and
		// size are set on the view.
		AdRequest adRequestBanner = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
		mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
		mAdView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
		mAdView.loadAd(adRequestBanner);
		mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdLoaded() {
				// Clearing the slot first keeps a single banner in it when the AdMob view arrives.
				adViewContainer.removeAllViews();
				adViewContainer.addView(mAdView);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// The slot is emptied before the StartApp banner goes in, so only that last
				// fallback is shown.
				adViewContainer.removeAllViews();
				//	If Admob Ad error, try loading Startapp Banner Ad
				Banner startAppBanner = new Banner(ClonetTutorialsActivity.this); // StartApp banner
				adViewContainer.addView(startAppBanner);
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdClosed() {
			}
		});
	}


	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The on-screen back button only finishes, while the system back key also starts
		// TutorialsActivity before finishing.
		Intent i = new Intent(ClonetTutorialsActivity.this,TutorialsActivity.class);
		startActivity(i);
		finish();
	}

	class ClonetLoopListener implements MediaPlayer.OnPreparedListener {
		public void onPrepared(MediaPlayer mediaplayer)
		{
			mediaplayer.setLooping(true);
		}



	}
}
