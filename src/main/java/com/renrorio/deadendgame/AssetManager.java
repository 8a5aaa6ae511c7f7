/*
 * Holds the game's shared assets in one lazily created instance: textures and sound effects are
 * stored in maps under string keys, and callers fetch them by the same keys. loadTextures must run
 * before getTexture, setTexture or setString, and loadAudio before getSoundFile or setSoundFile,
 * because each creates the map (and, for audio, the RokonAudio) that the others read; calling them
 * earlier throws NullPointerException. Textures can also be packed into TextureAtlas slots:
 * createAtlas opens a new current atlas, insertTexture places textures in it, and loadAllAtlases
 * or removeAllAtlases hand every created atlas to TextureManager or take it back.
 */
package com.renrorio.deadendgame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.telrora.Rokon.Constants;
import com.telrora.Rokon.RokonAudio;
import com.telrora.Rokon.SoundFile;
import com.telrora.Rokon.Texture;
import com.telrora.Rokon.TextureAtlas;
import com.telrora.Rokon.TextureManager;

import java.util.HashMap;

public class AssetManager {

	// Singleton
	private static AssetManager mInstance = null;

	// Assets
	private HashMap<String, Texture> mTextures;
	/**
	 * Filled only by loadAudio through setSoundFile; it is null until loadAudio runs.
	 */
	private HashMap<String, SoundFile> mSoundFx;

	// Audio
	private RokonAudio mAudio;

	/**
	 * Fixed capacity from Constants.MAX_TEXTURE_ATLAS_COUNT. createAtlas fills slots 0, 1, 2 and
	 * so on in order without checking this bound, so creating more atlases than the capacity
	 * without a removeAllAtlases in between throws ArrayIndexOutOfBoundsException.
	 */
	private TextureAtlas[] mAtlases = new TextureAtlas[Constants.MAX_TEXTURE_ATLAS_COUNT];
	/**
	 * Index of the atlas that insertTexture writes into; it stays 0 before the first createAtlas,
	 * while slot 0 is still null.
	 */
	private int mCurAtlas = 0;
	/**
	 * Number of slots created since the last removeAllAtlases; the atlas loops stop here rather
	 * than at the array length.
	 */
	private int mNumAtlases = 0;

	/**
	 * AssetManager class that loads and stores game textures
	 */
	private AssetManager() {
	}

	/**
	 * Gets instance of singleton
	 * 
	 * @return AssetManager instance
	 */
	public static AssetManager getInstance() {
		// Created on the first call; later calls return the same object, so assets loaded through
		// one reference are visible to every caller.
		if (mInstance == null) {
			mInstance = new AssetManager();
		}
		return mInstance;
	}

