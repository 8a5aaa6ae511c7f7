/*
 * Tracks one game object's hit points and runs its death: damage, healing, timed damage over time
 * and a timed dying phase before the object counts as dead. Damage goes through decreaseHitPoints,
 * which caps the amount, updates the shared StatManager counters and runs the achievement checks;
 * reaching zero calls setDying, which records the start time. update must run every frame: it ends
 * the dying phase after mDieTime, freezes and fades enemy sprites (with a one-time toxic blast
 * that can hurt the player), sprays blood for a dying player, and applies status damage in ticks
 * until the effect expires. resume moves the stored start times forward so paused time is not
 * counted.
 */
package com.renrorio.deadendgame.compsys;

import android.util.FloatMath;

import com.renrorio.deadendgame.AchievementManager;
import com.renrorio.deadendgame.AssetManager;
import com.renrorio.deadendgame.GameConstants;
import com.renrorio.deadendgame.GameManager;
import com.renrorio.deadendgame.LevelManager;
import com.renrorio.deadendgame.StatManager;
import com.telrora.Rokon.Rokon;

public class CompHealth extends Component
{
	/**
	 * Current hit points; decreaseHitPoints never takes it below zero and the heal and set methods
	 * cap it at mMaxHitPoints.
	 */
	private int mHitPoints = 0;
	private int mMaxHitPoints = 0;
	
	/**
	 * Length of the dying phase in Rokon.getTime units, also used as the divisor for the enemy
	 * fade ratio.
	 */
	private long mDieTime;
	/**
	 * Time the dying phase began; set by every setDying call and moved forward by resume.
	 */
	private long mStartDying;
	
	/**
	 * Lets the toxic explosion fire only once per dying phase; only init resets it.
	 */
	private boolean mExploded = false;
	private boolean mIsAlive = false;
	private boolean mDying = false;
	private boolean mToxic = false;
	private boolean mInvFire = false;
	
	/**
	 * Whether a damage-over-time effect is active; the fields after it hold its start, last tick,
	 * duration, damage per tick and the weapon id credited if a tick kills.
	 */
	private boolean mStatus;
	private long mStatusStart, mStatusLastTime;
	private int mStatusTime, mStatusDamage, mStatusWeaponId;
		
	/**
	 * Sampled once at the start of update so the dying and status blocks share the same time.
	 */
	private long mCurTime;
	private long mLastBlood;
	/**
	 * Per-frame counter that update sets back to zero; other code adds to it through
	 * incNumBloodSprays.
	 */
	private int mNumBloodSprays;
	/**
	 * Time the player's hit scream last played, used to allow at most one scream per 1000 units.
	 */
	private long mLastHitScream;
	/**
	 * Fraction of the dying phase elapsed, computed only for enemies in update; drives the fade
	 * and getHittable.
	 */
	private float mDieRatio;
	
	private LevelManager mLevelMgr;
	private StatManager mStatMgr;
	private AchievementManager mAchvmntMgr;
	
	/**
	 * Hit points and die time stay at zero here; only the state reset in init() runs.
	 */
	public CompHealth()
	{
		super(GameConstants.COMP_HEALTH);
		init();
	}
	
	public CompHealth(CompHealthTemplate ct)
	{
		super(ct.familyID());
		init(ct);
	}
	
	/**
	 * ct must be a CompHealthTemplate or the cast throws ClassCastException. init() runs first to
	 * reset state, then the template values are copied, and max hit points start equal to the
	 * starting hit points.
	 */
	public void init(ComponentTemplate ct)
	{
		CompHealthTemplate cht = (CompHealthTemplate)ct;
		init();
		mHitPoints = cht.getHitPoints();
		mMaxHitPoints = mHitPoints;
		mDieTime = cht.getDieTime();
		mToxic = cht.getToxic();
		mInvFire = cht.getInvFire();
	}

	/**
	 * Caches the manager singletons and resets life, status and effect state; hit points, die time
	 * and the toxic and fire flags keep their values.
	 */
	public void init()
	{
		mLevelMgr = LevelManager.getInstance();
		mStatMgr = StatManager.getInstance();
		mAchvmntMgr = AchievementManager.getInstance();
		
		mExploded = false;
		mIsAlive = true;
		mDying = false;
		mStatus = false;
		mStatusStart = 0;
		mStatusTime = 0;
		mStatusLastTime = 0;
		mLastHitScream = 0;
		mNumBloodSprays = 0;
		mDieRatio = 0;
	}
	
