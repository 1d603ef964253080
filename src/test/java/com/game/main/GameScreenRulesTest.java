/*
 * Tests the rules behind the game screen's ad jobs, reusing GameScreenTest's static view and event
 * helpers and its JSON. Covered are native banner refresh timing, banner return after close and
 * the fallback to a cross banner, spot gating by location switches, how native views follow spots
 * under isSpotNative and isOpen1280, clamping of a custom native ad, splash timing on resume and
 * after recreation, and the defaults written when offline. Each test sets its params before
 * startGame unless it shows a change taking effect later.
 */
package com.game.main;

import static com.game.main.GameScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATSDK;
import com.anythink.nativead.api.ATNativeAdView;
import com.callevex.manager.SdkManager;
import com.callevex.manager.topon.SplashLoader;
import com.callevex.sdk.Configure;
import com.util.JniCall;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The rules under the game screen's jobs. */
public class GameScreenRulesTest extends AppTest {
	@Test
	public void nativeBackEndBannerRefreshesEveryRefTime30sInAuditStopsOnHideAndSpotIsNativeOverlay() throws Exception {
		// sdkType 1 gives a native banner; refTime 20 sets its refresh to 20 s.
		param("sdkType", "1");
		param("refTime", "20");
		GameMain game = startGame();
		assertEquals(1, find(game, ATNativeAdView.class).size());
		idle(20000);
		assertEquals(2, count("NativeBanner_req"));
		// Traced: one request at start, a second at 20 s; the refresh already scheduled still
		// fires at 40 s for a third, after which audit mode waits 30 s, so nothing at 69 s and the
		// fourth at 70 s.
		param("isAudit", "1");
		idle(20000);
		assertEquals(3, count("NativeBanner_req"));
		idle(29000);
		assertEquals(3, count("NativeBanner_req"));
		idle(1000);
		assertEquals(4, count("NativeBanner_req"));
		// Hiding stops all further requests and removes the native view, yet the pause call still
		// shows a native overlay.
		game.listener.jniCall(JniCall.ACTION_BANNER_HIDE);
		idle(60000);
		assertEquals(4, count("NativeBanner_req"));
		assertTrue(find(game, ATNativeAdView.class).isEmpty());
		game.listener.jniCall(JniCall.ACTION_AD_PAUSE);
		idle(100);
		assertNotNull(nativeAd(game));
	}

	@Test
	public void topOnBannerComesBackRefTimeAfterCloseAndFallsBackToCrossBannerOnFailureWhichHidesWithIt() throws Exception {
		param("refTime", "20");
		GameMain game = startGame();
		View banner = find(game, ATBannerView.class).get(0);
		// A closed banner stays off for refTime: absent at 19 s, back at 20 s.
		clickClose(banner);
		assertNull(banner.getParent());
		idle(19000);
		assertNull(banner.getParent());
		idle(1000);
		assertNotNull(banner.getParent());
		// With no banner fill, showing falls back to one cross-banner RecyclerView on the content,
		// and hiding removes it too.
		ATSDK.setPlacementFill("b_placeholder_banner", false);
		game.listener.jniCall(JniCall.ACTION_BANNER_SHOW);
		idle(100);
		assertTrue(find(game, ATBannerView.class).isEmpty());
		assertEquals(1, onContent(game, RecyclerView.class).size());
		game.listener.jniCall(JniCall.ACTION_BANNER_HIDE);
		idle(100);
		assertTrue(onContent(game, RecyclerView.class).isEmpty());
	}

	@Test
	public void spotNeedsItsLocationOnAndAReadyAdOtherSpotsOnlyOtherspot() throws Exception {
		// pause 0 turns the pause location off: showSpot returns false and isshowspot stays false.
		param("pause", "0");
		param("otherspot", "0");
		GameMain game = startGame();
		assertFalse(SdkManager.getInstance().showSpot("pause"));
		assertFalse(SdkManager.isshowspot);
		game.listener.showOtherSpotsAd("com.example.puzzle");
		idle(100);
		assertTrue(spots(game).isEmpty());
		// otherspot 1 lets one spot show; after it closes with no fill, the next call shows
		// nothing.
		param("otherspot", "1");
		game.listener.showOtherSpotsAd("com.example.puzzle");
		idle(100);
		ATSDK.setPlacementFill("b_placeholder_spot", false);
		clickClose(spots(game).get(0));
		game.listener.showOtherSpotsAd("com.example.puzzle");
		idle(100);
		assertTrue(spots(game).isEmpty());
	}

	@Test
	public void pauseAndResultWithNativeFollowIsSpotNativeAndIsOpen1280() throws Exception {
		// With pause off, pause plus native shows only a visible native view; result shows a spot
		// and no native; isSpotNative 1 shows both with the native GONE; isOpen1280 0 stops the
		// native view from pause and showNativeView.
		param("pause", "0");
		param("result", "1");
		param("isSpotNative", "0");
		param("isOpen1280", "1");
		GameMain game = startGame();
		game.listener.showPauseAd(true, 640);
		idle(100);
		assertTrue(spots(game).isEmpty());
		assertEquals(View.VISIBLE, nativeAd(game).getVisibility());
		game.listener.closeNativeView();
		game.listener.showResultAd(true, 640);
		idle(100);
		assertNull(nativeAd(game));
		clickClose(spots(game).get(0));
		param("isSpotNative", "1");
		game.listener.showResultAd(true, 640);
		idle(100);
		assertEquals(1, spots(game).size());
		assertEquals(View.GONE, nativeAd(game).getVisibility());
		game.listener.closeNativeView();
		param("isOpen1280", "0");
		game.listener.showPauseAd(true, 640);
		game.listener.showNativeView(640);
		idle(100);
		assertNull(nativeAd(game));
	}

