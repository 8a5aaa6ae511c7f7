/*
 * Saves and restores a player's progress as small XML files in the app's private storage, named by
 * profile, level and, for mid-level autosaves, wave. saveGame reads the player object's stats,
 * health and weapon components, the level manager and the per-level statistics, writes them
 * through the serializer, then writes the profile. loadGame turns a display name back into a
 * filename, parses values into fields or straight into the level and stat managers, then starts
 * the play state on a new thread; the game reads the fields afterwards through the getters.
 * getSavedGames turns filenames into the display names that loadGame, deleteSavedGame and
 * deleteAfter accept. Every filename starts with the profile name, so setProfile must be called
 * before the other methods.
 */
package com.renrorio.deadendgame;

import android.content.Context;
import android.util.Xml;

import com.renrorio.deadendgame.compsys.CompHealth;
import com.renrorio.deadendgame.compsys.CompStats;
import com.renrorio.deadendgame.compsys.CompWeapon;
import com.renrorio.deadendgame.compsys.GameObject;
import com.telrora.Rokon.Rokon;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * One shared instance is reached through getInstance. It holds the parser and serializer, scratch
 * filename fields that every method reuses, and the values from the most recent load.
 */
public class SaveManager {
	// String constants
	public static final String SAVE_STARTTAG = "save";
	public static final String LEVEL_NAME = "level";
	public static final String DIFFICULTY_NAME = "difficulty";
	public static final String WAVESFINISHED_NAME = "wavesfinished";
	public static final String NEXTWAVE_NAME = "nextwave";
	public static final String HEALTH_NAME = "health";
	public static final String MAXHEALTH_NAME = "maxhealth";
	public static final String MAXHEALTHTIMES_NAME = "maxhealthtimes";
	public static final String RELOAD_NAME = "reload";
	public static final String RELOADTIMES_NAME = "reloadtimes";
	public static final String CASH_NAME = "cash";
	public static final String CURWEAPON_NAME = "curweapon";
	public static final String CURGRENADE_NAME = "curgrenade";
	
	/**
	 * Attribute names on a weapon element that carry the level of each upgrade bought for that
	 * weapon slot.
	 */
	public static final String WEAPON_NAME = "weapon";
	public static final String WEAPONDAMAGEUP_NAME = "weapondamageup";
	public static final String WEAPONFIREDAMAGEUP_NAME = "weaponfiredamageup";
	public static final String WEAPONCRITICALUP_NAME = "weaponcriticalup";
	public static final String WEAPONDISTANCEUP_NAME = "weapondistanceup";
	public static final String WEAPONSPREADUP_NAME = "weaponspreadup";
	public static final String WEAPONRADIUSUP_NAME = "weaponradiusup";
	public static final String AMMOCLIPUP_NAME = "ammoclipup";
	
	/**
	 * Attribute names on a weapon element that count how often each upgrade was bought. They are
	 * read back into the matching Times fields of WeaponStats.
	 */
	public static final String WEAPONDAMAGETIMES_NAME = "weapondamagetimes";
	public static final String WEAPONFIREDAMAGETIMES_NAME = "weaponfiredamagetimes";
	public static final String WEAPONCRITICALTIMES_NAME = "weaponcriticaltimes";
	public static final String WEAPONDISTANCETIMES_NAME = "weapondistancetimes";
	public static final String WEAPONSPREADTIMES_NAME = "weaponspreadtimes";
	public static final String WEAPONRADIUSTIMES_NAME = "weaponradiustimes";
	public static final String AMMOCLIPTIMES_NAME = "ammocliptimes";

	/**
	 * id selects the weapon or grenade slot the element describes, and the ammo names hold that
	 * slot's counts.
	 */
	public static final String ID_NAME = "id";
	public static final String AMMO_NAME = "ammo";
	public static final String AMMOCLIP_NAME = "ammoclip";
	public static final String AMMOTOTAL_NAME = "ammototal";
	
	/**
	 * Attribute names on a grenade element, mirroring the weapon ones: upgrade levels, then
	 * purchase counts.
	 */
	public static final String GRENADE_NAME = "grenade";
	public static final String GRENADEDAMAGEUP_NAME = "grenadedamageup";
	public static final String GRENADEFIREDAMAGEUP_NAME = "grenadefiredamageup";
	public static final String GRENADECLUSTERUP_NAME = "grenadecluserup";
	public static final String GRENADERADIUSUP_NAME = "grenaderadiusup";
	
	public static final String GRENADEDAMAGETIMES_NAME = "grenadedamagetimes";
	public static final String GRENADEFIREDAMAGETIMES_NAME = "grenadefiredamagetimes";
	public static final String GRENADECLUSTERTIMES_NAME = "grenadeclusertimes";
	public static final String GRENADERADIUSTIMES_NAME = "grenaderadiustimes";
	
