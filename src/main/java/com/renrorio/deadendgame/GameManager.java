/*
 * Central singleton that reads the player's settings, creates the Rokon engine and holds the
 * game-wide data: fixed-size object arrays, the weapon and grenade tables, and a stack of
 * GameState objects. Engine callbacks (load, update, pause, restart, touch, hotspot,
 * accelerometer, key and context menu) are forwarded to the current state, which is normally the
 * top of the stack. States move through changeState (replace the top), pushState (pause the top
 * and stack a new one) and popState (end the top and resume the one beneath). init must run before
 * the other methods, because it stores the engine reference and allocates the arrays that
 * addGameObject and loadWeapons write into.
 */
package com.renrorio.deadendgame;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorEvent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.renrorio.deadendgame.compsys.GameObject;
import com.renrorio.path.GridMap;
import com.renrorio.path.PathFinder;
import com.telrora.Rokon.Hotspot;
import com.telrora.Rokon.InterfaceManager;
import com.telrora.Rokon.Rokon;
import com.telrora.Rokon.RokonActivity;
import com.telrora.Rokon.RokonMusic;
import com.telrora.Rokon.Vector;

import java.util.Stack;

public class GameManager {
    /**
     * Created lazily by getInstance and shared by every caller after that.
     */
    private static GameManager mInstance = null;

    /**
     * The state that receives update and input calls, normally the top of mStates; onPause sets it
     * to null, and update then switches to the menu.
     */
    private GameState mCurState;
    public Profile mCurProfile = null;
    public GameObject mPlayerObj = null;
    public GameObject mReloadProgress = null;
    public GameObject mAmmoObj = null;

    /**
     * The three arrays are allocated in init. For each one, the matching count is a high-water
     * mark rather than a live count, because addGameObject fills null holes below the count before
     * it appends.
     */
    public GameObject[] mUiObjects = null;
    public GameObject[] mGameObjects = null;
    public GameObject[] mAddObjects = null;
    public int mNumUiObjects;
    public int mNumGameObjects;
    public int mNumAddObjects;

    /**
     * Indexed by the WEAPON_* and GRENADE_* id constants; loadWeapons stores each entry at the
     * index equal to its own mId.
     */
    public Weapon[] mWeapons;
    public Grenade[] mGrenades;

    /**
     * The settings fields below are copied from the preferences once, in init, and are not written
     * back by this class.
     */
    public boolean mPlayMusic;
    public boolean mPlaySfx;
    public boolean mVibrate;
    public boolean mPauseBtn;
    public boolean mReloadBtn;
    public boolean mLeftStickTop;
    public int mInputType;
    public int mTiltSensitivity;

    /**
     * Tilt calibration centre, stored as preferences that init resets to 0 on the first run.
     */
    public float mHorizontalCenter;
    public float mVerticalCenter;

    private Rokon mRokon;

    /**
     * The last element is the active state; states beneath it have been paused by pushState and
     * are waiting for popState to resume them.
     */
    private Stack<GameState> mStates;

    /**
     * The stack is created here rather than in init, so end() and onPause() can walk it even
     * before init has run.
     */
    private GameManager() {
        mStates = new Stack<GameState>();
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static GameManager getInstance() {
        if (mInstance == null)
            mInstance = new GameManager();

        return mInstance;
    }

    /**
     * Must be called once before the engine callbacks arrive: it loads the settings, sizes the
     * object and equipment arrays, and creates the engine whose reference the other methods use.
     */
    public void init(RokonActivity activity) {
        //read settings from the preferences file
        //and set our variables
        SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);

        // Default input mode used only when "inputType" has never been saved, unless the first-run
        // branch below replaces it.
        int defaultInput = GameConstants.INPUT_DUALSTICK;

        // "resetCenter" defaults to true, so this branch runs on a fresh install. It zeroes the
        // tilt centre, stores the flag as false so later launches skip it, and makes touch the
        // default input. For example, a new install with no saved "inputType" gets INPUT_TOUCH,
        // but a later launch that still has no saved "inputType" falls back to INPUT_DUALSTICK.
        if (prefs.getBoolean("resetCenter", true)) {
            SharedPreferences.Editor prefEdit = prefs.edit();
            prefEdit.putFloat("horizontalCenter", 0);
            prefEdit.putFloat("verticalCenter", 0);
            prefEdit.putBoolean("resetCenter", false);
            // commit() writes the changes to storage before it returns, so the reads that follow
            // see the zeroed centre.
            prefEdit.commit();
            prefs = activity.getPreferences(Context.MODE_PRIVATE);
            defaultInput = GameConstants.INPUT_TOUCH;
        }

        // Each getter returns the given default when the key is absent. For example, music starts
        // off and sound effects start on for a player who has never changed the settings.
        mPlayMusic = prefs.getBoolean("playMusic", false);
        mPlaySfx = prefs.getBoolean("playSfx", true);
        mVibrate = prefs.getBoolean("vibrate", false);
        mPauseBtn = prefs.getBoolean("pauseBtn", true);
        mReloadBtn = prefs.getBoolean("reloadBtn", true);
        mLeftStickTop = prefs.getBoolean("leftStickTop", false);
        mInputType = prefs.getInt("inputType", defaultInput);
        // With no stored value, tilt sensitivity is 50.
        mTiltSensitivity = prefs.getInt("tiltSensitivity", 50);
        mHorizontalCenter = prefs.getFloat("horizontalCenter", 0);
        mVerticalCenter = prefs.getFloat("verticalCenter", 0);

        //init our objects
        mUiObjects = new GameObject[GameConstants.MAX_UI_OBJECTS];
        mGameObjects = new GameObject[GameConstants.MAX_GAME_OBJECTS];
        mAddObjects = new GameObject[GameConstants.MAX_GAME_OBJECTS];
        mWeapons = new Weapon[GameConstants.MAX_WEAPONS];
        mGrenades = new Grenade[GameConstants.MAX_GRENADES];
        // Resetting the counts together with the new arrays means a second init drops any objects
        // that were registered before.
        mNumUiObjects = 0;
        mNumGameObjects = 0;
        mNumAddObjects = 0;

        //create our Rokon engine
        activity.createEngine("graphics/backgrounds/loading.png", 854, 480, true);

        //initialize the Rokon engine instance for fast retrieval
        mRokon = Rokon.getRokon();
    }

    /**
     * Shuts everything down, starting from the top of the stack so each state ends before the one
     * beneath it, and stops music and the engine last. mCurState keeps pointing at the last state
     * that was current.
     */
    public void end() {
        while (!mStates.isEmpty()) {
            mStates.peek().end();
            mStates.pop();
        }

        RokonMusic.end();
        mRokon.end(); //end Rokon
    }

