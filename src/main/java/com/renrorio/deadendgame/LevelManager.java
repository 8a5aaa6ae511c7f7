/*
 * Runs one level of an enemy-wave game. loadLevel builds the component templates, parses the
 * chosen level from data/levels.xml into object placements, blocked map cells, spawn segments and
 * waves, packs textures into atlases and creates the level objects. Each later update call times
 * the break between waves, spawns the current wave's enemies at their offsets, rotates achievement
 * pop-ups and hands off to the death or end-of-level state. enemyKilled pays out cash and, once a
 * wave is empty, calls waveFinished, which picks the next wave, checks the level's end condition
 * and autosaves. HUD text is written on the Android UI thread through posted runnables, while the
 * wave and timer fields are shared by update, enemyKilled and the info overlay's click listener.
 */
package com.renrorio.deadendgame;

import android.app.Activity;
import android.graphics.Rect;
import android.util.FloatMath;
import android.util.Xml;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrorio.compspritemodifiers.FadeSprite;
import com.renrorio.compspritemodifiers.GrowSprite;
import com.renrorio.deadendgame.compsys.CompAiTemplate;
import com.renrorio.deadendgame.compsys.CompBulletTemplate;
import com.renrorio.deadendgame.compsys.CompCollisionRectTemplate;
import com.renrorio.deadendgame.compsys.CompDamageTemplate;
import com.renrorio.deadendgame.compsys.CompGrenadeTemplate;
import com.renrorio.deadendgame.compsys.CompHealth;
import com.renrorio.deadendgame.compsys.CompHealthTemplate;
import com.renrorio.deadendgame.compsys.CompInputPlayerTemplate;
import com.renrorio.deadendgame.compsys.CompParticle;
import com.renrorio.deadendgame.compsys.CompParticleTemplate;
import com.renrorio.deadendgame.compsys.CompSprite;
import com.renrorio.deadendgame.compsys.CompSpriteTemplate;
import com.renrorio.deadendgame.compsys.CompStats;
import com.renrorio.deadendgame.compsys.CompStatsTemplate;
import com.renrorio.deadendgame.compsys.CompWeapon;
import com.renrorio.deadendgame.compsys.CompWeaponTemplate;
import com.renrorio.deadendgame.compsys.GameObject;
import com.renrorio.deadendgame.compsys.GameObjectTemplate;
import com.renrorio.deadendgame.compsys.GameObjectTemplateMgr;
import com.renrorio.path.AStarPathFinder;
import com.renrorio.path.GridMap;
import com.renrorio.util.CachingFastMap;
import com.renrorio.util.ThreadUtil;
import com.telrora.Rokon.Backgrounds.FixedBackground;
import com.telrora.Rokon.CustomMath;
import com.telrora.Rokon.InterfaceManager;
import com.telrora.Rokon.ParticleModifiers.AccelerateParticle;
import com.telrora.Rokon.ParticleModifiers.ExpireParticle;
import com.telrora.Rokon.ParticleModifiers.FadeParticle;
import com.telrora.Rokon.ParticleModifiers.GrowParticle;
import com.telrora.Rokon.ParticleModifiers.ParticleAlpha;
import com.telrora.Rokon.ParticleModifiers.ParticleDimensions;
import com.telrora.Rokon.ParticleModifiers.ParticleRotation;
import com.telrora.Rokon.ParticleModifiers.ParticleVelocity;
import com.telrora.Rokon.ParticleModifiers.ShrinkParticle;
import com.telrora.Rokon.ParticleModifiers.StopAccelParticle;
import com.telrora.Rokon.ParticleModifiers.StopParticle;
import com.telrora.Rokon.Rokon;
import com.telrora.Rokon.Texture;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The singleton keeps its lists, maps and parser alive across levels, so every per-level value has
 * to be reset by loadLevel or readLevel before reuse; a new field holding level state needs the
 * same reset, or the previous level's value leaks into the next one.
 */
public class LevelManager {
	/**
	 * Created lazily by getInstance on its first call and never replaced afterwards, so all
	 * callers share one set of wave, timer and HUD fields.
	 */
	private static LevelManager mInstance = null;
	private GameManager mGameMgr;
	private StatManager mStatMgr;
	private AchievementManager mAchvmntMgr;
	/**
	 * Built once in the constructor and reused; readLevel calls setInput on it for each load,
	 * which restarts parsing at the top of the level file.
	 */
	private XmlPullParser mParser;
	/**
	 * mXmlName holds the interned name of the current tag, so it can be compared with == against
	 * the tag-name constants below; mObjectName is the id attribute of the current object tag.
	 */
	private String mXmlName, mObjectName;
	private String mId;
	/**
	 * Scratch value rewritten on each spawnEnemy call: the string id handed to createObject
	 * together with mEnemyType.
	 */
	private String mEnemyTypeStr;
	private int mEventType;
	private int mRokonWidth, mRokonHeight;
	private Integer mEnemyType;
	private int mCurLevel, mCurDifficulty;
	/**
	 * Index of the spawn segment picked by spawnEnemy for the enemy it is creating.
	 */
	private int mEnemySide;

	/**
	 * Spawn point computed on the chosen segment in spawnEnemy; it is kept in fields only as
	 * scratch and rewritten on every spawn.
	 */
	private float mEnemyX, mEnemyY;
	private float mEnemyDirX, mEnemyDirY;
	private float mEnemyDist, mEnemyRotate;

	/**
	 * loadingFinished keeps update idle until loadLevel has completed. mEnding is set once the
	 * switch to the end-of-level state has been started, so update stops doing anything from then
	 * on.
	 */
	private boolean loadingFinished;
	private boolean mEnding;

	/**
	 * Level objects parsed from the file. Entries whose id is zero or less are painted into the
	 * first texture atlas by loadTextures; entries with a positive id become game objects in
	 * createObjects.
	 */
	private ArrayList<CreateObject> mCreateObjects;
	/**
	 * Spawn segments read from enemyspawn tags. spawnEnemy indexes this list, so a level needs at
	 * least one segment before any wave starts spawning.
	 */
	private ArrayList<EnemySpawn> mEnemySpawns;

	/**
	 * Player start position and rotation type, read from the player tag. In endless mode past
	 * level 20, readLevel also uses the rotation type to pick which wave set (id 21, 22 or 23) to
	 * load.
	 */
	private int mPlayerX, mPlayerY, mPlayerRotationType;
	/**
	 * Queue of achievements waiting to be shown. Only the head is displayed; update removes it
	 * after its display time and starts the timer for the next one.
	 */
	private ArrayList<Achievement> mDisplayAchievement;
	/**
	 * Time the head of the achievement queue started showing, or 0 when nothing is on screen;
	 * doUpdateHud shows or removes the overlay from this value.
	 */
	private long mDisplayAchvmntTime;


	/**
	 * Waves read with a positive id, keyed by that id, so the wave with id n runs as wave number n
	 * (looked up as mWavesFinished + 1). A repeated id overwrites the earlier wave.
	 */
	private CachingFastMap<Integer, EnemyWave> mSetWaves;
	/**
	 * Waves read with id 0. Once no set wave exists for the next wave number, waveFinished picks
	 * one of these at random for each further wave.
	 */
	private ArrayList<EnemyWave> mRandomWaves;

	/**
	 * mCurWave is the wave currently spawning or being fought, null during a break; mNextWave is
	 * the wave that will start when the break ends.
	 */
	private EnemyWave mCurWave, mNextWave;
	/**
	 * -1 means the next wave comes from mSetWaves; any other value is an index into mRandomWaves.
	 * update uses it to look the next wave up again whenever mNextWave is null, which is how a
	 * value restored through setNextWave takes effect.
	 */
	private int mNextWaveInt;
	/**
	 * Number of random waves read for this level; waveFinished only draws a random wave when it is
	 * above zero, so the draw loop has something to find.
	 */
	private int mActiveWaves;
	/**
	 * Time the current wave started; enemy offsets are measured from it, and pause time is added
	 * to it so paused time is not counted.
	 */
	private long mWaveStartTime;
	/**
	 * Index in mCurWave.mEnemies of the next enemy to spawn; spawnEnemy advances it.
	 */
	private int mWaveNextEnemy;
	/**
	 * Offset of the next enemy to spawn, or -1 when the current wave has nothing left to spawn (or
	 * there is no wave), which stops the spawn loop in update.
	 */
	private int mWaveNextEnemyTime;
	/**
	 * Enemies of the current wave not yet killed; set from mNumEnemies when the wave starts and
	 * decremented by enemyKilled.
	 */
	private int mWaveEnemiesLeft;
	/**
	 * Reference time for the break between waves. A wave starts once more than 5000 has passed
	 * since this value, and the wave-finished banner is hidden after 2500.
	 */
	private long mWaveBreakStart;
	/**
	 * Boxed id of the wave tag being parsed; 0 sends the wave to mRandomWaves, any other value
	 * keys it in mSetWaves.
	 */
	private Integer mWaveId;

	/**
	 * Time the level-finished condition was met; update waits more than 1000 past it before
	 * starting the end-of-level state.
	 */
	private long mLevelEndTime;
	/**
	 * mCurTime is refreshed from Rokon.getTime on each update while the info overlay is hidden,
	 * and waveFinished copies it into mLevelEndTime.
	 */
	private long mCurTime, mLastTime;

	/**
	 * End conditions from the endlevel tag; a value of 0 disables that condition. Only one is set
	 * per endlevel tag, depending on its type attribute.
	 */
	private int mEndLevelEnemies;
	private int mEndLevelWaves;
	/**
	 * Kills counted since the current wave started (update resets it at wave start), so the
	 * numenemies end condition compares against kills in a single wave.
	 */
	private int mEnemiesKilled;
	private int mWavesFinished;

	/**
	 * pause stores its start time; resume turns it into mPauseTime, which the next update adds to
	 * the wave timers and then clears.
	 */
	private long mPauseStart;
	private long mPauseTime;
	/**
	 * True only while the last enemy of a wave is being processed in enemyKilled; waveFinished
	 * clears it at its end. isPauseBlocked exposes it.
	 */
	private boolean mPauseBlock;

	/**
	 * Banner flag set by waveFinished and cleared by update 2500 after the break reference time;
	 * doUpdateHud shows or hides the banner from it.
	 */
	private boolean mShowHudWaveFinished;
	private boolean mLevelFinished;
	/**
	 * Request flag for a HUD refresh; many paths set it and the next update consumes it by posting
	 * the refresh to the UI thread.
	 */
	private boolean mDoUpdateHud;
	private int mAmmoTextX;

	private FixedBackground mBackground;
	/**
	 * Locale-dependent number formatter used for the cash and ammo counts, so the grouping of
	 * digits follows the device locale.
	 */
	private NumberFormat mNf;

	/**
	 * Texture name read from the level's background tag; loadTextures and loadBackground both use
	 * it, so readLevel has to run before them.
	 */
	private String mBackgroundStr;
	/**
	 * While true, update skips all timing and spawning, so the first wave cannot start until the
	 * overlay's click listener clears it.
	 */
	private boolean mInfoDisplay;

	/**
	 * XML tag names. readLevel interns each parsed tag name, so identity comparison with these
	 * literal constants matches equal names.
	 */
	public static final String PLAYER_NAME = "player";
	public static final String BLOCKED_NAME = "blocked";
	public static final String BACKGROUND_NAME = "background";
	public static final String ENDLEVEL_NAME = "endlevel";
	public static final String LEVEL_NAME = "level";
	public static final String OBJECTDATA_NAME = "objectdata";
	public static final String BLOCKEDDATA_NAME = "blockeddata";
	public static final String OBJECT_NAME = "object";
	public static final String ENEMYSPAWNDATA_NAME = "enemyspawndata";
	public static final String ENEMYSPAWN_NAME = "enemyspawn";
	public static final String LEVEL_STARTTAG = "leveldata";
	public static final String ENEMYWAVE_NAME = "wave";
	public static final String WAVEENEMY_NAME = "waveenemy";



	/**
	 * Spawn segment from (mX1, mY1) to (mX2, mY2); spawnEnemy places each enemy at a random point
	 * on the line between the two ends.
	 */
	public class EnemySpawn {
		public int mX1;
		public int mY1;
		public int mX2;
		public int mY2;
		
		/**
		 * Single-point spawn: both ends are the same point, so every enemy spawned here appears
		 * exactly at (x, y).
		 */
		public EnemySpawn(int x, int y) {
			this(x, y, x, y);
		}
		
		public EnemySpawn(int x1, int y1, int x2, int y2) {
			mX1 = x1;
			mY1 = y1;
			mX2 = x2;
			mY2 = y2;
		}
		
	}

	/**
	 * One object placement from the level file: template id, string id, centre position, depth and
	 * rotation, plus the texture name used when the object is painted into the background atlas
	 * instead of being created.
	 */
	public class CreateObject {
		private int mObjectId;
		private int mX;
		private int mY;
		private int mZ;
		private int mRotate;
		private String mTextureName;
		private String mId;

		public CreateObject(int objectId, String id, int x, int y, int z, int rotate, String textureName) {
			mObjectId = objectId;
			mId = id;
			mX = x;
			mY = y;
			mZ = z;
			mRotate = rotate;
			mTextureName = textureName;
		}

		/**
		 * Builds the object from its registered template, places its sprite at the stored centre,
		 * rotation and depth, and adds it to the game list. The template for mObjectId must
		 * already be registered, which loadLevel ensures by calling loadObjectTemplates before
		 * createObjects.
		 */
		public void create() {
			GameObjectTemplateMgr gotMgr = GameObjectTemplateMgr.getInstance();
			GameObject gameObj;
			CompSprite compSprite;

			gameObj = gotMgr.createObject(mObjectId, mId);
			compSprite = (CompSprite)gameObj.getComponent(GameConstants.COMP_SPRITE);
			compSprite.setCenterPos(mX, mY);
			compSprite.setRotate(mRotate);
			compSprite.setZ(mZ);

			mGameMgr.addGameObject(gameObj, GameConstants.TYPE_GAME);
		}
	}

	/**
	 * A wave: its enemies with spawn offsets, a count of enemies added and an active flag that
	 * waveFinished checks when drawing a random wave.
	 */
	public class EnemyWave {
		public ArrayList<WaveEnemy> mEnemies;

		/**
		 * Orders enemies by ascending spawn offset; equal offsets compare as 0, so their relative
		 * order depends on the sort.
		 */
		public Comparator<WaveEnemy> mCompare = new Comparator<WaveEnemy>() {
			public int compare(WaveEnemy o1, WaveEnemy o2) {
				return (o1.mTime < o2.mTime ? -1 : (o1.mTime > o2.mTime ? 1 : 0));
			}
		};

		/**
		 * Set true on construction; waveFinished keeps drawing random indices until it lands on a
		 * wave with this flag set.
		 */
		public boolean mActive;
		/**
		 * Incremented by addEnemy; update copies it into mWaveEnemiesLeft at wave start, and
		 * enemyKilled compares kills against it to end the wave.
		 */
		public int mNumEnemies;

		public EnemyWave() {
			mEnemies = new ArrayList();
			mActive = true;
			mNumEnemies = 0;
		}

