package com.renrorio.deadendgame;

import android.hardware.SensorEvent;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.renrorio.deadendgame.compsys.CompBullet;
import com.renrorio.deadendgame.compsys.CompCollision;
import com.renrorio.deadendgame.compsys.CompDamage;
import com.renrorio.deadendgame.compsys.CompGrenade;
import com.renrorio.deadendgame.compsys.CompHealth;
import com.renrorio.deadendgame.compsys.CompInput;
import com.renrorio.deadendgame.compsys.CompParticle;
import com.renrorio.deadendgame.compsys.CompSprite;
import com.renrorio.deadendgame.compsys.CompStats;
import com.renrorio.deadendgame.compsys.CompWeapon;
import com.renrorio.deadendgame.compsys.GameObject;
import com.renrorio.deadendgame.compsys.GameObjectTemplateMgr;
import com.renrorio.util.Files;
import com.renrorio.util.ThreadUtil;
import com.telrora.Rokon.CustomMath;
import com.telrora.Rokon.Hotspot;
import com.telrora.Rokon.Rokon;
import com.telrora.Rokon.RokonMusic;

/**
 * Game play state for one level. The player and the HUD are built in init. Each update removes
 * dead objects, tests projectiles against enemies and objects, then merges newly added objects.
 * Hotspot ids 1 to 5 are assigned here and matched in onHotspotTouchDown.
 */
public class PlayState extends GameState {
	//internal
	private GameManager mGameMgr;
	private LevelManager mLevelMgr;
	private SaveManager mSaveMgr;
	private StatManager mStatMgr;
	private AchievementManager mAchvmntMgr;
	private Hotspot mPlayerHotspot;
	private Hotspot mPauseHotspot;
	private Hotspot mReloadHotspot;
	private Hotspot mLeftTouchHotspot;
	private Hotspot mRightTouchHotspot;
	
	//data
	private int mCurLevel = 0;
	private int mCurDifficulty = 0;
	private boolean mLoadedSave = false;
	private Tutorial mTutorial = null;
	private boolean mIsTutorial = false;
	
	//find collisions
	private float mEnemyX = 0;
	private float mEnemyY = 0;
	/**
	 * Two collision points as x0, y0, x1, y1, filled by collisionRay and getLastCollision. Blood
	 * and debris are placed at their midpoint.
	 */
	private float[] mCollision = new float[4];
	/**
	 * Scratch values for the hit test. They are overwritten for every projectile and every enemy
	 * checked against it.
	 */
	private float mBulletX = 0;
	private float mBulletY = 0;
	private float mBulletLastX = 0;
	private float mBulletLastY = 0;
	private float mDirX = 0;
	private float mDirY = 0;
	private float mDist = 0;
	private float mDist2 = 0;
	private float mDistTest = 0;
	
	//weapon fired
	private int mWeaponType = 0;
	private float mWeaponDirX = 0;
	private float mWeaponDirY = 0;
	private boolean mWeaponBullet = false;
	private boolean mWeaponExplosion = false;
	private boolean mWeaponGrenade = false;
	private boolean mWeaponFlame = false;
	private boolean mWeaponChainsaw = false;
	
	//enemy hit closest to player
	private float mClosestCollision = 0;
	private GameObject mClosestCollisionObj = null;
	
	//loops
	private int mIndex, mEnemyIndex, mNumObjects;
	private String mWeaponID;
	
	/**
	 * Create PlayState
	 */
	public PlayState(int level, boolean loadSave) {
		super();
		mCurLevel = level;
		mLoadedSave = loadSave;
	}
	
	/**
	 * Perform one time initialization
	 */
	public void init() {
		//initialize rokon
		Rokon rokon = Rokon.getRokon();
		
		//initialize
		mGameMgr = GameManager.getInstance();
		mLevelMgr = LevelManager.getInstance();
		mSaveMgr = SaveManager.getInstance();
		mStatMgr = StatManager.getInstance();
		mAchvmntMgr = AchievementManager.getInstance();
		int achievements = mAchvmntMgr.calcCompleted();
		
		//load the level
		mLevelMgr.loadLevel(mCurLevel);
		mCurDifficulty = mLevelMgr.getDifficulty();
		mIsTutorial = (mCurLevel == 0);
		
		//get templates
		GameObjectTemplateMgr templateMgr = GameObjectTemplateMgr.getInstance();
		
		//create player
		mGameMgr.mPlayerObj = templateMgr.createObject(GameConstants.ID_PLAYER, GameConstants.NAME_PLAYER);
		CompSprite player = (CompSprite)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_SPRITE);
		player.setCenterPos(mLevelMgr.getPlayerX(), mLevelMgr.getPlayerY());
		player.setZ(4);
		