    /**
     * Engine load callback. It forces an offscreen render before AssetManager loads textures and
     * then audio.
     */
    public void onLoad() {
        //force an offscreen render
        mRokon.forceOffscreenRender();

        //load our textures and audio
        AssetManager.getInstance().loadTextures();
        AssetManager.getInstance().loadAudio();
    }

    /**
     * runOnUiThread posts mLoadInterface to Android's main thread, where it may run after
     * changeState below has already set up the menu; the two are not ordered against each other.
     */
    public void onLoadComplete() {
        //load our interface manager
        mRokon.getActivity().runOnUiThread(mLoadInterface);

        //set the current state to the menu state
        changeState(MenuState.getInstance());
    }

    /**
     * Called each frame. When no state is current, for example after onPause, it rebuilds the menu
     * instead of updating.
     */
    public void update() {
        if (mCurState != null) {
            //update the current state
            mCurState.update();
        } else {
            changeState(MenuState.getInstance());
        }
    }

    /**
     * The app is going to the background, so every stacked state is ended and removed. Both the
     * stack and mCurState are empty afterwards, which is what update and onRestart rely on to
     * start again from the menu.
     */
    public void onPause() {
        //app is being paused, end all states
        while (!mStates.isEmpty()) {
            mStates.peek().end();
            mStates.pop();
        }

        //set the current state to null
        mCurState = null;
    }

    /**
     * The stack is empty here after onPause, so changeState pushes the menu without ending
     * anything.
     */
    public void onRestart() {
        //app is being restarted, unpause the engine
        mRokon.unpause();

        //change state to the menu state
        changeState(MenuState.getInstance());
    }

    /**
     * The touch forwarders drop events while no state is current, which can happen between onPause
     * and the next state change.
     */
    public void onTouchDown(int x, int y, boolean hotspot) {
        if (mCurState != null) {
            mCurState.onTouchDown(x, y, hotspot);
        }
    }

    public void onTouch(int x, int y, boolean hotspot) {
        if (mCurState != null) {
            mCurState.onTouch(x, y, hotspot);
        }
    }

    public void onTouchUp(int x, int y, boolean hotspot) {
        if (mCurState != null) {
            mCurState.onTouchUp(x, y, hotspot);
        }
    }

    /**
     * The hotspot variants pass the Hotspot that was hit rather than a flag, and use the same null
     * guard.
     */
    public void onHotspotTouchDown(int x, int y, Hotspot hotspot) {
        if (mCurState != null) {
            mCurState.onHotspotTouchDown(x, y, hotspot);
        }
    }

    public void onHotspotTouch(int x, int y, Hotspot hotspot) {
        if (mCurState != null) {
            mCurState.onHotspotTouch(x, y, hotspot);
        }
    }

    public void onHotspotTouchUp(int x, int y, Hotspot hotspot) {
        if (mCurState != null) {
            mCurState.onHotspotTouchUp(x, y, hotspot);
        }
    }

    /**
     * Passes both the raw SensorEvent and the three axis values to the current state.
     */
    public void onAccelerometerChanged(SensorEvent event, float x, float y, float z) {
        if (mCurState != null)
            mCurState.onAccelerometerChanged(event, x, y, z);
    }

    /**
     * Assumes a current state exists: there is no null guard here, and the state's boolean result
     * is returned unchanged to the caller.
     */
    public boolean onContextItemSelected(MenuItem item) {
        //send to the current states context item selected
        return mCurState.onContextItemSelected(item);
    }

    /**
     * Key events are forwarded only while a state is current.
     */
    public void onKey(int keyCode, KeyEvent event) {
        if (mCurState != null) {
            mCurState.onKey(keyCode, event);
        }
    }

    /**
     * Run on the UI thread by onLoadComplete. A Handler built with the no-argument constructor
     * binds to the looper of the thread that creates it, so this one is tied to the main thread.
     */
    private Runnable mLoadInterface = new Runnable() {
        @Override
        public void run() {
            InterfaceManager.load(mRokon.getActivity(), mRokon.getActivity(), new Handler());
        }
    };

    /**
     * Clears InterfaceManager when run. It is public so other code can post it to a thread, as
     * onLoadComplete does with mLoadInterface.
     */
    public Runnable mClearInterface = new Runnable() {
        @Override
        public void run() {
            InterfaceManager.clear();
        }
    };

    /**
     * Replaces the top of the stack and leaves any paused states beneath it in place. For example,
     * a stack of [Game, Pause] followed by changeState(Menu) becomes [Game, Menu], with Game still
     * paused; from an empty stack the result is just [Menu].
     */
    public void changeState(GameState newState) {
        // The texture freeze is requested and the music is stopped before the old state ends, so
        // both happen on every state switch, including the first one.
        mRokon.freezeUntilTexturesReloaded(); //wait until textures are reloaded
        RokonMusic.end(); //end music when changing states

        // Tests the stack rather than mCurState, so after onPause, when the stack is empty,
        // nothing is ended a second time; the inner check skips end() if the current reference is
        // null.
        if (!mStates.isEmpty()) {
            //if there is already a state
            if (mCurState != null) {
                //end it
                mCurState.end();
            }
            //and pop it
            mStates.pop();
        }

        //assign our new state as the current state
        mCurState = newState;
        //push it onto the stack
        mStates.push(mCurState);
        //and initilize the state
        mCurState.init();
    }

    /**
     * Stacks a state on top of the current one. The old state is only paused, so popState can
     * later resume it with its data intact. For example, [Game] followed by pushState(Pause)
     * becomes [Game, Pause], with Game paused.
     */
    public void pushState(GameState myState) {
        if (!mStates.isEmpty()) {
            //don't end the current state, but pause it
            mCurState.pause();
        }

        //and assign our new state as the current state
        mCurState = myState;
        //push it onto the stack
        mStates.push(mCurState);
        //and initilize the new state
        mCurState.init();
    }

    /**
     * Ends and removes the top state, then resumes the state beneath it. For example, [Game,
     * Pause] becomes [Game], with Pause ended and Game resumed. If the pop leaves the stack empty,
     * no resume happens and mCurState is not changed.
     */
    public void popState() {
        if (!mStates.isEmpty()) {
            //end the current state
            mCurState.end();
            //and pop it
            mStates.pop();
        }

        if (!mStates.isEmpty()) {
            //set the current state now as the last added to the stack
            mCurState = mStates.peek();
            //and resume
            mCurState.resume();
        }
    }

    public GameState getCurState() {
        return mCurState;
    }

    /**
     * Scratch fields shared by addGameObject and clearGameObjects in place of locals; their values
     * mean nothing between calls.
     */
    private boolean added;
    private int index;

