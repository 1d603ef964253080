/*
 * Robolectric tests of SplashLoader's start flow. They cover the privacy dialog, the permission
 * request and its 48-hour throttle, the splash ad, the native fallback when the splash placement
 * has no fill, and the hand-off to GameMain. launch builds and resumes the activity with a "type"
 * extra, and nextScreen reads which activity it started. Tests steer the flow through shared
 * state: the stored agreement in SharedInfoService, the "permisstime" value in SpUtils, switches
 * set with param, and the ATSDK fill set.
 */
package com.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;
import com.callevex.manager.topon.SplashLoader;
import com.callevex.protocol.SharedInfoService;
import com.callevex.sdk.Configure;
import com.wl.game.onetsingle2.R;
import com.xy.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashTest extends AppTest {
	/**
	 * One hour in milliseconds, used to set "permisstime" 47 or 49 hours back so the two launches
	 * fall on either side of the 48-hour limit.
	 */
	private static final long HOUR = 60 * 60 * 1000L;

	/**
	 * setup() runs create, start and resume, then idle(100) lets the callbacks posted during
	 * startup run. Type 0 is a normal start; type 1 is the start from background tested below.
	 */
	private static ActivityController<SplashLoader> launch(int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashLoader.class).putExtra("type", type);
		ActivityController<SplashLoader> controller = Robolectric.buildActivity(SplashLoader.class, intent).setup();
		idle(100);
		return controller;
	}

	/**
	 * Stores the agreement so that later launches skip the privacy dialog; setIsAgreeProtocl is
	 * the service's own name.
	 */
	private static void agreed() {
		SharedInfoService.getInstance(RuntimeEnvironment.getApplication()).setIsAgreeProtocl(true);
	}

	/**
	 * Robolectric's getNextStartedActivity takes the intent off its queue, so a second call after
	 * the same start gives null; null here means nothing was started.
	 */
	private static String nextScreen(SplashLoader splash) {
		Intent next = shadowOf(splash).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void appStartInitialisesAttributionAndAdSdkWithChannelIds() {
		// No launch is made here, so these lines must come from application start alone.
		assertTrue(logs("TenjinUtils").contains("init tenjin_placeholder_key"));
		assertTrue(logs("anythink").contains("init appId=a_placeholder_app_id appKey=topon_placeholder_key"));
		assertTrue(logs("anythink").contains("setChannel googleplay"));
	}

	@Test
	public void privacyAgreeIsRememberedAndGoesOnRefuseCloses() {
		// Refusing finishes the splash before any permission is asked; the second launch shows the
		// dialog again because refusing stored nothing.
		SplashLoader refused = launch(0).get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertTrue(refused.isFinishing());
		assertNull(shadowOf(refused).getLastRequestedPermission());

		SplashLoader agreedTo = launch(0).get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(SharedInfoService.getInstance(agreedTo).getIsAgreeProtocol());
		assertNotNull(shadowOf(agreedTo).getLastRequestedPermission());
	}

	@Test
	public void storedAgreementOrProtocolSwitchSkipsTheDialog() throws Exception {
		// The first launch skips the dialog because of the stored agreement. The second clears it
		// and relies on "isprotocol" = "1", which must both skip the dialog and store the
		// agreement.
		agreed();
		launch(0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		SharedInfoService.getInstance(RuntimeEnvironment.getApplication()).setIsAgreeProtocl(false);
		param("isprotocol", "1");
		launch(0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(SharedInfoService.getInstance(RuntimeEnvironment.getApplication()).getIsAgreeProtocol());
	}

	@Test
	public void permissionsAskedAtMostOnceIn48HoursAndDenialGoesOn() {
		agreed();
		SplashLoader first = launch(0).get();
		assertNotNull(shadowOf(first).getLastRequestedPermission());
		// Request code 1024 with a denial must still let the flow go on, which it shows by logging
		// "Splash_req".
		first.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE},
				new int[]{PackageManager.PERMISSION_DENIED});
		idle(100);
		assertTrue(logs("FirebaseAnalytics").contains("Splash_req null"));

		// A request 47 hours ago is inside the 48-hour window, so no request is made; 49 hours ago
		// is outside it, so the request comes back.
		SpUtils.put(RuntimeEnvironment.getApplication(), "permisstime", System.currentTimeMillis() - 47 * HOUR);
		assertNull(shadowOf(launch(0).get()).getLastRequestedPermission());

		SpUtils.put(RuntimeEnvironment.getApplication(), "permisstime", System.currentTimeMillis() - 49 * HOUR);
		assertNotNull(shadowOf(launch(0).get()).getLastRequestedPermission());
	}

	@Test
	public void startSplashShowsThenOpensGameMain() {
		agreed();
		// Permissions are granted so that no request interrupts the splash. The splash is logged
		// as shown, but GameMain starts only after its close control is clicked.
		grantPermissions();
		SplashLoader splash = launch(0).get();
		assertTrue(logs("FirebaseAnalytics").contains("Splash_show null"));
		assertNull(nextScreen(splash));
		clickClose(top(splash));
		assertEquals(GameMain.class.getName(), nextScreen(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashFromBackgroundJustClosesAndSplashOffGoesStraightOn() throws Exception {
		agreed();
		grantPermissions();
		// Type 1 ends itself within 5000 ms without opening GameMain. With "isOpenIndex" at "0", a
		// normal start goes straight to GameMain with no idle beyond launch's.
		SplashLoader fromBackground = launch(1).get();
		idle(5000);
		assertTrue(fromBackground.isFinishing());
		assertNull(nextScreen(fromBackground));

		param("isOpenIndex", "0");
		SplashLoader splashOff = launch(0).get();
		assertEquals(GameMain.class.getName(), nextScreen(splashOff));
	}

	@Test
	public void noSplashFillShowsNativeSplashCountdownThenGoesOn() {
		agreed();
		grantPermissions();
		// Marks the splash placement of the "googleplay" ids unfilled, so the native splash shows;
		// one second in, its close label ends in "4s", and four more seconds lead to GameMain.
		ATSDK.setPlacementFill(Configure.getIdModel("googleplay").getSpsid(), false);
		SplashLoader splash = launch(0).get();
		idle(1000);
		TextView countdown = splash.findViewById(R.id.native_ad_close);
		assertEquals(splash.getString(R.string.native_splash_close) + "4s", countdown.getText().toString());
		assertNull(nextScreen(splash));
		idle(4000);
		assertEquals(GameMain.class.getName(), nextScreen(splash));
	}

	@Test
	public void jumpRequestedWhilePausedHappensOnResume() {
		agreed();
		grantPermissions();
		ActivityController<SplashLoader> controller = launch(0);
		// While paused, five seconds pass without a jump; resume alone starts GameMain, with no
		// further idling.
		controller.pause();
		idle(5000);
		assertNull(nextScreen(controller.get()));
		controller.resume();
		assertEquals(GameMain.class.getName(), nextScreen(controller.get()));
	}
}