	/**
	 * Per-level statistics elements. A between-levels save writes them all as zero, so loading it
	 * starts the level's tallies fresh.
	 */
	public static final String LEVELSHOTSFIRED_NAME = "levelshotsfired";
	public static final String LEVELSHOTSHIT_NAME = "levelshotshit";
	public static final String LEVELSHOTSHEAD_NAME = "levelshotshead";
	public static final String LEVELTIMESHEALED_NAME = "leveltimeshealed";
	public static final String LEVELTIMESDIED_NAME = "leveltimesdied";
	public static final String LEVELENEMIESKILLED_NAME = "levelenemieskilled";
	public static final String LEVELCASHWON_NAME = "levelcashwon";
	public static final String LEVELGRENADESTHROWN_NAME = "levelgrenadesthrown";
	public static final String LEVELGUNSUSED_NAME = "levelgunsused";
	public static final String LEVELCHAINSAWUSED_NAME = "levelchainsawused";
	public static final String LEVELFLAMETHROWERUSED_NAME = "levelflamethrowerused";
	public static final String LEVELROCKETSUSED_NAME = "levelrocketsused";
	public static final String LEVELHEADSHOTSROW_NAME = "levelheadshotsrow";
	
	/**
	 * Created on the first call to getInstance and shared afterwards.
	 */
	private static SaveManager mInstance = null;
	// Profile info
	private Profile mProfile;
	/**
	 * Used as the filename prefix after spaces become hyphens, with "_" appended. For example,
	 * "Player One" gives "Player-One_".
	 */
	private String mProfileName;
	
	// Filename
	private String mFilename = "";
	// Save game list
	private ArrayList<String> mSavedGameList = new ArrayList<String>(100);
	/**
	 * Scratch fields overwritten by several methods. A value here is only meaningful inside the
	 * call that set it.
	 */
	private String[] mFileList;
	private String mFileStart;
	private String mSaveName;
	
	// Whether the next load follows the player's death
	private boolean mJustDied = false;

	// Variables for parsing the file
	private XmlPullParser mParser;
	private XmlSerializer mSerializer;
	private int mEventType;
	private String mXmlName;
	private boolean mParsingDone;
	// Loaded values from the save file
	int level;
	boolean loadedSave;
	private int mLoadedWavesFinished;
	private int mLoadedNextWave;
	private int mLoadedHealth;
	private int mLoadedMaxHealth;
	private int mLoadedMaxHealthTimes;
	private int mLoadedReload;
	private int mLoadedReloadTimes;
	private int mLoadedCash;
	private int mLoadedCurWeapon;
	private int mLoadedCurGrenade;
	/**
	 * Indexed by slot id. Slots with no element in the file stay null.
	 */
	private WeaponStats[] mLoadedWeaponStats = null;
	private GrenadeStats[] mLoadedGrenadeStats = null;
	
	// Construction
	public SaveManager() {
		// Android's default pull parser and serializer, created once and reused for every load and
		// save.
		mParser = Xml.newPullParser();
		mSerializer = Xml.newSerializer();
	}
	
	public static SaveManager getInstance() {
		if (mInstance == null) {
			mInstance = new SaveManager();
		}
		return mInstance;
	}
	
	/**
	 * Stores the profile, which saveGame writes after each save, and caches its name for building
	 * filenames.
	 */
	public void setProfile(Profile profile) {
		mProfile = profile;
		if (profile != null)
			mProfileName = profile.getName();
		else
			mProfileName = "";
	}
	
