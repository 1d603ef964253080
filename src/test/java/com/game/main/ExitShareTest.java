/*
 * Checks how GameMain exits, shares and saves. The back key, onKeyDown, the game's exit calls and
 * the exitAd modes all end in an exit confirmation whose positive button finishes the activity and
 * whose negative keeps it. Share and feedback calls fire a chooser and a mailto intent unless
 * closeShare or closeFb turn them into a toast; share success shows an about dialog and the more
 * call opens the store page. moveFileToAlbum copies a cache file into the public Pictures
 * directory and reports whether it did. exitDialog fails the test unless the latest dialog is
 * showing, and tap idles after clicking so posted work runs.
 */
package com.game.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;


import com.anythink.core.api.ATSDK;
import com.util.JniCall;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Jobs 13 (exit), 14 (share, feedback, about, more) and 19 (save to album). */
public class ExitShareTest extends AppTest {

	/** The exit confirmation (or cross exit view) now on screen. */
	private static AlertDialog exitDialog() {
		// The latest dialog could be one dismissed earlier, so it is also checked to be showing.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static void tap(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle(100);
	}

	@Test
	public void backKeyAsksToConfirmAndConfirmingFinishesTheGame() {
		GameMain game = startGame();
		game.onBackPressed();
		idle(100);
		assertEquals("Do you want to leave the game?", shadowOf(exitDialog()).getMessage().toString());
		assertFalse(game.isFinishing());
		tap(exitDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void gameKeyAndGameExitCallsAskTooAndCancelKeepsTheGame() {
		GameMain game = startGame();
		// onKeyDown returns false for the back key yet still brings up the confirmation.
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idle(100);
		tap(exitDialog(), AlertDialog.BUTTON_NEGATIVE);
		// The two game exit calls each bring the confirmation back; cancelling every time leaves
		// the game running.
		game.listener.jniCall(JniCall.ACTION_EXIT);
		idle(100);
		tap(exitDialog(), AlertDialog.BUTTON_NEGATIVE);
		game.listener.jniCall(JniCall.ACTION_EXIT_BACK);
		idle(100);
		tap(exitDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
	}

	@Test
	public void anyOtherExitModeEndsInTheConfirmation() throws Exception {
		param("exitAd", "0");
		GameMain game = startGame();
		game.listener.jniCall(JniCall.ACTION_EXIT);
		idle(100);
		tap(exitDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void exitVideoModePlaysTheVideoThenAsksAndWithoutAVideoAsksAtOnce() throws Exception {
		// exitAd 3: the first back press shows a video ad on top and no dialog; closing it then
		// shows the confirmation.
		param("exitAd", "3");
		GameMain game = startGame();
		game.onBackPressed();
		idle(100);
		assertEquals("anythink_ad", top(game).getTag());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Turning off fill before the close leaves the second back press below with no video, so
		// it goes straight to the confirmation.
		ATSDK.setPlacementFill("b_placeholder_video", false);
		clickClose(top(game));
		tap(exitDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());

		game.onBackPressed();
		idle(100);
		assertFalse("anythink_ad".equals(top(game).getTag()));
		tap(exitDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void gameShareAndFeedbackOpenTheShareChooserAndTheFeedbackMail() {
		GameMain game = startGame();
		game.listener.jniCall(JniCall.ACTION_SHARE);
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text carries the app's own package id.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.wl.game.onetsingle2"));

		game.listener.jniCall(JniCall.ACTION_FEEDBACK);
		Intent mail = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
	}

	@Test
	public void closedShareOrFeedbackShowsTheFunctionToastInsteadOfItsOwnIntent() throws Exception {
		GameMain game = startGame();
		// Set after startGame, the switch still takes effect on the next call.
		param("closeShare", "1");
		game.listener.jniCall(JniCall.ACTION_SHARE);
		assertEquals("This function is not available", ShadowToast.getTextOfLatestToast());
		game.listener.jniCall(JniCall.ACTION_FEEDBACK);
		// Feedback still opens its mail intent, and the null after it shows share started nothing.
		assertEquals(Intent.ACTION_SENDTO, shadowOf(game).getNextStartedActivity().getAction());
		assertNull(shadowOf(game).getNextStartedActivity());

		ShadowToast.reset();
		param("closeShare", "0");
		param("closeFb", "true");
		game.listener.jniCall(JniCall.ACTION_FEEDBACK);
		assertEquals("This function is not available", ShadowToast.getTextOfLatestToast());
		game.listener.jniCall(JniCall.ACTION_SHARE);
		// With closeFb on and closeShare off, share works again and only feedback is replaced by
		// the toast.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(game).getNextStartedActivity().getAction());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void shareSuccessOpensAboutAndMoreWithoutPay2OpensTheStorePage() {
		GameMain game = startGame();
		game.listener.jniCall(JniCall.ACTION_SHARE_SUCCESS);
		idle(100);
		AlertDialog about = exitDialog();
		assertEquals("Game", shadowOf(about).getTitle().toString());
		// The about dialog starts no activity.
		assertNull(shadowOf(game).getNextStartedActivity());

		game.listener.jniCall(JniCall.ACTION_MORE);
		assertEquals("market://details?id=com.wl.game.onetsingle2", shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void gameSavesAPictureToTheAlbum() throws Exception {
		GameMain game = startGame();
		File picture = new File(game.getCacheDir(), "shot.png");
		// Arbitrary small content; the saved copy must match it byte for byte.
		byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
		Files.write(picture.toPath(), bytes);
		assertTrue(game.moveFileToAlbum(picture.getPath(), "onet.png"));
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "onet.png");
		assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void missingPictureIsNotSavedAndReportsFalse() {
		GameMain game = startGame();
		// A missing source returns false and leaves no file under the target name.
		assertFalse(game.moveFileToAlbum(new File(game.getCacheDir(), "none.png").getPath(), "none.png"));
		assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "none.png").exists());
	}
}