	/**
	 * Replaces the texture map with a new empty one, so textures added earlier, including those
	 * from setString, are no longer reachable through getTexture and every key below is registered
	 * afresh.
	 */
	public void loadTextures() {
		mTextures = new HashMap<String, Texture>();

		// Main Menu
		setTexture("MainMenu", "backgrounds/mainmenu.jpg");
		setTexture("MainMenuTitle", "menu/mainmenu_title.png");
		setTexture("MainMenuNewGame", "menu/mainmenu_newgame.png");
		setTexture("MainMenuNewGameOn", "menu/mainmenu_newgame_on.png");
		setTexture("MainMenuContinue", "menu/mainmenu_continue.png");
		setTexture("MainMenuContinueOn", "menu/mainmenu_continue_on.png");
		setTexture("MainMenuOptions", "menu/mainmenu_options.png");
		setTexture("MainMenuOptionsOn", "menu/mainmenu_options_on.png");
		setTexture("MainMenuAbout", "menu/mainmenu_about.png");
		setTexture("MainMenuAboutOn", "menu/mainmenu_about_on.png");
		setTexture("MainMenuAchievements", "menu/mainmenu_achievements.png");
		setTexture("MainMenuAchievementsOn", "menu/mainmenu_achievements_on.png");
		setTexture("MainMenuBack", "menu/menu_back.png");
		setTexture("MainMenuBackOn", "menu/menu_back_on.png");
		setTexture("ContinueTitle", "menu/continue_title.png");
		setTexture("DifficultyTitle", "menu/difficulty_title.png");
		setTexture("DifficultyHowToPlay", "menu/difficulty_howtoplay.png");
		setTexture("DifficultyHowToPlayOn", "menu/difficulty_howtoplay_on.png");
		setTexture("DifficultyEasy", "menu/difficulty_easy.png");
		setTexture("DifficultyEasyOn", "menu/difficulty_easy_on.png");
		setTexture("DifficultyMedium", "menu/difficulty_medium.png");
		setTexture("DifficultyMediumOn", "menu/difficulty_medium_on.png");
		setTexture("DifficultyHard", "menu/difficulty_hard.png");
		setTexture("DifficultyHardOn", "menu/difficulty_hard_on.png");
		setTexture("DifficultyExtreme", "menu/difficulty_extreme.png");
		setTexture("DifficultyExtremeOn", "menu/difficulty_extreme_on.png");
		setTexture("OptionsMenuOptions", "menu/optionsmenu_options.png");
		setTexture("OptionsMenuOk", "menu/optionsmenu_ok.png");
		setTexture("OptionsMenuOkOn", "menu/optionsmenu_ok_on.png");
		setTexture("OptionsMenuControls", "menu/optionsmenu_controls.png");
		setTexture("OptionsMenuControlsOn",
				"menu/optionsmenu_controls_on.png");
		setTexture("OptionsMenuGame", "menu/optionsmenu_game.png");
		setTexture("OptionsMenuGameOn", "menu/optionsmenu_game_on.png");
		setTexture("OptionsMenuMusic", "menu/optionsmenu_music.png");
		setTexture("OptionsMenuSfx", "menu/optionsmenu_sfx.png");
		setTexture("OptionsMenuVibration", "menu/optionsmenu_vibration.png");
		setTexture("OptionsMenuTouch", "menu/optionsmenu_touch.png");
		setTexture("OptionsMenuTouchOn", "menu/optionsmenu_touch_on.png");
		setTexture("OptionsMenuTilt", "menu/optionsmenu_tilt.png");
		setTexture("OptionsMenuTiltOn", "menu/optionsmenu_tilt_on.png");
		setTexture("OptionsMenuDualStick", "menu/optionsmenu_dualstick.png");
		setTexture("OptionsMenuDualStickOn",
				"menu/optionsmenu_dualstick_on.png");
		setTexture("OptionsMenuOn", "menu/optionsmenu_on.png");
		setTexture("OptionsMenuOnOn", "menu/optionsmenu_on_on.png");
		setTexture("OptionsMenuOff", "menu/optionsmenu_off.png");
		setTexture("OptionsMenuOffOn", "menu/optionsmenu_off_on.png");
		setTexture("OptionsMenuInstallMusic",
				"menu/optionsmenu_installmusic.png");
		setTexture("OptionsMenuInstallMusicOn",
				"menu/optionsmenu_installmusic_on.png");
		setTexture("OptionsMenuUninstallMusic",
				"menu/optionsmenu_uninstallmusic.png");
		setTexture("OptionsMenuUninstallMusicOn",
				"menu/optionsmenu_uninstallmusic_on.png");
		setTexture("OptionsMenuTiltControlSetup",
				"menu/optionsmenu_tiltcontrolsetup.png");
		setTexture("OptionsMenuTiltControlSetupOn",
				"menu/optionsmenu_tiltcontrolsetup_on.png");
		setTexture("OptionsMenuPlayer", "menu/optionsmenu_player.png");
		setTexture("OptionsMenuPauseBtn", "menu/optionsmenu_pausebtn.png");
		setTexture("OptionsMenuReloadBtn", "menu/optionsmenu_reloadbtn.png");
		setTexture("OptionsMenuBottom", "menu/optionsmenu_bottom.png");
		setTexture("OptionsMenuBottomOn", "menu/optionsmenu_bottom_on.png");
		setTexture("OptionsMenuTop", "menu/optionsmenu_top.png");
		setTexture("OptionsMenuTopOn", "menu/optionsmenu_top_on.png");
		setTexture("OptionsMenuType", "menu/optionsmenu_type.png");
		setTexture("OptionsMenuLeftStick", "menu/optionsmenu_leftstick.png");
		setTexture("ProfilesTitle", "menu/profiles_title.png");
		setTexture("ProfilesTitleOn", "menu/profiles_title_on.png");
		setTexture("RewardsTitle", "menu/rewards_title.png");
		setTexture("RewardsTitleOn", "menu/rewards_title_on.png");
		setTexture("Endless", "menu/endless.png");
		setTexture("EndlessOn", "menu/endless_on.png");

		// Dead Menu
		setTexture("DeadTitle", "menu/deadtitle.png");
		setTexture("DeadRestartWave", "menu/deadrestartwave.png");
		setTexture("DeadRestartWaveOn", "menu/deadrestartwave_on.png");
		setTexture("DeadRestartLevel", "menu/deadrestartlevel.png");
		setTexture("DeadRestartLevelOn", "menu/deadrestartlevel_on.png");
		setTexture("DeadMainMenu", "menu/deadmainmenu.png");
		setTexture("DeadMainMenuOn", "menu/deadmainmenu_on.png");

		// End Level Menu
		setTexture("EndLevelTitle", "menu/endleveltitle.png");
		setTexture("EndNextLevel", "menu/endnextlevel.png");
		setTexture("EndNextLevelOn", "menu/endnextlevel_on.png");
		// DeadMainMenu and DeadMainMenuOn were already registered above; HashMap.put replaces
		// those entries, so the map keeps the Texture objects created here.
		setTexture("DeadMainMenu", "menu/deadmainmenu.png");
		setTexture("DeadMainMenuOn", "menu/deadmainmenu_on.png");

		// End Game
		setTexture("EndGame", "backgrounds/endgame.jpg");

		// Pause Menu
		setTexture("PauseMenu", "backgrounds/pausemenu.jpg");
		setTexture("PauseMenuResumeGame", "menu/ws_resume.png");
		setTexture("PauseMenuResumeGameOn", "menu/ws_resume_on.png");

		// World
		setTexture("BackgroundGrass", "backgrounds/background.jpg");

		// Tiles
		setTexture("PathHorizontal", "sprites/pathhorizontal.png");
		setTexture("PathVertical", "sprites/pathvertical.png");
		setTexture("Path4Way", "sprites/path4way.png");
		setTexture("Path3WayRight", "sprites/path3wayright.png");
		setTexture("Path3WayLeft", "sprites/path3wayleft.png");

		// Touch controls (input types 2 and 1), set for any input type: the controls menu can
		// change it before a level loads them
		setTexture("LeftTouch", "sprites/lefttouch.png");
		setTexture("RightTouch", "sprites/righttouch.png");

		// Player
		setTexture("Player", "sprites/player.png");
		// setTileCount must follow setTexture for the same key because it acts on the Texture just
		// stored; for a key not yet stored, get returns null and this call throws
		// NullPointerException.
		mTextures.get("Player").setTileCount(10, 3);

		// Zombie
		setTexture("Zombie", "sprites/zombie.png");
		mTextures.get("Zombie").setTileCount(10, 1);

		// Zombie 2
		setTexture("ZombieNaked", "sprites/zombie_naked.png");
		mTextures.get("ZombieNaked").setTileCount(8, 1);

		// Firefighter
		setTexture("ZombieFireFighter", "sprites/zombie_firefighter.png");
		mTextures.get("ZombieFireFighter").setTileCount(9, 1);

		// Tough guy
		setTexture("ZombieTough", "sprites/zombie_tough.png");
		mTextures.get("ZombieTough").setTileCount(9, 1);

		// Fat guy
		setTexture("ZombieFat", "sprites/zombie_fat.png");
		mTextures.get("ZombieFat").setTileCount(9, 1);

		// Hard hat
		setTexture("ZombieHardHat", "sprites/zombie_hardhat.png");
		mTextures.get("ZombieHardHat").setTileCount(9, 1);

		// Fat 2
		setTexture("ZombieFat2", "sprites/zombie_fat2.png");
		mTextures.get("ZombieFat2").setTileCount(9, 1);

		// Swat
		setTexture("ZombieSwat", "sprites/zombie_swat.png");
		mTextures.get("ZombieSwat").setTileCount(9, 1);

		// Dopple
		setTexture("ZombieDopple", "sprites/zombie_dopple.png");
		mTextures.get("ZombieDopple").setTileCount(9, 1);

		// Bullets
		setTexture("BulletChainsaw", "sprites/bullet_chainsaw.png");
		setTexture("BulletPistol", "sprites/bullet_pistol.png");
		setTexture("PistolMuzzleFlash", "sprites/pistolmuzzleflash.png");
		mTextures.get("PistolMuzzleFlash").setTileCount(5, 1);
		setTexture("ShotgunMuzzleFlash", "sprites/shotgunmuzzleflash.png");
		mTextures.get("ShotgunMuzzleFlash").setTileCount(5, 1);

		// Rocket blasts
		setTexture("RocketBlast1", "sprites/rocketblast1.png");
		mTextures.get("RocketBlast1").setTileCount(5, 1);
		setTexture("RocketBlast2", "sprites/rocketblast2.png");
		mTextures.get("RocketBlast2").setTileCount(5, 1);

		// Particles and projectiles
		setTexture("BloodParticle", "sprites/blood.png");
		setTexture("BloodToxicParticle", "sprites/bloodtoxic.png");
		setTexture("DebrisParticle", "sprites/debris.png");
		setTexture("Explosion", "sprites/explosion.png");
		setTexture("Fire", "sprites/fire.png");
		setTexture("Rocket", "sprites/rocket.png");
		setTexture("Grenade", "sprites/grenade.png");
		mTextures.get("Grenade").setTileCount(10, 1);
		setTexture("Propane", "sprites/propane.png");
		mTextures.get("Propane").setTileCount(10, 1);
		setTexture("Dynamite", "sprites/dynamite.png");
		mTextures.get("Dynamite").setTileCount(7, 1);

		// Pause
		setTexture("Pause", "sprites/pause.png");

		// HUD sprites
		setTexture("HudProgress", "sprites/hud_progress.png");
		setTexture("HudAmmo", "sprites/hud_ammo.png");
		setTexture("HudGrenade", "sprites/hud_grenade.png");

		// Scenery
		setTexture("Tombstone1", "sprites/tombstone1.png");
		setTexture("Tombstone2", "sprites/tombstone2.png");
		setTexture("Tombstone3", "sprites/tombstone3.png");
		setTexture("Tombstone4", "sprites/tombstone4.png");
		setTexture("Tombstone5", "sprites/tombstone5.png");
		setTexture("Tombstone6", "sprites/tombstone6.png");
		setTexture("Tombstone7", "sprites/tombstone7.png");
		setTexture("Tree1", "sprites/tree1.png");
		setTexture("TreeDead1", "sprites/treedead1.png");
		setTexture("TreeDead2", "sprites/treedead2.png");
		setTexture("WallPost", "sprites/wallpost.png");
		setTexture("WallSection", "sprites/wallsection.png");
		setTexture("Hedge1", "sprites/hedge1.png");
		setTexture("Mausoleum", "sprites/mausoleum.png");
		setTexture("MausoleumSteps", "sprites/mausoleumsteps.png");
		setTexture("Chapel", "sprites/chapel.png");
		setTexture("TelephonePole", "sprites/telephonepole.png");
		setTexture("TelephonePoleWires", "sprites/telephonewire.png");
		setTexture("Sandbox", "sprites/sandbox.png");
		setTexture("PlaygroundSwing1", "sprites/playgroundswingpart1.png");
		setTexture("PlaygroundSwing2", "sprites/playgroundswingpart2.png");
		setTexture("PlaygroundSwing3", "sprites/playgroundswingpart3.png");

		// Gates
		setTexture("GateLeft", "sprites/gateleft.png");
		setTexture("GateRight", "sprites/gateright.png");

		// Supplier
		setTexture("Supplier", "sprites/supplier.png");
	}

