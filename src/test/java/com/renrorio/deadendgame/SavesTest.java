/*
 * Robolectric tests that drive the game through Play: they seed save files with PauseShopTest
 * helpers, then press keys, click views and answer dialogs. Each test checks both what the screen
 * shows and what lands in the activity's files directory. The file and exists helpers read that
 * directory directly, so the state on disk can be compared with the state on screen. Saves are
 * named by profile and level, and the profile's .pro file sits beside them.
 */
package com.renrorio.deadendgame;

import static com.renrorio.deadendgame.PauseShopTest.AUTOSAVE;
import static com.renrorio.deadendgame.Play.assertShows;
import static com.renrorio.deadendgame.PauseShopTest.continueAs;
import static com.renrorio.deadendgame.PauseShopTest.continueLatest;
import static com.renrorio.deadendgame.PauseShopTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Saving from the pause screen, the Continue screen, deleting saves, and what a save holds. */
@RunWith(RobolectricTestRunner.class)
public class SavesTest {

	/** Level 2 on Medium, saved between levels: older than AUTOSAVE. */
	static final String LEVEL2 = save("level=2 difficulty=3 nextwave=-1 health=10 maxhealth=10 reload=100 cash=300",
			"weapon id=0 ammoclip=6 ammototal=18", "grenade id=0 ammo=3");

	/**
	 * Reads the whole file as UTF-8; a missing file throws, so call it only on files the test
	 * expects to exist.
	 */
	static String file(String name) throws Exception {
		return new String(Files.readAllBytes(new File(Play.activity.getFilesDir(), name).toPath()), "UTF-8");
	}

	static boolean exists(String name) {
		return new File(Play.activity.getFilesDir(), name).exists();
	}

	@Test
	public void saveConfirmedBetweenWavesWritesTheSaveAndTheProfileButNotDuringAWave() throws Exception {
		// The assertion below shows this autosave starts with 5000 cash.
		continueLatest("Bob_3-2.sav", AUTOSAVE);
		Play.key("MENU");
		Play.item("weaponSelectionListPrimary", 0, false);
		Play.click("wsPrimaryBkg");
		Play.item("weaponUpgradeList", 0, false); // pistol ammo, $5
		Play.click("wsSaveGame");
		assertShows("dialog: \"Do you want to overwrite the current autosave?\" [POSITIVE Yes] [NEGATIVE No]");
		// Declining must leave the file untouched: cash is still 5000 although $5 was already
		// spent in the shop.
		Play.dialog("NEGATIVE");
		assertTrue(file("Bob_3-2.sav").contains("<cash>5000</cash>"));
		Play.click("wsSaveGame");
		// Once confirmed, the file holds 5000 - 5 = 4995 cash and pistol ammo of 30, and the
		// profile counts the $5 as spent.
		Play.dialog("POSITIVE");
		String saved = file("Bob_3-2.sav");
		for (String part : new String[] { "<level>3</level><difficulty>3</difficulty><wavesfinished>1</wavesfinished>",
				"<cash>4995</cash><curweapon>0</curweapon><curgrenade>1</curgrenade>", "<weapon id=\"0\" ammoclip=\"6\" ammototal=\"30\"" })
			assertTrue(part + " in " + saved, saved.contains(part));
		assertTrue(file("Bob.pro"), file("Bob.pro").contains("<totalcashspent>5</totalcashspent>"));

		// BACK resumes play, and after 6000 ms of steps the game is mid-wave, as the refusal below
		// shows.
		Play.key("BACK");
		Play.step(6000);
		Play.key("MENU");
		Play.click("wsSaveGame");
		assertShows("dialog: \"Unable to save during a wave!\" [NEUTRAL OK]");
		// A refused save must leave the file byte-for-byte as the confirmed save wrote it.
		assertEquals(saved, file("Bob_3-2.sav"));
	}

	@Test
	public void continueListsTheProfilesSavesNewestFirstAndRestoresTheChosenOne() throws Exception {
		// After the profile name come file-name and content pairs; Al_4.sav belongs to another
		// profile and must not be listed.
		continueAs("Bob", "Bob_2.sav", LEVEL2, "Bob_3-2.sav", AUTOSAVE, "Al_4.sav", LEVEL2);
		assertShows("savedGameList ListView\n    0: \"Autosave - Level 3 - Wave 2\"\n    1: \"Level 2\"\n");
		Play.item("savedGameList", 0, false);
		Play.step(1000);
		// The list labels this save Wave 2, while the restored state reports one wave finished.
		assertShows("state PlayState", "level 3 difficulty 3 waves finished 1",
				"player health 8/12 cash 5000 weapon 1 clip 10 ammo 40 grenade 1 x2 enemies 0");
		Play.key("MENU");
		assertShows("wsReloadAmount TextView \"90%\"", "0: ws_pistol ws_pistoltitle \"Dmg: 125", "1: ws_grenadeincendiary",
				"2: pausemenu_locked ws_grenadeproxtitle");
		Play.click("wsPlayerUpgradeBkg");
		assertShows("1: ws_maxhealthtitle \"+2 - $50\"", "2: ws_reloadtitle \"-10% - $50\"");
	}

