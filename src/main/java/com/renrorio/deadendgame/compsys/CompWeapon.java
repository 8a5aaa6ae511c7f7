/*
 * Runs the owner object's guns and grenades. Each frame `update()` fires the current weapon while
 * firing is on, the fire interval has passed and no reload is running: it takes clip ammo, then
 * `shoot()` spawns projectiles and muzzle flashes through `createProjectile` and
 * `createMuzzleBlast`. When the clip runs dry and reserve ammo remains, `update()` starts a timed
 * reload and draws its progress on the game manager's shared reload-bar sprite. A grenade throw
 * takes two steps: `throwGrenadeStart` aims and plays the throw animation, and `animationFinished`
 * then calls `throwGrenade` to spawn the grenade. The spawn position and direction fields are
 * scratch state: each must be set before the helpers that read it.
 */
package com.renrorio.deadendgame.compsys;

import android.util.FloatMath;

import com.renrorio.compspritemodifiers.CompSpriteModifier;
import com.renrorio.compspritemodifiers.FadeSprite;
import com.renrorio.compspritemodifiers.GrowSprite;
import com.renrorio.deadendgame.AchievementManager;
import com.renrorio.deadendgame.AssetManager;
import com.renrorio.deadendgame.GameConstants;
import com.renrorio.deadendgame.GameManager;
import com.renrorio.deadendgame.LevelManager;
import com.renrorio.deadendgame.StatManager;
import com.telrora.Rokon.AnimationSet;
import com.telrora.Rokon.AudioStream;
import com.telrora.Rokon.Rokon;
import com.telrora.Rokon.Sprite;
import com.telrora.Rokon.Vector;

import java.util.LinkedList;
import java.util.Queue;

public class CompWeapon extends Component {
	private AssetManager mAssetMgr;
	private StatManager mStatMgr;
	private LevelManager mLevelMgr;
	private AchievementManager mAchvmntMgr;
	
