package com.renrorio.deadendgame;

import java.util.ArrayList;

/**
 * Holds the fixed list of achievements and a cached count of how many are received. An
 * achievement's id is also its index in the list, and lookups by id depend on that.
 */
public class AchievementManager {
	/**
	 * Created lazily on the first getInstance call. The constructor is public, so an instance
	 * built with new is separate from this one and has its own flags and count.
	 */
	private static AchievementManager mInstance = null;

	/**
	 * The capacity of 90 matches ids 0 to 89, so the list never grows while init fills it. Raise
	 * it if achievements are added.
	 */
	private ArrayList<Achievement> mAchievements = new ArrayList<Achievement>(90);
	/**
	 * Cached count of received achievements. init sets it to zero, setAchievementReceived adds one
	 * only on a false-to-true change, and calcCompleted recounts it from the flags.
	 */
	private int mCompleted;

	public AchievementManager() {
		init();
	}
	
	/**
	 * Not synchronized, so the instance is only guaranteed to be created once when every first
	 * call comes from a single thread.
	 */
	public static AchievementManager getInstance() {
		if(mInstance == null) {
			mInstance = new AchievementManager();
		}
		return mInstance;
	}

	/*
	 * Initialize arraylist of achievements
	 */
	public void init() {
		// Clearing first makes each add below land at its own index. On a list that still held the
		// old entries, add(0, ...) would insert at the front and shift the rest, so ids would no
		// longer match positions. Calling init again also resets every achievement to not
		// received.
		mAchievements.clear();
		// Kept in step with the cleared list, since every entry below starts as not received.
		mCompleted = 0;
		//{AchievementID, Name, Description, Received}
		Achievement achievement = new Achievement();
		// Each id must equal the index passed to add in the same block. add(index, ...) appends
		// only when index equals the current size. A gap throws IndexOutOfBoundsException, and a
		// repeated index inserts and shifts later entries. New achievements go at the end with the
		// next id, 90.
		achievement.setAchievementId(0);
		achievement.setAchievementName("Tutorialized");
		achievement.setAchievementDesc("Finish the tutorial");
		achievement.setAchievementReceived(false);
		mAchievements.add(0, achievement);
		//// levels
		achievement = new Achievement();
		// Ids 1 to 20 are the level achievements, and level n uses id n.
		achievement.setAchievementId(1);
		achievement.setAchievementName("With Your Back Against The Wall");
		achievement.setAchievementDesc("Beat level 1");
		achievement.setAchievementReceived(false);
		mAchievements.add(1, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(2);
		achievement.setAchievementName("Stuck In The Middle");
		achievement.setAchievementDesc("Beat level 2");
		achievement.setAchievementReceived(false);
		mAchievements.add(2, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(3);
		achievement.setAchievementName("Middle Of Nowhere");
		achievement.setAchievementDesc("Beat level 3");
		achievement.setAchievementReceived(false);
		mAchievements.add(3, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(4);
		achievement.setAchievementName("Death Row");
		achievement.setAchievementDesc("Beat level 4");
		achievement.setAchievementReceived(false);
		mAchievements.add(4, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(5);
		achievement.setAchievementName("Operation 3 Trees");
		achievement.setAchievementDesc("Beat level 5");
		achievement.setAchievementReceived(false);
		mAchievements.add(5, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(6);
		achievement.setAchievementName("Mausoleum Mania");
		achievement.setAchievementDesc("Beat level 6");
		achievement.setAchievementReceived(false);
		mAchievements.add(6, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(7);
		achievement.setAchievementName("Through The Forest");
		achievement.setAchievementDesc("Beat level 7");
		achievement.setAchievementReceived(false);
		mAchievements.add(7, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(8);
		achievement.setAchievementName("Forest Edge");
		achievement.setAchievementDesc("Beat level 8");
		achievement.setAchievementReceived(false);
		mAchievements.add(8, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(9);
		achievement.setAchievementName("Tilted");
		achievement.setAchievementDesc("Beat level 9");
		achievement.setAchievementReceived(false);
		mAchievements.add(9, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(10);
		achievement.setAchievementName("Middleground");
		achievement.setAchievementDesc("Beat level 10");
		achievement.setAchievementReceived(false);
		mAchievements.add(10, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(11);
		achievement.setAchievementName("Going To The Chapel");
		achievement.setAchievementDesc("Beat level 11");
		achievement.setAchievementReceived(false);
		mAchievements.add(11, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(12);
		achievement.setAchievementName("Arlington");
		achievement.setAchievementDesc("Beat level 12");
		achievement.setAchievementReceived(false);
		mAchievements.add(12, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(13);
		achievement.setAchievementName("Cemetary Square");
		achievement.setAchievementDesc("Beat level 13");
		achievement.setAchievementReceived(false);
		mAchievements.add(13, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(14);
		achievement.setAchievementName("High Voltage");
		achievement.setAchievementDesc("Beat level 14");
		achievement.setAchievementReceived(false);
		mAchievements.add(14, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(15);
		achievement.setAchievementName("Bloody Sandbox");
		achievement.setAchievementDesc("Beat level 15");
		achievement.setAchievementReceived(false);
		mAchievements.add(15, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(16);
		achievement.setAchievementName("Mausoleum Row");
		achievement.setAchievementDesc("Beat level 16");
		achievement.setAchievementReceived(false);
		mAchievements.add(16, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(17);
		achievement.setAchievementName("Hedgerow");
		achievement.setAchievementDesc("Beat level 17");
		achievement.setAchievementReceived(false);
		mAchievements.add(17, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(18);
		achievement.setAchievementName("Six Pack");
		achievement.setAchievementDesc("Beat level 18");
		achievement.setAchievementReceived(false);
		mAchievements.add(18, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(19);
		achievement.setAchievementName("Sideways");
		achievement.setAchievementDesc("Beat level 19");
		achievement.setAchievementReceived(false);
		mAchievements.add(19, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(20);
		achievement.setAchievementName("Freedom!");
		achievement.setAchievementDesc("Beat level 20");
		achievement.setAchievementReceived(false);
		mAchievements.add(20, achievement);
		//// endless
		achievement = new Achievement();
		// Ids 21 to 23 are the Endless milestones at levels 50, 100 and 200.
		achievement.setAchievementId(21);
		achievement.setAchievementName("Unstoppable");
		achievement.setAchievementDesc("Beat level 50 on Endless");
		achievement.setAchievementReceived(false);
		mAchievements.add(21, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(22);
		achievement.setAchievementName("Addicted");
		achievement.setAchievementDesc("Beat level 100 on Endless");
		achievement.setAchievementReceived(false);
		mAchievements.add(22, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(23);
		achievement.setAchievementName("Major Time Waster");
		achievement.setAchievementDesc("Beat level 200 on Endless");
		achievement.setAchievementReceived(false);
		mAchievements.add(23, achievement);
		//// game difficulty
		achievement = new Achievement();
		// Ids 24 to 27 are the difficulty achievements, in order easy, medium, hard, extreme.
		achievement.setAchievementId(24);
		achievement.setAchievementName("Wuss");
		achievement.setAchievementDesc("Beat the game on easy");
		achievement.setAchievementReceived(false);
		mAchievements.add(24, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(25);
		achievement.setAchievementName("Respectable");
		achievement.setAchievementDesc("Beat the game on medium");
		achievement.setAchievementReceived(false);
		mAchievements.add(25, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(26);
		achievement.setAchievementName("Impressive");
		achievement.setAchievementDesc("Beat the game on hard");
		achievement.setAchievementReceived(false);
		mAchievements.add(26, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(27);
		achievement.setAchievementName("Bad Ass");
		achievement.setAchievementDesc("Beat the game on extreme");
		achievement.setAchievementReceived(false);
		mAchievements.add(27, achievement);
		//// game honors
		achievement = new Achievement();
		// Ids 28 to 39 are the per-level and per-game honors.
		achievement.setAchievementId(28);
		achievement.setAchievementName("Perfect");
		achievement.setAchievementDesc("Beat a level without losing any health");
		achievement.setAchievementReceived(false);
		mAchievements.add(28, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(29);
		achievement.setAchievementName("Survivor");
		achievement.setAchievementDesc("Beat a level without dying");
		achievement.setAchievementReceived(false);
		mAchievements.add(29, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(30);
		achievement.setAchievementName("Invincible");
		achievement.setAchievementDesc("Beat a level on hard without dying");
		achievement.setAchievementReceived(false);
		mAchievements.add(30, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(31);
		achievement.setAchievementName("Immortal");
		achievement.setAchievementDesc("Beat the game without dying");
		achievement.setAchievementReceived(false);
		mAchievements.add(31, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(32);
		achievement.setAchievementName("Primary");
		achievement.setAchievementDesc("Beat a level without using any grenades");
		achievement.setAchievementReceived(false);
		mAchievements.add(32, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(33);
		achievement.setAchievementName("Explosive");
		achievement.setAchievementDesc("Beat a level using only grenades");
		achievement.setAchievementReceived(false);
		mAchievements.add(33, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(34);
		achievement.setAchievementName("Gas Powered");
		achievement.setAchievementDesc("Beat a level using only the chainsaw");
		achievement.setAchievementReceived(false);
		mAchievements.add(34, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(35);
		achievement.setAchievementName("Flammable");
		achievement.setAchievementDesc("Beat a level using only the flamethrower");
		achievement.setAchievementReceived(false);
		mAchievements.add(35, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(36);
		achievement.setAchievementName("Heavy Firepower");
		achievement.setAchievementDesc("Beat a level using only the rocket launcher");
		achievement.setAchievementReceived(false);
		mAchievements.add(36, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(37);
		achievement.setAchievementName("Sharpshooter");
		achievement.setAchievementDesc("Beat a level with 100% accuracy");
		achievement.setAchievementReceived(false);
		mAchievements.add(37, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(38);
		achievement.setAchievementName("Arms Dealer");
		achievement.setAchievementDesc("Unlock all available weapons");
		achievement.setAchievementReceived(false);
		mAchievements.add(38, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(39);
		achievement.setAchievementName("Weapons Expert");
		achievement.setAchievementDesc("Purchase all available upgrades (or at least 5 when unlimited)");
		achievement.setAchievementReceived(false);
		mAchievements.add(39, achievement);
		//// weapon honors
		//explosions
		achievement = new Achievement();
		// Ids 40 to 42 count kills from a single explosion: 5, 10 and 15.
		achievement.setAchievementId(40);
		achievement.setAchievementName("5 Zombies With One Stone");
		achievement.setAchievementDesc("Kill 5 zombies with a single explosion");
		achievement.setAchievementReceived(false);
		mAchievements.add(40, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(41);
		achievement.setAchievementName("10 Zombies With One Stone");
		achievement.setAchievementDesc("Kill 10 zombies with a single explosion");
		achievement.setAchievementReceived(false);
		mAchievements.add(41, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(42);
		achievement.setAchievementName("15 Zombies With One Stone");
		achievement.setAchievementDesc("Kill 15 zombies with a single explosion");
		achievement.setAchievementReceived(false);
		mAchievements.add(42, achievement);
        //headshots
		achievement = new Achievement();
		// Ids 43 to 45 are headshot streaks of 3, 10 and 25. Ids 46 to 48 are running totals of
		// 500, 5,000 and 50,000.
		achievement.setAchievementId(43);
		achievement.setAchievementName("Novice Sniper");
		achievement.setAchievementDesc("Make 3 headshots in a row");
		achievement.setAchievementReceived(false);
		mAchievements.add(43, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(44);
		achievement.setAchievementName("Trained Sniper");
		achievement.setAchievementDesc("Make 10 headshots in a row");
		achievement.setAchievementReceived(false);
		mAchievements.add(44, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(45);
		achievement.setAchievementName("Elite Sniper");
		achievement.setAchievementDesc("Make 25 headshots in a row");
		achievement.setAchievementReceived(false);
		mAchievements.add(45, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(46);
		achievement.setAchievementName("Melon Popper");
		achievement.setAchievementDesc("Make 500 total headshots");
		achievement.setAchievementReceived(false);
		mAchievements.add(46, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(47);
		achievement.setAchievementName("Brains Buster");
		achievement.setAchievementDesc("Make 5,000 total headshots");
		achievement.setAchievementReceived(false);
		mAchievements.add(47, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(48);
		achievement.setAchievementName("Cranium Crusher");
		achievement.setAchievementDesc("Make 50,000 total headshots");
		achievement.setAchievementReceived(false);
		mAchievements.add(48, achievement);
		//// combat honors
		achievement = new Achievement();
		// Ids 49 to 58 are combat totals in groups: kills (49 to 51), health lost (52 to 53),
		// deaths (54 to 55) and bullets fired (56 to 58).
		achievement.setAchievementId(49);
		achievement.setAchievementName("Zombie Killer");
		achievement.setAchievementDesc("Kill 1,000 zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(49, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(50);
		achievement.setAchievementName("Zombie Massacre");
		achievement.setAchievementDesc("Kill 10,000 zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(50, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(51);
		achievement.setAchievementName("Genocide");
		achievement.setAchievementDesc("Kill 100,000 zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(51, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(52);
		achievement.setAchievementName("Just A Flesh Wound");
		achievement.setAchievementDesc("Lose 1,000 health");
		achievement.setAchievementReceived(false);
		mAchievements.add(52, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(53);
		achievement.setAchievementName("Massive Damage");
		achievement.setAchievementDesc("Lose 10,000 health");
		achievement.setAchievementReceived(false);
		mAchievements.add(53, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(54);
		achievement.setAchievementName("Zombie Bait");
		achievement.setAchievementDesc("Die 100 times");
		achievement.setAchievementReceived(false);
		mAchievements.add(54, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(55);
		achievement.setAchievementName("The Living Dead");
		achievement.setAchievementDesc("Die 1,000 times");
		achievement.setAchievementReceived(false);
		mAchievements.add(55, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(56);
		achievement.setAchievementName("Trigger Happy");
		achievement.setAchievementDesc("Fire 5,000 bullets");
		achievement.setAchievementReceived(false);
		mAchievements.add(56, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(57);
		achievement.setAchievementName("Lead Finger");
		achievement.setAchievementDesc("Fire 50,000 bullets");
		achievement.setAchievementReceived(false);
		mAchievements.add(57, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(58);
		achievement.setAchievementName("Bullet Bitch");
		achievement.setAchievementDesc("Fire 500,000 bullets");
		achievement.setAchievementReceived(false);
		mAchievements.add(58, achievement);
		//// weapon mastery
		achievement = new Achievement();
		// Ids 59 to 68 come in pairs per weapon, 1,000 kills then 10,000: shotgun, chainsaw,
		// flamethrower, rocket launcher, grenades.
		achievement.setAchievementId(59);
		achievement.setAchievementName("Buckshot");
		achievement.setAchievementDesc("Kill 1,000 zombies with the shotgun");
		achievement.setAchievementReceived(false);
		mAchievements.add(59, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(60);
		achievement.setAchievementName("Boomstick");
		achievement.setAchievementDesc("Kill 10,000 zombies with the shotgun");
		achievement.setAchievementReceived(false);
		mAchievements.add(60, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(61);
		achievement.setAchievementName("Bloody Chainsaw");
		achievement.setAchievementDesc("Kill 1,000 zombies with the chainsaw");
		achievement.setAchievementReceived(false);
		mAchievements.add(61, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(62);
		achievement.setAchievementName("Zombie Chainsaw Massacre");
		achievement.setAchievementDesc("Kill 10,000 zombies with the chainsaw");
		achievement.setAchievementReceived(false);
		mAchievements.add(62, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(63);
		achievement.setAchievementName("Well Done");
		achievement.setAchievementDesc("Kill 1,000 zombies with the flamethrower");
		achievement.setAchievementReceived(false);
		mAchievements.add(63, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(64);
		achievement.setAchievementName("Blackened");
		achievement.setAchievementDesc("Kill 10,000 zombies with the flamethrower");
		achievement.setAchievementReceived(false);
		mAchievements.add(64, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(65);
		achievement.setAchievementName("Rocket Powered");
		achievement.setAchievementDesc("Kill 1,000 zombies with the rocket launcher");
		achievement.setAchievementReceived(false);
		mAchievements.add(65, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(66);
		achievement.setAchievementName("Bazooka Joe");
		achievement.setAchievementDesc("Kill 10,000 zombies with the rocket launcher");
		achievement.setAchievementReceived(false);
		mAchievements.add(66, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(67);
		achievement.setAchievementName("Demolitions Expert");
		achievement.setAchievementDesc("Kill 1,000 zombies with grenades");
		achievement.setAchievementReceived(false);
		mAchievements.add(67, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(68);
		achievement.setAchievementName("Pineapple Express");
		achievement.setAchievementDesc("Kill 10,000 zombies with grenades");
		achievement.setAchievementReceived(false);
		mAchievements.add(68, achievement);
        //// zombie kill honors
		achievement = new Achievement();
		// Ids 69 to 80 come in pairs per zombie type, 1,000 kills then 10,000: fast, normal fat,
		// firefighter, toxic fat, doppelganger, swat.
		achievement.setAchievementId(69);
		achievement.setAchievementName("Speeders");
		achievement.setAchievementDesc("Kill 1,000 fast zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(69, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(70);
		achievement.setAchievementName("Speed Demon");
		achievement.setAchievementDesc("Kill 10,000 fast zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(70, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(71);
		achievement.setAchievementName("Chubby Chaser");
		achievement.setAchievementDesc("Kill 1,000 normal fat zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(71, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(72);
		achievement.setAchievementName("Biggest Loser");
		achievement.setAchievementDesc("Kill 10,000 normal fat zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(72, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(73);
		achievement.setAchievementName("Doused");
		achievement.setAchievementDesc("Kill 1,000 firefighter zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(73, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(74);
		achievement.setAchievementName("Extinguished");
		achievement.setAchievementDesc("Kill 10,000 firefighter zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(74, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(75);
		achievement.setAchievementName("Mutated");
		achievement.setAchievementDesc("Kill 1,000 toxic fat zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(75, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(76);
		achievement.setAchievementName("Toxic Avenger");
		achievement.setAchievementDesc("Kill 10,000 toxic fat zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(76, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(77);
		achievement.setAchievementName("Look In The Mirror");
		achievement.setAchievementDesc("Kill 1,000 doppelganger zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(77, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(78);
		achievement.setAchievementName("Stop Hitting Yourself");
		achievement.setAchievementDesc("Kill 10,000 doppelganger zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(78, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(79);
		achievement.setAchievementName("Riot Squad");
		achievement.setAchievementDesc("Kill 1,000 swat zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(79, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(80);
		achievement.setAchievementName("Swat Team");
		achievement.setAchievementDesc("Kill 10,000 swat zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(80, achievement);
		//// currency honors
		achievement = new Achievement();
		// Ids 81 to 89 are money thresholds: won (81 to 83), spent (84 to 86) and on hand (87 to
		// 89).
		achievement.setAchievementId(81);
		achievement.setAchievementName("Making Moolah");
		achievement.setAchievementDesc("Win $10,000");
		achievement.setAchievementReceived(false);
		mAchievements.add(81, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(82);
		achievement.setAchievementName("Bringing Home The Bacon");
		achievement.setAchievementDesc("Win $100,000");
		achievement.setAchievementReceived(false);
		mAchievements.add(82, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(83);
		achievement.setAchievementName("Financial Windfall");
		achievement.setAchievementDesc("Win $1,000,000");
		achievement.setAchievementReceived(false);
		mAchievements.add(83, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(84);
		achievement.setAchievementName("Cheapskate");
		achievement.setAchievementDesc("Spend $10,000");
		achievement.setAchievementReceived(false);
		mAchievements.add(84, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(85);
		achievement.setAchievementName("Avid Shopper");
		achievement.setAchievementDesc("Spend $100,000");
		achievement.setAchievementReceived(false);
		mAchievements.add(85, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(86);
		achievement.setAchievementName("Big Spender");
		achievement.setAchievementDesc("Spend $1,000,000");
		achievement.setAchievementReceived(false);
		mAchievements.add(86, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(87);
		achievement.setAchievementName("Pocket Change");
		achievement.setAchievementDesc("Have $1,000 on hand");
		achievement.setAchievementReceived(false);
		mAchievements.add(87, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(88);
		achievement.setAchievementName("Rich Bastard");
		achievement.setAchievementDesc("Have $10,000 on hand");
		achievement.setAchievementReceived(false);
		mAchievements.add(88, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(89);
		achievement.setAchievementName("Uncle Moneybags");
		achievement.setAchievementDesc("Have $100,000 on hand");
		achievement.setAchievementReceived(false);
		// Last entry. After init the list holds 90 achievements, ids 0 to 89.
		mAchievements.add(89, achievement);
	}

	/*
	 * Returns list of achievements
	 */
	public ArrayList<Achievement> getAchievementList() {
		// Returns the live list, not a copy. Flags changed through it bypass mCompleted, so
		// getCompleted stays stale until calcCompleted runs.
		return mAchievements;
	}

	/*
	 * Updates the id of the achievement to received
	 */
	public void setAchievementReceived(int id, boolean show_dialog) {
		// get throws IndexOutOfBoundsException for an id outside 0 to size - 1. Unlike
		// getAchievement, this method has no range check and never returns quietly for a bad id.
		Achievement temp = mAchievements.get(id);
		// Only the first call for an id has any effect. Later calls do not count it twice or show
		// the dialog again.
		if(temp.getAchievementReceived() == false) {
			//sets achievement to received
			temp.setAchievementReceived(true);
			//increase count
			mCompleted++;
			//display achievement dialog
			if(show_dialog) {
				// With show_dialog false, the achievement is marked and counted without being
				// passed to LevelManager for display.
				LevelManager.getInstance().addDisplayAchievement(temp);
			}
		}

	}
	
	/*
	 * Returns an achievement object by its id
	 */
	public Achievement getAchievement(int id) {
		// Returns null for a negative id or one at or past the list size, so callers must check
		// for null.
		if(id >= 0 && id < mAchievements.size()) {
			return mAchievements.get(id);
		} else {
			return null;
		}
	}

	/*
	 * Calculates the amount of achievements completed
	 */
	public int calcCompleted() {
		// Recounts from the flags instead of trusting the cached value, so it also picks up
		// changes made through getAchievementList.
		int total = mAchievements.size();
		// The cached count is overwritten here. For example, if ids 0, 5 and 28 are received, it
		// ends at 3. An empty list gives 0.
		mCompleted = 0;

		for(int i = 0; i < total; ++i) {
			if(mAchievements.get(i).getAchievementReceived() == true) {
				++mCompleted;
			}
		}
		return mCompleted;
	}

	/*
	 * returns the amount completed
	 */
	public int getCompleted() {
		// Returns the cached value without recounting. It is accurate only if every change went
		// through init, setAchievementReceived or calcCompleted.
		return mCompleted;
	}
}
