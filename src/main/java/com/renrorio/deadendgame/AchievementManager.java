/*
 * Holds the game's achievement table as one shared list and counts how many entries are received.
 * getInstance lazily builds a single manager whose constructor calls init, which clears the list
 * and refills it with fresh entries, each inserted at the list position named by its GameConstants
 * id so lookups by id are plain list indexing. setAchievementReceived marks an entry once, bumps
 * the completed counter and can pass the entry to LevelManager for display. The counter only
 * tracks changes made through setAchievementReceived and init, so calcCompleted recounts it from
 * the flags when they may have changed another way.
 */
package com.renrorio.deadendgame;

import java.util.ArrayList;

/**
 * Owns every Achievement object it creates and hands out live references to them, so callers that
 * change an entry through getAchievement or getAchievementList change the manager's state
 * directly.
 */
public class AchievementManager {
	/**
	 * Lazily set by getInstance on its first call and reused afterwards; a manager built with the
	 * public constructor is a separate object that does not replace this one.
	 */
	private static AchievementManager mInstance = null;

	/**
	 * Position in this list equals the achievement id, because init inserts each entry at the
	 * index given by its id constant. The constructor argument only sets the initial capacity: the
	 * list still starts empty, and it grows past that capacity if more entries are added.
	 */
	private ArrayList<Achievement> mAchievements = new ArrayList<Achievement>(GameConstants.MAX_ACHIEVEMENTS);
	/**
	 * Cached count of entries whose received flag is true. It is reset by init, raised by
	 * setAchievementReceived and rebuilt by calcCompleted, and it is not updated when a flag is
	 * changed directly on an Achievement object.
	 */
	private int mCompleted;

	/**
	 * Calls init so that a new manager is fully populated before any lookup; without it the list
	 * would be empty and every get by id would fail.
	 */
	public AchievementManager() {
		init();
	}
	
	/**
	 * Returns the shared manager, creating it on the first call. Creation runs init, so the first
	 * call also builds the whole table with every entry not received.
	 */
	public static AchievementManager getInstance() {
		// Only the first call sees null; every later call skips construction and returns the same
		// manager with whatever received flags it has gathered.
		if(mInstance == null) {
			mInstance = new AchievementManager();
		}
		return mInstance;
	}

