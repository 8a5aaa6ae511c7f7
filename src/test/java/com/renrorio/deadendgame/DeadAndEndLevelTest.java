package com.renrorio.deadendgame;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrorio.deadendgame.compsys.CompStats;
import com.telrora.Rokon.Backgrounds.FixedBackground;
import com.telrora.Rokon.Rokon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The death screen and the end of a level or of the game, reached in play: one test a job of issue 6. */
@RunWith(RobolectricTestRunner.class)
public class DeadAndEndLevelTest {

	static boolean is(Class<?> state) {
		return state.isInstance(GameManager.getInstance().getCurState());
	}

	/** Stands still until the zombies have killed the player. */
	static void die() {
		for (int t = 0; t < 120000 && !is(DeadState.class); t += 250)
			Play.step(250);
		assertTrue(is(DeadState.class));
	}

	static String file(String name) throws Exception {
		return new String(Files.readAllBytes(Play.activity.getFileStreamPath(name).toPath()), UTF_8);
	}

	/** Continue on Bob's save for that level (PlayLevelTest.putSave), each edit's first half replaced by its second. */
	static void continueSave(int level, int difficulty, int weapon, String... edits) throws Exception {
		PlayLevelTest.newGame(-1);
		Play.key("BACK");
		PlayLevelTest.putSave(level, difficulty, weapon, 0);
		String save = file("Bob_" + level + ".sav");
		for (String edit : edits)
			save = save.replace(edit.split("=>")[0], edit.split("=>")[1]);
		Files.write(Play.activity.getFileStreamPath("Bob_" + level + ".sav").toPath(), save.getBytes(UTF_8));
		Play.touch(500, 280);
		Play.item("savedGameList", 0, false);
		Play.step(3000);
	}

	@Test
	public void deathScreenRestartsTheWaveOrTheLevelOrLeaves() {
		PlayLevelTest.newGame(120);
		Play.click("levelFrame");
		LevelManager level = LevelManager.getInstance();
		PlayLevelTest.killUntil(() -> level.getWavesFinished() == 1, 30000); // autosave Bob_1-2.sav
		die();
		Play.assertShows("state DeadState, menu DeadMenu\n  image 277,35 300x60 menu/deadtitle.png",
				"button 1 77,410 220x50 menu/deadrestartwave.png", "button 2 317,410 220x50 menu/deadrestartlevel.png",
				"button 3 557,410 220x50 menu/deadmainmenu.png", "files [Bob_1-2.sav, Bob.pro]");

		Play.touch(187, 435); // Restart Wave: wave 2, the death counted
		Play.step(3000);
		Play.assertShows("level 1 difficulty 2 waves finished 1\n");
		assertEquals(1, StatManager.getInstance().mLevelTimesDied);
		die();
		Play.touch(427, 435); // Restart Level: no save before level 1, so a fresh level 1
		Play.step(3000);
		Play.assertShows("level 1 difficulty 2 waves finished 0\nplayer health 10/10 cash 20 weapon 0 clip 6 ammo 18", "files [Bob.pro]");
		assertEquals(0, StatManager.getInstance().mLevelTimesDied);
		Play.click("levelFrame");
		die();
		Play.touch(667, 435); // Main Menu
		assertTrue(Play.show().startsWith("state MenuState, menu MainMenu"));

		Play.touch(300, 290);
		Play.touch(120, 250);
		Play.step(3000);
		Play.click("levelFrame");
		die();
		Play.key("BACK");
		assertTrue(Play.show().startsWith("state MenuState, menu MainMenu"));
	}