	/**
	 * Writes the player's current state to a save file. When endLevel is true it writes a
	 * between-levels save named by level only and zeroes the per-level statistics. When false it
	 * writes an autosave named by level and the wave being played.
	 */
	public void saveGame(int level, boolean endLevel) {
		int curWave;
		// Get all the game info
		GameManager gameMgr = GameManager.getInstance();
		LevelManager levelMgr = LevelManager.getInstance();
		StatManager statsMgr = StatManager.getInstance();
		GameObject playerObj = gameMgr.mPlayerObj;
		if (playerObj != null) {
			CompStats compStats = (CompStats) playerObj.getComponent(GameConstants.COMP_STATS);
			CompHealth compHealth = (CompHealth) playerObj.getComponent(GameConstants.COMP_HEALTH);
			CompWeapon compWeapon = (CompWeapon) playerObj.getComponent(GameConstants.COMP_WEAPON);
			// Nothing is written, and the profile is not saved, unless the player object and all
			// three components exist.
			if (compStats != null && compHealth != null && compWeapon != null ) {
				// Create the file
				if (endLevel)
					mFilename = mProfileName.replace(" ", "-") + "_" + String.valueOf(level) + ".sav"; // Save file for between levels
				else {
					// The wave being played is one past those finished. For example, level 3 with
					// 4 waves finished for profile "Player One" gives "Player-One_3-5.sav".
					curWave = levelMgr.getWavesFinished() + 1; 
					mFilename = mProfileName.replace(" ", "-") + "_" + String.valueOf(level) + "-" + curWave + ".sav"; // Autosave for the current wave
				}
				
				try {
					// MODE_PRIVATE replaces an existing file of the same name, so saving the same
					// level, or the same level and wave, again overwrites the earlier save.
					FileOutputStream fOut = Rokon.getRokon().getActivity().openFileOutput(mFilename, Context.MODE_PRIVATE); 
					mSerializer.setOutput(fOut, "utf-8");
					mSerializer.startDocument("utf-8", null);
						mSerializer.startTag("", SAVE_STARTTAG);
							mSerializer.startTag("", LEVEL_NAME);
								mSerializer.text(String.valueOf(level));
							mSerializer.endTag("", LEVEL_NAME);
							mSerializer.startTag("", DIFFICULTY_NAME);
								mSerializer.text(String.valueOf(levelMgr.getDifficulty()));
							mSerializer.endTag("", DIFFICULTY_NAME);
							mSerializer.startTag("", WAVESFINISHED_NAME);
								mSerializer.text(String.valueOf(levelMgr.getWavesFinished()));
							mSerializer.endTag("", WAVESFINISHED_NAME);
							mSerializer.startTag("", NEXTWAVE_NAME);
								mSerializer.text(String.valueOf(levelMgr.getNextWave()));
							mSerializer.endTag("", NEXTWAVE_NAME);
							mSerializer.startTag("", HEALTH_NAME);
								mSerializer.text(String.valueOf(compHealth.getHitPoints()));
							mSerializer.endTag("", HEALTH_NAME);
							mSerializer.startTag("", MAXHEALTH_NAME);
								mSerializer.text(String.valueOf(compHealth.getMaxHitPoints()));
							mSerializer.endTag("", MAXHEALTH_NAME);
							mSerializer.startTag("", MAXHEALTHTIMES_NAME);
								mSerializer.text(String.valueOf(compStats.getMaxHealthUpgradeTimes()));
							mSerializer.endTag("", MAXHEALTHTIMES_NAME);
							mSerializer.startTag("", RELOAD_NAME);
								mSerializer.text(String.valueOf(compStats.getReload()));
							mSerializer.endTag("", RELOAD_NAME);
							mSerializer.startTag("", RELOADTIMES_NAME);
								mSerializer.text(String.valueOf(compStats.getReloadUpgradeTimes()));
							mSerializer.endTag("", RELOADTIMES_NAME);
							mSerializer.startTag("", CASH_NAME);
								mSerializer.text(String.valueOf(compStats.getCash()));
							mSerializer.endTag("", CASH_NAME);
							mSerializer.startTag("", CURWEAPON_NAME);
								mSerializer.text(String.valueOf(compWeapon.getWeapon()));
							mSerializer.endTag("", CURWEAPON_NAME);
							mSerializer.startTag("", CURGRENADE_NAME);
								mSerializer.text(String.valueOf(compWeapon.getGrenade()));
							mSerializer.endTag("", CURGRENADE_NAME);
							// Only owned weapon slots get an element. On load, slots without one
							// remain null in the weapon stats array.
							for (int i = 0; i < GameConstants.MAX_WEAPONS; i++) {
								if (compStats.hasWeapon(i)) {
									mSerializer.startTag("", WEAPON_NAME); // <weapon>
										mSerializer.attribute("", ID_NAME, String.valueOf(i));
										mSerializer.attribute("", AMMOCLIP_NAME, String.valueOf(compStats.getWeaponClipAmmo(i)));
										mSerializer.attribute("", AMMOTOTAL_NAME, String.valueOf(compStats.getWeaponTotalAmmo(i)));
										mSerializer.attribute("", AMMOCLIPUP_NAME, String.valueOf(compStats.getWeaponClipUpgrade(i)));
										mSerializer.attribute("", WEAPONDAMAGEUP_NAME, String.valueOf(compStats.getWeaponDamageUpgrade(i)));
										mSerializer.attribute("", WEAPONCRITICALUP_NAME, String.valueOf(compStats.getWeaponCriticalUpgrade(i)));
										mSerializer.attribute("", WEAPONDISTANCEUP_NAME, String.valueOf(compStats.getWeaponDistanceUpgrade(i)));
										mSerializer.attribute("", WEAPONFIREDAMAGEUP_NAME, String.valueOf(compStats.getWeaponFireDamageUpgrade(i)));
										mSerializer.attribute("", WEAPONSPREADUP_NAME, String.valueOf(compStats.getWeaponSpreadUpgrade(i)));
										mSerializer.attribute("", WEAPONRADIUSUP_NAME, String.valueOf(compStats.getWeaponRadiusUpgrade(i)));
										mSerializer.attribute("", AMMOCLIPTIMES_NAME, String.valueOf(compStats.getWeaponClipUpgradeTimes(i)));										
										mSerializer.attribute("", WEAPONDAMAGETIMES_NAME, String.valueOf(compStats.getWeaponDamageUpgradeTimes(i)));
										mSerializer.attribute("", WEAPONCRITICALTIMES_NAME, String.valueOf(compStats.getWeaponCriticalUpgradeTimes(i)));
										mSerializer.attribute("", WEAPONDISTANCETIMES_NAME, String.valueOf(compStats.getWeaponDistUpgradeTimes(i)));
										mSerializer.attribute("", WEAPONFIREDAMAGETIMES_NAME, String.valueOf(compStats.getWeaponFireDamageUpgradeTimes(i)));
										mSerializer.attribute("", WEAPONSPREADTIMES_NAME, String.valueOf(compStats.getWeaponSpreadUpgradeTimes(i)));
										mSerializer.attribute("", WEAPONRADIUSTIMES_NAME, String.valueOf(compStats.getWeaponRadiusUpgradeTimes(i)));
									mSerializer.endTag("", WEAPON_NAME); // </weapon>	
								}
							}
							// Grenade slots follow the same rule as weapons: only owned ones are
							// written, identified by their slot id.
							for (int i = 0; i < GameConstants.MAX_GRENADES; i++) {
								if (compStats.hasGrenade(i)) {
									mSerializer.startTag("", GRENADE_NAME); // <grenade>
										mSerializer.attribute("", ID_NAME, String.valueOf(i));
										mSerializer.attribute("", AMMO_NAME, String.valueOf(compStats.getGrenadeAmmo(i)));
										mSerializer.attribute("", GRENADEDAMAGEUP_NAME, String.valueOf(compStats.getGrenadeDamageUpgrade(i)));
										mSerializer.attribute("", GRENADECLUSTERUP_NAME, String.valueOf(compStats.getGrenadeClusterUpgrade(i)));
										mSerializer.attribute("", GRENADEFIREDAMAGEUP_NAME, String.valueOf(compStats.getGrenadeFireDamageUpgrade(i)));
										mSerializer.attribute("", GRENADERADIUSUP_NAME, String.valueOf(compStats.getGrenadeRadiusUpgrade(i)));
										mSerializer.attribute("", GRENADEDAMAGETIMES_NAME, String.valueOf(compStats.getGrenadeDamageUpgradeTimes(i)));
										mSerializer.attribute("", GRENADECLUSTERTIMES_NAME, String.valueOf(compStats.getGrenadeClusterUpgradeTimes(i)));										
										mSerializer.attribute("", GRENADEFIREDAMAGETIMES_NAME, String.valueOf(compStats.getGrenadeFireDamageUpgradeTimes(i)));
										mSerializer.attribute("", GRENADERADIUSTIMES_NAME, String.valueOf(compStats.getGrenadeRadiusUpgradeTimes(i)));
									mSerializer.endTag("", GRENADE_NAME); // </grenade>	
								}
							}
							mSerializer.startTag("", LEVELSHOTSFIRED_NAME);
								// Each per-level counter is written as 0 for an end-of-level save
								// and as its live value for an autosave, so an autosave resumes
								// mid-level tallies.
								mSerializer.text(String.valueOf((endLevel ? 0 : statsMgr.mLevelShotsFired)));
							mSerializer.endTag("", LEVELSHOTSFIRED_NAME);
							mSerializer.startTag("", LEVELSHOTSHIT_NAME);
								mSerializer.text(String.valueOf((endLevel ? 0 : statsMgr.mLevelShotsHit)));
							mSerializer.endTag("", LEVELSHOTSHIT_NAME);
							mSerializer.startTag("", LEVELSHOTSHEAD_NAME);
								mSerializer.text(String.valueOf((endLevel ? 0 : statsMgr.mLevelShotsHead)));
							mSerializer.endTag("", LEVELSHOTSHEAD_NAME);
							mSerializer.startTag("", LEVELTIMESHEALED_NAME);
								mSerializer.text(String.valueOf((endLevel ? 0 : statsMgr.mLevelTimesHealed)));
							mSerializer.endTag("", LEVELTIMESHEALED_NAME);
							mSerializer.startTag("", LEVELTIMESDIED_NAME);
								mSerializer.text(String.valueOf((endLevel ? 0 : statsMgr.mLevelTimesDied)));
							mSerializer.endTag("", LEVELTIMESDIED_NAME);
							mSerializer.startTag("", LEVELENEMIESKILLED_NAME);
								mSerializer.text(String.valueOf((endLevel ? 0 : statsMgr.mLevelEnemiesKilled)));
							mSerializer.endTag("", LEVELENEMIESKILLED_NAME);
							mSerializer.startTag("", LEVELCASHWON_NAME);
								mSerializer.text(String.valueOf((endLevel ? 0 : statsMgr.mLevelCashWon)));
							mSerializer.endTag("", LEVELCASHWON_NAME);
							mSerializer.startTag("", LEVELGRENADESTHROWN_NAME);
								mSerializer.text(String.valueOf((endLevel ? 0 : statsMgr.mLevelGrenadesThrown)));
							mSerializer.endTag("", LEVELGRENADESTHROWN_NAME);
							mSerializer.startTag("", LEVELGUNSUSED_NAME);
								mSerializer.text(String.valueOf((endLevel ? 0 : statsMgr.mLevelGunsUsed)));
							mSerializer.endTag("", LEVELGUNSUSED_NAME);
							mSerializer.startTag("", LEVELCHAINSAWUSED_NAME);
								mSerializer.text(String.valueOf((endLevel ? 0 : statsMgr.mLevelChainsawUsed)));
							mSerializer.endTag("", LEVELCHAINSAWUSED_NAME);
							mSerializer.startTag("", LEVELFLAMETHROWERUSED_NAME);
								mSerializer.text(String.valueOf((endLevel ? 0 : statsMgr.mLevelFlamethrowerUsed)));
							mSerializer.endTag("", LEVELFLAMETHROWERUSED_NAME);
							mSerializer.startTag("", LEVELROCKETSUSED_NAME);
								mSerializer.text(String.valueOf((endLevel ? 0 : statsMgr.mLevelRocketsUsed)));
							mSerializer.endTag("", LEVELROCKETSUSED_NAME);
							mSerializer.startTag("", LEVELHEADSHOTSROW_NAME);
								mSerializer.text(String.valueOf((endLevel ? 0 : statsMgr.mLevelHeadshotsRow)));
							mSerializer.endTag("", LEVELHEADSHOTSROW_NAME);
						mSerializer.endTag("", SAVE_STARTTAG);
					mSerializer.endDocument();
					fOut.close();
				} catch (IOException e) { 
					// An I/O failure is only logged. Execution still continues to writing the
					// profile below.
					e.printStackTrace();
				}
				mProfile.writeProfile(); // Save the profile while we're at it
			}
		}
	}
	