	/*
	 * Initialize arraylist of achievements
	 */
	public void init() {
		// Clearing first lets init be called again to reset everything. The list object itself
		// stays the same, so a reference earlier obtained from getAchievementList sees the new
		// entries, while Achievement objects held from before are detached old copies.
		mAchievements.clear();
		// Reset together with the list so the cached count matches the freshly built entries, all
		// of which start not received.
		mCompleted = 0;
		//{AchievementID, Name, Description, Received}
		Achievement achievement = new Achievement();
		// The list is empty at this point, and ArrayList.add(index, element) only accepts an index
		// from 0 up to the current size, so this first id must be 0 or the call throws
		// IndexOutOfBoundsException.
		achievement.setAchievementId(GameConstants.ACHVMNT_FINISH_TUTORIAL);
		achievement.setAchievementName("Tutorialized");
		achievement.setAchievementDesc("Finish the tutorial");
		// Set explicitly so the table starts with nothing received and calcCompleted right after
		// init returns 0.
		achievement.setAchievementReceived(false);
		// Each add inserts at the given index and shifts later entries right. The position equals
		// the id only if every id constant is exactly the current list size when its add runs:
		// here the size is 0, then 1 for the next add, and so on.
		mAchievements.add(GameConstants.ACHVMNT_FINISH_TUTORIAL, achievement);
		//// levels
		achievement = new Achievement();
		// The level entries follow the tutorial entry, so BEAT_LEVEL_1 has to be 1 to land at its
		// own index. If it were, say, 5 while the list holds one entry, the add would throw
		// because 5 is greater than the size 1.
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_1);
		achievement.setAchievementName("With Your Back Against The Wall");
		achievement.setAchievementDesc("Beat level 1");
		achievement.setAchievementReceived(false);
		// Every block repeats the same steps: fresh object, id, display name, description, not
		// received, and then insertion at the index of that same id. The id stored in the object
		// and the list position agree only while the constants stay consecutive.
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_1, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_2);
		achievement.setAchievementName("Stuck In The Middle");
		achievement.setAchievementDesc("Beat level 2");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_2, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_3);
		achievement.setAchievementName("Middle Of Nowhere");
		achievement.setAchievementDesc("Beat level 3");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_3, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_4);
		achievement.setAchievementName("Death Row");
		achievement.setAchievementDesc("Beat level 4");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_4, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_5);
		achievement.setAchievementName("Operation 3 Trees");
		achievement.setAchievementDesc("Beat level 5");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_5, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_6);
		achievement.setAchievementName("Mausoleum Mania");
		achievement.setAchievementDesc("Beat level 6");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_6, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_7);
		achievement.setAchievementName("Through The Forest");
		achievement.setAchievementDesc("Beat level 7");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_7, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_8);
		achievement.setAchievementName("Forest Edge");
		achievement.setAchievementDesc("Beat level 8");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_8, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_9);
		achievement.setAchievementName("Tilted");
		achievement.setAchievementDesc("Beat level 9");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_9, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_10);
		achievement.setAchievementName("Middleground");
		achievement.setAchievementDesc("Beat level 10");
		achievement.setAchievementReceived(false);
		// A new level achievement needs a new constant placed so that it equals the list size at
		// the point where its block runs; inserting a block in the middle means renumbering every
		// later constant.
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_10, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_11);
		achievement.setAchievementName("Going To The Chapel");
		achievement.setAchievementDesc("Beat level 11");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_11, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_12);
		achievement.setAchievementName("Arlington");
		achievement.setAchievementDesc("Beat level 12");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_12, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_13);
		achievement.setAchievementName("Cemetary Square");
		achievement.setAchievementDesc("Beat level 13");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_13, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_14);
		achievement.setAchievementName("High Voltage");
		achievement.setAchievementDesc("Beat level 14");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_14, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_15);
		achievement.setAchievementName("Bloody Sandbox");
		achievement.setAchievementDesc("Beat level 15");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_15, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_16);
		achievement.setAchievementName("Mausoleum Row");
		achievement.setAchievementDesc("Beat level 16");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_16, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_17);
		achievement.setAchievementName("Hedgerow");
		achievement.setAchievementDesc("Beat level 17");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_17, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_18);
		achievement.setAchievementName("Six Pack");
		achievement.setAchievementDesc("Beat level 18");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_18, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_19);
		achievement.setAchievementName("Sideways");
		achievement.setAchievementDesc("Beat level 19");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_19, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_20);
		achievement.setAchievementName("Freedom!");
		achievement.setAchievementDesc("Beat level 20");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_20, achievement);
		//// endless
		achievement = new Achievement();
		// The endless entries are the same kind of flag as the others; this class checks no level
		// number, and the wave count in the description is display text only.
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_50_ENDLESS);
		achievement.setAchievementName("Unstoppable");
		achievement.setAchievementDesc("Beat level 50 on Endless");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_50_ENDLESS, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_100_ENDLESS);
		achievement.setAchievementName("Addicted");
		achievement.setAchievementDesc("Beat level 100 on Endless");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_100_ENDLESS, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_200_ENDLESS);
		achievement.setAchievementName("Major Time Waster");
		achievement.setAchievementDesc("Beat level 200 on Endless");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_200_ENDLESS, achievement);
		//// game difficulty
		achievement = new Achievement();
		// One entry per difficulty. The manager does not tie them together, so receiving a harder
		// one does not mark the easier ones received.
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_GAME_EASY);
		achievement.setAchievementName("Wuss");
		achievement.setAchievementDesc("Beat the game on easy");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_GAME_EASY, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_GAME_MEDIUM);
		achievement.setAchievementName("Respectable");
		achievement.setAchievementDesc("Beat the game on medium");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_GAME_MEDIUM, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_GAME_HARD);
		achievement.setAchievementName("Impressive");
		achievement.setAchievementDesc("Beat the game on hard");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_GAME_HARD, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_GAME_EXTREME);
		achievement.setAchievementName("Bad Ass");
		achievement.setAchievementDesc("Beat the game on extreme");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_GAME_EXTREME, achievement);
		//// game honors
		achievement = new Achievement();
		// From here on the condition is described only in the description string. Nothing in this
		// class checks it; an entry becomes received only when setAchievementReceived is called
		// with its id.
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_FULL_HEALTH);
		achievement.setAchievementName("Perfect");
		achievement.setAchievementDesc("Beat a level without losing any health");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_FULL_HEALTH, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_NO_DIE);
		achievement.setAchievementName("Survivor");
		achievement.setAchievementDesc("Beat a level without dying");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_NO_DIE, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_NO_DIE_HARD);
		achievement.setAchievementName("Invincible");
		achievement.setAchievementDesc("Beat a level on hard without dying");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_NO_DIE_HARD, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_GAME_NO_DIE);
		achievement.setAchievementName("Immortal");
		achievement.setAchievementDesc("Beat the game without dying");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_GAME_NO_DIE, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_NO_GRENADES);
		achievement.setAchievementName("Primary");
		achievement.setAchievementDesc("Beat a level without using any grenades");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_NO_GRENADES, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_ONLY_GRENADES);
		achievement.setAchievementName("Explosive");
		achievement.setAchievementDesc("Beat a level using only grenades");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_ONLY_GRENADES, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_ONLY_CHAINSAW);
		achievement.setAchievementName("Gas Powered");
		achievement.setAchievementDesc("Beat a level using only the chainsaw");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_ONLY_CHAINSAW, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_ONLY_FLAMETHROWER);
		achievement.setAchievementName("Flammable");
		achievement.setAchievementDesc("Beat a level using only the flamethrower");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_ONLY_FLAMETHROWER, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_ONLY_ROCKETS);
		achievement.setAchievementName("Heavy Firepower");
		achievement.setAchievementDesc("Beat a level using only the rocket launcher");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_ONLY_ROCKETS, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_BEAT_LEVEL_ACCURACY_100);
		achievement.setAchievementName("Sharpshooter");
		achievement.setAchievementDesc("Beat a level with 100% accuracy");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_BEAT_LEVEL_ACCURACY_100, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_ALL_WEAPONS);
		achievement.setAchievementName("Arms Dealer");
		achievement.setAchievementDesc("Unlock all available weapons");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_ALL_WEAPONS, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_ALL_UPGRADES);
		achievement.setAchievementName("Weapons Expert");
		// The part in brackets is shown as written; what counts as unlimited and the threshold of
		// five are not checked anywhere in this class.
		achievement.setAchievementDesc("Purchase all available upgrades (or at least 5 when unlimited)");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_ALL_UPGRADES, achievement);
		//// weapon honors
		//explosions
		achievement = new Achievement();
		// These three tiers are independent entries, so a single explosion that qualifies for more
		// than one tier needs a setAchievementReceived call for each id.
		achievement.setAchievementId(GameConstants.ACHVMNT_GRENADES_KILL_5);
		achievement.setAchievementName("5 Zombies With One Stone");
		achievement.setAchievementDesc("Kill 5 zombies with a single explosion");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_GRENADES_KILL_5, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_GRENADES_KILL_10);
		achievement.setAchievementName("10 Zombies With One Stone");
		achievement.setAchievementDesc("Kill 10 zombies with a single explosion");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_GRENADES_KILL_10, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_GRENADES_KILL_15);
		achievement.setAchievementName("15 Zombies With One Stone");
		achievement.setAchievementDesc("Kill 15 zombies with a single explosion");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_GRENADES_KILL_15, achievement);
        //headshots
		achievement = new Achievement();
		// This class keeps no streak or running total toward these thresholds, only the received
		// flag, so the counting has to happen in the caller before it sets the id.
		achievement.setAchievementId(GameConstants.ACHVMNT_HEADSHOTS_3_ROW);
		achievement.setAchievementName("Novice Sniper");
		achievement.setAchievementDesc("Make 3 headshots in a row");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_HEADSHOTS_3_ROW, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_HEADSHOTS_10_ROW);
		achievement.setAchievementName("Trained Sniper");
		achievement.setAchievementDesc("Make 10 headshots in a row");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_HEADSHOTS_10_ROW, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_HEADSHOTS_25_ROW);
		achievement.setAchievementName("Elite Sniper");
		achievement.setAchievementDesc("Make 25 headshots in a row");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_HEADSHOTS_25_ROW, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_HEADSHOTS_500);
		achievement.setAchievementName("Melon Popper");
		achievement.setAchievementDesc("Make 500 total headshots");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_HEADSHOTS_500, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_HEADSHOTS_5000);
		achievement.setAchievementName("Brains Buster");
		achievement.setAchievementDesc("Make 5,000 total headshots");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_HEADSHOTS_5000, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_HEADSHOTS_50000);
		achievement.setAchievementName("Cranium Crusher");
		achievement.setAchievementDesc("Make 50,000 total headshots");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_HEADSHOTS_50000, achievement);
		//// combat honors
		achievement = new Achievement();
		// The amounts in these descriptions are plain strings with commas for display; no number
		// here is parsed or compared.
		achievement.setAchievementId(GameConstants.ACHVMNT_KILL_1000);
		achievement.setAchievementName("Zombie Killer");
		achievement.setAchievementDesc("Kill 1,000 zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_KILL_1000, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_KILL_10000);
		achievement.setAchievementName("Zombie Massacre");
		achievement.setAchievementDesc("Kill 10,000 zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_KILL_10000, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_KILL_100000);
		achievement.setAchievementName("Genocide");
		achievement.setAchievementDesc("Kill 100,000 zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_KILL_100000, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_LOSE_HEALTH_1000);
		achievement.setAchievementName("Just A Flesh Wound");
		achievement.setAchievementDesc("Lose 1,000 health");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_LOSE_HEALTH_1000, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_LOSE_HEALTH_10000);
		achievement.setAchievementName("Massive Damage");
		achievement.setAchievementDesc("Lose 10,000 health");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_LOSE_HEALTH_10000, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_DIE_100);
		achievement.setAchievementName("Zombie Bait");
		achievement.setAchievementDesc("Die 100 times");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_DIE_100, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_DIE_1000);
		achievement.setAchievementName("The Living Dead");
		achievement.setAchievementDesc("Die 1,000 times");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_DIE_1000, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_SHOOT_5000);
		achievement.setAchievementName("Trigger Happy");
		achievement.setAchievementDesc("Fire 5,000 bullets");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_SHOOT_5000, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_SHOOT_50000);
		achievement.setAchievementName("Lead Finger");
		achievement.setAchievementDesc("Fire 50,000 bullets");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_SHOOT_50000, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_SHOOT_500000);
		achievement.setAchievementName("Bullet Bitch");
		achievement.setAchievementDesc("Fire 500,000 bullets");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_SHOOT_500000, achievement);
		//// weapon mastery
		achievement = new Achievement();
		// The weapon mastery entries come in pairs for each weapon, with the 1,000 tier directly
		// before the 10,000 tier, so each pair takes two consecutive ids.
		achievement.setAchievementId(GameConstants.ACHVMNT_KILL_1000_SHOTGUN);
		achievement.setAchievementName("Buckshot");
		achievement.setAchievementDesc("Kill 1,000 zombies with the shotgun");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_KILL_1000_SHOTGUN, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_KILL_10000_SHOTGUN);
		achievement.setAchievementName("Boomstick");
		achievement.setAchievementDesc("Kill 10,000 zombies with the shotgun");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_KILL_10000_SHOTGUN, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_KILL_1000_CHAINSAW);
		achievement.setAchievementName("Bloody Chainsaw");
		achievement.setAchievementDesc("Kill 1,000 zombies with the chainsaw");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_KILL_1000_CHAINSAW, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_KILL_10000_CHAINSAW);
		achievement.setAchievementName("Zombie Chainsaw Massacre");
		achievement.setAchievementDesc("Kill 10,000 zombies with the chainsaw");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_KILL_10000_CHAINSAW, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_KILL_1000_FLAMETHROWER);
		achievement.setAchievementName("Well Done");
		achievement.setAchievementDesc("Kill 1,000 zombies with the flamethrower");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_KILL_1000_FLAMETHROWER, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_KILL_10000_FLAMETHROWER);
		achievement.setAchievementName("Blackened");
		achievement.setAchievementDesc("Kill 10,000 zombies with the flamethrower");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_KILL_10000_FLAMETHROWER, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_KILL_1000_ROCKETS);
		achievement.setAchievementName("Rocket Powered");
		achievement.setAchievementDesc("Kill 1,000 zombies with the rocket launcher");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_KILL_1000_ROCKETS, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_KILL_10000_ROCKETS);
		achievement.setAchievementName("Bazooka Joe");
		achievement.setAchievementDesc("Kill 10,000 zombies with the rocket launcher");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_KILL_10000_ROCKETS, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_KILL_1000_GRENADES);
		achievement.setAchievementName("Demolitions Expert");
		achievement.setAchievementDesc("Kill 1,000 zombies with grenades");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_KILL_1000_GRENADES, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_KILL_10000_GRENADES);
		achievement.setAchievementName("Pineapple Express");
		achievement.setAchievementDesc("Kill 10,000 zombies with grenades");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_KILL_10000_GRENADES, achievement);
        //// zombie kill honors
		achievement = new Achievement();
		// Pairs per zombie kind, in the same two-tier layout as the weapon mastery block, again
		// relying on consecutive ids for the index rule.
		achievement.setAchievementId(GameConstants.ACHVMNT_KILL_1000_FAST);
		achievement.setAchievementName("Speeders");
		achievement.setAchievementDesc("Kill 1,000 fast zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_KILL_1000_FAST, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_KILL_10000_FAST);
		achievement.setAchievementName("Speed Demon");
		achievement.setAchievementDesc("Kill 10,000 fast zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_KILL_10000_FAST, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_KILL_1000_FAT);
		achievement.setAchievementName("Chubby Chaser");
		achievement.setAchievementDesc("Kill 1,000 normal fat zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_KILL_1000_FAT, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_KILL_10000_FAT);
		achievement.setAchievementName("Biggest Loser");
		achievement.setAchievementDesc("Kill 10,000 normal fat zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_KILL_10000_FAT, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_KILL_1000_FIREFIGHTER);
		achievement.setAchievementName("Doused");
		achievement.setAchievementDesc("Kill 1,000 firefighter zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_KILL_1000_FIREFIGHTER, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_KILL_10000_FIREFIGHTER);
		achievement.setAchievementName("Extinguished");
		achievement.setAchievementDesc("Kill 10,000 firefighter zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_KILL_10000_FIREFIGHTER, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_KILL_1000_TOXIC);
		achievement.setAchievementName("Mutated");
		achievement.setAchievementDesc("Kill 1,000 toxic fat zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_KILL_1000_TOXIC, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_KILL_10000_TOXIC);
		achievement.setAchievementName("Toxic Avenger");
		achievement.setAchievementDesc("Kill 10,000 toxic fat zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_KILL_10000_TOXIC, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_KILL_1000_DOPPLE);
		achievement.setAchievementName("Look In The Mirror");
		achievement.setAchievementDesc("Kill 1,000 doppelganger zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_KILL_1000_DOPPLE, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_KILL_10000_DOPPLE);
		achievement.setAchievementName("Stop Hitting Yourself");
		achievement.setAchievementDesc("Kill 10,000 doppelganger zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_KILL_10000_DOPPLE, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_KILL_1000_SWAT);
		achievement.setAchievementName("Riot Squad");
		achievement.setAchievementDesc("Kill 1,000 swat zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_KILL_1000_SWAT, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_KILL_10000_SWAT);
		achievement.setAchievementName("Swat Team");
		achievement.setAchievementDesc("Kill 10,000 swat zombies");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_KILL_10000_SWAT, achievement);
		//// currency honors
		achievement = new Achievement();
		// The currency entries are ordered won, spent and then on hand, three tiers each; their
		// ids must follow the same order to keep position and id equal.
		achievement.setAchievementId(GameConstants.ACHVMNT_CASH_WON_10000);
		achievement.setAchievementName("Making Moolah");
		achievement.setAchievementDesc("Win $10,000");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_CASH_WON_10000, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_CASH_WON_100000);
		achievement.setAchievementName("Bringing Home The Bacon");
		achievement.setAchievementDesc("Win $100,000");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_CASH_WON_100000, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_CASH_WON_1000000);
		achievement.setAchievementName("Financial Windfall");
		achievement.setAchievementDesc("Win $1,000,000");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_CASH_WON_1000000, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_CASH_SPENT_10000);
		achievement.setAchievementName("Cheapskate");
		achievement.setAchievementDesc("Spend $10,000");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_CASH_SPENT_10000, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_CASH_SPENT_100000);
		achievement.setAchievementName("Avid Shopper");
		achievement.setAchievementDesc("Spend $100,000");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_CASH_SPENT_100000, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_CASH_SPENT_1000000);
		achievement.setAchievementName("Big Spender");
		achievement.setAchievementDesc("Spend $1,000,000");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_CASH_SPENT_1000000, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_CASH_ON_HAND_1000);
		achievement.setAchievementName("Pocket Change");
		achievement.setAchievementDesc("Have $1,000 on hand");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_CASH_ON_HAND_1000, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_CASH_ON_HAND_10000);
		achievement.setAchievementName("Rich Bastard");
		achievement.setAchievementDesc("Have $10,000 on hand");
		achievement.setAchievementReceived(false);
		mAchievements.add(GameConstants.ACHVMNT_CASH_ON_HAND_10000, achievement);
		achievement = new Achievement();
		achievement.setAchievementId(GameConstants.ACHVMNT_CASH_ON_HAND_100000);
		achievement.setAchievementName("Uncle Moneybags");
		achievement.setAchievementDesc("Have $100,000 on hand");
		achievement.setAchievementReceived(false);
		// This is the last insert. By then the list holds 90 entries, since each add grows the
		// size by one, and valid ids run from 0 to 89 if the constants are consecutive.
		mAchievements.add(GameConstants.ACHVMNT_CASH_ON_HAND_100000, achievement);
	}

	/*
	 * Returns list of achievements
	 */
	public ArrayList<Achievement> getAchievementList() {
		// Returns the manager's own list, not a copy, so adding, removing or reordering through
		// this reference breaks the rule that position equals id for every later lookup.
		return mAchievements;
	}

	/*
	 * Updates the id of the achievement to received
	 */
	public void setAchievementReceived(int id, boolean show_dialog) {
		// Unlike getAchievement there is no bounds check here, so a negative id or one at or past
		// the list size throws IndexOutOfBoundsException before anything changes.
		Achievement temp = mAchievements.get(id);
		// The guard makes repeated calls harmless: only the first call for an id sets the flag,
		// counts it and queues the display, and later calls for the same id do nothing.
		if(temp.getAchievementReceived() == false) {
			//sets achievement to received
			temp.setAchievementReceived(true);
			//increase count
			mCompleted++;
			//display achievement dialog
			if(show_dialog) {
				// The same Achievement object that was just marked is handed over, not a copy.
				LevelManager.getInstance().addDisplayAchievement(temp);
			}
		}

	}
	
	/*
	 * Returns an achievement object by its id
	 */
	public Achievement getAchievement(int id) {
		// Rejects negative ids and ids at or past the current size; for a table of 90 entries, 89
		// returns the last entry and 90 returns null.
		if(id >= 0 && id < mAchievements.size()) {
			return mAchievements.get(id);
		} else {
			// Callers have to check for null here, because an unknown id is reported this way
			// instead of by an exception.
			return null;
		}
	}

	/*
	 * Calculates the amount of achievements completed
	 */
	public int calcCompleted() {
		// The size is read once before the loop, which is sound because nothing inside the loop
		// adds or removes entries.
		int total = mAchievements.size();
		// The cached count is overwritten instead of adjusted, so any drift from flags set
		// directly on Achievement objects is discarded.
		mCompleted = 0;

		// The loop visits every entry exactly once, so its cost grows with the table size; it is
		// meant to run when the flags may have changed outside setAchievementReceived, not on
		// every frame.
		for(int i = 0; i < total; ++i) {
			// Example: if only the entries at ids 0, 3 and 7 have their flag set, the loop raises
			// the count three times and the method returns 3, whatever the cached value was
			// before.
			if(mAchievements.get(i).getAchievementReceived() == true) {
				++mCompleted;
			}
		}
		// The recounted value is also stored, so getCompleted returns the same number until the
		// next change.
		return mCompleted;
	}

	/*
	 * returns the amount completed
	 */
	public int getCompleted() {
		// Returns the cached value without recounting; it is exact only if every received flag
		// since the last init or calcCompleted was set through setAchievementReceived.
		return mCompleted;
	}
}
