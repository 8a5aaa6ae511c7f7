/*
 * Tests of the pause screen and its shop that drive the game through Play's static input methods
 * and check the text that Play.show renders of the screen, the list rows and the player. Each test
 * begins with Play.start, which clears the listed game classes' statics, so no test sees another's
 * state. Saved progress is built by save() as an XML string and written into the app's files
 * folder by continueAs before the profile is created, so Continue can list it. Time passes only
 * through Play.step, so wave timing is checked in exact simulated milliseconds.
 */
package com.renrorio.deadendgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The pause screen and its shop: pause, equip, buy, upgrade, player upgrades, resume. */
@RunWith(RobolectricTestRunner.class)
public class PauseShopTest {

	/**
	 * Element names written as children of save, in this order and before the items; each takes
	 * its value from the head spec.
	 */
	static final String HEAD = "level difficulty wavesfinished nextwave health maxhealth maxhealthtimes reload reloadtimes cash curweapon curgrenade";
	/**
	 * Attribute names of a weapon item, each filled from that item's own spec.
	 */
	static final String WEAPON = "id ammoclip ammototal ammoclipup weapondamageup weaponcriticalup weapondistanceup weaponfiredamageup weaponspreadup weaponradiusup ammocliptimes weapondamagetimes weaponcriticaltimes weapondistancetimes weaponfiredamagetimes weaponspreadtimes weaponradiustimes";
	/**
	 * Attribute names used for every item whose tag is not "weapon".
	 */
	static final String GRENADE = "id ammo grenadedamageup grenadecluserup grenadefiredamageup grenaderadiusup grenadedamagetimes grenadeclusertimes grenadefiredamagetimes grenaderadiustimes";
	/**
	 * Written after the items, with values read from the head spec, so a head such as LIMITS that
	 * names none of them gets all zeros.
	 */
	static final String STATS = "levelshotsfired levelshotshit levelshotshead leveltimeshealed leveltimesdied levelenemieskilled levelcashwon levelgrenadesthrown levelgunsused levelchainsawused levelflamethrowerused levelrocketsused levelheadshotsrow";

	/** Level 3 on Medium after wave 1: pistol (damage upgrades at their limit of 3) and rifle, frag and incendiary. */
	static final String AUTOSAVE = save("level=3 difficulty=3 wavesfinished=1 nextwave=-1 health=8 maxhealth=12 maxhealthtimes=1 reload=90 reloadtimes=1 cash=5000 curweapon=1 curgrenade=1",
			"weapon id=0 ammoclip=6 ammototal=18 weapondamageup=75 weapondamagetimes=3", "weapon id=1 ammoclip=10 ammototal=40",
			"grenade id=0 ammo=3", "grenade id=1 ammo=2");

	/** Upgrades at their limits: pistol damage (3) and critical (100 %), frag damage (5), max health (10), reload (8); $12. */
	static final String LIMITS = "wavesfinished=1 nextwave=-1 health=30 maxhealth=30 maxhealthtimes=10 reload=20 reloadtimes=8 cash=12";
	/**
	 * Shared by the level 3 and level 16 tests, so the two saves differ only in the level and
	 * difficulty put before LIMITS.
	 */
	static final String[] LIMIT_ITEMS = { "weapon id=0 ammoclip=6 ammototal=18 weapondamageup=75 weapondamagetimes=3 weaponcriticalup=75",
			"grenade id=0 ammo=3 grenadedamageup=250 grenadedamagetimes=5" };

	/** A save file in the game's own format (SaveManager): every value is 0 unless given as name=value. */
	static String save(String head, String... items) {
		// Plain string building with no escaping is enough because value() only ever returns an
		// optional minus and digits, or "0".
		StringBuilder b = new StringBuilder("<?xml version='1.0' encoding='utf-8' ?><save>");
		// For example head "cash=5000" gives cash element 5000, and a name missing from the head,
		// such as curweapon, gives 0.
		for (String n : HEAD.split(" "))
			b.append('<').append(n).append('>').append(value(head, n)).append("</").append(n).append('>');
		for (String item : items) {
			// The tag is the item spec's first word, e.g. "weapon id=1 ammoclip=10" gives
			// "weapon"; a spec with no space makes indexOf return -1 and substring throw.
			String tag = item.substring(0, item.indexOf(' '));
			b.append('<').append(tag);
			// Any tag other than "weapon" takes the grenade attribute list.
			for (String n : (tag.equals("weapon") ? WEAPON : GRENADE).split(" "))
				b.append(' ').append(n).append("=\"").append(value(item, n)).append('"');
			b.append(" />");
		}
		for (String n : STATS.split(" "))
			b.append('<').append(n).append('>').append(value(head, n)).append("</").append(n).append('>');
		return b.append("</save>").toString();
	}

