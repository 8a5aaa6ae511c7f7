/*
 * Builds the game's menu screens as a single game state on top of the Rokon menu system. It loads
 * the menu textures into two atlases, shows the main menu, and plays menu music when it is
 * enabled. Each inner Menu class lays out image buttons, and many also add Android views through
 * InterfaceManager on the UI thread. Their touch-up handlers move between screens with gotoMenu,
 * read and write the shared GameManager flags, and save settings to SharedPreferences. The outer
 * state holds the shared texture manager, background and package info. It also tracks which live
 * menu should receive context-menu items and sensor events.
 */
package com.renrorio.deadendgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renrorio.util.Files;
import com.renrorio.util.ThreadUtil;
import com.telrora.Rokon.Background;
import com.telrora.Rokon.Backgrounds.FixedBackground;
import com.telrora.Rokon.Hotspot;
import com.telrora.Rokon.InterfaceManager;
import com.telrora.Rokon.Menu.Menu;
import com.telrora.Rokon.Menu.MenuObject;
import com.telrora.Rokon.Menu.Objects.MenuButton;
import com.telrora.Rokon.Menu.Objects.MenuImage;
import com.telrora.Rokon.Menu.Objects.MenuToggle;
import com.telrora.Rokon.Rokon;
import com.telrora.Rokon.RokonMusic;
import com.telrora.Rokon.Texture;

import java.util.ArrayList;

/**
 * A game state that hosts every menu screen. Each inner menu sets mCurMenu to itself when built,
 * so end() can close whichever screen is showing when the state is left.
 */
public class MenuState extends GameState {
	/**
	 * Holds the one instance created lazily by getInstance.
	 */
	private static MenuState mInstance = null;
	
	private Rokon mRokon;
	private Activity mActivity;
	private GameManager mGameMgr;
	private AssetManager mAssetManager;
	private PackageInfo mPInfo;
	private FixedBackground mMenuBackground;
	
	/**
	 * Set when a tilt calibration screen is opened, so onAccelerometerChanged can forward sensor
	 * events to it. Each field is checked for null separately, so both screens can receive events.
	 */
	private TiltHorizontalMenu mTiltHorizontalMenu = null;
	private TiltVerticalMenu mTiltVerticalMenu = null;	
	/**
	 * Set while the matching screen is live, so onContextItemSelected can route long-press items
	 * to it. Those menus clear their own field when they leave.
	 */
	private ProfilesMenu mProfilesMenu = null;
	private ContinueMenu mContinueMenu = null;
	/**
	 * The menu built most recently. Every menu constructor assigns it, and end() uses it to close
	 * the screen on show.
	 */
	private Menu mCurMenu = null;
	/**
	 * Buffers shared by both tilt screens: the latest accelerometer and magnetic readings, and the
	 * rotation matrix and orientation angles that SensorManager writes into them.
	 */
	private float[] mGravs = new float[3];
	private float[] mGeoMags = new float[3];
	private float[] mRotation = new float[9];
	private float[] mOrientation = new float[3];
	
	/**
	 * Creates the instance on the first call and returns the same object after that.
	 */
	public static MenuState getInstance() {
		if (mInstance == null)
			mInstance = new MenuState();
		return mInstance;
	}
	
	@Override
	public void update() { }
	
	/**
	 * Order matters here. The managers are fetched before loadTextures fills the atlases, and the
	 * background and main menu use textures by name, so they must come after loading.
	 */
	@Override
	public void init() {
		mGameMgr = GameManager.getInstance();
		mRokon = Rokon.getRokon();
		mActivity = mRokon.getActivity();
		mAssetManager = AssetManager.getInstance();
		loadTextures();
		
		mMenuBackground = new FixedBackground(mAssetManager.getTexture("MainMenu"));
		mRokon.showMenu(new MainMenu(mMenuBackground));
		
		// Menu music starts only when the player has music on and Rokon is not paused.
		if (mGameMgr.mPlayMusic && !mRokon.isPaused())
			RokonMusic.play(GameConstants.MUSIC_MENU, true);
	}
	
	/**
	 * Tears down in reverse: ends the showing menu, stops music, removes the Rokon menu, then
	 * frees every atlas that loadTextures created.
	 */
	@Override
	public void end() {
		if (mCurMenu != null)
			mCurMenu.end();
		RokonMusic.end();
		mRokon.removeMenu();
		mAssetManager.removeAllAtlases();
	}
	
	@Override
	public void pause() { }
	
	@Override
	public void resume() { }
	
	/**
	 * The touch, hotspot and key callbacks are left empty. Input for this state is handled by the
	 * menus' own onMenuObjectTouchUp and onKey methods.
	 */
	@Override
	public void onTouchDown(int x, int y, boolean hotSpot) { }	
	
	@Override
	public void onTouch(int x, int y, boolean hotSpot) { }
	
	@Override
	public void onTouchUp(int x, int y, boolean hotSpot) { }
	
	@Override
	public void onHotspotTouchDown(int x, int y, Hotspot hotSpot) { }
	
	@Override
	public void onHotspotTouch(int x, int y, Hotspot hotSpot) { }
	
	@Override
	public void onHotspotTouchUp(int x, int y, Hotspot hotSpot) { }
	
	/**
	 * Passes each sensor event to whichever tilt calibration screen has been opened, so its player
	 * sprite can follow the device.
	 */
	@Override
	public void onAccelerometerChanged(SensorEvent e, float x, float y, float z) {
		if (mTiltHorizontalMenu != null)
			mTiltHorizontalMenu.onAccelerometerChanged(e, x, y, z);
		
		if (mTiltVerticalMenu != null)
			mTiltVerticalMenu.onAccelerometerChanged(e, x, y, z);
	}
	
	/**
	 * Routes a long-press item to the profiles list first, then to the saved-game list. Returns
	 * false when neither screen is set, so the item stays unhandled.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (mProfilesMenu != null)
			return mProfilesMenu.onContextItemSelected(item);
		else if (mContinueMenu != null)
			return mContinueMenu.onContextItemSelected(item);
		else
			return false;
	}
	
	@Override
	public void onKey(int keyCode, KeyEvent keyEvent) { }
	
	/**
	 * Registers every menu texture by name. Menus later fetch them by the same names, so any name
	 * passed to getTexture must be inserted here. Each insertTexture call follows a createAtlas
	 * call, and loadAllAtlases runs last, after all insertions.
	 */
	public void loadTextures() {		
		mAssetManager.createAtlas(1024, 1024);

		mAssetManager.insertTexture("MainMenu", 0, 0);		
		mAssetManager.insertTexture("MainMenuTitle", 0, 480);
		mAssetManager.insertTexture("MainMenuNewGame", 854, 0);
		mAssetManager.insertTexture("MainMenuNewGameOn", 854, 119);
		mAssetManager.insertTexture("MainMenuOptions", 854, 238);
		mAssetManager.insertTexture("MainMenuOptionsOn", 854, 288);
		mAssetManager.insertTexture("MainMenuAbout", 854, 338);
		mAssetManager.insertTexture("MainMenuAboutOn", 854, 393);
		mAssetManager.insertTexture("MainMenuBack", 854, 448);
		mAssetManager.insertTexture("MainMenuBackOn", 847, 514);		
		mAssetManager.insertTexture("OptionsMenuTilt", 958, 338);
		mAssetManager.insertTexture("OptionsMenuTiltOn", 958, 380);
		mAssetManager.insertTexture("OptionsMenuOk", 959, 422);
		mAssetManager.insertTexture("OptionsMenuOkOn", 959, 483);
		mAssetManager.insertTexture("OptionsMenuOn", 847, 580);
		mAssetManager.insertTexture("OptionsMenuOnOn", 895, 580);
		mAssetManager.insertTexture("MainMenuContinue", 634, 480);
		mAssetManager.insertTexture("MainMenuContinueOn", 634, 554);
		mAssetManager.insertTexture("OptionsMenuControls", 634, 628);
		mAssetManager.insertTexture("OptionsMenuControlsOn", 841, 839);
		mAssetManager.insertTexture("OptionsMenuGame", 572, 840);
		mAssetManager.insertTexture("OptionsMenuGameOn", 660, 839);
		mAssetManager.insertTexture("ContinueTitle", 792, 628);
		mAssetManager.insertTexture("OptionsMenuUninstallMusic", 0, 678);
		mAssetManager.insertTexture("OptionsMenuUninstallMusicOn", 240, 678);
		mAssetManager.insertTexture("OptionsMenuMusic", 480, 678);
		mAssetManager.insertTexture("OptionsMenuSfx", 578, 678);
		mAssetManager.insertTexture("MainMenuAchievements", 0, 731);
		mAssetManager.insertTexture("MainMenuAchievementsOn", 222, 731);
		mAssetManager.insertTexture("OptionsMenuTouch", 444, 731);
		mAssetManager.insertTexture("OptionsMenuTouchOn", 545, 731);
		mAssetManager.insertTexture("OptionsMenuInstallMusic", 0, 786);
		mAssetManager.insertTexture("OptionsMenuInstallMusicOn", 209, 786);
		mAssetManager.insertTexture("OptionsMenuOff", 418, 786);
		mAssetManager.insertTexture("OptionsMenuOffOn", 477, 786);
		mAssetManager.insertTexture("OptionsMenuTiltControlSetup", 0, 837);
		mAssetManager.insertTexture("OptionsMenuTiltControlSetupOn", 286, 837);
		mAssetManager.insertTexture("OptionsMenuPlayer", 0, 888);
		mAssetManager.insertTexture("ProfilesTitle", 100, 888);
		mAssetManager.insertTexture("ProfilesTitleOn", 361, 888);
		mAssetManager.insertTexture("OptionsMenuVibration", 100, 939);
		mAssetManager.insertTexture("DifficultyTitle", 258, 939);
		mAssetManager.insertTexture("DifficultyHowToPlay", 569, 939);
		mAssetManager.insertTexture("DifficultyHowToPlayOn", 774, 939);
		mAssetManager.insertTexture("DifficultyEasy", 781, 731);
		mAssetManager.insertTexture("DifficultyEasyOn", 871, 731);
		mAssetManager.insertTexture("DifficultyMedium", 535, 784);
		mAssetManager.insertTexture("DifficultyMediumOn", 658, 731);
		mAssetManager.insertTexture("DifficultyHard", 658, 784);
		mAssetManager.insertTexture("DifficultyHardOn", 749, 784);
		mAssetManager.insertTexture("DifficultyExtreme", 725, 678);
		mAssetManager.insertTexture("DifficultyExtremeOn", 872, 678);
		mAssetManager.insertTexture("RewardsTitle", 841, 784);
		mAssetManager.insertTexture("RewardsTitleOn", 626, 887);
		mAssetManager.insertTexture("Endless", 766, 887);
		mAssetManager.insertTexture("EndlessOn", 895, 887);

		// A second 1024x1024 atlas holds the textures that follow, for the options and controls
		// screens.
		mAssetManager.createAtlas(1024, 1024);
		mAssetManager.insertTexture("OptionsMenuPauseBtn", 294, 0);
		mAssetManager.insertTexture("OptionsMenuOptions", 294, 52);
		mAssetManager.insertTexture("OptionsMenuDualStick", 471, 0);
		mAssetManager.insertTexture("OptionsMenuDualStickOn", 633, 0);
		mAssetManager.insertTexture("OptionsMenuBottom", 0, 225);
		mAssetManager.insertTexture("OptionsMenuBottomOn", 122, 225);
		mAssetManager.insertTexture("OptionsMenuReloadBtn", 244, 225);
		mAssetManager.insertTexture("OptionsMenuTop", 278, 173);
		mAssetManager.insertTexture("OptionsMenuTopOn", 341, 173);
		mAssetManager.insertTexture("OptionsMenuType", 496, 51);
		mAssetManager.insertTexture("OptionsMenuLeftStick", 0, 173);

		// Loads every atlas created above. No texture is usable until this has run.
		mAssetManager.loadAllAtlases();
	}
	
	/**
	 * The top-level screen with five buttons. Their ids 1 to 5 are what onMenuObjectTouchUp
	 * switches on, so an id must stay in step with its case.
	 */
	public class MainMenu extends Menu {
		MenuImage imgTitle;
        MenuButton btnNewGame;
        MenuButton btnContinue;
        MenuButton btnOptions;
        MenuButton btnAchievements;
        MenuButton btnAbout;
        