	public void loadLatest() {
		loadLatest(false);
	}
	
	/**
	 * Lists this profile's saves and loads the first in sorted order, which is an autosave if any
	 * exists, otherwise the highest level. With no saves it asks for "Level 1". That file is then
	 * not found, so play starts at level 1 without loaded values.
	 */
	public void loadLatest(boolean justDied) {
		mJustDied = justDied;
		// Get the list
		mSavedGameList = getSavedGames();
		// Load latest (first in the list)
		if (mSavedGameList.size() > 0)
			loadGame(mSavedGameList.get(0));
		else
			loadGame("Level 1");
	}
	
	/**
	 * Accepts the forms getSavedGames produces, "Level N" and "Autosave - Level N - Wave W", plus
	 * a bare "Autosave", which means the wave after those finished in the level manager's current
	 * level.
	 */
	public void loadGame(String name) {
		// Get the level manager
		LevelManager levelMgr = LevelManager.getInstance();
		StatManager statMgr = StatManager.getInstance();
		loadedSave = false;
		mParsingDone = false;
		// Builds the same prefix saveGame used, so a name maps back to exactly the file that
		// saveGame wrote.
		mFileStart = mProfileName.replace(" ", "-") + "_";
		
		if (name.equals("Autosave")) // Latest autosave
			mSaveName = mFileStart + levelMgr.getLevel() + "-" + (levelMgr.getWavesFinished() + 1) + ".sav";
		else if (name.startsWith("Autosave")) {
			// Substring the level and wave = Autosave - Level %1 - Wave %2
			int level = Integer.parseInt(name.substring(name.indexOf(" - Level ") + 9,
					name.indexOf(" - Wave")));
			// For "Autosave - Level 3 - Wave 5", the level is the text after the 9-character " -
			// Level " up to " - Wave", which is 3. This line takes what follows the 8-character "
			// - Wave ", which is 5. The file is therefore prefix plus "3-5.sav". The local level
			// here shadows the field and does not set it.
			int wave = Integer.parseInt(name.substring(name.indexOf(" - Wave ") + 8));
			mSaveName = mFileStart + level + "-" + wave + ".sav"; // Different autosave
		}
		else
			mSaveName = mFileStart + Integer.valueOf(name.replace("Level ", "")) + ".sav"; // Other file
		
		try {
			// Fresh arrays are made before the file is opened, so even a failed load leaves every
			// slot null instead of keeping stats from an earlier load.
			mLoadedWeaponStats = new WeaponStats[GameConstants.MAX_WEAPONS];
			mLoadedGrenadeStats = new GrenadeStats[GameConstants.MAX_GRENADES];
			FileInputStream fIn = Rokon.getRokon().getActivity().openFileInput(mSaveName);
			mParser.setInput(fIn,  null);
			mEventType = mParser.getEventType();
			// The loop walks events until the end of the document. mParsingDone is cleared at the
			// start of each load.
			while (mEventType != XmlPullParser.END_DOCUMENT && !mParsingDone) {
				mXmlName = null;
				switch (mEventType) {
					case XmlPullParser.START_TAG:
						// intern makes the name the same object as the matching constant, which is
						// a literal and so already interned. That is what lets the == comparisons
						// below work; without intern, no branch would match.
						mXmlName = mParser.getName().intern();
						if (mXmlName == LEVEL_NAME) {
							// nextText returns the element's text and leaves the parser on its end
							// tag, which the loop's next() then moves past.
							level = Integer.valueOf(mParser.nextText());
						} else if (mXmlName == DIFFICULTY_NAME) {
							// Difficulty is applied directly to the level manager. Most other
							// values are only held in fields for the getters.
							levelMgr.setDifficulty(Integer.valueOf(mParser.nextText()));
						} else if (mXmlName == WAVESFINISHED_NAME) {
							mLoadedWavesFinished = Integer.valueOf(mParser.nextText());
						} else if (mXmlName == NEXTWAVE_NAME) {
							mLoadedNextWave = Integer.valueOf(mParser.nextText());
						} else if (mXmlName == HEALTH_NAME) {
							mLoadedHealth = Integer.valueOf(mParser.nextText());
						} else if (mXmlName == MAXHEALTH_NAME) {
							mLoadedMaxHealth  = Integer.valueOf(mParser.nextText());
						} else if (mXmlName == MAXHEALTHTIMES_NAME) {
							mLoadedMaxHealthTimes = Integer.valueOf(mParser.nextText());
						} else if (mXmlName == RELOAD_NAME) {
							mLoadedReload = Integer.valueOf(mParser.nextText());
						} else if (mXmlName == RELOADTIMES_NAME) {
							mLoadedReloadTimes = Integer.valueOf(mParser.nextText());
						} else if (mXmlName == CASH_NAME) {
							mLoadedCash = Integer.valueOf(mParser.nextText());
						} else if (mXmlName == CURWEAPON_NAME) {
							mLoadedCurWeapon = Integer.valueOf(mParser.nextText());
						} else if (mXmlName == CURGRENADE_NAME) {
							mLoadedCurGrenade = Integer.valueOf(mParser.nextText());
						} else if (mXmlName == WEAPON_NAME) {
							// Attributes are read by name, so their order in the file does not
							// matter. The id indexes an array sized MAX_WEAPONS.
							int id = Integer.valueOf(mParser.getAttributeValue("", ID_NAME));
							mLoadedWeaponStats[id] = new WeaponStats();
							mLoadedWeaponStats[id].mClipAmmo = Integer.valueOf(mParser.getAttributeValue("", AMMOCLIP_NAME));
							mLoadedWeaponStats[id].mTotalAmmo = Integer.valueOf(mParser.getAttributeValue("", AMMOTOTAL_NAME));
							mLoadedWeaponStats[id].mClipUpgrade = Integer.valueOf(mParser.getAttributeValue("", AMMOCLIPUP_NAME));
							mLoadedWeaponStats[id].mDamageUpgrade = Integer.valueOf(mParser.getAttributeValue("", WEAPONDAMAGEUP_NAME));
							mLoadedWeaponStats[id].mFireDamageUpgrade = Integer.valueOf(mParser.getAttributeValue("", WEAPONFIREDAMAGEUP_NAME));
							mLoadedWeaponStats[id].mCritUpgrade = Integer.valueOf(mParser.getAttributeValue("", WEAPONCRITICALUP_NAME));
							mLoadedWeaponStats[id].mDistUpgrade = Integer.valueOf(mParser.getAttributeValue("", WEAPONDISTANCEUP_NAME));
							mLoadedWeaponStats[id].mSpreadUpgrade = Integer.valueOf(mParser.getAttributeValue("", WEAPONSPREADUP_NAME));
							mLoadedWeaponStats[id].mRadiusUpgrade = Integer.valueOf(mParser.getAttributeValue("", WEAPONRADIUSUP_NAME));
							mLoadedWeaponStats[id].mClipUpgradeTimes = Integer.valueOf(mParser.getAttributeValue("", AMMOCLIPTIMES_NAME));
							mLoadedWeaponStats[id].mDamageUpgradeTimes = Integer.valueOf(mParser.getAttributeValue("", WEAPONDAMAGETIMES_NAME));
							mLoadedWeaponStats[id].mFireDamageUpgradeTimes = Integer.valueOf(mParser.getAttributeValue("", WEAPONFIREDAMAGETIMES_NAME));
							mLoadedWeaponStats[id].mCritUpgradeTimes = Integer.valueOf(mParser.getAttributeValue("", WEAPONCRITICALTIMES_NAME));
							mLoadedWeaponStats[id].mDistUpgradeTimes = Integer.valueOf(mParser.getAttributeValue("", WEAPONDISTANCETIMES_NAME));
							mLoadedWeaponStats[id].mSpreadUpgradeTimes = Integer.valueOf(mParser.getAttributeValue("", WEAPONSPREADTIMES_NAME));
							mLoadedWeaponStats[id].mRadiusUpgradeTimes = Integer.valueOf(mParser.getAttributeValue("", WEAPONRADIUSTIMES_NAME));
						} else if (mXmlName == GRENADE_NAME) {
							// Same pattern as weapons, into an array sized MAX_GRENADES.
							int id = Integer.valueOf(mParser.getAttributeValue("", ID_NAME));
							mLoadedGrenadeStats[id] = new GrenadeStats();
							mLoadedGrenadeStats[id].mAmmo = Integer.valueOf(mParser.getAttributeValue("", AMMO_NAME));
							mLoadedGrenadeStats[id].mDamageUpgrade = Integer.valueOf(mParser.getAttributeValue("", GRENADEDAMAGEUP_NAME));
							mLoadedGrenadeStats[id].mFireDamageUpgrade = Integer.valueOf(mParser.getAttributeValue("", GRENADEFIREDAMAGEUP_NAME));
							mLoadedGrenadeStats[id].mClusterUpgrade = Integer.valueOf(mParser.getAttributeValue("", GRENADECLUSTERUP_NAME));
							mLoadedGrenadeStats[id].mRadiusUpgrade = Integer.valueOf(mParser.getAttributeValue("", GRENADERADIUSUP_NAME));
							mLoadedGrenadeStats[id].mDamageUpgradeTimes = Integer.valueOf(mParser.getAttributeValue("", GRENADEDAMAGETIMES_NAME));
							mLoadedGrenadeStats[id].mFireDamageUpgradeTimes = Integer.valueOf(mParser.getAttributeValue("", GRENADEFIREDAMAGETIMES_NAME));
							mLoadedGrenadeStats[id].mClusterUpgradeTimes = Integer.valueOf(mParser.getAttributeValue("", GRENADECLUSTERTIMES_NAME));
							mLoadedGrenadeStats[id].mRadiusUpgradeTimes = Integer.valueOf(mParser.getAttributeValue("", GRENADERADIUSTIMES_NAME));
						} else if (mXmlName == LEVELSHOTSFIRED_NAME) {
							// Per-level statistics go straight into the stat manager's fields
							// rather than into this class.
							statMgr.mLevelShotsFired = Integer.valueOf(mParser.nextText());
						} else if (mXmlName == LEVELSHOTSHIT_NAME) {
							statMgr.mLevelShotsHit = Integer.valueOf(mParser.nextText());
						} else if (mXmlName == LEVELSHOTSHEAD_NAME) {
							statMgr.mLevelShotsHead = Integer.valueOf(mParser.nextText());
						} else if (mXmlName == LEVELTIMESHEALED_NAME) {
							statMgr.mLevelTimesHealed = Integer.valueOf(mParser.nextText());
						} else if (!mJustDied && mXmlName == LEVELTIMESDIED_NAME) {
							statMgr.mLevelTimesDied = Integer.valueOf(mParser.nextText());
						} else if (mXmlName == LEVELENEMIESKILLED_NAME) {
							statMgr.mLevelEnemiesKilled = Integer.valueOf(mParser.nextText());
						} else if (mXmlName == LEVELCASHWON_NAME) {
							statMgr.mLevelCashWon = Integer.valueOf(mParser.nextText());
						} else if (mXmlName == LEVELGRENADESTHROWN_NAME) {
							statMgr.mLevelGrenadesThrown = Integer.valueOf(mParser.nextText());
						} else if (mXmlName == LEVELGUNSUSED_NAME) {
							statMgr.mLevelGunsUsed = Integer.valueOf(mParser.nextText());
						} else if (mXmlName == LEVELCHAINSAWUSED_NAME) {
							statMgr.mLevelChainsawUsed = Integer.valueOf(mParser.nextText());
						} else if (mXmlName == LEVELFLAMETHROWERUSED_NAME) {
							statMgr.mLevelFlamethrowerUsed = Integer.valueOf(mParser.nextText());
						} else if (mXmlName == LEVELROCKETSUSED_NAME) {
							statMgr.mLevelRocketsUsed = Integer.valueOf(mParser.nextText());
						} else if (mXmlName == LEVELHEADSHOTSROW_NAME) {
							statMgr.mLevelHeadshotsRow = Integer.valueOf(mParser.nextText());
						}
						break;
					// End tags and the end of the document need no handling; only start tags carry
					// data.
					case XmlPullParser.END_TAG:
						break;
					case XmlPullParser.END_DOCUMENT:
						break;
				}
				mEventType = mParser.next();
			}
			// This is only reached when the whole file parsed, and it tells the play state to use
			// the loaded values.
			loadedSave = true;
			fIn.close();
		} catch (FileNotFoundException e) {
			// A missing or unreadable file starts play at level 1 with loadedSave false.
			level = 1;
		} catch (IOException e) {
			level = 1;
		} catch (XmlPullParserException e) {
			// On malformed XML, level keeps whatever value it had, possibly one read before the
			// error, and loadedSave stays false.
			e.printStackTrace();
		}
		
		// Clearing the flag confines the skipped death count to this one load.
		mJustDied = false;
		// Start the game!
		Thread gameThread = new Thread(new Runnable() {
			public void run() {
				// Push the game state
		 		GameManager gameMgr = GameManager.getInstance();
				gameMgr.changeState(new PlayState(level, loadedSave));
			}	
		});
		gameThread.start();
	}
	