    /**
     * First-fit insert into the array chosen by type. Slots from 0 to count-1 are scanned for a
     * null hole; the first one found is reused and the count stays the same, otherwise the object
     * goes at the count index and the count grows by one. For example, with count 3 and [A, null,
     * C] the object lands in slot 1 and the count stays 3; with [A, B, C] it lands in slot 3 and
     * the count becomes 4. A type that matches no case is ignored.
     */
    public void addGameObject(GameObject gobj, int type) {
        added = false;

        switch (type) {
            case GameConstants.TYPE_UI:
                for (index = 0; index < mNumUiObjects; ++index) {
                    if (mUiObjects[index] == null) {
                        mUiObjects[index] = gobj;
                        added = true;
                        break;
                    }
                }

                // No hole was found, so append. When the count already equals the array length,
                // this store throws ArrayIndexOutOfBoundsException.
                if (!added) {
                    mUiObjects[mNumUiObjects++] = gobj;
                }
                break;
            // Same first-fit logic as the UI case, applied to the game-object array and its count.
            case GameConstants.TYPE_GAME:
                for (index = 0; index < mNumGameObjects; ++index) {
                    if (mGameObjects[index] == null) {
                        mGameObjects[index] = gobj;
                        added = true;
                        break;
                    }
                }

                if (!added) {
                    mGameObjects[mNumGameObjects++] = gobj;
                }
                break;
            // Same first-fit logic again, for the add array and its own count.
            case GameConstants.TYPE_ADD:
                for (index = 0; index < mNumAddObjects; ++index) {
                    if (mAddObjects[index] == null) {
                        mAddObjects[index] = gobj;
                        added = true;
                        break;
                    }
                }

                if (!added) {
                    mAddObjects[mNumAddObjects++] = gobj;
                }
                break;
        }
    }

    /**
     * Empties one array by nulling only the slots below its count and then zeroing the count.
     * Slots at or above the count are never written by addGameObject, so they are already null. A
     * type that matches no case does nothing.
     */
    public void clearGameObjects(int type) {

        switch (type) {
            case GameConstants.TYPE_UI:
                for (index = 0; index < mNumUiObjects; ++index) {
                    mUiObjects[index] = null;
                }

                // After the reset, the next addGameObject for this type starts again at slot 0.
                mNumUiObjects = 0;
                break;
            case GameConstants.TYPE_GAME:
                for (index = 0; index < mNumGameObjects; ++index) {
                    mGameObjects[index] = null;
                }

                mNumGameObjects = 0;
                break;
            // The add array is cleared independently of the game array, even though both have the
            // same capacity.
            case GameConstants.TYPE_ADD:
                for (index = 0; index < mNumAddObjects; ++index) {
                    mAddObjects[index] = null;
                }

                mNumAddObjects = 0;

                break;
        }
    }

    /***************** PATH FINDING SYSTEM ******************/
    public GridMap mMap;
    /**
     * Neither path-finding field is set in this class; both stay null until some code assigns
     * them.
     */
    public PathFinder mPathFinder;

    /********************************************************/