        public MainMenu(Background bg) {
        	// Registers this screen as the current menu, so MenuState.end can close it.
        	mCurMenu = this;
        	
        	if (bg != null)
        		setBackground(bg);
        	
        	Texture tex = mAssetManager.getTexture("MainMenuTitle");
        	// Centres horizontally. For example, with a screen 800 wide and a title 500 wide, x =
        	// (800 - 500) / 2 = 150.
        	imgTitle = new MenuImage((mRokon.getWidth() - tex.getWidth()) / 2, 35, tex);
        	addMenuObject(imgTitle);
        	
        	tex = mAssetManager.getTexture("MainMenuNewGame");
        	Texture touchTex = mAssetManager.getTexture("MainMenuNewGameOn");
        	// New Game and Continue sit 25 px either side of the centre line. For example, with
        	// width 800 and a button 200 wide, New Game starts at 400 - 225 = 175, so its right
        	// edge is at 375; Continue starts at 425.
        	btnNewGame = new MenuButton(1, (mRokon.getWidth() / 2) - (tex.getWidth() + 25), 250, tex, touchTex);
        	addMenuObject(btnNewGame);   
        	
        	tex = mAssetManager.getTexture("MainMenuContinue");
        	touchTex = mAssetManager.getTexture("MainMenuContinueOn");
        	btnContinue = new MenuButton(2, (mRokon.getWidth() / 2) + 25, 250, tex, touchTex);
        	addMenuObject(btnContinue); 

        	tex = mAssetManager.getTexture("MainMenuOptions");
        	touchTex = mAssetManager.getTexture("MainMenuOptionsOn");
        	// The bottom row is placed the same way. Options ends 200 px left of centre,
        	// Achievements is centred, and About starts 200 px right of centre.
        	btnOptions = new MenuButton(3, (mRokon.getWidth() / 2) - (tex.getWidth() + 200), 400, tex, touchTex);
        	addMenuObject(btnOptions); 
        	
        	tex = mAssetManager.getTexture("MainMenuAchievements");
        	touchTex = mAssetManager.getTexture("MainMenuAchievementsOn");
        	btnAchievements = new MenuButton(4, (mRokon.getWidth() - tex.getWidth()) / 2, 400, tex, touchTex);
        	addMenuObject(btnAchievements); 
        	
        	tex = mAssetManager.getTexture("MainMenuAbout");
        	touchTex = mAssetManager.getTexture("MainMenuAboutOn");
        	btnAbout = new MenuButton(5, (mRokon.getWidth() / 2) + 200, 400, tex, touchTex);
        	addMenuObject(btnAbout);      
        	
        	// Runs on the UI thread because it builds an AlertDialog. It also stores mPInfo, which
        	// AboutMenu later reads for its version text.
        	mActivity.runOnUiThread(new Runnable() {
        		public void run() {
        			// If the package lookup throws, mPInfo stays null. In that case no version
        			// dialog appears, and AboutMenu leaves its version text unset.
        			mPInfo = null;
        	        try {
        	        	mPInfo = mActivity.getPackageManager().getPackageInfo("com.renrorio.deadendgame", PackageManager.GET_META_DATA);
        	        } catch (PackageManager.NameNotFoundException e) { }
        	        
        	        if (mPInfo != null) {
        	        	SharedPreferences prefs = mActivity.getPreferences(Context.MODE_PRIVATE);
        	        	// The version-notes dialog appears only while this flag is false, which is
        	        	// its default. Committing true straight after showing limits the dialog to
        	        	// the first main-menu visit per installation.
        	        	boolean updateInfo = prefs.getBoolean("updateInfo8", false);
    	        
        	        	if (!updateInfo) {
        	        		new AlertDialog.Builder(mActivity).setTitle("Version " + mPInfo.versionName).setMessage(mActivity.getResources().getString(R.string.versionInfo7)).setNeutralButton("OK", null).show();
        	        		
        	        		SharedPreferences.Editor prefEdit = prefs.edit();
        	        		prefEdit.putBoolean("updateInfo8", true);
        	        		prefEdit.commit();
        	        	}
        	        }
        		}
        	});
        }
        
        /**
         * Clears any Android views added through InterfaceManager, on the UI thread, so they don't
         * stay over the next screen.
         */
        public void end() {
        	super.end();
        	
        	mActivity.runOnUiThread(mGameMgr.mClearInterface);
        }
        
        public void onShow() {
        }
        
        /**
         * Plays the press sound, waits 250 ms, clears the Android views, then picks the next
         * screen from the button id.
         */
        public void onMenuObjectTouchUp(MenuObject m) {
        	if (mGameMgr.mPlaySfx)
    			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

        	ThreadUtil.sleep(250);
        	mActivity.runOnUiThread(mGameMgr.mClearInterface);   
        	
        	// New Game, Continue and Achievements need a profile. If none is chosen, a
        	// ProfilesMenu opens with a code telling it which screen to open after a profile is
        	// picked. Options and About need no profile.
        	switch(m.getId()) {
        		case 1:
        			if (mGameMgr.mCurProfile == null) {
        				mProfilesMenu = new ProfilesMenu(mMenuBackground, GameConstants.MENU_NEWGAME);
        				gotoMenu(mProfilesMenu);
        			} else
        				gotoMenu(new NewGameMenu(mMenuBackground));            			
        			break;
        		case 2:
        			if (mGameMgr.mCurProfile == null) {
        				mProfilesMenu = new ProfilesMenu(mMenuBackground, GameConstants.MENU_CONTINUE);
        				gotoMenu(mProfilesMenu);
        			} else {
        				mContinueMenu = new ContinueMenu(mMenuBackground);     
        				gotoMenu(mContinueMenu);
        			}
        			break;
        		case 3: 
        			gotoMenu(new OptionsMainMenu(mMenuBackground));       
        			break;
        		case 4: 
        			if (mGameMgr.mCurProfile == null) {
        				mProfilesMenu = new ProfilesMenu(mMenuBackground, GameConstants.MENU_ACHIEVEMENTS);
        				gotoMenu(mProfilesMenu);
        			} else
        				gotoMenu(new AchievementsMenu(mMenuBackground));
        			break;
        		case 5: 
        			gotoMenu(new AboutMenu(mMenuBackground));          			
        			break;
        	}    
        }
        
        /**
         * Back only plays the press sound and clears the Android views. It moves to no other
         * screen.
         */
        public void onKey(int keyCode, KeyEvent keyEvent) {
        	if (keyCode == KeyEvent.KEYCODE_BACK) {            	
            	if (mGameMgr.mPlaySfx)
        			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

            	mActivity.runOnUiThread(mGameMgr.mClearInterface);  
            }
        }
    }

	/**
	 * Shows the about layout over the background, with a single back button (id 1).
	 */
	public class AboutMenu extends Menu {
    	private MenuButton mBack;
        
        public AboutMenu(Background bg) {
        	mCurMenu = this;
        	setBackground(bg);
   
        	Texture tex = mAssetManager.getTexture("MainMenuBack");
        	Texture touchTex = mAssetManager.getTexture("MainMenuBackOn");
        	mBack = new MenuButton(1, (mRokon.getWidth() - tex.getWidth()) / 2, 410, tex, touchTex);
        	addMenuObject(mBack);  
        	
        	// The about layout is added on the UI thread. The version line is filled only if
        	// MainMenu managed to read the package info.
        	mActivity.runOnUiThread(new Runnable() {
        		public void run() {        			
        			InterfaceManager.add(R.layout.about, false);
        	
        			if (mPInfo != null) {
        				TextView versionText = (TextView)mActivity.findViewById(R.id.aboutVersion);
        				versionText.setText("Version: " + mPInfo.versionName);
        			}
        		}
        	});
        }
        
        public void end() {
        	super.end();
        	
        	mActivity.runOnUiThread(mGameMgr.mClearInterface);
        }
        
        public void onShow() {
        }
        
        public void onMenuObjectTouchUp(MenuObject m) {
        	if (mGameMgr.mPlaySfx)
    			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

        	switch(m.getId()) {
        		case 1:
                	ThreadUtil.sleep(250);
                	mActivity.runOnUiThread(mGameMgr.mClearInterface);
                	gotoMenu(new MainMenu(mMenuBackground));    
            		break;
        	}    
        }
        
        /**
         * Back returns to a fresh MainMenu, the same as pressing the on-screen back button, but
         * without the 250 ms pause.
         */
        public void onKey(int keyCode, KeyEvent keyEvent) {
        	if (keyCode == KeyEvent.KEYCODE_BACK) {            	
            	if (mGameMgr.mPlaySfx)
        			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

            	mActivity.runOnUiThread(mGameMgr.mClearInterface);  
            	gotoMenu(new MainMenu(mMenuBackground));    
            }
        }
    }
	
	/**
	 * Lists saved games in an Android ListView. Tapping a row loads it, or starts a new game if
	 * the row is the placeholder. A long press offers deletion. The menu's buttons are Back (id 1)
	 * and Profiles (id 2).
	 */
	public class ContinueMenu extends Menu {      
    	private MenuImage mTitle;
    	private MenuButton mChooseProfile;
    	private MenuButton mBack;	
    	/**
    	 * Filled by refreshSaveGamesList. When there are no saves it holds only the new-game
    	 * placeholder title.
    	 */
    	private ArrayList<String> mSavedGames;
    	private ListView mSavedGameList;
    	/**
    	 * The row name a pending dialog acts on. It is set before a confirm or delete dialog
    	 * opens, and read in that dialog's listener.
    	 */
    	private String mSavedGameName;
    	
        /**
         * Runs chooseSavedGame only for the Yes button. The same listener is given to No, which
         * does nothing.
         */
        private DialogInterface.OnClickListener chooseSaveClick = new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {	
        		if (which == DialogInterface.BUTTON_POSITIVE) 
        			chooseSavedGame(mSavedGameName);
        	}
        };
        