	/**
	 * Finds name=number in a spec and returns the number, or "0" when the name is absent.
	 */
	private static String value(String spec, String name) {
		// The lookbehind stops a name from matching the tail of a longer one: for "health" in
		// "maxhealth=12 health=8" it skips the "health=12" inside maxhealth and finds 8; the
		// optional minus keeps nextwave=-1 as "-1".
		Matcher m = Pattern.compile("(?<!\\w)" + name + "=(-?\\d+)").matcher(spec);
		return m.find() ? m.group(1) : "0";
	}

	/** A new player's first game: profile Bob, level 1 on Easy, briefing dismissed (the first wave is 5 s away). */
	static void newGame() {
		// Sends the same command lines a script file would, through Play.run.
		Play.start();
		for (String line : new String[] { "dialog NEUTRAL", "touch 300 290", "type createProfile Bob", "click btnCreateProfile",
				"touch 120 250", "wait 3000", "click levelFrame" })
			Play.run(line);
	}

	/** Prior progress: the files (name, content, ...) are in the app's files folder; Continue as the profile lists them. */
	static void continueAs(String profile, String... files) throws Exception {
		Play.start();
		// Files come in name, content pairs, so an odd count throws at files[i + 1]; they are
		// written after start but before the first dialog, so they are in place when the profile
		// is read.
		for (int i = 0; i < files.length; i += 2)
			Files.write(new File(Play.activity.getFilesDir(), files[i]).toPath(), files[i + 1].getBytes("UTF-8"));
		Play.dialog("NEUTRAL");
		Play.touch(530, 285); // Continue
		Play.type("createProfile", profile);
		Play.click("btnCreateProfile");
	}

	/** Continues the latest of the given saves of Bob; the next wave is 5 s away. */
	static void continueLatest(String... files) throws Exception {
		continueAs("Bob", files);
		// Row 0 of the saved game list is taken as the latest save; the 1000 ms step lets the
		// level load.
		Play.item("savedGameList", 0, false);
		Play.step(1000);
	}

	@Test
	public void pauseButtonOrMenuKeyShowsThePlayerAndTheListsAndStopsTheWaveTimer() {
		newGame();
		Play.touch(30, 30); // the pause button
		String screen = Play.show();
		// The first line of show() names the state and the open menu.
		assertTrue(screen, screen.startsWith("state PauseState, menu PauseMenu"));
		// show() prints a hotspots line only when there are hotspots, so its absence means none
		// are active while paused.
		assertFalse(screen, screen.contains("hotspots"));
		Play.assertShows("wsHealthAmount TextView \"10 / 10\"", "wsCashAmount TextView \"$20\"", "wsReloadAmount TextView \"100%\"",
				"wsPrimaryTitle ImageView ws_pistoltitle", "wsPrimaryLine1 TextView \"Ammo: 6 / 18\"",
				"wsSecondaryTitle ImageView ws_grenadefragtitle", "wsSecondaryLine1 TextView \"Ammo: 3\"",
				"0: ws_pistol ws_pistoltitle \"Dmg: 50    Crit: 25%\" \"Clip: 6\"", "1: pausemenu_locked ws_rifletitle \"$200\"",
				"13: pausemenu_locked ws_miniguntitle \"$10,000\"", "0: ws_grenadefrag ws_grenadefragtitle",
				"6: pausemenu_locked ws_dynamitetitle \"$5,000\"");

		// After 10 s paused, resuming and waiting 3.5 s still finds no wave and no enemies, which
		// holds only if paused time is not counted toward the 5 s delay.
		Play.step(10000); // paused: the 5 s to the first wave do not run
		Play.key("BACK");
		Play.step(3500);
		Play.assertShows("state PlayState", "waves finished 0", "enemies 0");

		// The MENU key opens the same pause menu as the on-screen button.
		Play.key("MENU");
		assertTrue(Play.show().startsWith("state PauseState, menu PauseMenu"));
	}

