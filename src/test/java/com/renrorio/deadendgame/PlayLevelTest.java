package com.renrorio.deadendgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.renrorio.deadendgame.compsys.CompHealth;
import com.renrorio.deadendgame.compsys.CompSprite;
import com.renrorio.deadendgame.compsys.CompStats;
import com.renrorio.deadendgame.compsys.GameObject;
import com.telrora.Rokon.Texture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Playing a level as a user does: one test a job of issue 5. */
@RunWith(RobolectricTestRunner.class)
public class PlayLevelTest {

	static final int[] CLIPS = { 6, 10, 2, 12, 100, 8, 25, 30, 30, 30, 100, 30, 1, 100 };

	/** A first start, a profile, and (x > 0) a new game from the difficulty button at x. */
	static void newGame(int x) {
		Play.start();
		Play.dialog("NEUTRAL");
		Play.touch(300, 290);
		Play.type("createProfile", "Bob");
		Play.click("btnCreateProfile");
		if (x > 0) {
			Play.touch(x, 250);
			Play.step(3000);
		}
	}

	/** A first start, a profile, and Continue on a save made for it by putSave. */
	static void continueSave(int level, int difficulty, int weapon, int grenade) {
		newGame(-1);
		Play.key("BACK");
		putSave(level, difficulty, weapon, grenade);
		Play.touch(500, 280);
		Play.item("savedGameList", 0, false);
		Play.step(3000);
	}

