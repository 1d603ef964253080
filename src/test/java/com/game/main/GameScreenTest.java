/*
 * Tests the game screen's start and each ad call the game makes: banner show and hide, pause and
 * result interstitials, native view placement, custom spot placement, splash on resume, prefs
 * written on start, and the back key with a cross overlay. Its static helpers are shared with
 * GameScreenRulesTest: count matches FirebaseAnalytics log lines exactly, find collects views of a
 * type under the content view, onContent keeps only direct children of content, and spots and
 * nativeAd pick ad views out of those.
 */
package com.game.main;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNativeAdView;
import com.callevex.cross.SpotsCrossView;
import com.callevex.sdk.Configure;
import com.util.JniCall;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Jobs 6-10, 15-17: the game screen and the game's ad calls, one test per job. */
public class GameScreenTest extends AppTest {
	/**
	 * A 320 by 200 ad in a 640 by 1280 window; the expected margins 160 and 540 equal 320 plus x
	 * and 640 minus y, each then scaled by decor height over 1280.
	 */
	static final String JSON = "{\"adtype\":0,\"winSize\":{\"width\":640,\"height\":1280},"
			+ "\"nowSize\":{\"width\":320,\"height\":200},\"nowPos\":{\"x\":-160,\"y\":100}}";

	@Test
	public void gameScreenStartInitsBackEndBridgeBannerFirebaseEventAndSplash() {
		// Only create runs at first, so the prefs can be checked before start.
		ActivityController<GameMain> controller = Robolectric.buildActivity(GameMain.class).create();
		GameMain game = controller.get();
		SharedPreferences prefs = JniCall.getShare(game);
		assertFalse(prefs.getBoolean("is_dianxin", true));
		assertTrue(prefs.getBoolean("pkg_btn_buy", false) && prefs.getBoolean("key_pay_visible", false));
		// After the full start the game is Configure.act, the banner holds an ad, the
		// select_content event carries channel, key and version code, and the splash is ready once
		// and on top.
		controller.start().postCreate(null).resume().visible();
		idle(100);
		assertSame(game, Configure.act);
		assertNotNull(find(game, ATBannerView.class).get(0).findViewWithTag("anythink_ad"));
		String event = logs("FirebaseAnalytics").stream().filter(m -> m.startsWith("select_content")).findFirst().get();
		assertTrue(event, event.contains("channel=googleplay") && event.contains("umid=umeng_placeholder_key")
				&& event.contains("versioncode=1"));
		assertEquals(1, count("Splash_ready"));
		assertSame(game.viewSplash, top(game));
	}

	@Test
	public void gameBannerCallsShowAndHideTheBanner() {
		GameMain game = startGame();
		game.listener.jniCall(JniCall.ACTION_BANNER_HIDE);
		idle(100);
		assertTrue(find(game, ATBannerView.class).isEmpty());
		game.listener.jniCall(JniCall.ACTION_BANNER_SHOW);
		idle(100);
		assertNotNull(find(game, ATBannerView.class).get(0).findViewWithTag("anythink_ad"));
		// ACTION_BANNER_HIDE0 hides the banner as well.
		game.listener.jniCall(JniCall.ACTION_BANNER_HIDE0);
		idle(100);
		assertTrue(find(game, ATBannerView.class).isEmpty());
	}

	@Test
	public void gamePauseAndResultCallsShowAnInterstitial() {
		GameMain game = startGame();
		game.listener.jniCall(JniCall.ACTION_AD_PAUSE);
		idle(100);
		clickClose(spots(game).get(0));
		assertTrue(spots(game).isEmpty());
		game.listener.jniCall(JniCall.ACTION_AD_RESULT);
		idle(100);
		assertEquals(1, spots(game).size());
		// One Spot_show for the pause call and one for the result call.
		assertEquals(2, count("Spot_show"));
	}

	@Test
	public void showNativeViewPutsTheAdTopAtTopOver1280AndCloseNativeViewRemovesIt() {
		GameMain game = startGame();
		game.listener.showNativeView(320);
		idle(100);
		View ad = nativeAd(game);
		assertEquals(View.VISIBLE, ad.getVisibility());
		int height = game.getWindow().getDecorView().getHeight();
		// The top margin is decor height times 320 over 1280 cut to int; a decor 1280 high gives
		// 320.
		assertEquals((int) (height * 320 / 1280f), ((FrameLayout.LayoutParams) ad.getLayoutParams()).topMargin);
		game.listener.closeNativeView();
		assertNull(nativeAd(game));
	}