    public void loadWeapons() {
        // One local is reused for each weapon; after each store into mWeapons a fresh Weapon is
        // created, so the entries never share an object.
        Weapon tmp;

        //Chainsaw
        tmp = new Weapon();

        // mId is set to the same constant that is used as the array index when the weapon is
        // stored at the end of this block.
        tmp.mId = GameConstants.WEAPON_CHAINSAW;

        tmp.mDamage = GameConstants.WEAPON_CHAINSAW_DAMAGE;
        tmp.mFireRate = GameConstants.WEAPON_CHAINSAW_RATE;
        tmp.mAccuracy = GameConstants.WEAPON_CHAINSAW_ACCURACY;
        tmp.mCritical = GameConstants.WEAPON_CHAINSAW_CRITICAL;

        tmp.mMaxClipAmmo = GameConstants.WEAPON_CHAINSAW_CLIP;

        // The chainsaw fills two animation sets and no muzzle animation, unlike the guns below,
        // which fill one animation set plus a muzzle flash.
        tmp.mAnimationSet[0] = GameConstants.ANIM_WEAPON_CHAINSAW;
        tmp.mAnimationSet[1] = GameConstants.ANIM_WEAPON_CHAINSAW_ON;

        // Per-weapon sprite offset and rotation; the numbers differ for each weapon model below.
        tmp.mOffset = new Vector(25, -40);
        tmp.mRotation = 15;

        tmp.mWsSilhouette = R.drawable.ws_chainsaw;
        tmp.mWsTitle = R.drawable.ws_chainsawtitle;

        tmp.mCost = 400;

        //Upgrades
        tmp.mUpgrades[0] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_AMMO, 5, tmp.mMaxClipAmmo * GameConstants.WEAPON_BUY_AMMO, tmp.mId, 999999999);
        tmp.mUpgrades[1] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_MAXCLIP, 10, GameConstants.WEAPON_CHAINSAW_CLIP_UP, tmp.mId, 5);
        tmp.mUpgrades[2] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_DAMAGE, 25, 25, tmp.mId, 5);

        mWeapons[GameConstants.WEAPON_CHAINSAW] = tmp;

        //Pistol
        tmp = new Weapon();

        tmp.mId = GameConstants.WEAPON_PISTOL;

        tmp.mDamage = GameConstants.WEAPON_PISTOL_DAMAGE;
        tmp.mFireRate = GameConstants.WEAPON_PISTOL_RATE;
        tmp.mAccuracy = GameConstants.WEAPON_PISTOL_ACCURACY;
        tmp.mCritical = GameConstants.WEAPON_PISTOL_CRITICAL;

        tmp.mMaxClipAmmo = GameConstants.WEAPON_PISTOL_CLIP;

        tmp.mAnimationSet[0] = GameConstants.ANIM_WEAPON_PISTOL;

        tmp.mMuzzleAnimationSet[0] = GameConstants.ANIM_PISTOL_FLASH;

        tmp.mOffset = new Vector(-2, -28);
        tmp.mRotation = 0;

        tmp.mWsSilhouette = R.drawable.ws_pistol;
        tmp.mWsTitle = R.drawable.ws_pistoltitle;

        // The pistol has a cost of 0, as does the frag grenade later in this method.
        tmp.mCost = 0;

        //Upgrades
        tmp.mUpgrades[0] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_AMMO, 5, tmp.mMaxClipAmmo * GameConstants.WEAPON_BUY_AMMO, tmp.mId, 999999999);
        tmp.mUpgrades[1] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_MAXCLIP, 10, GameConstants.WEAPON_PISTOL_CLIP_UP, tmp.mId, 5);
        // The pistol's damage upgrade passes 3 as its last argument, while its critical upgrade
        // passes 5.
        tmp.mUpgrades[2] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_DAMAGE, 10, 25, tmp.mId, 3);
        tmp.mUpgrades[3] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_CRITICAL, 15, 10, tmp.mId, 5);

        mWeapons[GameConstants.WEAPON_PISTOL] = tmp;

        //Dual Pistols
        tmp = new Weapon();

        tmp.mId = GameConstants.WEAPON_PISTOLDUAL;

        tmp.mDamage = GameConstants.WEAPON_PISTOLDUAL_DAMAGE;
        tmp.mFireRate = GameConstants.WEAPON_PISTOLDUAL_RATE;
        tmp.mAccuracy = GameConstants.WEAPON_PISTOLDUAL_ACCURACY;
        tmp.mCritical = GameConstants.WEAPON_PISTOLDUAL_CRITICAL;

        tmp.mMaxClipAmmo = GameConstants.WEAPON_PISTOLDUAL_CLIP;

        tmp.mAnimationSet[0] = GameConstants.ANIM_WEAPON_PISTOLDUAL;

        tmp.mMuzzleAnimationSet[0] = GameConstants.ANIM_PISTOL_FLASH;

        tmp.mOffset = new Vector(18, -32);
        tmp.mRotation = 0;

        tmp.mWsSilhouette = R.drawable.ws_dualpistols;
        tmp.mWsTitle = R.drawable.ws_dualpistolstitle;

        tmp.mCost = 300;

        //Upgrades
        tmp.mUpgrades[0] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_AMMO, 10, tmp.mMaxClipAmmo * GameConstants.WEAPON_BUY_AMMO, tmp.mId, 999999999);
        // The dual pistols reuse the pistol muzzle flash but have their own clip constants and
        // offset; their ammo row passes 10 as its second argument, where the pistol passes 5.
        tmp.mUpgrades[1] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_MAXCLIP, 10, GameConstants.WEAPON_PISTOLDUAL_CLIP_UP, tmp.mId, 5);
        tmp.mUpgrades[2] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_DAMAGE, 20, 50, tmp.mId, 3);
        tmp.mUpgrades[3] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_CRITICAL, 15, 10, tmp.mId, 5);

        mWeapons[GameConstants.WEAPON_PISTOLDUAL] = tmp;

        //Rifle
        tmp = new Weapon();

        tmp.mId = GameConstants.WEAPON_RIFLE;

        tmp.mDamage = GameConstants.WEAPON_RIFLE_DAMAGE;
        tmp.mFireRate = GameConstants.WEAPON_RIFLE_RATE;
        tmp.mAccuracy = GameConstants.WEAPON_RIFLE_ACCURACY;
        tmp.mCritical = GameConstants.WEAPON_RIFLE_CRITICAL;

        tmp.mMaxClipAmmo = GameConstants.WEAPON_RIFLE_CLIP;

        tmp.mAnimationSet[0] = GameConstants.ANIM_WEAPON_RIFLE;

        tmp.mMuzzleAnimationSet[0] = GameConstants.ANIM_PISTOL_FLASH;

        tmp.mOffset = new Vector(14, -40);
        tmp.mRotation = 9;

        tmp.mWsSilhouette = R.drawable.ws_rifle;
        tmp.mWsTitle = R.drawable.ws_rifletitle;

        tmp.mCost = 200;

        //Upgrades
        tmp.mUpgrades[0] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_AMMO, 10, tmp.mMaxClipAmmo * GameConstants.WEAPON_BUY_AMMO, tmp.mId, 999999999);
        tmp.mUpgrades[1] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_MAXCLIP, 10, GameConstants.WEAPON_RIFLE_CLIP_UP, tmp.mId, 5);
        tmp.mUpgrades[2] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_DAMAGE, 10, 25, tmp.mId, 3);
        // For the rifle, both the damage and the critical upgrades pass 3 as the last argument.
        tmp.mUpgrades[3] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_CRITICAL, 15, 10, tmp.mId, 3);

        mWeapons[GameConstants.WEAPON_RIFLE] = tmp;

        //Shotgun
        tmp = new Weapon();

        tmp.mId = GameConstants.WEAPON_SHOTGUN;

        tmp.mDamage = GameConstants.WEAPON_SHOTGUN_DAMAGE;
        tmp.mFireRate = GameConstants.WEAPON_SHOTGUN_RATE;
        tmp.mAccuracy = GameConstants.WEAPON_SHOTGUN_ACCURACY;
        tmp.mCritical = GameConstants.WEAPON_SHOTGUN_CRITICAL;

        tmp.mMaxClipAmmo = GameConstants.WEAPON_SHOTGUN_CLIP;

        tmp.mAnimationSet[0] = GameConstants.ANIM_WEAPON_SHOTGUN;

        tmp.mMuzzleAnimationSet[0] = GameConstants.ANIM_SHOTGUN_FLASH;

        tmp.mOffset = new Vector(14, -35);
        tmp.mRotation = 10;

        tmp.mWsSilhouette = R.drawable.ws_shotgun;
        tmp.mWsTitle = R.drawable.ws_shotguntitle;

        tmp.mCost = 200;

        //Upgrades
        tmp.mUpgrades[0] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_AMMO, 10, tmp.mMaxClipAmmo * GameConstants.WEAPON_BUY_AMMO, tmp.mId, 999999999);
        tmp.mUpgrades[1] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_MAXCLIP, 10, GameConstants.WEAPON_SHOTGUN_CLIP_UP, tmp.mId, 5);
        tmp.mUpgrades[2] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_DAMAGE, 25, 10, tmp.mId, 5);
        tmp.mUpgrades[3] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_CRITICAL, 25, 10, tmp.mId, 5);
        // The shotguns are the only weapons that fill slot 4, with a spread upgrade, so their
        // upgrade lists run from 0 to 4 while the others stop at 2 or 3.
        tmp.mUpgrades[4] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_SPREAD, 25, 1, tmp.mId, 5);

        mWeapons[GameConstants.WEAPON_SHOTGUN] = tmp;

        //Combat Shotgun
        tmp = new Weapon();

        tmp.mId = GameConstants.WEAPON_SHOTGUNCOMBAT;

        tmp.mDamage = GameConstants.WEAPON_SHOTGUNCOMBAT_DAMAGE;
        tmp.mFireRate = GameConstants.WEAPON_SHOTGUNCOMBAT_RATE;
        tmp.mAccuracy = GameConstants.WEAPON_SHOTGUNCOMBAT_ACCURACY;
        tmp.mCritical = GameConstants.WEAPON_SHOTGUNCOMBAT_CRITICAL;

        tmp.mMaxClipAmmo = GameConstants.WEAPON_SHOTGUNCOMBAT_CLIP;

        tmp.mAnimationSet[0] = GameConstants.ANIM_WEAPON_SHOTGUNCOMBAT;

        tmp.mMuzzleAnimationSet[0] = GameConstants.ANIM_SHOTGUN_FLASH;

        tmp.mOffset = new Vector(12, -32);
        tmp.mRotation = 10;

        tmp.mWsSilhouette = R.drawable.ws_shotguncombat;
        tmp.mWsTitle = R.drawable.ws_shotguncombattitle;

        tmp.mCost = 600;

        //Upgrades
        tmp.mUpgrades[0] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_AMMO, 10, tmp.mMaxClipAmmo * GameConstants.WEAPON_BUY_AMMO, tmp.mId, 999999999);
        // The combat shotgun's upgrade rows match the shotgun's except for the clip-up constant it
        // uses.
        tmp.mUpgrades[1] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_MAXCLIP, 10, GameConstants.WEAPON_SHOTGUNCOMBAT_CLIP_UP, tmp.mId, 5);
        tmp.mUpgrades[2] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_DAMAGE, 25, 10, tmp.mId, 5);
        tmp.mUpgrades[3] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_CRITICAL, 25, 10, tmp.mId, 5);
        tmp.mUpgrades[4] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_SPREAD, 25, 1, tmp.mId, 5);

        mWeapons[GameConstants.WEAPON_SHOTGUNCOMBAT] = tmp;

        //UZI
        tmp = new Weapon();

        tmp.mId = GameConstants.WEAPON_UZI;

        tmp.mDamage = GameConstants.WEAPON_UZI_DAMAGE;
        tmp.mFireRate = GameConstants.WEAPON_UZI_RATE;
        tmp.mAccuracy = GameConstants.WEAPON_UZI_ACCURACY;
        tmp.mCritical = GameConstants.WEAPON_UZI_CRITICAL;

        tmp.mMaxClipAmmo = GameConstants.WEAPON_UZI_CLIP;

        tmp.mAnimationSet[0] = GameConstants.ANIM_WEAPON_UZI;

        tmp.mMuzzleAnimationSet[0] = GameConstants.ANIM_PISTOL_FLASH;

        tmp.mOffset = new Vector(-6, -30);
        tmp.mRotation = 0;

        tmp.mWsSilhouette = R.drawable.ws_uzi;
        tmp.mWsTitle = R.drawable.ws_uzititle;

        tmp.mCost = 1000;

        //Upgrades
        tmp.mUpgrades[0] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_AMMO, 20, tmp.mMaxClipAmmo * GameConstants.WEAPON_BUY_AMMO, tmp.mId, 999999999);
        // The UZI, SMG, AK47, M16 and HK416 blocks differ only in their constants, sprite
        // placement, cost and the second argument of their ammo and max-clip rows.
        tmp.mUpgrades[1] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_MAXCLIP, 20, GameConstants.WEAPON_UZI_CLIP_UP, tmp.mId, 5);
        tmp.mUpgrades[2] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_DAMAGE, 40, 25, tmp.mId, 5);
        tmp.mUpgrades[3] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_CRITICAL, 40, 10, tmp.mId, 5);

        mWeapons[GameConstants.WEAPON_UZI] = tmp;

        //SMG
        tmp = new Weapon();

        tmp.mId = GameConstants.WEAPON_SMG;

        tmp.mDamage = GameConstants.WEAPON_SMG_DAMAGE;
        tmp.mFireRate = GameConstants.WEAPON_SMG_RATE;
        tmp.mAccuracy = GameConstants.WEAPON_SMG_ACCURACY;
        tmp.mCritical = GameConstants.WEAPON_SMG_CRITICAL;

        tmp.mMaxClipAmmo = GameConstants.WEAPON_SMG_CLIP;

        tmp.mAnimationSet[0] = GameConstants.ANIM_WEAPON_SMG;

        tmp.mMuzzleAnimationSet[0] = GameConstants.ANIM_PISTOL_FLASH;

        tmp.mOffset = new Vector(12, -20);
        tmp.mRotation = 10;

        tmp.mWsSilhouette = R.drawable.ws_smg;
        tmp.mWsTitle = R.drawable.ws_smgtitle;

        tmp.mCost = 1750;

        //Upgrades
        tmp.mUpgrades[0] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_AMMO, 20, tmp.mMaxClipAmmo * GameConstants.WEAPON_BUY_AMMO, tmp.mId, 999999999);
        tmp.mUpgrades[1] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_MAXCLIP, 20, GameConstants.WEAPON_SMG_CLIP_UP, tmp.mId, 5);
        tmp.mUpgrades[2] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_DAMAGE, 40, 25, tmp.mId, 5);
        tmp.mUpgrades[3] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_CRITICAL, 40, 10, tmp.mId, 5);

        mWeapons[GameConstants.WEAPON_SMG] = tmp;

        //AK47
        tmp = new Weapon();

        tmp.mId = GameConstants.WEAPON_AK47;

        tmp.mDamage = GameConstants.WEAPON_AK47_DAMAGE;
        tmp.mFireRate = GameConstants.WEAPON_AK47_RATE;
        tmp.mAccuracy = GameConstants.WEAPON_AK47_ACCURACY;
        tmp.mCritical = GameConstants.WEAPON_AK47_CRITICAL;

        tmp.mMaxClipAmmo = GameConstants.WEAPON_AK47_CLIP;

        tmp.mAnimationSet[0] = GameConstants.ANIM_WEAPON_AK47;

        tmp.mMuzzleAnimationSet[0] = GameConstants.ANIM_PISTOL_FLASH;

        tmp.mOffset = new Vector(10, -39);
        tmp.mRotation = 9;

        tmp.mWsSilhouette = R.drawable.ws_ak47;
        tmp.mWsTitle = R.drawable.ws_ak47title;

        tmp.mCost = 2500;

        //Upgrades
        tmp.mUpgrades[0] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_AMMO, 25, tmp.mMaxClipAmmo * GameConstants.WEAPON_BUY_AMMO, tmp.mId, 999999999);
        tmp.mUpgrades[1] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_MAXCLIP, 20, GameConstants.WEAPON_AK47_CLIP_UP, tmp.mId, 5);
        tmp.mUpgrades[2] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_DAMAGE, 40, 25, tmp.mId, 5);
        tmp.mUpgrades[3] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_CRITICAL, 40, 10, tmp.mId, 5);

        mWeapons[GameConstants.WEAPON_AK47] = tmp;

        //M16
        tmp = new Weapon();

        tmp.mId = GameConstants.WEAPON_M16;

        tmp.mDamage = GameConstants.WEAPON_M16_DAMAGE;
        tmp.mFireRate = GameConstants.WEAPON_M16_RATE;
        tmp.mAccuracy = GameConstants.WEAPON_M16_ACCURACY;
        tmp.mCritical = GameConstants.WEAPON_M16_CRITICAL;

        tmp.mMaxClipAmmo = GameConstants.WEAPON_M16_CLIP;

        tmp.mAnimationSet[0] = GameConstants.ANIM_WEAPON_M16;

        tmp.mMuzzleAnimationSet[0] = GameConstants.ANIM_PISTOL_FLASH;

        tmp.mOffset = new Vector(15, -42);
        tmp.mRotation = 9;

        tmp.mWsSilhouette = R.drawable.ws_m16;
        tmp.mWsTitle = R.drawable.ws_m16title;

        tmp.mCost = 5000;

        //Upgrades
        tmp.mUpgrades[0] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_AMMO, 25, tmp.mMaxClipAmmo * GameConstants.WEAPON_BUY_AMMO, tmp.mId, 999999999);
        tmp.mUpgrades[1] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_MAXCLIP, 20, GameConstants.WEAPON_M16_CLIP_UP, tmp.mId, 5);
        tmp.mUpgrades[2] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_DAMAGE, 40, 25, tmp.mId, 5);
        tmp.mUpgrades[3] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_CRITICAL, 40, 10, tmp.mId, 5);

        mWeapons[GameConstants.WEAPON_M16] = tmp;

        //HK416
        tmp = new Weapon();

        tmp.mId = GameConstants.WEAPON_HK416;

        tmp.mDamage = GameConstants.WEAPON_HK416_DAMAGE;
        tmp.mFireRate = GameConstants.WEAPON_HK416_RATE;
        tmp.mAccuracy = GameConstants.WEAPON_HK416_ACCURACY;
        tmp.mCritical = GameConstants.WEAPON_HK416_CRITICAL;

        tmp.mMaxClipAmmo = GameConstants.WEAPON_HK416_CLIP;

        tmp.mAnimationSet[0] = GameConstants.ANIM_WEAPON_HK416;

        tmp.mMuzzleAnimationSet[0] = GameConstants.ANIM_PISTOL_FLASH;

        // The HK416 uses the same offset and rotation as the M16 but a higher cost.
        tmp.mOffset = new Vector(15, -42);
        tmp.mRotation = 9;

        tmp.mWsSilhouette = R.drawable.ws_hk416;
        tmp.mWsTitle = R.drawable.ws_hk416title;

        tmp.mCost = 7500;

        //Upgrades
        tmp.mUpgrades[0] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_AMMO, 25, tmp.mMaxClipAmmo * GameConstants.WEAPON_BUY_AMMO, tmp.mId, 999999999);
        tmp.mUpgrades[1] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_MAXCLIP, 20, GameConstants.WEAPON_HK416_CLIP_UP, tmp.mId, 5);
        tmp.mUpgrades[2] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_DAMAGE, 40, 25, tmp.mId, 5);
        tmp.mUpgrades[3] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_CRITICAL, 40, 10, tmp.mId, 5);

        mWeapons[GameConstants.WEAPON_HK416] = tmp;

        //Flamethrower
        tmp = new Weapon();

        tmp.mId = GameConstants.WEAPON_FLAMETHROWER;

        tmp.mDamage = GameConstants.WEAPON_FLAMETHROWER_DAMAGE;
        tmp.mFireRate = GameConstants.WEAPON_FLAMETHROWER_RATE;
        tmp.mAccuracy = GameConstants.WEAPON_FLAMETHROWER_ACCURACY;
        tmp.mCritical = GameConstants.WEAPON_FLAMETHROWER_CRITICAL;

        tmp.mMaxClipAmmo = GameConstants.WEAPON_FLAMETHROWER_CLIP;

        // The flamethrower sets no muzzle animation. In place of damage and critical upgrades it
        // has fire-damage and flame-distance upgrades.
        tmp.mAnimationSet[0] = GameConstants.ANIM_WEAPON_FLAMETHROWER;

        tmp.mOffset = new Vector(18, -45);
        tmp.mRotation = 10;

        tmp.mWsSilhouette = R.drawable.ws_flamethrower;
        tmp.mWsTitle = R.drawable.ws_flamethrowertitle;

        tmp.mCost = 5000;

        //Upgrades
        tmp.mUpgrades[0] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_AMMO, 25, tmp.mMaxClipAmmo * GameConstants.WEAPON_BUY_AMMO, tmp.mId, 999999999);
        tmp.mUpgrades[1] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_MAXCLIP, 20, GameConstants.WEAPON_FLAMETHROWER_CLIP_UP, tmp.mId, 5);
        tmp.mUpgrades[2] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_FIREDAMAGE, 40, 1, tmp.mId, 5);
        tmp.mUpgrades[3] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_FLAMEDISTANCE, 40, 10, tmp.mId, 5);

        mWeapons[GameConstants.WEAPON_FLAMETHROWER] = tmp;

        //Minigun
        tmp = new Weapon();

        tmp.mId = GameConstants.WEAPON_MINIGUN;

        tmp.mDamage = GameConstants.WEAPON_MINIGUN_DAMAGE;
        tmp.mFireRate = GameConstants.WEAPON_MINIGUN_RATE;
        tmp.mAccuracy = GameConstants.WEAPON_MINIGUN_ACCURACY;
        tmp.mCritical = GameConstants.WEAPON_MINIGUN_CRITICAL;

        tmp.mMaxClipAmmo = GameConstants.WEAPON_MINIGUN_CLIP;

        tmp.mAnimationSet[0] = GameConstants.ANIM_WEAPON_MINIGUN;

        tmp.mMuzzleAnimationSet[0] = GameConstants.ANIM_PISTOL_FLASH;

        tmp.mOffset = new Vector(13, -60);
        // The minigun has the largest sprite rotation and cost in this table.
        tmp.mRotation = 58;

        tmp.mWsSilhouette = R.drawable.ws_minigun;
        tmp.mWsTitle = R.drawable.ws_miniguntitle;

        tmp.mCost = 10000;

        //Upgrades
        tmp.mUpgrades[0] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_AMMO, 50, tmp.mMaxClipAmmo * GameConstants.WEAPON_BUY_AMMO, tmp.mId, 999999999);
        tmp.mUpgrades[1] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_MAXCLIP, 25, GameConstants.WEAPON_MINIGUN_CLIP_UP, tmp.mId, 5);
        tmp.mUpgrades[2] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_DAMAGE, 50, 25, tmp.mId, 5);
        tmp.mUpgrades[3] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_CRITICAL, 50, 10, tmp.mId, 5);

        mWeapons[GameConstants.WEAPON_MINIGUN] = tmp;

        //Rocket Launcher
        tmp = new Weapon();

        tmp.mId = GameConstants.WEAPON_ROCKET;

        tmp.mDamage = GameConstants.WEAPON_ROCKET_DAMAGE;
        tmp.mFireRate = GameConstants.WEAPON_ROCKET_RATE;
        tmp.mAccuracy = GameConstants.WEAPON_ROCKET_ACCURACY;
        tmp.mCritical = GameConstants.WEAPON_ROCKET_CRITICAL;

        tmp.mMaxClipAmmo = GameConstants.WEAPON_ROCKET_CLIP;

        tmp.mAnimationSet[0] = GameConstants.ANIM_WEAPON_ROCKET;

        // The rocket launcher is the only weapon with two muzzle animation sets, and the only one
        // that sets mRadius.
        tmp.mMuzzleAnimationSet[0] = GameConstants.ANIM_ROCKET_BLAST1;
        tmp.mMuzzleAnimationSet[1] = GameConstants.ANIM_ROCKET_BLAST2;

        tmp.mOffset = new Vector(15, -35);
        tmp.mRotation = 0;

        tmp.mWsSilhouette = R.drawable.ws_rocketlauncher;
        tmp.mWsTitle = R.drawable.ws_rocketlaunchertitle;

        tmp.mCost = 7500;

        tmp.mRadius = 150; //blast radius

        //Upgrades
        tmp.mUpgrades[0] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_AMMO, 50, tmp.mMaxClipAmmo * GameConstants.WEAPON_BUY_AMMO, tmp.mId, 999999999);
        tmp.mUpgrades[1] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_MAXCLIP, 20, GameConstants.WEAPON_ROCKET_CLIP_UP, tmp.mId, 5);
        tmp.mUpgrades[2] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_DAMAGE, 50, 50, tmp.mId, 5);
        // A radius upgrade replaces the critical upgrade used by most guns.
        tmp.mUpgrades[3] = new WeaponUpgrade(GameConstants.WEAPON_UPGRADE_RADIUS, 50, 10, tmp.mId, 5);

        mWeapons[GameConstants.WEAPON_ROCKET] = tmp;

        //Grenades
        Grenade grenade;

        //Frag Grenade
        grenade = new Grenade();

        grenade.mId = GameConstants.GRENADE_FRAG;

        grenade.mCurGrenadeType = GameConstants.ID_GRENADE_FRAG;
        grenade.mCurGrenadeTypeStr = "grenadeFrag";
        grenade.mCurGrenadeAnim = GameConstants.ANIM_GRENADE_FLY;

        grenade.mExplosionType = GameConstants.ID_EXPLOSION_SMALL;
        grenade.mExplosionTypeStr = "explosionSmall";

        grenade.mWsSilhouette = R.drawable.ws_grenadefrag;
        grenade.mWsTitle = R.drawable.ws_grenadefragtitle;

        grenade.mCost = 0;

        grenade.mDamage = GameConstants.GRENADE_FRAG_DAMAGE;
        grenade.mRadius = GameConstants.GRENADE_RADIUS_SMALL;

        //Upgrades
        grenade.mUpgrades[0] = new WeaponUpgrade(GameConstants.GRENADE_UPGRADE_AMMO, 10, 1, grenade.mId, 999999999);
        grenade.mUpgrades[1] = new WeaponUpgrade(GameConstants.GRENADE_UPGRADE_DAMAGE, 25, 50, grenade.mId, 5);
        grenade.mUpgrades[2] = new WeaponUpgrade(GameConstants.GRENADE_UPGRADE_RADIUS, 25, 10, grenade.mId, 5);

        mGrenades[GameConstants.GRENADE_FRAG] = grenade;

        //Proximity Grenade
        grenade = new Grenade();

        grenade.mId = GameConstants.GRENADE_PROXIMITY;

        grenade.mCurGrenadeType = GameConstants.ID_GRENADE_PROXIMITY;
        grenade.mCurGrenadeTypeStr = "grenadeProx";
        grenade.mCurGrenadeAnim = GameConstants.ANIM_GRENADE_FLY;

        grenade.mExplosionType = GameConstants.ID_EXPLOSION_SMALL;
        grenade.mExplosionTypeStr = "explosionSmall";

        grenade.mWsSilhouette = R.drawable.ws_grenadeprox;
        grenade.mWsTitle = R.drawable.ws_grenadeproxtitle;

        grenade.mCost = 1500;

        grenade.mDamage = GameConstants.GRENADE_PROXIMITY_DAMAGE;
        // The proximity, contact, incendiary and cluster grenades reuse the frag's small
        // explosion, flight animation and small radius, and differ in damage constant, cost and
        // upgrades.
        grenade.mRadius = GameConstants.GRENADE_RADIUS_SMALL;

        //Upgrades
        grenade.mUpgrades[0] = new WeaponUpgrade(GameConstants.GRENADE_UPGRADE_AMMO, 25, 1, grenade.mId, 999999999);
        grenade.mUpgrades[1] = new WeaponUpgrade(GameConstants.GRENADE_UPGRADE_DAMAGE, 40, 50, grenade.mId, 5);
        grenade.mUpgrades[2] = new WeaponUpgrade(GameConstants.GRENADE_UPGRADE_RADIUS, 40, 10, grenade.mId, 5);

        mGrenades[GameConstants.GRENADE_PROXIMITY] = grenade;

        //Contact Grenade
        grenade = new Grenade();

        grenade.mId = GameConstants.GRENADE_CONTACT;

        grenade.mCurGrenadeType = GameConstants.ID_GRENADE_CONTACT;
        grenade.mCurGrenadeTypeStr = "grenadeContact";
        grenade.mCurGrenadeAnim = GameConstants.ANIM_GRENADE_FLY;

        grenade.mExplosionType = GameConstants.ID_EXPLOSION_SMALL;
        grenade.mExplosionTypeStr = "explosionSmall";

        grenade.mWsSilhouette = R.drawable.ws_grenadecontact;
        grenade.mWsTitle = R.drawable.ws_grenadecontacttitle;

        grenade.mCost = 1500;

        grenade.mDamage = GameConstants.GRENADE_CONTACT_DAMAGE;
        grenade.mRadius = GameConstants.GRENADE_RADIUS_SMALL;

        //Upgrades
        grenade.mUpgrades[0] = new WeaponUpgrade(GameConstants.GRENADE_UPGRADE_AMMO, 25, 1, grenade.mId, 999999999);
        grenade.mUpgrades[1] = new WeaponUpgrade(GameConstants.GRENADE_UPGRADE_DAMAGE, 40, 50, grenade.mId, 5);
        grenade.mUpgrades[2] = new WeaponUpgrade(GameConstants.GRENADE_UPGRADE_RADIUS, 40, 10, grenade.mId, 5);

        mGrenades[GameConstants.GRENADE_CONTACT] = grenade;

        //Incendiary Grenade
        grenade = new Grenade();

        grenade.mId = GameConstants.GRENADE_INCENDIARY;

        grenade.mCurGrenadeType = GameConstants.ID_GRENADE_INCENDIARY;
        grenade.mCurGrenadeTypeStr = "grenadeIncendiary";
        grenade.mCurGrenadeAnim = GameConstants.ANIM_GRENADE_FLY;

        grenade.mExplosionType = GameConstants.ID_EXPLOSION_SMALL;
        grenade.mExplosionTypeStr = "explosionSmall";

        grenade.mWsSilhouette = R.drawable.ws_grenadeincendiary;
        grenade.mWsTitle = R.drawable.ws_grenadeincendiarytitle;

        grenade.mCost = 250;

        grenade.mDamage = GameConstants.GRENADE_INCENDIARY_DAMAGE;
        grenade.mRadius = GameConstants.GRENADE_RADIUS_SMALL;

        //Upgrades
        grenade.mUpgrades[0] = new WeaponUpgrade(GameConstants.GRENADE_UPGRADE_AMMO, 20, 1, grenade.mId, 999999999);
        grenade.mUpgrades[1] = new WeaponUpgrade(GameConstants.GRENADE_UPGRADE_DAMAGE, 40, 50, grenade.mId, 5);
        // The incendiary grenade adds a fire-damage upgrade at slot 2, which pushes its radius
        // upgrade to slot 3.
        grenade.mUpgrades[2] = new WeaponUpgrade(GameConstants.GRENADE_UPGRADE_FIREDAMAGE, 40, 1, grenade.mId, 5);
        grenade.mUpgrades[3] = new WeaponUpgrade(GameConstants.GRENADE_UPGRADE_RADIUS, 40, 10, grenade.mId, 5);

        mGrenades[GameConstants.GRENADE_INCENDIARY] = grenade;

        //Cluster Grenade
        grenade = new Grenade();

        grenade.mId = GameConstants.GRENADE_CLUSTER;

        grenade.mCurGrenadeType = GameConstants.ID_GRENADE_CLUSTER;
        grenade.mCurGrenadeTypeStr = "grenadeCluster";
        grenade.mCurGrenadeAnim = GameConstants.ANIM_GRENADE_FLY;

        grenade.mExplosionType = GameConstants.ID_EXPLOSION_SMALL;
        grenade.mExplosionTypeStr = "explosionSmall";

        grenade.mWsSilhouette = R.drawable.ws_grenadecluster;
        grenade.mWsTitle = R.drawable.ws_grenadeclustertitle;

        grenade.mCost = 2500;

        grenade.mDamage = GameConstants.GRENADE_CLUSTER_DAMAGE;
        grenade.mRadius = GameConstants.GRENADE_RADIUS_SMALL;

        //Upgrades
        grenade.mUpgrades[0] = new WeaponUpgrade(GameConstants.GRENADE_UPGRADE_AMMO, 20, 1, grenade.mId, 999999999);
        grenade.mUpgrades[1] = new WeaponUpgrade(GameConstants.GRENADE_UPGRADE_DAMAGE, 40, 50, grenade.mId, 5);
        // The cluster grenade's extra upgrade is a cluster count, and its second argument of 75 is
        // the highest among its upgrades.
        grenade.mUpgrades[2] = new WeaponUpgrade(GameConstants.GRENADE_UPGRADE_CLUSTERCOUNT, 75, 1, grenade.mId, 5);
        grenade.mUpgrades[3] = new WeaponUpgrade(GameConstants.GRENADE_UPGRADE_RADIUS, 40, 10, grenade.mId, 5);

        mGrenades[GameConstants.GRENADE_CLUSTER] = grenade;

        //Propane Tank
        grenade = new Grenade();

        grenade.mId = GameConstants.GRENADE_PROPANE;

        grenade.mCurGrenadeType = GameConstants.ID_GRENADE_PROPANE;
        grenade.mCurGrenadeTypeStr = "grenadePropane";
        // Propane has its own flight animation and is paired with the medium explosion and medium
        // radius, so the visual and the damage area scale together.
        grenade.mCurGrenadeAnim = GameConstants.ANIM_PROPANE_FLY;

        grenade.mExplosionType = GameConstants.ID_EXPLOSION_MEDIUM;
        grenade.mExplosionTypeStr = "explosionMedium";

        grenade.mWsSilhouette = R.drawable.ws_propane;
        grenade.mWsTitle = R.drawable.ws_propanetitle;

        grenade.mCost = 3000;

        grenade.mDamage = GameConstants.GRENADE_PROPANE_DAMAGE;
        grenade.mRadius = GameConstants.GRENADE_RADIUS_MEDIUM;

        //Upgrades
        grenade.mUpgrades[0] = new WeaponUpgrade(GameConstants.GRENADE_UPGRADE_AMMO, 50, 1, grenade.mId, 999999999);
        grenade.mUpgrades[1] = new WeaponUpgrade(GameConstants.GRENADE_UPGRADE_DAMAGE, 50, 50, grenade.mId, 5);
        grenade.mUpgrades[2] = new WeaponUpgrade(GameConstants.GRENADE_UPGRADE_RADIUS, 50, 10, grenade.mId, 5);

        mGrenades[GameConstants.GRENADE_PROPANE] = grenade;

        //Dynamite
        grenade = new Grenade();

        grenade.mId = GameConstants.GRENADE_DYNAMITE;

        grenade.mCurGrenadeType = GameConstants.ID_GRENADE_DYNAMITE;
        grenade.mCurGrenadeTypeStr = "grenadeDynamite";
        // Dynamite likewise pairs its own flight animation with the large explosion and large
        // radius.
        grenade.mCurGrenadeAnim = GameConstants.ANIM_DYNAMITE_FLY;

        grenade.mExplosionType = GameConstants.ID_EXPLOSION_LARGE;
        grenade.mExplosionTypeStr = "explosionLarge";

        grenade.mWsSilhouette = R.drawable.ws_dynamite;
        grenade.mWsTitle = R.drawable.ws_dynamitetitle;

        grenade.mCost = 5000;

        grenade.mDamage = GameConstants.GRENADE_DYNAMITE_DAMAGE;
        grenade.mRadius = GameConstants.GRENADE_RADIUS_LARGE;

        //Upgrades
        grenade.mUpgrades[0] = new WeaponUpgrade(GameConstants.GRENADE_UPGRADE_AMMO, 75, 1, grenade.mId, 999999999);
        grenade.mUpgrades[1] = new WeaponUpgrade(GameConstants.GRENADE_UPGRADE_DAMAGE, 75, 50, grenade.mId, 5);
        grenade.mUpgrades[2] = new WeaponUpgrade(GameConstants.GRENADE_UPGRADE_RADIUS, 75, 10, grenade.mId, 5);

        // Last entry of the grenade table; the order of the blocks does not matter, because each
        // grenade is stored at the index given by its own id.
        mGrenades[GameConstants.GRENADE_DYNAMITE] = grenade;
    }
}
