package com.game.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.callevex.sdk.Configure;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

/**
 * Base of the tests: each starts from a fresh process state. After each test the app's
 * singletons and the stand-ins' static state are cleared, so the next test's Application starts
 * as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@After
	public void endProcess() throws Exception {
		Path classes = Paths.get("target/classes");
		try (Stream<Path> files = Files.walk(classes.resolve("com"))) {
			for (Path file : (Iterable<Path>) files::iterator) {
				String name = classes.relativize(file).toString();
				if (!name.endsWith(".class") || name.matches(".*/R(\\$.*)?\\.class")) {
					continue;
				}
				clearStatics(Class.forName(name.replace(".class", "").replace(File.separatorChar, '.'), false,
						getClass().getClassLoader()));
			}
		}
	}

	private static void clearStatics(Class<?> type) throws Exception {
		for (Field field : type.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			if (!Modifier.isStatic(modifiers) || field.isSynthetic() || field.isEnumConstant()) {
				continue;
			}
			field.setAccessible(true);
			if (Modifier.isFinal(modifiers)) {
				Object value = field.get(null);
				if (value instanceof Collection) {
					((Collection<?>) value).clear();
				}
			} else if (field.getType() == boolean.class) {
				field.setBoolean(null, false);
			} else if (field.getType().isPrimitive()) {
				field.setInt(null, 0);
			} else {
				field.set(null, null);
			}
		}
	}

	/** Sets an online parameter, as the server would hand it out. */
	static void param(String key, String value) throws Exception {
		Configure.getConfigParams(RuntimeEnvironment.getApplication(), key);
		Field params = Configure.class.getDeclaredField("params");
		params.setAccessible(true);
		((JSONObject) params.get(null)).put(key, value);
	}

	static void grantPermissions() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
	}

	/** GameMain as SplashLoader opens it, with its ads loaded. */
	static GameMain startGame() {
		GameMain game = Robolectric.buildActivity(GameMain.class).setup().get();
		idle(100);
		return game;
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The view added last to the activity's content (overlays are added there). */
	static View top(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return content.getChildAt(content.getChildCount() - 1);
	}

	/** Waits (real time) until payCall's thread has posted the video's result on the game's handler. */
	static void resultPosted(GameMain game) throws InterruptedException {
		for (int i = 0; i < 30 && !game.isResult; i++) {
			Thread.sleep(100);
		}
		Thread.sleep(100);
	}

	static void clickClose(View adView) {
		adView.findViewWithTag("anythink_close").performClick();
		idle(100);
	}

	/** Messages of one log tag: "Unity" (what reaches the game), "FirebaseAnalytics" (ad events). */
	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
