/*
 * Holds game statistics in one shared instance as public int counters in three groups: per-level
 * counts, running totals, and a snapshot of the totals. Other code updates the counters by writing
 * the fields directly, since no increment methods exist here. initLevelStats and initTotalStats
 * zero their own groups, backupStats copies the totals into the snapshot, and restoreStats copies
 * the snapshot back. This lets the totals be rolled back to the last backup.
 */
package com.renrorio.deadendgame;

public class StatManager {
	/**
	 * Per-level counters, all zeroed by initLevelStats. mLevelGunsUsed and mLevelHeadshotsRow have
	 * no total or snapshot counterpart, so backupStats and restoreStats never touch them.
	 */
	public int mLevelShotsFired;
	public int mLevelShotsHit;
	public int mLevelShotsHead;
	public int mLevelTimesHealed;
	public int mLevelTimesDied;
	public int mLevelEnemiesKilled;
	public int mLevelCashWon;	
	
	public int mLevelGrenadesThrown;
	public int mLevelGunsUsed;
	public int mLevelChainsawUsed;
	public int mLevelFlamethrowerUsed;
	public int mLevelRocketsUsed;
	
	public int mLevelHeadshotsRow;
	
	/**
	 * Running totals, zeroed only by initTotalStats and left alone by initLevelStats.
	 * mTotalHealthLost and the per-type kill counts have no per-level counterpart.
	 */
	public int mTotalShotsFired;
	public int mTotalShotsHit;
	public int mTotalShotsHead;
	public int mTotalHealthLost;
	public int mTotalTimesHealed;
	public int mTotalTimesDied;
	public int mTotalEnemiesKilled;	
	
	public int mTotalEnemiesKilledShotgun;	
	public int mTotalEnemiesKilledChainsaw;	
	public int mTotalEnemiesKilledFlamethrower;	
	public int mTotalEnemiesKilledRocket;	
	public int mTotalEnemiesKilledGrenade;
	public int mTotalEnemiesKilledFast;
	public int mTotalEnemiesKilledFat;
	public int mTotalEnemiesKilledFirefighter;
	public int mTotalEnemiesKilledToxic;
	public int mTotalEnemiesKilledDopple;
	public int mTotalEnemiesKilledSwat;
		
	public int mTotalCashWon;
	public int mTotalCashSpent;
	
	public int mTotalGrenadesThrown;
	public int mTotalChainsawUsed;
	public int mTotalFlamethrowerUsed;
	public int mTotalRocketsUsed;
	
	/**
	 * Snapshot of the totals, written only by backupStats and read only by restoreStats. No method
	 * clears these, so before the first backupStats they hold Java's default 0, and a restore at
	 * that point sets every total to 0.
	 */
	public int mOldTotalShotsFired;
	public int mOldTotalShotsHit;
	public int mOldTotalShotsHead;
	public int mOldTotalHealthLost;
	public int mOldTotalTimesHealed;
	public int mOldTotalTimesDied;
	public int mOldTotalEnemiesKilled;	
	
	public int mOldTotalEnemiesKilledShotgun;	
	public int mOldTotalEnemiesKilledChainsaw;	
	public int mOldTotalEnemiesKilledFlamethrower;	
	public int mOldTotalEnemiesKilledRocket;	
	public int mOldTotalEnemiesKilledGrenade;
	public int mOldTotalEnemiesKilledFast;
	public int mOldTotalEnemiesKilledFat;
	public int mOldTotalEnemiesKilledFirefighter;
	public int mOldTotalEnemiesKilledToxic;
	public int mOldTotalEnemiesKilledDopple;
	public int mOldTotalEnemiesKilledSwat;

	public int mOldTotalCashWon;
	public int mOldTotalCashSpent;
	
	public int mOldTotalGrenadesThrown;
	public int mOldTotalChainsawUsed;
	public int mOldTotalFlamethrowerUsed;
	public int mOldTotalRocketsUsed;

	/**
	 * The single shared instance, set on the first getInstance call.
	 */
	private static StatManager mInstance = null;
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards. All callers
	 * therefore share one set of counters, and a reset by one caller is seen by every other.
	 */
	public static StatManager getInstance() {
		if(mInstance == null) {
			mInstance = new StatManager();				
		}			
		return mInstance;
	}	
	
	/**
	 * Clears only the per-level group and leaves the totals and snapshot as they are. For example,
	 * with mLevelShotsFired at 12 and mTotalShotsFired at 40, this call leaves 0 and 40.
	 */
	public void initLevelStats() {
		mLevelShotsFired = 0;
		mLevelShotsHit = 0;
		mLevelShotsHead = 0;
		mLevelTimesHealed = 0;				
		mLevelTimesDied = 0;
		mLevelEnemiesKilled = 0;
		mLevelCashWon = 0;
		
		mLevelGrenadesThrown = 0;
		mLevelGunsUsed = 0;
		mLevelChainsawUsed = 0;
		mLevelFlamethrowerUsed = 0;
		mLevelRocketsUsed = 0;
		
		mLevelHeadshotsRow = 0;
	}
	
