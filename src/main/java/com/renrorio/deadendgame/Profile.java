package com.renrorio.deadendgame;

import android.content.Context;
import android.util.Xml;

import com.renrorio.util.Files;
import com.telrora.Rokon.Rokon;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * The Profile class is used for saving and loading (reading & writing) player profile data (name, achievements and total stats) to/from the data/files
 * folder of the applications system storage. It can be thought of as a single profile.
 * @see AchievementManager
 * @see LevelManager
 * @see StatManager
 */
public class Profile
{

	// MEMBER VARIABLES ===========================================================================
	
	// The name of the profile
	private String mName = "";
	// The filename of the profile, appended with .pro
	private String mFilename = "";
	
	// XML reference and serializer to aid in save/load functionality
	private XmlPullParser mParser = null;
	private XmlSerializer mSerializer = null;
	private int mEventType;
	private String mXmlName;
	private boolean mParsingDone;
	private String mNextText;
	
	//XML Profile tags
	public static final String PROFILE_STARTTAG = "profile";
	public static final String PROFILE_NAME = "name";
	public static final String ACHIEVEMENT_NAME = "achievement";
	public static final String ACHIEVEMENTID_NAME = "achievementid";
	public static final String TOTALSHOTSFIRED_NAME = "totalshotsfired";
	public static final String TOTALSHOTSHIT_NAME = "totalshotshit";
	public static final String TOTALSHOTSHEAD_NAME = "totalshotshead";
	public static final String TOTALHEALTHLOST_NAME = "totalhealthlost";
	public static final String TOTALTIMESHEALED_NAME = "totaltimeshealed";
	public static final String TOTALTIMESDIED_NAME = "totaltimesdied";
	public static final String TOTALENEMIESKILLED_NAME = "totalenemieskilled";
	public static final String TOTALENEMIESKILLEDSHOTGUN_NAME = "totalenemieskilledshotgun";
	public static final String TOTALENEMIESKILLEDCHAINSAW_NAME = "totalenemieskilledchainsaw";
	public static final String TOTALENEMIESKILLEDFLAMETHROWER_NAME = "totalenemieskilledflamethrower";
	public static final String TOTALENEMIESKILLEDROCKET_NAME = "totalenemieskilledrocket";
	public static final String TOTALENEMIESKILLEDGRENADE_NAME = "totalenemieskilledgrenade";
	public static final String TOTALENEMIESKILLEDFAST_NAME = "totalenemieskilledfast";
	public static final String TOTALENEMIESKILLEDFAT_NAME = "totalenemieskilledfat";
	public static final String TOTALENEMIESKILLEDFIREFIGHTER_NAME = "totalenemieskilledfirefighter";
	public static final String TOTALENEMIESKILLEDTOXIC_NAME = "totalenemieskilledtoxic";
	public static final String TOTALENEMIESKILLEDDOPPLE_NAME = "totalenemieskilleddopple";
	public static final String TOTALENEMIESKILLEDSWAT_NAME = "totalenemieskilledswat";
	public static final String TOTALCASHWON_NAME = "totalcashwon";
	public static final String TOTALCASHSPENT_NAME = "totalcashspent";
	public static final String TOTALGRENADESTHROWN_NAME = "totalgrenadesthrown";
	public static final String TOTALCHAINSAWUSED_NAME = "totalchainsawused";
	public static final String TOTALFLAMETHROWERUSED_NAME = "totalflamethrowerused";
	public static final String TOTALROCKETSUSED_NAME = "totalrocketsused";
	
	// CONSTRUCTORS/DESTRUCTORS ===================================================================

	/**
	 * This is the constructor for a new Profile class.
	 * @param name
	 * 			A String containing the name of the profile object to be loaded/used.
	 */
	public Profile(String name)
	{
		mName = name;
		// Spaces become hyphens and ".pro" is added, so "Dead End" is stored as "Dead-End.pro".
		// deleteProfile must build the same name, and getProfiles reverses it.
		mFilename = name.replace(" ","-") + ".pro";
		
		//Initialize XML parser and serializer for read/write capability
		mParser = Xml.newPullParser();
		// Both are kept for the object's lifetime and reused by every readProfile and writeProfile
		// call on this profile.
		mSerializer = Xml.newSerializer();
		
		//Load the player data from the profile
		loadProfile();
	}

	// GETTERS/SETTERS ============================================================================