		/**
		 * Appends without sorting; readLevel calls sort when the wave tag closes, because extra
		 * enemies added for difficulty can have later offsets than entries that follow them.
		 */
		public void addEnemy(int type, int time) {
			mEnemies.add(new WaveEnemy(type, time));
			mNumEnemies++;
		}

		/**
		 * Needed for the spawn loop in update, which walks the list in order and only ever checks
		 * the next entry's offset against elapsed time.
		 */
		public void sort() {
			Collections.sort(mEnemies, mCompare);
		}
	}

	/**
	 * One scheduled enemy: mType is the code mapped to an enemy template in spawnEnemy (0 picks at
	 * random), mTime the offset from the wave's start at which it spawns.
	 */
	public class WaveEnemy {
		public int mType;
		public int mTime;
		public WaveEnemy(int type, int time) {
			mType = type;
			mTime = time;
		}
	}

	/**
	 * Caches the other manager singletons and puts every wave and timer field in its idle state:
	 * -1 for "no next random wave" and "no pending enemy", 0 or null elsewhere.
	 */
	public LevelManager() {
		mGameMgr = GameManager.getInstance();
		mStatMgr = StatManager.getInstance();
		mAchvmntMgr = AchievementManager.getInstance();
		loadingFinished = false;
		mEnding = false;

		mCurTime = mLastTime = 0;

		mCreateObjects = new ArrayList<CreateObject>(100);
		mEnemySpawns = new ArrayList<EnemySpawn>(20);
		mDisplayAchievement = new ArrayList<Achievement>();
		mDisplayAchvmntTime = 0;

		mSetWaves = new CachingFastMap<Integer, EnemyWave>(50);
		mRandomWaves = new ArrayList<EnemyWave>(50);

		mCurWave = null;
		mNextWave = null;
		mNextWaveInt = -1;
		mActiveWaves = 0;
		mWaveStartTime = 0;
		mWaveNextEnemy = 0;
		mWaveNextEnemyTime = -1;
		mWaveEnemiesLeft = 0;
		mWaveBreakStart = 0;

		mLevelEndTime = 0;

		mEnemiesKilled = 0;
		mWavesFinished = 0;
		mPauseStart = mPauseTime = 0;
		mPauseBlock = false;
		mNf = NumberFormat.getInstance();
		mLevelFinished = false;
		mAmmoTextX = 0;
		mInfoDisplay = false;

		mXmlName = null;
		mParser = Xml.newPullParser();
	}
	
	/**
	 * Lazily creates the single instance on first call; later calls return the same object.
	 */
	public static LevelManager getInstance() {
		if (mInstance == null) {
			mInstance = new LevelManager();
		}
		return mInstance;
	}

	/**
	 * Records when the pause started and posts the game manager's interface-clearing runnable to
	 * the UI thread, which removes the HUD views.
	 */
	public void pause() {
		mPauseStart = Rokon.getTime();
		Rokon.getRokon().getActivity().runOnUiThread(mGameMgr.mClearInterface);
	}

	/**
	 * Turns the pause into a duration for update to fold into the wave timers, then restores the
	 * background and rebuilds the HUD that pause cleared.
	 */
	public void resume() {
		mPauseTime = Rokon.getTime() - mPauseStart;
		Rokon.getRokon().setBackground(mBackground);
		loadHud();
	}