	/**
	 * Marks the object dead and stops the dying phase and any status effect, leaving hit points
	 * unchanged.
	 */
	public void clear()
	{
		mIsAlive = false;
		mDying = false;
		mStatus = false;
		mStatusStart = 0;
		mStatusTime = 0;
		mStatusLastTime = 0;
	}
	
	public void pause()
	{
	}
	
	/**
	 * Only the start times move forward, so elapsed-time checks skip the pause. For example, dying
	 * started at 1000 and a 500 pause gives 1500. mStatusLastTime does not move, so a status tick
	 * may fire on the first update after resuming.
	 */
	public void resume(long timePaused)
	{
		mStartDying += timePaused;
		mStatusStart += timePaused;
	}
	
	public void update()
	{
		mCurTime = Rokon.getTime();
		mNumBloodSprays = 0;
		
		if (mDying)
		{
			boolean isEnemy = false;
			boolean isPlayer = false;
			// The owner's id prefix decides enemy or player handling. Without a sprite neither
			// branch runs and only the timeout below applies.
			CompSprite cs = (CompSprite)mOwnerObj.getComponent(GameConstants.COMP_SPRITE);
			if (mOwnerObj.getID().startsWith("enemy") && cs != null)
			{
				isEnemy = true;
			}
			//ensure the sprite exists before using it
			else if(mOwnerObj.getID().startsWith("player") && cs != null)
			{
				isPlayer = true;
			}
			
			// The timeout is checked first, so once the time is up the object is marked dead and
			// no more blood or fade is applied. For example, start 1000 and die time 2000 end the
			// phase at time 3001.
			if ((mCurTime - mStartDying) > mDieTime)
			{
				mDying = false;
				mIsAlive = false;
			}
			else if (isPlayer && mCurTime - mLastBlood > 250)
			{
				// A dying player sprays blood at most once per 250 units.
				LevelManager.getInstance().createHeadshotBlood(0,-1,cs.getCenterX(), cs.getCenterY(),false);
				mLastBlood = mCurTime;
			}
			else if (isEnemy)
			{
				// Stops the enemy's movement and animation so only the fade shows during the dying
				// phase.
				cs.setSpeed(0);
				cs.setCurAnimation(null);
				
				// For example, with die time 2000 and 500 elapsed the ratio is 0.25, which gives
				// alpha 0.75.
				mDieRatio = (float)(mCurTime - mStartDying) / mDieTime;
				cs.setAlpha(1.0f - mDieRatio);
								
				////// TOXIC EXPLOSION
				if (mToxic && !mExploded)
				{
					final float curX = cs.getCenterX();
					final float curY = cs.getCenterY();
					mExploded = true;
					
					LevelManager.getInstance().createToxicExplode(curX,curY);
					
					GameManager gm = GameManager.getInstance();
					CompHealth playerHealth = (CompHealth)gm.mPlayerObj.getComponent(GameConstants.COMP_HEALTH);
					CompSprite playerSprite = (CompSprite)gm.mPlayerObj.getComponent(GameConstants.COMP_SPRITE);
					
					if (playerHealth == null || playerSprite == null)
					{
						// Returning here also skips the status block for this frame.
						return;
					}
					
					// The vector from the blast to the player is normalized into a direction for
					// the blood spray, and its length is compared with the blast radius.
					float dirX = playerSprite.getCenterX() - curX;
					float dirY = playerSprite.getCenterY() - curY;
					float mag = FloatMath.sqrt(dirX*dirX + dirY*dirY);
					dirX /= mag;
					dirY /= mag;
					
					if (mag < GameConstants.ENEMY_TOXIC_RADIUS)
					{
						// Weapon id -1 means the toxic damage adds no weapon or enemy-kind kill
						// stats.
						playerHealth.decreaseHitPoints(GameConstants.ENEMY_TOXIC_DAMAGE, -1);
						LevelManager.getInstance().createHeadshotBlood(dirX,dirY,playerSprite.getCenterX(), playerSprite.getCenterY(), false);
					}
				}
			}
		}
		
		if (mStatus)
		{
			// Deals a tick when more than 100 units have passed. setStatus sets the last tick to
			// zero, so the first tick lands on the next update.
			if ((mCurTime - mStatusLastTime) > 100)
			{
				decreaseHitPoints(mStatusDamage,mStatusWeaponId);
				mStatusLastTime = mCurTime;
			}
			// The tick check runs before this expiry check, so the last tick can land in the same
			// frame the effect ends.
			if ((mCurTime - mStatusStart) > mStatusTime)
			{
				mStatus = false;
				mStatusDamage = 0;
				mStatusLastTime = 0;
				mStatusStart = 0;
				mStatusTime = 0;
			}
		}
	}
	
