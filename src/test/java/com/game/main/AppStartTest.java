/*
 * Checks the start path under Robolectric: with permissions granted and the policy already agreed,
 * the splash activity starts GameMain within six seconds of looper time and then finishes itself.
 */
package com.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.callevex.manager.topon.SplashLoader;
import com.callevex.protocol.SharedInfoService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTest {
	@Test
	public void applicationThenSplashThenGameMain() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		grantPermissions();
		// Set before the splash is built, so the splash already reads the agreement as given.
		SharedInfoService.getInstance(RuntimeEnvironment.getApplication()).setIsAgreeProtocl(true);
		SplashLoader splash = Robolectric.buildActivity(SplashLoader.class).setup().get();
		idle(6000);
		assertEquals(GameMain.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