	@Test
	public void showSpotsAdPlacesCustomNativeWhereJsonSaysAndCloseSpotsAdRemovesIt() {
		GameMain game = startGame();
		game.listener.showSpotsAd(JSON);
		idle(100);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) nativeAd(game).getLayoutParams();
		float scale = game.getWindow().getDecorView().getHeight() / 1280f;
		assertEquals((int) (160 * scale), lp.leftMargin);
		assertEquals((int) (540 * scale), lp.topMargin);
		assertEquals((int) (320 * scale), lp.width);
		assertEquals((int) (200 * scale), lp.height);
		game.listener.closeSpotsAd();
		assertNull(nativeAd(game));
	}

	@Test
	@Config(instrumentedPackages = "com.game.main") // BaseMain3D's System.currentTimeMillis on the device clock
	public void resumeAfterResumeTimeShowsSplashOverGameAndEarlierNothing() throws Exception {
		param("ad_resume", "1");
		// resumeTime 30: a resume at 20 s shows no splash, one at 30 s shows it.
		param("resumeTime", "30");
		ActivityController<GameMain> controller = Robolectric.buildActivity(GameMain.class).setup();
		idle(20000);
		controller.pause().resume();
		idle(100);
		assertEquals(0, count("Splash_show"));
		idle(10000);
		controller.pause().resume();
		idle(100);
		assertEquals(1, count("Splash_show"));
		assertNotNull(top(controller.get()).findViewWithTag("anythink_ad"));
	}

	@Test
	public void onStartWritesGameConfigAndOnlineParamsIntoGamePrefs() throws Exception {
		param("rateTitle", "Rate us");
		param("resumeTime", "45");
		param("activitIndex", "4");
		param("freegold_visible", "true");
		GameMain game = startGame();
		// Waits up to 10 s for each of BaseMain3D's anonymous threads so their writes land before
		// the prefs are read.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith("com.game.main.BaseMain3D$")) { // initSwitch's thread
				thread.join(10000);
			}
		}
		SharedPreferences prefs = JniCall.getShare(game);
		assertTrue(prefs.getBoolean("key_show_rate", false));
		assertEquals(45, prefs.getInt("key_resume_time", 0));
		assertEquals("Rate us", prefs.getString("key_rate_title", null));
		assertTrue(prefs.getBoolean("base_pay", false));
		// key_rate_interval and base_pay come from values no param here sets.
		assertEquals(3, prefs.getInt("key_rate_interval", 0));
		assertEquals(4, prefs.getInt("key_startIndex", 0));
		// unset switches keep their defaults (true), a set one is parsed
		assertTrue(prefs.getBoolean("pkg_btn_buy", false) && prefs.getBoolean("base_showpackage", false));
		assertTrue(prefs.getBoolean("key_freegold_visible", false));
	}

	@Test
	public void backKeyClearsCrossOverlayFirstThenGoesOnToExit() throws Exception {
		param("sdkType", "2");
		param("exitAd", "1");
		GameMain game = startGame();
		game.listener.jniCall(JniCall.ACTION_AD_PAUSE);
		idle(100);
		ViewGroup overlay = game.findViewById(SpotsCrossView.CONTAINER_ID);
		assertTrue(overlay.getChildCount() > 0);
		// The first back press is consumed clearing the overlay and shows no dialog; only the
		// second reaches the exit dialog.
		assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(0, overlay.getChildCount());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	static long count(String adEvent) {
		// An event counts only when its line is the name followed by the text null.
		return logs("FirebaseAnalytics").stream().filter((adEvent + " null")::equals).count();
	}

	static <T extends View> List<T> find(GameMain game, Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(game.findViewById(android.R.id.content), type, found);
		return found;
	}

	/**
	 * Pre-order walk that also tests the root, so the content view itself can match.
	 */
	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), type, found);
		}
	}

	/** Views laid straight on the content: interstitials, cross banners, native ad containers. */
	static <T extends View> List<T> onContent(GameMain game, Class<T> type) {
		// Keeps only views whose parent is the content view itself, dropping nested matches.
		return find(game, type).stream().filter(v -> v.getParent() == game.findViewById(android.R.id.content)).toList();
	}

	static List<View> spots(GameMain game) {
		return onContent(game, View.class).stream().filter(v -> "anythink_ad".equals(v.getTag())).toList();
	}

	static View nativeAd(GameMain game) {
		// The container is a ViewGroup on content whose first child is an ATNativeAdView; null
		// when none is shown.
		return onContent(game, ViewGroup.class).stream().filter(v -> v.getChildAt(0) instanceof ATNativeAdView)
				.findFirst().orElse(null);
	}
}
