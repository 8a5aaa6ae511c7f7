/*
 * Runs the screen shown after the player dies: init builds one 1024x1024 atlas, loads it, and
 * shows a DeadMenu, whose constructor records itself in mCurMenu so that end can close it before
 * the menu and the atlases go. A button touch plays the press sound, waits 250 ms, clears the
 * Android interface on the UI thread, and then acts on the button id. Id 1 restarts the wave from
 * the latest save, id 2 restarts the level from its level save, and id 3 returns to MenuState. On
 * level 0, both restarts build a fresh PlayState on a new thread instead.
 */
package com.renrorio.deadendgame;

import android.app.Activity;
import android.view.KeyEvent;

import com.renrorio.util.ThreadUtil;
import com.telrora.Rokon.Background;
import com.telrora.Rokon.Backgrounds.FixedBackground;
import com.telrora.Rokon.Menu.Menu;
import com.telrora.Rokon.Menu.MenuObject;
import com.telrora.Rokon.Menu.Objects.MenuButton;
import com.telrora.Rokon.Menu.Objects.MenuImage;
import com.telrora.Rokon.Rokon;
import com.telrora.Rokon.Texture;

/**
 * Screen shown after the player dies: restart the wave, restart the level or go to the main menu.
 */
public class DeadState extends GameState {
	/**
	 * One instance is made on the first getInstance and kept for the process, so the fields below
	 * still hold the values of the last init until init runs again.
	 */
	private static DeadState mInstance = null;
	
	private Rokon mRokon;
	private Activity mActivity;
	private GameManager mGameMgr;
	private AssetManager mAssetManager;
	/**
	 * Set by the DeadMenu constructor; it stays null until a DeadMenu has been built, and end
	 * checks for that.
	 */
	private Menu mCurMenu = null;
	
	public static DeadState getInstance() {
		if (mInstance == null)
			mInstance = new DeadState();
		return mInstance;
	}
	
	@Override
	public void init() {
		mGameMgr = GameManager.getInstance();
		mRokon = Rokon.getRokon();
		mActivity = mRokon.getActivity();
		mAssetManager = AssetManager.getInstance();
		
		// Each texture sits at a pixel offset in the single atlas: the background at 0,0, and
		// buttons in rows at y 480 and 540, each followed in its row by its "On" variant. All of
		// them are inserted before the one loadAllAtlases call.
		mAssetManager.createAtlas(1024, 1024);
		mAssetManager.insertTexture("MainMenu", 0, 0);
		mAssetManager.insertTexture("DeadTitle", 0, 480);
		mAssetManager.insertTexture("DeadRestartWave", 300, 480);
		mAssetManager.insertTexture("DeadRestartWaveOn", 520, 480);
		mAssetManager.insertTexture("DeadRestartLevel", 0, 540);
		mAssetManager.insertTexture("DeadRestartLevelOn", 220, 540);
		mAssetManager.insertTexture("DeadMainMenu", 440, 540);
		mAssetManager.insertTexture("DeadMainMenuOn", 660, 540);
		mAssetManager.loadAllAtlases();
		
		// DeadMenu's constructor reads textures from mAssetManager, so it is built only after the
		// atlas is loaded.
		mRokon.showMenu(new DeadMenu(new FixedBackground(mAssetManager.getTexture("MainMenu"))));
	}
	
	@Override
	public void end() {
		if (mCurMenu != null)
			mCurMenu.end();
		// The menu is ended and removed before its atlases are freed.
		mRokon.removeMenu();
		mAssetManager.removeAllAtlases();
	}
	
	@Override
	public void update() { }
	
	/**
	 * The tutorial level has no saves, so both restarts start it afresh.
	 */
	private void restartTutorial() {
		// changeState runs on a new thread, so the touch handler that called this returns before
		// the new PlayState is set up.
		new Thread(new Runnable() {
			public void run() {
				mGameMgr.changeState(new PlayState(0, false));
			}
		}).start();
	}
	
	public class DeadMenu extends Menu {
		
		public DeadMenu(Background bg) {
			mCurMenu = this;
			
			setBackground(bg);
			
			Texture tex = mAssetManager.getTexture("DeadTitle");
			// Centres the title: on an 854-pixel screen a 300-pixel title lands at (854 - 300) / 2
			// = 277.
			addMenuObject(new MenuImage((mRokon.getWidth() - tex.getWidth()) / 2, 35, tex));
			
			tex = mAssetManager.getTexture("DeadRestartWave");
			// The three buttons sit 240 pixels apart around the centre. With an 854-pixel screen
			// and 220-pixel textures, this one is at 427 - 110 - 240 = 77, the next at (854 - 220)
			// / 2 = 317, and the last at 427 - 110 + 240 = 557. Ids 1 to 3 select the case in
			// onMenuObjectTouchUp.
			addMenuObject(new MenuButton(1, (mRokon.getWidth() / 2) - (tex.getWidth() / 2) - 240, 410, tex,
					mAssetManager.getTexture("DeadRestartWaveOn")));
			
			tex = mAssetManager.getTexture("DeadRestartLevel");
			addMenuObject(new MenuButton(2, (mRokon.getWidth() - tex.getWidth()) / 2, 410, tex,
					mAssetManager.getTexture("DeadRestartLevelOn")));
			
			tex = mAssetManager.getTexture("DeadMainMenu");
			addMenuObject(new MenuButton(3, (mRokon.getWidth() / 2) - (tex.getWidth() / 2) + 240, 410, tex,
					mAssetManager.getTexture("DeadMainMenuOn")));
		}
		
		public void end() {
			super.end();
			
			// Android views may be changed only on the UI thread, so the clear is posted there.
			mActivity.runOnUiThread(mGameMgr.mClearInterface);
		}
		
		public void onShow() {
		}
		
		public void onMenuObjectTouchUp(MenuObject m) {
			if (mGameMgr.mPlaySfx)
				AssetManager.getInstance().getSoundFile("MenuPress").play(null);
			
			// Holds the calling thread for a quarter second between the press sound and the state
			// change.
			ThreadUtil.sleep(250);
			mActivity.runOnUiThread(mGameMgr.mClearInterface);
			
			// The level is read before the switch because level 0 takes restartTutorial on both
			// restarts.
			int level = LevelManager.getInstance().getLevel();
			switch(m.getId()) {
				case 1:
					if (level == 0)
						restartTutorial();
					else
						SaveManager.getInstance().loadLatest(true);
					break;
				case 2:
					if (level == 0) {
						restartTutorial();
					} else {
						// Autosaves are deleted before the level save is loaded; level 3, for
						// example, loads the save named "Level 3".
						SaveManager.getInstance().deleteAutosaves();
						SaveManager.getInstance().loadGame("Level " + level);
					}
					break;
				case 3:
					mGameMgr.changeState(MenuState.getInstance());
					break;
			}
		}
		
		public void onKey(int keyCode, KeyEvent keyEvent) {
			// BACK skips the 250 ms wait. changeState ends this state, and DeadMenu.end then
			// clears the interface.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (mGameMgr.mPlaySfx)
					AssetManager.getInstance().getSoundFile("MenuPress").play(null);
				
				mGameMgr.changeState(MenuState.getInstance());
			}
		}
	}
}