        /**
         * On Yes, deletes the saved game named in mSavedGameName, then rebuilds the list so the
         * row disappears.
         */
        private DialogInterface.OnClickListener deleteSaveClick = new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
        		if (which == DialogInterface.BUTTON_POSITIVE) {
        			SaveManager.getInstance().deleteSavedGame(mSavedGameName);
        			refreshSaveGamesList();
        		}
        	}
        };

        /**
         * Every row view is cast to TextView, so the row layout must be a TextView. The row text
         * is the saved-game name passed on.
         */
        private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		TextView selSavedGame = (TextView)view;

            	if (mGameMgr.mPlaySfx)
        			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

            	// Row 0 loads at once. Any later row first shows a dialog warning that current
            	// progress will be erased, and only its Yes button loads the game.
            	if (position > 0) {
            		mSavedGameName = selSavedGame.getText().toString();
            		mActivity.runOnUiThread(new Runnable() {
                		public void run() {
                			new AlertDialog.Builder(mActivity).setMessage("Continuing will erase current progress. Do you want to proceed?").setPositiveButton("Yes", chooseSaveClick).setNegativeButton("No", chooseSaveClick).show();
                		}
            		});
            			
                	
            	} else
            		chooseSavedGame(selSavedGame.getText().toString());
        	}
        };
        
        /**
         * The delete option is added for every row except the new-game placeholder, so the
         * placeholder can never be deleted.
         */
        private View.OnCreateContextMenuListener mOnCreateContextMenuListener = new View.OnCreateContextMenuListener() {
        	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
    	    	AdapterView.AdapterContextMenuInfo adMenuInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
    	    	TextView selSavedGame = (TextView)adMenuInfo.targetView;
    	    	
    	    	if (!GameConstants.CONTINUE_NEW_GAME_TITLE.equals(selSavedGame.getText().toString())) {
    	    		menu.setHeaderTitle(selSavedGame.getText());
    	    		menu.add(0, GameConstants.CONTEXTMENU_DELETE_SAVED_GAME, 0, R.string.deleteSavedGame);
    	    	}
    	    }
        };
    	
        /**
         * This constructor does not call setBackground. The list, its listeners and its contents
         * come from the UI-thread runnable below.
         */
        public ContinueMenu(Background bg) {
        	mCurMenu = this;
        
        	Texture tex = mAssetManager.getTexture("ContinueTitle");
        	mTitle = new MenuImage((mRokon.getWidth() - tex.getWidth()) / 2, 5, tex);
        	addMenuObject(mTitle);
        	
        	tex = mAssetManager.getTexture("ProfilesTitle");
        	Texture touchTex = mAssetManager.getTexture("ProfilesTitleOn");
        	// The two bottom buttons are centred on the quarter and three-quarter points. For
        	// example, with width 800 and a button 120 wide, Profiles starts at 200 - 60 = 140.
        	mChooseProfile = new MenuButton(2, (mRokon.getWidth() / 4) - tex.getWidth() / 2, 410, tex, touchTex);
        	addMenuObject(mChooseProfile);
        	
        	tex = mAssetManager.getTexture("MainMenuBack");
        	touchTex = mAssetManager.getTexture("MainMenuBackOn");
        	mBack = new MenuButton(1, (int)(mRokon.getWidth() * 0.75f) - tex.getWidth() / 2, 410, tex, touchTex);
        	addMenuObject(mBack);         	
        	
        	// mSavedGameList is assigned only when this runnable runs, so refreshSaveGamesList and
        	// onContextItemSelected depend on it having run first.
        	mActivity.runOnUiThread(new Runnable() {
        		public void run() {        			
        			InterfaceManager.add(R.layout.savedgames, false);
        			
        			mSavedGameList = (ListView)mActivity.findViewById(R.id.savedGameList);
        			mSavedGameList.setOnItemClickListener(mItemClickListener);
        			mSavedGameList.setOnCreateContextMenuListener(mOnCreateContextMenuListener);
        	
        			refreshSaveGamesList();
        		}
        	});
        }
        
        /**
         * Clearing mContinueMenu stops MenuState from routing context items here after this screen
         * ends.
         */
        public void end() {
        	super.end();
        	mContinueMenu = null;
        	
        	mActivity.runOnUiThread(mGameMgr.mClearInterface);
        }
        
        public void onShow() {
        }
        
        /**
         * Both buttons clear mContinueMenu before leaving, so long-press items no longer reach
         * this menu. Profiles reopens the profile chooser with this screen as its next target.
         */
        public void onMenuObjectTouchUp(MenuObject m) {
        	if (mGameMgr.mPlaySfx)
    			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

        	switch(m.getId()) {
    			case 1:
    				mContinueMenu = null; 
    				ThreadUtil.sleep(250);
                	mActivity.runOnUiThread(mGameMgr.mClearInterface);
                	gotoMenu(new MainMenu(mMenuBackground));    
            		break;
    			case 2:
    				mContinueMenu = null; 
    				ThreadUtil.sleep(250);
                	mActivity.runOnUiThread(mGameMgr.mClearInterface);
    				mProfilesMenu = new ProfilesMenu(mMenuBackground, GameConstants.MENU_CONTINUE);
        			gotoMenu(mProfilesMenu);
        			break;
        	}
        }
        
        public void onKey(int keyCode, KeyEvent keyEvent) {
        	if (keyCode == KeyEvent.KEYCODE_BACK) {
            	if (mGameMgr.mPlaySfx)
        			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

            	mContinueMenu = null; 
            	mActivity.runOnUiThread(mGameMgr.mClearInterface);  
            	gotoMenu(new MainMenu(mMenuBackground));       
            }
        }
        
        /**
         * Asks SaveManager for the current names and rebinds a new adapter to the list view.
         */
        private void refreshSaveGamesList() {
        	mSavedGames = SaveManager.getInstance().getSavedGames();

        	// With no saves, a single placeholder row is added. Choosing it leads to NewGameMenu,
        	// so the list is never empty.
        	if (mSavedGames.isEmpty())
        		mSavedGames.add(GameConstants.CONTINUE_NEW_GAME_TITLE);

        	mSavedGameList.setAdapter(new ArrayAdapter<String>(mActivity, R.layout.savedgamerow, mSavedGames));
        }
        
        /**
         * Clears the views and the context-menu route first. The placeholder opens NewGameMenu;
         * any other name is passed to SaveManager's deleteAfter and then loadGame, in that order.
         */
        private void chooseSavedGame(String name) {
            mActivity.runOnUiThread(mGameMgr.mClearInterface);
            mContinueMenu = null;     

            if (GameConstants.CONTINUE_NEW_GAME_TITLE.equals(name))
            	gotoMenu(new NewGameMenu(mMenuBackground));
            else {
            	SaveManager.getInstance().deleteAfter(name);
                SaveManager.getInstance().loadGame(name);
            }
        }
        
        /**
         * Handles only the delete item. The row's name is read from the adapter at the
         * long-pressed position and kept for deleteSaveClick. Any other item returns false.
         */
        public boolean onContextItemSelected(MenuItem item) {
        	AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        	
        	switch(item.getItemId()) {
                case GameConstants.CONTEXTMENU_DELETE_SAVED_GAME:     
                	mSavedGameName = (String)mSavedGameList.getAdapter().getItem(menuInfo.position);

                	if (mGameMgr.mPlaySfx)
            			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

                	new AlertDialog.Builder(mActivity).setMessage("Are you sure you want to delete this saved game?").setPositiveButton("Yes", deleteSaveClick).setNegativeButton("No", deleteSaveClick).show();
                	return true;
        	}
        	
        	return false;
        }
    }
	
	/**
	 * Difficulty picker. How To Play (id 3) starts level 0. Easy through Endless (ids 4 to 8)
	 * start level 1 with their difficulty. Profiles (id 2) and Back (id 1) move to other screens.
	 */
	public class NewGameMenu extends Menu {                  
    	private MenuImage mTitle;
    	private MenuButton mHowToPlay;
    	private MenuButton mEasy;
    	private MenuButton mMedium;
    	private MenuButton mHard;
    	private MenuButton mExtreme;
    	private MenuButton mEndless;
    	private MenuButton mChooseProfile;
    	private MenuButton mBack;	
    	/**
    	 * Set by the button handler just before startGame, which reads both fields, possibly later
    	 * from a dialog or worker thread.
    	 */
    	private int mLevel;
    	private int mDifficulty;
    	
    	/**
    	 * On Yes, erases every saved game, then sets the difficulty and changes to PlayState on a
    	 * new thread. No does nothing.
    	 */
    	private DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
        		if (which == DialogInterface.BUTTON_POSITIVE) {
        			SaveManager.getInstance().deleteAll();
        			
        			// The state change runs on its own thread instead of the dialog's UI-thread
        			// callback.
        			new Thread(new Runnable() {
        				public void run() {	            			
        					LevelManager.getInstance().setDifficulty(mDifficulty);
    		    			mGameMgr.changeState(new PlayState(mLevel, false));  
        				}
        			}).start();   
        		}
        	}
        };
    	
        public NewGameMenu(Background bg) {
        	mCurMenu = this;
        	setBackground(bg);
        	
        	Texture tex = mAssetManager.getTexture("DifficultyTitle");
        	mTitle = new MenuImage((mRokon.getWidth() - tex.getWidth()) / 2, 5, tex);
        	addMenuObject(mTitle);
        	
        	tex = mAssetManager.getTexture("DifficultyHowToPlay");
        	Texture touchTex = mAssetManager.getTexture("DifficultyHowToPlayOn");
        	mHowToPlay = new MenuButton(3, (mRokon.getWidth() - tex.getWidth()) / 2, 145, tex, touchTex);
        	addMenuObject(mHowToPlay);         	
        	
        	tex = mAssetManager.getTexture("DifficultyEasy");
        	touchTex = mAssetManager.getTexture("DifficultyEasyOn");
        	// The four difficulty buttons are centred on offsets of -300, -100, +100 and +300 px
        	// from the middle, all at y = 225.
        	mEasy = new MenuButton(4, ((mRokon.getWidth() - tex.getWidth()) / 2) - 300, 225, tex, touchTex);
        	addMenuObject(mEasy);      
        	
        	tex = mAssetManager.getTexture("DifficultyMedium");
        	touchTex = mAssetManager.getTexture("DifficultyMediumOn");
        	mMedium = new MenuButton(5, ((mRokon.getWidth() - tex.getWidth()) / 2) - 100, 225, tex, touchTex);
        	addMenuObject(mMedium); 
        	
        	tex = mAssetManager.getTexture("DifficultyHard");
        	touchTex = mAssetManager.getTexture("DifficultyHardOn");
        	mHard = new MenuButton(6, ((mRokon.getWidth() - tex.getWidth()) / 2) + 100, 225, tex, touchTex);
        	addMenuObject(mHard);             	
        	
        	tex = mAssetManager.getTexture("DifficultyExtreme");
        	touchTex = mAssetManager.getTexture("DifficultyExtremeOn");
        	mExtreme = new MenuButton(7, ((mRokon.getWidth() - tex.getWidth()) / 2) + 300, 225, tex, touchTex);
        	addMenuObject(mExtreme);    
        	
        	tex = mAssetManager.getTexture("Endless");
        	touchTex = mAssetManager.getTexture("EndlessOn");
        	mEndless = new MenuButton(8, (mRokon.getWidth() - tex.getWidth()) / 2, 305, tex, touchTex);
        	addMenuObject(mEndless);           	
        	
        	tex = mAssetManager.getTexture("ProfilesTitle");
        	touchTex = mAssetManager.getTexture("ProfilesTitleOn");
        	mChooseProfile = new MenuButton(2, (mRokon.getWidth() / 4) - tex.getWidth() / 2, 410, tex, touchTex);
        	addMenuObject(mChooseProfile);
        	
        	tex = mAssetManager.getTexture("MainMenuBack");
        	touchTex = mAssetManager.getTexture("MainMenuBackOn");
        	mBack = new MenuButton(1, (int)(mRokon.getWidth() * 0.75f) - tex.getWidth() / 2, 410, tex, touchTex);
        	addMenuObject(mBack);             	
        }

        public void onShow() {
        }
        
        public void onMenuObjectTouchUp(MenuObject m) {
        	if (mGameMgr.mPlaySfx)
    			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

        	switch(m.getId()) {   
        		case 1:
        			ThreadUtil.sleep(250);
                	gotoMenu(new MainMenu(mMenuBackground));
                	break;
        		case 2:
        			ThreadUtil.sleep(250);
                	mProfilesMenu = new ProfilesMenu(mMenuBackground, GameConstants.MENU_NEWGAME);
        			gotoMenu(mProfilesMenu);
        			break;
        		case 3:
        			// The tutorial uses level 0, which lets startGame skip the erase-progress
        			// prompt.
        			mLevel = 0;
        			mDifficulty = GameConstants.DIFF_HOWTOPLAY;
        			startGame();
        			break;
        		case 4:
        			mLevel = 1;
        			mDifficulty = GameConstants.DIFF_EASY;
        			startGame();
        			break;
        		case 5:
        			mLevel = 1;
        			mDifficulty = GameConstants.DIFF_MEDIUM;
        			startGame();
        			break;
        		case 6:
        			mLevel = 1;
        			mDifficulty = GameConstants.DIFF_HARD;
        			startGame();
        			break;
        		case 7:
        			mLevel = 1;
        			mDifficulty = GameConstants.DIFF_EXTREME;
        			startGame();
        			break;
        		case 8:
        			mLevel = 1;
        			mDifficulty = GameConstants.DIFF_ENDLESS;
        			startGame();
        			break;
        	}    
        }
        
        /**
         * Asks for confirmation only when saved games exist and the level is above 0. The
         * tutorial, or a profile with no saves, starts straight away after a 250 ms pause, and its
         * saves are left untouched.
         */
        public void startGame() {
        	if (SaveManager.getInstance().hasSavedGames() && mLevel > 0)
        		mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                    	new AlertDialog.Builder(mActivity).setMessage("Starting a new game will erase current progress. Do you want to proceed?").setPositiveButton("Yes", clickListener).setNegativeButton("No", clickListener).show();
                    }
                });
        	else {
            	ThreadUtil.sleep(250);
            	
            	new Thread(new Runnable() {
    				public void run() {	            			
    					LevelManager.getInstance().setDifficulty(mDifficulty);
		    			mGameMgr.changeState(new PlayState(mLevel, false));  
    				}
    			}).start();   
        	}
        }
        
        /**
         * Back returns to the main menu without clearing Android views, since this screen adds
         * none.
         */
        public void onKey(int keyCode, KeyEvent keyEvent) {
        	if (keyCode == KeyEvent.KEYCODE_BACK) {            	
            	if (mGameMgr.mPlaySfx)
        			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

            	gotoMenu(new MainMenu(mMenuBackground));   
            }
        }
    }
	
	/**
	 * Shows the achievements list layout plus three buttons: Profiles (2), Rewards (3) and Back
	 * (1).
	 */
	public class AchievementsMenu extends Menu {                  
    	private MenuButton mBack;	
    	private MenuButton mChooseProfile;
    	private MenuButton mRewards;
    	
        public AchievementsMenu(Background bg) {
        	mCurMenu = this;
        	
        	Texture tex = mAssetManager.getTexture("ProfilesTitle");
        	Texture touchTex = mAssetManager.getTexture("ProfilesTitleOn");
        	// The three buttons are centred at 20%, 50% and 80% of the screen width.
        	mChooseProfile = new MenuButton(2, ((int)(mRokon.getWidth() * 0.2f) - tex.getWidth() / 2), 410, tex, touchTex);
        	addMenuObject(mChooseProfile);
        	
        	tex = mAssetManager.getTexture("RewardsTitle");
        	touchTex = mAssetManager.getTexture("RewardsTitleOn");
        	mRewards = new MenuButton(3, (mRokon.getWidth() - tex.getWidth()) / 2, 410, tex, touchTex);
        	addMenuObject(mRewards); 
        	
        	tex = mAssetManager.getTexture("MainMenuBack");
        	touchTex = mAssetManager.getTexture("MainMenuBackOn");
        	mBack = new MenuButton(1, (int)(mRokon.getWidth() * 0.8f) - tex.getWidth() / 2, 410, tex, touchTex);
        	addMenuObject(mBack);             	
        	
        	// Fills the shared achievements layout from AchievementManager and shows the note
        	// view, which RewardsMenu hides when it reuses the same layout.
        	mActivity.runOnUiThread(new Runnable() {
        		public void run() {        			
        			InterfaceManager.add(R.layout.achievements, false);        	
        			
        			ArrayList<Achievement> achievements = AchievementManager.getInstance().getAchievementList();
        			AchievementAdapter achievementAdapter = new AchievementAdapter(mActivity, R.layout.achievementsrow, achievements);
        			
        			ListView lv = (ListView)mActivity.findViewById(R.id.achievementsList);
        			lv.setAdapter(achievementAdapter);
        			
        			TextView achievementNote = (TextView)mActivity.findViewById(R.id.achievementNote);
        			achievementNote.setVisibility(TextView.VISIBLE);
        		}
        	});
        }

        public void end() {
        	super.end();
        	
        	mActivity.runOnUiThread(mGameMgr.mClearInterface);
        }
        
        public void onShow() {
        }
        
        public void onMenuObjectTouchUp(MenuObject m) {
        	if (mGameMgr.mPlaySfx)
    			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

        	switch(m.getId()) {            		
        		case 1:
        			ThreadUtil.sleep(250);
                	mActivity.runOnUiThread(mGameMgr.mClearInterface); 
                	gotoMenu(new MainMenu(mMenuBackground));
                	break;
        		case 2:
        			ThreadUtil.sleep(250);
                	mActivity.runOnUiThread(mGameMgr.mClearInterface);
                	mProfilesMenu = new ProfilesMenu(mMenuBackground, GameConstants.MENU_ACHIEVEMENTS);
        			gotoMenu(mProfilesMenu);
        			break;
        		case 3:     
        			ThreadUtil.sleep(250);
                	mActivity.runOnUiThread(mGameMgr.mClearInterface); 
                	gotoMenu(new RewardsMenu(mMenuBackground));    
        			break;
        	}    
        }
        
        public void onKey(int keyCode, KeyEvent keyEvent) {
        	if (keyCode == KeyEvent.KEYCODE_BACK) { 
            	if (mGameMgr.mPlaySfx)
        			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

            	mActivity.runOnUiThread(mGameMgr.mClearInterface);    
            	gotoMenu(new MainMenu(mMenuBackground));
            }
        }
    }

	/**
	 * Reuses the achievements layout to list fixed rewards. Each reward is unlocked by the number
	 * of completed achievements.
	 */
	public class RewardsMenu extends Menu {                  
    	private MenuButton mBack;	
    	private ArrayList<Achievement> mAchievementList;
    	/**
    	 * The completed count from AchievementManager. addAchievement compares it with each
    	 * threshold, so it must be set before the rows are added.
    	 */
    	private int mCompleted;
    	
        public RewardsMenu(Background bg) {
        	mCurMenu = this;
        	
        	Texture tex = mAssetManager.getTexture("MainMenuBack");
        	Texture touchTex = mAssetManager.getTexture("MainMenuBackOn");
        	mBack = new MenuButton(1, (mRokon.getWidth() - tex.getWidth()) / 2, 410, tex, touchTex);
        	addMenuObject(mBack);             	
        	
        	mActivity.runOnUiThread(new Runnable() {
        		public void run() {        			
        			InterfaceManager.add(R.layout.achievements, false);   
        			
        			mAchievementList = AchievementManager.getInstance().getAchievementList();
        			mCompleted = AchievementManager.getInstance().calcCompleted();
        			mAchievementList = new ArrayList<Achievement>();
        			
        			// Thresholds rise in steps of 5, from 5 to 90, and each row's description
        			// states its requirement.
        			addAchievement("Start game with $100", "Complete 5 achievements", 5);
        			addAchievement("Weapons start with 1 clip upgrade", "Complete 10 achievements", 10);
        			addAchievement("Weapons start with 1 damage upgrade", "Complete 15 achievements", 15);
        			addAchievement("Cluster grenade starts with 1 additional cluster", "Complete 20 achievements", 20);
        			addAchievement("Grenades start with 1 radius upgrade", "Complete 25 achievements", 25);
        			addAchievement("Starting weapon critical increased by 25%", "Complete 30 achievements", 30);
        			addAchievement("Weapons start with 2 clip upgrades", "Complete 35 achievements", 35);
        			addAchievement("Weapons start with 2 damage upgrades", "Complete 40 achievements", 40);
        			addAchievement("Grenades start with 2 radius upgrades", "Complete 45 achievements", 45);     
        			addAchievement("Cash dropped increased by $1", "Complete 50 achievements", 50);
        			addAchievement("Max health +5", "Complete 55 achievements", 55);
        			addAchievement("All prices reduced by 5%", "Complete 60 achievements", 60);
        			addAchievement("Max health +10", "Complete 65 achievements", 65);
        			addAchievement("Ammo prices reduced by 10%", "Complete 70 achievements", 70);
        			addAchievement("Max health +15", "Complete 75 achievements", 75);
        			addAchievement("All prices reduced by 10%", "Complete 80 achievements", 80);
        			addAchievement("Cash dropped increased by $2", "Complete 85 achievements", 85);
        			addAchievement("Start game with all weapons and grenades unlocked", "Complete 90 achievements", 90);
        			
        			AchievementAdapter achievementAdapter = new AchievementAdapter(mActivity, R.layout.achievementsrow, mAchievementList);
        			ListView lv = (ListView)mActivity.findViewById(R.id.achievementsList);
        			lv.setAdapter(achievementAdapter);
        			
        			TextView achievementNote = (TextView)mActivity.findViewById(R.id.achievementNote);
        			achievementNote.setVisibility(TextView.INVISIBLE);
        		}
        	});
        }
        
        /**
         * Builds one row. A reward counts as received when the completed count is at least its
         * limit. Locked rows keep their description but hide the name behind a placeholder. For
         * example, with 12 completed, the 5 and 10 rows show their names and the 15 row does not.
         */
        public void addAchievement(String name, String desc, int completedLimit) {
        	Achievement achievement = new Achievement();
        	
        	achievement.setAchievementName(mCompleted >= completedLimit ? name : "???????????????");
        	achievement.setAchievementDesc(desc);
        	achievement.setAchievementReceived(mCompleted >= completedLimit ? true : false);
        	
        	mAchievementList.add(achievement);
        }

        public void end() {
        	super.end();
        	
        	mActivity.runOnUiThread(mGameMgr.mClearInterface);
        }
        
        public void onShow() {
        }
        
        public void onMenuObjectTouchUp(MenuObject m) {
        	if (mGameMgr.mPlaySfx)
    			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

        	switch(m.getId()) {            		
        		case 1:
        			ThreadUtil.sleep(250);
                	mActivity.runOnUiThread(mGameMgr.mClearInterface); 
                	gotoMenu(new AchievementsMenu(mMenuBackground));
                	break;
        	}    
        }
        
        public void onKey(int keyCode, KeyEvent keyEvent) {
        	if (keyCode == KeyEvent.KEYCODE_BACK) { 
            	if (mGameMgr.mPlaySfx)
        			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

            	mActivity.runOnUiThread(mGameMgr.mClearInterface);    
            	gotoMenu(new AchievementsMenu(mMenuBackground));      
            }
        }
    }
	
	/**
	 * Options hub linking to the game settings (id 1) and controls settings (id 2), with a back
	 * button identified by GameConstants.OPTIONS_BACK.
	 */
	public class OptionsMainMenu extends Menu {
        private MenuImage mTitle;
        private MenuButton mGame;
        private MenuButton mControls;
        private MenuButton mBack;
        
        public OptionsMainMenu(Background bg) {
        	mCurMenu = this;
        	setBackground(bg);
        
        	Texture tex = mAssetManager.getTexture("OptionsMenuOptions");
        	mTitle = new MenuImage((mRokon.getWidth() - tex.getWidth()) / 2, 25, tex);
        	addMenuObject(mTitle);
        	
        	tex = mAssetManager.getTexture("OptionsMenuGame");
        	Texture texOn = mAssetManager.getTexture("OptionsMenuGameOn");
        	mGame = new MenuButton(1, (mRokon.getWidth() - tex.getWidth()) / 2, 180, tex, texOn);
        	addMenuObject(mGame);
        	
        	tex = mAssetManager.getTexture("OptionsMenuControls");
        	texOn = mAssetManager.getTexture("OptionsMenuControlsOn");
        	mControls = new MenuButton(2, (mRokon.getWidth() - tex.getWidth()) / 2, 250, tex, texOn);
        	addMenuObject(mControls);
        	
        	tex = mAssetManager.getTexture("MainMenuBack");
        	texOn = mAssetManager.getTexture("MainMenuBackOn");
        	mBack = new MenuButton(GameConstants.OPTIONS_BACK, (mRokon.getWidth() - tex.getWidth()) / 2, 410, tex, texOn);
        	addMenuObject(mBack);
        	
        }
        
        public void end() {
        	super.end();
        }
        
        public void onShow() {
        }
        
        public void onMenuObjectTouch(MenuObject m, int x, int y) {
        } 
        
        /**
         * Each choice pauses 250 ms and then opens a new instance of the target screen.
         */
        public void onMenuObjectTouchUp(MenuObject m) {
        	if (mGameMgr.mPlaySfx)
    			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

        	switch(m.getId()) {
        		case 1:
        			ThreadUtil.sleep(250);
        			gotoMenu(new OptionsGameMenu(mMenuBackground));
        			break;
	    		case 2:
                	ThreadUtil.sleep(250);
	    			gotoMenu(new OptionsControlsMenu(mMenuBackground));
	    			break;
	    		case GameConstants.OPTIONS_BACK: 
                	ThreadUtil.sleep(250);
                	gotoMenu(new MainMenu(mMenuBackground));    
                	break;
        	}    
        }
        
        public void onKey(int keyCode, KeyEvent keyEvent) {
        	if (keyCode == KeyEvent.KEYCODE_BACK) {            		
            	if (mGameMgr.mPlaySfx)
        			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

            	gotoMenu(new MainMenu(mMenuBackground));    
            }
        }
    }
	
	/**
	 * Game settings. Each setting is a pair of On/Off toggles kept mutually exclusive by
	 * onMenuObjectTouchUp. Nothing is stored until OK copies the toggle states into GameManager
	 * and SharedPreferences. Back discards the changes.
	 */
	public class OptionsGameMenu extends Menu {
		/**
		 * A message shown after OK whenever it is not empty. It is set only when the pause button
		 * is being turned off.
		 */
		private String optAlert = "";
        private MenuImage mTitle;
        private MenuImage mMusicLabel;        
        private MenuButton mInstallMusic;
        private MenuButton mUninstallMusic;
        private MenuImage mSfxLabel;
        private MenuImage mVibrationLabel;
        private MenuImage mPauseBtnLabel;
        private MenuImage mReloadBtnLabel;
        private MenuToggle mMusicOn;
        private MenuToggle mMusicOff;
        private MenuToggle mSfxOn;
        private MenuToggle mSfxOff;
        private MenuToggle mVibrationOn;
        private MenuToggle mVibrationOff;
        private MenuToggle mPauseBtnOn;
        private MenuToggle mPauseBtnOff;
        private MenuToggle mReloadBtnOn;
        private MenuToggle mReloadBtnOff;
        private MenuButton mOk;
        private MenuButton mBack;
        
        public OptionsGameMenu(Background bg) {
        	mCurMenu = this;
        	setBackground(bg);
        
        	Texture tex = mAssetManager.getTexture("OptionsMenuGame");
        	mTitle = new MenuImage((mRokon.getWidth() - tex.getWidth()) / 2, 25, tex);
        	addMenuObject(mTitle);
        	
        	tex = mAssetManager.getTexture("OptionsMenuMusic");
        	// Labels are right-aligned to x = 315. For example, a label 100 wide starts at 215. On
        	// toggles sit at x = 365 and Off toggles at 440.
        	mMusicLabel = new MenuImage(315 - tex.getWidth(), 100, tex);
        	addMenuObject(mMusicLabel);         	

        	tex = mAssetManager.getTexture("OptionsMenuInstallMusic");
        	Texture texOn = mAssetManager.getTexture("OptionsMenuInstallMusicOn");
        	// Install and Uninstall share one position, and only one of them is added. Uninstall
        	// appears only when all four music files exist; otherwise Install is shown.
        	mInstallMusic = new MenuButton(GameConstants.OPTIONS_INSTALL_MUSIC, 550, 100, tex, texOn);
        	tex = mAssetManager.getTexture("OptionsMenuUninstallMusic");
        	texOn = mAssetManager.getTexture("OptionsMenuUninstallMusicOn");
        	mUninstallMusic = new MenuButton(GameConstants.OPTIONS_UNINSTALL_MUSIC, 550, 100, tex, texOn);
        	
        	if (Files.exists(GameConstants.MUSIC_MENU) && Files.exists(GameConstants.MUSIC_GAME1) && Files.exists(GameConstants.MUSIC_GAME2) && Files.exists(GameConstants.MUSIC_GAME3))
        		addMenuObject(mUninstallMusic);
        	else
            	addMenuObject(mInstallMusic);
        	
        	tex = mAssetManager.getTexture("OptionsMenuSfx");
        	mSfxLabel = new MenuImage(315 - tex.getWidth(), 150, tex);
        	addMenuObject(mSfxLabel); 
        	
        	tex = mAssetManager.getTexture("OptionsMenuVibration");
        	mVibrationLabel = new MenuImage(315 - tex.getWidth(), 200, tex);
        	addMenuObject(mVibrationLabel); 
        	
        	tex = mAssetManager.getTexture("OptionsMenuPauseBtn");
        	mPauseBtnLabel = new MenuImage(315 - tex.getWidth(), 250, tex);
        	addMenuObject(mPauseBtnLabel);         	
        	
        	tex = mAssetManager.getTexture("OptionsMenuReloadBtn");
        	mReloadBtnLabel = new MenuImage(315 - tex.getWidth(), 300, tex);
        	addMenuObject(mReloadBtnLabel);          	

        	tex = mAssetManager.getTexture("OptionsMenuOn");
        	texOn = mAssetManager.getTexture("OptionsMenuOnOn");
        	// With setStayOn(true) the toggle stays on after it is pressed. Its starting state
        	// mirrors the current GameManager flag, so exactly one of each On/Off pair starts lit.
        	mMusicOn = new MenuToggle(GameConstants.OPTIONS_MUSIC_ON, 365, 100, tex, texOn);
        	mMusicOn.setStayOn(true);
        	
        	if (mGameMgr.mPlayMusic)
        		mMusicOn.setState(true);

        	addMenuObject(mMusicOn); 
        	
        	tex = mAssetManager.getTexture("OptionsMenuOff");
        	texOn = mAssetManager.getTexture("OptionsMenuOffOn");
        	mMusicOff = new MenuToggle(GameConstants.OPTIONS_MUSIC_OFF, 440, 100, tex, texOn);
        	mMusicOff.setStayOn(true);
        	
        	if (!mGameMgr.mPlayMusic)
        		mMusicOff.setState(true);

        	addMenuObject(mMusicOff);     
        	
        	tex = mAssetManager.getTexture("OptionsMenuOn");
        	texOn = mAssetManager.getTexture("OptionsMenuOnOn");
        	mSfxOn = new MenuToggle(GameConstants.OPTIONS_SFX_ON, 365, 150, tex, texOn);
        	mSfxOn.setStayOn(true);
        	
        	if (mGameMgr.mPlaySfx)
        		mSfxOn.setState(true);

        	addMenuObject(mSfxOn); 
        	
        	tex = mAssetManager.getTexture("OptionsMenuOff");
        	texOn = mAssetManager.getTexture("OptionsMenuOffOn");
        	mSfxOff = new MenuToggle(GameConstants.OPTIONS_SFX_OFF, 440, 150, tex, texOn);
        	mSfxOff.setStayOn(true);
        	
        	if (!mGameMgr.mPlaySfx)
        		mSfxOff.setState(true);
        	
        	addMenuObject(mSfxOff);     
        	
        	tex = mAssetManager.getTexture("OptionsMenuOn");
        	texOn = mAssetManager.getTexture("OptionsMenuOnOn");
        	mVibrationOn = new MenuToggle(GameConstants.OPTIONS_VIBRATION_ON, 365, 200, tex, texOn);
        	mVibrationOn.setStayOn(true);
        	
        	if (mGameMgr.mVibrate)
        		mVibrationOn.setState(true);

        	addMenuObject(mVibrationOn); 
        	
        	tex = mAssetManager.getTexture("OptionsMenuOff");
        	texOn = mAssetManager.getTexture("OptionsMenuOffOn");
        	mVibrationOff = new MenuToggle(GameConstants.OPTIONS_VIBRATION_OFF, 440, 200, tex, texOn);
        	mVibrationOff.setStayOn(true);
        	
        	if (!mGameMgr.mVibrate)
        		mVibrationOff.setState(true);
        	
        	addMenuObject(mVibrationOff);     	

        	tex = mAssetManager.getTexture("OptionsMenuOn");
        	texOn = mAssetManager.getTexture("OptionsMenuOnOn");
        	mPauseBtnOn = new MenuToggle(GameConstants.OPTIONS_PAUSEBTN_ON, 365, 250, tex, texOn);
        	mPauseBtnOn.setStayOn(true);
        	
        	if (mGameMgr.mPauseBtn)
        		mPauseBtnOn.setState(true);

        	addMenuObject(mPauseBtnOn); 
        	
        	tex = mAssetManager.getTexture("OptionsMenuOff");
        	texOn = mAssetManager.getTexture("OptionsMenuOffOn");
        	mPauseBtnOff = new MenuToggle(GameConstants.OPTIONS_PAUSEBTN_OFF, 440, 250, tex, texOn);
        	mPauseBtnOff.setStayOn(true);
        	
        	if (!mGameMgr.mPauseBtn)
        		mPauseBtnOff.setState(true);
        	
        	addMenuObject(mPauseBtnOff);     		        	
        	
        	tex = mAssetManager.getTexture("OptionsMenuOn");
        	texOn = mAssetManager.getTexture("OptionsMenuOnOn");
        	mReloadBtnOn = new MenuToggle(GameConstants.OPTIONS_RELOADBTN_ON, 365, 300, tex, texOn);
        	mReloadBtnOn.setStayOn(true);
        	
        	if (mGameMgr.mReloadBtn)
        		mReloadBtnOn.setState(true);

        	addMenuObject(mReloadBtnOn); 
        	
        	tex = mAssetManager.getTexture("OptionsMenuOff");
        	texOn = mAssetManager.getTexture("OptionsMenuOffOn");
        	mReloadBtnOff = new MenuToggle(GameConstants.OPTIONS_RELOADBTN_OFF, 440, 300, tex, texOn);
        	mReloadBtnOff.setStayOn(true);
        	
        	if (!mGameMgr.mReloadBtn)
        		mReloadBtnOff.setState(true);
        	
        	addMenuObject(mReloadBtnOff);          	
        	
        	tex = mAssetManager.getTexture("OptionsMenuOk");
        	texOn = mAssetManager.getTexture("OptionsMenuOkOn");
        	mOk = new MenuButton(GameConstants.OPTIONS_OK, (int)(mRokon.getWidth() * 0.375f) - tex.getWidth() / 2, 410, tex, texOn);
        	addMenuObject(mOk);
        	
        	tex = mAssetManager.getTexture("MainMenuBack");
        	texOn = mAssetManager.getTexture("MainMenuBackOn");
        	mBack = new MenuButton(GameConstants.OPTIONS_BACK, (int)(mRokon.getWidth() * 0.625f) - tex.getWidth() / 2, 410, tex, texOn);
        	addMenuObject(mBack);
        	
        }
        
        public void end() {
        	super.end();
        }
        
        public void onShow() {
        }
        
        public void onMenuObjectTouch(MenuObject m, int x, int y) {
        } 
        
        /**
         * Pressing one toggle of a pair switches its partner off, so each pair keeps a single
         * choice until OK reads it.
         */
        public void onMenuObjectTouchUp(MenuObject m) {
        	if (mGameMgr.mPlaySfx)
    			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

        	switch(m.getId()) {
        		case GameConstants.OPTIONS_MUSIC_ON:
        			mMusicOff.setState(false);
        			break;
	    		case GameConstants.OPTIONS_MUSIC_OFF:
	    			mMusicOn.setState(false);
	    			break;
	    		case GameConstants.OPTIONS_SFX_ON:
	    			mSfxOff.setState(false);
	    			break;
	    		case GameConstants.OPTIONS_SFX_OFF:
	    			mSfxOn.setState(false);
	    			break;
	    		case GameConstants.OPTIONS_OK:  
	    			// This check runs before mPauseBtn is overwritten below. The alert appears
	    			// only when the pause button was on and its On toggle is now off.
	    			if (mGameMgr.mPauseBtn && !mPauseBtnOn.getState())
	    				optAlert = "The game can still be paused by using the menu button on your phone."; 
	    			
        			if (!optAlert.equals("")) {
	    				mActivity.runOnUiThread(new Runnable() {
	    	                public void run() {
	    	                	new AlertDialog.Builder(mActivity).setMessage(optAlert).setNeutralButton("OK", null).show();
	    	                }
	    	            });
	    			}
	    			
	    			// The GameManager flags come from the On toggle of each pair. Since each pair
	    			// is mutually exclusive, the Off toggles need not be read.
	    			mGameMgr.mPlayMusic = mMusicOn.getState();
	    			mGameMgr.mPlaySfx = mSfxOn.getState();
	    			mGameMgr.mVibrate = mVibrationOn.getState();
	    			mGameMgr.mPauseBtn = mPauseBtnOn.getState();
	    			mGameMgr.mReloadBtn = mReloadBtnOn.getState();
	    			
	    			// Saves the same five flags under fixed keys. commit writes them before the
	    			// menu changes.
	    			SharedPreferences prefs = mActivity.getPreferences(Context.MODE_PRIVATE);
	    			SharedPreferences.Editor prefEdit = prefs.edit();
	    			prefEdit.putBoolean("playMusic", mGameMgr.mPlayMusic);
	    			prefEdit.putBoolean("playSfx", mGameMgr.mPlaySfx);
	    			prefEdit.putBoolean("vibrate", mGameMgr.mVibrate);
	    			prefEdit.putBoolean("pauseBtn", mGameMgr.mPauseBtn);
	    			prefEdit.putBoolean("reloadBtn", mGameMgr.mReloadBtn);
	    			prefEdit.commit();
	    			
	    			// Applies the music setting at once: stops music when it is turned off, and
	    			// starts the menu track only if music is on and nothing is playing.
	    			if (!mGameMgr.mPlayMusic)
	    				RokonMusic.end();
	    			else if (!RokonMusic.isPlaying())
	    				RokonMusic.play(GameConstants.MUSIC_MENU, true);
	    			
                	ThreadUtil.sleep(250);
	    			gotoMenu(new OptionsMainMenu(mMenuBackground));
	    			break;
	    		case GameConstants.OPTIONS_BACK:
                	ThreadUtil.sleep(250);
	    			gotoMenu(new OptionsMainMenu(mMenuBackground));
	    			break;
	    		// Both install and uninstall open MusicMenu, which works out for itself which
	    		// action applies.
	    		case GameConstants.OPTIONS_INSTALL_MUSIC:
	    		case GameConstants.OPTIONS_UNINSTALL_MUSIC:       
                	ThreadUtil.sleep(250);
                	gotoMenu(new MusicMenu(mMenuBackground)); 
	    			break;
	    		case GameConstants.OPTIONS_VIBRATION_ON:
	    			mVibrationOff.setState(false);
	    			break;
	    		case GameConstants.OPTIONS_VIBRATION_OFF:
	    			mVibrationOn.setState(false);
	    			break;
	    		case GameConstants.OPTIONS_PAUSEBTN_ON:
        			mPauseBtnOff.setState(false);
        			break;
        		case GameConstants.OPTIONS_PAUSEBTN_OFF:
        			mPauseBtnOn.setState(false);
	    			break;   
	    		case GameConstants.OPTIONS_RELOADBTN_ON:
        			mReloadBtnOff.setState(false);
        			break;
        		// Turning the reload button off also shows a dialog explaining the other way to
        		// reload. The toggle change stands whatever the player answers.
        		case GameConstants.OPTIONS_RELOADBTN_OFF:
        			mReloadBtnOn.setState(false);
        			mActivity.runOnUiThread(new Runnable() {
		                public void run() {
		                	new AlertDialog.Builder(mActivity).setMessage("This option turns off the onscreen reload button. You can still reload by using the phone's search button. Don't turn this off if your phone doesn't have a search button.").setNeutralButton("OK", null).show();
		                }
		            });
        			break;
        	}    
        }
        
        public void onKey(int keyCode, KeyEvent keyEvent) {
        	if (keyCode == KeyEvent.KEYCODE_BACK) {            		
            	if (mGameMgr.mPlaySfx)
        			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

            	gotoMenu(new OptionsMainMenu(mMenuBackground));   
            }
        }
    }
	
	/**
	 * Downloads or deletes the four music files. A worker thread fetches them and reports progress
	 * to a UI-thread Handler, which drives a ProgressDialog and reopens this screen when the
	 * download finishes.
	 */
	public class MusicMenu extends Menu {   
		private static final int PROGRESS_DIALOG = 0; 
		
		/**
		 * Created when Install is pressed and nulled in end(). The handler ignores messages while
		 * it is null.
		 */
		private ProgressDialog mProgressDialog;
		private Handler mProgressHandler;
		private DownloadThread mDownloadThread;
		
        private MenuImage mTitle;
        private MenuButton mBack;
        private boolean mInstallMusic;

        public MusicMenu(Background bg) {
        	mCurMenu = this;
        	setBackground(bg);
        	// True if any of the four music files is missing. This picks both the title texture
        	// and which click listener the layout button gets.
        	mInstallMusic = !Files.exists(GameConstants.MUSIC_MENU) || !Files.exists(GameConstants.MUSIC_GAME1) || !Files.exists(GameConstants.MUSIC_GAME2) || !Files.exists(GameConstants.MUSIC_GAME3);
        
        	Texture tex;
        	if (mInstallMusic)
        		tex = mAssetManager.getTexture("OptionsMenuInstallMusic");
        	else 
        		tex = mAssetManager.getTexture("OptionsMenuUninstallMusic");
        		
        	mTitle = new MenuImage((mRokon.getWidth() - tex.getWidth()) / 2, 25, tex);
        	addMenuObject(mTitle);         	
        	
        	tex = mAssetManager.getTexture("MainMenuBack");
        	Texture texOn = mAssetManager.getTexture("MainMenuBackOn");
        	mBack = new MenuButton(1, (mRokon.getWidth() - tex.getWidth()) / 2, 410, tex, texOn);
        	addMenuObject(mBack);            	
        	
        	// Both the layout and the Handler are created on the UI thread. A Handler built with
        	// no arguments binds to the current thread's looper, so its messages are handled on
        	// the UI thread.
        	mActivity.runOnUiThread(new Runnable() {
        		public void run() {   
        			InterfaceManager.add(R.layout.music, false);             	        			        
        			TextView musicText = (TextView)mActivity.findViewById(R.id.musicText);
        			Button musicBtn = (Button)mActivity.findViewById(R.id.musicBtn);
        			
        			if (mInstallMusic) {
        				musicText.setText(mActivity.getResources().getString(R.string.musicInstallText));
        				musicBtn.setText(mActivity.getResources().getString(R.string.musicBtnInstall));
        				musicBtn.setOnClickListener(mInstallClickListener);
        			} else {
        				musicText.setText(mActivity.getResources().getString(R.string.musicUninstallText));
        				musicBtn.setText(mActivity.getResources().getString(R.string.musicBtnUninstall));
        				musicBtn.setOnClickListener(mUninstallClickListener);
        			}
                	
                	// Each message carries one key. A Bundle returns false or 0 for keys it lacks,
                	// so a file-number message leaves the percentage alone, and the finished
                	// message changes neither the percentage nor the file label.
                	mProgressHandler = new Handler() {  
                		public void handleMessage(Message msg) {
                			if (mProgressDialog != null) {
                				boolean finished = msg.getData().getBoolean("finished");
                				int pct = msg.getData().getInt("pct");
                				int file = msg.getData().getInt("file");

                				// On completion, dismisses the dialog, restarts menu music if it
                				// is enabled, and rebuilds this screen. The new instance finds all
                				// four files and shows the uninstall text.
                				if (finished) {
	            	            	mProgressDialog.dismiss();
	            	            	
	            	            	if (mGameMgr.mPlayMusic)
	        	                		RokonMusic.play(GameConstants.MUSIC_MENU, true);
	        						
	        				        mActivity.runOnUiThread(mGameMgr.mClearInterface);    
	        				    	gotoMenu(new MusicMenu(mMenuBackground)); 
                				}
                				
                				// Only positive values update the bar or label, so the zero
                				// defaults from other message kinds are skipped.
                				if (pct > 0)
                					mProgressDialog.setProgress(pct);
                				
                				if (file > 0)
                					mProgressDialog.setMessage("Downloading Music - File " + file + " of 4");
                			}
                		} 
                	};     
        		}
        	});
        }
        
        /**
         * Dismissing and nulling the dialog first means any message still in the handler's queue
         * is dropped. The download thread is then stopped before the menu itself ends.
         */
        public void end() {
        	if (mProgressDialog != null) {
        		mProgressDialog.dismiss();
        		mProgressDialog = null;
        	}
            
        	if (mDownloadThread != null)
        		mDownloadThread.stop();
        
        	super.end();
        	

        	mActivity.runOnUiThread(mGameMgr.mClearInterface);
        }
        
        public void onShow() {
        }
        
        public void onMenuObjectTouchUp(MenuObject m) {
        	if (mGameMgr.mPlaySfx)
    			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

        	switch(m.getId()) {
        		case 1:
                	ThreadUtil.sleep(250);
                	mActivity.runOnUiThread(mGameMgr.mClearInterface);
        			gotoMenu(new OptionsGameMenu(mMenuBackground));
        			break;
        	}    
        }
        
        public void onKey(int keyCode, KeyEvent keyEvent) {
        	if (keyCode == KeyEvent.KEYCODE_BACK) {            		
            	if (mGameMgr.mPlaySfx)
        			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

            	mActivity.runOnUiThread(mGameMgr.mClearInterface);  
            	gotoMenu(new OptionsGameMenu(mMenuBackground));    
            }
        }
        
        /**
         * Fetches the four files in order, sending the file number before each download and a
         * finished message after the last one. The handler is also passed to
         * Files.getInternetFile.
         */
        private class DownloadThread extends Thread {
            Handler mHandler;
   
            public DownloadThread(Handler h) {
                mHandler = h;
            }

            public void run() {
            	// The file numbers 1 to 4 match the "of 4" in the progress label the handler
            	// builds.
            	MusicMenu.this.sendIntMsg(mHandler, "file", 1);
                Files.getInternetFile("http://downloads.example/music/ZombieHoodoo.mp3", GameConstants.MUSIC_MENU, mHandler);
            	MusicMenu.this.sendIntMsg(mHandler, "file", 2);
            	Files.getInternetFile("http://downloads.example/music/RisingGame.mp3", GameConstants.MUSIC_GAME1, mHandler);
            	MusicMenu.this.sendIntMsg(mHandler, "file", 3);
            	Files.getInternetFile("http://downloads.example/music/AwkwardMeeting.mp3", GameConstants.MUSIC_GAME2, mHandler);
            	MusicMenu.this.sendIntMsg(mHandler, "file", 4);
            	Files.getInternetFile("http://downloads.example/music/Redletter.mp3", GameConstants.MUSIC_GAME3, mHandler);
            	
            	// A finished flag in its own Bundle tells the handler the last file has been
            	// fetched.
            	Message msg = mHandler.obtainMessage();
            	Bundle data = new Bundle();
            	data.putBoolean("finished", true);
            	msg.setData(data);
                mHandler.sendMessage(msg);            	
            }
        }
        
        /**
         * Shows a horizontal progress dialog and starts the download thread with the handler
         * created in the constructor's UI runnable.
         */
        private View.OnClickListener mInstallClickListener = new View.OnClickListener() {
	        public void onClick(View v) {
            	if (mGameMgr.mPlaySfx)
        			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

            	mProgressDialog = new ProgressDialog(mActivity);
        		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        		mProgressDialog.setMessage("Downloading Music");
            	mProgressDialog.show();
	            // mProgressHandler is assigned inside the UI runnable, so this relies on that
	            // runnable having run before the button can be pressed.
	            mDownloadThread = new DownloadThread(mProgressHandler);
	            mDownloadThread.start();
	        }
	    };
	    
	    /**
	     * Stops music if it is enabled, deletes all four files, then rebuilds the screen so it
	     * offers installation again.
	     */
	    private View.OnClickListener mUninstallClickListener = new View.OnClickListener() {
	        public void onClick(View v) {
            	if (mGameMgr.mPlaySfx)
        			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

            	if (mGameMgr.mPlayMusic)
            		RokonMusic.end();
            	
        		Files.deleteFile(GameConstants.MUSIC_MENU);
        		Files.deleteFile(GameConstants.MUSIC_GAME1);
        		Files.deleteFile(GameConstants.MUSIC_GAME2);
        		Files.deleteFile(GameConstants.MUSIC_GAME3);
        		
        		mActivity.runOnUiThread(mGameMgr.mClearInterface);    
            	gotoMenu(new MusicMenu(mMenuBackground)); 
	        }
	    };
	    
        /**
         * Wraps one integer under the given key in a Bundle and sends it to the handler.
         */
        public void sendIntMsg(Handler handler, String key, int num) {
        	Message msg = handler.obtainMessage();
        	Bundle data = new Bundle();
        	data.putInt(key, num);
        	msg.setData(data);
            handler.sendMessage(msg);
        }	    
    }
	
	/**
	 * Controls settings. The three input types (dual stick, tilt, touch) are mutually exclusive
	 * toggles. The Top/Bottom left-stick choice is visible only for dual stick. OK saves both
	 * choices; Back discards them.
	 */
	public class OptionsControlsMenu extends Menu {
        private MenuImage mTitle;
        private MenuImage mControlsLabel;
        private MenuImage mLeftStickLabel;
        private MenuToggle mDualStick;
        private MenuToggle mTilt;
        private MenuToggle mTouch;
        private MenuToggle mTop;
        private MenuToggle mBottom;
        private MenuButton mTiltSetup;
        private MenuButton mOk;
        private MenuButton mBack;
        
        public OptionsControlsMenu(Background bg) {
        	mCurMenu = this;
        	setBackground(bg);
        
        	Texture tex = mAssetManager.getTexture("OptionsMenuControls");
        	mTitle = new MenuImage((mRokon.getWidth() - tex.getWidth()) / 2, 25, tex);
        	addMenuObject(mTitle);
        	
        	tex = mAssetManager.getTexture("OptionsMenuType");
        	mControlsLabel = new MenuImage(300 - tex.getWidth(), 100, tex);
        	addMenuObject(mControlsLabel); 
        	
        	tex = mAssetManager.getTexture("OptionsMenuLeftStick");
        	mLeftStickLabel = new MenuImage(300 - tex.getWidth(), 175, tex);
        	// The left-stick label and the Top/Bottom toggles are shown only when dual stick is
        	// the current input type.
        	mLeftStickLabel.getSprite().setVisible(mGameMgr.mInputType == GameConstants.INPUT_DUALSTICK);
        	addMenuObject(mLeftStickLabel);         	

        	tex = mAssetManager.getTexture("OptionsMenuDualStick");
        	Texture texOn = mAssetManager.getTexture("OptionsMenuDualStickOn");
        	mDualStick = new MenuToggle(GameConstants.OPTIONS_DUALSTICK, 350, 100, tex, texOn);
        	mDualStick.setStayOn(true);
        	if (mGameMgr.mInputType == GameConstants.INPUT_DUALSTICK)
        		mDualStick.setState(true);
        	addMenuObject(mDualStick); 
        	
        	tex = mAssetManager.getTexture("OptionsMenuTilt");
        	texOn = mAssetManager.getTexture("OptionsMenuTiltOn");
        	mTilt = new MenuToggle(GameConstants.OPTIONS_TILT, 550, 100, tex, texOn);
        	mTilt.setStayOn(true);
        	if (mGameMgr.mInputType == GameConstants.INPUT_TILT)
        		mTilt.setState(true);
        	addMenuObject(mTilt); 
        	
        	tex = mAssetManager.getTexture("OptionsMenuTouch");
        	texOn = mAssetManager.getTexture("OptionsMenuTouchOn");
        	mTouch = new MenuToggle(GameConstants.OPTIONS_TOUCH, 650, 100, tex, texOn);
        	mTouch.setStayOn(true);
        	if (mGameMgr.mInputType == GameConstants.INPUT_TOUCH)
        		mTouch.setState(true);
        	addMenuObject(mTouch);         	
        	
        	tex = mAssetManager.getTexture("OptionsMenuTop");
        	texOn = mAssetManager.getTexture("OptionsMenuTopOn");
        	mTop = new MenuToggle(GameConstants.OPTIONS_TOP, 350, 175, tex, texOn);
        	mTop.setStayOn(true);
        	// Top and Bottom start from mLeftStickTop, so exactly one of them is lit even while
        	// hidden.
        	mTop.getSprite().setVisible(mGameMgr.mInputType == GameConstants.INPUT_DUALSTICK);
        	if (mGameMgr.mLeftStickTop)
        		mTop.setState(true);
        	addMenuObject(mTop);
        	
        	tex = mAssetManager.getTexture("OptionsMenuBottom");
        	texOn = mAssetManager.getTexture("OptionsMenuBottomOn");
        	mBottom = new MenuToggle(GameConstants.OPTIONS_BOTTOM, 435, 175, tex, texOn);
        	mBottom.setStayOn(true);
        	mBottom.getSprite().setVisible(mGameMgr.mInputType == GameConstants.INPUT_DUALSTICK);
        	if (!mGameMgr.mLeftStickTop)
        		mBottom.setState(true);
        	addMenuObject(mBottom);         	          	
        	
        	tex = mAssetManager.getTexture("OptionsMenuTiltControlSetup");
        	texOn = mAssetManager.getTexture("OptionsMenuTiltControlSetupOn");
        	mTiltSetup = new MenuButton(GameConstants.OPTIONS_TILT_CONTROL_SETUP, (mRokon.getWidth() - tex.getWidth()) / 2, 325, tex, texOn);
        	addMenuObject(mTiltSetup);    
        	
        	tex = mAssetManager.getTexture("OptionsMenuOk");
        	texOn = mAssetManager.getTexture("OptionsMenuOkOn");
        	mOk = new MenuButton(GameConstants.OPTIONS_OK, (int)(mRokon.getWidth() * 0.375f) - tex.getWidth() / 2, 410, tex, texOn);
        	addMenuObject(mOk);
        	
        	tex = mAssetManager.getTexture("MainMenuBack");
        	texOn = mAssetManager.getTexture("MainMenuBackOn");
        	mBack = new MenuButton(GameConstants.OPTIONS_BACK, (int)(mRokon.getWidth() * 0.625f) - tex.getWidth() / 2, 410, tex, texOn);
        	addMenuObject(mBack);
        	
        }
        
        public void end() {
        	super.end();
        }
        
        public void onShow() {
        }
        
        public void onMenuObjectTouch(MenuObject m, int x, int y) {
        } 
        
        public void onMenuObjectTouchUp(MenuObject m) {
        	if (mGameMgr.mPlaySfx)
    			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

        	switch(m.getId()) {
	    		// Choosing tilt or touch hides the left-stick options and switches off the other
	    		// two input toggles.
	    		case GameConstants.OPTIONS_TILT:
        			mLeftStickLabel.getSprite().setVisible(false);
        			mTop.getSprite().setVisible(false);
        			mBottom.getSprite().setVisible(false);
        			mDualStick.setState(false);
        			mTouch.setState(false);
	    			break;
	    		case GameConstants.OPTIONS_TOUCH:
	    			mLeftStickLabel.getSprite().setVisible(false);
        			mTop.getSprite().setVisible(false);
        			mBottom.getSprite().setVisible(false);
        			mDualStick.setState(false);
        			mTilt.setState(false);
	    			break;
	    		case GameConstants.OPTIONS_OK:
        			// The warning compares the saved setting with the new choice. It fires only
        			// when switching from Top to Bottom, so it must run before mLeftStickTop is
        			// overwritten.
        			if (mGameMgr.mLeftStickTop && mBottom.getState())
        				mActivity.runOnUiThread(new Runnable() {
        	                public void run() {
        	                	new AlertDialog.Builder(mActivity).setMessage("Some devices (Nexus One) have multitouch problems with both of the sticks at the bottom of the screen. Switch back to 'Top' if you experience any issues.").setNeutralButton("OK", null).show();
        	                }
        	            });
        			
	    			mGameMgr.mLeftStickTop = mTop.getState();
	    			// Tilt takes priority over dual stick, and touch is the fallback. For example,
	    			// with tilt and dual-stick both off, the input type becomes touch.
	    			mGameMgr.mInputType = mTilt.getState() ? GameConstants.INPUT_TILT : (mDualStick.getState() ? GameConstants.INPUT_DUALSTICK : GameConstants.INPUT_TOUCH);
	    			
	    			SharedPreferences prefs = mActivity.getPreferences(Context.MODE_PRIVATE);
	    			SharedPreferences.Editor prefEdit = prefs.edit();
	    			prefEdit.putBoolean("leftStickTop", mGameMgr.mLeftStickTop);
	    			prefEdit.putInt("inputType", mGameMgr.mInputType);
	    			prefEdit.commit();
	    			
	    			ThreadUtil.sleep(250);
	    			gotoMenu(new OptionsMainMenu(mMenuBackground));   
	    			break;
	    		case GameConstants.OPTIONS_BACK:
	    	    	ThreadUtil.sleep(250);
	    			gotoMenu(new OptionsMainMenu(mMenuBackground));
	    			break;
	    		case GameConstants.OPTIONS_TILT_CONTROL_SETUP: 
                	ThreadUtil.sleep(250);
	    			// Opens the tilt screen with the saved sensitivity, which starts its seek bar
	    			// there.
	    			gotoMenu(new TiltMenu(mMenuBackground, mGameMgr.mTiltSensitivity));     
	    			break;
	    		// Dual stick shows the left-stick options again and switches off the other two
	    		// input types.
	    		case GameConstants.OPTIONS_DUALSTICK:
        			mLeftStickLabel.getSprite().setVisible(true);
        			mTop.getSprite().setVisible(true);
        			mBottom.getSprite().setVisible(true);
	    			mTilt.setState(false);
	    			mTouch.setState(false);
	    			break;
	    		case GameConstants.OPTIONS_TOP:
	    			mBottom.setState(false);
	    			break;
	    		case GameConstants.OPTIONS_BOTTOM:
	    			mTop.setState(false);
	    			break;
        	}    
        }
        
        public void onKey(int keyCode, KeyEvent keyEvent) {
        	if (keyCode == KeyEvent.KEYCODE_BACK) {            	
            	if (mGameMgr.mPlaySfx)
        			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

            	gotoMenu(new OptionsMainMenu(mMenuBackground));   
            }
        }
    }
	
	/**
	 * Tilt setup. A seek bar sets sensitivity, and two layout buttons open the horizontal and
	 * vertical calibration screens. OK stores the seek bar value; Back leaves it unchanged.
	 */
	public class TiltMenu extends Menu {
        private MenuImage mTitle;   
        private MenuButton mOk;
        private MenuButton mBack;
        private SeekBar mTiltSensitivity;
        private Button mTiltHorizontal;
        private Button mTiltVertical;
        
        /**
         * tiltSensitivity is the starting value for the seek bar. It is either the saved setting
         * or an unsaved value brought back from a calibration screen.
         */
        public TiltMenu(Background bg, int tiltSensitivity) {
        	mCurMenu = this;
        	setBackground(bg);
        
        	Texture tex = mAssetManager.getTexture("OptionsMenuTiltControlSetup");
        	mTitle = new MenuImage((mRokon.getWidth() - tex.getWidth()) / 2, 25, tex);
        	addMenuObject(mTitle); 

        	tex = mAssetManager.getTexture("OptionsMenuOk");
        	Texture texOn = mAssetManager.getTexture("OptionsMenuOkOn");
        	mOk = new MenuButton(GameConstants.OPTIONS_OK, (int)(mRokon.getWidth() * 0.375f) - tex.getWidth() / 2, 410, tex, texOn);
        	addMenuObject(mOk);
        	
        	tex = mAssetManager.getTexture("MainMenuBack");
        	texOn = mAssetManager.getTexture("MainMenuBackOn");
        	mBack = new MenuButton(GameConstants.OPTIONS_BACK, (int)(mRokon.getWidth() * 0.625f) - tex.getWidth() / 2, 410, tex, texOn);
        	addMenuObject(mBack);
        	
        	mActivity.runOnUiThread(new Runnable() {
        		public void run() {        			
        			InterfaceManager.add(R.layout.tiltsetup, false);
        	
        			mTiltSensitivity = (SeekBar)mActivity.findViewById(R.id.progressSeekBar);
        			mTiltSensitivity.setProgress(tiltSensitivity);
        			mTiltHorizontal = (Button)mActivity.findViewById(R.id.optionsBtnHorizontalCenter);
        			mTiltHorizontal.setOnClickListener(mClickListener);
        			mTiltVertical = (Button)mActivity.findViewById(R.id.optionsBtnVerticalCenter);
        			mTiltVertical.setOnClickListener(mClickListener);
        		}
        	});
        }
        
        public void end() {
        	super.end();
        	
        	mActivity.runOnUiThread(mGameMgr.mClearInterface);
        }
        
        public void onShow() {
        }
        
        public void onMenuObjectTouchUp(MenuObject m) {
        	if (mGameMgr.mPlaySfx)
    			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

        	switch(m.getId()) {
	    		case GameConstants.OPTIONS_OK:    
	    			// The seek bar value becomes the live setting and is saved under the
	    			// tiltSensitivity key.
	    			mGameMgr.mTiltSensitivity = mTiltSensitivity.getProgress();
	    			
	    			SharedPreferences prefs = mActivity.getPreferences(Context.MODE_PRIVATE);
	    			SharedPreferences.Editor prefEdit = prefs.edit();
	    			prefEdit.putInt("tiltSensitivity", mGameMgr.mTiltSensitivity);
	    			prefEdit.commit();
	    			
	    			ThreadUtil.sleep(250);
	    	        mActivity.runOnUiThread(mGameMgr.mClearInterface);  
	    			gotoMenu(new OptionsControlsMenu(mMenuBackground));   
	            	break;
	    		case GameConstants.OPTIONS_BACK:   
	    			ThreadUtil.sleep(250);
    		        mActivity.runOnUiThread(mGameMgr.mClearInterface);  
                	gotoMenu(new OptionsControlsMenu(mMenuBackground));
	    			break;
        	}    
        }
        
        public void onKey(int keyCode, KeyEvent keyEvent) {
        	if (keyCode == KeyEvent.KEYCODE_BACK) {           
            	if (mGameMgr.mPlaySfx)
        			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

            	mActivity.runOnUiThread(mGameMgr.mClearInterface);  
            	gotoMenu(new OptionsControlsMenu(mMenuBackground));   
            }
        }
        
        /**
         * Both calibration buttons pass the current seek bar value on. That screen hands it back
         * when it returns here, so an unsaved sensitivity survives the round trip.
         */
        private View.OnClickListener mClickListener = new View.OnClickListener() {
            public void onClick(View v) {
            	if (mGameMgr.mPlaySfx)
        			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

            	switch(v.getId()) {
	            	case R.id.optionsBtnHorizontalCenter:
		            	mActivity.runOnUiThread(mGameMgr.mClearInterface);  
		            	// Stores the new screen in MenuState's field so accelerometer events start
		            	// reaching it.
		            	mTiltHorizontalMenu = new TiltHorizontalMenu(mMenuBackground, mTiltSensitivity.getProgress());
		            	gotoMenu(mTiltHorizontalMenu);  
		            	break;
	            	case R.id.optionsBtnVerticalCenter:
	            		mActivity.runOnUiThread(mGameMgr.mClearInterface);  
		            	mTiltVerticalMenu = new TiltVerticalMenu(mMenuBackground, mTiltSensitivity.getProgress());
		            	gotoMenu(mTiltVerticalMenu);  
		            	break;
	            	}
            	}
        };
    }
	
	/**
	 * Horizontal tilt calibration. Sensor events rotate a player sprite by the smoothed pitch
	 * relative to a stored centre, and the calibrate button saves the current pitch as the new
	 * centre.
	 */
	public class TiltHorizontalMenu extends Menu {
		private Button mCalibrate;
		/**
		 * Weight of each new reading in the smoothing filter; the previous value keeps the other
		 * 0.75.
		 */
		private final float ACCEL_FACTOR = 0.25f;
		private int mTiltSensitivity = 0;
		private float mHorizontalCenter = 0;
		private float mCurTilt = 0;
		private float mAccelY = 0, mLastAccelY = 0, mAccelRotate = 0;
        private MenuImage mTitle;   
        private MenuImage mPlayer;         
        private MenuButton mBack;
        
        public TiltHorizontalMenu(Background bg, int tiltSensitivity) {
        	mCurMenu = this;
        	setBackground(bg);
        	mTiltSensitivity = tiltSensitivity;
        	// Starts from the saved centre, so the sprite shows the current calibration until the
        	// player recalibrates.
        	mHorizontalCenter = mGameMgr.mHorizontalCenter;
        
        	Texture tex = mAssetManager.getTexture("OptionsMenuTiltControlSetup");
        	mTitle = new MenuImage((mRokon.getWidth() - tex.getWidth()) / 2, 25, tex);
        	addMenuObject(mTitle); 

        	tex = mAssetManager.getTexture("OptionsMenuPlayer");
        	mPlayer = new MenuImage((mRokon.getWidth() - tex.getWidth()) / 2, 175, tex);
        	addMenuObject(mPlayer);
        	// Pivots at the sprite's centre, so setRotation spins it in place.
        	mPlayer.getSprite().setRotationPivotX(tex.getWidth() / 2);
        	mPlayer.getSprite().setRotationPivotY(tex.getHeight() / 2);

        	tex = mAssetManager.getTexture("MainMenuBack");
        	Texture texOn = mAssetManager.getTexture("MainMenuBackOn");
        	mBack = new MenuButton(GameConstants.OPTIONS_BACK, (mRokon.getWidth() - tex.getWidth()) / 2, 410, tex, texOn);
        	addMenuObject(mBack);
        	
        	mActivity.runOnUiThread(new Runnable() {
        		public void run() {        			
        			InterfaceManager.add(R.layout.tilthorizontal, false);
        	
        			mCalibrate = (Button)mActivity.findViewById(R.id.tiltHorizontalBtnCalibrate);
        			mCalibrate.setOnClickListener(mClickListener);
        		}
        	});
        }
        
        public void end() {
        	super.end();
        	
        	mActivity.runOnUiThread(mGameMgr.mClearInterface);
        }
        
        public void onShow() {
        }
        
        public void onMenuObjectTouchUp(MenuObject m) {
        	if (mGameMgr.mPlaySfx)
    			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

        	switch(m.getId()) {
	    		case GameConstants.OPTIONS_BACK:  
                	ThreadUtil.sleep(250);
    		        mActivity.runOnUiThread(mGameMgr.mClearInterface);  
                	// Returns with the sensitivity this screen was given, so the tilt screen's
                	// seek bar shows the same value.
                	gotoMenu(new TiltMenu(mMenuBackground, mTiltSensitivity));
	    			break;
        	}    
        }
        
        public void onKey(int keyCode, KeyEvent keyEvent) {
        	if (keyCode == KeyEvent.KEYCODE_BACK) {            	
            	if (mGameMgr.mPlaySfx)
        			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

            	mActivity.runOnUiThread(mGameMgr.mClearInterface); 
            	gotoMenu(new TiltMenu(mMenuBackground, mTiltSensitivity));   
            }
        }
        
        /**
         * Stores the reading in the matching buffer by sensor type. Events of any other type leave
         * both buffers as they were.
         */
        public void onAccelerometerChanged(SensorEvent e, float x, float y, float z) {
        	switch(e.sensor.getType()) {
        		case Sensor.TYPE_ACCELEROMETER:
        			mGravs[0] = x;
        			mGravs[1] = y;
        			mGravs[2] = z;
        			break;
        		case Sensor.TYPE_MAGNETIC_FIELD:
        			mGeoMags[0]= x;
        			mGeoMags[1] = y;
        			mGeoMags[2] = z;
        			break;
        	}
        	
        	// getRotationMatrix returns false when the readings can't produce a matrix. In that
        	// case the sprite and mCurTilt keep their last values.
        	if (SensorManager.getRotationMatrix(mRotation, null, mGravs, mGeoMags)) {
        		SensorManager.getOrientation(mRotation, mOrientation);
        		SensorManager.remapCoordinateSystem(mRotation, SensorManager.AXIS_X, SensorManager.AXIS_Z, mRotation);
        		// Index 1 of getOrientation's result is the pitch, in radians, converted here to
        		// degrees.
        		mAccelY = (float)Math.toDegrees(mOrientation[1]);
        		// Exponential smoothing. For example, with a previous value of 0 and a new reading
        		// of 40°, the result is 0.25 × 40 = 10°.
        		mAccelY = (ACCEL_FACTOR * mAccelY) + ((1.0f - ACCEL_FACTOR) * mLastAccelY);
        		// Scales the offset from the centre by sensitivity / 20 and flips its sign. For
        		// example, a smoothed 30° with centre 10° and sensitivity 20 gives -(20) × 1 =
        		// -20°.
        		mAccelRotate = -(mAccelY - mHorizontalCenter) * mTiltSensitivity / 20.0f;
        		// Clamps the rotation to ±90°. For example, 60° off centre at sensitivity 40 gives
        		// -120°, which becomes -90°.
        		mAccelRotate = mAccelRotate > 90.0f ? 90.0f : mAccelRotate;
        		mAccelRotate = mAccelRotate < -90.0f ? -90.0f : mAccelRotate;
        		mPlayer.getSprite().setRotation(mAccelRotate);
        		// Remembers the smoothed angle, so the calibrate button can take it as the new
        		// centre.
        		mCurTilt = mAccelY;
        	}
        	
        	// The filter's previous value is updated even when no matrix was computed. It then
        	// equals the unchanged mAccelY, so the filter carries on.
        	mLastAccelY = mAccelY;
        }
        
        private View.OnClickListener mClickListener = new View.OnClickListener() {
            public void onClick(View v) {
            	if (mGameMgr.mPlaySfx)
        			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

            	// Makes the latest smoothed angle the centre: first for this screen's rotation,
            	// then for the game through GameManager, then in preferences under
            	// horizontalCenter.
            	mHorizontalCenter = mCurTilt;
            	mGameMgr.mHorizontalCenter = mHorizontalCenter;
            	
    			SharedPreferences prefs = mActivity.getPreferences(Context.MODE_PRIVATE);
    			SharedPreferences.Editor prefEdit = prefs.edit();
    			prefEdit.putFloat("horizontalCenter", mHorizontalCenter);
    			prefEdit.commit();
            }
        };
    }
	
	/**
	 * Vertical tilt calibration. It works like the horizontal screen but uses roll instead of
	 * pitch, and turns the sprite a further 90°.
	 */
	public class TiltVerticalMenu extends Menu {
		private Button mCalibrate;
		private final float ACCEL_FACTOR = 0.25f;
		private int mTiltSensitivity = 0;
		private float mVerticalCenter = 0;
		private float mCurTilt = 0;
		private float mAccelZ = 0, mLastAccelZ = 0, mAccelRotate = 0;
        private MenuImage mTitle;   
        private MenuImage mPlayer;   
        private MenuButton mBack;
        
        public TiltVerticalMenu(Background bg, int tiltSensitivity) {
        	mCurMenu = this;
        	setBackground(bg);
        	mTiltSensitivity = tiltSensitivity;
        	mVerticalCenter = mGameMgr.mVerticalCenter;
        
        	Texture tex = mAssetManager.getTexture("OptionsMenuTiltControlSetup");
        	mTitle = new MenuImage((mRokon.getWidth() - tex.getWidth()) / 2, 25, tex);
        	addMenuObject(mTitle); 

        	tex = mAssetManager.getTexture("OptionsMenuPlayer");
        	mPlayer = new MenuImage((mRokon.getWidth() - tex.getWidth()) / 2, 175, tex);
        	addMenuObject(mPlayer);
        	mPlayer.getSprite().setRotationPivotX(tex.getWidth() / 2);
        	mPlayer.getSprite().setRotationPivotY(tex.getHeight() / 2);
        	
        	tex = mAssetManager.getTexture("MainMenuBack");
        	Texture texOn = mAssetManager.getTexture("MainMenuBackOn");
        	mBack = new MenuButton(GameConstants.OPTIONS_BACK, (mRokon.getWidth() - tex.getWidth()) / 2, 410, tex, texOn);
        	addMenuObject(mBack);
        	
        	mActivity.runOnUiThread(new Runnable() {
        		public void run() {        			
        			InterfaceManager.add(R.layout.tiltvertical, false);
        	
        			mCalibrate = (Button)mActivity.findViewById(R.id.tiltVerticalBtnCalibrate);
        			mCalibrate.setOnClickListener(mClickListener);
        		}
        	});
        }
        
        public void end() {
        	super.end();
        	
        	mActivity.runOnUiThread(mGameMgr.mClearInterface);
        }
        
        public void onShow() {
        }
        
        public void onMenuObjectTouchUp(MenuObject m) {
        	if (mGameMgr.mPlaySfx)
    			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

        	switch(m.getId()) {
	    		case GameConstants.OPTIONS_BACK:  
                	ThreadUtil.sleep(250);
    		        mActivity.runOnUiThread(mGameMgr.mClearInterface);  
                	gotoMenu(new TiltMenu(mMenuBackground, mTiltSensitivity));
	    			break;
        	}    
        }
        
        public void onKey(int keyCode, KeyEvent keyEvent) {
        	if (keyCode == KeyEvent.KEYCODE_BACK) {            	
            	if (mGameMgr.mPlaySfx)
        			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

            	mActivity.runOnUiThread(mGameMgr.mClearInterface); 
            	gotoMenu(new TiltMenu(mMenuBackground, mTiltSensitivity));   
            }
        }
        
        public void onAccelerometerChanged(SensorEvent e, float x, float y, float z) {
        	switch(e.sensor.getType()) {
        		case Sensor.TYPE_ACCELEROMETER:
        			mGravs[0] = x;
        			mGravs[1] = y;
        			mGravs[2] = z;
        			break;
        		case Sensor.TYPE_MAGNETIC_FIELD:
        			mGeoMags[0]= x;
        			mGeoMags[1] = y;
        			mGeoMags[2] = z;
        			break;
        	}
        	
        	if (SensorManager.getRotationMatrix(mRotation, null, mGravs, mGeoMags)) {
        		SensorManager.getOrientation(mRotation, mOrientation);
        		SensorManager.remapCoordinateSystem(mRotation, SensorManager.AXIS_X, SensorManager.AXIS_Z, mRotation);
        		// Index 2 of the orientation result is the roll, converted from radians to
        		// degrees.
        		mAccelZ = (float)Math.toDegrees(mOrientation[2]);
        		mAccelZ = (ACCEL_FACTOR * mAccelZ) + ((1.0f - ACCEL_FACTOR) * mLastAccelZ);
        		// Same scaling as the horizontal screen: the offset from the vertical centre times
        		// sensitivity / 20, with the sign flipped.
        		mAccelRotate = -(mAccelZ - mVerticalCenter) * mTiltSensitivity / 20.0f;
        		mAccelRotate = mAccelRotate > 90.0f ? 90.0f : mAccelRotate;
        		mAccelRotate = mAccelRotate < -90.0f ? -90.0f : mAccelRotate;
        		// Applied after the ±90° clamp, so the sprite's rotation ranges from 0° to 180°,
        		// with 90° at the centre.
        		mAccelRotate += 90.0f;        		
        		mPlayer.getSprite().setRotation(mAccelRotate);
        		mCurTilt = mAccelZ;
        	}
        	
        	// As on the horizontal screen, the filter's previous value is updated every event,
        	// whether or not a matrix was computed.
        	mLastAccelZ = mAccelZ;
        }
        
        private View.OnClickListener mClickListener = new View.OnClickListener() {
            public void onClick(View v) {
            	if (mGameMgr.mPlaySfx)
        			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

            	// Saves the latest smoothed roll as the vertical centre in GameManager and in
            	// preferences under verticalCenter.
            	mVerticalCenter = mCurTilt;
            	mGameMgr.mVerticalCenter = mVerticalCenter;
            	
    			SharedPreferences prefs = mActivity.getPreferences(Context.MODE_PRIVATE);
    			SharedPreferences.Editor prefEdit = prefs.edit();
    			prefEdit.putFloat("verticalCenter", mVerticalCenter);
    			prefEdit.commit();
            }
        };
    }
	
	/**
	 * Profile chooser. It lists existing profiles, creates one from a text field, and deletes one
	 * on long press. Choosing a profile opens the screen given by mNextMenu.
	 */
	public class ProfilesMenu extends Menu {                
    	private MenuImage mTitle;
    	private MenuButton mBack;
    	/**
    	 * One of the GameConstants MENU codes. chooseProfile switches on it, and an unknown value
    	 * falls back to the main menu.
    	 */
    	private int mNextMenu;

    	private ArrayList<String> mProfiles;
    	private ListView mProfilesList;
    	private EditText mCreateProfile;
    	private Button mBtnCreateProfile;
    	private String mProfileName;
    	
    	/**
    	 * On Yes, deletes the profile named in mProfileName and refreshes the list.
    	 */
    	private DialogInterface.OnClickListener deleteProfileClick = new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
        		if (which == DialogInterface.BUTTON_POSITIVE)
        		{
        			// If the deleted profile is the active one, the current profile is cleared and
        			// SaveManager is given null first, so it is no longer tied to that profile.
        			if (mGameMgr.mCurProfile != null && mGameMgr.mCurProfile.getName().equals(mProfileName))
        			{
        				mGameMgr.mCurProfile = null;
        				SaveManager.getInstance().setProfile(mGameMgr.mCurProfile);
        			}

        			Profile.deleteProfile(mProfileName);
        			refreshProfilesList();
        		}
        	}
        };

        /**
         * Rejects a whole insertion if any character in it is not a letter, digit or space.
         * Returning "" drops the input and null keeps it. For example, typing "ab1" is kept, while
         * pasting "ab!" inserts nothing.
         */
        private InputFilter mAlphaFilter = new InputFilter() { 
        	public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) { 
        		for (int i = start; i < end; i++) { 
        			if (!Character.isLetterOrDigit(src.charAt(i)) && !Character.isSpace(src.charAt(i))) { 
        				return ""; 
        			} 
        		} 
        		
        		return null; 
        	} 
        };
        
        /**
         * Does nothing until the UI runnable has assigned mCreateProfile. A name that is blank
         * after trimming shows an alert; any other name is used as typed, untrimmed.
         */
        private View.OnClickListener mClickListener = new View.OnClickListener() {
            public void onClick(View v) {
            	if (mCreateProfile != null) {
	            	if (mGameMgr.mPlaySfx)
	        			AssetManager.getInstance().getSoundFile("MenuPress").play(null);
	
	            	if (mCreateProfile.getText().toString().trim().equals(""))
	            		new AlertDialog.Builder(mActivity).setMessage("A profile name is required!").setNeutralButton("OK", null).show();
	            	else
	            		chooseProfile(mCreateProfile.getText().toString());
            	}
            }
        };
    	
        /**
         * A tapped row's text is used as the profile name, with the same blank-name check as the
         * create button.
         */
        private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	if (mGameMgr.mPlaySfx)
        			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

            	TextView selProfile = (TextView)view;
            	
            	if (selProfile.getText().toString().trim().equals(""))
            		new AlertDialog.Builder(mActivity).setMessage("A profile name is required!").setNeutralButton("OK", null).show();
            	else
            		chooseProfile(selProfile.getText().toString());
        	}
        };
        
        /**
         * Every profile row, unlike the saved-game list, gets the delete option.
         */
        private View.OnCreateContextMenuListener mOnCreateContextMenuListener = new View.OnCreateContextMenuListener() {
        	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
    	    	AdapterView.AdapterContextMenuInfo adMenuInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
    	    	TextView selProfile = (TextView)adMenuInfo.targetView;
    	    	
        		menu.setHeaderTitle(selProfile.getText());
        		menu.add(0, GameConstants.CONTEXTMENU_DELETE_PROFILE, 0, R.string.deleteProfile);       		
    	    }
        };

        /**
         * Does not call setBackground. The text field, list and create button are wired in the UI
         * runnable below.
         */
        public ProfilesMenu(Background bg, int nextMenu) {
        	mCurMenu = this;
        	mNextMenu = nextMenu;
        	
        	Texture tex = mAssetManager.getTexture("ProfilesTitle");
        	mTitle = new MenuImage((mRokon.getWidth() - tex.getWidth()) / 2, 5, tex);
        	addMenuObject(mTitle);
        	
        	tex = mAssetManager.getTexture("MainMenuBack");
        	Texture touchTex = mAssetManager.getTexture("MainMenuBackOn");
        	mBack = new MenuButton(1, (mRokon.getWidth() - tex.getWidth()) / 2, 410, tex, touchTex);
        	addMenuObject(mBack);    
        	
        	mActivity.runOnUiThread(new Runnable() {
        		public void run() {        			
        			InterfaceManager.add(R.layout.profiles, false);  	
        			
        			// The create field is looked up twice: once to add the letter/digit/space
        			// filter, and again after the list is filled to keep it in mCreateProfile.
        			EditText createProfile = (EditText)mActivity.findViewById(R.id.createProfile);
        			createProfile.setFilters(new InputFilter[] { mAlphaFilter });
        			
        			mProfiles = new ArrayList<String>();
        			mProfilesList = (ListView)mActivity.findViewById(R.id.profilesList);
        			mProfilesList.setOnItemClickListener(mItemClickListener);
        			mProfilesList.setOnCreateContextMenuListener(mOnCreateContextMenuListener);
        			refreshProfilesList();
        			mCreateProfile = (EditText)mActivity.findViewById(R.id.createProfile);
        			mBtnCreateProfile = (Button)mActivity.findViewById(R.id.btnCreateProfile);
        			mBtnCreateProfile.setOnClickListener(mClickListener);
        		}
        	});
        }
        
        /**
         * Clearing mProfilesMenu hands context-menu routing back, to the continue list or to none.
         */
        public void end() {
        	super.end();
        	mProfilesMenu = null;
        	
        	mActivity.runOnUiThread(mGameMgr.mClearInterface);
        }

        public void onShow() {
        }
        
        public void onMenuObjectTouchUp(MenuObject m) {
        	if (mGameMgr.mPlaySfx)
    			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

        	switch(m.getId()) {
    			case 1:   
    				mProfilesMenu = null;
    				ThreadUtil.sleep(250);
                	mActivity.runOnUiThread(mGameMgr.mClearInterface); 
                	gotoMenu(new MainMenu(mMenuBackground));
            		break;
        	}
        }
        
        public void onKey(int keyCode, KeyEvent keyEvent) {
        	if (keyCode == KeyEvent.KEYCODE_BACK) {
            	if (mGameMgr.mPlaySfx)
        			AssetManager.getInstance().getSoundFile("MenuPress").play(null);

            	mProfilesMenu = null;
                mActivity.runOnUiThread(mGameMgr.mClearInterface);  
            	gotoMenu(new MainMenu(mMenuBackground));   
            }
        }

        /**
         * Clears the list, lets Profile fill it with the current names, and binds a new adapter.
         */
        private void refreshProfilesList() {
        	mProfiles.clear();
        	Profile.getProfiles(mProfiles);
        	mProfilesList.setAdapter(new ArrayAdapter<String>(mActivity, R.layout.profilerow, mProfiles));
        }
        
        /**
         * Makes the chosen name the current profile, points SaveManager at it, clears this
         * screen's views and routing field, then opens the screen it was called for.
         */
        private void chooseProfile(String name) {
        	mGameMgr.mCurProfile = new Profile(name);
        	SaveManager.getInstance().setProfile(mGameMgr.mCurProfile);
        	mActivity.runOnUiThread(mGameMgr.mClearInterface);
        	mProfilesMenu = null;
        	
        	// The continue screen is stored in mContinueMenu before it is shown, so long-press
        	// deletes on its list are routed to it.
        	switch(mNextMenu) {
        		case GameConstants.MENU_NEWGAME:
        			gotoMenu(new NewGameMenu(mMenuBackground));
        			break;
        		case GameConstants.MENU_CONTINUE:
        			mContinueMenu = new ContinueMenu(mMenuBackground);     
        			gotoMenu(mContinueMenu);
        			break;
        		case GameConstants.MENU_ACHIEVEMENTS:
        			gotoMenu(new AchievementsMenu(mMenuBackground));
        			break;
       			default:
       				gotoMenu(new MainMenu(mMenuBackground));
       				break;
        	}
        }
        
        /**
         * Plays the press sound for any item, but handles only delete. The row's name is read from
         * the adapter at the long-pressed position before the confirmation dialog opens. Any other
         * item returns false.
         */
        public boolean onContextItemSelected(MenuItem item) {
        	AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        	
        	if (mGameMgr.mPlaySfx)
    			AssetManager.getInstance().getSoundFile("MenuPress").play(null);
        	
        	switch(item.getItemId()) {
                case GameConstants.CONTEXTMENU_DELETE_PROFILE:     
                	mProfileName = (String)mProfilesList.getAdapter().getItem(menuInfo.position);
                	new AlertDialog.Builder(mActivity).setMessage("Deleting a profile will erase its saved games. Do you want to proceed?").setPositiveButton("Yes", deleteProfileClick).setNegativeButton("No", deleteProfileClick).show();
                	return true;
        	}
        	
        	return false;
        }
    }
}