	public int getMaxHitPoints()
	{
		return mMaxHitPoints;
	}
	/**
	 * Lowering the maximum also cuts current hit points down to it.
	 */
	public void setMaxHitPoints(int maxHitPoints)
	{
		mMaxHitPoints = maxHitPoints;
		if (mHitPoints > mMaxHitPoints)
		{
			mHitPoints = mMaxHitPoints;
		}
	}
	
	/**
	 * Current hit points are left unchanged; addHealthRewards follows this with setHitPoints to
	 * fill them.
	 */
	public void increaseMaxHitPoints(int amt)
	{
		mMaxHitPoints += amt;
	}
	
	public int getHitPoints()
	{
		return mHitPoints;
	}
	/**
	 * The value is capped at the maximum. Zero or less starts dying, and each such call calls
	 * setDying again, which restarts the die timer.
	 */
	public void setHitPoints(int hitPoints)
	{
		mHitPoints = hitPoints;
		if (mHitPoints > mMaxHitPoints)
		{
			mHitPoints = mMaxHitPoints;
		}
		else if (mHitPoints <= 0)
		{
			mHitPoints = 0;
			setDying(true);
		}
	}
	
	/**
	 * Returns true only for the hit that brings hit points to zero; a target already at zero
	 * returns false and records nothing. The damage is capped at the remaining points, so the
	 * stats count only real loss: 30 hit points and a 50 hit count as 30.
	 */
	public boolean decreaseHitPoints(int amt, int weaponId)
	{
		if (mHitPoints <= 0)
		{
			return false;
		}
		else if (amt > mHitPoints)
		{
			amt = mHitPoints;
		}
		
		long curTime = Rokon.getTime();
		boolean isPlayer = mOwnerObj.getID().startsWith("player");
		
		if (isPlayer)
		{
			mStatMgr.mTotalHealthLost += amt;
			checkHealthAchievements();
			
			// The hit scream needs sound effects enabled and more than 1000 units since the last
			// scream.
			if (GameManager.getInstance().mPlaySfx &&
					curTime - mLastHitScream > 1000)
			{
				AssetManager.getInstance().getSoundFile("HitScream").play(null);
				mLastHitScream = curTime;
			}
		}
		
		mHitPoints -= amt;
		if (mHitPoints <= 0)
		{
			mHitPoints = 0;
			setDying(true);
			
			if (isPlayer)
			{
				mStatMgr.mLevelTimesDied++;
				mStatMgr.mTotalTimesDied++;
				checkDeathAchievements();
			}
			
			// Weapon id -1 skips kill credit: no weapon or enemy-kind counters and no enemy
			// achievement check.
			if (weaponId != -1)
			{
				switch (weaponId)
				{
					case GameConstants.WEAPON_SHOTGUN:
					case GameConstants.WEAPON_SHOTGUNCOMBAT:
						mStatMgr.mTotalEnemiesKilledShotgun++;
						break;
					case GameConstants.WEAPON_CHAINSAW:
						mStatMgr.mTotalEnemiesKilledChainsaw++;
						break;
					case GameConstants.WEAPON_FLAMETHROWER:
						mStatMgr.mTotalEnemiesKilledFlamethrower++;
						break;
					case GameConstants.WEAPON_ROCKET:
						mStatMgr.mTotalEnemiesKilledRocket++;
						break;
					// The numeric ids 2000 through 2006 all count as grenade kills.
					case 2000:
					case 2001:
					case 2002:
					case 2003:
					case 2004:
					case 2005:
					case 2006:
						mStatMgr.mTotalEnemiesKilledGrenade++;
						break;
				}
				
				// The owner's type picks the enemy-kind counter; any other type adds to none.
				switch (mOwnerObj.getType())
				{
					case GameConstants.ID_ENEMY_FAST_INT:
						mStatMgr.mTotalEnemiesKilledFast++;
						break;
					case GameConstants.ID_ENEMY_FIREFIGHTER_INT:
						mStatMgr.mTotalEnemiesKilledFirefighter++;
						break;
					case GameConstants.ID_ENEMY_FAT_INT:
						mStatMgr.mTotalEnemiesKilledFat++;
						break;
					case GameConstants.ID_ENEMY_FAT2_INT:
						mStatMgr.mTotalEnemiesKilledToxic++;
						break;
					case GameConstants.ID_ENEMY_SWAT_INT:
						mStatMgr.mTotalEnemiesKilledSwat++;
						break;
					case GameConstants.ID_ENEMY_DOPPLE_INT:
						mStatMgr.mTotalEnemiesKilledDopple++;
						break;
				}
				
				checkEnemyAchievements();
			}
			return true;
		}
		
		return false;
	}
	
