/*
 * Runs the screen shown after a level ends. init stores the level in mLevel and counts the game as
 * complete only at level 20 outside Endless; it then builds one atlas whose background is EndGame
 * or MainMenu. It shows an EndGameMenu or an EndLevelMenu to match, and each menu records itself
 * in mCurMenu for end. EndLevelMenu has a title, a Next Level button (id 1) when mLevel is above
 * 0, and a Main Menu button (id 2). It also fills an Android stats layout from StatManager's
 * per-level counters. EndGameMenu has no menu objects; a click on its Android frame, or BACK, goes
 * to the main menu through gotoMainMenu.
 */
package com.renrorio.deadendgame;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renrorio.util.ThreadUtil;
import com.telrora.Rokon.Background;
import com.telrora.Rokon.Backgrounds.FixedBackground;
import com.telrora.Rokon.InterfaceManager;
import com.telrora.Rokon.Menu.Menu;
import com.telrora.Rokon.Menu.MenuObject;
import com.telrora.Rokon.Menu.Objects.MenuButton;
import com.telrora.Rokon.Menu.Objects.MenuImage;
import com.telrora.Rokon.Rokon;
import com.telrora.Rokon.Texture;

import java.text.NumberFormat;

/**
 * Screen shown after a level is finished: the level's stats with Next Level and Main Menu, or,
 * after the last level outside Endless, the end of the game.
 */
public class EndLevelState extends GameState {
	/**
	 * Made on the first getInstance and kept for the process; init refreshes its fields each time
	 * the state starts.
	 */
	private static EndLevelState mInstance = null;
	
	private Rokon mRokon;
	private Activity mActivity;
	private GameManager mGameMgr;
	private AssetManager mAssetManager;
	private Menu mCurMenu = null;
	/**
	 * Captured once in init, so the stats title and the save loaded by Next Level use the level
	 * that just ended.
	 */
	private int mLevel;
	
	public static EndLevelState getInstance() {
		if (mInstance == null)
			mInstance = new EndLevelState();
		return mInstance;
	}
	
	@Override
	public void init() {
		mGameMgr = GameManager.getInstance();
		mRokon = Rokon.getRokon();
		mActivity = mRokon.getActivity();
		mAssetManager = AssetManager.getInstance();
		LevelManager levelMgr = LevelManager.getInstance();
		mLevel = levelMgr.getLevel();
		// Level 20 on difficulty 2 gives true. Level 20 on DIFF_ENDLESS gives false and shows the
		// ordinary screen with Next Level, and any other level gives false.
		boolean gameComplete = mLevel == 20 && levelMgr.getDifficulty() != GameConstants.DIFF_ENDLESS;
		
		mAssetManager.createAtlas(1024, 1024);
		// Whichever background is chosen takes atlas slot 0,0, and the branch below fetches it by
		// the same name.
		mAssetManager.insertTexture(gameComplete ? "EndGame" : "MainMenu", 0, 0);
		mAssetManager.insertTexture("EndLevelTitle", 0, 480);
		mAssetManager.insertTexture("EndNextLevel", 300, 480);
		mAssetManager.insertTexture("EndNextLevelOn", 520, 480);
		// The Main Menu button reuses the death screen's textures, at offsets of this atlas, since
		// each state builds its own.
		mAssetManager.insertTexture("DeadMainMenu", 0, 540);
		mAssetManager.insertTexture("DeadMainMenuOn", 220, 540);
		mAssetManager.loadAllAtlases();
		
		if (gameComplete) {
			mGameMgr.mCurProfile.writeProfile(); // no save follows level 20, so keep its achievements
			mRokon.showMenu(new EndGameMenu(new FixedBackground(mAssetManager.getTexture("EndGame"))));
		} else {
			mRokon.showMenu(new EndLevelMenu(new FixedBackground(mAssetManager.getTexture("MainMenu"))));
		}
	}
	
	@Override
	public void end() {
		if (mCurMenu != null)
			mCurMenu.end();
		mRokon.removeMenu();
		mAssetManager.removeAllAtlases();
	}
	
	@Override
	public void update() { }
	
	/**
	 * Shared by the BACK handlers of both menus and by the end-game frame click; unlike a button
	 * touch, it has no 250 ms wait.
	 */
	private void gotoMainMenu() {
		if (mGameMgr.mPlaySfx)
			AssetManager.getInstance().getSoundFile("MenuPress").play(null);
		
		mGameMgr.changeState(MenuState.getInstance());
	}
	
	public class EndLevelMenu extends Menu {
		