	/**
	 * Builds display names from this profile's .sav files and sorts them. It refills and returns
	 * the shared list that deleteAfter later consults.
	 */
	public ArrayList<String> getSavedGames() {
		mFileStart = mProfileName.replace(" ", "-") + "_";
		mFileList = Rokon.getRokon().getActivity().fileList();
		
		mSavedGameList.clear();
		
		for (int save = 0; save < mFileList.length; save++) {
			if (mFileList[save].startsWith(mFileStart) && 
				mFileList[save].endsWith(".sav")) {
				// This strips the extension, then keeps what follows the last underscore. For
				// example, "Player-One_3-5.sav" gives "3-5", which becomes "Autosave - Level 3 -
				// Wave 5". "Player-One_4.sav" gives "4", which becomes "Level 4".
				mSaveName = mFileList[save].substring(0, mFileList[save].lastIndexOf("."));
				String levelStr = mSaveName.substring(mSaveName.lastIndexOf("_") + 1);
				if (levelStr.contains("-")) { // Autosave
					int level = Integer.valueOf(levelStr.substring(0, levelStr.indexOf("-")));
					int wave = Integer.valueOf(levelStr.substring(levelStr.indexOf("-") + 1));
					mSavedGameList.add("Autosave - Level " + level + " - Wave " + wave);
				}
				else { // Normal save
					int level = Integer.valueOf(levelStr);
					mSavedGameList.add("Level " + level);
				}
			}
		}
		// Autosaves sort ahead of level saves, and level saves sort by number, highest first, so
		// "Level 5" comes before "Level 2".
		Collections.sort(mSavedGameList, new Comparator<String>() {
			public int compare(String o1, String o2) {
				int o1Level, o2Level, result;
				// Autosaves first
				if (o1.startsWith("Autosave"))
					result = -1;
				else if (o2.startsWith("Autosave"))
					result = 1;
				else { // Normal levels
					// Compare the levels, highest first
					o1Level = Integer.valueOf(o1.replace("Level ", ""));
					o2Level = Integer.valueOf(o2.replace("Level ", ""));
					
					if (o1Level > o2Level)
						result = -1;
					else if (o1Level == o2Level)
						result = 0;
					else
						result = 1;
				}
				return result;
			}
		});
		// This is the field itself, cleared and refilled in place on the next call, so a caller
		// holding it sees later changes.
		return mSavedGameList;
	}
	