		CompWeapon weapon = (CompWeapon)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_WEAPON);
		CompStats stats = (CompStats)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_STATS);
		CompHealth health = (CompHealth)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_HEALTH);
		
		//load saved state
		if (mLoadedSave) {
			health.setMaxHitPoints(mSaveMgr.getMaxHealth());
			health.setHitPoints(mSaveMgr.getHealth());
			stats.setMaxHealthUpgradeTimes(mSaveMgr.getMaxHealthTimes());
			stats.setReload(mSaveMgr.getReload());
			stats.setReloadUpgradeTimes(mSaveMgr.getReloadTimes());
			stats.setCash(mSaveMgr.getCash());
			
			WeaponStats[] weaponStats = mSaveMgr.getWeaponStats();
			// The save arrays must hold at least 14 weapon and 7 grenade entries. A null entry
			// means that slot is not owned and is skipped.
			for (int i = 0; i < GameConstants.MAX_WEAPONS; ++i) {
				if (weaponStats[i] != null) {
					stats.addWeapon(i, weaponStats[i]);
					// Saved clip and critical upgrades are added onto the shared weapon table in
					// GameManager, not onto this player only.
					mGameMgr.mWeapons[i].mMaxClipAmmo += weaponStats[i].mClipUpgrade; 
					mGameMgr.mWeapons[i].mCritical += weaponStats[i].mCritUpgrade;
				}
			}
			
			GrenadeStats[] grenadeStats = mSaveMgr.getGrenadeStats();
			for (int i = 0; i < GameConstants.MAX_GRENADES; ++i) {
				if (grenadeStats[i] != null)
					stats.addGrenade(i, grenadeStats[i]);
			}
			
			//set weapon
			weapon.setWeapon(mSaveMgr.getWeapon());
			weapon.setGrenade(mSaveMgr.getGrenade());
			
			//set wave stats
			mLevelMgr.setWavesFinished(mSaveMgr.getWavesFinished());
			mLevelMgr.setNextWave(mSaveMgr.getNextWave());
			
		} else { 
			//start level stats
			mStatMgr.initLevelStats();

			//give starting weapons for new games
			if (achievements >= GameConstants.MAX_ACHIEVEMENTS) {
				for (int i = 0; i < GameConstants.MAX_WEAPONS; ++i) {
					stats.addWeapon(i, (mGameMgr.mWeapons[i].mMaxClipAmmo * GameConstants.WEAPON_START_AMMO));
				}
				for (int i = 0; i < GameConstants.MAX_GRENADES; ++i) {
					stats.addGrenade(i, GameConstants.GRENADE_START_AMMO);
				}
				
			} else if (mIsTutorial) {
				stats.addWeapon(GameConstants.WEAPON_PISTOL, 1000);
				stats.addGrenade(GameConstants.GRENADE_FRAG, 100);
				
			} else {
				stats.addWeapon(GameConstants.WEAPON_PISTOL, (mGameMgr.mWeapons[GameConstants.WEAPON_PISTOL].mMaxClipAmmo * GameConstants.WEAPON_START_AMMO));
				stats.addGrenade(GameConstants.GRENADE_FRAG, GameConstants.GRENADE_START_AMMO);
			}

			//set current weapon
			weapon.setWeapon(weapon.getWeapon());
			weapon.setGrenade(weapon.getGrenade());
			
			//set starting cash
			stats.setCash((achievements >= 5 ? 100 : 20));
			
			//add achievements health rewards
			health.addHealthRewards();
		}
		mPlayerHotspot = new Hotspot(player.getSprite(), GameConstants.HOTSPOT_PLAYER);
		rokon.addHotspot(mPlayerHotspot);
		
		//add pause button and hud
		if (mGameMgr.mPauseBtn) {
			int y = 0;
			// With the left stick on top under input type 2, the pause button moves to the bottom
			// edge. The 100x100 hotspot starts 100 above the bottom, so on a 480 high screen it
			// covers y 380 to 480.
			if (mGameMgr.mLeftStickTop && mGameMgr.mInputType == GameConstants.INPUT_DUALSTICK)
				y = rokon.getHeight()-50;
			int ry = 0;
			if (mGameMgr.mLeftStickTop && mGameMgr.mInputType == GameConstants.INPUT_DUALSTICK)
				ry = rokon.getHeight()-100;
			
			GameObject pause = templateMgr.createObject(GameConstants.ID_PAUSE_BUTTON, "pauseButton");
			CompSprite sprite = (CompSprite)pause.getComponent(GameConstants.COMP_SPRITE);
			sprite.setPos(0, y);
			sprite.setZ(15);
			mGameMgr.addGameObject(pause, GameConstants.TYPE_UI);
			// Hotspot id 2 is the pause button and is handled in onHotspotTouchDown.
			mPauseHotspot = new Hotspot(0, ry, 100, 100, GameConstants.HOTSPOT_PAUSE);
			rokon.addHotspot(mPauseHotspot);
		}
		
		//create ammo clip
		int ammoX = (rokon.wvga ? (rokon.getWidth()/2)-80 : (rokon.getWidth()/2)-100);
		GameObject hud = templateMgr.createObject(GameConstants.ID_HUD_AMMO, "hudAmmo");
		CompSprite sprite = (CompSprite)hud.getComponent(GameConstants.COMP_SPRITE);
		sprite.setPos(ammoX, 5);
		sprite.setZ(15);
		mGameMgr.mAmmoObj = hud;
		mGameMgr.addGameObject(hud, GameConstants.TYPE_UI);

		if (mGameMgr.mReloadBtn) {
			// Hotspot id 3 covers a 200x50 strip at the top, starting at the ammo HUD's x.
			mReloadHotspot = new Hotspot(sprite.getX(), 0, 200, 50, GameConstants.HOTSPOT_RELOAD);
			rokon.addHotspot(mReloadHotspot);
		}
		
		//create progress clip
		CompSprite ammoSprite = sprite;
		hud = templateMgr.createObject(GameConstants.ID_HUD_PROGRESS, "hudProgress");
		sprite = (CompSprite)hud.getComponent(GameConstants.COMP_SPRITE);
		sprite.setPos(ammoSprite.getX(), 35);
		sprite.setZ(15);
		// Hidden at start. The progress bar is kept in GameManager for the weapon code to show.
		sprite.getSprite().setVisible(false);
		mGameMgr.mReloadProgress = hud;
		mGameMgr.addGameObject(hud, GameConstants.TYPE_UI);
		
		//create grenade clip
		int grenadeX = (rokon.wvga ? (rokon.getWidth()/2)+85 : (rokon.getWidth()/2)+100);
		hud = templateMgr.createObject(GameConstants.ID_HUD_GRENADE, "hudGrenade");
		sprite = (CompSprite)hud.getComponent(GameConstants.COMP_SPRITE);
		sprite.setPos(grenadeX, 5);
		sprite.setZ(15);
		mGameMgr.addGameObject(hud, GameConstants.TYPE_UI);
		
		//create touch hintes
		if (mGameMgr.mInputType == GameConstants.INPUT_DUALSTICK || mGameMgr.mInputType == GameConstants.INPUT_TILT) {
			int lsy = rokon.getHeight()-75;
			int hsy = rokon.getHeight()-150;
			// With the left stick on top, the left hint is centred at y 75 and its 150 square
			// hotspot starts at y 0. Otherwise both hug the bottom edge, so the 150 square is
			// centred on the hint at height-75.
			if (mGameMgr.mLeftStickTop && mGameMgr.mInputType == GameConstants.INPUT_DUALSTICK) {
				lsy = 75;
				hsy = 0;
			}
			
			hud = templateMgr.createObject(GameConstants.ID_HUD_LEFT_TOUCH, "leftTouch");
			sprite = (CompSprite)hud.getComponent(GameConstants.COMP_SPRITE);
			sprite.setCenterPos(75, lsy);
			sprite.setZ(15);
			mGameMgr.addGameObject(hud, GameConstants.TYPE_UI);
			
			hud = templateMgr.createObject(GameConstants.ID_HUD_RIGHT_TOUCH, "rightTouch");
			sprite = (CompSprite)hud.getComponent(GameConstants.COMP_SPRITE);
			sprite.setCenterPos(rokon.getWidth()-75, rokon.getHeight()-75);
			sprite.setZ(15);
			mGameMgr.addGameObject(hud, GameConstants.TYPE_UI);
			
			mLeftTouchHotspot = new Hotspot(0, hsy, 150, 150, GameConstants.HOTSPOT_LEFTTOUCH);
			rokon.addHotspot(mLeftTouchHotspot);
			
			mRightTouchHotspot = new Hotspot(rokon.getWidth()-150, rokon.getHeight()-150, 150, 150, GameConstants.HOTSPOT_RIGHTTOUCH);
			rokon.addHotspot(mRightTouchHotspot);
		}
		
		//create pause menu
		mGameMgr.pushState(new PauseState(false)); //create the pause menu
		mGameMgr.popState(); //bring main level back to top
		
		//create level hud(s)
		mLevelMgr.loadHud();
		
		//load tutorial
		if (mIsTutorial) {
			mTutorial = Tutorial.getInstance();
			mTutorial.initTutorial();
			mTutorial.showTutorial();
		}
		
		//play some music
		if (mGameMgr.mPlayMusic) playRandomMusic();
	}
	
	/**
	 * Clean up the page before changing states
	 */
	public void end() {
		//clear state objects
		if (mGameMgr.mPlayerObj != null) {
			mGameMgr.mPlayerObj.clear();
			
			mNumObjects = mGameMgr.mNumUiObjects;
			// The object counts are clamped to the array lengths before indexing.
			if (mNumObjects > mGameMgr.mUiObjects.length) mNumObjects = mGameMgr.mUiObjects.length;
			for (mIndex = 0; mIndex < mNumObjects; ++mIndex) {
				GameObject temp = mGameMgr.mUiObjects[mIndex];
				if (temp != null)
					temp.clear();
			}

			mNumObjects = mGameMgr.mNumGameObjects;
			if (mNumObjects > mGameMgr.mGameObjects.length) mNumObjects = mGameMgr.mGameObjects.length;
			for (mIndex = 0; mIndex < mNumObjects; ++mIndex) {
				GameObject temp = mGameMgr.mGameObjects[mIndex];
				if (temp != null)
					temp.clear();
			}

			// The lists are emptied only after every object in them has been cleared.
			mGameMgr.clearGameObjects(GameConstants.TYPE_UI);
			mGameMgr.clearGameObjects(GameConstants.TYPE_GAME);
			mGameMgr.clearGameObjects(GameConstants.TYPE_ADD);
			
			//remove hotspots, as pause does, so later screens and levels don't keep them
			for (Hotspot hotspot : new Hotspot[] { mPlayerHotspot, mPauseHotspot, mReloadHotspot, mLeftTouchHotspot, mRightTouchHotspot })
				Rokon.getRokon().removeHotspot(hotspot);
		
			//end level
			mLevelMgr.endLevel();

			//stop music
			RokonMusic.end();
		}
	}

	/**
	 * Handle on pause event
	 */
	public void pause() {
		// Can be called before init has run, so a null GameManager is tolerated here.
		if (mGameMgr != null) {
			if (mLevelMgr != null) mLevelMgr.pause();
			
			if (mGameMgr.mPlayerObj != null) mGameMgr.mPlayerObj.pause(); 
			
			mNumObjects = mGameMgr.mNumUiObjects;
			for (mIndex = 0; mIndex < mNumObjects; ++mIndex) {
				GameObject temp = mGameMgr.mUiObjects[mIndex];
				if (temp != null) temp.pause();
			}

			mNumObjects = mGameMgr.mNumGameObjects;
			for (mIndex = 0; mIndex < mNumObjects; ++mIndex) {
				GameObject temp = mGameMgr.mGameObjects[mIndex];
				if (temp != null) temp.pause();
			}

			//remove hotspots
			Rokon roko = Rokon.getRokon();
			// Each removal uses the same conditions that init used to add the hotspot, so that
			// only hotspots that exist are touched.
			roko.removeHotspot(mPlayerHotspot);
			if (mGameMgr.mPauseBtn) roko.removeHotspot(mPauseHotspot);
			if (mGameMgr.mReloadBtn) roko.removeHotspot(mReloadHotspot);
			if (mGameMgr.mInputType == GameConstants.INPUT_DUALSTICK || mGameMgr.mInputType == GameConstants.INPUT_TILT) {
				roko.removeHotspot(mLeftTouchHotspot);
				roko.removeHotspot(mRightTouchHotspot);
			}
		}
	}

	/**
	 * Handle on resume event
	 */
	public void resume() {
		//resume level if it was paused
		mLevelMgr.resume();
		
		//resume player
		mGameMgr.mPlayerObj.resume();
		
		//sleep a little bit
		ThreadUtil.sleep(250);

		//resume all ui objects
		mNumObjects = mGameMgr.mNumUiObjects;
		for (mIndex = 0; mIndex < mNumObjects; ++mIndex) {
			GameObject temp = mGameMgr.mUiObjects[mIndex];
			if (temp != null) temp.resume();
		}

		//resume all game objects
		mNumObjects = mGameMgr.mNumGameObjects;
		for (mIndex = 0; mIndex < mNumObjects; ++mIndex) {
			GameObject temp = mGameMgr.mGameObjects[mIndex];
			if (temp != null) {
				//can't resume blood sprites clear them
				String name = temp.getID();
				if (name.startsWith("blood")) {
					temp.clear();
					mGameMgr.mGameObjects[mIndex] = null;
					
				} else {
					temp.resume();
				}
			}
		}

		//add back hotspots
		Rokon roko = Rokon.getRokon();
		// Hotspots go back under the same conditions as in init and pause.
		roko.addHotspot(mPlayerHotspot);
		if (mGameMgr.mPauseBtn) roko.addHotspot(mPauseHotspot);
		if (mGameMgr.mReloadBtn) roko.addHotspot(mReloadHotspot);
		if (mGameMgr.mInputType == GameConstants.INPUT_DUALSTICK || mGameMgr.mInputType == GameConstants.INPUT_TILT) {
			roko.addHotspot(mLeftTouchHotspot);
			roko.addHotspot(mRightTouchHotspot);
		}
		
		//resume tutorial
		if ((mTutorial != null) && mIsTutorial) mTutorial.showTutorial();
	}
	
	/**
	 * Handle engine updates
	 */
	public void update() {
		if (mGameMgr.mPlayerObj != null) {
			//update level manager
			mLevelMgr.update();
			//a death has changed the state and cleared the level: nothing more of it runs
			if (mGameMgr.getCurState() != this) return;
				
			//update the player
			mGameMgr.mPlayerObj.update();
			
			//get player coords
			float playerX = mLevelMgr.getPlayerX();
			float playerY = mLevelMgr.getPlayerY();
			
			//bullet hit sound
			boolean hit = false;
			
			//update objects
			mNumObjects = mGameMgr.mNumGameObjects;
			for (mIndex = 0; mIndex < mNumObjects; ++mIndex) {
				//get the current game object
				GameObject temp = mGameMgr.mGameObjects[mIndex];
				if (temp != null) {
					//peform internal update
					temp.update();
					
					//check if the object needs to be removed
					CompSprite sprite = (CompSprite)temp.getComponent(GameConstants.COMP_SPRITE);
					CompHealth health = (CompHealth)temp.getComponent(GameConstants.COMP_HEALTH);
					CompParticle particles = (CompParticle)temp.getComponent(GameConstants.COMP_PARTICLE);
					
					//check if dead
					if ((health != null && !health.getAlive()) || 
						(particles != null && particles.getFinished())) {
						//check for enemy
						String name = temp.getID();
						// Enemies are reported to the level manager only when they are removed as
						// dead.
						if (name.startsWith("enemy")) {
							mLevelMgr.enemyKilled(temp);
						}
						
						//clear the object and set to null
						temp.clear();
						// Slots are nulled, not compacted, so indices stay stable while the array
						// is scanned.
						mGameMgr.mGameObjects[mIndex] = null;
						
					//check for out of bounds
					} else if (health != null && health.getAlive()) {
						String name = temp.getID();
						// Enemies are never culled for being offscreen; they leave only by dying.
						boolean skip = (name.startsWith("enemy"));
						if (!skip && sprite != null && sprite.isOffscreen()) {
							//clear the object and set to null
							temp.clear();
							mGameMgr.mGameObjects[mIndex] = null;
						}
					}
				}
			}
			
			//check for objects hitting enemies
			CompHealth playerHealth = (CompHealth)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_HEALTH);
			mNumObjects = mGameMgr.mNumGameObjects;
			for (mIndex = 0; mIndex < mNumObjects; ++mIndex) {
				//get the current game object
				GameObject temp = mGameMgr.mGameObjects[mIndex];
				// Hit testing is suspended while the player is dying.
				if (temp != null && !playerHealth.getDying()) {
					//get object id
					mWeaponID = temp.getID();
					
					//get type of weapon fired
					mWeaponBullet = mWeaponID.startsWith("bullet");
					mWeaponExplosion = mWeaponID.startsWith("explosion");
					mWeaponGrenade = mWeaponID.startsWith("grenade");
					mWeaponFlame = mWeaponID.startsWith("flame");
					mWeaponChainsaw = mWeaponID.startsWith("chainsaw");
					
					//check for object type
					if (mWeaponBullet || mWeaponExplosion || mWeaponGrenade || mWeaponFlame || mWeaponChainsaw) {
						//get components
						CompSprite weaponSprite = (CompSprite)temp.getComponent(GameConstants.COMP_SPRITE);
						CompHealth weaponHealth = (CompHealth)temp.getComponent(GameConstants.COMP_HEALTH);
						CompGrenade grenade = (CompGrenade)temp.getComponent(GameConstants.COMP_GRENADE);
						CompDamage damage = (CompDamage)temp.getComponent(GameConstants.COMP_DAMAGE);
						CompParticle weaponParticles = (CompParticle)temp.getComponent(GameConstants.COMP_PARTICLE);
						CompBullet weaponBullet = (CompBullet)temp.getComponent(GameConstants.COMP_BULLET);
						
						//make sure the object is valid
						if ((weaponSprite != null && weaponHealth != null) || (weaponParticles != null)) {
							//check if a grenade has to be collidable yet
							if (grenade != null) {
								mWeaponType = grenade.getType();
								// A grenade that is not collidable yet is skipped entirely for
								// this frame.
								if (!grenade.isCollidable()) continue;
							}
							
							//get weapon information
							if (weaponSprite != null) {
								mBulletX = weaponSprite.getCenterX();
								mBulletY = weaponSprite.getCenterY();
								mBulletLastX = weaponSprite.getLastCenterX();
								mBulletLastY = weaponSprite.getLastCenterY();
								mWeaponDirX = weaponSprite.getDirX();
								mWeaponDirY = weaponSprite.getDirY();
								
							} else if (weaponParticles != null) {
								mBulletX = weaponParticles.getCenterX();
								mBulletY = weaponParticles.getCenterY();
								mBulletLastX = weaponParticles.getCenterX();
								mBulletLastY = weaponParticles.getCenterY();
							}
							
							//check for radius effects
							if (mWeaponExplosion && damage != null) {
								mDistTest = damage.getRadius();
							} else {
								// Any negative value turns off the radius branch, because a
								// distance is never below zero.
								mDistTest = -1;
							}
							
							//go through each enemy for collision
							mClosestCollision = Float.POSITIVE_INFINITY;
							mClosestCollisionObj = null;
							// Scans the same array as the outer loop. Only ids starting with enemy
							// or object are candidates, and object also needs a collision
							// component.
							for (mEnemyIndex = 0; mEnemyIndex < mNumObjects; ++mEnemyIndex) {
								//check for valid enemy object
								GameObject enemy = mGameMgr.mGameObjects[mEnemyIndex];
								if (enemy == null) continue;
								boolean isEnemy = enemy.getID().startsWith("enemy");
								boolean isObject = enemy.getID().startsWith("object");
								if (!isEnemy && !isObject) continue;
								
								//check for valid enemy components
								CompSprite enemySprite = (CompSprite)enemy.getComponent(GameConstants.COMP_SPRITE);
								CompHealth enemyHealth = (CompHealth)enemy.getComponent(GameConstants.COMP_HEALTH);
								CompCollision enemyCollision = (CompCollision)enemy.getComponent(GameConstants.COMP_COLLISION);
								if (enemySprite == null || (enemyHealth != null && !enemyHealth.getHittable()) ||
									(isObject && enemyCollision == null)) continue;
								
								//invulnerable to fire?
								boolean invFire = (enemyHealth != null ? enemyHealth.getInvFire() : false);
								
								//check collision
								mEnemyX = enemySprite.getCenterX();
								mEnemyY = enemySprite.getCenterY();
								mDirX = mBulletLastX-mEnemyX;
								mDirY = mBulletLastY-mEnemyY;
								// Measured from the projectile's position in the previous frame,
								// not its current one.
								mDist = (float)Math.sqrt((mDirX*mDirX)+(mDirY*mDirY));
								
								//check if an enemy is within the explosion radius
								if (isEnemy && mDist < mDistTest) {
									//check for fire damage
									if (mWeaponType == GameConstants.GRENADE_INCENDIARY && !invFire) {
										// Fire status damage is 10 plus the grenade fire upgrade.
										int damageInc = GameConstants.FIRE_DAMAGE;
										CompStats stats = (CompStats)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_STATS);
										if (stats != null)
											damageInc += stats.getGrenadeFireDamageUpgrade(GameConstants.GRENADE_INCENDIARY);
										createFire(enemySprite);
										enemyHealth.setStatus(damageInc, GameConstants.FIRE_TIME, GameConstants.ID_GRENADE_INCENDIARY);
									}

									if (!invFire) {
										boolean killed = enemyHealth.decreaseHitPoints(
												damage.getDamage(mDist), 
												(mWeaponType == GameConstants.GRENADE_ROCKET) ? GameConstants.WEAPON_ROCKET 
																   : mWeaponType + 2000);
										if (killed) damage.incKilled(1);
										checkGrenadeAchievements(mWeaponType, damage);
									}
									// An enemy inside the blast radius gets no ray test.
									continue;
									
								//check if they are close until a grenade hits 
								//and keep checking for a fire attack
								} else if (mDist < 150.0f) {
									//check for grenades with valid enemies close by
									if (isEnemy && mDist < 50.0f) {
										if (grenade != null && mWeaponType == GameConstants.GRENADE_PROXIMITY) {
											//explode the grenade
											grenade.explode();
											// Ends the enemy scan. A closer hit found earlier in
											// this scan is still applied below.
											break;
											
										//check for incendiary weapons
										} else if (mWeaponFlame && !invFire) {
											// Flame status damage is 10 plus the fire upgrade of
											// the weapon that fired it.
											int damageInc = GameConstants.FIRE_DAMAGE;
											CompStats stats = (CompStats)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_STATS);
											if (stats != null && weaponBullet != null)
												damageInc += stats.getWeaponFireDamageUpgrade(weaponBullet.getWeaponId());
											createFire(enemySprite);
											enemyHealth.setStatus(damageInc, GameConstants.FIRE_TIME, GameConstants.WEAPON_FLAMETHROWER);
											continue;
										}
									}
									
									//ensure we have a valid collision object
									if (enemyCollision == null || weaponSprite == null) continue;
									
									//find valid collision points
									if (!enemyCollision.collisionRay(mBulletLastX, mBulletLastY, mWeaponDirX, mWeaponDirY, mCollision))
										continue;
										
									//check for special grenades that should immediately explode
									if (grenade != null && (mWeaponType == GameConstants.GRENADE_CONTACT || 
															mWeaponType == GameConstants.GRENADE_ROCKET)) {
										grenade.explode();
										
										//count the hit
										if (mWeaponType == GameConstants.GRENADE_ROCKET) {
											mStatMgr.mLevelShotsHit++;
											mStatMgr.mTotalShotsHit++;
										}
										// Types 3 and 7 explode on the first ray hit, and only
										// type 7 counts as a shot hit.
										break;
									}
										
									//find distance between the last point of collision
									mDirX = mCollision[0]-mBulletLastX;
									mDirY = mCollision[1]-mBulletLastY;
									// Example: last position (0,0), current position (10,0). A
									// collision at (6,0) gives 6 < 10 and counts this frame; one
									// at (14,0) waits for a later frame.
									mDist = FloatMath.sqrt((mDirX*mDirX)+(mDirY*mDirY));
																		
									//find distance between current position and last point
									mDirX = mBulletX-mBulletLastX;
									mDirY = mBulletY-mBulletLastY;
									mDist2 = FloatMath.sqrt((mDirX*mDirX)+(mDirY*mDirY));
									
									//only perform hit if the interval between contains the collision
									if (mDist < mDist2) {
										//find distance from player to enemy object
										mDirX = mCollision[0]-playerX;
										mDirY = mCollision[1]-playerY;
										// Squared distance is enough for ordering, so the square
										// root is skipped.
										mDist = (mDirX*mDirX)+(mDirY*mDirY);
										
										//does the enemy qualify as a closer collision object?
										if (mDist < mClosestCollision) {
											//set distance to current
											mClosestCollision = mDist;
											
											//set object of collision
											mClosestCollisionObj = enemy;
										}
									}
								}
							}//end enemy checks for possible collision
							
							//check for collision object
							if (mClosestCollisionObj != null) {
								
								//get components
								CompWeapon weapon = (CompWeapon)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_WEAPON);
								CompHealth enemyHealth = (CompHealth)mClosestCollisionObj.getComponent(GameConstants.COMP_HEALTH);
								CompStats enemyStats = (CompStats)mClosestCollisionObj.getComponent(GameConstants.COMP_STATS);
								CompCollision enemyCollision = (CompCollision)mClosestCollisionObj.getComponent(GameConstants.COMP_COLLISION);
								
								//check for a valid player weapon and enemy collision
								if (enemyCollision == null || weapon == null) continue;
								
								//get weapon id
								int weaponID = (weaponBullet != null ? weaponBullet.getWeaponId() : -1);
								
								//get point of collision
								enemyCollision.getLastCollision(mCollision);
								
								//do collision points
								if (damage != null && enemyHealth != null && enemyStats != null) {
									//check for a critical hit
									int crit = (int)FloatMath.floor(CustomMath.random()*100.0f);
									if (enemyCollision.getHeadHit() && 
										crit < mGameMgr.mWeapons[weapon.getWeapon()].mCritical) {
										
										//decrease amount of armor
										if (enemyStats.getHeadArmor() > 0) {
											// Head armor absorbs a critical head hit: one point of
											// armor is lost and no hit points are taken.
											enemyStats.decreaseHeadArmor(1);
											mLevelMgr.createDebris(mWeaponDirX, mWeaponDirY, (mCollision[0]+mCollision[2])/2.0f, (mCollision[1]+mCollision[3])/2.0f);
											
											//check for pellet weapons
											boolean available = true;
											if (weaponID == GameConstants.WEAPON_SHOTGUN || weaponID == GameConstants.WEAPON_SHOTGUNCOMBAT) {
												// For weapon ids 2 and 5, a pellet counts toward
												// shot stats only when this call returns true.
												available = weapon.setShotgunFireTimeInactive(weaponBullet.getTimeFired());
											}
											
											//check if weapon is a chainsaw
											if (!mWeaponChainsaw && available) {
												mStatMgr.mLevelShotsHit++;
												mStatMgr.mTotalShotsHit++;
											}
											mStatMgr.mLevelHeadshotsRow = 0;
											
											//play sound
											if (!mWeaponChainsaw && mGameMgr.mPlaySfx && !hit) {
												AssetManager.getInstance().getSoundFile("BulletHit").play(null);
												hit = true;
											}
										
										} else { //reduce health
											// A critical head hit takes all remaining hit points.
											enemyHealth.decreaseHitPoints(enemyHealth.getHitPoints(), weaponID);
											
											//add blood
											if (enemyHealth.getNumBloodSprays() < 2) {
												enemyHealth.incNumBloodSprays(1);
												mLevelMgr.createHeadshotBlood(mWeaponDirX, mWeaponDirY, (mCollision[0]+mCollision[2])/2.0f, (mCollision[1]+mCollision[3])/2.0f, enemyHealth.getToxic());
											}
											
											//check for pellet weapons
											boolean available = true;
											if (weaponID == GameConstants.WEAPON_SHOTGUN || weaponID == GameConstants.WEAPON_SHOTGUNCOMBAT) {
												available = weapon.setShotgunFireTimeInactive(weaponBullet.getTimeFired());
											}
											
											//check if weapon is a chainsaw
											if (!mWeaponChainsaw && available) {
												mStatMgr.mLevelShotsHit++;
												mStatMgr.mLevelShotsHead++;
												mStatMgr.mTotalShotsHit++;
												mStatMgr.mTotalShotsHead++;
												
												//level headshot, check for both achievements
												mStatMgr.mLevelHeadshotsRow++;
												checkHeadShotAchievements();
												
											} else { //reset head shot achievement
												mStatMgr.mLevelHeadshotsRow = 0;
											}
											
											//play sound
											if (!mWeaponChainsaw && mGameMgr.mPlaySfx && !hit) {
												AssetManager.getInstance().getSoundFile("BulletHit").play(null);
												hit = true;
											}
										}
										
									} else { //no headshot
										enemyHealth.decreaseHitPoints(damage.getDamage(), weaponID);
										
										//add blood
										if (enemyHealth.getNumBloodSprays() < 2) {
											enemyHealth.incNumBloodSprays(1);
											mLevelMgr.createBlood(mWeaponDirX, mWeaponDirY, (mCollision[0]+mCollision[2])/2.0f, (mCollision[1]+mCollision[3])/2.0f, enemyHealth.getToxic());
										}
										
										//check for pellet weapons
										boolean available = true;
										if (weaponID == GameConstants.WEAPON_SHOTGUN || weaponID == GameConstants.WEAPON_SHOTGUNCOMBAT) {
											available = weapon.setShotgunFireTimeInactive(weaponBullet.getTimeFired());
										}
										
										//check if weapon is not a chainsaw to count the hit
										if (!mWeaponChainsaw && available) {
											mStatMgr.mLevelShotsHit++;
											mStatMgr.mTotalShotsHit++;
										}
										mStatMgr.mLevelHeadshotsRow = 0;
										
										//play sound
										if (!mWeaponChainsaw && mGameMgr.mPlaySfx && !hit) {
											AssetManager.getInstance().getSoundFile("BulletHit").play(null);
											hit = true;
										}
									}
									
								//normal collision point
								} else {
									// Targets without damage, health or stats only produce debris.
									mLevelMgr.createDebris(mWeaponDirX, mWeaponDirY, (mCollision[0]+mCollision[2])/2.0f, (mCollision[1]+mCollision[3])/2.0f);
									
									//reset head shot streak
									mStatMgr.mLevelHeadshotsRow = 0;
									
									//play sound
									if (!mWeaponChainsaw && mGameMgr.mPlaySfx && !hit) {
										AssetManager.getInstance().getSoundFile("BulletHit").play(null);
										hit = true;
									}
								}
								
								//deactive the weapon
								weaponSprite.getSprite().setVisible(false);
								weaponHealth.setAlive(false);
							}
							
							//chainsaw should be deactived
							if (mWeaponChainsaw) {
								//deactive the weapon
								weaponHealth.setAlive(false);
							}
						}
					}
				}
			}

			//move new objects to main objects
			mNumObjects = mGameMgr.mNumAddObjects;
			// Objects added during this update join the main list only now, so they are first
			// tested next frame.
			for (mIndex = 0; mIndex < mNumObjects; ++mIndex) {
				mGameMgr.addGameObject(mGameMgr.mAddObjects[mIndex], GameConstants.TYPE_GAME);
			}
			mGameMgr.clearGameObjects(GameConstants.TYPE_ADD);
			
			//play some cool sounds
			if (mGameMgr.mPlaySfx && !mLevelMgr.isLevelFinished()) {
				// If random lies in [0,1), this gives 0 to 1000. Values 1 to 6 select Ambience1 to
				// Ambience6, about 6 in 1000 updates.
				int ambience = (int)FloatMath.ceil(CustomMath.random()*1000.0f);
				if (ambience <= 6) 
					AssetManager.getInstance().getSoundFile("Ambience"+ambience).play(null);
			}
			
			//check for music
			if (mGameMgr.mPlayMusic && !RokonMusic.isPlaying()) {
				playRandomMusic();
			}
		}
	}
	
	/**
	 * Check if achievements should be awarded for headshots
	 */
	public void checkHeadShotAchievements() {
		// Only at difficulty 3 or more. The counters move up by one, so each exact threshold is
		// met once as it is passed.
		if (mCurDifficulty >= GameConstants.DIFF_MEDIUM) {
			if (mStatMgr.mLevelHeadshotsRow == 3) {
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_HEADSHOTS_3_ROW, true);
			} else if (mStatMgr.mLevelHeadshotsRow == 10) {
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_HEADSHOTS_10_ROW, true);
			} else if (mStatMgr.mLevelHeadshotsRow == 25) {
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_HEADSHOTS_25_ROW, true);
			}
			
			if (mStatMgr.mTotalShotsHead == 500) {
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_HEADSHOTS_500, true);
			} else if (mStatMgr.mTotalShotsHead == 5000) {
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_HEADSHOTS_5000, true);
			} else if (mStatMgr.mTotalShotsHead == 50000) {
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_HEADSHOTS_50000, true);
			}
		}
	}
	
	/**
	 * Check if achievements should be awarded for grenade kills
	 */
	public void checkGrenadeAchievements(int weaponType, CompDamage damage) {
		if (mCurDifficulty >= GameConstants.DIFF_MEDIUM) {
			int killed = damage.getKilled();
			// Compared with the kill count held by this one projectile's damage component.
			if (killed == 5) {
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_GRENADES_KILL_5, true);
			} else if (killed == 10) {
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_GRENADES_KILL_10, true);
			} else if (killed == 15) {
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_GRENADES_KILL_15, true);
			}
		}
	}
	
	/**
	 * Create a fire on a sprite
	 */
	public void createFire(CompSprite sprite) {
		//check for no object already attached
		if (sprite.getAttachObject() != null) return;
		
		//create the fire object
		GameObject fire = GameObjectTemplateMgr.getInstance().createObject(GameConstants.ID_FIRE, "fire");
		CompParticle particles = (CompParticle)fire.getComponent(GameConstants.COMP_PARTICLE);
		// A fire template without particles is discarded and nothing is attached.
		if (particles == null) {
			fire.clear();
			return;
		}
		// Fire covers half the sprite, measured from its x and y. For a 64 wide sprite at x 100,
		// it spans 84 to 116.
		particles.setPos(sprite.getX()-(sprite.getWidth()/4.0f), sprite.getY()-(sprite.getHeight()/4.0f), sprite.getX()+(sprite.getWidth()/4.0f), sprite.getY()+(sprite.getHeight()/4.0f));
		particles.setZ(5);
		particles.start();
		
		//add to level
		mGameMgr.addGameObject(fire, GameConstants.TYPE_ADD);
		
		//set as attached
		sprite.setAttachObject(fire);
	}
	
	/**
	 * Handle state touches
	 */
	@Override
	public void onTouchDown(int x, int y, boolean isHotspot) {
		//check for hotspot
		if (mGameMgr.mPlayerObj != null && !isHotspot) { 
			//get input component
			CompInput input = (CompInput)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_INPUT);
			
			//get player health
			CompHealth health = (CompHealth)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_HEALTH);
			
			//check for dying
			if (input != null && health != null && !health.getDying() && health.getAlive()) {
				input.onTouchDown(x, y);
			}
		}
	}

	/**
	 * Handle state touches
	 */
	@Override
	public void onTouch(int x, int y, boolean isHotspot) {
		//check for hotspot
		if (mGameMgr.mPlayerObj != null && !isHotspot) { 
			//get input component
			CompInput input = (CompInput)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_INPUT);
			
			//get player health
			CompHealth health = (CompHealth)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_HEALTH);
			
			//check for dying
			if (input != null && health != null && !health.getDying() && health.getAlive()) {
				input.onTouch(x, y);
			}
		}
	}

	/**
	 * Handle state touches
	 */
	@Override
	public void onTouchUp(int x, int y, boolean isHotspot) {
		//check for player
		if (mGameMgr.mPlayerObj != null) { 
			//get input component
			CompInput input = (CompInput)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_INPUT);
			
			//get player health
			CompHealth health = (CompHealth)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_HEALTH);
			
			//check for dying
			if (input != null && health != null && !health.getDying() && health.getAlive()) {
				input.onTouchUp(x, y);
			}
		}
	}

	/**
	 * Handle state hotspot touches
	 */
	@Override
	public void onHotspotTouchDown(int x, int y, Hotspot spot) {
		//check for valid player
		GameObject player = mGameMgr.mPlayerObj;
		if (player != null) { 
			//get input component
			CompInput input = (CompInput)player.getComponent(GameConstants.COMP_INPUT);
			
			//get player health component
			CompHealth health = (CompHealth)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_HEALTH);
					
			//check for dying
			if (input != null && health != null && !health.getDying() && health.getAlive()) {
				input.onHotspotTouchDown(x, y, spot);
			}
		}
		
		//check which hotspot was touched
		if (spot != null) {
			switch (spot.getId()) {
			// Ids match the hotspots created in init.
			case GameConstants.HOTSPOT_PAUSE:
				//check for level finished
				if (!mLevelMgr.isLevelFinished() && !mLevelMgr.isPauseBlocked())
				
				//pause the game
				mGameMgr.pushState(new PauseState(true));
				
				break;
				
			case GameConstants.HOTSPOT_RELOAD:
				// The reload hotspot does the same as the search key in onKey.
				CompWeapon weapon = (CompWeapon)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_WEAPON);
				if (weapon != null) weapon.setReloading(false);
				break;
			}
		}
	}

	/**
	 * Handle state hotspot touches
	 */
	@Override
	public void onHotspotTouch(int x, int y, Hotspot spot) {
		//check for valid player
		GameObject player = mGameMgr.mPlayerObj;
		if (player != null) { 
			//get input component
			CompInput input = (CompInput)player.getComponent(GameConstants.COMP_INPUT);
			
			//get player health component
			CompHealth health = (CompHealth)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_HEALTH);
					
			//check for dying
			if (input != null && health != null && !health.getDying() && health.getAlive()) {
				input.onHotspotTouch(x, y, spot);
			}
		}
	}

	/**
	 * Handle state hotspot touches
	 */
	@Override
	public void onHotspotTouchUp(int x, int y, Hotspot spot) {
		//check for valid player
		GameObject player = mGameMgr.mPlayerObj;
		if (player != null) { 
			//get input component
			CompInput input = (CompInput)player.getComponent(GameConstants.COMP_INPUT);
			
			//get player health component
			CompHealth health = (CompHealth)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_HEALTH);
					
			//check for dying
			if (input != null && health != null && !health.getDying() && health.getAlive()) {
				input.onHotspotTouchUp(x, y, spot);
			}
		}
	}

	/**
	 * Handle state accelerometer changes
	 */
	@Override
	public void onAccelerometerChanged(SensorEvent event, float x, float y, float z) {
		//check for player
		if ((mGameMgr != null) && (mGameMgr.mPlayerObj != null)) { 
			//get input component
			CompInput input = (CompInput)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_INPUT);
			
			//get player health
			CompHealth health = (CompHealth)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_HEALTH);
			
			//check for dying
			if (input != null && health != null && !health.getDying() && health.getAlive()) {
				input.onAccelerometerChanged(event, x, y, z);
			}
		}
	}
	
	/**
	 * Handle state when a context item is selected
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// No context items are handled here.
		return false;
	}
	
	/**
	 * Handle state keys
	 */
	@Override
	public void onKey(int keyCode, KeyEvent event) {
		//check for pause
		if (keyCode == KeyEvent.KEYCODE_MENU && !mLevelMgr.isLevelFinished() && !mLevelMgr.isPauseBlocked()) {
			//pause the game
			mGameMgr.pushState(new PauseState(true));
			
		//check for back
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			//back out of level
			mGameMgr.changeState(MenuState.getInstance());
		
		//check for player reload
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			if (mGameMgr.mPlayerObj != null) {
				CompWeapon weapon = (CompWeapon)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_WEAPON);
				if (weapon != null) weapon.setReloading(false);
			}
		}
	}
	
	/**
	 * Play a random music file from the sd card
	 */
	public void playRandomMusic() {
		// Built from the SD card path and a random mp3 name chosen by Files.
		String randMusic = GameConstants.SDCARD_PATH + "/" + Files.getRandomMp3();
		RokonMusic.play(randMusic, false);
	}
}
