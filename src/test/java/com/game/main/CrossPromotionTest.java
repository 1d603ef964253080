/*
 * Drives GameMain's cross-promotion views under Robolectric: the banner strip, the spot overlay,
 * the exit dialog, the download list and the adapter itself. Most tests start the game through
 * crossBanner with sdkType 2. Each tile is identified by the image address read from the request
 * stored on its image view, so a game is found by address whatever order the adapter shuffled it
 * into. tap clears the static fast-tap time before every click and hands back the activity the
 * click started. linkServer swaps AdReqUtils' static instance for a stub that answers
 * getDownloadLink at once.
 */
package com.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.callevex.cross.CrossDialogAdapter;
import com.callevex.cross.CrossWebActivity;
import com.callevex.cross.SpotsCrossView;
import com.util.JniCall;
import com.wl.game.onetsingle2.R;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.HttpReqUtils;
import com.xy.utils.AES;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CrossPromotionTest extends AppTest {
	private static final String BASE = "http://image.example/";
	/**
	 * Image addresses of the four promoted games; tests compare against them as sets because the
	 * adapters shuffle the order.
	 */
	private static final Set<String> GAMES = new HashSet<>(Arrays.asList(BASE + "puzzle.png", BASE + "racing.png",
			BASE + "tiles.png", BASE + "blocks.png"));
	/**
	 * Set by crossBanner or startGame inside each test; tap, install and the shadow lookups all
	 * read it, so a game must be started first.
	 */
	private GameMain game;

	@Test
	public void crossBannerShowsEveryGameInAnEndlessStripWithBadgesAndHidesOnTheGamesCall() throws Exception {
		RecyclerView strip = crossBanner();
		// A count of Integer.MAX_VALUE lets the strip scroll without end, with positions wrapping
		// over the four games; so position 4 repeats position 0, as the next two asserts check.
		assertEquals(Integer.MAX_VALUE, strip.getAdapter().getItemCount());
		List<String> urls = urls(strip);
		assertEquals(GAMES, new HashSet<>(urls.subList(0, 4)));
		assertEquals(urls.get(0), urls.get(4));
		for (int i = 0; i < strip.getChildCount(); i++) {
			assertEquals(View.VISIBLE, strip.getChildAt(i).findViewById(R.id.adapter_viewscross_state).getVisibility());
		}
		// The hide is posted, so idle must run it before the strip can be seen detached.
		game.listener.jniCall(JniCall.ACTION_BANNER_HIDE);
		idle(100);
		assertNull(strip.getParent());
	}

	@Test
	public void eachAdapterShufflesTheGamesOnceAndTheFloatLayoutBinds() throws Exception {
		game = startGame();
		Set<List<String>> orders = new HashSet<>();
		// Thirty fresh adapters: inside one adapter positions 4 to 7 must repeat 0 to 3, so each
		// adapter shuffles once; across adapters more than one distinct order must appear, so the
		// order is not fixed.
		for (int n = 0; n < 30; n++) {
			CrossDialogAdapter adapter = new CrossDialogAdapter(game, "float");
			List<String> order = new ArrayList<>();
			for (int i = 0; i < 8; i++) {
				// The holder is created and bound without a RecyclerView, using a throwaway
				// FrameLayout as parent and view type 0.
				RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(game), 0);
				adapter.onBindViewHolder((CrossDialogAdapter.CrossViewHolder) holder, i);
				order.add(url(holder.itemView));
			}
			assertEquals(GAMES, new HashSet<>(order.subList(0, 4)));
			assertEquals(order.subList(0, 4), order.subList(4, 8));
			orders.add(order);
		}
		assertTrue(orders.size() > 1);
	}

	@Test
	public void tappedTileLosesItsBadgeAndAFastSecondTapIsDropped() throws Exception {
		RecyclerView strip = crossBanner();
		View puzzle = tile(strip, "puzzle.png"), racing = tile(strip, "racing.png");
		// The first click hides this tile's badge. The racing click comes straight after and does
		// not go through tap, so the fast-tap guard drops it: its badge stays and no activity
		// starts.
		puzzle.performClick();
		assertEquals(View.GONE, badge(puzzle));
		racing.performClick();
		assertEquals(View.VISIBLE, badge(racing));
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void tapsRouteByDetailType() throws Exception {
		RecyclerView strip = crossBanner();
		// Routing per tile: uninstalled puzzle opens nothing, installed puzzle opens its own
		// scheme link, racing opens the store web page, tiles opens CrossWebActivity with the page
		// in its link extra, and blocks opens a market link.
		tap(strip, "puzzle.png");
		assertNull(shadowOf(game).getNextStartedActivity());
		install("com.example.puzzle");
		assertView("puzzle://open", tap(strip, "puzzle.png"));
		assertView("https://play.google.com/store/apps/details?id=com.example.racing", tap(strip, "racing.png"));
		Intent web = tap(strip, "tiles.png");
		assertEquals(CrossWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://www.example.com/tiles.html", web.getStringExtra("link"));
		assertView("market://details?id=com.example.blocks", tap(strip, "blocks.png"));
		// The blocks tap logged this record last; only its start and end are fixed, leaving the
		// gameVersion value open.
		String record = logs("AdReqUtils").get(logs("AdReqUtils").size() - 1);
		assertTrue(record, record.startsWith("extend record {\"adid\":\"4\",\"gameVersion\":\""));
		assertTrue(record, record.endsWith("\"location\":\"banner\",\"targetUniqueGame\":\"blocks\"}"));
		// Once blocks is installed with a launcher activity, its tap launches that activity and
		// writes no new record.
		install("com.example.blocks");
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.blocks");
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.blocks";
		info.activityInfo.name = "com.example.blocks.Main";
		// Registers the launcher query for the package so it resolves to the Main activity.
		shadowOf(game.getPackageManager()).addResolveInfoForIntent(launcher, info);
		int records = logs("AdReqUtils").size();
		Intent launch = tap(strip, "blocks.png");
		assertEquals("com.example.blocks.Main", launch.getComponent().getClassName());
		assertEquals(records, logs("AdReqUtils").size());
	}

	@Test
	public void downloadLinkOpensOnlyADecodedCode200WithALink() throws Exception {
		RecyclerView strip = crossBanner();
		// Four answers that must open nothing: an encoded code 500, an encoded code 200 with an
		// empty msg, an unencoded body, and a failed request when null.
		String[] answers = {AES.encode("{\"code\":500,\"msg\":\"market://x\"}"), AES.encode("{\"code\":200,\"msg\":\"\"}"),
				"{\"code\":200,\"msg\":\"market://x\"}", null};
		for (String answer : answers) {
			linkServer(answer);
			assertNull(answer, tap(strip, "blocks.png"));
		}
		// Every one of those taps still wrote an extend record, so the count equals the number of
		// answers.
		assertEquals(answers.length, logs("AdReqUtils").stream().filter(m -> m.startsWith("extend record")).count());
		// Only an AES-encoded code 200 with a non-empty msg opens that msg as a VIEW link.
		linkServer(AES.encode("{\"code\":200,\"msg\":\"market://details?id=other\"}"));
		assertView("market://details?id=other", tap(strip, "blocks.png"));
	}

	@Test
	public void crossSpotOverlayShowsTheGamesAndClosesByButtonOrTileTap() throws Exception {
		crossBanner();
		// Round 0 closes the overlay with its Button, round 1 by tapping the first tile's image;
		// both must empty the container and neither may finish the activity.
		for (int way = 0; way < 2; way++) {
			game.listener.showPauseAd(false, 0);
			idle(100);
			ViewGroup container = game.findViewById(SpotsCrossView.CONTAINER_ID);
			RecyclerView grid = find(container, RecyclerView.class);
			assertEquals(GAMES, new HashSet<>(urls(grid)));
			if (way == 0) {
				find(container, Button.class).performClick();
			} else {
				grid.getChildAt(0).findViewById(R.id.adapter_viewscross_img).performClick();
			}
			assertEquals(0, container.getChildCount());
		}
		assertFalse(game.isFinishing());
	}

	@Test
	public void exitCrossDialogShowsTheGamesCancelStaysExitFinishes() throws Exception {
		// exitAd 2 makes the back key show the cross exit dialog.
		param("exitAd", "2");
		game = startGame();
		// Negative first, so the dialog closes while the game stays; positive second, after which
		// the game must be finishing.
		for (int which : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			idle(100);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(GAMES, new HashSet<>(urls(find((ViewGroup) dialog.getWindow().getDecorView(), RecyclerView.class))));
			assertFalse(game.isFinishing());
			dialog.getButton(which).performClick();
			idle(100);
			assertFalse(dialog.isShowing());
		}
		assertTrue(game.isFinishing());
	}

	@Test
	public void downloadListReportsSuccessOnATapAndFailureWhenClosed() throws Exception {
		game = startGame();
		for (boolean tapGame : new boolean[] {true, false}) {
			// Cleared each round so logs("Unity") holds only this round's result line.
			ShadowLog.clear();
			// Action code 10004 opens the download list dialog.
			game.listener.jniPay(10004);
			idle(100);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			RecyclerView list = find((ViewGroup) dialog.getWindow().getDecorView(), RecyclerView.class);
			assertEquals(GAMES, new HashSet<>(urls(list)));
			if (tapGame) {
				tap(list, "puzzle.png");
			} else {
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			}
			// Three seconds of looper time run before the dialog and the result are checked.
			idle(3000);
			assertFalse(dialog.isShowing());
			// Exactly one onPayResult line: result 1 after a game tap, 0 after closing.
			assertEquals(Arrays.asList("JniUtil.onPayResult({\"actionCode\":10004,\"result\":" + (tapGame ? 1 : 0) + "})"),
					logs("Unity"));
		}
	}

	/**
	 * Starts the game with the cross back end and returns the first RecyclerView under the content
	 * view, which is the banner strip.
	 */
	private RecyclerView crossBanner() throws Exception {
		param("sdkType", "2");
		game = startGame();
		return find(game.findViewById(android.R.id.content), RecyclerView.class);
	}

	/**
	 * Depth-first over the children only, not the group itself; returns the first match in child
	 * order, or null when none exists.
	 */
	private static <T extends View> T find(ViewGroup group, Class<T> type) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			T found = type.isInstance(child) ? type.cast(child)
					: child instanceof ViewGroup ? find((ViewGroup) child, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The address the tile's image was asked from (Glide's request on the image view). */
	private static String url(View tile) throws Exception {
		// The image view's tag holds the image request, whose private model field is read by
		// reflection; String.valueOf yields the text null when no model is set.
		Object request = tile.findViewById(R.id.adapter_viewscross_img).getTag();
		Field model = request.getClass().getDeclaredField("model");
		model.setAccessible(true);
		return String.valueOf(model.get(request));
	}

	/**
	 * Reads only the children laid out now, not the adapter's endless count.
	 */
	private static List<String> urls(RecyclerView strip) throws Exception {
		List<String> urls = new ArrayList<>();
		for (int i = 0; i < strip.getChildCount(); i++) {
			urls.add(url(strip.getChildAt(i)));
		}
		return urls;
	}

	/**
	 * Returns the image view rather than the tile root, since that is the view the clicks are sent
	 * to; fails the test when no laid-out tile has the address.
	 */
	private static View tile(RecyclerView strip, String uri) throws Exception {
		for (int i = 0; i < strip.getChildCount(); i++) {
			if (url(strip.getChildAt(i)).equals(BASE + uri)) {
				return strip.getChildAt(i).findViewById(R.id.adapter_viewscross_img);
			}
		}
		throw new AssertionError(uri + " not shown");
	}

	private static int badge(View image) {
		// The badge is a sibling of the image under the same parent.
		return ((View) image.getParent()).findViewById(R.id.adapter_viewscross_state).getVisibility();
	}

	/** A tap a second after the last one (the fast-tap guard forgets it), and what it opened. */
	private Intent tap(RecyclerView strip, String uri) throws Exception {
		// lastClickTime is static, so setLong takes a null target; zero makes the guard treat this
		// click as far from the last.
		Field last = com.xy.utils.Utils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0);
		tile(strip, uri).performClick();
		idle(100);
		// getNextStartedActivity consumes the intent, so each tap sees only what it started, or
		// null.
		return shadowOf(game).getNextStartedActivity();
	}

	private static void assertView(String link, Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(link, intent.getDataString());
	}

	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(game.getPackageManager()).installPackage(info);
	}

	/** The link server answers the given text, or fails when null. */
	private static void linkServer(final String answer) throws Exception {
		// The replacement stays in the static field for the rest of the test and calls back
		// synchronously, so the tap's result is ready after idle.
		Field instance = AdReqUtils.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, new AdReqUtils() {
			@Override
			public void getDownloadLink(Map<String, String> params, HttpReqUtils.HttpCallBack callBack) {
				if (answer == null) {
					callBack.OnFailure("down");
				} else {
					callBack.onSuccess(answer);
				}
			}
		});
	}
}