	@Test
	public void anOwnedWeaponOrGrenadeTappedIsWhatFiresAndThrowsAfterResuming() throws Exception {
		continueLatest("Bob_3-2.sav", AUTOSAVE);
		// The save's curweapon=1 and curgrenade=1 are what is equipped on loading, with the
		// rifle's 10 / 40 and the incendiary's 2.
		Play.assertShows("weapon 1 clip 10 ammo 40 grenade 1 x2");
		Play.key("MENU");
		Play.item("weaponSelectionListPrimary", 0, false);
		Play.item("weaponSelectionListSecondary", 0, false);
		// Damage 125 is the new game's pistol damage of 50 plus the save's weapondamageup of 75.
		Play.assertShows("wsPrimaryTitle ImageView ws_pistoltitle", "wsPrimaryLine2 TextView \"Damage: 125\"",
				"wsSecondaryTitle ImageView ws_grenadefragtitle", "wsSecondaryLine1 TextView \"Ammo: 3\"");
		Play.key("BACK");

		// One shot takes the pistol's clip from 6 to 5, checked below.
		Play.pointer("down", 600, 240, 0); // fire away from the player
		Play.step(300);
		Play.pointer("up", 600, 240, 0);
		// Starting the press on the player and lifting elsewhere throws one frag, taking it from 3
		// to 2.
		Play.pointer("down", 75, 240, 0); // the player: throw to where the finger is lifted
		Play.pointer("up", 400, 300, 0);
		Play.step(2000);
		Play.assertShows("weapon 0 clip 5 ammo 18 grenade 0 x2");
	}

	@Test
	public void buyingAWeaponOrGrenadeSpendsTheCashUnlessInAWaveOrShort() throws Exception {
		// Cash starts at 2000 so that the later chainsaw purchase cannot be afforded.
		continueLatest("Bob_3-2.sav", AUTOSAVE.replace("<cash>5000", "<cash>2000"));
		Play.key("MENU");
		Play.item("weaponSelectionListPrimary", 2, false); // shotgun, $200
		Play.assertShows("dialog: \"Are you sure you want to unlock this weapon?\" [POSITIVE Yes] [NEGATIVE No]");
		Play.dialog("POSITIVE");
		Play.item("weaponSelectionListSecondary", 3, false); // contact grenade, $1,500
		Play.assertShows("dialog: \"Are you sure you want to unlock this grenade?\"");
		Play.dialog("NEGATIVE");
		// Only the shotgun was paid for: 2000 - 200 = 1800, and the declined grenade stays locked.
		Play.assertShows("wsCashAmount TextView \"$1,800\"", "3: pausemenu_locked ws_grenadecontacttitle \"$1,500\"");
		Play.item("weaponSelectionListSecondary", 3, false);
		Play.dialog("POSITIVE");
		// 1800 - 1500 = 300, and each newly bought item becomes the equipped one.
		Play.assertShows("wsCashAmount TextView \"$300\"", "2: ws_shotgun ws_shotguntitle", "3: ws_grenadecontact ws_grenadecontacttitle",
				"wsPrimaryTitle ImageView ws_shotguntitle", "wsPrimaryLine1 TextView \"Ammo: 2 / 6\"",
				"wsSecondaryTitle ImageView ws_grenadecontacttitle", "wsSecondaryLine1 TextView \"Ammo: 3\"");

		Play.item("weaponSelectionListPrimary", 4, false); // chainsaw, $400
		Play.assertShows("dialog: \"You don't have enough cash!\" [NEUTRAL OK]");
		Play.dialog("NEUTRAL");
		Play.key("BACK");
		// The 1000 ms in continueLatest plus these 6000 ms pass the 5 s delay, so a wave is
		// running when the menu opens.
		Play.step(6000); // the next wave is on
		Play.key("MENU");
		Play.item("weaponSelectionListPrimary", 3, false); // dual pistols, $300
		// During a wave the purchase is refused before any cash check: the item stays locked and
		// cash stays $300.
		Play.assertShows("dialog: \"Unable to purchase items during a wave!\" [NEUTRAL OK]", "3: pausemenu_locked ws_dualpistolstitle",
				"wsCashAmount TextView \"$300\"");
	}