	/**
	 * Gets texture
	 * 
	 * @param key
	 *            texture name
	 * @return texture object
	 */
	public Texture getTexture(String key) {
		// Returns null for a key that was never registered; throws NullPointerException if
		// loadTextures has not run.
		return mTextures.get(key);
	}

	/**
	 * Sets texture
	 * 
	 * @param key
	 *            texture name
	 * @param path
	 *            texture path
	 */
	public void setTexture(String key, String path) {
		// Each call builds a new Texture from the asset path; an entry already under the same key
		// is replaced.
		mTextures.put(key, new Texture(path));
	}

	/**
	 * Create texture atlas
	 * 
	 * @param w
	 *            Atlas width
	 * @param h
	 *            Atlas height
	 */
	public void createAtlas(int w, int h) {
		// From a fresh state, the first call sets the current index to 0 and the count to 1, and
		// the second sets them to 1 and 2; earlier atlases stay in their slots for loadAllAtlases.
		mCurAtlas = mNumAtlases;
		mNumAtlases++;
		mAtlases[mCurAtlas] = new TextureAtlas(w, h);
	}

	/**
	 * Insert texture into current atlas
	 * 
	 * @param key
	 *            texture name
	 */
	public void insertTexture(String key, int x, int y) {
		// With no current atlas (before any createAtlas, or after removeAllAtlases) the insert is
		// skipped without error. The key is resolved through the texture map, so an unknown key
		// passes null to the atlas.
		if (mAtlases[mCurAtlas] != null) {
			mAtlases[mCurAtlas].insert(mTextures.get(key), x, y);

		}
	}