	/**
	 * Gets the name of the profile.
	 * @return Returns the name of the profile.
	 */
	public String getName()
	{
		return mName;
	}
	
	// PUBLIC METHODS =============================================================================
	
	/**
	 * Reads and loads all player profile data (achievements/profile stats) from the file selected.
	 * @return
	 * 			True if load go correctly, false otherwise.
	 */
	public boolean loadProfile()
	{
		
		//Create file if it doesn't exist yet (first use, new file)
		if (!Files.exists(Rokon.getRokon().getActivity().getFileStreamPath(mFilename).getPath()))
		{
			// Reached only when no file exists for mFilename in the app's private files directory,
			// which openFileInput and openFileOutput also use.
			if (!createProfile())
			{
				return false;
			}
		}
		
		//Read all data from the file
		readProfile();
		// Read errors are caught inside readProfile, so this returns true whenever the file
		// existed or was created, even if parsing failed.
		return true;
	}

	/**
	 * This function will create the profile file with default values and store it in the files folder for later retrieval.
	 * 
	 * @return
	 * 		A boolean representing the success of the creation of the profile.
	 */
	public boolean createProfile()
	{
		//Initialize achievement and stat managers (with default values)
		AchievementManager achvmntMgr = AchievementManager.getInstance();
		// Both singletons are reset first, so the new file holds default values; writeProfile
		// saves whatever the managers currently hold.
		achvmntMgr.init();
		StatManager statMgr = StatManager.getInstance();
		statMgr.initTotalStats();
		
		//Write a new profile for the first time
		writeProfile();
		
		//Profile created successfully
		return true;
	}
	