	@Test
	public void eachUpgradeRowRaisesItsStatForItsCostAndTheCostDoubles() throws Exception {
		continueLatest("Bob_3-2.sav", AUTOSAVE);
		Play.key("MENU");
		Play.item("weaponSelectionListPrimary", 0, false);
		Play.click("wsPrimaryBkg");
		Play.assertShows("0: ws_ammotitle \"+12 - $5\"", "1: ws_cliptitle \"+2 - $10\"", "2: ws_damagetitle \"Upgrade Limit Reached\"",
				"3: ws_criticaltitle \"+10 - $15\"", "4: ws_canceltitle \"Back To Selection\"");
		Play.item("weaponUpgradeList", 0, false);
		Play.item("weaponUpgradeList", 1, false);
		Play.item("weaponUpgradeList", 2, false); // at its limit: nothing happens
		Play.item("weaponUpgradeList", 3, false);
		// Ammo 18 + 12 = 30; cost 5 + 10 + 15 = 30, so 5000 - 30 = 4970, and the damage row at its
		// limit charged nothing; clip cost 10 → 20 and critical 15 → 30.
		Play.assertShows("wsPrimaryLine1 TextView \"Ammo: 6 / 30\"", "wsCashAmount TextView \"$4,970\"", "1: ws_cliptitle \"+2 - $20\"",
				"3: ws_criticaltitle \"+10 - $30\"");
		Play.item("weaponUpgradeList", 4, false);
		// Clip 6 + 2 = 8 and critical 25 + 10 = 35 appear once the back row returns to the
		// selection list.
		Play.assertShows("0: ws_pistol ws_pistoltitle \"Dmg: 125    Crit: 35%\" \"Clip: 8\"");

		// The secondary row opens the upgrades of the equipped grenade, the incendiary from
		// curgrenade=1.
		Play.click("wsSecondaryBkg"); // incendiary
		Play.assertShows("0: ws_grenadestitle \"+1 - $20\"", "1: ws_damagetitle \"+50 - $40\"", "2: ws_firedamagetitle \"+10 / sec - $40\"",
				"3: ws_radiustitle \"+10 - $40\"");
		Play.item("weaponUpgradeList", 0, false);
		Play.item("weaponUpgradeList", 1, false);
		Play.item("weaponUpgradeList", 2, false);
		Play.item("weaponUpgradeList", 3, false);
		// Ammo 2 + 1 = 3; cost 20 + 40 + 40 + 40 = 140, so 4970 - 140 = 4830.
		Play.assertShows("wsSecondaryLine1 TextView \"Ammo: 3\"", "wsSecondaryLine2 TextView \"Damage: 350 + 110 / sec\"",
				"wsCashAmount TextView \"$4,830\"", "1: ws_damagetitle \"+50 - $80\"", "3: ws_radiustitle \"+10 - $80\"");
		Play.item("weaponUpgradeList", 4, false);
		Play.assertShows("1: ws_grenadeincendiary ws_grenadeincendiarytitle \"Damage: 350 + 110 / sec\" \"Radius: 85\"");
	}