	@Test
	public void levelCompleteShowsItsStatsAndGoesOnWithWhatThePlayerHas() throws Exception {
		// Every weapon, health 100, $5,000 and a damage upgrade on the shotgun in hand
		continueSave(1, 2, 1, "id=\"1\" ammoclip=\"10\" ammototal=\"400\" ammoclipup=\"0\" weapondamageup=\"0\"=>"
				+ "id=\"1\" ammoclip=\"10\" ammototal=\"400\" ammoclipup=\"0\" weapondamageup=\"10\"");
		Play.click("levelFrame");
		PlayLevelTest.killUntil(() -> is(EndLevelState.class), 90000);
		StatManager stats = StatManager.getInstance();
		Play.assertShows("state EndLevelState, menu EndLevelMenu\n  image 277,35 300x60 menu/endleveltitle.png",
				"button 1 452,410 220x50 menu/endnextlevel.png", "button 2 182,410 220x50 menu/deadmainmenu.png",
				"endLevelNo TextView \"Level 1\"", "shotsHitText TextView \"" + stats.mLevelShotsHit + "\"",
				"shotsHeadText TextView \"" + stats.mLevelShotsHead + "\"", "timesHealedText TextView \"0\"",
				"enemiesKilledText TextView \"6\"", "timesDiedText TextView \"0\"", "cashWonText TextView \"$18\"");
		assertTrue(stats.mLevelShotsHit >= 6);

		Play.touch(562, 435); // Next Level
		Play.step(3000);
		Play.assertShows("level 2 difficulty 2 waves finished 0\nplayer health ", "/100 cash 5018 weapon 1");
		assertTrue(file("Bob_2.sav").contains("<health>" + PlayLevelTest.health() + "</health>"));
		CompStats player = PlayLevelTest.stats();
		assertTrue(player.hasWeapon(13));
		assertEquals(10, player.getWeaponDamageUpgrade(1));
		Play.step(6000);
		assertTrue(LevelManager.getInstance().isInWave()); // its first wave has begun
		assertFalse(PlayLevelTest.enemies().isEmpty());

		PlayLevelTest.killUntil(() -> is(EndLevelState.class), 90000);
		Play.assertShows("endLevelNo TextView \"Level 2\"", "enemiesKilledText TextView \"8\"", "cashWonText TextView \"$24\"");
		Play.touch(292, 435); // Main Menu
		assertTrue(Play.show().startsWith("state MenuState, menu MainMenu"));
		Play.touch(500, 280); // Continue
		Play.assertShows("0: \"Autosave - Level 3 - Wave 1\"", "1: \"Level 3\"");
		Play.item("savedGameList", 0, false);
		Play.step(3000);
		Play.assertShows("level 3 difficulty 2 waves finished 0\nplayer health ", "/100 cash 5042 weapon 1");
	}

	@Test
	public void finishingLevelTwentyEndsTheGameAndKeepsItsAchievements() throws Exception {
		// The last wave, with the flamethrower, 3,000 rounds for it and health upgraded to 5,000
		continueSave(20, 2, 10, "<wavesfinished>0=><wavesfinished>5", "<health>100</health><maxhealth>100<=><health>5000</health><maxhealth>5000<",
				"id=\"10\" ammoclip=\"100\" ammototal=\"400\"=>id=\"10\" ammoclip=\"100\" ammototal=\"3000\"");
		Play.assertShows("level 20 difficulty 2 waves finished 5");
		PlayLevelTest.killUntil(() -> is(EndLevelState.class), 120000);
		Play.assertShows("state EndLevelState, menu EndGameMenu",
				"endGameText TextView \"" + Play.activity.getString(R.string.endGameInfo) + "\"");
		assertTrue(Rokon.getRokon().getMenu().getMenuObjects().isEmpty()); // no next level
		assertEquals("backgrounds/endgame.jpg", ((FixedBackground) Rokon.getRokon().getMenu().getBackground()).getTexture()._assetPath);
		assertTrue(file("Bob.pro").contains("<achievementid>24</achievementid>")); // Beat the game on Easy
		Play.click("endGameFrame");
		assertTrue(Play.show().startsWith("state MenuState, menu MainMenu"));
	}

	@Test
	public void nothingOfAFinishedLevelGoesOn() throws Exception {
		// The frame that finds the player dead starts no music behind the death screen
		File music = new File(GameConstants.SDCARD_PATH, "RisingGame.mp3");
		music.getParentFile().mkdirs();
		music.createNewFile();
		try {
			PlayLevelTest.newGame(-1);
			Play.key("BACK");
			Play.touch(140, 420); // Options, sound, music on, OK, back
			Play.touch(427, 200);
			Play.touch(385, 120);
			Play.touch(320, 440);
			Play.key("BACK");
			Play.touch(300, 290);
			Play.touch(120, 250);
			Play.step(3000);
			Play.click("levelFrame");
			Play.assertShows("playing RisingGame.mp3");
			die();
			assertFalse(Play.show().contains("playing"));
		} finally {
			music.delete();
		}

		// Endless: level 21 picks its waves from a pool, but level 22 still opens with its wave 1
		Play.key("BACK");
		PlayLevelTest.putSave(21, 6, 13, 0);
		Play.touch(500, 280);
		Play.item("savedGameList", 0, false);
		Play.step(3000);
		for (int wave = 0; wave < 5; wave++) // its waves end as the game ends them
			LevelManager.getInstance().waveFinished();
		for (int t = 0; t < 30000 && !is(EndLevelState.class); t += 500)
			Play.step(500);
		assertTrue(file("Bob_22.sav").contains("<nextwave>-1</nextwave>"));
		assertTrue(file("Bob_22-1.sav").contains("<nextwave>-1</nextwave>"));
		Play.touch(562, 435);
		Play.step(3000);
		Play.assertShows("level 22 difficulty 6 waves finished 0");
		for (int t = 0; t < 10000 && PlayLevelTest.enemies().isEmpty(); t += 100)
			Play.step(100);
		assertEquals("enemyHardHat", PlayLevelTest.enemies().get(0).getID()); // wave 1 opens with a hard hat
	}
}
