/*
 * Tests JungleBikeActivity under Robolectric by driving the JungleBike listener it exposes:
 * touches, the back key, and message codes sent through the game's callback. Each test gets a
 * fresh activity from start(), with AsyncTask background work run inline, and checks the outcome
 * through the view tree, started intents, toasts and Robolectric's captured log. The helpers touch
 * and send end by draining the main looper, as idle does, so posted work such as ad results and
 * visibility changes has run before any assertion. The ad stubs post their results to the main
 * looper and succeed only while an active network exists.
 */
package com.melvevio.games.junglebike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * JungleBikeActivity as Robolectric starts it, driven through the JungleBike it runs, as libGDX would once a
 * surface exists. The activity is never paused: libGDX would wait for a render thread that never runs here.
 */
@RunWith(RobolectricTestRunner.class)
public class JungleBikeActivityTest {
	private static final String TAG = "JungleBikeActivity";
	private static final String STORE = "https://play.google.com/store/apps/details?id=com.example.game";
	private JungleBikeActivity activity;
	private JungleBike game;
	private ViewGroup mainView;
	private ViewGroup bannerContainer;

	@Before
	public void start() {
		// AsyncTasks run their background part at once; their results still wait for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// setup() takes the activity through create, start and resume, so the game and its views
		// exist before any test runs.
		activity = Robolectric.buildActivity(JungleBikeActivity.class).setup().get();
		mainView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		bannerContainer = (ViewGroup) mainView.getChildAt(1);
		game = (JungleBike) activity.getApplicationListener();
		// No surface ever calls resize, so this lays out the buttons: each is 240 by 100 at x 120
		// to 360, with PLAY at y-up 500 to 600, which is screen y 200 to 300.
		game.resize(480, 800);
	}

	@Test
	public void launches() {
		assertEquals(3, mainView.getChildCount());
		assertTrue(mainView.getChildAt(0) instanceof GLSurfaceView);
		assertTrue(mainView.getChildAt(2) instanceof AdView);
		idle();
		assertEquals(1, bannerContainer.getChildCount());
		assertTrue(bannerContainer.getChildAt(0) instanceof AdView);
		// The container holds its own AdView, distinct from the one at child index 2.
		assertNotSame(mainView.getChildAt(2), bannerContainer.getChildAt(0));
		assertEquals(View.VISIBLE, bannerContainer.getVisibility());
		assertEquals(1, logged(TAG, "load banner"));
		assertEquals(1, logged(TAG, "banner loaded"));
	}

	@Test
	public void playHidesTheBannerAndBackShowsItWithAnInterstitial() throws Exception {
		touch(0);
		assertEquals(View.GONE, bannerContainer.getVisibility());
		assertTrue(Gdx.input.isCatchKey(Input.Keys.BACK));
		assertEquals(1, logged("JunhgleBikeActivity", "trackScreen = ride"));
		// While riding, touchDown returns false at once, even at screen y 450, which lies inside
		// FACEBOOK's span.
		assertFalse(game.touchDown(240, 450, 0, 0));

		assertTrue(game.keyDown(Input.Keys.BACK));
		assertEquals(View.VISIBLE, bannerContainer.getVisibility());
		idle();
		assertEquals(1, logged("InterstitialAd", "interstitial shown"));
		assertFalse(Gdx.input.isCatchKey(Input.Keys.BACK));
		// Once riding has ended, keyDown ignores BACK and returns false.
		assertFalse(game.keyDown(Input.Keys.BACK));
	}

	@Test
	public void loadsTheInterstitialAheadOnce() {
		send(3);
		// The first load has completed by now, so a second code 3 must not start another load.
		send(3);
		assertEquals(1, logged(TAG, "init Interstitial"));
		assertEquals(1, logged(TAG, "interstitial loaded"));
	}

	@Test
	public void showsANewInterstitial() {
		// No interstitial has been loaded beforehand, yet draining the looper still leads to
		// exactly one show.
		send(4);
		assertEquals(1, logged("InterstitialAd", "interstitial shown"));
	}

	@Test
	public void rateOpensTheStorePage() throws Exception {
		touch(1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(STORE, started.getDataString());
	}

	@Test
	public void facebookSharesToTheMatchingApp() throws Exception {
		installSharingApp("org.example.facebook");
		installSharingApp("org.example.mail");
		touch(2);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("org.example.facebook", share.getPackage());
		assertEquals("Jungle Bike", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
		// The share intent already names the matching package, so the chooser is given no extra
		// intents.
		assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
		assertEquals(1, logged("JunhgleBikeActivity", "sendEvent = fb_share"));
	}

	@Test
	public void twitterFallsBackToTheGenericChooserOrNothing() throws Exception {
		// With no app registered for text/plain ACTION_SEND, nothing is started.
		touch(3);
		assertNull(shadowOf(activity).getNextStartedActivity());

		installSharingApp("org.example.mail");
		touch(3);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		assertNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
	}

	@Test
	public void withoutNetworkLoadsFailAndCanBeRetried() {
		// With no active network, every stub load fails with the network error code, 2; each code
		// 3 therefore starts a new attempt.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		send(3);
		send(3);
		assertEquals(2, logged(TAG, "init Interstitial"));
		assertEquals(2, logged(TAG, "interstitial failed, code = 2"));

		send(4);
		assertEquals("Interstitial Ads loading failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUnknownCodeOrATouchBesideTheButtonsChangesNothing() {
		// Draining first lets the startup banner logs land before the clear, so the count below
		// covers only the touch and code 9.
		idle();
		ShadowLog.clear();
		// Screen point (10, 10) is y-up 790 and x 10, outside every button.
		assertFalse(game.touchDown(10, 10, 0, 0));
		send(9);
		assertEquals(1, ShadowLog.getLogsForTag(TAG).size());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(View.VISIBLE, bannerContainer.getVisibility());
	}

	// libGDX hands touches to the game on its render thread, not on the main one.
	private void touch(int button) throws Exception {
		// touchDown runs on a thread of its own; get() waits for it and rethrows anything it
		// threw.
		FutureTask<Boolean> touched = new FutureTask<>(() -> game.touchDown(240, 250 + 100 * button, 0, 0));
		new Thread(touched).start();
		assertTrue(touched.get());
		// Draining runs whatever the game's callback posted to the main looper from the other
		// thread.
		idle();
	}

	private void send(int code) {
		// Unlike touch, this calls the callback directly on the test's main thread.
		game.callback.sendMessage(code);
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void installSharingApp(String packageName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".ShareActivity";
		// Each call adds one more resolver for text/plain ACTION_SEND queries.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
	}

	/**
	 * Counts entries for the tag whose message matches exactly, not by prefix.
	 */
	private static int logged(String tag, String message) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.equals(message))
				count++;
		return count;
	}
}