	/**
	 * Maps the display name to a filename exactly as loadGame does, then removes that file from
	 * app storage.
	 */
	public void deleteSavedGame(String name) {
		// get managers
		LevelManager levelMgr = LevelManager.getInstance();
		mFileStart = mProfileName.replace(" ", "-") + "_";
		
		if (name.equals("Autosave")) // Latest autosave
			mSaveName = mFileStart + levelMgr.getLevel() + "-" + (levelMgr.getWavesFinished() + 1) + ".sav";
		else if (name.startsWith("Autosave")) {
			// Substring the level and wave = Autosave - Level %1 - Wave %2
			int level = Integer.parseInt(name.substring(name.indexOf(" - Level ") + 9,
					name.indexOf(" - Wave")));
			int wave = Integer.parseInt(name.substring(name.indexOf(" - Wave ") + 8));
			mSaveName = mFileStart + level + "-" + wave + ".sav";
		}
		else
			mSaveName = mFileStart + Integer.valueOf(name.replace("Level ", "")) + ".sav";
		
		Rokon.getRokon().getActivity().deleteFile(mSaveName);
	}
	
	/**
	 * Deletes every save sorted ahead of the named one, according to the last listing, and keeps
	 * the named save itself.
	 */
	public void deleteAfter(String name) {
		// Delete every save listed before this one
		int index = mSavedGameList.indexOf(name);
		mFileStart = mProfileName.replace(" ", "-") + "_";
		// If the name is not in the list, indexOf gives -1 and nothing is deleted. If it is first,
		// index is 0 and nothing is deleted either.
		for (int i = 0; i < index; i++) {
			mSaveName = mSavedGameList.get(i);
			if (mSaveName.startsWith("Autosave")) {
				// Need to substring the numbers out
				int level = Integer.parseInt(mSaveName.substring(mSaveName.indexOf(" - Level ") + 9,
						mSaveName.indexOf(" - Wave")));
				int wave = Integer.parseInt(mSaveName.substring(mSaveName.indexOf(" - Wave ") + 8));
				// Same display-name parsing as loadGame, rebuilt into the filename saveGame would
				// have written.
				mFilename = mFileStart + level + "-" + wave + ".sav"; // Different autosave
			} else {
				mFilename = mFileStart + Integer.valueOf(mSaveName.replace("Level ", "")) + ".sav"; // Other file
			}
			// Delete it
			Rokon.getRokon().getActivity().deleteFile(mFilename);
		}
	}
	