	/**
	 * Reads and loads all player profile data (achievements/profile stats) from the file selected.
	 * @return
	 * 			Always true.
	 */
	public boolean readProfile()
	{
		//Initialize achievement and stat managers (low-level data)
		AchievementManager achvmntMgr = AchievementManager.getInstance();
		// The file lists only received achievements, so the list is cleared first; anything absent
		// from the file then stays not received.
		achvmntMgr.init();
		
		FileInputStream fIn;
		mParsingDone = false;
		
		//Initialize stat manager with default values
		StatManager statMgr = StatManager.getInstance();
		// Stats missing from the file keep these defaults, so older files lacking a tag still
		// load.
		statMgr.initTotalStats();
		
		try
		{
			//Open file for read
			fIn = Rokon.getRokon().getActivity().openFileInput(mFilename);
			
			//Set input stream for XML parser
			mParser.setInput(fIn, null);
			
			//Get first event (usually starts at Document level)
			mEventType = mParser.getEventType();
			
			//Check all events while there are more events and file is not finished parsing yet
			while (mEventType != XmlPullParser.END_DOCUMENT && !mParsingDone)
			{
				
				//Reset current xml data
				mXmlName = null;
				
				//Check type of event being read
				switch (mEventType)
				{
					//Main/Title tag being read
				    case XmlPullParser.START_TAG:
				    	
				    	// Only START_TAG events matter here. nextText() consumes the element's
				    	// text and stops on its END_TAG, which the next() at the bottom of the
				    	// loop then passes.
				    	mXmlName = mParser.getName();
				    	 
				        // The stored name replaces the one given to the constructor, so getName
				        // can differ from the name used to find the file.
				        if (PROFILE_NAME.equals(mXmlName))
				        {
				        	//Find profile name from XML
				        	mName = mParser.nextText();
				        } 
				        else if (ACHIEVEMENTID_NAME.equals(mXmlName))
				        {
				        	//Set achievement to unlocked from XML
				        	int index = Integer.parseInt(mParser.nextText());
				        	// The index is the achievement's position in getAchievementList, as
				        	// written by writeProfile. Reordering that list changes which
				        	// achievements old files mark. Non-numeric text makes parseInt throw
				        	// NumberFormatException, which none of the catch blocks below handle.
				        	achvmntMgr.setAchievementReceived(index, false);
				        } 
				        else if (TOTALSHOTSFIRED_NAME.equals(mXmlName))
				        {
				        	//Read total shots fired from XML
				        	statMgr.mTotalShotsFired = Integer.valueOf(mParser.nextText());
				        } 
				        else if (TOTALSHOTSHIT_NAME.equals(mXmlName))
				        {
				        	//Read total shots hit from XML
				        	statMgr.mTotalShotsHit = Integer.valueOf(mParser.nextText());
				        }  
				        else if (TOTALSHOTSHEAD_NAME.equals(mXmlName))
				        {
				        	//Read total shots hit to head from XML
				        	statMgr.mTotalShotsHead = Integer.valueOf(mParser.nextText());
				        }
				        else if (TOTALHEALTHLOST_NAME.equals(mXmlName))
				        {
				        	//Read total health lost from XML
				        	statMgr.mTotalHealthLost = Integer.valueOf(mParser.nextText());
				        }
				        else if (TOTALTIMESHEALED_NAME.equals(mXmlName))
				        {
				        	//Read total times healed from XML
				        	statMgr.mTotalTimesHealed = Integer.valueOf(mParser.nextText());
				        }
				        else if (TOTALTIMESDIED_NAME.equals(mXmlName))
				        {
				        	//Read total times died from XML
				        	statMgr.mTotalTimesDied = Integer.valueOf(mParser.nextText());
				        }
				        else if (TOTALENEMIESKILLED_NAME.equals(mXmlName))
				        {
				        	//Read total enemiesKilled from XML
				        	statMgr.mTotalEnemiesKilled = Integer.valueOf(mParser.nextText());
				        }
				        else if (TOTALENEMIESKILLEDSHOTGUN_NAME.equals(mXmlName))
				        {
				        	//Read total enemies killed shotgun from XML
				        	statMgr.mTotalEnemiesKilledShotgun = Integer.valueOf(mParser.nextText());
				        }
				        else if (TOTALENEMIESKILLEDCHAINSAW_NAME.equals(mXmlName))
				        {
				        	//Read total enemies killed chainsaw from XML
				        	statMgr.mTotalEnemiesKilledChainsaw = Integer.valueOf(mParser.nextText());
				        }
				        else if (TOTALENEMIESKILLEDFLAMETHROWER_NAME.equals(mXmlName))
				        {
				        	//Read total enemies killed flamethrower from XML
				        	statMgr.mTotalEnemiesKilledFlamethrower = Integer.valueOf(mParser.nextText());
				        }
				        else if (TOTALENEMIESKILLEDROCKET_NAME.equals(mXmlName))
				        {
				        	//Read total enemies killed rocket from XML
				        	statMgr.mTotalEnemiesKilledRocket = Integer.valueOf(mParser.nextText());
				        }
				        else if (TOTALENEMIESKILLEDGRENADE_NAME.equals(mXmlName))
				        {
				        	//Read total enemies killed grenade from XML
				        	statMgr.mTotalEnemiesKilledGrenade = Integer.valueOf(mParser.nextText());
				        }
				        else if (TOTALENEMIESKILLEDFAST_NAME.equals(mXmlName))
				        {
				        	//Read total enemies killed fast from XML
				        	statMgr.mTotalEnemiesKilledFast = Integer.valueOf(mParser.nextText());
				        }
				        else if (TOTALENEMIESKILLEDFAT_NAME.equals(mXmlName))
				        {
				        	//Read total enemies killed fat from XML
				        	statMgr.mTotalEnemiesKilledFat = Integer.valueOf(mParser.nextText());
				        }
				        else if (TOTALENEMIESKILLEDFIREFIGHTER_NAME.equals(mXmlName))
				        {
				        	//Read total enemies killed firefighter from XML
				        	statMgr.mTotalEnemiesKilledFirefighter = Integer.valueOf(mParser.nextText());
				        }
				        else if (TOTALENEMIESKILLEDTOXIC_NAME.equals(mXmlName))
				        {
				        	//Read total enemies killed toxic from XML
				        	statMgr.mTotalEnemiesKilledToxic = Integer.valueOf(mParser.nextText());
				        }
				        else if (TOTALENEMIESKILLEDDOPPLE_NAME.equals(mXmlName))
				        {
				        	//Read total enemies killed dopple from XML
				        	statMgr.mTotalEnemiesKilledDopple = Integer.valueOf(mParser.nextText());
				        }
				        else if (TOTALENEMIESKILLEDSWAT_NAME.equals(mXmlName))
				        {
				        	//Read total enemies killed swat from XML
				        	statMgr.mTotalEnemiesKilledSwat = Integer.valueOf(mParser.nextText());
				        }
				        else if (TOTALCASHWON_NAME.equals(mXmlName))
				        {
				        	//Read total cash won from XML
				        	statMgr.mTotalCashWon = Integer.valueOf(mParser.nextText());
				        }
				        else if (TOTALCASHSPENT_NAME.equals(mXmlName))
				        {
				        	//Read total cash spent from XML
				        	statMgr.mTotalCashSpent = Integer.valueOf(mParser.nextText());
				        }
				        else if (TOTALGRENADESTHROWN_NAME.equals(mXmlName))
				        {
				        	//Read total grenades thrown from XML
				        	statMgr.mTotalGrenadesThrown = Integer.valueOf(mParser.nextText());
				        }
				        else if (TOTALCHAINSAWUSED_NAME.equals(mXmlName))
				        {
				        	//Read total chainsaw used from XML
				        	statMgr.mTotalChainsawUsed = Integer.valueOf(mParser.nextText());
				        }
				        else if (TOTALFLAMETHROWERUSED_NAME.equals(mXmlName))
				        {
				        	//Read total flamethrower used from XML
				        	statMgr.mTotalFlamethrowerUsed = Integer.valueOf(mParser.nextText());
				        }
				        else if (TOTALROCKETSUSED_NAME.equals(mXmlName))
				        {
				        	//Read total rockets used from XML
				        	statMgr.mTotalRocketsUsed = Integer.valueOf(mParser.nextText());
				        }
				        
				        // Unmatched tags, including the profile and achievement wrappers, are
				        // skipped. Each Integer.valueOf above throws NumberFormatException on
				        // non-numeric text, like parseInt.
				        break;
				        
				        // Text, end-tag and document events carry nothing that is read directly.
				        default:
				        	break;
			        
				}
				
				//Get the next event in the XML
				mEventType = mParser.next();
			}
			
			//Close file
			fIn.close();	
			
		} 
		catch (FileNotFoundException e1)
		{
			// Errors are only logged. Values read before the failure are kept, the rest keep their
			// defaults, and the method still returns true.
			e1.printStackTrace();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (XmlPullParserException e)
		{			
			e.printStackTrace();
		}
		
		//Calculate the % of achievements completed by the user
		achvmntMgr.calcCompleted();
		
		//Back up the loaded totals
		statMgr.backupStats();
		
		// calcCompleted and backupStats run even after a failed read, so the backup holds whatever
		// ended up loaded.
		return true;
	}

	/**
	 * Writes all player profile data (achievements/profile stats) to the file selected.
	 * @return
	 * 			Always true.
	 */
	public boolean writeProfile()
	{
		//Initialize achievement and stat managers
		AchievementManager achvmntMgr = AchievementManager.getInstance();
		// The list order defines the ids saved below and read back by readProfile.
		ArrayList<Achievement> achievements = achvmntMgr.getAchievementList();
		int numAchievements = achievements.size();
		StatManager statMgr = StatManager.getInstance();
		
		//On difficulty 2, restore the backed-up totals instead of backing up the current ones
		LevelManager lvlMgr = LevelManager.getInstance();
		// On difficulty 2, restoreStats runs before serializing, so the file gets what it leaves
		// in statMgr rather than the current totals. On any other difficulty, the current totals
		// become the new backup and are saved.
		if (lvlMgr.getDifficulty() == GameConstants.DIFF_EASY) {
			//Restore the backed-up totals
			statMgr.restoreStats();
		}
		else
		{
			//Back up the current totals
			statMgr.backupStats();
		}		
		
		//Use output stream for writing
		FileOutputStream fOut;
		// MODE_PRIVATE replaces any existing file, so every write rewrites the whole profile.
		try 
		{
			//Open for private access (internal system storage files)
			fOut = Rokon.getRokon().getActivity().openFileOutput(mFilename,Context.MODE_PRIVATE);
			
			//Set output stream for XML serializer
			mSerializer.setOutput(fOut, "utf-8");
			// This must match the encoding given to setOutput. readProfile passes a null encoding,
			// so the parser takes it from this declaration.
			mSerializer.startDocument("utf-8", null);
			
			//Write profile data
			mSerializer.startTag("", PROFILE_STARTTAG);
				mSerializer.startTag("", PROFILE_NAME);
					mSerializer.text(mName);
				mSerializer.endTag("", PROFILE_NAME);
				// readProfile ignores this wrapper and finds achievementid tags wherever they
				// appear.
				mSerializer.startTag("", ACHIEVEMENT_NAME);
		        for (int i = 0; i < numAchievements; i++)
		        {
		        	//Is the achievement received by the user
		        	if (achievements.get(i).getAchievementReceived())
		        	{
		        		//Save achievement id (based on index)
		        		mSerializer.startTag("", ACHIEVEMENTID_NAME);
		        			// Only received achievements are written, each as its list index.
		        			// Received entries at positions 0 and 3 give two elements, "0" and
		        			// "3".
		        			mSerializer.text(String.valueOf(i));
		        		mSerializer.endTag("", ACHIEVEMENTID_NAME);
		        	}
		        }
		        mSerializer.endTag("", ACHIEVEMENT_NAME);
		        // Tag order is free because readProfile matches by name. A new stat needs both a
		        // block here and a matching branch in readProfile, or it is either never saved or
		        // never loaded.
		        mSerializer.startTag("", TOTALSHOTSFIRED_NAME);
		        	mSerializer.text(String.valueOf(statMgr.mTotalShotsFired));
				mSerializer.endTag("", TOTALSHOTSFIRED_NAME);
				mSerializer.startTag("", TOTALSHOTSHIT_NAME);
		        	mSerializer.text(String.valueOf(statMgr.mTotalShotsHit));
				mSerializer.endTag("", TOTALSHOTSHIT_NAME);
				mSerializer.startTag("", TOTALSHOTSHEAD_NAME);
		        	mSerializer.text(String.valueOf(statMgr.mTotalShotsHead));
				mSerializer.endTag("", TOTALSHOTSHEAD_NAME);
				mSerializer.startTag("", TOTALHEALTHLOST_NAME);
		        	mSerializer.text(String.valueOf(statMgr.mTotalHealthLost));
				mSerializer.endTag("", TOTALHEALTHLOST_NAME);
				mSerializer.startTag("", TOTALTIMESHEALED_NAME);
		        	mSerializer.text(String.valueOf(statMgr.mTotalTimesHealed));
				mSerializer.endTag("", TOTALTIMESHEALED_NAME);
				mSerializer.startTag("", TOTALTIMESDIED_NAME);
		        	mSerializer.text(String.valueOf(statMgr.mTotalTimesDied));
				mSerializer.endTag("", TOTALTIMESDIED_NAME);
				mSerializer.startTag("", TOTALENEMIESKILLED_NAME);
		        	mSerializer.text(String.valueOf(statMgr.mTotalEnemiesKilled));
				mSerializer.endTag("", TOTALENEMIESKILLED_NAME);
				mSerializer.startTag("", TOTALENEMIESKILLEDSHOTGUN_NAME);
		        	mSerializer.text(String.valueOf(statMgr.mTotalEnemiesKilledShotgun));
				mSerializer.endTag("", TOTALENEMIESKILLEDSHOTGUN_NAME);
				mSerializer.startTag("", TOTALENEMIESKILLEDCHAINSAW_NAME);
		        	mSerializer.text(String.valueOf(statMgr.mTotalEnemiesKilledChainsaw));
				mSerializer.endTag("", TOTALENEMIESKILLEDCHAINSAW_NAME);
				mSerializer.startTag("", TOTALENEMIESKILLEDFLAMETHROWER_NAME);
		        	mSerializer.text(String.valueOf(statMgr.mTotalEnemiesKilledFlamethrower));
				mSerializer.endTag("", TOTALENEMIESKILLEDFLAMETHROWER_NAME);
				mSerializer.startTag("", TOTALENEMIESKILLEDROCKET_NAME);
		        	mSerializer.text(String.valueOf(statMgr.mTotalEnemiesKilledRocket));
				mSerializer.endTag("", TOTALENEMIESKILLEDROCKET_NAME);
				mSerializer.startTag("", TOTALENEMIESKILLEDGRENADE_NAME);
		        	mSerializer.text(String.valueOf(statMgr.mTotalEnemiesKilledGrenade));
				mSerializer.endTag("", TOTALENEMIESKILLEDGRENADE_NAME);
				mSerializer.startTag("", TOTALENEMIESKILLEDFAST_NAME);
		        	mSerializer.text(String.valueOf(statMgr.mTotalEnemiesKilledFast));
				mSerializer.endTag("", TOTALENEMIESKILLEDFAST_NAME);
				mSerializer.startTag("", TOTALENEMIESKILLEDFAT_NAME);
		        	mSerializer.text(String.valueOf(statMgr.mTotalEnemiesKilledFat));
				mSerializer.endTag("", TOTALENEMIESKILLEDFAT_NAME);
				mSerializer.startTag("", TOTALENEMIESKILLEDFIREFIGHTER_NAME);
		        	mSerializer.text(String.valueOf(statMgr.mTotalEnemiesKilledFirefighter));
				mSerializer.endTag("", TOTALENEMIESKILLEDFIREFIGHTER_NAME);
				mSerializer.startTag("", TOTALENEMIESKILLEDTOXIC_NAME);
		        	mSerializer.text(String.valueOf(statMgr.mTotalEnemiesKilledToxic));
				mSerializer.endTag("", TOTALENEMIESKILLEDTOXIC_NAME);
				mSerializer.startTag("", TOTALENEMIESKILLEDDOPPLE_NAME);
		        	mSerializer.text(String.valueOf(statMgr.mTotalEnemiesKilledDopple));
				mSerializer.endTag("", TOTALENEMIESKILLEDDOPPLE_NAME);
				mSerializer.startTag("", TOTALENEMIESKILLEDSWAT_NAME);
		        	mSerializer.text(String.valueOf(statMgr.mTotalEnemiesKilledSwat));
				mSerializer.endTag("", TOTALENEMIESKILLEDSWAT_NAME);
				mSerializer.startTag("", TOTALCASHWON_NAME);
		        	mSerializer.text(String.valueOf(statMgr.mTotalCashWon));
				mSerializer.endTag("", TOTALCASHWON_NAME);
				mSerializer.startTag("", TOTALCASHSPENT_NAME);
		        	mSerializer.text(String.valueOf(statMgr.mTotalCashSpent));
				mSerializer.endTag("", TOTALCASHSPENT_NAME);
				mSerializer.startTag("", TOTALGRENADESTHROWN_NAME);
		        	mSerializer.text(String.valueOf(statMgr.mTotalGrenadesThrown));
				mSerializer.endTag("", TOTALGRENADESTHROWN_NAME);
				mSerializer.startTag("", TOTALCHAINSAWUSED_NAME);
		        	mSerializer.text(String.valueOf(statMgr.mTotalChainsawUsed));
				mSerializer.endTag("", TOTALCHAINSAWUSED_NAME);
				mSerializer.startTag("", TOTALFLAMETHROWERUSED_NAME);
		        	mSerializer.text(String.valueOf(statMgr.mTotalFlamethrowerUsed));
				mSerializer.endTag("", TOTALFLAMETHROWERUSED_NAME);
				mSerializer.startTag("", TOTALROCKETSUSED_NAME);
		        	mSerializer.text(String.valueOf(statMgr.mTotalRocketsUsed));
				mSerializer.endTag("", TOTALROCKETSUSED_NAME);
				
			mSerializer.endTag("", PROFILE_STARTTAG);
			
			// Closes any open tags and flushes the serializer to fOut, so it must come before
			// fOut.close().
			mSerializer.endDocument();
	        
	        //Close the output stream
	        fOut.close();		        
		}
		catch (IOException e1) 
		{
			// Failures are only logged and true is still returned, so the file may be left
			// incomplete.
			e1.printStackTrace();
		}
	 
		//Profile saved successfully
		return true;
	}
	
	private static int file;
	
	/**
	 * Fills the given ArrayList with the names of the currently available profiles for loading.
	 * @param profiles
	 * 			A reference to a pre-defined ArrayList.
	 */
	public static void getProfiles(ArrayList<String> profiles)
	{
		// Lists every file in the app's private files directory; only names ending in ".pro" are
		// treated as profiles.
		String[] fileList = Rokon.getRokon().getActivity().fileList();
		for (file = 0; file < fileList.length; file++)
		{
			if (fileList[file].endsWith(".pro"))
			{
				// Drops the extension and turns hyphens back into spaces, so "Dead-End.pro"
				// becomes "Dead End". Entries are appended without clearing the list, so reusing a
				// list repeats names.
				String extractedFile = fileList[file].substring(0, fileList[file].lastIndexOf("."));
				profiles.add(extractedFile.replace("-",  " "));
			}
		}
	}

	/**
	 * Deletes the selected profile.
	 * @param profileFile
	 * 			The profile name, without the .pro extension
	 */
	public static void deleteProfile(String profileFile)
	{
		
		// Delete all save data belonging to profile
		SaveManager.getInstance().deleteAll(profileFile);
		
		// Delete actual profile file
		String filename = profileFile.replace(" ","-") + ".pro";
		// The filename must be built exactly as in the constructor. SaveManager receives the name
		// as given, with spaces, before this rename.
		Rokon.getRokon().getActivity().deleteFile(filename);	
		
	}

}