	/**
	 * Insert texture into current atlas
	 * 
	 * @param tex
	 *            texture object
	 */
	public void insertTexture(Texture tex, int x, int y) {
		// Same guard as the key overload; this form takes a Texture that need not be stored in the
		// map.
		if (mAtlases[mCurAtlas] != null) {
			mAtlases[mCurAtlas].insert(tex, x, y);
		}
	}

	/**
	 * Load all atlases into memory
	 */
	public void loadAllAtlases() {
		// Only slots below mNumAtlases are passed to TextureManager.load; the null check skips any
		// slot that was left empty.
		for (int i = 0; i < mNumAtlases; i++) {
			if (mAtlases[i] != null) {
				TextureManager.load(mAtlases[i]);
			}
		}
	}

	/**
	 * Manually remove all atlases
	 */
	public void removeAllAtlases() {
		for (int i = 0; i < mNumAtlases; i++) {
			if (mAtlases[i] != null) {
				// Each atlas is removed from TextureManager and its slot cleared, so a second call
				// does nothing and the next createAtlas starts again at slot 0.
				TextureManager.remove(mAtlases[i]);
				mAtlases[i] = null;
			}
		}
		mNumAtlases = 0;
		mCurAtlas = 0;
	}

	/**
	 * Sets string (text) as texture
	 * 
	 * @param name
	 *            texture name
	 * @param text
	 *            string to be drawn
	 * @param w
	 *            texture width
	 * @param h
	 *            texture height
	 * @param size
	 *            text size
	 * @param color
	 *            text color e.g. #FFFFFF
	 */
	public void setString(String name, String text, int w, int h, int size,
			String color) {
		// ARGB_4444 keeps an alpha channel, and a new bitmap starts fully transparent, so only the
		// drawn glyphs are visible.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();

		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, for
		// example a hex value without the leading #.
		paint.setColor(Color.parseColor(color));
		paint.setTextSize(size);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		// CENTER alignment makes the x passed to drawText the middle of the text rather than its
		// left edge.
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.create(Typeface.SANS_SERIF,
				Typeface.BOLD));