	/** Writes Bob's save for that level: every weapon and grenade owned, health 100, $5,000. */
	static void putSave(int level, int difficulty, int weapon, int grenade) {
		StringBuilder xml = new StringBuilder("<save><level>" + level + "</level><difficulty>" + difficulty
				+ "</difficulty><wavesfinished>0</wavesfinished><nextwave>-1</nextwave><health>100</health><maxhealth>100"
				+ "</maxhealth><reload>100</reload><cash>5000</cash><curweapon>" + weapon + "</curweapon><curgrenade>" + grenade
				+ "</curgrenade>");
		String up = "up=\"0\" weapondamageup=\"0\" weaponcriticalup=\"0\" weapondistanceup=\"0\" weaponfiredamageup=\"0\" "
				+ "weaponspreadup=\"0\" weaponradiusup=\"0\" ammocliptimes=\"0\" weapondamagetimes=\"0\" weaponcriticaltimes=\"0\" "
				+ "weapondistancetimes=\"0\" weaponfiredamagetimes=\"0\" weaponspreadtimes=\"0\" weaponradiustimes=\"0\"/>";
		for (int i = 0; i < 14; i++)
			xml.append("<weapon id=\"" + i + "\" ammoclip=\"" + CLIPS[i] + "\" ammototal=\"400\" ammoclip" + up);
		for (int i = 0; i < 7; i++)
			xml.append("<grenade id=\"" + i + "\" ammo=\"5\" grenadedamageup=\"0\" grenadecluserup=\"0\" grenadefiredamageup=\"0\" "
					+ "grenaderadiusup=\"0\" grenadedamagetimes=\"0\" grenadeclusertimes=\"0\" grenadefiredamagetimes=\"0\" grenaderadiustimes=\"0\"/>");
		try (java.io.OutputStream out = Play.activity.openFileOutput("Bob_" + level + ".sav", 0)) {
			out.write(xml.append("</save>").toString().getBytes("UTF-8"));
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** From the main menu: Options, Controls, the toggle at x (dual stick 400, tilt 580, touch 680), OK, back. */
	static void controls(int x) {
		Play.touch(140, 420);
		Play.touch(427, 270);
		Play.touch(x, 120);
		Play.touch(320, 430);
		Play.key("BACK");
	}

	/** Holds a finger on x,y for ms. */
	static void fire(int x, int y, long ms) {
		Play.pointer("down", x, y, 0);
		Play.step(ms);
		Play.pointer("up", x, y, 0);
	}

	static GameObject player() {
		return GameManager.getInstance().mPlayerObj;
	}

	static CompSprite sprite(GameObject o) {
		return (CompSprite) o.getComponent(8);
	}

	static CompStats stats() {
		return (CompStats) player().getComponent(10);
	}

	static int health() {
		return ((CompHealth) player().getComponent(5)).getHitPoints();
	}

	static String text(String id) {
		return ((TextView) Play.view(id)).getText().toString();
	}

	/** The enemies alive and not dying, those on screen first. */
	static List<GameObject> enemies() {
		List<GameObject> list = new ArrayList<GameObject>();
		GameManager game = GameManager.getInstance();
		for (int i = 0; i < game.mNumGameObjects; i++) {
			GameObject o = game.mGameObjects[i];
			if (o != null && o.getID().startsWith("enemy") && !((CompHealth) o.getComponent(5)).getDying())
				list.add(sprite(o).getCenterY() > 0 ? 0 : list.size(), o);
		}
		return list;
	}

	/** The point that far from the player towards the enemy (120 is outside the player's own hotspot). */
	static int[] towards(GameObject enemy, float by) {
		CompSprite p = sprite(player());
		float dx = sprite(enemy).getCenterX() - p.getCenterX(), dy = sprite(enemy).getCenterY() - p.getCenterY();
		float d = (float) Math.sqrt(dx * dx + dy * dy);
		return new int[] { Math.round(p.getCenterX() + dx / d * by), Math.round(p.getCenterY() + dy / d * by) };
	}

	/** How far the enemy is from the player, across plus down. */
	static float distance(GameObject enemy) {
		CompSprite p = sprite(player());
		return Math.abs(sprite(enemy).getCenterX() - p.getCenterX()) + Math.abs(sprite(enemy).getCenterY() - p.getCenterY());
	}

	/** Aims at and shoots the nearest enemy in sight until done or ms have passed. */
	static void killUntil(java.util.function.BooleanSupplier done, long ms) {
		for (long t = 0; t < ms && !done.getAsBoolean(); t += 550) {
			GameObject near = null;
			for (GameObject enemy : enemies())
				if (sprite(enemy).getCenterY() >= 0 && (near == null || distance(enemy) < distance(near)))
					near = enemy;
			if (near == null) {
				Play.step(550);
			} else {
				int[] at = towards(near, 120);
				fire(at[0], at[1], 550);
			}
		}
		assertTrue(done.getAsBoolean());
	}

	static GameObject object(String id) {
		GameManager game = GameManager.getInstance();
		for (int i = 0; i < game.mNumGameObjects; i++)
			if (game.mGameObjects[i] != null && game.mGameObjects[i].getID().equals(id))
				return game.mGameObjects[i];
		return null;
	}

	@Test
	public void newGameAtEachDifficulty() {
		newGame(120); // Easy, no saves yet
		String screen = Play.show();
		assertTrue(screen, screen.contains("level 1 difficulty 2 waves finished 0\nplayer health 10/10 cash 20 weapon 0 clip 6 ammo 18 grenade 0 x3 enemies 0"));
		assertTrue(screen, screen.contains("levelText TextView \"" + Play.activity.getString(R.string.levelInfo1)));
		assertEquals(250, sprite(object("objectTombstone3")).getCenterX(), 0);
		assertEquals(203, sprite(object("objectTombstone3")).getCenterY(), 0);
		assertEquals(621, sprite(object("objectTombstone4")).getCenterX(), 0);
		assertEquals(427, sprite(player()).getCenterX(), 0);
		assertEquals(405, sprite(player()).getCenterY(), 0);
		Play.click("levelFrame");
		assertFalse(Play.show().contains("levelFrame"));
		Play.step(4900);
		assertEquals(0, enemies().size());
		Play.step(300);
		assertEquals(1, enemies().size()); // on the spawn line above the screen
		assertTrue(sprite(enemies().get(0)).getCenterY() < 0);

		// { button x, difficulty, enemies in the first 6 s of wave 1, their health }
		for (int[] d : new int[][] { { 320, 3, 3, 125 }, { 520, 4, 5, 150 }, { 700, 5, 8, 200 } }) {
			Play.key("BACK");
			putSave(5, 2, 0, 0);
			Play.touch(300, 290);
			Play.touch(d[0], 250);
			assertTrue(Play.show().contains("dialog: \"Starting a new game will erase current progress."));
			Play.dialog("POSITIVE");
			Play.step(3000);
			screen = Play.show();
			assertTrue(screen, screen.contains("level 1 difficulty " + d[1] + " waves finished 0\nplayer health 10/10 cash 20 weapon 0 clip 6"));
			assertTrue(screen, screen.contains("files [Bob.pro]"));
			Play.click("levelFrame");
			Play.step(11300);
			assertEquals(d[2], enemies().size());
			for (GameObject enemy : enemies())
				assertEquals(d[3], ((CompHealth) enemy.getComponent(5)).getMaxHitPoints());
		}
	}

	@Test
	public void endlessFromLevelOneAndPastLevelTwenty() {
		newGame(-1);
		Play.touch(420, 330); // Endless
		Play.step(3000);
		String screen = Play.show();
		assertTrue(screen, screen.contains("level 1 difficulty 6 waves finished 0"));
		assertFalse(screen, screen.contains("levelFrame")); // no briefing in Endless
		Play.step(5200);
		assertEquals(150, ((CompHealth) enemies().get(0).getComponent(5)).getMaxHitPoints()); // half again

		// Level 21 is level 1's layout with the first Endless wave set
		Play.key("BACK");
		putSave(21, 6, 0, 0);
		Play.touch(500, 280);
		Play.item("savedGameList", 0, false);
		Play.step(3000);
		assertTrue(Play.show().contains("level 21 difficulty 6 waves finished 0"));
		assertEquals(405, sprite(player()).getCenterY(), 0);
		assertEquals(203, sprite(object("objectTombstone3")).getCenterY(), 0);
		while (enemies().isEmpty())
			Play.step(100);
		Play.step(2200);
		List<String> ids = new ArrayList<String>();
		for (GameObject enemy : enemies())
			ids.add(enemy.getID() + " " + ((CompHealth) enemy.getComponent(5)).getMaxHitPoints());
		java.util.Collections.sort(ids);
		assertEquals(Arrays.asList("enemyFast 1050", "enemyFast 1050", "enemyHardHat 5250", "enemyHardHat 5250"), ids);
	}

	/** Taps through the tutorial's steps, returning their titles. */
	static List<String> tutorialSteps() {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < 12 && GameManager.getInstance().getCurState() instanceof PlayState; i++) {
			titles.add(text("tutorialTitle"));
			Play.click("tutorialFrame");
		}
		return titles;
	}

	@Test
	public void howToPlayStepsForTheChosenControls() {
		Play.start();
		Play.dialog("NEUTRAL");
		controls(400); // dual stick
		Play.touch(300, 290);
		Play.type("createProfile", "Bob");
		Play.click("btnCreateProfile");
		Play.touch(420, 170); // How to Play
		Play.step(3000);
		assertTrue(Play.show().contains("level 0 difficulty 1 waves finished 0\nplayer health 10/10 cash 20 weapon 0 clip 6 ammo 994 grenade 0 x100"));
		assertEquals(Arrays.asList("Welcome", "Dual Sticks", "Aiming From The Side", "Aiming All Around", "Aiming Upwards",
				"Grenades", "Reload And Pause", "Tutorial Complete"), tutorialSteps());
		assertTrue(Play.show().startsWith("state MenuState, menu MainMenu"));
		assertTrue(AchievementManager.getInstance().getAchievement(0).getAchievementReceived());

		controls(680); // touch
		Play.touch(300, 290);
		Play.touch(420, 170);
		Play.step(3000);
		assertEquals(Arrays.asList("Welcome", "Touch Controls", "Aiming Upwards", "Grenades", "Reload And Pause",
				"Tutorial Complete"), tutorialSteps());
		assertTrue(Play.show().startsWith("state MenuState, menu MainMenu"));
	}

	@Test
	public void wavesSpawnWalkToThePlayerAndEnd() {
		newGame(120);
		Play.click("levelFrame");
		Play.step(5200);
		assertEquals(1, enemies().size());
		assertTrue(sprite(enemies().get(0)).getCenterY() < 0); // on the spawn line above the screen
		float x = sprite(enemies().get(0)).getCenterX();
		assertTrue(x >= 40 && x <= 814);
		for (int t = 0; t < 15000 && health() == 10; t += 250)
			Play.step(250);
		float near = 999; // it came to the player and hit him
		for (GameObject enemy : enemies())
			near = Math.min(near, distance(enemy));
		assertTrue(near < 60);
		Play.step(50);
		assertEquals(String.valueOf(health()), text("hudHealthAmt"));

		LevelManager level = LevelManager.getInstance();
		killUntil(() -> level.getWavesFinished() == 1, 20000);
		assertEquals("Wave 1 Finished", text("hudWaveFinished"));
		assertTrue(Play.show().contains("files [Bob_1-2.sav, Bob.pro]")); // the autosave for wave 2
		Play.step(6000); // the next wave comes 7 s after the last kill
		assertEquals(0, enemies().size());
		Play.step(1500);
		assertEquals(1, enemies().size());
	}

	static float aim() {
		return sprite(player()).getRotate();
	}

	static int clip() {
		return stats().getWeaponClipAmmo(0);
	}

	@Test
	public void aimAndFireInEachControlScheme() throws Exception {
		// Touch: the player turns to the finger and fires while it is held; a kill pays and counts
		newGame(120);
		Play.click("levelFrame");
		fire(527, 305, 100);
		assertEquals(45, aim(), 0.5);
		assertEquals(5, clip());
		assertEquals("5 - 18", text("hudAmmoText"));
		StatManager stats = StatManager.getInstance();
		killUntil(() -> stats.mLevelEnemiesKilled == 1, 15000);
		assertEquals(23, stats().getCash());
		assertTrue(stats.mLevelShotsHit >= 1);
		assertEquals(24 - clip() - stats().getWeaponTotalAmmo(0), stats.mLevelShotsFired);

		// Dual stick: the left stick aims, the right one fires, each finger on its own
		Play.key("BACK");
		controls(400);
		Play.touch(300, 290);
		Play.touch(120, 250);
		Play.step(3000);
		Play.click("levelFrame");
		assertTrue(Play.show().contains("hotspots 1@379,357,96x96 2@0,0,100x100 3@327,0,200x50 4@0,330,150x150 5@704,330,150x150"));
		java.lang.reflect.Field texture = CompSprite.class.getDeclaredField("mTexture");
		texture.setAccessible(true);
		GameManager game = GameManager.getInstance();
		assertEquals("sprites/lefttouch.png", ((Texture) texture.get(sprite(game.mUiObjects[game.mNumUiObjects - 2])))._assetPath);
		Play.pointer("down", 75, 405, 0);
		for (int i = 0; i < 16; i++) // the stick smooths the drag
			Play.pointer("move", 125, 405 - i % 2, 0);
		assertTrue(aim() > 80 && aim() <= 90);
		assertEquals(6, clip());
		Play.pointer("down", 779, 405, 1);
		Play.step(600);
		assertEquals(4, clip());
		Play.pointer("up", 125, 405, 0); // lifting the aiming thumb leaves the fire held
		Play.step(500);
		assertEquals(3, clip());
		Play.pointer("up", 779, 405, 1);
		Play.step(1000);
		assertEquals(3, clip());

		// Tilt: the readings aim, either touch pad fires
		Play.key("BACK");
		controls(580);
		Play.touch(300, 290);
		Play.touch(120, 250);
		Play.step(3000);
		Play.click("levelFrame");
		for (int i = 0; i < 3; i++)
			Play.tilt(0, 3, 9.3f);
		assertTrue(aim() > 10);
		for (int i = 0; i < 6; i++)
			Play.tilt(0, -3, 9.3f);
		assertTrue(aim() < -10);
		fire(779, 405, 100);
		fire(75, 405, 100);
		assertEquals(5, clip()); // the second within the pistol's half second
	}

	@Test
	public void reloadByTheStripTheSearchKeyAndAnEmptyClip() {
		newGame(120);
		Play.click("levelFrame");
		CompSprite bar = sprite(GameManager.getInstance().mReloadProgress);
		fire(427, 200, 100);
		Play.touch(427, 20); // the reload strip over the ammo counter
		Play.step(1000);
		assertTrue(bar.getSprite().isVisible());
		assertEquals(5, clip());
		Play.step(1100);
		assertFalse(bar.getSprite().isVisible());
		assertEquals("6 - 17", text("hudAmmoText"));
		fire(427, 200, 100);
		Play.key("SEARCH");
		Play.step(2100);
		assertEquals("6 - 16", text("hudAmmoText"));

		fire(427, 200, 2600); // six shots empty the clip, which reloads by itself over 2 s
		assertEquals("0 - 16", text("hudAmmoText"));
		Play.step(1000);
		assertTrue(bar.getSprite().isVisible());
		assertEquals(42, bar.getWidth(), 3);
		Play.step(1100);
		assertEquals("6 - 10", text("hudAmmoText"));
	}

	@Test
	public void throwAGrenade() {
		newGame(120);
		Play.click("levelFrame");
		Play.touch(427, 405); // a tap on the player throws nothing
		Play.step(1500);
		assertEquals(3, stats().getGrenadeAmmo(0));
		GameObject target = null;
		for (int t = 0; t < 15000 && target == null; t += 250) {
			Play.step(250);
			for (GameObject enemy : enemies())
				if (sprite(enemy).getSpeed() == 0)
					target = enemy;
		}
		int[] at = towards(target, 75); // just past the zombie at the player's side
		Play.pointer("down", 427, 405, 0);
		Play.pointer("move", at[0], at[1], 0);
		Play.pointer("up", at[0], at[1], 0);
		Play.step(1200); // the throw
		assertEquals(2, stats().getGrenadeAmmo(0));
		assertEquals("2", text("hudGrenadeAmmoText"));
		GameObject grenade = object("grenadeFrag");
		assertTrue(sprite(grenade).getSpeed() == 0 && grenade.getActive()); // landed
		Play.step(2600);
		assertFalse(grenade.getActive());
		assertTrue(((CompHealth) target.getComponent(5)).getHitPoints() < 100);
	}

	@Test
	public void hudFollowsEveryChangeAndAchievementsPopUpInTurn() {
		continueSave(1, 3, 11, 0); // Medium, with the HK416
		Play.click("levelFrame");
		assertEquals("100", text("hudHealthAmt"));
		assertEquals("$5,000", text("hudCashAmt"));
		assertEquals("30 - 400", text("hudAmmoText"));
		assertEquals("5", text("hudGrenadeAmmoText"));
		fire(427, 200, 50); // one shot: it fires every 75 ms
		Play.step(50);
		assertEquals("29 - 400", text("hudAmmoText"));

		LevelManager level = LevelManager.getInstance();
		killUntil(() -> level.getWavesFinished() == 1, 30000);
		Play.step(50);
		assertEquals("$5,009", text("hudCashAmt"));
		assertEquals(String.valueOf(health()), text("hudHealthAmt"));
		List<String> shown = new ArrayList<String>();
		killUntil(() -> {
			if (Play.show().contains("achievementCompText")) {
				String name = text("achievementCompText");
				if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(name))
					shown.add(name);
			}
			return !(GameManager.getInstance().getCurState() instanceof PlayState);
		}, 60000);
		// each in turn, then the end screen; a kill's "Pocket Change" may still be up at first
		int level1 = shown.indexOf("With Your Back Against The Wall");
		assertTrue(shown.toString(), level1 >= 0 && shown.indexOf("Survivor") > level1);
	}

	@Test
	public void backLeavesTheLevelForTheMainMenu() {
		newGame(120);
		Play.click("levelFrame");
		Play.step(5500);
		Play.key("BACK");
		String screen = Play.show();
		assertTrue(screen, screen.startsWith("state MenuState, menu MainMenu"));
		assertFalse(screen, screen.contains("hotspots") || screen.contains("hud"));
	}
}