	@Test
	public void playerUpgradesRefillRaiseMaxHealthAndSpeedUpReloading() throws Exception {
		continueLatest("Bob_3-2.sav", AUTOSAVE);
		Play.key("MENU");
		Play.click("wsPlayerUpgradeBkg");
		// Starting from health 8 / 12, maxhealth 12 and reload 90.
		Play.assertShows("0: ws_healthtitle \"+4 - $4\"", "1: ws_maxhealthtitle \"+2 - $50\"", "2: ws_reloadtitle \"-10% - $50\"");
		Play.item("weaponUpgradeList", 0, false);
		// The refill raises health from 8 to the maximum of 12 for $4, leaving 4996, and the row
		// then shows Health Full.
		Play.assertShows("wsHealthAmount TextView \"12 / 12\"", "0: ws_healthtitle \"Health Full\"", "wsCashAmount TextView \"$4,996\"");
		Play.item("weaponUpgradeList", 1, false);
		Play.item("weaponUpgradeList", 2, false);
		// Max health +2 raises both values to 14, reload 90 - 10 = 80, cost 50 + 50 = 100 leaves
		// 4896, and both costs double.
		Play.assertShows("wsHealthAmount TextView \"14 / 14\"", "wsReloadAmount TextView \"80%\"", "wsCashAmount TextView \"$4,896\"",
				"1: ws_maxhealthtitle \"+2 - $100\"", "2: ws_reloadtitle \"-10% - $100\"");
		Play.key("BACK");
		// The game's player object carries the same health and cash after resuming.
		Play.assertShows("player health 14/14 cash 4896");
	}

	@Test
	public void resumeOrBackReturnsWithTheChosenEquipmentAndTheWaveTimerGoesOn() throws Exception {
		continueLatest("Bob_3-2.sav", AUTOSAVE);
		Play.key("MENU");
		Play.item("weaponSelectionListPrimary", 0, false);
		// Ten seconds paused again, to show that they do not count toward the wave.
		Play.step(10000);
		Play.click("wsResumeGame");
		Play.assertShows("state PlayState", "hotspots 1@27,192,96x96 2@0,0,100x100", "hudAmmoText TextView \"6 - 18\"",
				"weapon 0 clip 6 ammo 18 grenade 1 x2");
		Play.key("MENU");
		Play.item("weaponSelectionListSecondary", 0, false);
		Play.key("BACK");
		// 1000 ms in continueLatest plus 2500 ms make 3.5 s of play, still short of the 5 s delay.
		Play.step(2500);
		Play.assertShows("state PlayState", "hudGrenadeAmmoText TextView \"3\"", "weapon 0 clip 6 ammo 18 grenade 0 x3", "enemies 0");
		// 3.5 s + 2 s = 5.5 s, past the 5 s delay.
		Play.step(2000); // 5 s of play since the level was loaded: the next wave starts
		Play.assertShows("waves finished 1", "enemies 1");
	}

	@Test
	public void pricesAndUpgradeCostsTakeTheAchievementDiscounts() throws Exception {
		continueLatest("Bob_3-2.sav", AUTOSAVE);
		AchievementManager achievements = AchievementManager.getInstance();
		// Achievement counts tried in rising order; the parts expected at each count are in the
		// matching row of shown.
		int[] counts = { 60, 70, 85 };
		String[][] shown = {
				{ "2: pausemenu_locked ws_shotguntitle \"$190\"", "13: pausemenu_locked ws_miniguntitle \"$9,500\"",
						"6: pausemenu_locked ws_dynamitetitle \"$4,750\"", "0: ws_ammotitle \"+12 - $4\"", "3: ws_criticaltitle \"+10 - $14\"",
						"0: ws_healthtitle \"+4 - $4\"", "1: ws_maxhealthtitle \"+2 - $47\"" },
				{ "13: pausemenu_locked ws_miniguntitle \"$9,500\"", "0: ws_ammotitle \"+12 - $3\"", "3: ws_criticaltitle \"+10 - $14\"" },
				{ "13: pausemenu_locked ws_miniguntitle \"$9,000\"", "6: pausemenu_locked ws_dynamitetitle \"$4,500\"",
						"0: ws_ammotitle \"+12 - $3\"", "3: ws_criticaltitle \"+10 - $13\"", "0: ws_healthtitle \"+4 - $4\"",
						"1: ws_maxhealthtitle \"+2 - $45\"", "2: ws_reloadtitle \"-10% - $45\"" } };
		for (int c = 0; c < counts.length; c++) {
			// Starts at the current count, so each pass marks only the achievements between the
			// previous count and the next.
			for (int id = achievements.getCompleted(); id < counts[c]; id++) // the player's earned achievements
				achievements.setAchievementReceived(id, false);
			assertEquals(counts[c], achievements.getCompleted());
			Play.key("MENU");
			// The pause menu, the pistol's upgrades and the player upgrades are joined into one
			// text, since row labels such as "0:" recur in each list; every expected part is
			// searched in the whole.
			StringBuilder screens = new StringBuilder(Play.show());
			Play.item("weaponSelectionListPrimary", 0, false);
			Play.click("wsPrimaryBkg");
			screens.append(Play.show());
			Play.click("wsPlayerUpgradeBkg");
			screens.append(Play.show());
			for (String part : shown[c])
				assertTrue(counts[c] + ": " + part, screens.toString().contains(part));
			// Resumes, so the next pass reopens the pause menu with the new count.
			Play.key("BACK");
		}
		Play.key("MENU");
		// At 85 achievements the shotgun costs 180, so 5000 - 180 = 4820.
		Play.item("weaponSelectionListPrimary", 2, false); // the discounted price is what is charged
		Play.dialog("POSITIVE");
		Play.assertShows("wsCashAmount TextView \"$4,820\"");
	}