		public EndLevelMenu(Background bg) {
			mCurMenu = this;
			
			setBackground(bg);
			
			Texture tex = mAssetManager.getTexture("EndLevelTitle");
			addMenuObject(new MenuImage((mRokon.getWidth() - tex.getWidth()) / 2, 35, tex));
			
			// The tutorial has no next level to go on to
			if (mLevel > 0) {
				tex = mAssetManager.getTexture("EndNextLevel");
				// Next Level starts 25 pixels right of centre and Main Menu ends 25 pixels left of
				// it. On an 854-pixel screen with 220-pixel textures, that is 427 + 25 = 452 and
				// 427 - (220 + 25) = 182.
				addMenuObject(new MenuButton(1, (mRokon.getWidth() / 2) + 25, 410, tex,
						mAssetManager.getTexture("EndNextLevelOn")));
			}
			
			tex = mAssetManager.getTexture("DeadMainMenu");
			addMenuObject(new MenuButton(2, (mRokon.getWidth() / 2) - (tex.getWidth() + 25), 410, tex,
					mAssetManager.getTexture("DeadMainMenuOn")));
			
			// The stats are Android views, so they are added and filled on the UI thread; the
			// constructor can return before they are filled.
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					StatManager statMgr = StatManager.getInstance();
					InterfaceManager.add(R.layout.endlevelstats, false);
					
					((TextView)mActivity.findViewById(R.id.endLevelNo)).setText("Level " + mLevel);
					((TextView)mActivity.findViewById(R.id.shotsHitText)).setText(String.valueOf(statMgr.mLevelShotsHit));
					((TextView)mActivity.findViewById(R.id.shotsHeadText)).setText(String.valueOf(statMgr.mLevelShotsHead));
					((TextView)mActivity.findViewById(R.id.timesHealedText)).setText(String.valueOf(statMgr.mLevelTimesHealed));
					((TextView)mActivity.findViewById(R.id.enemiesKilledText)).setText(String.valueOf(statMgr.mLevelEnemiesKilled));
					((TextView)mActivity.findViewById(R.id.timesDiedText)).setText(String.valueOf(statMgr.mLevelTimesDied));
					((TextView)mActivity.findViewById(R.id.cashWonText)).setText("$" + NumberFormat.getInstance().format(statMgr.mLevelCashWon));
				}
			});
		}
		
		public void end() {
			super.end();
			
			// Clearing the interface removes the stats layout added by the constructor.
			mActivity.runOnUiThread(mGameMgr.mClearInterface);
		}
		
		public void onShow() {
		}
		
		public void onMenuObjectTouchUp(MenuObject m) {
			if (mGameMgr.mPlaySfx)
				AssetManager.getInstance().getSoundFile("MenuPress").play(null);
			
			ThreadUtil.sleep(250);
			// The interface is cleared before the state change, so the stats layout never shows
			// over the next level.
			mActivity.runOnUiThread(mGameMgr.mClearInterface);
			
			switch(m.getId()) {
				case 1:
					// Level 1 loads "Level 2". Level 0 never reaches this case, because its menu
					// has no button 1.
					SaveManager.getInstance().loadGame("Level " + (mLevel + 1));
					break;
				case 2:
					mGameMgr.changeState(MenuState.getInstance());
					break;
			}
		}
		
		public void onKey(int keyCode, KeyEvent keyEvent) {
			if (keyCode == KeyEvent.KEYCODE_BACK)
				gotoMainMenu();
		}
	}
	
	public class EndGameMenu extends Menu {
		
		public EndGameMenu(Background bg) {
			mCurMenu = this;
			
			setBackground(bg);
			
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					// The frame's listener is set after add has put the endgame layout into the
					// activity, where findViewById looks.
					InterfaceManager.add(R.layout.endgame, false);
					
					((TextView)mActivity.findViewById(R.id.endGameText)).setText(mActivity.getString(R.string.endGameInfo));
					mActivity.findViewById(R.id.endGameFrame).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							gotoMainMenu();
						}
					});
				}
			});
		}
		
		public void end() {
			super.end();
			
			mActivity.runOnUiThread(mGameMgr.mClearInterface);
		}
		
		public void onShow() {
		}
		
		/**
		 * Empty because this menu adds no menu objects; its only input is the frame click and
		 * BACK.
		 */
		public void onMenuObjectTouchUp(MenuObject m) {
		}
		
		public void onKey(int keyCode, KeyEvent keyEvent) {
			if (keyCode == KeyEvent.KEYCODE_BACK)
				gotoMainMenu();
		}
	}
}