	/**
	 * Caps at the maximum but does not clear the dying state, so healing does not revive.
	 */
	public void increaseHitPoints(int amt)
	{
		mHitPoints += amt;
		if (mHitPoints > mMaxHitPoints)
		{
			mHitPoints = mMaxHitPoints;
		}
	}
	
	public boolean getAlive()
	{
		return mIsAlive;
	}
	
	public void setAlive(boolean alive)
	{
		mIsAlive = alive;
	}
	
	public boolean getDying()
	{
		return mDying;
	}
	
	/**
	 * Records the start time on every call, including setDying(false), and plays the player's
	 * DieScream when sound effects are on.
	 */
	public void setDying(boolean dying)
	{
		mDying = dying;
		mStartDying = Rokon.getTime();
		
		if (mOwnerObj.getID().startsWith("player") &&
				GameManager.getInstance().mPlaySfx)
		{
			AssetManager.getInstance().getSoundFile("DieScream").play(null);
		}
	}
	
	//returns if this thing hittable --> true if not dying or ratio less than 25% of death time
	public boolean getHittable()
	{
		if (!mDying || mDieRatio < 0.25f)
		{
			return true;
		}
		return false;
	}
	
	public long getDieTime()
	{
		return mDieTime;
	}
	
	public void setDieTime(long dieTime)
	{
		mDieTime = dieTime;
	}
	
	/**
	 * status is the damage per tick. Setting the last tick to zero makes the first tick fire on
	 * the next update, and a new call replaces any running effect.
	 */
	public void setStatus(int status, int time, int weaponId)
	{
		mStatus = true;
		mStatusDamage = status;
		mStatusStart = Rokon.getTime();
		mStatusLastTime = 0;
		mStatusTime = time;
		mStatusWeaponId = weaponId;
	}
	
	//animation finished --> dead
	public void animationFinished(int animId)
	{
		setAlive(false);
	}
	
	public boolean getInvFire()
	{
		return mInvFire;
	}
	
	public boolean getToxic()
	{
		return mToxic;
	}
	
	public int getNumBloodSprays()
	{
		return mNumBloodSprays;
	}
	
	public void setNumBloodSprays(int num)
	{
		mNumBloodSprays = num;
	}
	
	public void incNumBloodSprays(int num)
	{
		mNumBloodSprays += num;
	}
	
	public void addHealthRewards()
	{
		//Achievements completed && hit pts awarded
		//55 - player health +5
		//65 - player health +5
		//75 - player health +5
		int achievementPoints = AchievementManager.getInstance().getCompleted();
		// The thresholds add up: 75 completed achievements pass all three checks and give +15 max
		// hit points, each step followed by a full heal.
		if (achievementPoints >= 55)
		{
			increaseMaxHitPoints(5);
			setHitPoints(getMaxHitPoints());
		}
		if (achievementPoints >= 65)
		{
			increaseMaxHitPoints(5);
			setHitPoints(getMaxHitPoints());
		}
		if (achievementPoints >= 75)
		{
			increaseMaxHitPoints(5);
			setHitPoints(getMaxHitPoints());
		}
	}
	
	///// ACHIEVEMENT CHECKS
	