		// With w 128 and h 32, the text is centred at x 64 with its baseline at y 27. Integer
		// division rounds odd widths down (129 gives 64). Text wider than w, or taller than the
		// space above the baseline, is clipped at the bitmap edges.
		canvas.drawText(text, w / 2, h - 5, paint);

		// Stored in the same map as loaded textures, so getTexture and insertTexture can use it by
		// name. It replaces any entry with that name and is lost when loadTextures runs again.
		mTextures.put(name, new Texture(bitmap));
	}

	/**
	 * Load audio assets
	 */
	public void loadAudio() {
		// A new RokonAudio and a new map are created on every call, so calling loadAudio again
		// rebuilds every sound entry.
		mAudio = new RokonAudio();
		mSoundFx = new HashMap<String, SoundFile>();

		// Sound effects
		setSoundFile("MenuPress", "audio/MenuPress.ogg");
		setSoundFile("PistolShot", "audio/PistolShot.ogg");
		setSoundFile("ShotgunShot", "audio/ShotgunShot.ogg");
		setSoundFile("RocketLaunch", "audio/RocketLaunch.ogg");
		setSoundFile("BulletHit", "audio/BulletHit.ogg");
		setSoundFile("Flame", "audio/Flame.ogg");
		setSoundFile("FlameOut", "audio/FlameOut.ogg");
		setSoundFile("ChaChing", "audio/ChaChing.ogg");
		setSoundFile("ChainsawIdle", "audio/ChainsawIdle.ogg");
		setSoundFile("ChainsawOn", "audio/ChainsawOn.ogg");
		setSoundFile("ExplosionSmall", "audio/ExplosionSmall.ogg");
		setSoundFile("ExplosionLarge", "audio/ExplosionLarge.ogg");
		setSoundFile("HitScream", "audio/HitScream.ogg");
		setSoundFile("DieScream", "audio/DieScream.ogg");
		setSoundFile("Ambience1", "audio/Ambience1.ogg");
		setSoundFile("Ambience2", "audio/Ambience2.ogg");
		setSoundFile("Ambience3", "audio/Ambience3.ogg");
		setSoundFile("Ambience4", "audio/Ambience4.ogg");
		setSoundFile("Ambience5", "audio/Ambience5.ogg");
		setSoundFile("Ambience6", "audio/Ambience6.ogg");
		setSoundFile("WooHoo", "audio/WooHoo.ogg");
		setSoundFile("Achievement", "audio/Achievement.ogg");
	}

	/**
	 * Get SoundFile
	 * 
	 * @param key
	 *            file key/id
	 * 
	 * @return SoundFile
	 */
	public SoundFile getSoundFile(String key) {
		// Returns null for an unknown key; loadAudio must have run first.
		return mSoundFx.get(key);
	}

	/**
	 * Set SoundFile
	 * 
	 * @param key
	 *            file key/id
	 * @param file
	 *            path to sound file
	 */
	public void setSoundFile(String key, String file) {
		// Relies on mAudio from loadAudio. The SoundFile comes from RokonAudio.createSoundFile and
		// replaces any entry under the same key.
		mSoundFx.put(key, mAudio.createSoundFile(file));
	}

}