	/**
	 * Drives a level: checks for player death, advances the achievement queue, ends the level or
	 * runs wave timing and spawning. Nothing happens before loadLevel finishes, after the end
	 * state has been started, or while the info overlay is up.
	 */
	public void update() {
		CompHealth playerHealth;

		if (loadingFinished == true && mEnding == false) {
			// Posting the refresh first means a flag set by the previous update or by enemyKilled
			// is acted on even if this call returns early.
			if (mDoUpdateHud) {
				updateHud();
			}

			// mCurTime is not refreshed while the overlay shows; the click listener resets
			// mWaveBreakStart so the 5000 break is counted from when the overlay is dismissed.
			if (!mInfoDisplay) {
				mCurTime = Rokon.getTime();
	
				playerHealth = (CompHealth)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_HEALTH);
				// The rest of this update still runs after the change to DeadState; PlayState.update
				// stops once it returns.
				if (playerHealth != null && !playerHealth.getAlive()) {
					mGameMgr.changeState(DeadState.getInstance());
				}
	
				// Starts showing the queue head if nothing is on screen. Once the head has shown
				// for more than 2500 it is removed and the next starts with a fresh timestamp and
				// sound; an empty queue sets the timer back to 0, which lets the level end.
				if (mDisplayAchvmntTime == 0 && mDisplayAchievement.size() > 0) {
					mDisplayAchvmntTime = mCurTime;
					mDoUpdateHud = true;
					if (mGameMgr.mPlaySfx) {
						AssetManager.getInstance().getSoundFile("Achievement").play(null);
					}
				} else if (mDisplayAchvmntTime > 0 && mCurTime - mDisplayAchvmntTime > 2500) {
					mDisplayAchievement.remove(0);
					mDoUpdateHud = true;
					if (mDisplayAchievement.size() > 0) {
						mDisplayAchvmntTime = mCurTime;
						if (mGameMgr.mPlaySfx) {
							AssetManager.getInstance().getSoundFile("Achievement").play(null);
						}
					} else {
						mDisplayAchvmntTime = 0;
					}
				}
	
				// The level ends only after no achievement is on screen and more than 1000 has
				// passed since the end condition was met. mEnding is set before the thread starts,
				// so later update calls do nothing even before changeState runs on that thread.
				if (mLevelFinished == true && mDisplayAchvmntTime == 0 && mCurTime - mLevelEndTime > 1000) {
					mEnding = true;
					new Thread (new Runnable()
					{
						public void run()
						{
							GameManager.getInstance().changeState(EndLevelState.getInstance());
						}
					}).start();
				} else if (mLevelFinished == false) {
					// Shifts both wave timers by the paused duration once. Example: a wave started
					// at 10000 and a pause of 3000 gives a start of 13000, so an enemy due at
					// offset 4000 still spawns 4000 of unpaused play after the start.
					if (mPauseTime > 0) {
						mWaveStartTime += mPauseTime;
						mWaveBreakStart += mPauseTime;
						mPauseTime = 0;
					}
	
					// Refills mNextWave from mNextWaveInt when both waves are empty, such as at
					// level start or after setNextWave. With -1 the set wave numbered
					// mWavesFinished + 1 is used, otherwise the random wave at that index.
					if (mCurWave == null && mNextWave == null) {
						if (mNextWaveInt == -1) {
							mNextWave = mSetWaves.get(mWavesFinished + 1);
						} else {
							mNextWave = mRandomWaves.get(mNextWaveInt);
						}
					}
	
					// Starts the next wave once the break has run for more than 5000. After a
					// finished wave, waveFinished set the reference 2000 ahead, so the gap is more
					// than 7000 from the last kill. Kills, spawn index and enemies left are reset
					// here, and if the new wave is null nothing is scheduled.
					if (mCurWave == null && mCurTime - mWaveBreakStart > 5000) {
						mCurWave = mNextWave;
						mNextWave = null;
						mEnemiesKilled = 0;
	
						mWaveNextEnemy = 0;
						mWaveEnemiesLeft = 0;
						mWaveNextEnemyTime = -1;
						mWaveStartTime = mCurTime;
	
						if (mCurWave != null) {
							mWaveEnemiesLeft = mCurWave.mNumEnemies;
							// Guards an empty wave: mWaveNextEnemyTime stays -1, so the spawn loop
							// below never runs for it.
							if (mWaveNextEnemy < mCurWave.mEnemies.size()) {
								mWaveNextEnemyTime = mCurWave.mEnemies.get(mWaveNextEnemy).mTime;
							}
						}
					} else if (mShowHudWaveFinished && mCurTime - mWaveBreakStart > 2500) {
						// Hides the wave-finished banner once the break reference is 2500 behind,
						// which after waveFinished's 2000 offset is more than 4500 after the wave
						// ended.
						mShowHudWaveFinished = false;
						setUpdateHud();
					}
	
					GameObject enemyObj;
					// Spawns every enemy whose offset has passed, so after a long frame several
					// enemies can spawn in one call. spawnEnemy advances mWaveNextEnemy, and the
					// next offset is read from the new index until the list runs out and the time
					// becomes -1.
					while (mWaveNextEnemyTime != -1 && mCurTime - mWaveStartTime > mWaveNextEnemyTime) {
						enemyObj = spawnEnemy();
						if (enemyObj != null) {
							mGameMgr.addGameObject(enemyObj, GameConstants.TYPE_GAME);
						}
	
						if (mWaveNextEnemy < mCurWave.mEnemies.size()) {
							mWaveNextEnemyTime = mCurWave.mEnemies.get(mWaveNextEnemy).mTime;
						} else {
							mWaveNextEnemyTime = -1;
						}
					}
				}
			}
		}
	}

	/**
	 * Called for each enemy killed. It counts the kill, pays scaled cash, checks kill and cash
	 * achievements, and ends the wave when no enemies remain or the kill count reaches the wave
	 * size.
	 */
	public void enemyKilled(GameObject enemyObj) {
		// A count at or below zero marks the wave's last kill; mPauseBlock stays true until
		// waveFinished, called further down, clears it.
		mWaveEnemiesLeft--;
		if (mWaveEnemiesLeft <= 0) {
			mPauseBlock = true;
		}

		CompStats enemyStats = (CompStats)enemyObj.getComponent(GameConstants.COMP_STATS);
		CompStats playerStats = (CompStats)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_STATS);
		if (enemyStats != null && playerStats != null) {
			int cash = enemyStats.getCash();

			// Hard, extreme and endless add half again, rounded up. Example: 10 cash gives ceil(10
			// / 2.0) = 5 more, so 15. The float result of ceil is narrowed back to int by the
			// compound assignment.
			switch (mCurDifficulty) {
			case GameConstants.DIFF_HARD:
			case GameConstants.DIFF_EXTREME:
			case GameConstants.DIFF_ENDLESS:
				cash += FloatMath.ceil(cash / 2.0f);
				break;
			}

			// give more cash if it's a harder level
			if (mCurDifficulty == GameConstants.DIFF_ENDLESS) {
				// Endless adds a quarter of the cash per level above 10 with no cap. Other modes
				// add the same up to level 16 and a flat 150% above it. Example: 15 cash on level
				// 12 adds 15 * 2 / 4 = 7.5, and the compound assignment truncates 22.5 to 22; 10
				// cash on level 18 outside endless gives 25.
				if (mCurLevel > 10) {
					cash += (float)cash * (mCurLevel - 10) / 4.0f;
				}
			} else if (mCurLevel > 16) {
				cash += cash * 1.5f;
			} else if (mCurLevel > 10) {
				cash += (float)cash * (mCurLevel - 10) / 4.0f;
			}

			// One extra cash for each threshold reached, so 50 or more completed achievements add
			// 1 and 85 or more add 2 in total.
			int achvmntCompleted = mAchvmntMgr.getCompleted();
			if (achvmntCompleted >= 50) {
				cash += 1;
			}
			if (achvmntCompleted >= 85) {
				cash += 1;
			}

			// The same amount goes to the player's cash and to both the level and lifetime cash
			// totals, and a HUD refresh is requested so the new total is displayed.
			playerStats.increaseCash(cash);
			mStatMgr.mLevelCashWon += cash;
			mStatMgr.mTotalCashWon += cash;
			mDoUpdateHud = true;
		}

		// Kill counters are raised even when either stats component is missing, so the cash step
		// can be skipped while kills still count.
		mEnemiesKilled++;
		mStatMgr.mLevelEnemiesKilled++;
		mStatMgr.mTotalEnemiesKilled++;

		// The player's stats are passed through; on medium and harder difficulties
		// checkEnemyAchievements reads cash from them, so they must not be null there.
		checkEnemyAchievements(playerStats);

		// Either test ends the wave: no enemies left, or kills since the wave started at least the
		// wave's size. mCurWave is cleared after waveFinished so update starts the break.
		if (mWaveEnemiesLeft <= 0 || mEnemiesKilled >= mCurWave.mNumEnemies) {
			waveFinished();
			mCurWave = null;
		}
	}

	/**
	 * Counts the wave. If an end condition is met it marks the level finished; otherwise it queues
	 * the next wave and shows the banner. Both paths then autosave, request a HUD refresh, put the
	 * break reference 2000 ahead and clear the pause block.
	 */
	public void waveFinished() {
		mWavesFinished++;
		// Each end condition only counts when its target is positive. Example: endlevel type other
		// than numenemies with value 5 ends the level when this call raises mWavesFinished to 5;
		// mEnemiesKilled only covers the current wave's kills.
		if ((mEnemiesKilled >= mEndLevelEnemies && mEndLevelEnemies > 0) || (mWavesFinished >= mEndLevelWaves && mEndLevelWaves > 0)) {
			// level finished
			if (mGameMgr.mPlaySfx) {
				AssetManager.getInstance().getSoundFile("WooHoo").play(null);
			}

			// Resets the wave count and random index for the next level; update stops wave
			// handling once mLevelFinished is set and waits to start the end state.
			mWavesFinished = 0;
			mNextWaveInt = -1;
			mLevelFinished = true;
			mLevelEndTime = mCurTime;
			checkLevelAchievements();
		} else {
			// wave finished only
			int randWave;
			mShowHudWaveFinished = true;
			// A set wave numbered mWavesFinished + 1 takes priority. Random waves are only used
			// when no such key exists; with neither, mNextWave stays null.
			if (mSetWaves.containsKey(mWavesFinished + 1)) {
				mNextWave = mSetWaves.get(mWavesFinished + 1);
				mNextWaveInt = -1;
			} else if (mRandomWaves.size() > 0 && mActiveWaves > 0) {
				// Draws indices until it hits an active wave; mActiveWaves > 0 is checked first,
				// and every wave created by readLevel starts active, so a draw can always succeed
				// when the list is non-empty.
				do {
					randWave = (int)Math.floor(CustomMath.random() * mRandomWaves.size());
				} while (!mRandomWaves.get(randWave).mActive);

				mNextWave = mRandomWaves.get(randWave);
				mNextWaveInt = randWave;
			}
		}
		// The save runs after mLevelFinished and the counters are updated, so saveGame can tell a
		// finished level from a wave break.
		saveGame();
		setUpdateHud();
		// Placing the break reference 2000 in the future lengthens both the break before the next
		// wave and the time the banner stays up.
		mWaveBreakStart = Rokon.getTime() + 2000;
		mPauseBlock = false;
	}

	/**
	 * Only on medium and harder difficulties. Kill milestones fire when the lifetime count equals
	 * 1000, 10000 or 100000 exactly, so they are granted on the kill that reaches them; cash
	 * milestones use at-least tests on lifetime winnings and on cash in hand.
	 */
	public void checkEnemyAchievements(CompStats playerStats) {
		int cash;

		if (mCurDifficulty >= GameConstants.DIFF_MEDIUM) {
			cash = playerStats.getCash();
			if (mStatMgr.mTotalEnemiesKilled == 1000) mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_KILL_1000, true);
			if (mStatMgr.mTotalEnemiesKilled == 10000) mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_KILL_10000, true);
			if (mStatMgr.mTotalEnemiesKilled == 100000) mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_KILL_100000, true);
			if (mStatMgr.mTotalCashWon >= 10000) mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_CASH_WON_10000, true);
			if (mStatMgr.mTotalCashWon >= 100000) mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_CASH_WON_100000, true);
			if (mStatMgr.mTotalCashWon >= 1000000) mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_CASH_WON_1000000, true);
			if (cash >= 1000) mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_CASH_ON_HAND_1000, true);
			if (cash >= 10000) mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_CASH_ON_HAND_10000, true);
			if (cash >= 100000) mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_CASH_ON_HAND_100000, true);
		}
	}

	/**
	 * Grants level-completion achievements. On medium to extreme the level number itself is the
	 * achievement id; endless grants milestones only on levels 50, 100 and 200.
	 */
	public void checkLevelAchievements() {
		if (mCurDifficulty >= GameConstants.DIFF_MEDIUM && mCurDifficulty <= GameConstants.DIFF_EXTREME) {
			mAchvmntMgr.setAchievementReceived(mCurLevel, true);
		} else if (mCurDifficulty == GameConstants.DIFF_ENDLESS) {
			switch (mCurLevel) {
			case 50:
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_BEAT_LEVEL_50_ENDLESS, true);
				break;
			case 100:
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_BEAT_LEVEL_100_ENDLESS, true);
				break;
			case 200:
				mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_BEAT_LEVEL_200_ENDLESS, true);
				break;
			}
		}

		if (mCurDifficulty >= GameConstants.DIFF_MEDIUM) {
			CompHealth playerHealth = (CompHealth)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_HEALTH);
			if (playerHealth != null) {
				// Full-health requires no heals recorded this level and hit points equal to the
				// maximum at the moment the level ends.
				if (mStatMgr.mLevelTimesHealed == 0 && playerHealth.getHitPoints() == playerHealth.getMaxHitPoints()) mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_BEAT_LEVEL_FULL_HEALTH, true);
			}
			// Requires no deaths over the whole play history and level 20 on a non-endless
			// difficulty.
			if (mStatMgr.mTotalTimesDied == 0 && mCurLevel == 20 && mCurDifficulty != GameConstants.DIFF_ENDLESS) mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_BEAT_GAME_NO_DIE, true);
			if (mStatMgr.mLevelTimesDied == 0) mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_BEAT_LEVEL_NO_DIE, true);
			if (mStatMgr.mLevelTimesDied == 0 && mCurDifficulty >= GameConstants.DIFF_HARD) mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_BEAT_LEVEL_NO_DIE_HARD, true);
			// Compares hits with shots fired, so a level in which nothing was fired also counts as
			// 100 percent.
			if (mStatMgr.mLevelShotsHit == mStatMgr.mLevelShotsFired) mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_BEAT_LEVEL_ACCURACY_100, true);
			if (mStatMgr.mLevelGrenadesThrown == 0) mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_BEAT_LEVEL_NO_GRENADES, true);
			// Each "only" achievement needs zero uses of the other four weapon types this level;
			// none checks that the remaining weapon was used at all.
			if (mStatMgr.mLevelGunsUsed == 0 && mStatMgr.mLevelChainsawUsed == 0 && mStatMgr.mLevelFlamethrowerUsed == 0 && mStatMgr.mLevelRocketsUsed == 0) mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_BEAT_LEVEL_ONLY_GRENADES, true);
			if (mStatMgr.mLevelGunsUsed == 0 && mStatMgr.mLevelGrenadesThrown == 0 && mStatMgr.mLevelFlamethrowerUsed == 0 && mStatMgr.mLevelRocketsUsed == 0) mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_BEAT_LEVEL_ONLY_CHAINSAW, true);
			if (mStatMgr.mLevelGunsUsed == 0 && mStatMgr.mLevelGrenadesThrown == 0 && mStatMgr.mLevelChainsawUsed == 0 && mStatMgr.mLevelRocketsUsed == 0) mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_BEAT_LEVEL_ONLY_FLAMETHROWER, true);
			if (mStatMgr.mLevelGunsUsed == 0 && mStatMgr.mLevelGrenadesThrown == 0 && mStatMgr.mLevelChainsawUsed == 0 && mStatMgr.mLevelFlamethrowerUsed == 0) mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_BEAT_LEVEL_ONLY_ROCKETS, true);
		}

		// Completing level 20 on easy to extreme grants the id mCurLevel + 2 + mCurDifficulty,
		// which is 22 plus the difficulty value, so each difficulty maps to its own id.
		if (mCurDifficulty >= GameConstants.DIFF_EASY && mCurDifficulty <= GameConstants.DIFF_EXTREME && mCurLevel == 20) {
			mAchvmntMgr.setAchievementReceived(mCurLevel + 2 + mCurDifficulty, true);
		}
	}

	/**
	 * Creates the next enemy of the current wave without adding it to the game; update adds it.
	 * Its template, sprite speed and animation come from the enemy code, its position from a
	 * random spawn segment, and its health is scaled by difficulty and level.
	 */
	public GameObject spawnEnemy() {
		GameObjectTemplateMgr gameObjTemplateMgr;
		WaveEnemy curEnemy;
		GameObject enemyObj;
		EnemySpawn enemySpawn;
		CompSprite compSprite;
		Rokon rokon = Rokon.getRokon();
		mRokonWidth = rokon.getWidth();
		mRokonHeight = rokon.getHeight();
		int enemyType;

		// Only a non-null entry advances mWaveNextEnemy, since update reads the next offset from
		// that index after each spawn.
		curEnemy = mCurWave.mEnemies.get(mWaveNextEnemy);
		if (curEnemy == null) {
			enemyType = 1;
		} else {
			mWaveNextEnemy++;
			enemyType = curEnemy.mType;
			// Code 0 picks a random basic type; for a random value r in [0, 1) this gives 1, 2 or
			// 3.
			if (enemyType == 0) {
				enemyType = (int)Math.floor(CustomMath.random() * 3) + 1;
			}
		}

		// Maps the file's enemy codes to templates: 1 slow, 2 fast, 3 fire fighter, 4 tough, 5
		// fat, 6 hard hat, 7 fat2, 8 swat, 9 dopple; any other code falls back to slow. The string
		// ids match the ones registered in loadObjectTemplates.
		switch (enemyType) {
		case 3:
			mEnemyType = GameConstants.ID_ENEMY_FIREFIGHTER;
			mEnemyTypeStr = "enemyFireFighter";
			break;
		case 1:
			mEnemyType = GameConstants.ID_ENEMY_SLOW;
			mEnemyTypeStr = "enemy";
			break;
		case 4:
			mEnemyType = GameConstants.ID_ENEMY_TOUGH;
			mEnemyTypeStr = "enemyTough";
			break;
		case 2:
			mEnemyType = GameConstants.ID_ENEMY_FAST;
			mEnemyTypeStr = "enemyFast";
			break;
		case 5:
			mEnemyType = GameConstants.ID_ENEMY_FAT;
			mEnemyTypeStr = "enemyFat";
			break;
		case 7:
			mEnemyType = GameConstants.ID_ENEMY_FAT2;
			mEnemyTypeStr = "enemyFat2";
			break;
		case 6:
			mEnemyType = GameConstants.ID_ENEMY_HARDHAT;
			mEnemyTypeStr = "enemyHardHat";
			break;
		case 8:
			mEnemyType = GameConstants.ID_ENEMY_SWAT;
			mEnemyTypeStr = "enemySwat";
			break;
		case 9:
			mEnemyType = GameConstants.ID_ENEMY_DOPPLE;
			mEnemyTypeStr = "enemyDopple";
			break;
		default:
			mEnemyType = GameConstants.ID_ENEMY_SLOW;
			mEnemyTypeStr = "enemy";
			break;
		}

		// Chooses a spawn segment by scaling a random value by the list size; an empty list leaves
		// no element to fetch.
		float random = CustomMath.random();

		mEnemySide = (int)Math.floor(mEnemySpawns.size() * random);
		enemySpawn = mEnemySpawns.get(mEnemySide);

		// One random value interpolates both coordinates, so the point lies on the straight line
		// between the two ends. Example: ends (0, 100) and (200, 100) with r = 0.25 give (50,
		// 100).
		random = CustomMath.random();
		mEnemyX = enemySpawn.mX1 + (enemySpawn.mX2 - enemySpawn.mX1) * random;
		mEnemyY = enemySpawn.mY1 + (enemySpawn.mY2 - enemySpawn.mY1) * random;

		gameObjTemplateMgr = GameObjectTemplateMgr.getInstance();
		enemyObj = gameObjTemplateMgr.createObject(mEnemyType, mEnemyTypeStr);

		compSprite = (CompSprite)enemyObj.getComponent(GameConstants.COMP_SPRITE);
		compSprite.setCenterPos(mEnemyX, mEnemyY);
		// Every enemy is drawn at depth 4, below the particle effects created at depth 5.
		compSprite.setZ(4);
		// Per-type movement speed and starting animation; the fat types move at 35, fast at 75,
		// swat at 60, dopple at 55, the rest at 50.
		if (mEnemyType == GameConstants.ID_ENEMY_SLOW) {
			compSprite.setSpeed(50);
			compSprite.setCurAnimation(GameConstants.ANIM_ZOMBIE_WALK);
		} else if (mEnemyType == GameConstants.ID_ENEMY_FAST) {
			compSprite.setSpeed(75);
			compSprite.setCurAnimation(GameConstants.ANIM_ZOMBIENAKED_RUN);
		} else if (mEnemyType == GameConstants.ID_ENEMY_FIREFIGHTER) {
			compSprite.setSpeed(50);
			compSprite.setCurAnimation(GameConstants.ANIM_ZOMBIEFIREFIGHTER_WALK);
		} else if (mEnemyType == GameConstants.ID_ENEMY_TOUGH) {
			compSprite.setSpeed(50);
			compSprite.setCurAnimation(GameConstants.ANIM_ZOMBIETOUGH_WALK);
		} else if (mEnemyType == GameConstants.ID_ENEMY_FAT) {
			compSprite.setSpeed(35);
			compSprite.setCurAnimation(GameConstants.ANIM_ZOMBIEFAT_WALK);
		} else if (mEnemyType == GameConstants.ID_ENEMY_HARDHAT) {
			compSprite.setSpeed(50);
			compSprite.setCurAnimation(GameConstants.ANIM_ZOMBIEHARDHAT_WALK);
		} else if (mEnemyType == GameConstants.ID_ENEMY_FAT2) {
			compSprite.setSpeed(35);
			compSprite.setCurAnimation(GameConstants.ANIM_ZOMBIEFAT2_WALK);
		} else if (mEnemyType == GameConstants.ID_ENEMY_SWAT) {
			compSprite.setSpeed(60);
			compSprite.setCurAnimation(GameConstants.ANIM_ZOMBIESWAT_WALK);
		} else if (mEnemyType == GameConstants.ID_ENEMY_DOPPLE) {
			compSprite.setSpeed(55);
			compSprite.setCurAnimation(GameConstants.ANIM_ZOMBIEDOPPLE_WALK);
		} else {
			compSprite.setSpeed(50);
			compSprite.setCurAnimation(null);
		}

		// Scales the template's maximum hit points with integer arithmetic: medium adds a quarter,
		// hard and endless a half, extreme doubles, and any other difficulty keeps the base.
		// Example: 150 on medium adds 150 / 4 = 37, giving 187.
		CompHealth enemyHealth = (CompHealth)enemyObj.getComponent(GameConstants.COMP_HEALTH);
		int health = enemyHealth.getMaxHitPoints();
		switch (mCurDifficulty) {
		case GameConstants.DIFF_MEDIUM:
			health += health / 4;
			break;
		case GameConstants.DIFF_HARD:
			health += health / 2;
			break;
		case GameConstants.DIFF_EXTREME:
			health += health;
			break;
		case GameConstants.DIFF_ENDLESS:
			health += health / 2;
			break;
		default:
			break;
		}

		// Above level 10, adds the health multiplied by half the levels over 10, rounded up.
		// Example: 150 on level 13 adds 150 * ceil(1.5) = 300, giving 450.
		if (mCurLevel > 10) {
			health += (int)(health * FloatMath.ceil((mCurLevel - 10) / 2.0f));
		}

		// Both maximum and current hit points are set, so the enemy spawns at full scaled health.
		enemyHealth.setMaxHitPoints(health);
		enemyHealth.setHitPoints(health);

		return enemyObj;
	}

	/**
	 * Autosave after each wave. Nothing is saved for level 0 or when the player has a health
	 * component with no hit points left.
	 */
	public void saveGame() {
		CompHealth playerHealth = (CompHealth)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_HEALTH);
		if (mCurLevel > 0 && (playerHealth == null || playerHealth.getHitPoints() > 0)) {
			// A finished level saves the next level number twice, once with each flag value, after
			// clearing autosaves. Beating level 20 outside endless saves nothing.
			if (mLevelFinished && (mCurLevel < 20 || mCurDifficulty == GameConstants.DIFF_ENDLESS)) {
				SaveManager.getInstance().deleteAutosaves();
				SaveManager.getInstance().saveGame(mCurLevel + 1, false);
				SaveManager.getInstance().saveGame(mCurLevel + 1, true);
			} else if (!mLevelFinished) {
				SaveManager.getInstance().deleteAutosaves();
				SaveManager.getInstance().saveGame(mCurLevel, false);
			}
		}
	}

	// getters and setters
	public int getWavesFinished() {
		return mWavesFinished;
	}

	/**
	 * Restores the wave count; any positive value also hides the level-info overlay, which
	 * loadLevel turns on only for a fresh first level.
	 */
	public void setWavesFinished(int wavesFinished) {
		mWavesFinished = wavesFinished;
		if (mWavesFinished > 0) {
			mInfoDisplay = false;
		}
	}

	/**
	 * True from the moment a wave starts until the enemyKilled call that finishes it.
	 */
	public boolean isInWave() {
		return mCurWave == null ? false : true;
	}

	public int getNextWave() {
		return mNextWaveInt;
	}

	/**
	 * Stores a random-wave index (or -1); update turns it into mNextWave only when both current
	 * and next waves are null.
	 */
	public void setNextWave(int nextWaveInt) {
		mNextWaveInt = nextWaveInt;
	}

	public boolean isLevelFinished() {
		return mLevelFinished;
	}

	public boolean isPauseBlocked() {
		return mPauseBlock;
	}

	public int getDifficulty() {
		return mCurDifficulty;
	}

	public void setDifficulty(int difficulty) {
		mCurDifficulty = difficulty;
	}

	public int getLevel() {
		return mCurLevel;
	}

	public void setLevel(int level) {
		mCurLevel = level;
	}

	/**
	 * Resets level state, rebuilds the path map, then runs the load steps in an order they depend
	 * on: templates before objects are created, readLevel before textures and background (it fills
	 * the object list, background name and blocked cells), textures before the background that
	 * uses them. Update stays idle until loadingFinished is set at the end.
	 */
	public void loadLevel(int level) {
		mGameMgr = GameManager.getInstance();
		loadingFinished = false;
		mShowHudWaveFinished = false;
		mLevelFinished = false;

		mCurLevel = level;
		mEnding = false;

		mEndLevelEnemies = 0;
		mEndLevelWaves = 0;
		mEnemiesKilled = 0;
		mWavesFinished = 0;
		mNextWaveInt = -1;
		mNextWave = null;

		// Clears all three game object lists and the achievement queue so nothing from the
		// previous level survives.
		mGameMgr.clearGameObjects(GameConstants.TYPE_UI);
		mGameMgr.clearGameObjects(GameConstants.TYPE_GAME);
		mGameMgr.clearGameObjects(GameConstants.TYPE_ADD);
		mDisplayAchievement.clear();
		mDisplayAchvmntTime = 0;

		// A fresh map and path finder are made before readLevel, which marks blocked cells
		// directly on mGameMgr.mMap.
		mGameMgr.mMap = new GridMap();
		mGameMgr.mPathFinder = new AStarPathFinder(mGameMgr.mMap, GameConstants.MAX_SEARCH_DEPTH, true);

		loadObjectTemplates();
		readLevel();
		mGameMgr.loadWeapons();
		loadTextures();
		loadBackground();
		createObjects();

		// show basic tutorial info
		if (mCurLevel == 1 && mWavesFinished == 0 && mCurDifficulty != GameConstants.DIFF_ENDLESS) {
			// mWavesFinished was set to 0 above, so a fresh non-endless level 1 always shows the
			// info overlay; a later setWavesFinished with a positive count hides it for a restored
			// game.
			mInfoDisplay = true;
		} else {
			mInfoDisplay = false;
		}

		// The collection and the 1000 sleep take place before loadingFinished is set, so update
		// cannot start timing during them.
		System.gc();
		ThreadUtil.sleep(1000);

		// The break reference is set only after loading, so the 5000 before the first wave is
		// counted from the end of the load.
		loadingFinished = true;
		mWaveBreakStart = Rokon.getTime();
	}

	/**
	 * Stops HUD refreshes, freezes rendering until textures are reloaded, clears the interface on
	 * the UI thread and drops every atlas, so loadTextures has to run again before the next level
	 * draws.
	 */
	public void endLevel() {
		mDoUpdateHud = false;
		Rokon.getRokon().freezeUntilTexturesReloaded();
		Rokon.getRokon().getActivity().runOnUiThread(mGameMgr.mClearInterface);
		AssetManager.getInstance().removeAllAtlases();
	}

	/**
	 * Wraps the texture named by the level's background tag; resume reuses this instance when the
	 * game comes back from a pause.
	 */
	public void loadBackground() {
		mBackground = new FixedBackground(AssetManager.getInstance().getTexture(mBackgroundStr));
		Rokon.getRokon().setBackground(mBackground);
	}

	/**
	 * Adding the HUD layout touches Android views, so it is posted to the UI thread rather than
	 * run on the caller's thread.
	 */
	public void loadHud() {
		Rokon.getRokon().getActivity().runOnUiThread(mLoadHud);
	}

	/**
	 * Adds the HUD layout and fills it straight away; doUpdateHud looks views up by id, so the
	 * layout has to be added first.
	 */
	private Runnable mLoadHud = new Runnable() {
		public void run() {
			InterfaceManager.add(R.layout.hud, false);
			doUpdateHud();
		}
	};

	/**
	 * Clears the request flag before posting, so further requests made while the post is pending
	 * set it again and lead to one more refresh.
	 */
	public void updateHud() {
		mDoUpdateHud = false;
		Rokon.getRokon().getActivity().runOnUiThread(mUpdateHud);
	}

	private Runnable mUpdateHud = new Runnable() {
		public void run() {
			doUpdateHud();
		}
	};

	/**
	 * Runs on the UI thread. Writes health, cash and ammo, then shows or hides the wave banner,
	 * the achievement overlay and the level-info overlay from the current flags. It reads the
	 * player's components and the ammo object's sprite every time.
	 */
	public void doUpdateHud() {
		Activity activity = Rokon.getRokon().getActivity();
		TextView healthAmt = (TextView)activity.findViewById(R.id.hudHealthAmt);
		TextView cashAmt = (TextView)activity.findViewById(R.id.hudCashAmt);
		TextView ammoText = (TextView)activity.findViewById(R.id.hudAmmoText);
		TextView ammoGrenadeText = (TextView)activity.findViewById(R.id.hudGrenadeAmmoText);
		TextView hudWaveFinished;
		CompHealth compHealth = (CompHealth)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_HEALTH);
		CompStats compStats = (CompStats)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_STATS);
		CompWeapon compWeapon = (CompWeapon)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_WEAPON);
		CompSprite ammoSprite = (CompSprite)mGameMgr.mAmmoObj.getComponent(GameConstants.COMP_SPRITE);

		// If any component or HUD view is missing, for example before the HUD layout has been
		// added, the refresh does nothing and the next request tries again.
		if (compHealth != null && compStats != null && compWeapon != null && ammoSprite != null && healthAmt != null && cashAmt != null && ammoText != null && ammoGrenadeText != null) {
			int weaponId = compWeapon.getWeapon();
			int grenadeId = compWeapon.getGrenade();

			healthAmt.setText(String.valueOf(compHealth.getHitPoints()));
			// Cash is prefixed with a dollar sign and grouped by the locale formatter, so 12345
			// shows as "$12,345" in an English locale.
			cashAmt.setText("$" + mNf.format(compStats.getCash()));
			ammoText.setText(mNf.format(compStats.getWeaponClipAmmo(weaponId)) + " - " + mNf.format(compStats.getWeaponTotalAmmo(weaponId)));
			ammoGrenadeText.setText(String.valueOf(compStats.getGrenadeAmmo(grenadeId)));

			// Stores the ammo label's left edge for getAmmoTextX; it only changes after the layout
			// has placed the view.
			mAmmoTextX = ammoText.getLeft();

			// The banner layout is added on first use; when it already exists it is made visible
			// again and its text refreshed with the wave count.
			hudWaveFinished = (TextView)activity.findViewById(R.id.hudWaveFinished);
			if (mShowHudWaveFinished) {
				if (hudWaveFinished != null) {
					hudWaveFinished.setText("Wave " + mWavesFinished + " Finished");
					hudWaveFinished.setVisibility(View.VISIBLE);
				} else {
					InterfaceManager.add(R.layout.wavefinished, false);
					hudWaveFinished = (TextView)activity.findViewById(R.id.hudWaveFinished);
					hudWaveFinished.setText("Wave " + mWavesFinished + " Finished");
				}
			} else {
				if (hudWaveFinished != null) {
					hudWaveFinished.setVisibility(View.GONE);
				}
			}

			// show achievement completed overlay
			if (mDisplayAchvmntTime > 0) {
				// Adds the achievement layout on first use and shows the head of the queue; when
				// no achievement is on screen the layout is removed.
				TextView achievementCompText = (TextView)activity.findViewById(R.id.achievementCompText);
				if (achievementCompText == null) {
					InterfaceManager.add(R.layout.achievementcompleted, false);
					achievementCompText = (TextView)activity.findViewById(R.id.achievementCompText);
				}
				achievementCompText.setText(mDisplayAchievement.get(0).getAchievementName());
			} else {
				InterfaceManager.remove(R.layout.achievementcompleted);
			}

			// show the level info overlay
			if (mInfoDisplay) {
				// Redisplayed on each HUD refresh while the flag stays set.
				displayLevelInfo();
			}
		}
	}
	
	/**
	 * Requests a refresh on the next update instead of touching views from the caller's thread.
	 */
	public void setUpdateHud() {
		mDoUpdateHud = true;
	}

	/**
	 * Appends to the queue; update picks it up and shows it after any achievements already
	 * waiting.
	 */
	public void addDisplayAchievement(Achievement achievement) {
		mDisplayAchievement.add(achievement);
	}

	/**
	 * Dismissing the overlay restarts the break reference and clears mInfoDisplay, so update
	 * resumes and the first wave starts more than 5000 after the tap.
	 */
	private View.OnClickListener levelInfoClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			InterfaceManager.remove(R.layout.level);
			mWaveBreakStart = Rokon.getTime();
			mInfoDisplay = false;
		}
	};

	/**
	 * Shows the level-info overlay with the levelInfo1 text and the title hidden, adding the
	 * layout if its frame is not present yet, and attaches the dismiss listener either way.
	 */
	public void displayLevelInfo() {
		Activity activity = Rokon.getRokon().getActivity();
		RelativeLayout levelFrame = (RelativeLayout)activity.findViewById(R.id.levelFrame);
		TextView levelTitle;
		TextView levelText;
		
		// The reuse branch also sets the text and frame visible, since a dismissed layout may have
		// been removed or hidden.
		if (levelFrame != null) {
			levelTitle = (TextView)activity.findViewById(R.id.levelTitle);
			levelTitle.setVisibility(View.GONE);
			levelText = (TextView)activity.findViewById(R.id.levelText);
			levelText.setText(activity.getResources().getString(R.string.levelInfo1));
			levelText.setVisibility(View.VISIBLE);
			levelFrame.setVisibility(View.VISIBLE);
		} else {
			InterfaceManager.add(R.layout.level, false);
			levelFrame = (RelativeLayout)activity.findViewById(R.id.levelFrame);
			levelTitle = (TextView)activity.findViewById(R.id.levelTitle);
			levelTitle.setVisibility(View.GONE);
			levelText = (TextView)activity.findViewById(R.id.levelText);
			levelText.setText(activity.getResources().getString(R.string.levelInfo1));
		}
		levelFrame.setOnClickListener(levelInfoClick);
	}

	/**
	 * Left edge of the ammo label as of the last full HUD refresh, 0 before the first one.
	 */
	public int getAmmoTextX() {
		return mAmmoTextX;
	}

	/**
	 * Spawns two particle sprays at the hit point, tinted toxic or normal, each pushed along the
	 * hit direction. If the first template yields no particle component the object is cleared and
	 * the second spray is not attempted.
	 */
	public void createBlood(float dirX, float dirY, float posX, float posY, boolean toxic) {
		GameObjectTemplateMgr gameObjTemplateMgr = GameObjectTemplateMgr.getInstance();
		GameObject bloodObj = gameObjTemplateMgr.createObject(GameConstants.ID_BLOOD_SPRAY, "bloodSpray");
		CompParticle compParticle = (CompParticle)bloodObj.getComponent(GameConstants.COMP_PARTICLE);

		// Clearing the object without adding it is how a template without a particle component is
		// discarded.
		if (compParticle == null) {
			bloodObj.clear();
		} else {
			if (toxic) {
				compParticle.setTexture("BloodToxicParticle");
			} else {
				compParticle.setTexture("BloodParticle");
			}
			AccelerateParticle accelerateParticle = (AccelerateParticle)compParticle.getModifier(CompParticle.ACCELERATE_PARTICLE);
			// Passes the same value for both x arguments and both y arguments. Example: direction
			// (0.6, 0.8) gives 900, 900, 1200, 1200.
			accelerateParticle.setAccelerate(1500 * dirX, 1500 * dirX, 1500 * dirY, 1500 * dirY);

			compParticle.setPos(posX, posY, posX, posY);
			compParticle.setZ(5);
			compParticle.start();
			mGameMgr.addGameObject(bloodObj, GameConstants.TYPE_ADD);

			// The second spray uses the smaller-particle template registered under ID_BLOOD_SPRAY2
			// with the same string id, colour choice and push.
			bloodObj = gameObjTemplateMgr.createObject(GameConstants.ID_BLOOD_SPRAY2, "bloodSpray");
			compParticle = (CompParticle)bloodObj.getComponent(GameConstants.COMP_PARTICLE);

			if (compParticle == null) {
				bloodObj.clear();
			} else {
				if (toxic) {
					compParticle.setTexture("BloodToxicParticle");
				} else {
					compParticle.setTexture("BloodParticle");
				}
				accelerateParticle = (AccelerateParticle)compParticle.getModifier(CompParticle.ACCELERATE_PARTICLE);
				accelerateParticle.setAccelerate(1500 * dirX, 1500 * dirX, 1500 * dirY, 1500 * dirY);

				compParticle.setPos(posX, posY, posX, posY);
				compParticle.setZ(5);
				compParticle.start();
				mGameMgr.addGameObject(bloodObj, GameConstants.TYPE_ADD);
			}
		}
	}

	/**
	 * Same two sprays as createBlood, but the acceleration arguments run from the negative to the
	 * positive of each scaled direction component instead of a single value.
	 */
	public void createHeadshotBlood(float dirX, float dirY, float posX, float posY, boolean toxic) {
		GameObjectTemplateMgr gameObjTemplateMgr = GameObjectTemplateMgr.getInstance();
		GameObject bloodObj = gameObjTemplateMgr.createObject(GameConstants.ID_BLOOD_SPRAY, "bloodSpray");
		CompParticle compParticle = (CompParticle)bloodObj.getComponent(GameConstants.COMP_PARTICLE);

		if (compParticle == null) {
			bloodObj.clear();
		} else {
			if (toxic) {
				compParticle.setTexture("BloodToxicParticle");
			} else {
				compParticle.setTexture("BloodParticle");
			}
			AccelerateParticle accelerateParticle = (AccelerateParticle)compParticle.getModifier(CompParticle.ACCELERATE_PARTICLE);
			// Example: direction (1, 0) gives -1500, 1500, 0, 0 for the x and y arguments.
			accelerateParticle.setAccelerate(-1500 * dirX, 1500 * dirX, -1500 * dirY, 1500 * dirY);

			compParticle.setPos(posX, posY, posX, posY);
			compParticle.setZ(5);
			compParticle.start();
			mGameMgr.addGameObject(bloodObj, GameConstants.TYPE_ADD);

			bloodObj = gameObjTemplateMgr.createObject(GameConstants.ID_BLOOD_SPRAY2, "bloodSpray");
			compParticle = (CompParticle)bloodObj.getComponent(GameConstants.COMP_PARTICLE);

			if (compParticle == null) {
				bloodObj.clear();
			} else {
				if (toxic) {
					compParticle.setTexture("BloodToxicParticle");
				} else {
					compParticle.setTexture("BloodParticle");
				}
				accelerateParticle = (AccelerateParticle)compParticle.getModifier(CompParticle.ACCELERATE_PARTICLE);
				accelerateParticle.setAccelerate(-1500 * dirX, 1500 * dirX, -1500 * dirY, 1500 * dirY);

				compParticle.setPos(posX, posY, posX, posY);
				compParticle.setZ(5);
				compParticle.start();
				mGameMgr.addGameObject(bloodObj, GameConstants.TYPE_ADD);
			}
		}
	}

	/**
	 * One toxic particle burst at a point, with no direction: fixed arguments of -1500 to 1500 on
	 * both axes.
	 */
	public void createToxicExplode(float posX, float posY) {
		GameObjectTemplateMgr gameObjTemplateMgr = GameObjectTemplateMgr.getInstance();
		GameObject toxicObj = gameObjTemplateMgr.createObject(GameConstants.ID_EXPLOSION_ENEMY_TOXIC, "toxicSpray");
		CompParticle compParticle = (CompParticle)toxicObj.getComponent(GameConstants.COMP_PARTICLE);

		if (compParticle == null) {
			toxicObj.clear();
		} else {
			AccelerateParticle accelerateParticle = (AccelerateParticle)compParticle.getModifier(CompParticle.ACCELERATE_PARTICLE);
			// Direction-free arguments; if the template lacks a particle component the object is
			// cleared and nothing is added.
			accelerateParticle.setAccelerate(-1500.0f, 1500.0f, -1500.0f, 1500.0f);

			compParticle.setPos(posX, posY, posX, posY);
			compParticle.setZ(5);
			compParticle.start();
			mGameMgr.addGameObject(toxicObj, GameConstants.TYPE_ADD);
		}
	}

	/**
	 * Debris spray pushed back against the given direction with no starting velocity.
	 */
	public void createDebris(float dirX, float dirY, float posX, float posY) {
		GameObjectTemplateMgr gameObjTemplateMgr = GameObjectTemplateMgr.getInstance();
		GameObject debrisObj = gameObjTemplateMgr.createObject(GameConstants.ID_DEBRIS_SPRAY, "debrisSpray");
		CompParticle compParticle = (CompParticle)debrisObj.getComponent(GameConstants.COMP_PARTICLE);

		if (compParticle == null) {
			debrisObj.clear();
		} else {
			AccelerateParticle accelerateParticle = (AccelerateParticle)compParticle.getModifier(CompParticle.ACCELERATE_PARTICLE);
			// Scales the direction by negative factors, so debris moves opposite to it. Example:
			// direction (1, 0) gives -500, -1500, 0, 0.
			accelerateParticle.setAccelerate(-500 * dirX, -1500 * dirX, -500 * dirY, -1500 * dirY);
			ParticleVelocity particleVelocity = (ParticleVelocity)compParticle.getModifier(CompParticle.PARTICLE_VELOCITY);
			// Multiplying by zero sets every velocity argument to zero whatever the direction.
			particleVelocity.setVelocity(0 * dirX, 0 * dirX, 0 * dirY, 0 * dirY);

			compParticle.setPos(posX, posY, posX, posY);
			compParticle.setZ(5);
			compParticle.start();
			mGameMgr.addGameObject(debrisObj, GameConstants.TYPE_ADD);
		}
	}

	/**
	 * Registers a template for each object id the game creates: player, enemies, projectiles,
	 * grenades, muzzle flashes, particle effects, HUD items and scenery. It runs on every
	 * loadLevel, and each template names a texture that loadTextures has to place in an atlas.
	 */
	public void loadObjectTemplates() {
		GameObjectTemplateMgr gameObjTemplateMgr = GameObjectTemplateMgr.getInstance();
		GameObjectTemplate objTemplate;
		CompSpriteTemplate compSpriteTemplate;
		CompInputPlayerTemplate compInputTemplate;
		CompHealthTemplate compHealthTemplate;
		CompWeaponTemplate compWeaponTemplate;
		CompDamageTemplate compDamageTemplate;
		CompBulletTemplate compBulletTemplate;
		CompStatsTemplate compStatsTemplate;
		CompCollisionRectTemplate compCollisionTemplate;
		CompAiTemplate compAiTemplate;
		CompParticleTemplate particleTemplate;
		CompGrenadeTemplate grenadeTemplate;

		// create player object template
		objTemplate = new GameObjectTemplate(GameConstants.ID_PLAYER);
		// The player's sprite passes COMP_WEAPON to setFinishedNotify; the muzzle flash templates
		// further down pass COMP_HEALTH instead.
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("Player");
		compSpriteTemplate.setFinishedNotify(GameConstants.COMP_WEAPON);
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compInputTemplate = new CompInputPlayerTemplate();
		objTemplate.setComponentTemplate(compInputTemplate);
		compWeaponTemplate = new CompWeaponTemplate(GameConstants.WEAPON_PISTOL, GameConstants.GRENADE_FRAG);
		objTemplate.setComponentTemplate(compWeaponTemplate);
		compHealthTemplate = new CompHealthTemplate(10, 2000);
		objTemplate.setComponentTemplate(compHealthTemplate);
		compStatsTemplate = new CompStatsTemplate(0);
		objTemplate.setComponentTemplate(compStatsTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create enemy object template
		objTemplate = new GameObjectTemplate(GameConstants.ID_ENEMY_SLOW);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("Zombie");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compHealthTemplate = new CompHealthTemplate(100, 1000);
		objTemplate.setComponentTemplate(compHealthTemplate);
		// Enemy collision boxes are a Rect in sprite pixel coordinates plus two further integers,
		// which differ per enemy type.
		compCollisionTemplate = new CompCollisionRectTemplate(new Rect(12, 40, 61, 60), 34, 53);
		objTemplate.setComponentTemplate(compCollisionTemplate);
		compAiTemplate = new CompAiTemplate(GameConstants.ENEMY_SLOW_DAMAGE, GameConstants.ENEMY_SLOW_FIRERATE);
		objTemplate.setComponentTemplate(compAiTemplate);
		compStatsTemplate = new CompStatsTemplate(GameConstants.ENEMY_SLOW_CASH);
		objTemplate.setComponentTemplate(compStatsTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create naked enemy object template
		objTemplate = new GameObjectTemplate(GameConstants.ID_ENEMY_FAST);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("ZombieNaked");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compHealthTemplate = new CompHealthTemplate(100, 1000);
		objTemplate.setComponentTemplate(compHealthTemplate);
		compCollisionTemplate = new CompCollisionRectTemplate(new Rect(15, 29, 59, 48), 25, 43);
		objTemplate.setComponentTemplate(compCollisionTemplate);
		compAiTemplate = new CompAiTemplate(GameConstants.ENEMY_FAST_DAMAGE, GameConstants.ENEMY_FAST_FIRERATE);
		objTemplate.setComponentTemplate(compAiTemplate);
		compStatsTemplate = new CompStatsTemplate(GameConstants.ENEMY_FAST_CASH);
		objTemplate.setComponentTemplate(compStatsTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create Fire Fighter enemy object template
		objTemplate = new GameObjectTemplate(GameConstants.ID_ENEMY_FIREFIGHTER);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("ZombieFireFighter");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compHealthTemplate = new CompHealthTemplate(150, 1000);
		// setInvFire is only set on the fire fighter template.
		compHealthTemplate.setInvFire(true);
		objTemplate.setComponentTemplate(compHealthTemplate);
		compCollisionTemplate = new CompCollisionRectTemplate(new Rect(5, 17, 72, 47), 40, 58);
		objTemplate.setComponentTemplate(compCollisionTemplate);
		compAiTemplate = new CompAiTemplate(GameConstants.ENEMY_FIREFIGHTER_DAMAGE, GameConstants.ENEMY_FIREFIGHTER_FIRERATE);
		objTemplate.setComponentTemplate(compAiTemplate);
		compStatsTemplate = new CompStatsTemplate(GameConstants.ENEMY_FIREFIGHTER_CASH);
		objTemplate.setComponentTemplate(compStatsTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create tough enemy object template
		objTemplate = new GameObjectTemplate(GameConstants.ID_ENEMY_TOUGH);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("ZombieTough");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compHealthTemplate = new CompHealthTemplate(150, 1000);
		objTemplate.setComponentTemplate(compHealthTemplate);
		compCollisionTemplate = new CompCollisionRectTemplate(new Rect(1, 32, 60, 55), 21, 40);
		objTemplate.setComponentTemplate(compCollisionTemplate);
		compAiTemplate = new CompAiTemplate(GameConstants.ENEMY_TOUGH_DAMAGE, GameConstants.ENEMY_TOUGH_FIRERATE);
		objTemplate.setComponentTemplate(compAiTemplate);
		compStatsTemplate = new CompStatsTemplate(GameConstants.ENEMY_TOUGH_CASH);
		objTemplate.setComponentTemplate(compStatsTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create fat enemy object template
		objTemplate = new GameObjectTemplate(GameConstants.ID_ENEMY_FAT);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("ZombieFat");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compHealthTemplate = new CompHealthTemplate(200, 1000);
		objTemplate.setComponentTemplate(compHealthTemplate);
		compCollisionTemplate = new CompCollisionRectTemplate(new Rect(1, 14, 58, 53), 22, 42);
		objTemplate.setComponentTemplate(compCollisionTemplate);
		compAiTemplate = new CompAiTemplate(GameConstants.ENEMY_FAT_DAMAGE, GameConstants.ENEMY_FAT_FIRERATE);
		objTemplate.setComponentTemplate(compAiTemplate);
		compStatsTemplate = new CompStatsTemplate(GameConstants.ENEMY_FAT_CASH);
		objTemplate.setComponentTemplate(compStatsTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create fat2 enemy object template
		objTemplate = new GameObjectTemplate(GameConstants.ID_ENEMY_FAT2);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("ZombieFat2");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compHealthTemplate = new CompHealthTemplate(750, 1000);
		// The fat2 template is the only one set toxic.
		compHealthTemplate.setToxic(true);
		objTemplate.setComponentTemplate(compHealthTemplate);
		compCollisionTemplate = new CompCollisionRectTemplate(new Rect(2, 14, 60, 48), 22, 42);
		objTemplate.setComponentTemplate(compCollisionTemplate);
		compAiTemplate = new CompAiTemplate(GameConstants.ENEMY_FAT2_DAMAGE, GameConstants.ENEMY_FAT2_FIRERATE);
		objTemplate.setComponentTemplate(compAiTemplate);
		compStatsTemplate = new CompStatsTemplate(GameConstants.ENEMY_FAT2_CASH);
		objTemplate.setComponentTemplate(compStatsTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create hardhat enemy object template
		objTemplate = new GameObjectTemplate(GameConstants.ID_ENEMY_HARDHAT);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("ZombieHardHat");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compHealthTemplate = new CompHealthTemplate(500, 1000);
		objTemplate.setComponentTemplate(compHealthTemplate);
		compCollisionTemplate = new CompCollisionRectTemplate(new Rect(2, 31, 61, 55), 21, 40);
		objTemplate.setComponentTemplate(compCollisionTemplate);
		compAiTemplate = new CompAiTemplate(GameConstants.ENEMY_HARDHAT_DAMAGE, GameConstants.ENEMY_HARDHAT_FIRERATE);
		objTemplate.setComponentTemplate(compAiTemplate);
		compStatsTemplate = new CompStatsTemplate(GameConstants.ENEMY_HARDHAT_CASH);
		// Head armour is set for the hard hat (1) and swat (2) templates only.
		compStatsTemplate.setHeadArmor(1);
		objTemplate.setComponentTemplate(compStatsTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create swat enemy object template
		objTemplate = new GameObjectTemplate(GameConstants.ID_ENEMY_SWAT);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("ZombieSwat");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compHealthTemplate = new CompHealthTemplate(850, 1000);
		objTemplate.setComponentTemplate(compHealthTemplate);
		compCollisionTemplate = new CompCollisionRectTemplate(new Rect(4, 28, 60, 52), 22, 42);
		objTemplate.setComponentTemplate(compCollisionTemplate);
		compAiTemplate = new CompAiTemplate(GameConstants.ENEMY_SWAT_DAMAGE, GameConstants.ENEMY_SWAT_FIRERATE);
		objTemplate.setComponentTemplate(compAiTemplate);
		compStatsTemplate = new CompStatsTemplate(GameConstants.ENEMY_SWAT_CASH);
		compStatsTemplate.setHeadArmor(2);
		objTemplate.setComponentTemplate(compStatsTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create Dopple enemy object template
		objTemplate = new GameObjectTemplate(GameConstants.ID_ENEMY_DOPPLE);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("ZombieDopple");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compHealthTemplate = new CompHealthTemplate(250, 1000);
		objTemplate.setComponentTemplate(compHealthTemplate);
		compCollisionTemplate = new CompCollisionRectTemplate(new Rect(7, 32, 61, 34), 25, 45);
		objTemplate.setComponentTemplate(compCollisionTemplate);
		compAiTemplate = new CompAiTemplate(GameConstants.ENEMY_DOPPLE_DAMAGE, GameConstants.ENEMY_DOPPLE_FIRERATE);
		objTemplate.setComponentTemplate(compAiTemplate);
		compStatsTemplate = new CompStatsTemplate(GameConstants.ENEMY_DOPPLE_CASH);
		objTemplate.setComponentTemplate(compStatsTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create chainsaw damage object template
		objTemplate = new GameObjectTemplate(GameConstants.ID_CHAINSAW_DAMAGE);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("BulletChainsaw");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compHealthTemplate = new CompHealthTemplate();
		objTemplate.setComponentTemplate(compHealthTemplate);
		compDamageTemplate = new CompDamageTemplate(25, 1);
		objTemplate.setComponentTemplate(compDamageTemplate);
		compBulletTemplate = new CompBulletTemplate();
		objTemplate.setComponentTemplate(compBulletTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create pistol bullet object template
		objTemplate = new GameObjectTemplate(GameConstants.ID_BULLET_PISTOL);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("BulletPistol");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compHealthTemplate = new CompHealthTemplate();
		objTemplate.setComponentTemplate(compHealthTemplate);
		compDamageTemplate = new CompDamageTemplate(50, 1);
		objTemplate.setComponentTemplate(compDamageTemplate);
		compBulletTemplate = new CompBulletTemplate();
		objTemplate.setComponentTemplate(compBulletTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create rifle bullet object template
		objTemplate = new GameObjectTemplate(GameConstants.ID_BULLET_RIFLE);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("BulletPistol");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compHealthTemplate = new CompHealthTemplate();
		objTemplate.setComponentTemplate(compHealthTemplate);
		compDamageTemplate = new CompDamageTemplate(75, 1);
		objTemplate.setComponentTemplate(compDamageTemplate);
		compBulletTemplate = new CompBulletTemplate();
		objTemplate.setComponentTemplate(compBulletTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create shotgun bullet object template
		objTemplate = new GameObjectTemplate(GameConstants.ID_BULLET_SHOTGUN);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("BulletPistol");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compHealthTemplate = new CompHealthTemplate();
		objTemplate.setComponentTemplate(compHealthTemplate);
		compDamageTemplate = new CompDamageTemplate(35, 1);
		objTemplate.setComponentTemplate(compDamageTemplate);
		compBulletTemplate = new CompBulletTemplate();
		objTemplate.setComponentTemplate(compBulletTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create machinegun bullet object template
		objTemplate = new GameObjectTemplate(GameConstants.ID_BULLET_MACHINEGUN);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("BulletPistol");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compHealthTemplate = new CompHealthTemplate();
		objTemplate.setComponentTemplate(compHealthTemplate);
		compDamageTemplate = new CompDamageTemplate(100, 1);
		objTemplate.setComponentTemplate(compDamageTemplate);
		compBulletTemplate = new CompBulletTemplate();
		objTemplate.setComponentTemplate(compBulletTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create heavy machinegun bullet object template
		objTemplate = new GameObjectTemplate(GameConstants.ID_BULLET_HEAVYMACHINEGUN);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("BulletPistol");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compHealthTemplate = new CompHealthTemplate();
		objTemplate.setComponentTemplate(compHealthTemplate);
		compDamageTemplate = new CompDamageTemplate(200, 1);
		objTemplate.setComponentTemplate(compDamageTemplate);
		compBulletTemplate = new CompBulletTemplate();
		objTemplate.setComponentTemplate(compBulletTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create flame sprite object template
		objTemplate = new GameObjectTemplate(GameConstants.ID_FLAME);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("Explosion");
		// Flame sprites carry two sprite modifiers, a GrowSprite and a FadeSprite, both with a
		// duration of 500.
		compSpriteTemplate.setModifier(new GrowSprite(500, 0.1f));
		compSpriteTemplate.setModifier(new FadeSprite(500, 1, true));
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compHealthTemplate = new CompHealthTemplate();
		objTemplate.setComponentTemplate(compHealthTemplate);
		compDamageTemplate = new CompDamageTemplate(5, 50);
		objTemplate.setComponentTemplate(compDamageTemplate);
		compBulletTemplate = new CompBulletTemplate();
		objTemplate.setComponentTemplate(compBulletTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create rocket sprite object template
		objTemplate = new GameObjectTemplate(GameConstants.ID_GRENADE_ROCKET);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("Rocket");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compHealthTemplate = new CompHealthTemplate();
		objTemplate.setComponentTemplate(compHealthTemplate);
		grenadeTemplate = new CompGrenadeTemplate(GameConstants.GRENADE_ROCKET);
		objTemplate.setComponentTemplate(grenadeTemplate);
		compBulletTemplate = new CompBulletTemplate();
		objTemplate.setComponentTemplate(compBulletTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create frag grenade object template
		objTemplate = new GameObjectTemplate(GameConstants.ID_GRENADE_FRAG);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("Grenade");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compHealthTemplate = new CompHealthTemplate();
		objTemplate.setComponentTemplate(compHealthTemplate);
		grenadeTemplate = new CompGrenadeTemplate(GameConstants.GRENADE_FRAG);
		objTemplate.setComponentTemplate(grenadeTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create proximity grenade object template
		objTemplate = new GameObjectTemplate(GameConstants.ID_GRENADE_PROXIMITY);
		// The proximity, contact, incendiary and cluster grenades reuse the frag grenade's sprite
		// and health template instances rather than copies, so changing one of those instances
		// changes all five grenades.
		objTemplate.setComponentTemplate(compSpriteTemplate);
		objTemplate.setComponentTemplate(compHealthTemplate);
		grenadeTemplate = new CompGrenadeTemplate(GameConstants.GRENADE_PROXIMITY);
		objTemplate.setComponentTemplate(grenadeTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create contact grenade object template
		objTemplate = new GameObjectTemplate(GameConstants.ID_GRENADE_CONTACT);
		objTemplate.setComponentTemplate(compSpriteTemplate);
		objTemplate.setComponentTemplate(compHealthTemplate);
		grenadeTemplate = new CompGrenadeTemplate(GameConstants.GRENADE_CONTACT);
		objTemplate.setComponentTemplate(grenadeTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create incendiary grenade object template
		objTemplate = new GameObjectTemplate(GameConstants.ID_GRENADE_INCENDIARY);
		objTemplate.setComponentTemplate(compSpriteTemplate);
		objTemplate.setComponentTemplate(compHealthTemplate);
		grenadeTemplate = new CompGrenadeTemplate(GameConstants.GRENADE_INCENDIARY);
		objTemplate.setComponentTemplate(grenadeTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create cluster grenade object template
		objTemplate = new GameObjectTemplate(GameConstants.ID_GRENADE_CLUSTER);
		objTemplate.setComponentTemplate(compSpriteTemplate);
		objTemplate.setComponentTemplate(compHealthTemplate);
		grenadeTemplate = new CompGrenadeTemplate(GameConstants.GRENADE_CLUSTER);
		objTemplate.setComponentTemplate(grenadeTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);
		
		// create Propane grenade object template
		objTemplate = new GameObjectTemplate(GameConstants.ID_GRENADE_PROPANE);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("Propane");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		// Propane gets its own sprite template but reuses the shared grenade health template;
		// dynamite below does the same.
		objTemplate.setComponentTemplate(compHealthTemplate);
		grenadeTemplate = new CompGrenadeTemplate(GameConstants.GRENADE_PROPANE);
		objTemplate.setComponentTemplate(grenadeTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create Dynamite grenade object template
		objTemplate = new GameObjectTemplate(GameConstants.ID_GRENADE_DYNAMITE);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("Dynamite");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		objTemplate.setComponentTemplate(compHealthTemplate);
		grenadeTemplate = new CompGrenadeTemplate(GameConstants.GRENADE_DYNAMITE);
		objTemplate.setComponentTemplate(grenadeTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create pistol flash template
		objTemplate = new GameObjectTemplate(GameConstants.ID_PISTOL_MUZZLE);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("PistolMuzzleFlash");
		// Muzzle flash templates pass COMP_HEALTH as the sprite's finished notification, unlike
		// the player's COMP_WEAPON.
		compSpriteTemplate.setFinishedNotify(GameConstants.COMP_HEALTH);
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compHealthTemplate = new CompHealthTemplate();
		objTemplate.setComponentTemplate(compHealthTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create shotgun flash template
		objTemplate = new GameObjectTemplate(GameConstants.ID_SHOTGUN_MUZZLE);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("ShotgunMuzzleFlash");
		compSpriteTemplate.setFinishedNotify(GameConstants.COMP_HEALTH);
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compHealthTemplate = new CompHealthTemplate();
		objTemplate.setComponentTemplate(compHealthTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create rocket muzzle blast template
		objTemplate = new GameObjectTemplate(GameConstants.ID_ROCKET_MUZZLE);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("RocketBlast1");
		compSpriteTemplate.setFinishedNotify(GameConstants.COMP_HEALTH);
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compHealthTemplate = new CompHealthTemplate();
		objTemplate.setComponentTemplate(compHealthTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create rocket muzzle blast template #2
		objTemplate = new GameObjectTemplate(GameConstants.ID_ROCKET_MUZZLE_2);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("RocketBlast2");
		compSpriteTemplate.setFinishedNotify(GameConstants.COMP_HEALTH);
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compHealthTemplate = new CompHealthTemplate();
		objTemplate.setComponentTemplate(compHealthTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create blood spray template
		objTemplate = new GameObjectTemplate(GameConstants.ID_BLOOD_SPRAY);
		// Particle templates carry their behaviour as modifiers keyed by CompParticle constants;
		// createBlood, createDebris and createToxicExplode fetch the accelerate (and velocity)
		// modifiers by the same keys, so those keys must stay registered here.
		particleTemplate = new CompParticleTemplate(5.0f, 5.0f, "BloodParticle", 250L, 500L);
		particleTemplate.setModifier(CompParticle.ACCELERATE_PARTICLE, new AccelerateParticle(0.0f, 0.0f));
		particleTemplate.setModifier(CompParticle.EXPIRE_PARTICLE, new ExpireParticle(500, 500));
		particleTemplate.setModifier(CompParticle.PARTICLE_ALPHA, new ParticleAlpha(1.0f, 1.0f));
		particleTemplate.setModifier(CompParticle.PARTICLE_DIMENSIONS, new ParticleDimensions(75.0f, 75.0f, 75.0f, 75.0f));
		particleTemplate.setModifier(CompParticle.GROW_PARTICLE, new GrowParticle(0.5f, 0.75f, 500));
		particleTemplate.setModifier(CompParticle.PARTICLE_ROTATION, new ParticleRotation(0, 360));
		particleTemplate.setModifier(CompParticle.FADE_PARTICLE, new FadeParticle(0.0f, 500));
		particleTemplate.setModifier(CompParticle.STOP_PARTICLE, new StopParticle(250));
		objTemplate.setComponentTemplate(particleTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create blood spray template #2
		objTemplate = new GameObjectTemplate(GameConstants.ID_BLOOD_SPRAY2);
		particleTemplate = new CompParticleTemplate(10.0f, 10.0f, "BloodParticle", 250L, 500L);
		particleTemplate.setModifier(CompParticle.ACCELERATE_PARTICLE, new AccelerateParticle(0.0f, 0.0f));
		particleTemplate.setModifier(CompParticle.EXPIRE_PARTICLE, new ExpireParticle(500, 500));
		particleTemplate.setModifier(CompParticle.PARTICLE_ALPHA, new ParticleAlpha(1.0f, 1.0f));
		particleTemplate.setModifier(CompParticle.PARTICLE_DIMENSIONS, new ParticleDimensions(25.0f, 30.0f, 25.0f, 30.0f));
		particleTemplate.setModifier(CompParticle.PARTICLE_ROTATION, new ParticleRotation(0, 360));
		particleTemplate.setModifier(CompParticle.FADE_PARTICLE, new FadeParticle(0.0f, 500));
		particleTemplate.setModifier(CompParticle.STOP_PARTICLE, new StopParticle(250));
		objTemplate.setComponentTemplate(particleTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create fire sprite template
		objTemplate = new GameObjectTemplate(GameConstants.ID_FIRE);
		particleTemplate = new CompParticleTemplate(10.0f, 10.0f, "Fire", 2000L);
		particleTemplate.setModifier(CompParticle.ACCELERATE_PARTICLE, new AccelerateParticle(0.0f, -50.0f));
		particleTemplate.setModifier(CompParticle.PARTICLE_VELOCITY, new ParticleVelocity(0.0f, -10.0f));
		particleTemplate.setModifier(CompParticle.EXPIRE_PARTICLE, new ExpireParticle(500, 1000));
		particleTemplate.setModifier(CompParticle.PARTICLE_ALPHA, new ParticleAlpha(0.75f, 0.75f));
		particleTemplate.setModifier(CompParticle.PARTICLE_DIMENSIONS, new ParticleDimensions(35.0f, 35.0f));
		particleTemplate.setModifier(CompParticle.SHRINK_PARTICLE, new ShrinkParticle(1.0f, 0.1f, 1000));
		particleTemplate.setModifier(CompParticle.PARTICLE_ROTATION, new ParticleRotation(0, 360));
		particleTemplate.setModifier(CompParticle.FADE_PARTICLE, new FadeParticle(0.0f, 1000));
		objTemplate.setComponentTemplate(particleTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create small explosion template
		objTemplate = new GameObjectTemplate(GameConstants.ID_EXPLOSION_SMALL);
		particleTemplate = new CompParticleTemplate(100.0f, 100.0f, "Explosion", 200L, 1200L);
		particleTemplate.setModifier(CompParticle.ACCELERATE_PARTICLE, new AccelerateParticle(-200.0f, 200.0f, -200.0f, 200.0f));
		particleTemplate.setModifier(CompParticle.PARTICLE_DIMENSIONS, new ParticleDimensions(100.0f, 100.0f, 100.0f, 100.0f));
		particleTemplate.setModifier(CompParticle.GROW_PARTICLE, new GrowParticle(0.1f, 2.0f, 500));
		particleTemplate.setModifier(CompParticle.EXPIRE_PARTICLE, new ExpireParticle(1000, 1000));
		particleTemplate.setModifier(CompParticle.PARTICLE_ALPHA, new ParticleAlpha(1.0f, 1.0f));
		particleTemplate.setModifier(CompParticle.FADE_PARTICLE, new FadeParticle(0.0f, 1000));
		particleTemplate.setModifier(CompParticle.PARTICLE_ROTATION, new ParticleRotation(0, 360));
		particleTemplate.setModifier(CompParticle.STOPACCEL_PARTICLE, new StopAccelParticle(500));
		objTemplate.setComponentTemplate(particleTemplate);
		// Small, medium and large explosions differ in their grow factor (2, 3, 4), in a long
		// argument (200, 150, 100) and in damage (30, 50, 75) with the matching grenade radius.
		compDamageTemplate = new CompDamageTemplate(30, GameConstants.GRENADE_RADIUS_SMALL);
		objTemplate.setComponentTemplate(compDamageTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create medium explosion template
		objTemplate = new GameObjectTemplate(GameConstants.ID_EXPLOSION_MEDIUM);
		particleTemplate = new CompParticleTemplate(100.0f, 100.0f, "Explosion", 150L, 1200L);
		particleTemplate.setModifier(CompParticle.ACCELERATE_PARTICLE, new AccelerateParticle(-200.0f, 200.0f, -200.0f, 200.0f));
		particleTemplate.setModifier(CompParticle.PARTICLE_DIMENSIONS, new ParticleDimensions(100.0f, 100.0f, 100.0f, 100.0f));
		particleTemplate.setModifier(CompParticle.GROW_PARTICLE, new GrowParticle(0.1f, 3.0f, 500));
		particleTemplate.setModifier(CompParticle.EXPIRE_PARTICLE, new ExpireParticle(1000, 1000));
		particleTemplate.setModifier(CompParticle.PARTICLE_ALPHA, new ParticleAlpha(1.0f, 1.0f));
		particleTemplate.setModifier(CompParticle.FADE_PARTICLE, new FadeParticle(0.0f, 1000));
		particleTemplate.setModifier(CompParticle.PARTICLE_ROTATION, new ParticleRotation(0, 360));
		particleTemplate.setModifier(CompParticle.STOPACCEL_PARTICLE, new StopAccelParticle(500));
		objTemplate.setComponentTemplate(particleTemplate);
		// The medium and large explosion templates are registered, then given their damage
		// component, then registered again with the same object.
		gameObjTemplateMgr.setTemplate(objTemplate);
		compDamageTemplate = new CompDamageTemplate(50, GameConstants.GRENADE_RADIUS_MEDIUM);
		objTemplate.setComponentTemplate(compDamageTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create large explosion template
		objTemplate = new GameObjectTemplate(GameConstants.ID_EXPLOSION_LARGE);
		particleTemplate = new CompParticleTemplate(100.0f, 100.0f, "Explosion", 100L, 1200L);
		particleTemplate.setModifier(CompParticle.ACCELERATE_PARTICLE, new AccelerateParticle(-200.0f, 200.0f, -200.0f, 200.0f));
		particleTemplate.setModifier(CompParticle.PARTICLE_DIMENSIONS, new ParticleDimensions(100.0f, 100.0f, 100.0f, 100.0f));
		particleTemplate.setModifier(CompParticle.GROW_PARTICLE, new GrowParticle(0.1f, 4.0f, 500));
		particleTemplate.setModifier(CompParticle.EXPIRE_PARTICLE, new ExpireParticle(1000, 1000));
		particleTemplate.setModifier(CompParticle.PARTICLE_ALPHA, new ParticleAlpha(1.0f, 1.0f));
		particleTemplate.setModifier(CompParticle.FADE_PARTICLE, new FadeParticle(0.0f, 1000));
		particleTemplate.setModifier(CompParticle.PARTICLE_ROTATION, new ParticleRotation(0, 360));
		particleTemplate.setModifier(CompParticle.STOPACCEL_PARTICLE, new StopAccelParticle(500));
		objTemplate.setComponentTemplate(particleTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);
		compDamageTemplate = new CompDamageTemplate(75, GameConstants.GRENADE_RADIUS_LARGE);
		objTemplate.setComponentTemplate(compDamageTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create debris spray template
		objTemplate = new GameObjectTemplate(GameConstants.ID_DEBRIS_SPRAY);
		particleTemplate = new CompParticleTemplate(100.0f, 100.0f, "DebrisParticle", 250L, 500L);
		particleTemplate.setModifier(CompParticle.ACCELERATE_PARTICLE, new AccelerateParticle(0.0f, 0.0f));
		particleTemplate.setModifier(CompParticle.PARTICLE_VELOCITY, new ParticleVelocity(0.0f, 0.0f));
		particleTemplate.setModifier(CompParticle.EXPIRE_PARTICLE, new ExpireParticle(500, 500));
		particleTemplate.setModifier(CompParticle.PARTICLE_ALPHA, new ParticleAlpha(0.5f, 0.5f));
		particleTemplate.setModifier(CompParticle.PARTICLE_DIMENSIONS, new ParticleDimensions(3.0f, 3.0f, 3.0f, 3.0f));
		particleTemplate.setModifier(CompParticle.PARTICLE_ROTATION, new ParticleRotation(0, 360));
		particleTemplate.setModifier(CompParticle.STOPACCEL_PARTICLE, new StopAccelParticle(250));
		objTemplate.setComponentTemplate(particleTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create toxic explosion template
		objTemplate = new GameObjectTemplate(GameConstants.ID_EXPLOSION_ENEMY_TOXIC);
		particleTemplate = new CompParticleTemplate(50.0f, 50.0f, "BloodToxicParticle", 500L, 1000L);
		particleTemplate.setModifier(CompParticle.ACCELERATE_PARTICLE, new AccelerateParticle(0.0f, 0.0f));
		particleTemplate.setModifier(CompParticle.EXPIRE_PARTICLE, new ExpireParticle(1000, 1000));
		particleTemplate.setModifier(CompParticle.PARTICLE_ALPHA, new ParticleAlpha(1.0f, 1.0f));
		particleTemplate.setModifier(CompParticle.PARTICLE_DIMENSIONS, new ParticleDimensions(75.0f, 75.0f, 75.0f, 75.0f));
		particleTemplate.setModifier(CompParticle.GROW_PARTICLE, new GrowParticle(0.5f, 0.75f, 1000));
		particleTemplate.setModifier(CompParticle.PARTICLE_ROTATION, new ParticleRotation(0, 360));
		particleTemplate.setModifier(CompParticle.FADE_PARTICLE, new FadeParticle(0.0f, 1000));
		particleTemplate.setModifier(CompParticle.STOPACCEL_PARTICLE, new StopAccelParticle(300));
		objTemplate.setComponentTemplate(particleTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create pause button template
		objTemplate = new GameObjectTemplate(GameConstants.ID_PAUSE_BUTTON);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("Pause");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create hud progress template
		objTemplate = new GameObjectTemplate(GameConstants.ID_HUD_PROGRESS);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("HudProgress");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create hud ammo template
		objTemplate = new GameObjectTemplate(GameConstants.ID_HUD_AMMO);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("HudAmmo");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// create hud grenade template
		objTemplate = new GameObjectTemplate(GameConstants.ID_HUD_GRENADE);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("HudGrenade");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// Among the tombstones, only 3, 4, 6 and 7 get collision boxes; 1, 2 and 5 are
		// sprite-only, and readLevel bakes 1, 2 and 5 into the background atlas.
		objTemplate = new GameObjectTemplate(GameConstants.ID_TOMBSTONE_1);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("Tombstone1");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_TOMBSTONE_2);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("Tombstone2");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_TOMBSTONE_3);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("Tombstone3");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compCollisionTemplate = new CompCollisionRectTemplate(new Rect(1, 9, 51, 35));
		objTemplate.setComponentTemplate(compCollisionTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_TOMBSTONE_4);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("Tombstone4");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compCollisionTemplate = new CompCollisionRectTemplate(new Rect(12, 9, 38, 33));
		objTemplate.setComponentTemplate(compCollisionTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_TOMBSTONE_5);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("Tombstone5");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_TOMBSTONE_6);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("Tombstone6");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compCollisionTemplate = new CompCollisionRectTemplate(new Rect(13, 9, 38, 33));
		objTemplate.setComponentTemplate(compCollisionTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_TOMBSTONE_7);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("Tombstone7");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compCollisionTemplate = new CompCollisionRectTemplate(new Rect(13, 9, 38, 33));
		objTemplate.setComponentTemplate(compCollisionTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_TREE_1);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("Tree1");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compCollisionTemplate = new CompCollisionRectTemplate(new Rect(121, 121, 145, 145));
		objTemplate.setComponentTemplate(compCollisionTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_TREEDEAD_1);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("TreeDead1");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compCollisionTemplate = new CompCollisionRectTemplate(new Rect(106, 142, 130, 166));
		objTemplate.setComponentTemplate(compCollisionTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_TREEDEAD_2);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("TreeDead2");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compCollisionTemplate = new CompCollisionRectTemplate(new Rect(185, 112, 207, 141));
		objTemplate.setComponentTemplate(compCollisionTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_WALL_POST);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("WallPost");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compCollisionTemplate = new CompCollisionRectTemplate(new Rect(1, 1, 35, 35));
		objTemplate.setComponentTemplate(compCollisionTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_WALL_SECTION);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("WallSection");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_HEDGE_1);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("Hedge1");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_PATH_HORIZTONAL);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("PathHorizontal");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_PATH_VERTICAL);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("PathVertical");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_PATH_4WAY);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("Path4Way");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_PATH_3WAY_RIGHT);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("Path3WayRight");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_PATH_3WAY_LEFT);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("Path3WayLeft");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_MAUSOLEUM);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("Mausoleum");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compCollisionTemplate = new CompCollisionRectTemplate(new Rect(4, 2, 157, 224));
		objTemplate.setComponentTemplate(compCollisionTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_MAUSOLEUM_STEPS);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("MausoleumSteps");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_CHAPEL);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("Chapel");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compCollisionTemplate = new CompCollisionRectTemplate(new Rect(2, 4, 193, 296));
		objTemplate.setComponentTemplate(compCollisionTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_TELEPHONEPOLE);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("TelephonePole");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		compCollisionTemplate = new CompCollisionRectTemplate(new Rect(5, 43, 17, 56));
		objTemplate.setComponentTemplate(compCollisionTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_TELEPHONEPOLE_WIRES);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("TelephonePoleWires");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_SANDBOX);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("Sandbox");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_PLAYGROUND_SWING_1);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("PlaygroundSwing1");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_PLAYGROUND_SWING_2);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("PlaygroundSwing2");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_PLAYGROUND_SWING_3);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("PlaygroundSwing3");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_GATE_LEFT);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("GateLeft");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		objTemplate = new GameObjectTemplate(GameConstants.ID_GATE_RIGHT);
		compSpriteTemplate = new CompSpriteTemplate();
		compSpriteTemplate.setTexture("GateRight");
		objTemplate.setComponentTemplate(compSpriteTemplate);
		gameObjTemplateMgr.setTemplate(objTemplate);

		// The on-screen stick templates exist only for dual-stick and tilt input; loadTextures
		// inserts their textures under the same condition, so both checks must change together.
		if (mGameMgr.mInputType == GameConstants.INPUT_DUALSTICK || mGameMgr.mInputType == GameConstants.INPUT_TILT) {
			// create left touch template
			objTemplate = new GameObjectTemplate(GameConstants.ID_HUD_LEFT_TOUCH);
			compSpriteTemplate = new CompSpriteTemplate();
			compSpriteTemplate.setTexture("LeftTouch");
			objTemplate.setComponentTemplate(compSpriteTemplate);
			gameObjTemplateMgr.setTemplate(objTemplate);

			// create right touch template
			objTemplate = new GameObjectTemplate(GameConstants.ID_HUD_RIGHT_TOUCH);
			compSpriteTemplate = new CompSpriteTemplate();
			compSpriteTemplate.setTexture("RightTouch");
			objTemplate.setComponentTemplate(compSpriteTemplate);
			gameObjTemplateMgr.setTemplate(objTemplate);
		}
	}

	/**
	 * Rebuilds every texture atlas for the level: a background atlas with the level backdrop,
	 * small scenery and each baked placement, then atlases for actors and effects, for level
	 * scenery and HUD, and for the pause menu, and finally loads them all. Each position is fixed,
	 * so a resized texture can overlap its neighbours.
	 */
	public void loadTextures() {
		AssetManager assetMgr = AssetManager.getInstance();
		CreateObject curObj;
		Texture oldTexture, newTexture;
		int size;

		// Load background elements
		assetMgr.removeAllAtlases();
		// Old atlases are removed first, so atlases from a previous level do not accumulate.
		assetMgr.createAtlas(1024, 1024);
		assetMgr.insertTexture(mBackgroundStr, 0, 0);
		assetMgr.insertTexture("Tombstone2", 970, 0);
		assetMgr.insertTexture("Tombstone1", 970, 26);
		assetMgr.insertTexture("Tombstone3", 918, 190);
		assetMgr.insertTexture("Tombstone4", 970, 190);
		assetMgr.insertTexture("Tombstone5", 980, 47);
		assetMgr.insertTexture("Tombstone6", 912, 265);
		assetMgr.insertTexture("Tombstone7", 964, 235);
		assetMgr.insertTexture("WallPost", 980, 72);
		assetMgr.insertTexture("WallSection", 918, 235);
		assetMgr.insertTexture("Hedge1", 854, 0);
		assetMgr.insertTexture("Path4Way", 854, 64);
		assetMgr.insertTexture("Path3WayRight", 854, 311);
		assetMgr.insertTexture("Path3WayLeft", 964, 281);
		assetMgr.insertTexture("PathVertical", 854, 248);
		assetMgr.insertTexture("PathHorizontal", 854, 190);
		// Placements with an id of zero or less are drawn into the background atlas rather than
		// created as objects; createObjects handles the rest.
		size = mCreateObjects.size();
		for (int i = 0; i < size; i++) {
			if (mCreateObjects.get(i).mObjectId <= 0) {
				curObj = mCreateObjects.get(i);
				oldTexture = assetMgr.getTexture(curObj.mTextureName);
				newTexture = new Texture(oldTexture._assetPath);
				newTexture.setRotation(curObj.mRotate);
				// A new texture from the same asset path carries the placement's rotation, and it
				// is inserted offset by half the original size so the level's x and y mark its
				// centre. Example: a 50 by 26 texture at (300, 200) is inserted at (275, 187).
				assetMgr.insertTexture(newTexture, curObj.mX - oldTexture.getWidth() / 2, curObj.mY - oldTexture.getHeight() / 2);
			}
		}

		// Load actors, particles and projectiles
		assetMgr.createAtlas(1024, 1024);
		// Actor, projectile and particle textures share this atlas; the names match those used by
		// the templates and by the blood and explosion helpers.
		assetMgr.insertTexture("Player", 0, 0);
		assetMgr.insertTexture("ZombieFireFighter", 0, 288);
		assetMgr.insertTexture("Zombie", 0, 348);
		assetMgr.insertTexture("ZombieFat", 0, 420);
		assetMgr.insertTexture("ZombieNaked", 0, 484);
		assetMgr.insertTexture("ZombieFat2", 0, 556);
		assetMgr.insertTexture("ZombieSwat", 0, 616);
		assetMgr.insertTexture("ZombieTough", 0, 680);
		assetMgr.insertTexture("ZombieHardHat", 0, 744);
		assetMgr.insertTexture("ZombieDopple", 0, 806);
		assetMgr.insertTexture("Rocket", 960, 0);
		assetMgr.insertTexture("BulletPistol", 1010, 0);
		assetMgr.insertTexture("BulletChainsaw", 1010, 28);
		assetMgr.insertTexture("DebrisParticle", 1013, 0);
		assetMgr.insertTexture("Dynamite", 960, 50);
		assetMgr.insertTexture("Propane", 720, 288);
		assetMgr.insertTexture("RocketBlast1", 720, 326);
		assetMgr.insertTexture("RocketBlast2", 720, 362);
		assetMgr.insertTexture("ShotgunMuzzleFlash", 720, 398);
		assetMgr.insertTexture("BloodParticle", 900, 326);
		assetMgr.insertTexture("Grenade", 576, 420);
		assetMgr.insertTexture("Explosion", 576, 436);
		assetMgr.insertTexture("Fire", 676, 436);
		assetMgr.insertTexture("PistolMuzzleFlash", 776, 434);
		assetMgr.insertTexture("BloodToxicParticle", 576, 536);

		// Load level elements
		assetMgr.createAtlas(1024, 1024);
		// Large scenery and HUD textures; Tree1, the dead trees, Mausoleum, Chapel and the
		// telephone pole are created as game objects, so they come from this atlas rather than the
		// background one.
		assetMgr.insertTexture("TreeDead1", 0, 0);
		assetMgr.insertTexture("TreeDead2", 219, 0);
		assetMgr.insertTexture("Tree1", 636, 250);
		assetMgr.insertTexture("Pause", 974, 974);
		assetMgr.insertTexture("HudProgress", 0, 974);
		assetMgr.insertTexture("HudAmmo", 1, 974);
		assetMgr.insertTexture("HudGrenade", 26, 974);
		assetMgr.insertTexture("Mausoleum", 761, 0);
		assetMgr.insertTexture("MausoleumSteps", 197, 293);
		assetMgr.insertTexture("Chapel", 0, 293);
		assetMgr.insertTexture("TelephonePole", 923, 0);
		assetMgr.insertTexture("TelephonePoleWires", 761, 229);
		assetMgr.insertTexture("PlaygroundSwing2", 302, 293);
		// Must match the input-type condition in loadObjectTemplates that registers the touch
		// stick templates.
		if (GameManager.getInstance().mInputType == GameConstants.INPUT_DUALSTICK || GameManager.getInstance().mInputType == GameConstants.INPUT_TILT) {
			assetMgr.insertTexture("LeftTouch", 636, 0);
			assetMgr.insertTexture("RightTouch", 636, 125);
		}

		// Pause Menu
		assetMgr.createAtlas(1024, 1024);
		// The pause menu gets its own atlas; loadAllAtlases then loads all four atlases built
		// here.
		assetMgr.insertTexture("PauseMenu", 0, 0);
		assetMgr.insertTexture("PauseMenuResumeGame", 0, 480);
		assetMgr.insertTexture("PauseMenuResumeGameOn", 182, 480);
		assetMgr.loadAllAtlases();
	}

	/**
	 * Creates only the placements with positive ids, the ones loadTextures did not bake into the
	 * background atlas; it relies on the templates registered by loadObjectTemplates.
	 */
	public void createObjects() {
		int size = mCreateObjects.size();
		for (int i = 0; i < size; i++) {
			if (mCreateObjects.get(i).mObjectId > 0) {
				mCreateObjects.get(i).create();
			}
		}
	}

	/**
	 * Parses data/levels.xml, tracking which level and section the parser is in with flags set on
	 * start tags and cleared on end tags. It fills the object list, blocked cells, spawn segments,
	 * background name, end conditions, player start and waves. It returns true on every path,
	 * including each caught exception, which is printed after whatever was read so far has been
	 * kept.
	 */
	public boolean readLevel() {
		boolean foundLevel = false;
		boolean inObjects = false;
		boolean inBlocked = false;
		boolean inEnemySpawn = false;
		boolean parsingDone = false;
		// Toggles on each waveenemy entry in the file, not per wave, so on hard the duplicate goes
		// to every other entry across all waves of the level.
		boolean diffAddEnemy = true;
		boolean addWaves = false;
		int objectId;
		int x, y, z, rotate, level, checkLevel;
		String textureName = "";
		EnemyWave curWave = null;
		// Clears results from any earlier read and resets the spawn state, since the singleton
		// reuses these collections.
		mCreateObjects.clear();
		mEnemySpawns.clear();
		mSetWaves.clear();
		mRandomWaves.clear();
		mActiveWaves = 0;
		mCurWave = null;

		mWaveStartTime = 0;
		mWaveNextEnemy = 0;
		mWaveNextEnemyTime = -1;
		mWaveEnemiesLeft = 0;

		try {
			// The level file is read from the app's assets through the running activity, so this
			// needs Rokon to be set up first.
			InputStream fIn = Rokon.getRokon().getActivity().getAssets().open("data/levels.xml");
			mParser.setInput(fIn, null);
			mEventType = mParser.getEventType();

			// parse the XML
			while (mEventType != XmlPullParser.END_DOCUMENT && parsingDone == false) {
				// mXmlName is cleared on every event, so a text or other event never sees a stale
				// tag name.
				mXmlName = null;
				switch (mEventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Interning lets the tag-name constants be compared with ==; a name that is
					// not interned would never match them.
					mXmlName = mParser.getName().intern();
					if (mXmlName == LEVEL_NAME) {
						// Endless mode takes the layout from level mCurLevel % 20, with 20 kept as
						// 20. Levels up to 20 also take their own waves. Past 20 the matched
						// layout gets no waves; instead the first level with id above 20 that
						// suits mPlayerRotationType (21, 22 or 23) is marked found and supplies
						// the waves, along with any other tags it holds.
						if (mCurDifficulty == GameConstants.DIFF_ENDLESS) {
							level = mCurLevel % 20;
							if (mCurLevel == 20) {
								level = 20;
							}
							checkLevel = Integer.valueOf(mParser.getAttributeValue(null, "id"));
							if (mParser.getAttributeValue(null, "id").equals(String.valueOf(level))) {
								foundLevel = true;
								if (mCurLevel <= 20) {
									addWaves = true;
								}
							} else if (checkLevel > 20 && !addWaves) {
								// The rotation type comes from the player tag of the matched
								// layout if that level appears earlier in the file, or else from
								// the previous read. Once addWaves is set, no later level above 20
								// is considered.
								switch (mPlayerRotationType) {
								case GameConstants.ROTATE_LEFTRIGHTUP:
								case GameConstants.ROTATE_LEFTRIGHTDOWN:
									if (checkLevel == 21) {
										foundLevel = true;
										addWaves = true;
									}
									break;
								case GameConstants.ROTATE_UPDOWNSWITCH:
									if (checkLevel == 22) {
										foundLevel = true;
										addWaves = true;
									}
									break;
								case GameConstants.ROTATE_UPDOWNRIGHT:
								case GameConstants.ROTATE_UPDOWNLEFT:
									if (checkLevel == 23) {
										foundLevel = true;
										addWaves = true;
									}
									break;
								}
							}
						} else {
							// Outside endless, only the level whose id attribute equals mCurLevel
							// is read, and its waves are taken.
							if (mParser.getAttributeValue(null, "id").equals(String.valueOf(mCurLevel))) {
								foundLevel = true;
								addWaves = true;
							}
						}
					} else if (foundLevel == true) {
						// Every tag below is only acted on inside a matched level; the level end
						// tag clears foundLevel, so later levels in the file are skipped.
						if (mXmlName == BACKGROUND_NAME) {
							mBackgroundStr = mParser.nextText();
						} else if (mXmlName == ENDLEVEL_NAME) {
							// Type numenemies sets the kill target; any other type sets the wave
							// target. Each value is read with nextText, which moves the parser to
							// the end tag.
							if (mParser.getAttributeValue(null, "type").equals("numenemies")) {
								mEndLevelEnemies = Integer.parseInt(mParser.nextText());
							} else {
								mEndLevelWaves = Integer.parseInt(mParser.nextText());
							}
						} else if (mXmlName == PLAYER_NAME) {
							mPlayerX = Integer.parseInt(mParser.getAttributeValue(null, "x"));
							mPlayerY = Integer.parseInt(mParser.getAttributeValue(null, "y"));
							mPlayerRotationType = Integer.parseInt(mParser.getAttributeValue(null, "rotation"));
						} else if (mXmlName == OBJECTDATA_NAME) {
							// Section flags route the following child tags; while a section flag
							// is set, tags other than its own child tag are ignored, including
							// wave tags.
							inObjects = true;
						} else if (mXmlName == BLOCKEDDATA_NAME) {
							inBlocked = true;
						} else if (mXmlName == ENEMYSPAWNDATA_NAME) {
							inEnemySpawn = true;
						} else if (inObjects) {
							if (mXmlName == OBJECT_NAME) {
								mObjectName = mParser.getAttributeValue(null, "id");
								x = Integer.parseInt(mParser.getAttributeValue(null, "x"));
								y = Integer.parseInt(mParser.getAttributeValue(null, "y"));
								z = Integer.parseInt(mParser.getAttributeValue(null, "z"));
								// Starts at 0 so an id missing from the chain below keeps a
								// template id of 0.
								objectId = 0;
								rotate = Integer.parseInt(mParser.getAttributeValue(null, "rotate"));

								// objects with id -1 are drawn into the background atlas instead of being created
								mId = "";
								// The textureName is only assigned in the -1 branches, where
								// loadTextures needs it; template-backed objects keep whatever
								// value the variable already held, which createObjects never
								// reads.
								if (mObjectName.equals("tombstone1")) {
									objectId = -1;
									mId = "objectTombstone1";
									textureName = "Tombstone1";
								} else if (mObjectName.equals("tombstone2")) {
									objectId = -1;
									mId = "objectTombstone2";
									textureName = "Tombstone2";
								} else if (mObjectName.equals("tombstone3")) {
									objectId = GameConstants.ID_TOMBSTONE_3;
									mId = "objectTombstone3";
								} else if (mObjectName.equals("tombstone4")) {
									objectId = GameConstants.ID_TOMBSTONE_4;
									mId = "objectTombstone4";
								} else if (mObjectName.equals("tombstone5")) {
									objectId = -1;
									mId = "objectTombstone5";
									textureName = "Tombstone5";
								} else if (mObjectName.equals("tombstone6")) {
									objectId = GameConstants.ID_TOMBSTONE_6;
									mId = "objectTombstone6";
								} else if (mObjectName.equals("tombstone7")) {
									objectId = GameConstants.ID_TOMBSTONE_7;
									mId = "objectTombstone7";
								} else if (mObjectName.equals("tree1")) {
									objectId = GameConstants.ID_TREE_1;
									mId = "objectTree1";
								} else if (mObjectName.equals("treedead1")) {
									objectId = GameConstants.ID_TREEDEAD_1;
									mId = "objectTreeDead1";
								} else if (mObjectName.equals("treedead2")) {
									objectId = GameConstants.ID_TREEDEAD_2;
									mId = "objectTreeDead2";
								} else if (mObjectName.equals("wallpost")) {
									objectId = GameConstants.ID_WALL_POST;
									mId = "objectWallPost";
								} else if (mObjectName.equals("wallsection")) {
									objectId = -1;
									mId = "objectWallSection";
									textureName = "WallSection";
								} else if (mObjectName.equals("hedge1")) {
									objectId = -1;
									mId = "objectHedge1";
									textureName = "Hedge1";
								} else if (mObjectName.equals("pathhorizontal")) {
									objectId = -1;
									mId = "objectPathHorizontal";
									textureName = "PathHorizontal";
								} else if (mObjectName.equals("pathvertical")) {
									objectId = -1;
									mId = "objectPathVertical";
									textureName = "PathVertical";
								} else if (mObjectName.equals("path4way")) {
									objectId = -1;
									mId = "objectPath4Way";
									textureName = "Path4Way";
								} else if (mObjectName.equals("path3wayright")) {
									objectId = -1;
									mId = "objectPath3WayRight";
									textureName = "Path3WayRight";
								} else if (mObjectName.equals("path3wayleft")) {
									objectId = -1;
									mId = "objectPath3WayLeft";
									textureName = "Path3WayLeft";
								} else if (mObjectName.equals("mausoleum")) {
									objectId = GameConstants.ID_MAUSOLEUM;
									mId = "objectMausoleum";
								} else if (mObjectName.equals("mausoleumsteps")) {
									objectId = -1;
									mId = "objectMausoleumSteps";
									textureName = "MausoleumSteps";
								} else if (mObjectName.equals("chapel")) {
									objectId = GameConstants.ID_CHAPEL;
									mId = "objectChapel";
								} else if (mObjectName.equals("telephonepole")) {
									objectId = GameConstants.ID_TELEPHONEPOLE;
									mId = "objectTelephonePole";
								} else if (mObjectName.equals("telephonepolewires")) {
									objectId = GameConstants.ID_TELEPHONEPOLE_WIRES;
									mId = "objectTelephonePoleWires";
								} else if (mObjectName.equals("sandbox")) {
									objectId = -1;
									mId = "objectSandbox";
									textureName = "Sandbox";
								} else if (mObjectName.equals("playgroundswing1")) {
									objectId = -1;
									mId = "objectPlaygroundSwing1";
									textureName = "PlaygroundSwing1";
								} else if (mObjectName.equals("playgroundswing2")) {
									objectId = GameConstants.ID_PLAYGROUND_SWING_2;
									mId = "objectPlaygroundSwing2";
								} else if (mObjectName.equals("playgroundswing3")) {
									objectId = -1;
									mId = "objectPlaygroundSwing3";
									textureName = "PlaygroundSwing3";
								} else if (mObjectName.equals("gateleft")) {
									objectId = -1;
									mId = "objectGateLeft";
									textureName = "GateLeft";
								} else if (mObjectName.equals("gateright")) {
									objectId = -1;
									mId = "objectGateRight";
									textureName = "GateRight";
								}

								// Every object tag adds an entry, whichever branch matched; the
								// position, depth and rotation attributes are all parsed as
								// integers.
								mCreateObjects.add(new CreateObject(objectId, mId, x, y, z, rotate, textureName));
							}
						} else if (inBlocked) {
							if (mXmlName == BLOCKED_NAME) {
								x = Integer.parseInt(mParser.getAttributeValue(null, "x"));
								y = Integer.parseInt(mParser.getAttributeValue(null, "y"));
								// Marks one cell of the fresh path map as blocked; the path finder
								// built in loadLevel searches this same map.
								mGameMgr.mMap.setBlocked(x, y);
							}
						} else if (inEnemySpawn) {
							if (mXmlName == ENEMYSPAWN_NAME) {
								// All four corner attributes are required; a point spawn is
								// written with both ends equal.
								mEnemySpawns.add(new EnemySpawn(Integer.parseInt(mParser.getAttributeValue(null, "x1")), Integer.parseInt(mParser.getAttributeValue(null, "y1")), Integer.parseInt(mParser.getAttributeValue(null, "x2")), Integer.parseInt(mParser.getAttributeValue(null, "y2"))));
							}
						} else if (mXmlName == ENEMYWAVE_NAME && addWaves) {
							// A new wave is only created while waves are being taken for this
							// level; later waveenemy tags attach to curWave.
							curWave = new EnemyWave();
							mWaveId = Integer.valueOf(mParser.getAttributeValue(null, "id"));
							// mWaveId is an Integer, so this comparison with 0 unboxes it.
							if (mWaveId == 0) {
								// Random waves count towards mActiveWaves, which waveFinished
								// tests before drawing one.
								mRandomWaves.add(curWave);
								mActiveWaves++;
							} else {
								mSetWaves.put(mWaveId, curWave);
							}
						} else if (mXmlName == WAVEENEMY_NAME && curWave != null && addWaves) {
							// The entry itself is always added; the switch below may add delayed
							// copies of the same type depending on difficulty.
							curWave.addEnemy(Integer.parseInt(mParser.getAttributeValue(null, "type")), Integer.parseInt(mParser.getAttributeValue(null, "time")));

							// add extra enemies for hard difficulties
							switch (mCurDifficulty) {
							// On hard, every other entry gets one copy 100 after it. Example: four
							// entries at 1000, 2000, 3000 and 4000 become six, with copies at 1100
							// and 3100 if the toggle starts out true.
							case GameConstants.DIFF_HARD:
								if (diffAddEnemy) {
									curWave.addEnemy(Integer.parseInt(mParser.getAttributeValue(null, "type")), Integer.parseInt(mParser.getAttributeValue(null, "time")) + 100);
									diffAddEnemy = false;
								} else {
									diffAddEnemy = true;
								}
								break;
							case GameConstants.DIFF_EXTREME:
								// On extreme each entry gets a copy at +50 and every other entry a
								// further copy at +100, so four entries become ten.
								curWave.addEnemy(Integer.parseInt(mParser.getAttributeValue(null, "type")), Integer.parseInt(mParser.getAttributeValue(null, "time")) + 50);
								if (diffAddEnemy) {
									curWave.addEnemy(Integer.parseInt(mParser.getAttributeValue(null, "type")), Integer.parseInt(mParser.getAttributeValue(null, "time")) + 100);
									diffAddEnemy = false;
								} else {
									diffAddEnemy = true;
								}
								break;
							case GameConstants.DIFF_ENDLESS:
								// Endless from level 5 adds a copy at +100 to every entry. From
								// level 50, every other entry gets a further copy at +150; below
								// 50 the else branch keeps the toggle true.
								if (mCurLevel >= 5) {
									curWave.addEnemy(Integer.parseInt(mParser.getAttributeValue(null, "type")), Integer.parseInt(mParser.getAttributeValue(null, "time")) + 100);
									if (diffAddEnemy && mCurLevel >= 50) {
										curWave.addEnemy(Integer.parseInt(mParser.getAttributeValue(null, "type")), Integer.parseInt(mParser.getAttributeValue(null, "time")) + 150);
										diffAddEnemy = false;
									} else {
										diffAddEnemy = true;
									}
								}
								break;
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					mXmlName = mParser.getName().intern();
					// Closing a tag clears the flag its start tag set; a closing level tag stops
					// reading until another matching level starts.
					if (mXmlName == LEVEL_NAME) {
						foundLevel = false;
					} else if (mXmlName == OBJECTDATA_NAME) {
						inObjects = false;
					} else if (mXmlName == BLOCKEDDATA_NAME) {
						inBlocked = false;
					} else if (mXmlName == ENEMYSPAWNDATA_NAME) {
						inEnemySpawn = false;
					} else if (mXmlName == ENEMYWAVE_NAME) {
						// Sorting on close puts the extra copies into offset order, which the
						// spawn loop in update needs.
						if (curWave != null) {
							curWave.sort();
						}
					}
					break;
				}
				// Moves to the next event; nextText calls above have already moved past the end
				// tag of the element they read.
				mEventType = mParser.next();
			}
			// The stream is closed only on normal completion; the catch paths below return without
			// closing it.
			fIn.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return true;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return true;
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			return true;
		}
	}

	/**
	 * Player start values from the last readLevel; the caller that positions the player reads them
	 * after loadLevel.
	 */
	public int getPlayerX() {
		return mPlayerX;
	}

	public int getPlayerY() {
		return mPlayerY;
	}

	public int getPlayerRotationType() {
		return mPlayerRotationType;
	}
}
