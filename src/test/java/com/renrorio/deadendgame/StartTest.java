/*
 * A Robolectric test that starts the game twice on the same activity. The first start loads
 * assets, shows the main menu with its five buttons and the version notice, and stores the default
 * preferences. The second start must not show the notice again, and it returns to an unpaused main
 * menu.
 */
package com.renrorio.deadendgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;

import com.telrora.Rokon.Rokon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartShowsTheMainMenuAndTheVersionNoticeOnce() {
		Play.start();

		// Loading read the textures and sounds from the assets
		assertEquals(854, AssetManager.getInstance().getTexture("MainMenu").getWidth());
		// A non-null sound shows that sounds were loaded as well as textures.
		assertNotNull(AssetManager.getInstance().getSoundFile("MenuPress"));

		String screen = Play.show();
		assertTrue(screen, screen.startsWith("state MenuState, menu MainMenu"));
		for (String button : new String[] { "button 1 232,250 170x100 menu/mainmenu_newgame.png",
				"button 2 452,250 170x70 menu/mainmenu_continue.png", "button 3 57,400 170x48 menu/mainmenu_options.png",
				"button 4 317,400 220x50 menu/mainmenu_achievements.png", "button 5 627,400 100x50 menu/mainmenu_about.png" })
			assertTrue(screen, screen.contains(button));
		// The notice body must be exactly the versionInfo7 string resource.
		assertTrue(screen, screen.contains("dialog \"Version 1.0\": \"" + Play.activity.getString(R.string.versionInfo7) + "\""));

		SharedPreferences prefs = Play.activity.getPreferences(0);
		// Each default passed here is the opposite of the expected value, so these checks pass
		// only if the first start really stored the values.
		assertFalse(prefs.getBoolean("resetCenter", true));
		assertEquals(0f, prefs.getFloat("horizontalCenter", 1), 0);
		assertEquals(0f, prefs.getFloat("verticalCenter", 1), 0);
		// The stored updateInfo8 flag is what keeps the notice from showing again on the second
		// start.
		assertTrue(prefs.getBoolean("updateInfo8", false));
		assertEquals(3, GameManager.getInstance().mInputType);

		Play.dialog("NEUTRAL");
		// The point 650,420 falls inside the About button at 627,400, which is 100x50.
		Play.touch(650, 420); // About
		assertTrue(Play.show().startsWith("state MenuState, menu AboutMenu"));

		Dialog notice = ShadowDialog.getLatestDialog();
		Play.start();
		// The same Dialog object means the second start opened no new dialog.
		assertSame(notice, ShadowDialog.getLatestDialog());
		assertTrue(Play.show().startsWith("state MenuState, menu MainMenu"));
		assertFalse(Rokon.getRokon().isPaused());
	}
}
