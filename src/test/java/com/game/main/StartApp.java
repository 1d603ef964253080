/*
 * Runs the start once as a device would, printing each step instead of asserting. It grants the
 * three permissions so no request appears, launches SplashLoader without extras, agrees to the
 * privacy dialog if one shows, then builds GameMain from the intent the splash started. After that
 * it makes the game's rewarded-video call and its banner call, and prints the ad events and the
 * messages sent to the game from the captured log. idle here counts seconds on the main looper's
 * fake clock.
 */
package com.game.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.callevex.manager.topon.SplashLoader;
import com.util.JniCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start, as the device runs it: `mvn -B -q test -Dtest=StartApp`. Launches SplashLoader,
 * follows it to GameMain, then makes the game's calls for a rewarded video and a banner.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		Activity splash = Robolectric.buildActivity(SplashLoader.class).setup().get();
		idle(0);
		print("screen", splash.getClass().getSimpleName());
		AlertDialog protocol = ShadowAlertDialog.getLatestAlertDialog();
		if (protocol != null && protocol.isShowing()) {
			print("privacy dialog", "the player agrees");
			protocol.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		// Six seconds give the splash time to show and hand over; with no next intent the run
		// stops and reports being stuck.
		idle(6);
		Intent next = shadowOf(splash).getNextStartedActivity();
		if (next == null) {
			print("screen", "stuck on SplashLoader");
			return;
		}
		// Robolectric does not start the activity an intent names, so GameMain is built from that
		// intent by hand.
		GameMain game = Robolectric.buildActivity(GameMain.class, next).setup().get();
		idle(1);
		print("screen", game.getClass().getSimpleName() + " reached");

		print("game calls", "jniPay(ACTION_AD_WATCH)");
		game.listener.jniPay(JniCall.ACTION_AD_WATCH);
		idle(0);
		ViewGroup content = game.findViewById(android.R.id.content);
		// The last child of the content view is the newest view added with addContentView, which
		// is the video's full-screen placeholder when one filled. Without a fill, findViewWithTag
		// gives null and nothing is clicked.
		View close = content.getChildAt(content.getChildCount() - 1).findViewWithTag("anythink_close");
		if (close != null) {
			print("rewarded video", "shown; the player watches it and closes it");
			close.performClick();
		}
		AppTest.resultPosted(game); // the result waits in payCall's thread
		idle(2);
		print("game calls", "jniCall(ACTION_BANNER_SHOW)");
		game.listener.jniCall(JniCall.ACTION_BANNER_SHOW);
		idle(1);

		// Only the tags FirebaseAnalytics and Unity are printed; Unity lines are the messages sent
		// to the game.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.equals("FirebaseAnalytics") || item.tag.equals("Unity")) {
				print(item.tag.equals("Unity") ? "to the game" : "ad event", item.msg);
			}
		}
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static void print(String what, String text) {
		System.out.println("[start] " + what + ": " + text);
	}
}