	/**
	 * Does not touch the snapshot, so a later restoreStats brings back the totals saved by the
	 * last backupStats rather than zeros.
	 */
	public void initTotalStats() {		
		mTotalShotsFired = 0;
		mTotalShotsHit = 0;
		mTotalShotsHead = 0;
		mTotalHealthLost = 0;
		mTotalTimesHealed = 0;
		mTotalTimesDied = 0;
		mTotalEnemiesKilled = 0;
		
		mTotalEnemiesKilledShotgun = 0;
		mTotalEnemiesKilledChainsaw = 0;
		mTotalEnemiesKilledFlamethrower = 0;
		mTotalEnemiesKilledRocket = 0;
		mTotalEnemiesKilledGrenade = 0;
		mTotalEnemiesKilledFast = 0;
		mTotalEnemiesKilledFat = 0;
		mTotalEnemiesKilledFirefighter = 0;
		mTotalEnemiesKilledToxic = 0;
		mTotalEnemiesKilledDopple = 0;
		mTotalEnemiesKilledSwat = 0;
		
		mTotalCashWon = 0;		
		mTotalCashSpent = 0;
		
		mTotalGrenadesThrown = 0;
		mTotalChainsawUsed = 0;
		mTotalFlamethrowerUsed = 0;
		mTotalRocketsUsed = 0;
	}
	
	/**
	 * Overwrites the whole snapshot, so only the latest backup can be restored. For example, back
	 * up with mTotalEnemiesKilled at 10, let it reach 15, then restore, and it returns to 10.
	 */
	public void backupStats() {
		mOldTotalShotsFired = mTotalShotsFired;
		mOldTotalShotsHit = mTotalShotsHit;
		mOldTotalShotsHead = mTotalShotsHead;
		mOldTotalHealthLost = mTotalHealthLost;
		mOldTotalTimesHealed = mTotalTimesHealed;
		mOldTotalTimesDied = mTotalTimesDied;
		mOldTotalEnemiesKilled = mTotalEnemiesKilled;

		mOldTotalEnemiesKilledShotgun = mTotalEnemiesKilledShotgun;
		mOldTotalEnemiesKilledChainsaw = mTotalEnemiesKilledChainsaw;
		mOldTotalEnemiesKilledFlamethrower = mTotalEnemiesKilledFlamethrower;
		mOldTotalEnemiesKilledRocket = mTotalEnemiesKilledRocket;
		mOldTotalEnemiesKilledGrenade = mTotalEnemiesKilledGrenade;
		mOldTotalEnemiesKilledFast = mTotalEnemiesKilledFast;
		mOldTotalEnemiesKilledFat = mTotalEnemiesKilledFat;
		mOldTotalEnemiesKilledFirefighter = mTotalEnemiesKilledFirefighter;
		mOldTotalEnemiesKilledToxic = mTotalEnemiesKilledToxic;
		mOldTotalEnemiesKilledDopple = mTotalEnemiesKilledDopple;
		mOldTotalEnemiesKilledSwat = mTotalEnemiesKilledSwat;
		
		mOldTotalCashWon = mTotalCashWon;	
		mOldTotalCashSpent = mTotalCashSpent;
		
		mOldTotalGrenadesThrown = mTotalGrenadesThrown;
		mOldTotalChainsawUsed = mTotalChainsawUsed;
		mOldTotalFlamethrowerUsed = mTotalFlamethrowerUsed;
		mOldTotalRocketsUsed = mTotalRocketsUsed;		
	}

	/**
	 * Field-for-field inverse of backupStats. A new total counter must be added here, in
	 * backupStats and in initTotalStats, or it will not roll back or reset with the others.
	 */
	public void restoreStats() {
		mTotalShotsFired = mOldTotalShotsFired;
		mTotalShotsHit = mOldTotalShotsHit;
		mTotalShotsHead = mOldTotalShotsHead;
		mTotalHealthLost = mOldTotalHealthLost;
		mTotalTimesHealed = mOldTotalTimesHealed;
		mTotalTimesDied = mOldTotalTimesDied;
		mTotalEnemiesKilled = mOldTotalEnemiesKilled;

		mTotalEnemiesKilledShotgun = mOldTotalEnemiesKilledShotgun;
		mTotalEnemiesKilledChainsaw = mOldTotalEnemiesKilledChainsaw;
		mTotalEnemiesKilledFlamethrower = mOldTotalEnemiesKilledFlamethrower;
		mTotalEnemiesKilledRocket = mOldTotalEnemiesKilledRocket;
		mTotalEnemiesKilledGrenade = mOldTotalEnemiesKilledGrenade;
		mTotalEnemiesKilledFast = mOldTotalEnemiesKilledFast;
		mTotalEnemiesKilledFat = mOldTotalEnemiesKilledFat;
		mTotalEnemiesKilledFirefighter = mOldTotalEnemiesKilledFirefighter;
		mTotalEnemiesKilledToxic = mOldTotalEnemiesKilledToxic;
		mTotalEnemiesKilledDopple = mOldTotalEnemiesKilledDopple;
		mTotalEnemiesKilledSwat = mOldTotalEnemiesKilledSwat;
		
		mTotalCashWon = mOldTotalCashWon;		
		mTotalCashSpent = mOldTotalCashSpent;
		
		mTotalGrenadesThrown = mOldTotalGrenadesThrown;
		mTotalChainsawUsed = mOldTotalChainsawUsed;
		mTotalFlamethrowerUsed = mOldTotalFlamethrowerUsed;
		mTotalRocketsUsed = mOldTotalRocketsUsed;
	}
}
