/*
 * Tests GameMain's jniPay handling of rewarded videos and lock actions, reading the results the
 * game receives from the Unity log. results turns each onPayResult line into "action:result".
 * videos counts the ad placeholders on screen, and delivered waits out the delayed result. Each
 * test starts from a fixed wall clock so the time guards measure on the fake clock. The ATSDK fill
 * set and param values steer the cases.
 */
package com.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;


import com.anythink.core.api.ATSDK;
import com.util.JniCall;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 11 (rewarded video) and 12 (lock actions). The shell's own classes are instrumented so
 * that their System.currentTimeMillis (the 3.5 s guard) runs on the device's fake clock.
 */
@Config(instrumentedPackages = "com.game.main")
public class VideoLockTest extends AppTest {
	/**
	 * The page that action 10002 must open with ACTION_VIEW.
	 */
	private static final String STORE_PAGE = "market://details?id=com.wl.game.onetsingle2";

	@Before
	public void deviceClock() {
		// a device's wall clock, far from 0 (the guard's "no previous request" value)
		SystemClock.setCurrentTimeMillis(1_700_000_000_000L);
	}

	/** What the game received as pay results, e.g. "1003:1". */
	private static List<String> results() {
		List<String> results = new ArrayList<>();
		for (String message : logs("Unity")) {
			if (message.startsWith("JniUtil.onPayResult(")) {
				// For example, a line holding "actionCode":1003,"result":1 becomes "1003:1"; the
				// pattern takes a single-digit result.
				results.add(message.replaceAll(".*\"actionCode\":(\\d+),\"result\":(\\d).*", "$1:$2"));
			}
		}
		return results;
	}

	/** Waits for payCall's thread to post the video's result, then lets the one second pass. */
	private static void delivered(GameMain game) throws InterruptedException {
		// resultPosted waits on real time for the other thread's post; the 1000 ms of fake time
		// then let the posted result run.
		resultPosted(game);
		idle(1000);
	}

	/** Rewarded videos on screen. */
	private static int videos(GameMain game) {
		ViewGroup content = game.findViewById(android.R.id.content);
		int count = 0;
		for (int i = 0; i < content.getChildCount(); i++) {
			// Only direct children of the content view are counted, which is where the placeholder
			// overlay adds its root.
			if ("anythink_ad".equals(content.getChildAt(i).getTag())) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void gameAsksForVideoAndGetsTheRewardAfterWatchingIt() throws Exception {
		// The request itself reports 1003:1 at once. Closing the video then reports 1001:1 with
		// the reward toast and removes the placeholder.
		GameMain game = startGame();
		game.listener.jniPay(JniCall.ACTION_AD_WATCH);
		idle(100);
		assertEquals(1, videos(game));
		assertEquals(List.of("1003:1"), results());
		clickClose(top(game));
		delivered(game);
		assertEquals(List.of("1003:1", "1001:1"), results());
		assertEquals("Reward received", ShadowToast.getTextOfLatestToast());
		assertEquals(0, videos(game));
	}

	@Test
	public void noVideoReadyReportsFailureWithTheFailToast() throws Exception {
		// With the video placement unfilled, the new action reports 1003:0 and 1002:0 and shows
		// the failure toast.
		ATSDK.setPlacementFill("b_placeholder_video", false);
		GameMain game = startGame();
		game.listener.jniPay(JniCall.ACTION_AD_WATCH_NEW);
		idle(100);
		delivered(game);
		assertEquals(List.of("1003:0", "1002:0"), results());
		assertEquals("No video right now, please try again later", ShadowToast.getTextOfLatestToast());
		assertEquals(0, videos(game));
	}

	@Test
	public void videoRequestsWhileOnePlaysOrWithin3500msAreDropped() throws Exception {
		// The second request comes 4000 ms after the first, past 3.5 s, yet it is dropped because
		// the first video is still on screen.
		GameMain game = startGame();
		game.listener.jniPay(JniCall.ACTION_AD_WATCH);
		idle(4000);
		game.listener.jniPay(JniCall.ACTION_AD_WATCH);
		idle(100);
		assertEquals(1, videos(game));
		clickClose(top(game));
		delivered(game);
		game.listener.jniPay(JniCall.ACTION_AD_WATCH_NEW);
		idle(100);
		clickClose(top(game));
		delivered(game);
		assertEquals(List.of("1003:1", "1001:1", "1003:1", "1002:1"), results());

		// A request 1100 ms after the last accepted one is dropped. The next one, 3500 ms after
		// that accepted request, is let through, so the dropped call did not restart the wait and
		// exactly 3500 ms is enough.
		game.listener.jniPay(JniCall.ACTION_AD_WATCH_NEW);
		idle(100);
		assertEquals(0, videos(game));
		assertEquals(4, results().size());
		idle(2300);
		game.listener.jniPay(JniCall.ACTION_AD_WATCH_NEW);
		idle(100);
		assertEquals(1, videos(game));
	}

	@Test
	public void rateActionOpensTheStorePageAndReportsSuccess() {
		GameMain game = startGame();
		game.listener.jniPay(10002);
		idle(100);
		Intent store = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(STORE_PAGE, store.getDataString());
		assertEquals(List.of("10002:1"), results());
	}

	@Test
	public void taskAndPurchasesReportNothingAndLockActionsWithin3sAreDropped() throws Exception {
		// Action 10003 (with taskActionId "7") and action 5 report nothing. The calls to 10002 at
		// 100 ms and 2900 ms after action 5 are dropped; the one exactly 3000 ms after it opens
		// the store. The window therefore counts from the last accepted call, not from dropped
		// ones.
		param("taskActionId", "7");
		GameMain game = startGame();
		game.listener.jniPay(10003);
		idle(3000);
		game.listener.jniPay(5);
		idle(100);
		game.listener.jniPay(10002);
		idle(2800);
		game.listener.jniPay(10002);
		idle(100);
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals(List.of(), results());

		idle(100);
		game.listener.jniPay(10002);
		idle(100);
		assertEquals(STORE_PAGE, shadowOf(game).getNextStartedActivity().getDataString());
		assertEquals(List.of("10002:1"), results());
	}

	@Test
	public void videoResultWaitsForTheGameToResumeAfterTheVideoThenComesOneSecondLater() throws Exception {
		// The real sleep lets payCall's thread act while the game is paused. Two seconds of fake
		// time still bring no 1001:1, which arrives only between 900 and 1100 ms after resume, and
		// isResult is cleared afterwards.
		ActivityController<GameMain> controller = Robolectric.buildActivity(GameMain.class).setup();
		idle(100);
		GameMain game = controller.get();
		game.listener.jniPay(JniCall.ACTION_AD_WATCH);
		idle(100);
		controller.pause(); // the video covers the game
		clickClose(top(game));
		Thread.sleep(700);
		idle(2000);
		assertEquals(List.of("1003:1"), results());

		controller.resume();
		resultPosted(game);
		idle(900);
		assertEquals(List.of("1003:1"), results());
		idle(200);
		assertEquals(List.of("1003:1", "1001:1"), results());
		assertFalse(game.isResult);
	}
}
