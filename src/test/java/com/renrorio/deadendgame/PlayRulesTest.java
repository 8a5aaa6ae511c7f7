package com.renrorio.deadendgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renrorio.deadendgame.compsys.CompHealth;
import com.renrorio.deadendgame.compsys.CompParticle;
import com.renrorio.deadendgame.compsys.CompSprite;
import com.renrorio.deadendgame.compsys.CompStats;
import com.renrorio.deadendgame.compsys.CompWeapon;
import com.renrorio.deadendgame.compsys.GameObject;
import com.renrorio.deadendgame.compsys.GameObjectTemplateMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules play rests on, each run in a level as PlayState and LevelManager join them. */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {

	/** An object of that template standing still with its centre at x,y (enemies face down). */
	static GameObject place(int template, String id, float x, float y) {
		GameObject o = GameObjectTemplateMgr.getInstance().createObject(template, id);
		CompSprite sprite = (CompSprite) o.getComponent(8);
		sprite.setCenterPos(x, y);
		sprite.setRotate(180);
		sprite.setSpeed(0);
		sprite.setZ(4);
		GameManager.getInstance().addGameObject(o, 2);
		return o;
	}

	static int hp(GameObject o) {
		return ((CompHealth) o.getComponent(5)).getHitPoints();
	}

	static int armour(GameObject o) {
		return ((CompStats) o.getComponent(10)).getHeadArmor();
	}

	@Test
	public void bulletDamageHeadshotsAndArmour() {
		PlayLevelTest.newGame(120);
		Play.click("levelFrame");
		GameManager game = GameManager.getInstance();
		StatManager stats = StatManager.getInstance();
		GameObject hardHat = place(GameConstants.ID_ENEMY_HARDHAT, "enemyHardHat", 425, 200);

		// No critical: the pistol bullet takes its 50 off the body
		game.mWeapons[0].mCritical = 0;
		PlayLevelTest.fire(427, 100, 100);
		Play.step(600);
		assertEquals(450, hp(hardHat));
		assertEquals(1, armour(hardHat));
		assertEquals(0, stats.mLevelShotsHead);

		// Always critical: the head hit first costs the helmet, then takes every point left
		game.mWeapons[0].mCritical = 100;
		PlayLevelTest.fire(427, 100, 100);
		Play.step(600);
		assertEquals(450, hp(hardHat));
		assertEquals(0, armour(hardHat));
		assertEquals(0, stats.mLevelShotsHead);
		PlayLevelTest.fire(427, 100, 100);
		Play.step(600);
		assertEquals(0, hp(hardHat));
		assertEquals(1, stats.mLevelShotsHead);
		assertEquals(3, stats.mLevelShotsHit);
		assertEquals(3, stats.mLevelShotsFired);

		// A tombstone in the line takes the bullet: the enemy behind it is not hurt
		Play.step(1500);
		game.mWeapons[0].mCritical = 0;
		GameObject slow = place(GameConstants.ID_ENEMY_SLOW, "enemy", 425, 150);
		place(GameConstants.ID_TOMBSTONE_3, "objectTombstone3", 425, 250);
		PlayLevelTest.fire(427, 100, 100);
		Play.step(600);
		assertEquals(100, hp(slow));

		// The rocket launcher's rocket goes off on the first enemy in its way
		GameObject fat = place(GameConstants.ID_ENEMY_FAT, "enemyFat", 600, 200);
		((CompStats) game.mPlayerObj.getComponent(10)).addWeapon(12, 4);
		((CompWeapon) game.mPlayerObj.getComponent(9)).setWeapon(12);
		PlayLevelTest.fire(600, 200, 1500); // once 2 s have passed since the last shot
		Play.step(300);
		assertTrue(hp(fat) < 200);
		assertEquals(100, hp(slow));

		// The dual pistols' two shots that step past 5,000 fired still count it (Medium and up)
		LevelManager.getInstance().setDifficulty(3);
		stats.mTotalShotsFired = 4999;
		((CompStats) game.mPlayerObj.getComponent(10)).addWeapon(3, 12);
		((CompWeapon) game.mPlayerObj.getComponent(9)).setWeapon(3);
		Play.step(2000);
		PlayLevelTest.fire(200, 200, 100);
		assertEquals(5001, stats.mTotalShotsFired);
		assertTrue(AchievementManager.getInstance().getAchievement(56).getAchievementReceived());
	}

	@Test
	public void cashRewardsMultipliersAndKillAchievements() {
		PlayLevelTest.newGame(120);
		LevelManager level = LevelManager.getInstance();
		StatManager stats = StatManager.getInstance();
		CompStats player = (CompStats) GameManager.getInstance().mPlayerObj.getComponent(10);
		// { difficulty, level, enemy, cash paid }: 3 for a slow zombie and 5 for a fast one, half
		// as much again (rounded up) on Hard and above, more past level 10, and 150% more past 16
		int[][] kills = { { 2, 1, GameConstants.ID_ENEMY_SLOW, 3 }, { 3, 1, GameConstants.ID_ENEMY_FAST, 5 },
				{ 4, 1, GameConstants.ID_ENEMY_SLOW, 5 }, { 5, 1, GameConstants.ID_ENEMY_FAST, 8 },
				{ 2, 12, GameConstants.ID_ENEMY_FAST, 7 }, { 2, 17, GameConstants.ID_ENEMY_SLOW, 7 },
				{ 6, 17, GameConstants.ID_ENEMY_SLOW, 13 }, { 6, 11, GameConstants.ID_ENEMY_FAST, 10 } };
		for (int[] kill : kills) {
			level.setDifficulty(kill[0]);
			level.setLevel(kill[1]);
			int cash = player.getCash();
			level.enemyKilled(GameObjectTemplateMgr.getInstance().createObject(kill[2], "enemy"));
			assertEquals(cash + kill[3], player.getCash());
		}

		// Kill totals: 1,000, 10,000 and 100,000 each grant their own achievement (Medium and up)
		AchievementManager achievements = AchievementManager.getInstance();
		level.setDifficulty(3);
		for (int total : new int[] { 999, 9999, 99999 }) {
			stats.mTotalEnemiesKilled = total;
			level.enemyKilled(GameObjectTemplateMgr.getInstance().createObject(GameConstants.ID_ENEMY_SLOW, "enemy"));
			assertEquals(total == 999, achievements.getAchievement(49).getAchievementReceived() && !achievements.getAchievement(50).getAchievementReceived());
			assertEquals(total == 99999, achievements.getAchievement(51).getAchievementReceived());
		}
		// A hit that steps past 1,000 health lost still counts it, and each weapon and enemy kind
		// counts on its own while another rests at its threshold
		stats.mTotalHealthLost = 997;
		((CompHealth) GameManager.getInstance().mPlayerObj.getComponent(5)).decreaseHitPoints(6, -1);
		assertTrue(achievements.getAchievement(52).getAchievementReceived());
		stats.mTotalEnemiesKilledShotgun = 1000;
		stats.mTotalEnemiesKilledChainsaw = 999;
		stats.mTotalEnemiesKilledFast = 1000;
		stats.mTotalEnemiesKilledFat = 999;
		GameObject fat = GameObjectTemplateMgr.getInstance().createObject(GameConstants.ID_ENEMY_FAT, "enemyFat");
		((CompHealth) fat.getComponent(5)).decreaseHitPoints(1000, 4); // by the chainsaw
		assertTrue(achievements.getAchievement(61).getAchievementReceived());
		assertTrue(achievements.getAchievement(71).getAchievementReceived());
		// Completed achievements add 1 at 50 and 2 at 85
		level.setLevel(1);
		for (int done : new int[] { 50, 85 }) {
			for (int id = 0; achievements.getCompleted() < done; id++)
				achievements.setAchievementReceived(id, false);
			int cash = player.getCash();
			level.enemyKilled(GameObjectTemplateMgr.getInstance().createObject(GameConstants.ID_ENEMY_SLOW, "enemy"));
			assertEquals(cash + 3 + (done == 50 ? 1 : 2), player.getCash());
		}
	}

	@Test
	public void explosionFalloffFireAndGrenadeKinds() {
		PlayLevelTest.newGame(120); // the briefing stays up: the level's own waves don't start
		GameManager game = GameManager.getInstance();
		// A small explosion does 30 a frame at its centre, falling off to nothing at its 75 radius
		GameObject[] at = { place(GameConstants.ID_ENEMY_FAT2, "enemyFat2", 427, 150),
				place(GameConstants.ID_ENEMY_FAT2, "enemyFat2", 472, 150),
				place(GameConstants.ID_ENEMY_FAT2, "enemyFat2", 427, 224),
				place(GameConstants.ID_ENEMY_FAT2, "enemyFat2", 427, 70) };
		GameObject blast = GameObjectTemplateMgr.getInstance().createObject(GameConstants.ID_EXPLOSION_SMALL, "explosionSmall");
		CompParticle particles = (CompParticle) blast.getComponent(7);
		particles.setPos(422, 145, 432, 155);
		particles.start();
		game.addGameObject(blast, 2);
		Play.step(100);
		particles.setFinished(true);
		int frame = 750 - hp(at[2]); // distance 74: ceil(30 * 1 / 75) = 1 a frame
		assertTrue(frame > 0);
		assertEquals(30 * frame, 750 - hp(at[0]));
		assertEquals(12 * frame, 750 - hp(at[1])); // distance 45: ceil(30 * 30 / 75)
		assertEquals(750, hp(at[3])); // distance 80

		// An incendiary goes off on its timer, 2 to 2.5 s, and sets what it hurts on fire for 2 s;
		// a firefighter takes neither the blast nor the fire
		GameObject swat = place(GameConstants.ID_ENEMY_SWAT, "enemySwat", 150, 150);
		GameObject fireFighter = place(GameConstants.ID_ENEMY_FIREFIGHTER, "enemyFireFighter", 220, 150);
		GameObject grenade = place(GameConstants.ID_GRENADE_INCENDIARY, "grenadeIncendiary", 215, 150);
		Play.step(1950);
		assertTrue(grenade.getActive());
		assertEquals(850, hp(swat));
		Play.step(700);
		assertFalse(grenade.getActive());
		assertNotNull(((CompSprite) swat.getComponent(8)).getAttachObject());
		assertNull(((CompSprite) fireFighter.getComponent(8)).getAttachObject());
		assertEquals(150, hp(fireFighter));
		int burnt = hp(swat);
		assertTrue(burnt < 850);
		Play.step(1000);
		assertTrue(hp(swat) < burnt); // still burning after the blast is gone

		// A cluster grenade goes off on the same timer and throws two frag grenades
		grenade = place(GameConstants.ID_GRENADE_CLUSTER, "grenadeCluster", 700, 300);
		Play.step(2600);
		assertFalse(grenade.getActive());
		int frags = 0;
		for (int i = 0; i < game.mNumGameObjects; i++)
			if (game.mGameObjects[i] != null && game.mGameObjects[i].getID().equals("grenadeFrag"))
				frags++;
		assertEquals(2, frags);

		// A proximity grenade that has landed waits for an enemy to come within 50
		GameObject prox = place(GameConstants.ID_GRENADE_PROXIMITY, "grenadeProx", 700, 100);
		Play.step(3000);
		assertTrue(prox.getActive());
		place(GameConstants.ID_ENEMY_SWAT, "enemySwat", 700, 140);
		Play.step(100);
		assertFalse(prox.getActive());
	}

	@Test
	public void waveSelectionAndEndOfLevel() {
		// Endless past level 20: wave 1 of the Endless set, then waves drawn from its pool, five in all
		PlayLevelTest.continueSave(21, 6, 0, 0);
		LevelManager level = LevelManager.getInstance();
		assertEquals(21, level.getLevel());
		for (int wave = 1; wave < 5; wave++) {
			level.waveFinished();
			assertTrue(level.getNextWave() >= 0 && level.getNextWave() < 3);
			assertFalse(level.isLevelFinished());
		}
		level.waveFinished();
		assertTrue(level.isLevelFinished());

		// Level 1 plays its numbered waves and ends after its two
		Play.key("BACK");
		Play.touch(300, 290);
		Play.touch(120, 250);
		Play.dialog("POSITIVE");
		Play.step(3000);
		Play.click("levelFrame");
		level.waveFinished();
		assertEquals(-1, level.getNextWave());
		assertFalse(level.isLevelFinished());
		level.waveFinished();
		assertTrue(level.isLevelFinished());
		assertTrue(Play.show().contains("files [Bob_2-1.sav, Bob_2.sav, Bob.pro]"));
		Play.step(900); // the end screen comes a second after the last wave
		assertTrue(GameManager.getInstance().getCurState() instanceof PlayState);
		Play.step(300);
		assertTrue(GameManager.getInstance().getCurState() instanceof EndLevelState);
	}
}