	// Deletes this profile's autosave files
	public void deleteAutosaves() {
		// Removes this profile's autosave files while leaving between-levels saves in place.
		mFileStart = mProfileName.replace(" ", "-") + "_";
		mFileList = Rokon.getRokon().getActivity().fileList();
		for (int save = 0; save < mFileList.length; save++) {
			// The text after the last underscore contains a hyphen only for autosaves. For
			// example, "Player-One_3-5.sav" gives "3-5.sav", so it is deleted, while
			// "Player-One_4.sav" gives "4.sav", so it is kept.
			String levelStr = mFileList[save].substring(mFileList[save].lastIndexOf("_") + 1);
			if (mFileList[save].startsWith(mFileStart) && 
				mFileList[save].endsWith(".sav") &&
				levelStr.contains("-")) {
				Rokon.getRokon().getActivity().deleteFile(mFileList[save]);
			}
		}
	}
	
	// Deletes every save file of the current profile
	public void deleteAll() {
		mFileStart = mProfileName.replace(" ", "-") + "_";
		mFileList = Rokon.getRokon().getActivity().fileList();
		for (int save = 0; save < mFileList.length; save++) {
			if (mFileList[save].startsWith(mFileStart) && 
				mFileList[save].endsWith(".sav")) {
				Rokon.getRokon().getActivity().deleteFile(mFileList[save]);
			}
		}
	}
	
