/*
 * Drives the app as a user would, through the Play helper: touches at screen coordinates, clicks
 * and typing by view id, keys, dialog buttons, sensor readings and lifecycle steps. Each check
 * reads Play.show's text dump of the screen, the app's private files or its SharedPreferences.
 * Profiles and saves are seeded as files written straight into the app's file folder. The music
 * tests start a local host process on port 80 and always empty the music folder, which other tests
 * share. The helpers at the end compare the first line of the dump with a menu name and the sorted
 * file list with the expected names.
 */
package com.renrorio.deadendgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;

/** The menus as a user runs them: profiles, options, music, controls, tilt setup, about, achievements, BACK, leaving. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	// ---- profiles ----

	@Test
	public void newGameContinueAndAchievementsAskForAProfileFirst() throws IOException {
		Play.start();
		Play.dialog("NEUTRAL");
		// With no profile chosen, New Game opens ProfilesMenu before NewGameMenu.
		Play.touch(300, 290); // New Game
		assertMenu("ProfilesMenu");
		Play.type("createProfile", "Bob");
		Play.click("btnCreateProfile");
		assertMenu("NewGameMenu");
		assertFiles("Bob.pro");

		Play.start();
		Play.touch(530, 280); // Continue
		// The space in "Ann Lee" becomes a hyphen in the file name, as assertFiles shows.
		Play.type("createProfile", "Ann Lee");
		Play.click("btnCreateProfile");
		assertMenu("ContinueMenu");
		assertFiles("Ann-Lee.pro", "Bob.pro");

		// An existing name selects that profile: its file is read, not written over
		seedProfile("Bob", 1234, 0);
		Play.start();
		Play.touch(420, 420); // Achievements
		Play.type("createProfile", "Bob");
		Play.click("btnCreateProfile");
		assertMenu("AchievementsMenu");
		Play.assertShows("0: trophy_on \"Tutorialized\"", "Fire 5,000 bullets - (1,234 / 5,000)");
		assertFiles("Ann-Lee.pro", "Bob.pro");
	}

	@Test
	public void theNameKeepsOnlyLettersDigitsAndSpacesAndMustNotBeBlank() {
		Play.start();
		Play.dialog("NEUTRAL");
		Play.touch(300, 290);
		EditText name = (EditText) Play.view("createProfile");
		// Each pair is the typed text and what the field then holds. "Bob!" and "a_b" leave the
		// field empty rather than shortened, while "Zoë 7" stays whole, so letters outside ASCII
		// pass.
		for (String[] typed : new String[][] { { "Bob!", "" }, { "a_b", "" }, { "Zoë 7", "Zoë 7" }, { "Ann Lee 2", "Ann Lee 2" } }) {
			Play.type("createProfile", typed[0]);
			assertEquals(typed[1], name.getText().toString());
		}
		// Both the empty and the spaces-only name bring the required-name dialog, and no file is
		// written.
		for (String blank : new String[] { "", "   " }) {
			Play.type("createProfile", blank);
			Play.click("btnCreateProfile");
			Play.assertShows("dialog: \"A profile name is required!\"");
			Play.dialog("NEUTRAL");
			assertMenu("ProfilesMenu");
		}
		assertFiles();
	}

	@Test
	public void aProfileChosenFromTheListBringsItsAchievementsAndStats() throws IOException {
		Play.start();
		seedProfile("Bob", 1234, 0);
		seedProfile("Ann", 7);
		Play.start(); // a new start of the app
		Play.touch(420, 420);
		assertMenu("ProfilesMenu");
		// row finds the entry by its text, so the test does not depend on the list's order.
		Play.item("profilesList", row("Bob"), false);
		assertMenu("AchievementsMenu");
		Play.assertShows("0: trophy_on \"Tutorialized\"", "(1,234 / 5,000)");

		// The Profiles button at 170,430 is reached here from Achievements, then from New Game and
		// Continue below.
		Play.touch(170, 430); // Profiles
		assertMenu("ProfilesMenu");
		Play.item("profilesList", row("Ann"), false);
		Play.assertShows("0: trophy_off \"Tutorialized\"", "(7 / 5,000)");

		Play.key("BACK");
		Play.touch(300, 290);
		assertMenu("NewGameMenu");
		Play.touch(170, 430);
		assertMenu("ProfilesMenu");
		Play.key("BACK");
		Play.touch(530, 280);
		assertMenu("ContinueMenu");
		Play.touch(170, 430);
		assertMenu("ProfilesMenu");
	}

	@Test
	public void deletingTheCurrentProfileTakesItsSavesAndLeavesNoProfile() throws IOException {
		Play.start();
		seedProfile("Bob", 0);
		seedProfile("Ann", 0);
		// Empty seeded files are enough. Name_level-wave.sav is listed as an autosave and
		// Name_level.sav as a level save, e.g. Ann_1-2.sav as "Autosave - Level 1 - Wave 2".
		seed("Ann_1-2.sav", "Ann_3.sav", "Bob_2.sav");
		Play.start();
		Play.touch(530, 280);
		Play.item("profilesList", row("Ann"), false);
		Play.assertShows("0: \"Autosave - Level 1 - Wave 2\"", "1: \"Level 3\"");

		Play.touch(170, 430);
		// true makes this a long press, which opens the context menu that Play.context picks from.
		Play.item("profilesList", row("Ann"), true);
		Play.context("Delete Profile");
		Play.assertShows("dialog: \"Deleting a profile will erase its saved games. Do you want to proceed?\"");
		Play.dialog("NEGATIVE");
		assertFiles("Ann.pro", "Ann_1-2.sav", "Ann_3.sav", "Bob.pro", "Bob_2.sav");
		Play.item("profilesList", row("Ann"), true);
		Play.context("Delete Profile");
		Play.dialog("POSITIVE");
		assertFiles("Bob.pro", "Bob_2.sav");
		Play.assertShows("profilesList ListView\n    0: \"Bob\"\n");

		Play.key("BACK");
		// Deleting the current profile leaves none chosen, so New Game asks for a profile again.
		Play.touch(300, 290);
		assertMenu("ProfilesMenu");
	}

	@Test
	public void aDeletedProfileTakesOnlyItsOwnFileAndSaves() throws IOException {
		Play.start();
		seedProfile("Bob", 0);
		seedProfile("Bob Jr", 0);
		// The names "Bob" and "Bob-Jr" share a prefix, and Bob-Jr_notes.txt is not a save. The
		// deletion must take only Bob-Jr.pro and Bob-Jr's .sav files.
		seed("Bob_1.sav", "Bob_2-1.sav", "Bob-Jr_4.sav", "Bob-Jr_4-2.sav", "Bob-Jr_notes.txt");
		Play.start();
		Play.touch(300, 290);
		Play.item("profilesList", row("Bob"), false);
		Play.touch(170, 430);
		Play.item("profilesList", row("Bob Jr"), true);
		Play.context("Delete Profile");
		Play.dialog("POSITIVE");
		assertFiles("Bob-Jr_notes.txt", "Bob.pro", "Bob_1.sav", "Bob_2-1.sav");

		// Bob, who is not the one deleted, stays chosen
		Play.key("BACK");
		Play.touch(300, 290);
		assertMenu("NewGameMenu");
	}

	// ---- options ----

	@Test
	public void gameOptionsAreStoredByOkAndReadAtTheNextStart() {
		Play.start();
		Play.dialog("NEUTRAL");
		Play.touch(140, 420); // Options
		Play.touch(427, 200); // Game
		// On this page the on toggles are at x 385 and the off toggles at x 465, in rows 50 pixels
		// apart from y 120.
		Play.touch(385, 120); // music on
		Play.touch(465, 170); // sound off
		Play.touch(385, 220); // vibration on
		Play.touch(465, 270); // pause button off
		Play.touch(465, 320); // reload button off
		// Turning the reload button off shows its explaining dialog at once, before OK.
		Play.assertShows("dialog: \"This option turns off the onscreen reload button.");
		Play.dialog("NEUTRAL");
		Play.touch(320, 440); // OK
		assertMenu("OptionsMainMenu");
		Play.assertShows("dialog: \"The game can still be paused by using the menu button on your phone.\"");
		SharedPreferences prefs = prefs();
		// Each default passed to the getter is the opposite of the expected value, so a key that
		// was never stored fails the check.
		assertEquals(Arrays.asList(true, false, true, false, false), Arrays.asList(prefs.getBoolean("playMusic", false),
				prefs.getBoolean("playSfx", true), prefs.getBoolean("vibrate", false), prefs.getBoolean("pauseBtn", true),
				prefs.getBoolean("reloadBtn", true)));

		Play.start();
		Play.touch(140, 420);
		Play.touch(427, 200);
		// After a fresh start, the toggle that matches each stored value is the one shown on.
		Play.assertShows("toggle 1 365,100 48x40 menu/optionsmenu_on_on.png on", "toggle 4 440,150 55x40 menu/optionsmenu_off_on.png on",
				"toggle 12 365,200 48x40 menu/optionsmenu_on_on.png on", "toggle 15 440,250 55x40 menu/optionsmenu_off_on.png on",
				"toggle 20 440,300 55x40 menu/optionsmenu_off_on.png on");
		// Back leaves them as they were
		Play.touch(465, 120);
		Play.touch(530, 440);
		assertMenu("OptionsMainMenu");
		assertTrue(prefs().getBoolean("playMusic", false));
	}

	@Test
	public void musicInstallsFromTheHostPlaysAndUninstalls() throws Exception {
		// Launches MusicHost.java with this JDK's java launcher and discards its output.
		Process host = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"stubs/musichost/MusicHost.java").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		try {
			// Waits up to 300 tries 100 ms apart, about 30 seconds, for the host to accept
			// connections.
			waitForHost();
			Play.start();
			Play.dialog("NEUTRAL");
			Play.touch(140, 420);
			Play.touch(427, 200);
			// Music is switched on and stored with OK first; with it on, the install ends by
			// playing a track.
			Play.touch(385, 120); // music on
			Play.touch(320, 440);
			Play.touch(427, 200);
			Play.touch(650, 120); // Install Music
			Play.assertShows("musicBtn Button \"Install Music\"");
			Play.click("musicBtn");
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress instanceof ProgressDialog);
			// By the time the click returns, the progress dialog has reached 100 and is closed.
			assertEquals(100, ((ProgressDialog) progress).getProgress());
			assertFalse(progress.isShowing());
			Play.assertShows("musicBtn Button \"Uninstall Music\"", "playing ZombieHoodoo.mp3");
			String[] music = new File(GameConstants.SDCARD_PATH).list();
			Arrays.sort(music);
			// Sorted because File.list gives no order.
			assertEquals("[AwkwardMeeting.mp3, Redletter.mp3, RisingGame.mp3, ZombieHoodoo.mp3]", Arrays.toString(music));

			Play.start(); // the menu track plays from the start when installed and on
			Play.assertShows("playing ZombieHoodoo.mp3");
			Play.touch(140, 420);
			Play.touch(427, 200);
			Play.assertShows("button 10 550,100");
			Play.touch(650, 120); // Uninstall Music
			Play.click("musicBtn");
			Play.assertShows("musicBtn Button \"Install Music\"", "music []");
		} finally {
			// The host is stopped and awaited, and the folder emptied, even when an assertion
			// fails.
			host.destroy();
			host.waitFor();
			deleteMusic();
		}
	}

	@Test
	public void musicDownloadWithoutTheHostLeavesNothingInstalled() {
		try {
			Play.start();
			Play.dialog("NEUTRAL");
			Play.touch(140, 420);
			Play.touch(427, 200);
			Play.touch(650, 120);
			Play.click("musicBtn");
			assertMenu("MusicMenu");
			// With no host listening, the download fails and the folder stays empty.
			Play.assertShows("musicBtn Button \"Install Music\"", "music []");
		} finally {
			deleteMusic();
		}
	}

	@Test
	public void controlsAreStoredReadBackAndUsedByTheNextLevel() {
		Play.start(); // touch controls at the first start
		Play.dialog("NEUTRAL");
		Play.touch(140, 420);
		Play.touch(427, 270); // Controls
		Play.touch(400, 120); // dual stick
		Play.touch(370, 195); // left stick on top
		Play.touch(320, 440);
		// 2 is stored for dual stick; the tilt choice below stores 1.
		assertEquals(2, prefs().getInt("inputType", 0));
		assertTrue(prefs().getBoolean("leftStickTop", false));

		// A level started in the same run: left stick hint on top, pause button at the bottom
		Play.key("BACK");
		Play.touch(300, 290);
		Play.type("createProfile", "Bob");
		Play.click("btnCreateProfile");
		Play.touch(120, 250); // Easy
		Play.step(500);
		Play.assertShows("state PlayState", "2@0,380,100x100 3@327,0,200x50 4@0,0,150x150 5@704,330,150x150");

		Play.start();
		Play.touch(140, 420);
		Play.touch(427, 270);
		Play.assertShows("toggle 16 350,100 160x45 menu/optionsmenu_dualstick_on.png on", "toggle 17 350,175 60x45 menu/optionsmenu_top_on.png on");
		Play.touch(460, 195); // bottom
		Play.touch(320, 440);
		// Moving the left stick to the bottom brings a multitouch warning when OK is pressed.
		Play.assertShows("dialog: \"Some devices (Nexus One) have multitouch problems");
		Play.dialog("NEUTRAL");
		assertFalse(prefs().getBoolean("leftStickTop", true));
		Play.touch(427, 270);
		Play.touch(580, 120); // tilt
		Play.touch(320, 440);
		assertEquals(1, prefs().getInt("inputType", 0));
	}

	@Test
	public void tiltSetupStoresSensitivityAndBothCentres() {
		Play.start();
		Play.dialog("NEUTRAL");
		Play.touch(140, 420);
		Play.touch(427, 270);
		Play.touch(427, 349); // Tilt Control Setup
		Play.assertShows("progressSeekBar SeekBar 50");
		Play.seek("progressSeekBar", 80);
		Play.click("optionsBtnHorizontalCenter");
		assertMenu("TiltHorizontalMenu");
		for (int i = 0; i < 30; i++)
			Play.tilt(0, 4.9f, 8.5f); // held tilted 30 degrees about the long side
		Play.click("tiltHorizontalBtnCalibrate");
		Play.key("BACK");
		Play.click("optionsBtnVerticalCenter");
		for (int i = 0; i < 30; i++)
			Play.tilt(4.9f, 0, 8.5f); // tilted 30 degrees the other way
		Play.click("tiltVerticalBtnCalibrate");
		Play.touch(427, 440);
		Play.assertShows("progressSeekBar SeekBar 80");
		Play.touch(320, 440); // OK
		assertMenu("OptionsControlsMenu");
		assertEquals(80, prefs().getInt("tiltSensitivity", 0));
		// Each centre is stored as about -30 degrees, within 1.
		assertEquals(-30, prefs().getFloat("horizontalCenter", 0), 1);
		assertEquals(-30, prefs().getFloat("verticalCenter", 0), 1);
	}

	// ---- about, achievements ----

	@Test
	public void aboutShowsTheVersionFromTheManifest() throws Exception {
		Play.start();
		Play.dialog("NEUTRAL");
		Play.touch(650, 420);
		// The expected version is read from the package manager, so the check follows the
		// manifest.
		String version = Play.activity.getPackageManager().getPackageInfo(Play.activity.getPackageName(), 0).versionName;
		Play.assertShows("aboutVersion TextView \"Version: " + version + "\"");
	}

	@Test
	public void achievementsAndRewardsShowWhatTheProfileReceived() throws IOException {
		Play.start();
		// Achievements 0 to 4 make five, which unlocks the first reward while the ten-achievement
		// one stays hidden.
		seedProfile("Bob", 12, 0, 1, 2, 3, 4);
		Play.start();
		Play.touch(420, 420);
		Play.item("profilesList", 0, false);
		Play.assertShows("4: trophy_on \"Death Row\" \"Beat level 4\"\n    5: trophy_off \"Operation 3 Trees\"",
				"Fire 50,000 bullets - (12 / 50,000)");
		Play.touch(427, 435); // Rewards
		assertMenu("RewardsMenu");
		Play.assertShows("0: trophy_on \"Start game with $100\" \"Complete 5 achievements\"\n"
				+ "    1: trophy_off \"???????????????\" \"Complete 10 achievements\"");
	}

	// ---- BACK, leaving ----

	@Test
	public void backGoesWhereEachMenuSays() {
		Play.start();
		Play.dialog("NEUTRAL");
		// Each walk holds what to press (coordinates when it has a space, otherwise a view id),
		// the menu expected after the press, and the menu expected after BACK. A null skips that
		// half, so {null, null, "MainMenu"} presses only BACK.
		String[][] walks = { { "650 420", "AboutMenu", "MainMenu" }, { "530 280", "ProfilesMenu", "MainMenu" },
				{ "140 420", "OptionsMainMenu", null }, { "427 200", "OptionsGameMenu", null }, { "650 120", "MusicMenu", "OptionsGameMenu" },
				{ null, null, "OptionsMainMenu" }, { "427 270", "OptionsControlsMenu", null }, { "427 349", "TiltMenu", null },
				{ "optionsBtnHorizontalCenter", "TiltHorizontalMenu", "TiltMenu" }, { "optionsBtnVerticalCenter", "TiltVerticalMenu", "TiltMenu" },
				{ null, null, "OptionsControlsMenu" }, { null, null, "OptionsMainMenu" }, { null, null, "MainMenu" },
				{ null, null, "MainMenu" } };
		for (String[] walk : walks) {
			if (walk[0] != null) {
				if (walk[0].contains(" "))
					Play.run("touch " + walk[0]);
				else
					Play.click(walk[0]);
				assertMenu(walk[1]);
			}
			if (walk[2] != null) {
				Play.key("BACK");
				assertMenu(walk[2]);
			}
		}
		Play.touch(420, 420);
		Play.type("createProfile", "Bob");
		Play.click("btnCreateProfile");
		Play.touch(427, 435);
		assertMenu("RewardsMenu");
		for (String menu : new String[] { "AchievementsMenu", "MainMenu" }) {
			Play.key("BACK");
			assertMenu(menu);
		}
		// BACK from the New Game and Continue screens returns to MainMenu.
		for (String screen : new String[] { "300 290", "530 280" }) {
			Play.run("touch " + screen);
			Play.key("BACK");
			assertMenu("MainMenu");
		}
		// None of the BACK presses above reach the app's exit, so the activity is still running.
		assertFalse(Play.activity.isFinishing());
	}

	@Test
	public void leavingAndComingBackReturnsToAWorkingMainMenu() {
		Play.start();
		Play.dialog("NEUTRAL");
		Play.touch(140, 420);
		// While paused no state is active; after resume, one step rebuilds MainMenu.
		Play.lifecycle("pause");
		assertTrue(Play.show().startsWith("state none"));
		Play.lifecycle("resume");
		Play.step(100);
		assertMenu("MainMenu");
		Play.touch(650, 420);
		assertMenu("AboutMenu");

		Play.key("BACK");
		Play.touch(300, 290);
		Play.type("createProfile", "Bob");
		Play.click("btnCreateProfile");
		Play.touch(120, 250);
		Play.step(500);
		Play.assertShows("state PlayState");
		Play.lifecycle("restart"); // left during a level
		Play.step(100);
		assertMenu("MainMenu");
		Play.touch(140, 420);
		assertMenu("OptionsMainMenu");

		// The screen locks: the game ends, and the next start is a fresh one
		Play.lifecycle("lock");
		assertTrue(Play.activity.isFinishing());
		// The lock must also leave no sensor listener registered.
		assertTrue(shadowOf((SensorManager) Play.activity.getSystemService(Context.SENSOR_SERVICE)).getListeners().isEmpty());
		Play.start();
		assertMenu("MainMenu");
		Play.touch(650, 420);
		assertMenu("AboutMenu");
	}

	// ---- helpers ----

	private static void assertMenu(String name) {
		String screen = Play.show();
		// Only the first line is compared; the whole dump is the failure message.
		assertEquals(screen, "state MenuState, menu " + name, screen.split("\n")[0]);
	}

	private static void assertFiles(String... names) {
		String[] files = Play.activity.fileList();
		// fileList gives no order, so the names passed must be in sorted order.
		Arrays.sort(files);
		assertEquals(Arrays.asList(names), Arrays.asList(files));
	}

	private static SharedPreferences prefs() {
		return Play.activity.getPreferences(0);
	}

	/** A profile file as the game writes it, with these shots fired and achievements received. */
	private static void seedProfile(String name, int shots, int... achievements) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='utf-8' ?><profile><name>" + name + "</name><achievement>");
		for (int id : achievements)
			xml.append("<achievementid>").append(id).append("</achievementid>");
		xml.append("</achievement><totalshotsfired>").append(shots).append("</totalshotsfired></profile>");
		// Spaces become hyphens, the same file name the app gives that profile.
		Files.writeString(Play.activity.getFileStreamPath(name.replace(" ", "-") + ".pro").toPath(), xml);
	}

	private static void seed(String... files) throws IOException {
		for (String name : files)
			Files.writeString(Play.activity.getFileStreamPath(name).toPath(), "");
	}

	/** The row of the profiles list that shows that name. */
	private static int row(String name) {
		ListView list = (ListView) Play.view("profilesList");
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (name.equals(list.getAdapter().getItem(i)))
				return i;
		throw new AssertionError("no profile " + name);
	}

	private static void waitForHost() throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			// Each try opens and, through try-with-resources, closes one connection; a refused one
			// means the host is not up yet.
			try (Socket s = new Socket("127.0.0.1", 80)) {
				return;
			} catch (IOException notYet) {
				Thread.sleep(100);
			}
		}
		throw new AssertionError("the music host did not start");
	}

	/** The music folder is one per JVM: leave it empty for the other tests. */
	private static void deleteMusic() {
		// listFiles gives null when the folder does not exist, and the loop then does nothing.
		File[] files = new File(GameConstants.SDCARD_PATH).listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			files[i].delete();
	}
}