	private int mCurWeapon;
	private int mCurGrenade;
	private boolean mFiring;
	private boolean mThrowing;
	/**
	 * Minimum gap between shots, in `Rokon.getTime()` units. It is filled only by `setWeapon`, so
	 * it stays 0 until that runs.
	 */
	private long mFireRate;
	private long mLastFire;
	private long mCurTime;
	/**
	 * Unit direction of the current shot or throw, with 0 degrees pointing to negative Y. The
	 * start-position helpers and `createProjectile` read it, so it must be set before they run.
	 */
	private float mShootDirX = 0.0f;
	private float mShootDirY = 0.0f;
	private Integer mCurGrenadeType;
	private String mCurGrenadeTypeStr;
	/**
	 * Spawn position shared by `createProjectile` and `createMuzzleBlast`. Each weapon branch in
	 * `shoot` sets it before calling them.
	 */
	private float mBulletX;
	private float mBulletY;
	/**
	 * Between `throwGrenadeStart` and `throwGrenade` these hold the absolute aim point. While
	 * either method computes a direction they hold a temporary offset.
	 */
	private float mGrenadeX;
	private float mGrenadeY;
	private float mBulletDist;
	/**
	 * Loop counter for the shotgun pellet loops.
	 */
	private int i;
	private float mBulletRotate;
	private AnimationSet mCurGrenadeAnim;
	private boolean mReloading = false;
	private long mReloadStartTime = 0;
	private int mLastWeapon = 0;
	private int mLastGrenade = 0;
	private AudioStream mChainsawAudio = null;
	private AudioStream mFlameThrowerAudio = null;
	/**
	 * Firing state to restore once a reload ends. It lets a held trigger keep firing after the
	 * reload.
	 */
	private boolean mReloadFiring;
	/**
	 * Fire times of the most recent shotgun shots, at most 10. The oldest is dropped first, and
	 * `setShotgunFireTimeInactive` removes single entries.
	 */
	private Queue<Long> mShotgunFiredTimes = new LinkedList<Long>(); 
	/**
	 * Time of the last spawned muzzle flash, used to throttle flashes in `createMuzzleBlast`.
	 */
	private long mLastMuzzleFlash;
	
	
	/**
	 * Sets only the family and the two defaults. The managers and audio streams stay null until
	 * `init` runs, and `update` and `shoot` dereference them.
	 */
	public CompWeapon(int defaultWeapon, int defaultGrenade) {
		super(GameConstants.COMP_WEAPON);
		mCurWeapon = defaultWeapon;
		mCurGrenade = defaultGrenade;
	}
	
	
	/**
	 * Builds the component from its template by delegating all setup to `init`.
	 */
	public CompWeapon(CompWeaponTemplate componentTemplate) {
		super(componentTemplate.familyID());
		init(componentTemplate);
	}
	
	
	/**
	 * Fetches the singleton managers, resets firing and reload state, and makes fresh audio
	 * streams. It does not set the fire rate or the grenade type, animation and ID. Those come
	 * from `setWeapon` and `setGrenade`.
	 */
	public void init(ComponentTemplate componentTemplate) {
		mAssetMgr = AssetManager.getInstance();
		mStatMgr = StatManager.getInstance();
		mLevelMgr = LevelManager.getInstance();
		mAchvmntMgr = AchievementManager.getInstance();
		
		CompWeaponTemplate compWeaponTemplate = (CompWeaponTemplate)componentTemplate;
		mCurWeapon = compWeaponTemplate.getDefaultWeapon();
		mCurGrenade = compWeaponTemplate.getDefaultGrenade();
		mFiring = false;
		mReloading = false;
		mChainsawAudio = new AudioStream();
		mFlameThrowerAudio = new AudioStream();
		
		// Emptied so that a reused component carries no shot times from an earlier use.
		mShotgunFiredTimes.clear();
		
		// The chainsaw idles audibly even when not firing, so its loop starts as soon as it is the
		// default weapon.
		if(mCurWeapon == GameConstants.WEAPON_CHAINSAW && GameManager.getInstance().mPlaySfx)
			mAssetMgr.getSoundFile("ChainsawIdle").playContinuous(mChainsawAudio);
	}
	
	
	/**
	 * Stops both looping sounds. The null checks cover components built with the int constructor,
	 * which never creates the streams.
	 */
	public void clear() {
		if(mChainsawAudio != null)
			mChainsawAudio.stop();
		if(mFlameThrowerAudio != null)
			mFlameThrowerAudio.stop();
	}
	
	
	/**
	 * Records the current weapon so that `resume` can tell whether it changed while paused. It
	 * stops firing, hides and zeroes the shared reload bar, and silences the loops.
	 */
	public void pause() {
		mFiring = false;
		mLastWeapon = mCurWeapon;
		mLastGrenade = mCurGrenade;
		
		// Hide reload bar
		CompSprite reloadProgresCompSprite = (CompSprite)GameManager.getInstance().mReloadProgress.getComponent(GameConstants.COMP_SPRITE);
		if(reloadProgresCompSprite != null) {
			reloadProgresCompSprite.getSprite().setVisible(false);
			reloadProgresCompSprite.setWidth(0.0f);
		}
		
		if(mChainsawAudio != null)
			mChainsawAudio.stop();
		if(mFlameThrowerAudio != null)
			mFlameThrowerAudio.stop();
	}
	
	
	/**
	 * Shifts the stored times forward by the pause length so that paused time counts toward
	 * neither the fire interval nor the reload. For example, a reload started at 1000 with a
	 * 500-long pause now counts from 1500.
	 */
	public void resume(long pausedTime) {
		mLastFire += pausedTime;
		
		if(mCurWeapon != mLastWeapon) {
			// Different weapon, just restart reloading
			mReloading = false;
			mReloadStartTime = 0;
		} else {
			// Keep reload going
			mReloadStartTime += pausedTime;
		}
		
		// If the weapon changed, `mReloading` was cleared just above, so this starts a fresh
		// reload only when the new weapon's clip is empty. If the same weapon was still reloading,
		// this does nothing.
		setReloading(true);
		
		if(mCurWeapon == GameConstants.WEAPON_CHAINSAW && GameManager.getInstance().mPlaySfx)
			mAssetMgr.getSoundFile("ChainsawIdle").playContinuous(mChainsawAudio);
	}
	
	
	/**
	 * Per-frame step. It either fires one shot when the interval allows, or advances a running
	 * reload.
	 */
	public void update() {
		mCurTime = Rokon.getTime();
		
		// The interval test is strict. With a fire rate of 100 and a last shot at 1000, the next
		// shot can happen from time 1101 onward.
		if(mFiring && ((mCurTime - mLastFire) > mFireRate) && 
				!mReloading) {
			CompSprite sprite = (CompSprite)mOwnerObj.getComponent(GameConstants.COMP_SPRITE);
			CompStats stats = (CompStats)mOwnerObj.getComponent(GameConstants.COMP_STATS);
			CompHealth health = (CompHealth)mOwnerObj.getComponent(GameConstants.COMP_HEALTH);
			
			// Dead or dying owners, and owners lacking a sprite, stats or health, never fire.
			if(sprite != null && stats != null && health != null && 
					!health.getDying() && health.getAlive()) {
				int clipAmmo = stats.getWeaponClipAmmo(mCurWeapon);
	
				// Dual pistols fire two bullets per trigger, so they take 2 rounds. Every other
				// weapon takes 1.
				if(clipAmmo > 0) {
					// Decrement clip ammo
					if(mCurWeapon == GameConstants.WEAPON_PISTOLDUAL) {
						clipAmmo -= 2;
						stats.decWeaponClipAmmo(mCurWeapon, 2);
					} else { 
						clipAmmo--;
						stats.decWeaponClipAmmo(mCurWeapon, 1);
					}
					
					mLevelMgr.setUpdateHud();
					
					// Fire!
					mBulletX = sprite.getCenterX();
					mBulletY = sprite.getCenterY();
					mBulletRotate = sprite.getRotate(); 
					shoot(mBulletX, mBulletY, mBulletRotate);
				
					mLastFire = mCurTime;
				}
	
				// Checked after firing, so the reload starts on the same frame the last round
				// leaves. It also catches a trigger pulled on an already-empty clip.
				if(clipAmmo <= 0) {
					if(stats.getWeaponTotalAmmo(mCurWeapon) > 0) {
						// The firing state is saved first, then `setFiring(false)` runs while
						// `mReloading` is still false. This really clears `mFiring` and stops the
						// chainsaw or flame loops. Once `mReloading` is true, `setFiring` would
						// only store the wish.
						mReloadFiring = mFiring;
						setFiring(false);
						mReloading = true;
						mReloadStartTime = mCurTime;
					}
				}
			}
		} else if(mReloading) {
			CompStats stats = (CompStats)mOwnerObj.getComponent(GameConstants.COMP_STATS);
			GameObject reloadProgress = GameManager.getInstance().mReloadProgress;
			CompSprite reloadProgresCompSprite = (CompSprite)reloadProgress.getComponent(GameConstants.COMP_SPRITE);

			if(stats != null && reloadProgresCompSprite != null) {
				// Are we reloading the weapon
				if((mCurTime - mReloadStartTime) > ((stats.getReload() * 2000) / 100)) {
					mReloading = false;
					mReloadStartTime = 0;
					stats.reloadWeapon(mCurWeapon);
					reloadProgresCompSprite.getSprite().setVisible(false);
					reloadProgresCompSprite.setWidth(0.0f);
					mLevelMgr.setUpdateHud();
					// `mReloading` is already false here, so this re-applies the trigger state
					// saved when the reload began, including the weapon sounds.
					setFiring(mReloadFiring);
				} else {
					// The bar widens from 0 to 85 in step with elapsed reload time. With a
					// 1000-long reload and 500 elapsed, it is about half of 85 wide.
					reloadProgresCompSprite.setWidth((85) * (mCurTime - mReloadStartTime) / (((stats.getReload() * 2000) / 100)));
					reloadProgresCompSprite.getSprite().setVisible(true);
				}
			}
		}
	}
	
	
	/**
	 * Returns 0 whenever no reload is running, because both reload-ending paths reset it.
	 */
	public long getReloadStartTime() {
		return mReloadStartTime;
	}
	
	
	// There are two ways this function gets called:
	// 1. If changing level or weapons, only start reloading if current clip is at 0
	// 2. If user hits button, reload regardless
	public void setReloading(boolean onlyZero) {
		// Does nothing while a reload is already running, so repeated calls do not restart the
		// timer.
		if(!mReloading) {
			// If weapon isn't being reloaded now
			
			CompStats stats = (CompStats)mOwnerObj.getComponent(GameConstants.COMP_STATS);
	
			if(stats != null) {
				// Save current firing state (flamethrower)
				mReloadFiring = mFiring;
				setFiring(false);
				
				int clipAmm = stats.getWeaponClipAmmo(mCurWeapon);
	
				// With `onlyZero`, a reload starts only on an empty clip. Otherwise it starts
				// whenever the clip is below the weapon's maximum. Either way there must be
				// reserve ammo left.
				if(((onlyZero && clipAmm <= 0) || (!onlyZero && clipAmm < GameManager.getInstance().mWeapons[mCurWeapon].mMaxClipAmmo)) &&
						stats.getWeaponTotalAmmo(mCurWeapon) > 0) {
					// We have ammo so start reloading and only let called set to false after the weapon is fully reloaded
					mReloading = true;
					mReloadStartTime = Rokon.getTime();
				}
			}
		}
	}
	
	
	public int getWeapon() {
		return mCurWeapon;
	}
	
	
	/**
	 * Switches weapons by looking up the fire rate and first animation set in the game manager's
	 * weapon table. `newWeapon` must be a valid index into that table. Reload and audio state are
	 * left as they are.
	 */
	public void setWeapon(int newWeapon) {
		GameManager gameMgr = GameManager.getInstance();
		
		mCurWeapon = newWeapon;
		mFireRate = gameMgr.mWeapons[mCurWeapon].mFireRate;

		// Set weapon animation
		CompSprite compSprite = (CompSprite)mOwnerObj.getComponent(GameConstants.COMP_SPRITE);
		if(compSprite != null)
			compSprite.setCurAnimation(gameMgr.mWeapons[mCurWeapon].mAnimationSet[0]);
	}
	
	
	public int getGrenade() {
		return mCurGrenade;
	}
	
	
	/**
	 * Caches the grenade's object type, ID string and flight animation for `throwGrenade`.
	 * `newGrenade` must index the grenade table.
	 */
	public void setGrenade(int newGrenade) {
		GameManager gameMgr = GameManager.getInstance();
		
		mCurGrenade = newGrenade;
		mCurGrenadeType = gameMgr.mGrenades[mCurGrenade].mCurGrenadeType; 
		mCurGrenadeTypeStr = gameMgr.mGrenades[mCurGrenade].mCurGrenadeTypeStr;
		mCurGrenadeAnim = gameMgr.mGrenades[mCurGrenade].mCurGrenadeAnim;
	}
	
	
	public boolean getFiring() {
		return mFiring;
	}
	
	
	/**
	 * During a reload the request is only remembered, and `update` applies it when the reload
	 * ends. Otherwise it takes effect now, along with the chainsaw or flamethrower side effects.
	 */
	public void setFiring(boolean firing) {
		if(mReloading)
			mReloadFiring = firing;
		else {
			boolean oldFiring = mFiring;
			mFiring = firing;
		
			if(mCurWeapon == GameConstants.WEAPON_CHAINSAW) {
				CompSprite compSprite = (CompSprite)mOwnerObj.getComponent(GameConstants.COMP_SPRITE);
				
				if(compSprite != null) {
					Sprite sprite = compSprite.getSprite();
	
					// While revving, the sprite's center moves up a quarter of its height and the
					// rotation pivot moves down by the same amount. With a height of 64, the
					// center shifts up 16 and the pivot sits 48 down instead of 32, so the sprite
					// still turns about the player's position.
					if(mFiring) {
						// Move and rotate player so that it looks like he is in the action
						compSprite.setCenterPos(mLevelMgr.getPlayerX(), 
								mLevelMgr.getPlayerY() - (compSprite.getHeight() / 4.0f));
						sprite.setRotationPivotX(compSprite.getWidth() / 2.0f);
						sprite.setRotationPivotY((compSprite.getHeight() / 2.0f) + (compSprite.getHeight() / 4.0f));
						
						compSprite.setCurAnimation(GameConstants.ANIM_WEAPON_CHAINSAW_ON);
					} else {
						// Move and rotate player back to normal
						compSprite.setCenterPos(mLevelMgr.getPlayerX(), 
								mLevelMgr.getPlayerY());
						sprite.setRotationPivotX(compSprite.getWidth() / 2.0f);
						sprite.setRotationPivotY(compSprite.getHeight() / 2.0f);
						
						compSprite.setCurAnimation(GameConstants.ANIM_WEAPON_CHAINSAW);
					}
					
					// The chainsaw loop is swapped on every call, even when the state did not
					// change.
					if(GameManager.getInstance().mPlaySfx) {
						if(mFiring)
							mAssetMgr.getSoundFile("ChainsawOn").playContinuous(mChainsawAudio);
						else
							mAssetMgr.getSoundFile("ChainsawIdle").playContinuous(mChainsawAudio);
					}
				}
			} else if(mCurWeapon == GameConstants.WEAPON_FLAMETHROWER) {
				if(GameManager.getInstance().mPlaySfx) {
					if(mFiring)
						mAssetMgr.getSoundFile("Flame").playContinuous(mFlameThrowerAudio);
					else if(oldFiring) {
						mAssetMgr.getSoundFile("FlameOut").play(null);
						mFlameThrowerAudio.stop();
					}
				}
			}
		}
	}
	
	
	public boolean getThrowing() {
		return mThrowing;
	}
	
	
	/**
	 * Without grenade ammo the request is ignored entirely, including a request to turn throwing
	 * off.
	 */
	public void setThrowing(boolean throwing) {
		CompStats stats = (CompStats)mOwnerObj.getComponent(GameConstants.COMP_STATS);
		
		if(stats != null && stats.getGrenadeAmmo(mCurGrenade) > 0)
			mThrowing = throwing;
	}
	
	
	// Throw current grenade to specified point on screen
	public void throwGrenadeStart(float pointX, float pointY) {
		CompSprite compSprite = (CompSprite)mOwnerObj.getComponent(GameConstants.COMP_SPRITE);
		CompStats stats = (CompStats)mOwnerObj.getComponent(GameConstants.COMP_STATS);
		
		if(compSprite != null && stats != null && stats.getGrenadeAmmo(mCurGrenade) > 0) {
			mBulletX = compSprite.getCenterX();
			mBulletY = compSprite.getCenterY();
			mGrenadeX = pointX - mBulletX;
			mGrenadeY = pointY - mBulletY;
			
			mBulletDist = (float)Math.sqrt((mGrenadeX * mGrenadeX) + (mGrenadeY * mGrenadeY));
			mShootDirX = mGrenadeX / mBulletDist;
			mShootDirY = mGrenadeY / mBulletDist;
			// `acos` of the Y component gives 0 to 180 degrees, and the X sign picks the half.
			// Aiming right gives 180 - 90 = 90, left gives 90 + 180 = 270, and down gives 180.
			// This is the same clockwise-from-negative-Y angle that `shoot` turns back into a
			// direction with sin and -cos.
			mBulletRotate = (float) Math.toDegrees(Math.acos(mShootDirY));
            if(mGrenadeX > 0.0f)
            	mBulletRotate = 180.0f - mBulletRotate;
            else
                mBulletRotate += 180.0f; ///< Magic number offset for starting value
               
            // The absolute point is kept rather than the offset, because `throwGrenade`
            // re-measures from wherever the sprite is when the animation ends.
            mGrenadeX = pointX;
            mGrenadeY = pointY;
            
            compSprite.setRotate(mBulletRotate);
            compSprite.setCurAnimation(GameConstants.ANIM_GRENADE_THROW, 2);
		}
	}
	
	
	/**
	 * Spawns the grenade when the throw animation ends. It spends one grenade, updates the
	 * counters and HUD, and flies toward the point stored by `throwGrenadeStart`.
	 */
	public void throwGrenade() {
		// Cleared before the ammo check, so throwing ends even if no grenade is left.
		mThrowing = false;
		GameManager gameMgr = GameManager.getInstance();
		GameObjectTemplateMgr gameObjTemplateMgr = GameObjectTemplateMgr.getInstance();
		GameObject gameObj;
		CompSprite compSprite;
		CompStats stats;
		
		compSprite = (CompSprite)mOwnerObj.getComponent(GameConstants.COMP_SPRITE);
		stats = (CompStats)mOwnerObj.getComponent(GameConstants.COMP_STATS);
		
		if(compSprite != null && stats != null && stats.getGrenadeAmmo(mCurGrenade) > 0) {
			// Decrement grenade ammo
			stats.decGrenadeAmmo(mCurGrenade, 1);
			mStatMgr.mLevelGrenadesThrown++;
			mStatMgr.mTotalGrenadesThrown++;
			mLevelMgr.setUpdateHud();
			
			// Throw!
			mBulletX = compSprite.getCenterX();
			mBulletY = compSprite.getCenterY();
			mGrenadeX = mGrenadeX - mBulletX;
			mGrenadeY = mGrenadeY - mBulletY;
			
			mBulletDist = (float)Math.sqrt((mGrenadeX * mGrenadeX) + (mGrenadeY * mGrenadeY));
			mShootDirX = mGrenadeX / mBulletDist;
			mShootDirY = mGrenadeY / mBulletDist;
			mBulletRotate = (float) Math.toDegrees(Math.acos(mShootDirY));
            if(mGrenadeX > 0.0f)
            	mBulletRotate = 180.0f - mBulletRotate;
            else
                mBulletRotate += 180.0f; ///< Magic number offset for starting value
   
            // Handle starting position so it looks like it comes from player
            mBulletX = mBulletX + (-mShootDirY * 20.0f) + (-mShootDirX * -35.0f);
            mBulletY = mBulletY + (mShootDirX * 20.0f) + (-mShootDirY * -35.0f);
            // The grenade starts ahead of the player, so its flight is shortened to still stop
            // near the target. A target 240 away gives a flight of 200.
            mBulletDist -= 40.0f;
                        
			// Create grenade
			gameObj = gameObjTemplateMgr.createObject(mCurGrenadeType, mCurGrenadeTypeStr);
			compSprite = (CompSprite)gameObj.getComponent(GameConstants.COMP_SPRITE);
			compSprite.setCenterPos(mBulletX, mBulletY);
			compSprite.setZ(5);
			compSprite.setRotate(mBulletRotate);
			compSprite.setDir(mShootDirX, mShootDirY);
			compSprite.setSpeed(200);
			compSprite.setDistance(mBulletDist);
			compSprite.setCurAnimation(mCurGrenadeAnim);
			gameMgr.addGameObject(gameObj, GameConstants.TYPE_ADD);
			
			// Restores the weapon's own animation, which the throw animation replaced.
			setWeapon(mCurWeapon);
		}
	}
	
	
	/**
	 * Fires one trigger pull of the current weapon from (x, y) at the given sprite rotation. Each
	 * branch sets the direction first and then the start position, which depends on it. It then
	 * spawns projectiles and flashes and updates stats and sounds.
	 */
	public void shoot(float x, float y, float rotate) {
		GameManager gameMgr = GameManager.getInstance();
		GameObjectTemplateMgr gameObjTemplateMgr = GameObjectTemplateMgr.getInstance();
		Vector weaponOffset = gameMgr.mWeapons[mCurWeapon].mOffset;
		float rotateAdjustment; 
		
		// Make sure to adjust the rotation for where the player model's "hand" is in 
		// relation to a "0" degree rotation on a normal triangle
		rotateAdjustment = rotate - gameMgr.mWeapons[mCurWeapon].mRotation;
		if(rotateAdjustment < 0.0f)
			rotateAdjustment += 360.0f;
		if(rotateAdjustment > 360.0f)
			rotateAdjustment -= 360.0f;
		
		// Upgrades are always read from the game manager's player object, not from this
		// component's owner.
		CompStats playerStats = (CompStats)gameMgr.mPlayerObj.getComponent(GameConstants.COMP_STATS);
		if(playerStats != null) {
			switch(mCurWeapon) {
			case GameConstants.WEAPON_PISTOL:
				// Angle 0 points to negative Y and angles grow clockwise. For example, 90 gives
				// direction (1, 0).
				mShootDirX = (float)Math.sin(Math.toRadians(rotateAdjustment));
				mShootDirY = -(float)Math.cos(Math.toRadians(rotateAdjustment));
				mBulletX = getBulletStartX(x, weaponOffset.getX(), weaponOffset.getY());
				mBulletY = getBulletStartY(y, weaponOffset.getX(), weaponOffset.getY());
						
				createProjectile(gameObjTemplateMgr, gameMgr, GameConstants.ID_BULLET_PISTOL, "bullet", rotateAdjustment, 2000);
				createMuzzleBlast(gameObjTemplateMgr, gameMgr, GameConstants.ID_PISTOL_MUZZLE, 
						"muzzleFlash", rotateAdjustment, gameMgr.mWeapons[mCurWeapon].mMuzzleAnimationSet[0]);
				mStatMgr.mLevelShotsFired++;
				mStatMgr.mTotalShotsFired++;
				mStatMgr.mLevelGunsUsed++;
				
				if(gameMgr.mPlaySfx)
					mAssetMgr.getSoundFile("PistolShot").play(null);
				break;
			case GameConstants.WEAPON_PISTOLDUAL:
				// Fire right pistol
				rotateAdjustment -= 5.0f;
				mShootDirX = (float)Math.sin(Math.toRadians(rotateAdjustment));
				mShootDirY = -(float)Math.cos(Math.toRadians(rotateAdjustment));
				mBulletX = getBulletStartX(x, weaponOffset.getX(), weaponOffset.getY());
				mBulletY = getBulletStartY(y, weaponOffset.getX(), weaponOffset.getY());
						
				createProjectile(gameObjTemplateMgr, gameMgr, GameConstants.ID_BULLET_PISTOL, "bullet", rotateAdjustment, 2000);
				createMuzzleBlast(gameObjTemplateMgr, gameMgr, GameConstants.ID_PISTOL_MUZZLE, 
						"muzzleFlash", rotateAdjustment, gameMgr.mWeapons[mCurWeapon].mMuzzleAnimationSet[0]);
				
				// Fire left pistol		
				// Increase adjustment rotation for next bullet
				rotateAdjustment += 10.0f;
				mShootDirX = (float)Math.sin(Math.toRadians(rotateAdjustment));
				mShootDirY = -(float)Math.cos(Math.toRadians(rotateAdjustment));
				mBulletX = getBulletStartX(x, -weaponOffset.getX(), weaponOffset.getY());
				mBulletY = getBulletStartY(y, -weaponOffset.getX(), weaponOffset.getY());
				
				createProjectile(gameObjTemplateMgr, gameMgr, GameConstants.ID_BULLET_PISTOL, "bullet", rotateAdjustment, 2000);
				createMuzzleBlast(gameObjTemplateMgr, gameMgr, GameConstants.ID_PISTOL_MUZZLE, 
						"muzzleFlash", rotateAdjustment, gameMgr.mWeapons[mCurWeapon].mMuzzleAnimationSet[0]);
				
				mStatMgr.mLevelShotsFired += 2;
				mStatMgr.mTotalShotsFired += 2;
				mStatMgr.mLevelGunsUsed += 2;
				
				// Back to the center angle
				rotateAdjustment -= 5.0f;
							
				if(gameMgr.mPlaySfx) {
					mAssetMgr.getSoundFile("PistolShot").play(null);
					mAssetMgr.getSoundFile("PistolShot").play(null);
				}
				break;
			case GameConstants.WEAPON_SHOTGUN:
				mShootDirX = (float)Math.sin(Math.toRadians(rotateAdjustment));
				mShootDirY = -(float)Math.cos(Math.toRadians(rotateAdjustment));
				mBulletX = getBulletStartX(x, weaponOffset.getX(), weaponOffset.getY());
				mBulletY = getBulletStartY(y, weaponOffset.getX(), weaponOffset.getY());
				
				int weaponSpreadMultiple = playerStats.getWeaponSpreadUpgrade(mCurWeapon);
				// Each spread upgrade level adds one pellet and widens the fan by 1 degree on each
				// side. Level 0 gives 7 pellets from -20 to +20 degrees, 40/6 (about 6.67) degrees
				// apart. Level 2 gives 9 pellets over ±22 degrees, 5.5 apart.
				int pelletCount = 7 + weaponSpreadMultiple;
				float maxAngle = 20.0f + weaponSpreadMultiple;
				float totalAngle = maxAngle * 2.0f;
				float nextAngle = totalAngle / (pelletCount - 1);  
				
				float pelletAngle = rotateAdjustment - maxAngle;
				
				// Every pellet starts from the one position computed from the center direction.
				// Only the direction changes per pellet.
				for(i = 0; i < pelletCount; i++) {
					mShootDirX = FloatMath.sin((float)Math.toRadians(pelletAngle));
					mShootDirY = -FloatMath.cos((float)Math.toRadians(pelletAngle));
					
					createProjectile(gameObjTemplateMgr, gameMgr, GameConstants.ID_BULLET_SHOTGUN, "bulletShotgun", 
						pelletAngle, 2000);
					
					pelletAngle += nextAngle;
				}
				
				createMuzzleBlast(gameObjTemplateMgr, gameMgr, GameConstants.ID_SHOTGUN_MUZZLE, 
						"muzzleFlash", rotateAdjustment, gameMgr.mWeapons[mCurWeapon].mMuzzleAnimationSet[0]);
				mStatMgr.mLevelShotsFired++;
				mStatMgr.mTotalShotsFired++;
				mStatMgr.mLevelGunsUsed++;
								
				// Keeps the queue at 10 entries by dropping the oldest before adding this shot's
				// time.
				if(mShotgunFiredTimes.size() >= 10)
					mShotgunFiredTimes.remove();
				mShotgunFiredTimes.offer(mCurTime);
				
				if(gameMgr.mPlaySfx)
					mAssetMgr.getSoundFile("ShotgunShot").play(null);

				break;
			case GameConstants.WEAPON_RIFLE:
				mShootDirX = (float)Math.sin(Math.toRadians(rotateAdjustment));
				mShootDirY = -(float)Math.cos(Math.toRadians(rotateAdjustment));
				mBulletX = getBulletStartX(x, weaponOffset.getX(), weaponOffset.getY());
				mBulletY = getBulletStartY(y, weaponOffset.getX(), weaponOffset.getY());
						
				createProjectile(gameObjTemplateMgr, gameMgr, GameConstants.ID_BULLET_RIFLE, "bullet", rotateAdjustment, 2000);
				createMuzzleBlast(gameObjTemplateMgr, gameMgr, GameConstants.ID_PISTOL_MUZZLE, 
						"muzzleFlash", rotateAdjustment, gameMgr.mWeapons[mCurWeapon].mMuzzleAnimationSet[0]);

				mStatMgr.mLevelShotsFired++;
				mStatMgr.mTotalShotsFired++;
				mStatMgr.mLevelGunsUsed++;
				
				if(gameMgr.mPlaySfx)
					mAssetMgr.getSoundFile("PistolShot").play(null);
				break;
			case GameConstants.WEAPON_ROCKET:
				mShootDirX = (float)Math.sin(Math.toRadians(rotateAdjustment));
				mShootDirY = -(float)Math.cos(Math.toRadians(rotateAdjustment));
				mBulletX = getBulletStartX(x, weaponOffset.getX(), weaponOffset.getY());
				mBulletY = getBulletStartY(y, weaponOffset.getX(), weaponOffset.getY());
						
				// Rockets travel at 1500, slower than the 2000 used for bullets.
				createProjectile(gameObjTemplateMgr, gameMgr, GameConstants.ID_GRENADE_ROCKET, "bulletRocket", rotateAdjustment, 1500);
				createMuzzleBlast(gameObjTemplateMgr, gameMgr, GameConstants.ID_ROCKET_MUZZLE_2, 
						"rocketBlast2", rotateAdjustment, gameMgr.mWeapons[mCurWeapon].mMuzzleAnimationSet[1]);
				
				// Create a second flash to fill in behind the big blast
				mBulletX = getBulletStartX(x, weaponOffset.getX(), weaponOffset.getY() + 80.0f);
				mBulletY = getBulletStartY(y, weaponOffset.getX(), weaponOffset.getY() + 80.0f);
				
				createMuzzleBlast(gameObjTemplateMgr, gameMgr, GameConstants.ID_ROCKET_MUZZLE, 
						"rocketBlast1", rotateAdjustment, gameMgr.mWeapons[mCurWeapon].mMuzzleAnimationSet[0]);
				mStatMgr.mLevelShotsFired++;
				mStatMgr.mTotalShotsFired++;
				mStatMgr.mLevelRocketsUsed++;
				mStatMgr.mTotalRocketsUsed++;
				
				if(gameMgr.mPlaySfx)
					mAssetMgr.getSoundFile("RocketLaunch").play(null);
				break;
			case GameConstants.WEAPON_AK47:
				mShootDirX = (float)Math.sin(Math.toRadians(rotateAdjustment));
				mShootDirY = -(float)Math.cos(Math.toRadians(rotateAdjustment));
				mBulletX = getBulletStartX(x, weaponOffset.getX(), weaponOffset.getY());
				mBulletY = getBulletStartY(y, weaponOffset.getX(), weaponOffset.getY());
						
				createProjectile(gameObjTemplateMgr, gameMgr, GameConstants.ID_BULLET_MACHINEGUN, "bullet", rotateAdjustment, 2000);
				createMuzzleBlast(gameObjTemplateMgr, gameMgr, GameConstants.ID_PISTOL_MUZZLE, 
						"muzzleFlash", rotateAdjustment, gameMgr.mWeapons[mCurWeapon].mMuzzleAnimationSet[0]);
				
				mStatMgr.mLevelShotsFired++;
				mStatMgr.mTotalShotsFired++;
				mStatMgr.mLevelGunsUsed++;
				
				if(gameMgr.mPlaySfx)
					mAssetMgr.getSoundFile("PistolShot").play(null);
				break;
			case GameConstants.WEAPON_M16:
				mShootDirX = (float)Math.sin(Math.toRadians(rotateAdjustment));
				mShootDirY = -(float)Math.cos(Math.toRadians(rotateAdjustment));
				mBulletX = getBulletStartX(x, weaponOffset.getX(), weaponOffset.getY());
				mBulletY = getBulletStartY(y, weaponOffset.getX(), weaponOffset.getY());
						
				createProjectile(gameObjTemplateMgr, gameMgr, GameConstants.ID_BULLET_MACHINEGUN, "bullet", rotateAdjustment, 2000);
				createMuzzleBlast(gameObjTemplateMgr, gameMgr, GameConstants.ID_PISTOL_MUZZLE, 
						"muzzleFlash", rotateAdjustment, gameMgr.mWeapons[mCurWeapon].mMuzzleAnimationSet[0]);
				
				mStatMgr.mLevelShotsFired++;
				mStatMgr.mTotalShotsFired++;
				mStatMgr.mLevelGunsUsed++;
				
				if(gameMgr.mPlaySfx)
					mAssetMgr.getSoundFile("PistolShot").play(null);
				break;
			case GameConstants.WEAPON_UZI:
				mShootDirX = (float)Math.sin(Math.toRadians(rotateAdjustment));
				mShootDirY = -(float)Math.cos(Math.toRadians(rotateAdjustment));
				mBulletX = getBulletStartX(x, weaponOffset.getX(), weaponOffset.getY());
				mBulletY = getBulletStartY(y, weaponOffset.getX(), weaponOffset.getY());
						
				createProjectile(gameObjTemplateMgr, gameMgr, GameConstants.ID_BULLET_PISTOL, "bullet", rotateAdjustment, 2000);
				createMuzzleBlast(gameObjTemplateMgr, gameMgr, GameConstants.ID_PISTOL_MUZZLE, 
						"muzzleFlash", rotateAdjustment, gameMgr.mWeapons[mCurWeapon].mMuzzleAnimationSet[0]);
				
				mStatMgr.mLevelShotsFired++;
				mStatMgr.mTotalShotsFired++;
				mStatMgr.mLevelGunsUsed++;
				
				if(gameMgr.mPlaySfx)
					mAssetMgr.getSoundFile("PistolShot").play(null);
				break;
			case GameConstants.WEAPON_HK416:
				mShootDirX = (float)Math.sin(Math.toRadians(rotateAdjustment));
				mShootDirY = -(float)Math.cos(Math.toRadians(rotateAdjustment));
				mBulletX = getBulletStartX(x, weaponOffset.getX(), weaponOffset.getY());
				mBulletY = getBulletStartY(y, weaponOffset.getX(), weaponOffset.getY());
						
				createProjectile(gameObjTemplateMgr, gameMgr, GameConstants.ID_BULLET_HEAVYMACHINEGUN, "bullet", rotateAdjustment, 2000);
				createMuzzleBlast(gameObjTemplateMgr, gameMgr, GameConstants.ID_PISTOL_MUZZLE, 
						"muzzleFlash", rotateAdjustment, gameMgr.mWeapons[mCurWeapon].mMuzzleAnimationSet[0]);
				
				mStatMgr.mLevelShotsFired++;
				mStatMgr.mTotalShotsFired++;
				mStatMgr.mLevelGunsUsed++;
				
				if(gameMgr.mPlaySfx)
					mAssetMgr.getSoundFile("PistolShot").play(null);
				break;
			case GameConstants.WEAPON_SHOTGUNCOMBAT:
				mShootDirX = (float)Math.sin(Math.toRadians(rotateAdjustment));
				mShootDirY = -(float)Math.cos(Math.toRadians(rotateAdjustment));
				mBulletX = getBulletStartX(x, weaponOffset.getX(), weaponOffset.getY());
				mBulletY = getBulletStartY(y, weaponOffset.getX(), weaponOffset.getY());
				
				weaponSpreadMultiple = playerStats.getWeaponSpreadUpgrade(mCurWeapon);
				pelletCount = 7 + weaponSpreadMultiple;
				maxAngle = 20.0f + weaponSpreadMultiple;
				totalAngle = maxAngle * 2.0f;
				nextAngle = totalAngle / (pelletCount - 1);  
				
				pelletAngle = rotateAdjustment - maxAngle;
				
				for(i = 0; i < pelletCount; i++) {
					mShootDirX = FloatMath.sin((float)Math.toRadians(pelletAngle));
					mShootDirY = -FloatMath.cos((float)Math.toRadians(pelletAngle));
					
					createProjectile(gameObjTemplateMgr, gameMgr, GameConstants.ID_BULLET_SHOTGUN, "bulletShotgun", 
						pelletAngle, 2000);
					
					pelletAngle += nextAngle;
				}
				createMuzzleBlast(gameObjTemplateMgr, gameMgr, GameConstants.ID_SHOTGUN_MUZZLE, 
						"muzzleFlash", rotateAdjustment, gameMgr.mWeapons[mCurWeapon].mMuzzleAnimationSet[0]);
				mStatMgr.mLevelShotsFired++;
				mStatMgr.mTotalShotsFired++;
				mStatMgr.mLevelGunsUsed++;
								
				if(mShotgunFiredTimes.size() >= 10)
					mShotgunFiredTimes.remove();
				mShotgunFiredTimes.offer(mCurTime);
				
				if(gameMgr.mPlaySfx)
					mAssetMgr.getSoundFile("ShotgunShot").play(null);
				break;
			case GameConstants.WEAPON_CHAINSAW:
				CompSprite sprite = (CompSprite)mOwnerObj.getComponent(GameConstants.COMP_SPRITE);
				if(sprite != null) {
					mShootDirX = (float)Math.sin(Math.toRadians(rotateAdjustment));
					mShootDirY = -(float)Math.cos(Math.toRadians(rotateAdjustment));
					mBulletX = getBulletStartX(x, weaponOffset.getX(), weaponOffset.getY());
					// The hit area is placed a third of the sprite's height lower. This pairs with
					// the upward shift that `setFiring` applies while the chainsaw revs.
					mBulletY = getBulletStartY(y + (sprite.getHeight() / 3.0f), 
							weaponOffset.getX(), weaponOffset.getY());
					
					// The chainsaw spawns only a slow, short-lived damage object: no muzzle flash
					// and no one-shot sound, since its audio loop runs in `setFiring`.
					mStatMgr.mLevelChainsawUsed++;
					mStatMgr.mTotalChainsawUsed++;
					
					createProjectile(gameObjTemplateMgr, gameMgr, GameConstants.ID_CHAINSAW_DAMAGE, 
							"chainsaw", rotateAdjustment, 1000);
				}
				break;
			case GameConstants.WEAPON_FLAMETHROWER:
				mShootDirX = (float)Math.sin(Math.toRadians(rotateAdjustment));
				mShootDirY = -(float)Math.cos(Math.toRadians(rotateAdjustment));
				mBulletX = getBulletStartX(x, weaponOffset.getX(), weaponOffset.getY());
				mBulletY = getBulletStartY(y, weaponOffset.getX(), weaponOffset.getY());

				mStatMgr.mLevelFlamethrowerUsed++;
				mStatMgr.mTotalFlamethrowerUsed++;
				
				// Flames move at only 300. Their reach comes from the fade and grow times that
				// `createProjectile` extends.
				createProjectile(gameObjTemplateMgr, gameMgr, GameConstants.ID_FLAME, "flame", rotateAdjustment, 300);
				break;
			case GameConstants.WEAPON_SMG:
				mShootDirX = (float)Math.sin(Math.toRadians(rotateAdjustment));
				mShootDirY = -(float)Math.cos(Math.toRadians(rotateAdjustment));
				mBulletX = getBulletStartX(x, weaponOffset.getX(), weaponOffset.getY());
				mBulletY = getBulletStartY(y, weaponOffset.getX(), weaponOffset.getY());
						
				createProjectile(gameObjTemplateMgr, gameMgr, GameConstants.ID_BULLET_PISTOL, "bullet", rotateAdjustment, 2000);
				createMuzzleBlast(gameObjTemplateMgr, gameMgr, GameConstants.ID_PISTOL_MUZZLE, 
						"muzzleFlash", rotateAdjustment, gameMgr.mWeapons[mCurWeapon].mMuzzleAnimationSet[0]);
				
				mStatMgr.mLevelShotsFired++;
				mStatMgr.mTotalShotsFired++;
				mStatMgr.mLevelGunsUsed++;
				
				if(gameMgr.mPlaySfx)
					mAssetMgr.getSoundFile("PistolShot").play(null);
				break;
			case GameConstants.WEAPON_MINIGUN:
				mShootDirX = (float)Math.sin(Math.toRadians(rotateAdjustment));
				mShootDirY = -(float)Math.cos(Math.toRadians(rotateAdjustment));
				mBulletX = getBulletStartX(x, weaponOffset.getX(), weaponOffset.getY());
				mBulletY = getBulletStartY(y, weaponOffset.getX(), weaponOffset.getY());
						
				createProjectile(gameObjTemplateMgr, gameMgr, GameConstants.ID_BULLET_HEAVYMACHINEGUN, "bullet", rotateAdjustment, 2000);
				createMuzzleBlast(gameObjTemplateMgr, gameMgr, GameConstants.ID_PISTOL_MUZZLE, 
						"muzzleFlash", rotateAdjustment, gameMgr.mWeapons[mCurWeapon].mMuzzleAnimationSet[0]);
				
				mStatMgr.mLevelShotsFired++;
				mStatMgr.mTotalShotsFired++;
				mStatMgr.mLevelGunsUsed++;
				
				if(gameMgr.mPlaySfx)
					mAssetMgr.getSoundFile("PistolShot").play(null);
				break;
			}
			// Runs after every weapon, chainsaw and flamethrower included, as does the 50-long
			// vibration.
			checkShotAchievements();
			
			if(gameMgr.mVibrate)
				Rokon.getRokon().vibrate(50);
		}
	}
	
	
	/**
	 * Rotates a weapon offset given for the sprite's unrotated frame into the current facing. X
	 * goes along the right-hand perpendicular (-dirY, dirX), and Y goes against the shot
	 * direction. Facing negative Y, the result is simply `playerX + offsetX`. Facing (1, 0), it is
	 * `playerX - offsetY`.
	 */
	public float getBulletStartX(float playerX, float weaponOffsetX, float weaponOffsetY) {
		return playerX + (-mShootDirY * weaponOffsetX) + (-mShootDirX * weaponOffsetY);
	}
	
	
	/**
	 * Y part of the same rotation. Facing negative Y it gives `playerY + offsetY`. Facing (1, 0)
	 * it gives `playerY + offsetX`.
	 */
	public float getBulletStartY(float playerY, float weaponOffsetX, float weaponOffsetY) {
		return playerY + (mShootDirX * weaponOffsetX) + (-mShootDirY * weaponOffsetY);
	}
	
	
	/**
	 * Spawns one projectile at `mBulletX` and `mBulletY`, moving along `mShootDirX` and
	 * `mShootDirY`. These fields and `mCurTime` must already hold this shot's values. It tags the
	 * bullet with its weapon and fire time, applies the player's damage upgrade, then hands the
	 * object to the game manager.
	 */
	public void createProjectile(GameObjectTemplateMgr gameObjTemplateMgr, GameManager gameMgr, Integer objId, String ID, float rotateAdjustment, int speed) {
		GameObject obj;
		CompSprite compSprite;
		
		obj = gameObjTemplateMgr.createObject(objId, ID);
		compSprite = (CompSprite)obj.getComponent(GameConstants.COMP_SPRITE);
		compSprite.setCenterPos(mBulletX, mBulletY);
		compSprite.setZ(5);
		compSprite.setRotate(rotateAdjustment);
		compSprite.setDir(mShootDirX, mShootDirY);
		compSprite.setSpeed(speed);
		
		// Set the weapon ID on the projectile
		CompBullet compBullet = (CompBullet)obj.getComponent(GameConstants.COMP_BULLET);
		compBullet.setWeaponId(mCurWeapon);
		compBullet.setTimeFired(mCurTime);
		
		// Deal with any modifiers to the damage
		CompDamage compDamage = (CompDamage)obj.getComponent(GameConstants.COMP_DAMAGE);
		CompStats playerStats = (CompStats)gameMgr.mPlayerObj.getComponent(GameConstants.COMP_STATS);
		
		if(compDamage != null && playerStats != null) {
			int weaponUpgrade = playerStats.getWeaponDamageUpgrade(mCurWeapon);
			// Dual pistols hit with two bullets per shot, so each gets half the upgrade, rounded
			// down. An upgrade of 5 gives each bullet 2.
			if(mCurWeapon == GameConstants.WEAPON_PISTOLDUAL)
				weaponUpgrade /= 2;
			compDamage.incDamage(weaponUpgrade);
		}
			
		// Deal with any modifiers to the damage time
		if(objId == GameConstants.ID_FLAME && playerStats != null) {
			CompSpriteModifier[] compSpriteModifiers = compSprite.getModifiers();
			
			for(int i = 0; i < GameConstants.MAX_SPRITE_MODIFIERS; i++) {
				if(compSpriteModifiers[i] != null) {
					if(compSpriteModifiers[i].getType() == GameConstants.SPRITEMODE_FADE) {
						((FadeSprite)compSpriteModifiers[i]).incTime(playerStats.getWeaponDistanceUpgrade(mCurWeapon) * 10);
					} else if(compSpriteModifiers[i].getType() == GameConstants.SPRITEMODE_GROW) {
						((GrowSprite)compSpriteModifiers[i]).incTime(playerStats.getWeaponDistanceUpgrade(mCurWeapon) * 10);
					}
				}
			}
		}
		
		gameMgr.addGameObject(obj, GameConstants.TYPE_ADD);
	}
	
	
	/**
	 * Spawns a flash one layer below projectiles (Z 4 against 5), using the start position already
	 * computed for this shot.
	 */
	public void createMuzzleBlast(GameObjectTemplateMgr gameObjTemplateMgr, GameManager gameMgr, 
			Integer objId, String ID, float rotateAdjustment, AnimationSet animationSet) {
		// Flashes are limited to one per 75 time units, so rapid-fire weapons do not stack them.
		// Dual pistols and rockets skip the limit because they spawn two flashes in the same call.
		if((mCurTime - mLastMuzzleFlash) > 75 || mCurWeapon == GameConstants.WEAPON_PISTOLDUAL ||
				mCurWeapon == GameConstants.WEAPON_ROCKET) {
			GameObject gameObj;
			CompSprite compSprite;
			
			gameObj = gameObjTemplateMgr.createObject(objId, ID);
			compSprite = (CompSprite)gameObj.getComponent(GameConstants.COMP_SPRITE);
			compSprite.setCenterPos(mBulletX, mBulletY);
			compSprite.setZ(4);
			compSprite.setRotate(rotateAdjustment);
			compSprite.setCurAnimation(animationSet, 2);
			
			gameMgr.addGameObject(gameObj, GameConstants.TYPE_ADD);
			mLastMuzzleFlash = mCurTime;
		}
	}
	
	
	/**
	 * Turns the end of the grenade-throw animation into the actual throw. Other animations are
	 * ignored.
	 */
	public void animationFinished(int id) {
		if(id == GameConstants.ANIM_GRENADE_THROW.mAnimationId) {
			throwGrenade();
		}  
	}
	
	
	/**
	 * Removes one queued shotgun fire time equal to `time` and reports whether one was found. The
	 * value is boxed to a `Long`, so matching is by value.
	 */
	public boolean setShotgunFireTimeInactive(long time) {
		return mShotgunFiredTimes.remove(time);
	}
	
	
	public void checkShotAchievements() {
		// Only at difficulty 3 or above, once the total reaches each threshold; the dual pistols
		// add two shots at once.
		if(mLevelMgr.getDifficulty() >= GameConstants.DIFF_MEDIUM) {
			// The thresholds are checked independently, so every crossed one is set, and set again
			// on each later shot.
			if(mStatMgr.mTotalShotsFired >= 5000)
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_SHOOT_5000, true);
			if(mStatMgr.mTotalShotsFired >= 50000)
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_SHOOT_50000, true);
			if(mStatMgr.mTotalShotsFired >= 500000)
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_SHOOT_500000, true);
		}
	}
}