	@Test
	public void continuingAnOlderSaveConfirmsAndDeletesTheNewerOne() throws Exception {
		continueAs("Bob", "Bob_2.sav", LEVEL2, "Bob_3-2.sav", AUTOSAVE);
		// Index 1 is the older LEVEL2 save, because the list is newest first.
		Play.item("savedGameList", 1, false);
		assertShows("dialog: \"Continuing will erase current progress. Do you want to proceed?\" [POSITIVE Yes] [NEGATIVE No]");
		Play.dialog("POSITIVE");
		Play.step(1000);
		assertShows("level 2 difficulty 3 waves finished 0", "player health 10/10 cash 300 weapon 0 clip 6 ammo 18 grenade 0 x3");
		// Going back to the older save erases the newer autosave and keeps the chosen file.
		assertFalse(exists("Bob_3-2.sav"));
		assertTrue(exists("Bob_2.sav"));
	}

	@Test
	public void aLongPressDeletesASavedGameAfterConfirmingAndTheListRefreshes() throws Exception {
		continueAs("Bob", "Bob_2.sav", LEVEL2, "Bob_3-2.sav", AUTOSAVE);
		// The true flag makes this a long press, which opens the context menu.
		Play.item("savedGameList", 1, true);
		Play.context("Delete Saved Game");
		assertShows("dialog: \"Are you sure you want to delete this saved game?\" [POSITIVE Yes] [NEGATIVE No]");
		Play.dialog("NEGATIVE");
		assertShows("1: \"Level 2\"");
		assertTrue(exists("Bob_2.sav"));
		Play.item("savedGameList", 1, true);
		Play.context("Delete Saved Game");
		Play.dialog("POSITIVE");
		// The list refreshes to the single remaining save, and the file is gone from disk.
		assertShows("savedGameList ListView\n    0: \"Autosave - Level 3 - Wave 2\"\nfiles");
		assertFalse(exists("Bob_2.sav"));
		Play.item("savedGameList", 0, true);
		Play.context("Delete Saved Game");
		Play.dialog("POSITIVE");
		// With no saves left, the list offers only New Game and the directory holds just the
		// profile.
		assertShows("0: \"New Game\"\nfiles [Bob.pro]");
	}

	@Test
	public void aSaveHoldsEverythingALoadRestoresUnderTheProfilesFileName() throws Exception {
		// Nearly every field is set, so a load followed by a save must reproduce the text exactly.
		String all = save("level=7 difficulty=4 wavesfinished=2 nextwave=-1 health=21 maxhealth=24 maxhealthtimes=7 reload=50 reloadtimes=5 "
				+ "cash=4321 curweapon=5 curgrenade=4 levelshotsfired=31 levelshotshit=29 levelshotshead=7 leveltimeshealed=2 "
				+ "leveltimesdied=1 levelenemieskilled=11 levelcashwon=123 levelgrenadesthrown=3 levelgunsused=33 levelchainsawused=4 "
				+ "levelflamethrowerused=5 levelrocketsused=6 levelheadshotsrow=2",
				"weapon id=0 ammoclip=3 ammototal=9", "weapon id=5 ammoclip=14 ammototal=77 ammoclipup=6 weapondamageup=20 weaponcriticalup=30 "
						+ "weapondistanceup=8 weaponfiredamageup=9 weaponspreadup=2 weaponradiusup=11 ammocliptimes=3 weapondamagetimes=2 "
						+ "weaponcriticaltimes=3 weapondistancetimes=1 weaponfiredamagetimes=4 weaponspreadtimes=2 weaponradiustimes=5",
				"grenade id=0 ammo=1", "grenade id=4 ammo=6 grenadedamageup=100 grenadecluserup=2 grenadefiredamageup=3 grenaderadiusup=20 "
						+ "grenadedamagetimes=2 grenadeclusertimes=2 grenadefiredamagetimes=3 grenaderadiustimes=2");
		// The profile name "Al Bo" maps to a file name with the space replaced by a hyphen.
		continueAs("Al Bo", "Al-Bo_7-3.sav", all);
		Play.item("savedGameList", 0, false);
		Play.step(1000);
		assertShows("level 7 difficulty 4 waves finished 2", "player health 21/24 cash 4321 weapon 5 clip 14 ammo 77 grenade 4 x6");
		Play.key("MENU");
		assertShows("5: ws_shotguncombat ws_shotguncombattitle \"Dmg: 170    Crit: 40%\" \"Clip: 14    Spread: 3\"",
				"4: ws_grenadecluster ws_grenadeclustertitle \"Damage: 400\" \"Rds: 95    Clstrs: 4\"");
		// Deleting the file first proves the later save writes it anew.
		assertTrue(new File(Play.activity.getFilesDir(), "Al-Bo_7-3.sav").delete());
		Play.click("wsSaveGame");
		Play.dialog("POSITIVE");
		// Exact equality means the save writes the same fields in the same order and format as the
		// seeded text.
		assertEquals(all, file("Al-Bo_7-3.sav"));
	}
}