	@Test
	public void customNativeIsClampedToTheScreenAndIsCustomZeroIgnoresShowAndClose() throws Exception {
		GameMain game = startGame();
		// A 4000 by 4000 ad at x -2000 is clamped to the full decor width, half its height and
		// zero left and top margins.
		game.listener.showSpotsAd("{\"adtype\":0,\"winSize\":{\"width\":640,\"height\":1280},"
				+ "\"nowSize\":{\"width\":4000,\"height\":4000},\"nowPos\":{\"x\":-2000,\"y\":2000}}");
		idle(100);
		View ad = nativeAd(game);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ad.getLayoutParams();
		View decor = game.getWindow().getDecorView();
		assertEquals(decor.getWidth(), lp.width);
		assertEquals(decor.getHeight() / 2, lp.height);
		assertEquals(0, lp.leftMargin + lp.topMargin);
		// With isCustom 0 later show and close calls are ignored: the same view keeps the same
		// layout params object.
		param("isCustom", "0");
		game.listener.showSpotsAd(JSON);
		game.listener.closeSpotsAd();
		idle(100);
		assertSame(ad, nativeAd(game));
		assertSame(lp, ad.getLayoutParams());
	}

	@Test
	@Config(instrumentedPackages = "com.game.main") // BaseMain3D's System.currentTimeMillis on the device clock
	public void resumeSplashWaitsAtLeast10sNeedsAdResumeAndCrossBackEndOpensSplashLoader() throws Exception {
		// resumeTime 5, yet a resume at 9 s starts nothing, so the wait is at least 10 s; at 11 s
		// ad_resume 0 still blocks it.
		param("resumeTime", "5");
		param("sdkType", "2");
		ActivityController<GameMain> controller = Robolectric.buildActivity(GameMain.class).setup();
		ShadowActivity game = shadowOf(controller.get());
		idle(9000);
		controller.pause().resume();
		assertNull(game.getNextStartedActivity());
		idle(2000);
		param("ad_resume", "0");
		controller.pause().resume();
		assertNull(game.getNextStartedActivity());
		param("ad_resume", "1");
		// With ad_resume 1 and the cross back end the resume starts SplashLoader with type 1.
		controller.pause().resume();
		Intent splash = game.getNextStartedActivity();
		assertEquals(SplashLoader.class.getName(), splash.getComponent().getClassName());
		assertEquals(1, splash.getIntExtra("type", 0));
	}

	@Test
	public void splashLoadedForARecreatedGameShowsOverTheNewScreen() {
		// The first screen's splash load gets no fill and that screen is destroyed; with fill
		// back, the new game screen shows the splash ad on top.
		String splashId = Configure.getIdModel("googleplay").getSpsid();
		ATSDK.setPlacementFill(splashId, false);
		Robolectric.buildActivity(GameMain.class).setup().pause().stop().destroy();
		ATSDK.setPlacementFill(splashId, true);
		GameMain game = startGame();
		assertNotNull(top(game).findViewWithTag("anythink_ad"));
	}

	@Test
	@Config(instrumentedPackages = "com.game.main") // BaseMain3D's System.currentTimeMillis on the device clock
	public void noFillForThePreloadDuringASplashLeavesTheSplashUp() {
		// A resume 30 s in with the splash placement unfilled makes no NativeSplash request and
		// the splash ad stays on top.
		ActivityController<GameMain> controller = Robolectric.buildActivity(GameMain.class).setup();
		idle(30000);
		ATSDK.setPlacementFill(Configure.getIdModel("googleplay").getSpsid(), false);
		controller.pause().resume();
		idle(1000);
		assertEquals(0, count("NativeSplash_req"));
		assertNotNull(top(controller.get()).findViewWithTag("anythink_ad"));
	}

	@Test
	public void offlineOnlyGameConfigIsWrittenWithItsDefaultsAndStartIndex20WhenRatingOff() throws Exception {
		// With no active network only defaults are written: isShowRate 0 is stored as false, the
		// unparsable resumeTime leaves 30, the rate title keeps its default, key_startIndex
		// becomes 20, and no base_pay key appears.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		param("isShowRate", "0");
		param("resumeTime", "soon");
		SharedPreferences prefs = JniCall.getShare(startGame());
		assertFalse(prefs.getBoolean("key_show_rate", true));
		assertEquals(30, prefs.getInt("key_resume_time", 0));
		assertEquals("Enjoying the game?", prefs.getString("key_rate_title", null));
		assertEquals(20, prefs.getInt("key_startIndex", 0));
		assertFalse(prefs.contains("base_pay"));
	}
}