	// Deletes every save file of the given profile
	public void deleteAll(String profileName) {
		// Takes the prefix from the argument instead of the current profile, so the saves of any
		// named profile can be removed.
		mFileStart = profileName.replace(" ", "-") + "_";
		mFileList = Rokon.getRokon().getActivity().fileList();
		for (int save = 0; save < mFileList.length; save++) {
			if (mFileList[save].startsWith(mFileStart) && 
				mFileList[save].endsWith(".sav")) {
				Rokon.getRokon().getActivity().deleteFile(mFileList[save]);
			}
		}
	}
	
	/**
	 * Reports whether at least one .sav file carries this profile's prefix, stopping at the first
	 * match.
	 */
	public boolean hasSavedGames() {
		mFileStart = mProfileName.replace(" ", "-") + "_";
		mFileList = Rokon.getRokon().getActivity().fileList();
		boolean found = false;
		
		for (int save = 0; save < mFileList.length; save++) {
			if (mFileList[save].startsWith(mFileStart) && 
				mFileList[save].endsWith(".sav")) {
				found = true;
				break;
			}
		}
		
		return found;
	}
	
	/**
	 * This and the getters below return values from the last successful parse, or 0 before any
	 * load, since Java initializes int fields to zero.
	 */
	public int getWavesFinished() {
		return mLoadedWavesFinished;
	}
	
	public int getNextWave() {
		return mLoadedNextWave;
	}
	
	public int getHealth() {
		return mLoadedHealth;
	}
	
	public int getMaxHealth() {
		return mLoadedMaxHealth;
	}
	
	public int getMaxHealthTimes() {
		return mLoadedMaxHealthTimes;
	}
	
	public int getReload() {
		return mLoadedReload;
	}
	
	public int getReloadTimes() {
		return mLoadedReloadTimes;
	}
	
	public int getCash() {
		return mLoadedCash;
	}
	
	public int getWeapon() {
		return mLoadedCurWeapon;
	}
	
	public int getGrenade() {
		return mLoadedCurGrenade;
	}

	/**
	 * Returns the array itself, not a copy. It is null before any load, and its unowned slots are
	 * null.
	 */
	public WeaponStats[] getWeaponStats() {
		return mLoadedWeaponStats;
	}

	public GrenadeStats[] getGrenadeStats() {
		return mLoadedGrenadeStats;
	}
}