	public void checkHealthAchievements()
	{
		// Health-loss achievements fire only at difficulty 3 or higher, once the total reaches a
		// threshold; a hit can take it past the exact value.
		final int diffLevel = LevelManager.getInstance().getDifficulty();
		
		if (diffLevel >= GameConstants.DIFF_MEDIUM)
		{
			//Losing 1000 health
			if (mStatMgr.mTotalHealthLost >= 1000)
			{
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_LOSE_HEALTH_1000, true);
			}
			//Losing 10000 health
			if (mStatMgr.mTotalHealthLost >= 10000)
			{
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_LOSE_HEALTH_10000, true);
			}
		}
	}
	
	public void checkDeathAchievements()
	{
		final int diffLevel = LevelManager.getInstance().getDifficulty();
		
		// Deaths rise by one at a time, so the exact-match checks below fire only on the death
		// that reaches each count.
		if (diffLevel >= GameConstants.DIFF_MEDIUM)
		{
			//Dying 100 times
			if (mStatMgr.mTotalTimesDied == 100)
			{
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_DIE_100, true);
			}
			//Dying 1000 times
			if (mStatMgr.mTotalTimesDied == 1000)
			{
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_DIE_1000, true);
			}
		}
	}
	
	/**
	 * Each total is checked on its own, so one that rests at a threshold hides none of the others.
	 */
	public void checkEnemyAchievements()
	{
		final int diffLevel = LevelManager.getInstance().getDifficulty();

		// Each kill raises one counter by one, so an exact match grants each threshold only on the
		// kill that reaches it.
		if (diffLevel >= GameConstants.DIFF_MEDIUM)
		{
			//Killing 1000 Enemies by Shotgun
			if (mStatMgr.mTotalEnemiesKilledShotgun == 1000)
			{
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_KILL_1000_SHOTGUN, true);
			}
			//Killing 10000 Enemies by Shotgun
			if (mStatMgr.mTotalEnemiesKilledShotgun == 10000)
			{
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_KILL_10000_SHOTGUN, true);
			}
			//Killing 1000 Enemies by Chainsaw
			if (mStatMgr.mTotalEnemiesKilledChainsaw == 1000)
			{
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_KILL_1000_CHAINSAW, true);
			}
			//Killing 10000 Enemies by Chainsaw
			if (mStatMgr.mTotalEnemiesKilledChainsaw == 10000)
			{
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_KILL_10000_CHAINSAW, true);
			}
			//Killing 1000 Enemies by FlameThrower
			if (mStatMgr.mTotalEnemiesKilledFlamethrower == 1000)
			{
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_KILL_1000_FLAMETHROWER, true);
			}
			//Killing 10000 Enemies by FlameThrower
			if (mStatMgr.mTotalEnemiesKilledFlamethrower == 10000)
			{
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_KILL_10000_FLAMETHROWER, true);
			}
			//Killing 1000 Enemies by Rocket Launcher
			if (mStatMgr.mTotalEnemiesKilledRocket == 1000)
			{
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_KILL_1000_ROCKETS, true);
			}
			//Killing 10000 Enemies by Rocket Launcher
			if (mStatMgr.mTotalEnemiesKilledRocket == 10000)
			{
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_KILL_10000_ROCKETS, true);
			}
			//Killing 1000 Enemies by Grenade
			if (mStatMgr.mTotalEnemiesKilledGrenade == 1000)
			{
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_KILL_1000_GRENADES, true);
			}
			//Killing 10000 Enemies by Grenade
			if (mStatMgr.mTotalEnemiesKilledGrenade == 10000)
			{
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_KILL_10000_GRENADES, true);
			}
			//Killing 1000 Fast Enemies
			if (mStatMgr.mTotalEnemiesKilledFast == 1000)
			{
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_KILL_1000_FAST, true);
			}
			//Killing 10000 Fast Enemies
			if (mStatMgr.mTotalEnemiesKilledFast == 10000)
			{
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_KILL_10000_FAST, true);
			}
			//Killing 1000 Fat Enemies
			if (mStatMgr.mTotalEnemiesKilledFat == 1000)
			{
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_KILL_1000_FAT, true);
			}
			//Killing 10000 Fat Enemies
			if (mStatMgr.mTotalEnemiesKilledFat == 10000)
			{
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_KILL_10000_FAT, true);
			}
			//Killing 1000 FireFighter Enemies
			if (mStatMgr.mTotalEnemiesKilledFirefighter == 1000)
			{
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_KILL_1000_FIREFIGHTER, true);
			}
			//Killing 10000 FireFighter Enemies
			if (mStatMgr.mTotalEnemiesKilledFirefighter == 10000)
			{
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_KILL_10000_FIREFIGHTER, true);
			}
			//Killing 1000 Toxic Enemies
			if (mStatMgr.mTotalEnemiesKilledToxic == 1000)
			{
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_KILL_1000_TOXIC, true);
			}
			//Killing 10000 Toxic Enemies
			if (mStatMgr.mTotalEnemiesKilledToxic == 10000)
			{
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_KILL_10000_TOXIC, true);
			}
			//Killing 1000 Dopple Enemies
			if (mStatMgr.mTotalEnemiesKilledDopple == 1000)
			{
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_KILL_1000_DOPPLE, true);
			}
			//Killing 10000 Dopple Enemies
			if (mStatMgr.mTotalEnemiesKilledDopple == 10000)
			{
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_KILL_10000_DOPPLE, true);
			}
			//Killing 1000 SWAT Enemies
			if (mStatMgr.mTotalEnemiesKilledSwat == 1000)
			{
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_KILL_1000_SWAT, true);
			}
			//Killing 10000 SWAT Enemies
			if (mStatMgr.mTotalEnemiesKilledSwat == 10000)
			{
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_KILL_10000_SWAT, true);
			}
		}
	}
}