	@Test
	public void upgradesStopAtTheirLimitsAndAreRefusedWithoutCashOrInAWave() throws Exception {
		// Same limits and items as the level 16 test, but on level 3.
		continueLatest("Bob_3-2.sav", save("level=3 difficulty=3 " + LIMITS, LIMIT_ITEMS));
		Play.key("MENU");
		Play.click("wsPrimaryBkg");
		// Rows at their limit do nothing, so the $12 is untouched.
		Play.item("weaponUpgradeList", 2, false);
		Play.item("weaponUpgradeList", 3, false);
		Play.assertShows("2: ws_damagetitle \"Upgrade Limit Reached\"", "3: ws_criticaltitle \"Upgrade Limit Reached\"",
				"wsCashAmount TextView \"$12\"");
		Play.click("wsPlayerUpgradeBkg");
		Play.item("weaponUpgradeList", 1, false);
		Play.item("weaponUpgradeList", 2, false);
		Play.assertShows("0: ws_healthtitle \"Health Full\"", "1: ws_maxhealthtitle \"Upgrade Limit Reached\"",
				"2: ws_reloadtitle \"Upgrade Limit Reached\"", "wsHealthAmount TextView \"30 / 30\"", "wsReloadAmount TextView \"20%\"");
		Play.click("wsSecondaryBkg");
		// The radius upgrade at $25 costs more than the $12 held, so it is refused with the cash
		// dialog.
		Play.item("weaponUpgradeList", 2, false);
		Play.assertShows("1: ws_damagetitle \"Upgrade Limit Reached\"", "2: ws_radiustitle \"+10 - $25\"",
				"dialog: \"You don't have enough cash!\"", "wsCashAmount TextView \"$12\"");
		Play.dialog("NEUTRAL");
		Play.key("BACK");
		// Passes the 5 s delay so a wave is running.
		Play.step(6000);
		Play.key("MENU");
		Play.click("wsPrimaryBkg");
		// $5 is affordable, but the wave refusal comes first and ammo stays 18.
		Play.item("weaponUpgradeList", 0, false); // ammo, $5
		Play.assertShows("dialog: \"Unable to purchase items during a wave!\"", "wsPrimaryLine1 TextView \"Ammo: 6 / 18\"");
		Play.dialog("NEUTRAL");
		Play.item("weaponUpgradeList", 4, false); // the back row still works
		Play.assertShows("weaponSelectionListPrimary ListView");
	}

	@Test
	public void onEndlessPastLevel15TheLimitsGrowExceptReloadAndCritical() throws Exception {
		// Same limits as the level 3 test; here damage and max health can still be raised, while
		// critical and reload stay at their limits.
		continueLatest("Bob_16-2.sav", save("level=16 difficulty=6 " + LIMITS, LIMIT_ITEMS));
		Play.key("MENU");
		Play.click("wsPrimaryBkg");
		Play.assertShows("2: ws_damagetitle \"+25 - $80\"", "3: ws_criticaltitle \"Upgrade Limit Reached\"");
		Play.click("wsPlayerUpgradeBkg");
		Play.assertShows("1: ws_maxhealthtitle \"+2 - $25,600\"", "2: ws_reloadtitle \"Upgrade Limit Reached\"");
		Play.click("wsSecondaryBkg");
		Play.assertShows("1: ws_damagetitle \"+50 - $800\"");
	}
}
