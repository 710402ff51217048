/*
 * Hosts the libGDX game in a full-screen RelativeLayout and turns the integer codes the game sends
 * through GameCallback into AdMob banner and interstitial actions, a store link, share intents and
 * analytics hits. onCreate builds the layout and starts AdmobBannerTask, whose listener puts the
 * loaded banner into bannerContainer; showBanner and hideBanner then toggle that container.
 * Interstitials flow from code 3 through loadAdmobInterstitial, which is gated by
 * interstitialHasInited, into AdmobInterstitialsTask; showFullAds shows or re-requests. Every step
 * runs against the shared interstitial and bannerView fields.
 */
package com.melvevio.games.junglebike;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class JungleBikeActivity extends AndroidApplication {
	private static final String TAG = "JungleBikeActivity";
	private boolean enableAdbuddiz;
	/**
	 * Set to true in onCreate; loadAdmobInterstitial starts a request task only while this is
	 * true.
	 */
	private boolean enableAdmobInterstitials;
	private InterstitialAd interstitial;
	/**
	 * True while an interstitial request is pending or loaded and not yet shown, so repeated code
	 * 3 messages start just one task; showing the ad or a failed load resets it to false.
	 */
	private boolean interstitialHasInited = false;
	private boolean useAdbuddiz = false;
	private RelativeLayout mainView;
	/**
	 * Codes 1, 2, 4, 6 and 7 touch views or ads, so they are posted with runOnUiThread; code 5
	 * starts its activity directly on the calling thread; unknown codes are ignored.
	 */
	private GameCallback callback = new GameCallback(){

		@Override
		public void sendMessage(int msg) {
			Gdx.app.log(TAG,"sendMessage : "+msg);
			if (msg == 1) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showBanner();
						showFullAds();
					}
				});

			} else if (msg == 2) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideBanner();
					}
				});
			} else if (msg == 3) {
				loadFullAds();

			} else if (msg == 4) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showFullAds();
					}
				});
			} else if (msg == 5) {
				// Code 5 opens the store page through ACTION_VIEW, which lets the system pick the
				// browser or store app.
				Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.game");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} else if(msg == 6) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						shareApp("face");
					}
				});
				// The analytics event is sent at once on the calling thread, before the posted
				// share runs, so it is counted even if the user cancels the chooser.
				sendEvent("fb_share");

			} else if(msg == 7) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						shareApp("twitter");
					}
				});
				sendEvent("twitter_share");

			}
		}

		@Override
		public void sendEvent(String event) {
			Gdx.app.log("JunhgleBikeActivity","sendEvent = "+event);
			if (tracker != null) {
				// For example, code 6 sends a hit with category "game", action "event" and label
				// "fb_share"; nothing is sent while tracker is null.
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("game")
						.setAction("event")
						.setLabel(event)
						.build());
			}
		}

		@Override
		public void trackScreen(String screen) {
			Gdx.app.log("JunhgleBikeActivity","trackScreen = "+screen);
			if (tracker != null) {
				tracker.setScreenName(screen);
				tracker.send(new HitBuilders.AppViewBuilder().build());
			}
		}
	};
	/**
	 * Reassigned by onCreate, showBanner and AdmobBannerTask; bannerListener reads the field when
	 * its callback fires, so it acts on whichever AdView the field holds at that moment.
	 */
	private AdView bannerView;
	private RelativeLayout.LayoutParams bannerParams;
	private ViewGroup bannerContainer;
	private AdListener bannerListener = new AdListener() {

		@Override
		public void onAdLoaded() {
			Gdx.app.log(TAG,"banner loaded");
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// Android's addView throws if the child already has a parent, so a banner that is
			// already attached is not added a second time.
			if (bannerView.getParent() == null)
				bannerContainer.addView(bannerView, layoutParams);
			super.onAdLoaded();
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {

			Gdx.app.log(TAG,"banner failed : "+errorCode);

			super.onAdFailedToLoad(errorCode);

		}
	};
	private Tracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this comes ahead of the
		// layout setup below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		mainView = new RelativeLayout(this);
		setContentView(mainView);

		// Passing callback into the game is what lets game code send the message codes handled
		// above.
		View gameView = initializeForView(new JungleBike(callback));
		mainView.addView(gameView);

		bannerView = new AdView(this);
		bannerView.setAdSize(AdSize.SMART_BANNER);
		bannerView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

		bannerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The loaded banner goes inside this bottom-centred container, so its visibility alone
		// controls whether the banner is seen.
		bannerContainer = new LinearLayout(this);
		mainView.addView(bannerContainer,bannerParams);


		mainView.addView(bannerView);

		// onPostExecute runs on the main thread, so the ad size, listener and load request are set
		// up there on the AdView the task returns.
		new AdmobBannerTask().execute();

		enableAdmobInterstitials = true;

		showBanner();

	}

	// share app to all app
	private void shareApp() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareTitle = "Jungle Bike";
		String shareBody = "Check out this great game : ";
		String sharingShare = shareBody + "https://play.google.com/store/apps/details?id=com.example.game";
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharingShare);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	// share app to specific app
	private void shareApp(String nameApp) {

		// Filters the text/plain share targets down to those whose package or activity name,
		// lowercased, contains nameApp. For example, "twitter" keeps every activity whose package
		// includes "twitter". nameApp itself is not lowercased, so it must already be lowercase to
		// match.
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
		Intent sharingIntent;
		// When no activity handles text/plain at all, nothing is shared and no interstitial is
		// attempted.
		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareTitle = "Jungle Bike";
				String shareBody = "Check out this great game : ";
				String sharingShare = shareBody + "https://play.google.com/store/apps/details?id=com.example.game";
				if (info.activityInfo.packageName.toLowerCase().contains(nameApp) ||
					info.activityInfo.name.toLowerCase().contains(nameApp)){
						sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
						sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharingShare);
						sharingIntent.setPackage(info.activityInfo.packageName);
						targetedShareIntents.add(sharingIntent);
				}
			}
			// With no matching app, the generic chooser is used instead, so the user can still
			// share.
			if (targetedShareIntents.size() == 0){
				shareApp();
				showFullAds();
			}else{
				showFullAds();
				// The first match becomes the chooser's base intent and the rest are offered as
				// extra entries. For example, three matches give one base intent and two initial
				// intents.
				Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
				// Add the rest of the intent created above
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
				startActivity(chooserIntent);

			}
		}

	}

	// show banner
	private void showBanner(){


		RelativeLayout layout = new RelativeLayout(this);
		RelativeLayout.LayoutParams relativeParams = new
				RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(relativeParams);
		bannerView = new AdView(this);
		bannerView.setAdSize(AdSize.SMART_BANNER);
		bannerView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		bannerView.setLayoutParams(params);
		layout.addView(bannerView);
		Gdx.app.log(TAG,"show banner");
		// Making the container visible is what shows the banner that onAdLoaded placed in it;
		// hideBanner uses GONE, which also frees the banner's layout space.
		bannerContainer.setVisibility(View.VISIBLE);
	}
	private void hideBanner(){
		Gdx.app.log(TAG,"hide banner");
		bannerContainer.setVisibility(View.GONE);
	}
	private void loadFullAds(){

		Gdx.app.log(TAG, "loadFullAds admob");
		loadAdmobInterstitial();

	}

	/**
	 * An interstitial that is already loaded is shown; otherwise the field is replaced with a new ad
	 * that shows itself once loaded, so a request already pending from AdmobInterstitialsTask then
	 * loads into this newer object.
	 */
	private void showFullAds(){
		if (interstitial == null || !interstitial.isLoaded()) {
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					interstitial.show();
					interstitialHasInited = false;
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Toast.makeText(getApplicationContext(),
							"Interstitial Ads loading failed",
							Toast.LENGTH_SHORT).show();
				}
			});
			AdRequest interstitialAdRequest = new AdRequest.Builder().build();
			interstitial.loadAd(interstitialAdRequest);
		}

			// Shows an interstitial loaded ahead; one requested just above cannot be loaded yet, so
			// then this only logs "not loaded yet".
			showAdmobInterstitial();


	}
	private void loadAdmobInterstitial(){
		// When interstitials are disabled the flag still becomes true, so later calls do nothing
		// until a show or a failed load resets it.
		if (interstitialHasInited == false) {
			interstitialHasInited = true;
			if (enableAdmobInterstitials == true) {
				new AdmobInterstitialsTask().execute();
			}
		}
	}

	private void showAdmobInterstitial(){
		if (interstitial != null ){
			Gdx.app.log(TAG,"show interstitials");
			if (interstitial.isLoaded()) {
				interstitial.show();
				interstitialHasInited = false;
			} else {
				Gdx.app.log(TAG, "... not loaded yet, skip it");
			}

		}
	}

	private class AdmobBannerTask extends AsyncTask<Void,Void,AdView>{

		@Override
		protected AdView doInBackground(Void... arg0) {
			return new AdView(JungleBikeActivity.this);
		}
		@Override
		protected void onPostExecute(AdView result) {
			bannerView =result;
			// This banner uses the fixed BANNER size, unlike the SMART_BANNER size set on the
			// AdView in onCreate.
			bannerView.setAdSize(AdSize.BANNER);
			bannerView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
			AdRequest adRequest = new AdRequest.Builder().build();
			bannerView.setAdListener(bannerListener);
			bannerView.loadAd(adRequest);
			Gdx.app.log(TAG,"load banner");
		}
	}

	private class AdmobInterstitialsTask extends AsyncTask<Void,Void,AdRequest>{

		@Override
		protected AdRequest doInBackground(Void... arg0) {
			Gdx.app.log(TAG,"init Interstitial");

			return new AdRequest.Builder().build();
		}

		@Override
		protected void onPostExecute(AdRequest result) {
			// An existing interstitial, such as one made by showFullAds whose listener shows
			// itself on load, is reused. A new one with interstitialListener is built only when
			// the field is null.
			if (interstitial == null) {
				interstitial = new InterstitialAd(JungleBikeActivity.this);
				interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
				interstitial.setAdListener(interstitialListener);
			}
			if (result != null) {
				interstitial.loadAd(result);
			}
		}
	}

	/**
	 * Attached only to interstitials created by AdmobInterstitialsTask. A load merely logs, so
	 * showing waits for a later showFullAds. A failure clears interstitialHasInited so the next
	 * code 3 retries.
	 */
	private AdListener interstitialListener = new AdListener() {

		@Override
		public void onAdFailedToLoad(int errorCode) {
			interstitialHasInited = false;
			useAdbuddiz  = true;
			Gdx.app.log(TAG,"interstitial failed, code = "+errorCode);
		}

		@Override
		public void onAdLoaded() {
			Gdx.app.log(TAG, "interstitial loaded");
		}

	};
}
