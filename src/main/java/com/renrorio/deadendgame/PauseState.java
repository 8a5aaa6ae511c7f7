/*
 * Runs the pause screen: a Rokon menu with a background image and, when requested, an Android
 * overlay for choosing weapons and grenades and buying upgrades. init fetches the level, stat and
 * achievement singletons, then builds PauseMenu, which takes the player's weapon, stats and health
 * components from GameManager's player object. User actions flow through the menu's listeners,
 * which equip items, charge cash through CompStats, add to StatManager totals, check achievements
 * and then rebuild the views. The chosen weapon and grenade stay in mCurWeapon and mCurGrenade
 * until a save or end() writes them back to the weapon component. While mIsInWave is true,
 * purchases and saving are refused.
 */
package com.renrorio.deadendgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.SensorEvent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrorio.deadendgame.compsys.CompHealth;
import com.renrorio.deadendgame.compsys.CompStats;
import com.renrorio.deadendgame.compsys.CompWeapon;
import com.renrorio.deadendgame.compsys.GameObject;
import com.telrora.Rokon.Background;
import com.telrora.Rokon.Backgrounds.FixedBackground;
import com.telrora.Rokon.Hotspot;
import com.telrora.Rokon.InterfaceManager;
import com.telrora.Rokon.Menu.Menu;
import com.telrora.Rokon.Menu.MenuObject;
import com.telrora.Rokon.Rokon;

import java.text.NumberFormat;
import java.util.ArrayList;

public class PauseState extends GameState {
	/**
	 * Cached singletons that PauseMenu uses for difficulty, level, stat counters and achievements.
	 * They must be set before any upgrade list is built.
	 */
	private LevelManager mLevelMgr;
	private StatManager mStatMgr;
	private AchievementManager mAchvmntMgr;
	
	/**
	 * The menu shown by init; end() calls its end() so the equipped choice is written back before
	 * the menu is removed.
	 */
	public PauseMenu pauseMenu;
	private FixedBackground mMenuBackground;
	
	/**
	 * Snapshot of LevelManager.isInWave() taken in init. The purchase and save listeners read it
	 * when tapped, and true blocks buying and saving.
	 */
	public boolean mIsInWave;
	/**
	 * When true, the PauseMenu constructor adds and fills the weapon-selection layout; when false,
	 * no overlay views are created.
	 */
	public boolean mDisplayWs;
	
	/**
	 * Only stores the overlay flag; all other setup waits for init().
	 */
	public PauseState(boolean displayWs) {
		mDisplayWs = displayWs;
	}
	
	/**
	 * The managers are fetched first because the list builders inside PauseMenu read mLevelMgr,
	 * mStatMgr and mAchvmntMgr as soon as the menu fills its views.
	 */
	public void init() {
		mLevelMgr = LevelManager.getInstance();
		mStatMgr = StatManager.getInstance();
		mAchvmntMgr = AchievementManager.getInstance();
		mMenuBackground = new FixedBackground(
				AssetManager.getInstance().getTexture("PauseMenu")
		);
		
		// The menu is stored in pauseMenu and shown in the same expression. Its constructor may
		// already post the overlay fill to the UI thread.
		Rokon.getRokon().showMenu(pauseMenu = new PauseMenu(mMenuBackground));
		
		// Set after the menu is shown. The listeners read it only when tapped, so it is in place
		// by then.
		mIsInWave = LevelManager.getInstance().isInWave();
	}
	
	/**
	 * The null check covers end() being called when init never built a menu.
	 */
	public void end() {
		if (pauseMenu != null) {
			pauseMenu.end();
		}
		// Removed after pauseMenu.end() so the write-back of the weapon choice runs before the
		// menu goes away.
		Rokon.getRokon().removeMenu();
	}

	/**
	 * The state's own key, lifecycle, sensor and touch callbacks are left empty; while paused,
	 * user input goes through the menu and the views it wires up.
	 */
	public void onKey(int key, KeyEvent event) {
	}

	public void pause() {
	}

	public void resume() {
	}

	/**
	 * Does nothing, so this state advances no game logic of its own while active.
	 */
	public void update() {
	}

	public void onAccelerometerChanged(SensorEvent event, float transformedX,
			float transformedY, float transformedZ) {
	}

	public void onHotspotTouchDown(int x, int y, Hotspot hotspot) {
	}

	public void onHotspotTouch(int x, int y, Hotspot hotspot) {
	}

	public void onHotspotTouchUp(int x, int y, Hotspot hotspot) {
	}

	public void onTouchDown(int x, int y, boolean isHotspot) {
	}

	public void onTouch(int x, int y, boolean isHotspot) {
	}

	public void onTouchUp(int x, int y, boolean isHotspot) {
	}

	/**
	 * Returns false, so no context menu item is handled here.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		return false;
	}
	
	/**
	 * Pause menu class
	 */
	public class PauseMenu extends Menu {
		/**
		 * Used for every findViewById, resource lookup, dialog and UI-thread post. The component
		 * fields below are filled once in the constructor and stay null if the player object or
		 * any component is missing.
		 */
		private Activity mActivity;
		private GameManager mGameMgr;
		private GameObject mPlayerObj;
		private CompWeapon mPlayerWeapon;
		private CompStats mPlayerStats;
		private CompHealth mPlayerHealth;
		
		/**
		 * Index into mGameMgr.mWeapons of the primary weapon being shown as equipped. It changes
		 * on every selection but reaches CompWeapon only in saveGameYesNoClick or end().
		 */
		private int mCurWeapon;
		/**
		 * Index into mGameMgr.mGrenades of the equipped grenade, handled the same way as
		 * mCurWeapon.
		 */
		private int mCurGrenade;
		/**
		 * Price worked out by the latest click handler. The unlock dialogs read it back when
		 * confirmed, so it must be set before the dialog is shown.
		 */
		private int mCurCost;
		/**
		 * List position of the item awaiting unlock confirmation, read by unlockWeaponClick or
		 * unlockGrenadeClick.
		 */
		private int mBuyItemId;
		
		/**
		 * Locale number formatter used for ammo counts and cash, so large values show digit
		 * grouping.
		 */
		private NumberFormat nf;
		
		// Weapon selection pop-up listeners
		private AdapterView.OnItemClickListener mPrimaryClickListener = new AdapterView.OnItemClickListener() {
			// The row position doubles as the index into mGameMgr.mWeapons, because loadWeaponData
			// adds rows in that array's order.
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				ListView lv = (ListView) mActivity.findViewById(R.id.weaponSelectionListPrimary);
				WeaponSelection curItem = (WeaponSelection) lv.getItemAtPosition(position);
				
				if (mGameMgr.mPlaySfx) {
					AssetManager.getInstance().getSoundFile("MenuPress").play(null);
				}
				if (curItem.getWeaponOwned()) {					
					// Weapon owned, set weapon to equipped
					mCurWeapon = position;
					// Only the local selection changes here; redrawing shows the newly equipped
					// weapon's silhouette, ammo and damage.
					loadWeaponSelection();
				} else {
					// Weapon not owned, see if it can be purchased
					mCurCost = mGameMgr.mWeapons[position].mCost;
					// The discount is applied before the wave and cash checks, so affordability is
					// judged on the discounted price. For example, a 500 cost at 85 completed
					// becomes 450, and at 65 becomes 475. A cost of 333 at 65 becomes 316, because
					// the int cast truncates 316.35.
					int achvmntCompleted = AchievementManager.getInstance().getCompleted();
					// The 80 tier is tested first, so the larger discount wins and the two never
					// stack.
					if (achvmntCompleted >= 80) {
						mCurCost = (int)(mCurCost * 0.90f); // 10% discount
					} else if (achvmntCompleted >= 60) {
						mCurCost = (int)(mCurCost * 0.95f); // 5% discount
					}
					
					// The wave check comes before the cash check, so during a wave the wave
					// message shows even when cash is also short.
					if (mIsInWave) {
						// Cannot purchase things during a wave
						new AlertDialog.Builder(mActivity)
						.setMessage("Unable to purchase items during a wave!")
						.setNeutralButton("OK", null)
						.show();
					} else if (mPlayerStats.getCash() < mCurCost) {
						// Not enough cash
						new AlertDialog.Builder(mActivity)
						.setMessage("You don't have enough cash!")
						.setNeutralButton("OK", null)
						.show();
					} else {
						// Can purchase the item
						mBuyItemId = position;
						// Both buttons share one listener, which acts only on BUTTON_POSITIVE.
						// mBuyItemId and mCurCost carry the choice across to it.
						new AlertDialog.Builder(mActivity)
							.setMessage("Are you sure you want to unlock this weapon?")
							.setPositiveButton("Yes", unlockWeaponClick)
							.setNegativeButton("No", unlockWeaponClick)
							.show();
					}
				}
			}
		};
		/**
		 * Same flow as the primary listener, but for grenades: the position indexes
		 * mGameMgr.mGrenades and a confirmed purchase goes through unlockGrenadeClick.
		 */
		private AdapterView.OnItemClickListener mSecondaryClickListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				ListView lv = (ListView) mActivity.findViewById(R.id.weaponSelectionListSecondary);
				WeaponSelection curItem = (WeaponSelection) lv.getItemAtPosition(position);
				
				if (mGameMgr.mPlaySfx) {
					AssetManager.getInstance().getSoundFile("MenuPress").play(null);
				}
				if (curItem.getWeaponOwned()) {					
					// Grenade owned, set grenade to equipped
					mCurGrenade = position;
					// Redraws the equipped-grenade panel; the weapon component is not changed
					// until a save or end().
					loadWeaponSelection();
				} else {
					// Grenade not owned, see if it can be purchased
					mCurCost = mGameMgr.mGrenades[position].mCost;
					int achvmntCompleted = AchievementManager.getInstance().getCompleted();
					if (achvmntCompleted >= 80) {
						mCurCost = (int)(mCurCost * 0.90f); // 10% discount
					} else if (achvmntCompleted >= 60) {
						mCurCost = (int)(mCurCost * 0.95f); // 5% discount
					}
					
					if (mIsInWave) {
						// Cannot purchase things during a wave
						new AlertDialog.Builder(mActivity)
						.setMessage("Unable to purchase items during a wave!")
						.setNeutralButton("OK", null)
						.show();
					} else if (mPlayerStats.getCash() < mCurCost) {
						// Not enough cash
						new AlertDialog.Builder(mActivity)
						.setMessage("You don't have enough cash!")
						.setNeutralButton("OK", null)
						.show();
					} else {
						// Can purchase the item
						mBuyItemId = position;
						new AlertDialog.Builder(mActivity)
							.setMessage("Are you sure you want to unlock this grenade?")
							.setPositiveButton("Yes", unlockGrenadeClick)
							.setNegativeButton("No", unlockGrenadeClick)
							.show();
					}
				}
			}
		};
		
		/**
		 * Tapping the player panel replaces the weapon-selection scroll with the heal, max-health
		 * and reload upgrade rows.
		 */
		private View.OnClickListener playerUpgradeClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				if (mGameMgr.mPlaySfx) {
					AssetManager.getInstance().getSoundFile("MenuPress").play(null);
				}
				loadPlayerUpgradeList();
			}
		};
		
		/**
		 * Tapping the equipped primary panel opens the upgrade rows for mCurWeapon.
		 */
		private View.OnClickListener primaryEquippedClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				if (mGameMgr.mPlaySfx) {
					AssetManager.getInstance().getSoundFile("MenuPress").play(null);
				}
				loadPrimaryUpgradeList();
			}
		};
		/**
		 * Tapping the equipped grenade panel opens the upgrade rows for mCurGrenade.
		 */
		private View.OnClickListener secondaryEquippedClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				if (mGameMgr.mPlaySfx) {
					AssetManager.getInstance().getSoundFile("MenuPress").play(null);
				}
				loadSecondaryUpgradeList();
			}
		};
		
		/**
		 * Saving is refused during a wave. Otherwise the player must confirm overwriting the
		 * autosave before saveGameYesNoClick runs.
		 */
		private View.OnClickListener saveGameClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				if (mGameMgr.mPlaySfx) {
					AssetManager.getInstance().getSoundFile("MenuPress").play(null);
				}
				if (mIsInWave) {
					// Cannot save during a wave
					new AlertDialog.Builder(mActivity)
					.setMessage("Unable to save during a wave!")
					.setNeutralButton("OK", null)
					.show();
				} else {
					new AlertDialog.Builder(mActivity)
					.setMessage("Do you want to overwrite the current autosave?")
					.setPositiveButton("Yes", saveGameYesNoClick)
					.setNegativeButton("No", saveGameYesNoClick)
					.show();
				}
			}
		};
		
		/**
		 * Swaps in the pressed image on down and restores it on up. It returns false so the click
		 * listener still receives the tap.
		 */
		private View.OnTouchListener saveGameTouchListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				ImageView saveGame = (ImageView) v;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_2_DOWN:
					saveGame.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.pausemenu_save_on));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_2_UP:
					saveGame.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.pausemenu_save));
					break;
				}
				return false;
			}
		};
		
		/**
		 * On Yes, the equipped weapon and grenade are copied into the player's weapon component
		 * before saveGame(), so the saved data holds the current selection and not the one from
		 * when the pause began.
		 */
		private DialogInterface.OnClickListener saveGameYesNoClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					CompWeapon compWeapon = (CompWeapon) mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_WEAPON);
					compWeapon.setWeapon(mCurWeapon);
					compWeapon.setGrenade(mCurGrenade);
					LevelManager.getInstance().saveGame();
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					break;
				}
			}
		};
		
		/**
		 * Leaves the pause screen by popping this state off GameManager.
		 */
		private View.OnClickListener resumeGameClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				if (mGameMgr.mPlaySfx) {
					AssetManager.getInstance().getSoundFile("MenuPress").play(null);
				}
				mGameMgr.popState();
			}
		};
		/**
		 * Pressed-image feedback for the resume button. It returns false so
		 * resumeGameClickListener still fires.
		 */
		private View.OnTouchListener resumeGameTouchListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				ImageView resumeGame = (ImageView) v;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_2_DOWN:
					resumeGame.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.pausemenu_resume_on));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_2_UP:
					resumeGame.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.pausemenu_resume));
					break;
				}
				return false;
			}
		};
		
		// Weapon upgrade listener
		private AdapterView.OnItemClickListener mUpgradeClickListener = new AdapterView.OnItemClickListener() {
			// Handles every row built by the three upgrade-list builders. Each row's cost is
			// already doubled per purchase and discounted, and -1 marks a maxed row or the back
			// row. A purchase charges cash, records the upgrade and its count in CompStats,
			// rebuilds the open list, then refreshes all panels and checks achievements.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				boolean bought;
				ListView lv = (ListView) mActivity.findViewById(R.id.weaponUpgradeList);
				WeaponUpgrade curItem = (WeaponUpgrade) lv.getItemAtPosition(position);
				
				bought = false;
				
				mCurCost = curItem.mUpgradeCost;
				// Maxed upgrades (negative cost) are ignored
				if (mCurCost >= 0 || curItem.mUpgradeType <= 0) {
					// The back row is exempt from the wave block, so the player can leave the list
					// during a wave.
					if (mIsInWave && curItem.mUpgradeType > 0) {
						// Cannot purchase things during a wave
						new AlertDialog.Builder(mActivity)
						.setMessage("Unable to purchase items during a wave!")
						.setNeutralButton("OK", null)
						.show();
					} else if (mPlayerStats.getCash() < mCurCost) {
						// Not enough cash
						new AlertDialog.Builder(mActivity)
						.setMessage("You don't have enough cash!")
						.setNeutralButton("OK", null)
						.show();
					} else {
						// Each limited case first compares the stored purchase count with the
						// row's mUpgradeLimit, which is the endless-scaled limit the row was built
						// with. A failed check leaves bought false and charges nothing.
						switch (curItem.mUpgradeType) {
						// Back row: hides the upgrade list and shows the selection scroll again
						// without resetting its scroll position.
						case 0: // Back to weapon selection
							HorizontalScrollView weaponSelectionScroll = (HorizontalScrollView) mActivity.findViewById(R.id.weaponSelectionScroll);
							lv.setVisibility(View.INVISIBLE);
							weaponSelectionScroll.setVisibility(View.VISIBLE);
							break;
						// Ammo has no purchase limit; each buy adds mUpgradeAmt to the equipped
						// weapon's total ammo.
						case GameConstants.WEAPON_UPGRADE_AMMO: // Ammo
							mPlayerStats.decreaseCash(mCurCost);
							mPlayerStats.incWeaponTotalAmmo(mCurWeapon, curItem.mUpgradeAmt);
							loadPrimaryUpgradeList();
							bought = true;
							break;
						case GameConstants.GRENADE_UPGRADE_AMMO: // Grenade-Ammo
							mPlayerStats.decreaseCash(mCurCost);
							mPlayerStats.incGrenadeAmmo(mCurGrenade, curItem.mUpgradeAmt);
							loadSecondaryUpgradeList();
							bought = true;
							break;
						case GameConstants.WEAPON_UPGRADE_MAXCLIP: // Clip Upgrade
							// Check to see if it can be upgraded more
							if (mPlayerStats.getWeaponClipUpgradeTimes(mCurWeapon) < curItem.mUpgradeLimit) {
								mPlayerStats.decreaseCash(mCurCost);
								mPlayerStats.incWeaponClipUpgrade(mCurWeapon, curItem.mUpgradeAmt);
								mPlayerStats.incWeaponClipUpgradeTimes(mCurWeapon);
								// Besides the per-player stat, this adds to the shared weapon
								// definition's clip size. The new size is then shown, and it is
								// also used for the starting ammo of a later unlock.
								mGameMgr.mWeapons[mCurWeapon].mMaxClipAmmo += curItem.mUpgradeAmt;
								loadPrimaryUpgradeList();
								bought = true;
							}
							break;
						case GameConstants.WEAPON_UPGRADE_DAMAGE: // Damage Upgrade
							// Check to see if it can be upgraded more
							if (mPlayerStats.getWeaponDamageUpgradeTimes(mCurWeapon) < curItem.mUpgradeLimit) {
								mPlayerStats.decreaseCash(mCurCost);
								mPlayerStats.incWeaponDamageUpgrade(mCurWeapon, curItem.mUpgradeAmt);
								mPlayerStats.incWeaponDamageUpgradeTimes(mCurWeapon);
								loadPrimaryUpgradeList();
								bought = true;
							}
							break;
						case GameConstants.GRENADE_UPGRADE_DAMAGE: // Grenade-Damage Upgrade
							// Check to see if it can be upgraded more
							if (mPlayerStats.getGrenadeDamageUpgradeTimes(mCurGrenade) < curItem.mUpgradeLimit) {
								mPlayerStats.decreaseCash(mCurCost);
								mPlayerStats.incGrenadeDamageUpgrade(mCurGrenade, curItem.mUpgradeAmt);
								mPlayerStats.incGrenadeDamageUpgradeTimes(mCurGrenade);
								loadSecondaryUpgradeList();
								bought = true;
							}
							break;
						case GameConstants.WEAPON_UPGRADE_CRITICAL: // Critical Upgrade
							// Check to see if it can be upgraded more
							if (mPlayerStats.getWeaponCriticalUpgradeTimes(mCurWeapon) < curItem.mUpgradeLimit) {
								mPlayerStats.decreaseCash(mCurCost);
								mPlayerStats.incWeaponCriticalUpgrade(mCurWeapon, curItem.mUpgradeAmt);
								mPlayerStats.incWeaponCriticalUpgradeTimes(mCurWeapon);
								// Also raises the shared definition's mCritical. Once it reaches
								// 100, the primary list marks the critical row as maxed.
								mGameMgr.mWeapons[mCurWeapon].mCritical += curItem.mUpgradeAmt;
								loadPrimaryUpgradeList();
								bought = true;
							}
							break;
						case GameConstants.WEAPON_UPGRADE_FLAMEDISTANCE: // Distance Upgrade
							// Check to see if it can be upgraded more
							if (mPlayerStats.getWeaponDistUpgradeTimes(mCurWeapon) < curItem.mUpgradeLimit) {
								mPlayerStats.decreaseCash(mCurCost);
								mPlayerStats.incWeaponDistanceUpgrade(mCurWeapon, curItem.mUpgradeAmt);
								mPlayerStats.incWeaponDistanceUpgradeTimes(mCurWeapon);
								loadPrimaryUpgradeList();
								bought = true;
							}
							break;
						case GameConstants.GRENADE_UPGRADE_CLUSTERCOUNT: // Grenade-Cluster Upgrade
							// Check to see if it can be upgraded more
							if (mPlayerStats.getGrenadeClusterUpgradeTimes(mCurGrenade) < curItem.mUpgradeLimit) {
								mPlayerStats.decreaseCash(mCurCost);
								mPlayerStats.incGrenadeClusterUpgrade(mCurGrenade, curItem.mUpgradeAmt);
								mPlayerStats.incGrenadeClusterUpgradeTimes(mCurGrenade);
								loadSecondaryUpgradeList();
								bought = true;
							}
							break;
						case GameConstants.WEAPON_UPGRADE_FIREDAMAGE: // Fire-Damage Upgrade
							// Check to see if it can be upgraded more
							if (mPlayerStats.getWeaponFireDamageUpgradeTimes(mCurWeapon) < curItem.mUpgradeLimit) {
								mPlayerStats.decreaseCash(mCurCost);
								mPlayerStats.incWeaponFireDamageUpgrade(mCurWeapon, curItem.mUpgradeAmt);
								mPlayerStats.incWeaponFireDamageUpgradeTimes(mCurWeapon);
								loadPrimaryUpgradeList();
								bought = true;
							}
							break;
						case GameConstants.GRENADE_UPGRADE_FIREDAMAGE: // Grenade-Fire-Damage Upgrade
							// Check to see if it can be upgraded more
							if (mPlayerStats.getGrenadeFireDamageUpgradeTimes(mCurGrenade) < curItem.mUpgradeLimit) {
								mPlayerStats.decreaseCash(mCurCost);
								mPlayerStats.incGrenadeFireDamageUpgrade(mCurGrenade, curItem.mUpgradeAmt);
								mPlayerStats.incGrenadeFireDamageUpgradeTimes(mCurGrenade);
								loadSecondaryUpgradeList();
								bought = true;
							}
							break;
						case GameConstants.WEAPON_UPGRADE_SPREAD: // Spread Upgrade
							// Check to see if it can be upgraded more
							if (mPlayerStats.getWeaponSpreadUpgradeTimes(mCurWeapon) < curItem.mUpgradeLimit) {
								mPlayerStats.decreaseCash(mCurCost);
								mPlayerStats.incWeaponSpreadUpgrade(mCurWeapon, curItem.mUpgradeAmt);
								mPlayerStats.incWeaponSpreadUpgradeTimes(mCurWeapon);
								loadPrimaryUpgradeList();
								bought = true;
							}
							break;
						case GameConstants.WEAPON_UPGRADE_RADIUS: // Weapon-Radius Upgrade
							// Check to see if it can be upgraded more
							if (mPlayerStats.getWeaponRadiusUpgradeTimes(mCurWeapon) < curItem.mUpgradeLimit) {
								mPlayerStats.decreaseCash(mCurCost);
								mPlayerStats.incWeaponRadiusUpgrade(mCurWeapon, curItem.mUpgradeAmt);
								mPlayerStats.incWeaponRadiusUpgradeTimes(mCurWeapon);
								loadPrimaryUpgradeList();
								bought = true;
							}
							break;
						case GameConstants.GRENADE_UPGRADE_RADIUS: // Grenade-Radius Upgrade
							// Check to see if it can be upgraded more
							if (mPlayerStats.getGrenadeRadiusUpgradeTimes(mCurGrenade) < curItem.mUpgradeLimit) {
								mPlayerStats.decreaseCash(mCurCost);
								mPlayerStats.incGrenadeRadiusUpgrade(mCurGrenade, curItem.mUpgradeAmt);
								mPlayerStats.incGrenadeRadiusUpgradeTimes(mCurGrenade);
								loadSecondaryUpgradeList();
								bought = true;
							}
							break;
						// The heal row costs one cash per missing hit point: at 60 of 100 it costs
						// 40 and restores 100. At full health the row costs 0 and passes the
						// earlier checks, but this test stops any charge.
						case GameConstants.PLAYER_UPGRADE_HEALTH: // Health
							// If full hp, don't buy
							if (mPlayerHealth.getHitPoints() < mPlayerHealth.getMaxHitPoints()) {
								mPlayerStats.decreaseCash(mCurCost);
								mPlayerHealth.setHitPoints(mPlayerHealth.getMaxHitPoints());
								mStatMgr.mLevelTimesHealed++;
								mStatMgr.mTotalTimesHealed++;
								loadPlayerUpgradeList();
								bought = true;
							}
							break;
						case GameConstants.PLAYER_UPGRADE_MAXHEALTH: // Max health upgrade
							// A max-health buy also fully heals. It counts as a heal in the
							// statistics only when health was below maximum.
							if (mPlayerStats.getMaxHealthUpgradeTimes() < curItem.mUpgradeLimit) {
								if (mPlayerHealth.getHitPoints() < mPlayerHealth.getMaxHitPoints()) {
									mStatMgr.mLevelTimesHealed++;
									mStatMgr.mTotalTimesHealed++;
								}
								mPlayerStats.decreaseCash(mCurCost);
								mPlayerHealth.increaseMaxHitPoints(curItem.mUpgradeAmt);
								mPlayerHealth.setHitPoints(mPlayerHealth.getMaxHitPoints());
								mPlayerStats.incMaxHealthUpgradeTimes();
								loadPlayerUpgradeList();
								bought = true;
							}
							break;
						case GameConstants.PLAYER_UPGRADE_RELOAD: // Reload upgrade
							if (mPlayerStats.getReloadUpgradeTimes() < curItem.mUpgradeLimit) {
								mPlayerStats.decreaseCash(mCurCost);
								// Lowers the reload value by the row's amount, 10 as built in
								// loadPlayerUpgradeList, shown later as a percentage.
								mPlayerStats.decreaseReload(curItem.mUpgradeAmt);
								mPlayerStats.incReloadUpgradeTimes();
								loadPlayerUpgradeList();
								bought = true;
							}
							break;
						}
						
						// Only completed purchases add to the lifetime spend that the cash
						// achievements read.
						if (bought) {
							// Cash statistic
							mStatMgr.mTotalCashSpent += mCurCost;
						}
						// These run after every branch, including the back row and refused limited
						// upgrades, so achievements are re-checked and all panels redrawn with
						// current cash and stats.
						checkCashAchievements();
						checkUpgradeAchievements();
						loadWeaponData();
						loadWeaponSelection();
						loadPlayerData();
						
						// The purchase sound plays only when something was bought; any other
						// accepted tap plays the normal press sound.
						if (mGameMgr.mPlaySfx && bought) {
							AssetManager.getInstance().getSoundFile("ChaChing").play(null);
						} else if (mGameMgr.mPlaySfx) {
							AssetManager.getInstance().getSoundFile("MenuPress").play(null);
						}
					}
				}
			}
		};
		
		/**
		 * Confirmed weapon unlock: charges the price saved in mCurCost and grants the weapon with
		 * starting ammo of its clip size times WEAPON_START_AMMO. It records the spend and equips
		 * the new weapon at once.
		 */
		private DialogInterface.OnClickListener unlockWeaponClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					mPlayerStats.decreaseCash(mCurCost);
					mPlayerStats.addWeapon(
							mBuyItemId,
							mGameMgr.mWeapons[mBuyItemId].mMaxClipAmmo * GameConstants.WEAPON_START_AMMO
					);
					mStatMgr.mTotalCashSpent += mCurCost;
					checkCashAchievements();
					checkWeaponAchievements();
					
					// The new weapon becomes the shown selection, and the list rebuild marks it as
					// owned.
					mCurWeapon = mBuyItemId;
					loadWeaponSelection();
					loadWeaponData();
					loadPlayerData();
					
					if (mGameMgr.mPlaySfx) {
						AssetManager.getInstance().getSoundFile("ChaChing").play(null);
					}
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					break;
				}
			}
		};
		/**
		 * Confirmed grenade unlock: the same steps as weapons, but the starting ammo is the fixed
		 * GRENADE_START_AMMO.
		 */
		private DialogInterface.OnClickListener unlockGrenadeClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					mPlayerStats.decreaseCash(mCurCost);
					mPlayerStats.addGrenade(
							mBuyItemId, 
							GameConstants.GRENADE_START_AMMO
					);
					mStatMgr.mTotalCashSpent += mCurCost;
					checkCashAchievements();
					checkWeaponAchievements();
					
					mCurGrenade = mBuyItemId;
					loadWeaponSelection();
					loadWeaponData();
					loadPlayerData();
					
					if (mGameMgr.mPlaySfx) {
						AssetManager.getInstance().getSoundFile("ChaChing").play(null);
					}
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					break;
				}
			}
		};
		
		/**
		 * Only on difficulty DIFF_MEDIUM or above. Each threshold is tested on its own against the
		 * lifetime total, so a total of 120000 sets both the 10000 and 100000 achievements in one
		 * call; setting one again is harmless here.
		 */
		public void checkCashAchievements() {
			if (LevelManager.getInstance().getDifficulty() >= GameConstants.DIFF_MEDIUM) {
				// Cash spent achievements
				if (mStatMgr.mTotalCashSpent >= 10000) {
					mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_CASH_SPENT_10000, true);
				}
				if (mStatMgr.mTotalCashSpent >= 100000) {
					mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_CASH_SPENT_100000, true);
				}
				if (mStatMgr.mTotalCashSpent >= 1000000) {
					mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_CASH_SPENT_1000000, true);
				}
			}
		}
		
		/**
		 * Grants the all-weapons achievement only when every weapon index below MAX_WEAPONS and
		 * every grenade index below MAX_GRENADES is owned. The loops continue past the first
		 * missing item.
		 */
		public void checkWeaponAchievements() {
			if (LevelManager.getInstance().getDifficulty() >= GameConstants.DIFF_MEDIUM) {
				boolean hasAll = true;
				for (int i = 0; i < GameConstants.MAX_WEAPONS; i++) {
					if (!mPlayerStats.hasWeapon(i)) {
						hasAll = false;
					}
				}
				for (int i = 0; i < GameConstants.MAX_GRENADES; i++) {
					if (!mPlayerStats.hasGrenade(i)) {
						hasAll = false;
					}
				}
				if (hasAll) {
					mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_ALL_WEAPONS, true);	
				}
			}
		}
		
		/**
		 * An upgrade counts as complete once its purchase count reaches either its base limit or
		 * 5. For example, limit 10 with 5 buys counts, and limit 3 with 3 buys counts. Limits are
		 * read from the shared definitions, without the endless-mode scaling.
		 */
		public void checkUpgradeAchievements() {
			if (LevelManager.getInstance().getDifficulty() >= GameConstants.DIFF_MEDIUM) {
				WeaponUpgrade curUpgrade;
				Weapon curWeapon;
				Grenade curGrenade;
				int times;
				boolean hasAll = true;
				
				for (int i = 0; i < GameConstants.MAX_WEAPONS; i++) {
					curWeapon = mGameMgr.mWeapons[i];
					for (int j = 0; j < GameConstants.MAX_UPGRADES; j++) {
						curUpgrade = curWeapon.mUpgrades[j];
						if (curUpgrade != null) {
							times = 0;
							switch (curUpgrade.mUpgradeType) {
							// Ammo has no count to reach, so it is treated as complete by setting
							// times to the limit.
							case GameConstants.WEAPON_UPGRADE_AMMO: // Ammo
								times = curUpgrade.mUpgradeLimit;
								break;
							case GameConstants.WEAPON_UPGRADE_MAXCLIP: // Clip Upgrade
								times = mPlayerStats.getWeaponClipUpgradeTimes(i);
								break;
							case GameConstants.WEAPON_UPGRADE_DAMAGE: // Damage Upgrade
								times = mPlayerStats.getWeaponDamageUpgradeTimes(i);
								break;
							case GameConstants.WEAPON_UPGRADE_CRITICAL: // Critical Upgrade
								times = mPlayerStats.getWeaponCriticalUpgradeTimes(i);
								// A weapon whose critical chance is already 100 or more counts as
								// fully upgraded, whatever the purchase count.
								if (curWeapon.mCritical >= 100) {
									times = curUpgrade.mUpgradeLimit;
								}
								break;
							case GameConstants.WEAPON_UPGRADE_FLAMEDISTANCE: // Distance Upgrade
								times = mPlayerStats.getWeaponDistUpgradeTimes(i);
								break;
							case GameConstants.WEAPON_UPGRADE_FIREDAMAGE: // Fire-Damage Upgrade
								times = mPlayerStats.getWeaponFireDamageUpgradeTimes(i);
								break;
							case GameConstants.WEAPON_UPGRADE_SPREAD: // Spread Upgrade
								times = mPlayerStats.getWeaponSpreadUpgradeTimes(i);
								break;
							case GameConstants.WEAPON_UPGRADE_RADIUS: // Weapon-Radius Upgrade
								times = mPlayerStats.getWeaponRadiusUpgradeTimes(i);
								// Types not listed leave times at 0, so such an upgrade counts as
								// incomplete unless its limit is 0 or below.
								break;
							}
			
							if (times < curUpgrade.mUpgradeLimit && times < 5) {
								hasAll = false;
							}
						}
					}
				}
				for (int i = 0; i < GameConstants.MAX_GRENADES; i++) {
					curGrenade = mGameMgr.mGrenades[i];
					for (int j = 0; j < GameConstants.MAX_UPGRADES; j++) {
						curUpgrade = curGrenade.mUpgrades[j];
						if (curUpgrade != null) {
							times = 0;
							switch (curUpgrade.mUpgradeType) {
							case GameConstants.GRENADE_UPGRADE_AMMO: // Grenade-Ammo
								times = curUpgrade.mUpgradeLimit;
								break;
							case GameConstants.GRENADE_UPGRADE_DAMAGE: // Grenade-Damage Upgrade
								times = mPlayerStats.getGrenadeDamageUpgradeTimes(i);
								break;
							case GameConstants.GRENADE_UPGRADE_CLUSTERCOUNT: // Grenade-Cluster Upgrade
								times = mPlayerStats.getGrenadeClusterUpgradeTimes(i);
								break;
							case GameConstants.GRENADE_UPGRADE_FIREDAMAGE: // Grenade-Fire-Damage Upgrade
								times = mPlayerStats.getGrenadeFireDamageUpgradeTimes(i);
								break;
							case GameConstants.GRENADE_UPGRADE_RADIUS: // Grenade-Radius Upgrade
								times = mPlayerStats.getGrenadeRadiusUpgradeTimes(i);
								break;
							}
			
							if (times < curUpgrade.mUpgradeLimit && times < 5) {
								hasAll = false;
							}
						}
					}
				}
				
				// Player health upgrade achievement
				times = mPlayerStats.getMaxHealthUpgradeTimes();
				// Player upgrades use the constant limits with the same "limit or 5" rule.
				if (times < GameConstants.PLAYER_UPGRADE_MAXHEALTH_LIMIT && times < 5) {
					hasAll = false;
				}
				// Player reload upgrade achievement
				times = mPlayerStats.getReloadUpgradeTimes();
				if (times < GameConstants.PLAYER_UPGRADE_RELOAD_LIMIT && times < 5) {
					hasAll = false;
				}
				
				if (hasAll) {
					mAchvmntMgr.setAchievementReceived(GameConstants.ACHVMNT_ALL_UPGRADES, true);
				}
			}
		}
		
		/**
		 * The background goes to the Rokon menu. The player's components are looked up once, and
		 * if any is missing the state is popped and nothing else is built.
		 */
		public PauseMenu(Background background) {
			mActivity = Rokon.getRokon().getActivity();
			setBackground(background);
			
			nf = NumberFormat.getInstance();
			
			mGameMgr = GameManager.getInstance();
			mPlayerObj = mGameMgr.mPlayerObj;
			if (mPlayerObj == null) {
				mGameMgr.popState();
			} else {
				mPlayerWeapon = (CompWeapon) mPlayerObj.getComponent(GameConstants.COMP_WEAPON);
				mPlayerStats = (CompStats) mPlayerObj.getComponent(GameConstants.COMP_STATS);
				mPlayerHealth = (CompHealth) mPlayerObj.getComponent(GameConstants.COMP_HEALTH);
				
				if (mPlayerWeapon == null || mPlayerStats == null || mPlayerHealth == null) {
					mGameMgr.popState();
				} else {
					// The starting selection comes from the weapon component, so the overlay opens
					// on whatever is currently equipped.
					mCurWeapon = mPlayerWeapon.getWeapon();
					mCurGrenade = mPlayerWeapon.getGrenade();
					
					if (mDisplayWs) {
						// View work is posted to the UI thread. The layout must be added first,
						// because each loader looks up its views by id. showWeaponSelection runs
						// last so the selection scroll is what appears.
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								InterfaceManager.add(R.layout.weaponselection, false);
								loadWeaponSelection();
								loadPlayerData();
								loadWeaponData();
								showWeaponSelection();
							}
						});
					}
				}
			}
		}
		
		/**
		 * Redraws the equipped panels and re-attaches click and touch listeners to every panel and
		 * button, so it can be called again after any change. It assumes the weapon-selection
		 * layout has been added.
		 */
		public void loadWeaponSelection() {
			ImageView wsPlayerUpgradeBkg = (ImageView) mActivity.findViewById(R.id.wsPlayerUpgradeBkg);
			wsPlayerUpgradeBkg.setOnClickListener(playerUpgradeClickListener);
			wsPlayerUpgradeBkg.setBackgroundDrawable(mActivity.getResources().getDrawable(android.R.drawable.list_selector_background));
			wsPlayerUpgradeBkg.setPadding(3, 3, 3, 3);
			RelativeLayout rlPlayerUpgrades = (RelativeLayout) mActivity.findViewById(R.id.rlPlayerUpgrades);
			// The negative side padding widens the player-upgrade row past its container's edges.
			rlPlayerUpgrades.setPadding(-30, 0, -30, 0);
			
			ImageView wsPrimarySilhouette = (ImageView) mActivity.findViewById(R.id.wsPrimarySilhouette);
			ImageView wsPrimaryTitle = (ImageView) mActivity.findViewById(R.id.wsPrimaryTitle);
			wsPrimarySilhouette.setImageDrawable(mActivity.getResources().getDrawable(mGameMgr.mWeapons[mCurWeapon].mWsSilhouette));
			wsPrimaryTitle.setImageDrawable(mActivity.getResources().getDrawable(mGameMgr.mWeapons[mCurWeapon].mWsTitle));
			
			ImageView wsSecondarySilhouette = (ImageView) mActivity.findViewById(R.id.wsSecondarySilhouette);
			ImageView wsSecondaryTitle = (ImageView) mActivity.findViewById(R.id.wsSecondaryTitle);
			wsSecondarySilhouette.setImageDrawable(mActivity.getResources().getDrawable(mGameMgr.mGrenades[mCurGrenade].mWsSilhouette));
			wsSecondaryTitle.setImageDrawable(mActivity.getResources().getDrawable(mGameMgr.mGrenades[mCurGrenade].mWsTitle));
			
			ImageView wsPrimaryBkg = (ImageView) mActivity.findViewById(R.id.wsPrimaryBkg);
			wsPrimaryBkg.setOnClickListener(primaryEquippedClickListener);
			wsPrimaryBkg.setBackgroundDrawable(mActivity.getResources().getDrawable(android.R.drawable.list_selector_background));
			wsPrimaryBkg.setPadding(3, 3, 3, 3);
			TextView wsPrimaryLine1 = (TextView) mActivity.findViewById(R.id.wsPrimaryLine1);
			wsPrimaryLine1.setText(
					"Ammo: " 
					+ nf.format(mPlayerStats.getWeaponClipAmmo(mCurWeapon))
					+ " / "
					+ nf.format(mPlayerStats.getWeaponTotalAmmo(mCurWeapon))
			);
			// Damage text is the base damage plus the bought damage upgrade. Chainsaw shows that
			// sum times 10 per second, so base 5 plus 2 upgrades reads "70 / sec". Flamethrower
			// shows FIRE_DAMAGE plus its fire upgrade, times 10, per second.
			int upgradeStat = mPlayerStats.getWeaponDamageUpgrade(mCurWeapon);
			int upgradeStat2 = mPlayerStats.getWeaponFireDamageUpgrade(mCurWeapon);
			String weaponDamage = "";
			switch (mCurWeapon) {
			case GameConstants.WEAPON_CHAINSAW: // Damage per second
				weaponDamage = (((mGameMgr.mWeapons[mCurWeapon].mDamage + upgradeStat) * 10)
						) + " / sec";
				break;
			case GameConstants.WEAPON_FLAMETHROWER: // Fire damage per second
				weaponDamage = ((GameConstants.FIRE_DAMAGE + upgradeStat2) * 10) + " / sec";
				break;
			default:
				weaponDamage = (mGameMgr.mWeapons[mCurWeapon].mDamage 
						+ upgradeStat) + "";
				break;
			}
			TextView wsPrimaryLine2 = (TextView) mActivity.findViewById(R.id.wsPrimaryLine2);
			wsPrimaryLine2.setText("Damage: " 
					+ weaponDamage
			);
			ImageView wsSecondaryBkg = (ImageView) mActivity.findViewById(R.id.wsSecondaryBkg);
			wsSecondaryBkg.setOnClickListener(secondaryEquippedClickListener);
			wsSecondaryBkg.setBackgroundDrawable(mActivity.getResources().getDrawable(android.R.drawable.list_selector_background));
			wsSecondaryBkg.setPadding(3, 3, 3, 3);
			TextView wsSecondaryLine1 = (TextView) mActivity.findViewById(R.id.wsSecondaryLine1);
			wsSecondaryLine1.setText(
					"Ammo: " 
					+ nf.format(mPlayerStats.getGrenadeAmmo(mCurGrenade))
			);
			upgradeStat = mPlayerStats.getGrenadeDamageUpgrade(mCurGrenade);
			upgradeStat2 = mPlayerStats.getGrenadeFireDamageUpgrade(mCurGrenade);
			// The incendiary grenade shows impact damage plus its fire damage per second. For
			// example, damage 40 with upgrade 5 reads "45 + …", followed by (FIRE_DAMAGE + fire
			// upgrade) × 10 and " / sec".
			switch (mCurGrenade) {
			case GameConstants.GRENADE_INCENDIARY: // Damage plus fire damage per second
				weaponDamage = (mGameMgr.mGrenades[mCurGrenade].mDamage 
						+ upgradeStat) + " + " +
						((GameConstants.FIRE_DAMAGE + upgradeStat2) * 10) + " / sec";
				break;
			default:
				weaponDamage = (mGameMgr.mGrenades[mCurGrenade].mDamage 
						+ upgradeStat) + "";
				break;
			}
			
			TextView wsSecondaryLine2 = (TextView) mActivity.findViewById(R.id.wsSecondaryLine2);
			wsSecondaryLine2.setText("Damage: " + weaponDamage);
			
			// Save and resume each get both a click handler and a pressed-image touch handler.
			ImageView saveGame = (ImageView) mActivity.findViewById(R.id.wsSaveGame);
			saveGame.setOnClickListener(saveGameClickListener);
			saveGame.setOnTouchListener(saveGameTouchListener);
			
			ImageView resumeGame = (ImageView) mActivity.findViewById(R.id.wsResumeGame);
			resumeGame.setOnClickListener(resumeGameClickListener);
			resumeGame.setOnTouchListener(resumeGameTouchListener);
		}
		
		/**
		 * Shows profile name, "current / max" health, grouped cash with a dollar sign, and reload
		 * as a percentage. It is called after every purchase so cash and health stay current.
		 */
		public void loadPlayerData() {
			TextView wsProfileName = (TextView) mActivity.findViewById(R.id.wsProfileName);
			wsProfileName.setText(mGameMgr.mCurProfile.getName());
			
			TextView wsHealthAmount = (TextView) mActivity.findViewById(R.id.wsHealthAmount);
			wsHealthAmount.setText(mPlayerHealth.getHitPoints()	+ " / " 
					+ mPlayerHealth.getMaxHitPoints());
			
			TextView wsCashAmount = (TextView) mActivity.findViewById(R.id.wsCashAmount);
			wsCashAmount.setText("$" + nf.format(mPlayerStats.getCash()));
			
			TextView wsReloadAmount = (TextView) mActivity.findViewById(R.id.wsReloadAmount);
			wsReloadAmount.setText(mPlayerStats.getReload() + "%");
		}
		
		/**
		 * Rebuilds both selection lists from scratch. Row i is definition i, tagged type 0 for
		 * primary or 1 for secondary and marked owned by its mId. The click listeners depend on
		 * row position matching array index.
		 */
		public void loadWeaponData() {
			WeaponSelection weaponSelection;
			ArrayList<WeaponSelection> primaryWeapon = new ArrayList<WeaponSelection>();
			WeaponSelectionAdapter primaryWeaponAdaper;
			ArrayList<WeaponSelection> secondaryWeapon = new ArrayList<WeaponSelection>();
			WeaponSelectionAdapter secondaryWeaponAdaper;
			
			int size = GameConstants.MAX_WEAPONS;
			for(int i = 0; i < size; i++) {
				weaponSelection = new WeaponSelection();
				weaponSelection.setWeaponId(mGameMgr.mWeapons[i].mId);
				weaponSelection.setWeaponType(0);
				weaponSelection.setWeaponOwned(
						mPlayerStats.hasWeapon(
								mGameMgr.mWeapons[i].mId
						)
				);
				primaryWeapon.add(weaponSelection);
			}
			size = GameConstants.MAX_GRENADES;
			for(int i = 0; i < size; i++) {
				weaponSelection = new WeaponSelection();
				weaponSelection.setWeaponId(mGameMgr.mGrenades[i].mId);
				weaponSelection.setWeaponType(1);
				weaponSelection.setWeaponOwned(
						mPlayerStats.hasGrenade(
								mGameMgr.mGrenades[i].mId
						)
				);
				secondaryWeapon.add(weaponSelection);
			}
			
			// New adapters replace the old ones, so ownership changes from an unlock show at once.
			primaryWeaponAdaper = new WeaponSelectionAdapter(
					mActivity,
					R.layout.weaponselectionrow,
					primaryWeapon
			);
			ListView lv = (ListView) mActivity.findViewById(R.id.weaponSelectionListPrimary);
			lv.setOnItemClickListener(mPrimaryClickListener);
			lv.setAdapter(primaryWeaponAdaper);
			
			secondaryWeaponAdaper = new WeaponSelectionAdapter(
					mActivity,
					R.layout.weaponselectionrow,
					secondaryWeapon
			);
			ListView lv2 = (ListView) mActivity.findViewById(R.id.weaponSelectionListSecondary);
			lv2.setOnItemClickListener(mSecondaryClickListener);
			lv2.setAdapter(secondaryWeaponAdaper);
		}
		
		/**
		 * Resets the horizontal scroll to the left edge before showing it, and hides the upgrade
		 * list.
		 */
		public void showWeaponSelection() {
			ListView weaponUpgradeList = (ListView) mActivity.findViewById(R.id.weaponUpgradeList);
			HorizontalScrollView weaponSelectionScroll = (HorizontalScrollView) mActivity.findViewById(R.id.weaponSelectionScroll);
			
			weaponSelectionScroll.scrollTo(0, 0);
			weaponUpgradeList.setVisibility(View.INVISIBLE);
			weaponSelectionScroll.setVisibility(View.VISIBLE);
		}
		
		/**
		 * The null check makes this a no-op when the weapon-selection layout was never added. Rows
		 * are built in a fixed order: heal, max health, reload, back.
		 */
		public void loadPlayerUpgradeList() {
			ListView weaponUpgradeList = (ListView) mActivity.findViewById(R.id.weaponUpgradeList);
			HorizontalScrollView weaponSelectionScroll = (HorizontalScrollView) mActivity.findViewById(R.id.weaponSelectionScroll);
			if(weaponUpgradeList != null){
				ArrayList<WeaponUpgrade> weaponUpgrades = new ArrayList<WeaponUpgrade>();
				WeaponUpgradeAdapter weaponUpgradeAdaper;

				int achvmntCompleted = mAchvmntMgr.getCompleted();
				int curDifficulty = mLevelMgr.getDifficulty();
				
				// Increase health upgrade
				int maxHp = mPlayerHealth.getMaxHitPoints();
				int curHp = mPlayerHealth.getHitPoints();
				// The heal row's cost and amount both equal the missing hit points, and its limit
				// is 0. At full health the cost is 0.
				WeaponUpgrade weaponUpgrade = new WeaponUpgrade(
						GameConstants.PLAYER_UPGRADE_HEALTH, 
						maxHp - curHp, 
						maxHp - curHp, 
						0, 0
				);
				weaponUpgrades.add(weaponUpgrade);
				
				// Increase max health upgrade
				int upgradeLimit = GameConstants.PLAYER_UPGRADE_MAXHEALTH_LIMIT;
				// In endless mode past level 15, the limit is multiplied by ceil((level - 10) /
				// 5): level 16 gives ×2 and level 23 gives ×3.
				if (curDifficulty == GameConstants.DIFF_ENDLESS && mLevelMgr.getLevel() > 15) {
					upgradeLimit *= (int) Math.ceil(
							((float) mLevelMgr.getLevel() - 10) / 5
					);
				}
				int times = mPlayerStats.getMaxHealthUpgradeTimes();
				// The int cast applies to the power of two before multiplying by 25, so the price
				// doubles per purchase: 3 buys gives 200, which is 180 at 80 completed. A maxed
				// row gets -1 and no discount.
				int cost = (int) Math.pow(2, times) * 25;
				if (times >= upgradeLimit) {
					cost = -1;
				} else {
					if (achvmntCompleted >= 80) {
						cost = (int) (cost * 0.9f);
					} else if (achvmntCompleted >= 60) {
						cost = (int) (cost * 0.95f);
					}
				}
				weaponUpgrade = new WeaponUpgrade(
						GameConstants.PLAYER_UPGRADE_MAXHEALTH,
						cost,
						2,
						0,
						upgradeLimit
				);
				weaponUpgrades.add(weaponUpgrade);
				
				// Reload time upgrade
				times = mPlayerStats.getReloadUpgradeTimes();
				// Reload cost follows the same doubling, but its limit is never scaled for endless
				// mode.
				cost = (int) Math.pow(2, times) * 25;
				if (times >= GameConstants.PLAYER_UPGRADE_RELOAD_LIMIT) {
					cost = -1;
				} else {
					if (achvmntCompleted >= 80) {
						cost = (int) (cost * 0.9f);
					} else if (achvmntCompleted >= 60) {
						cost = (int) (cost * 0.95f);
					}
				}
				weaponUpgrade = new WeaponUpgrade(
						GameConstants.PLAYER_UPGRADE_RELOAD, 
						cost, 
						10, 
						0, 
						GameConstants.PLAYER_UPGRADE_RELOAD_LIMIT
				);
				weaponUpgrades.add(weaponUpgrade);
				
				// Back button
				weaponUpgrade = new WeaponUpgrade(
						0, -1, 0, 0, 0
				);
				weaponUpgrades.add(weaponUpgrade);
				
				weaponUpgradeAdaper = new WeaponUpgradeAdapter(
						mActivity,
						R.layout.weaponupgraderow,
						weaponUpgrades
				);
				weaponUpgradeList.setOnItemClickListener(mUpgradeClickListener);
				weaponUpgradeList.setAdapter(weaponUpgradeAdaper);
				
				weaponSelectionScroll.setVisibility(View.INVISIBLE);
				weaponUpgradeList.setVisibility(View.VISIBLE);
			}
		}
		
		/**
		 * Builds rows for mCurWeapon's upgrades. Each definition is copied, so the scaling and
		 * discounts below change only the displayed row and never the shared definition. Empty
		 * slots are skipped, and a back row is appended.
		 */
		public void loadPrimaryUpgradeList() {
			ListView weaponUpgradeList = (ListView) mActivity.findViewById(R.id.weaponUpgradeList);
			HorizontalScrollView weaponSelectionScroll = (HorizontalScrollView) mActivity.findViewById(R.id.weaponSelectionScroll);
			if(weaponUpgradeList != null){
				ArrayList<WeaponUpgrade> weaponUpgrades = new ArrayList<WeaponUpgrade>();
				WeaponUpgradeAdapter weaponUpgradeAdaper;
				WeaponUpgrade weaponUpgrade;
				
				int achvmntCompleted = mAchvmntMgr.getCompleted();
				int curDifficulty = mLevelMgr.getDifficulty();
				
				int size = GameConstants.MAX_UPGRADES;
				int times = 0;
				for(int i = 0; i < size; i++) {
					weaponUpgrade = mGameMgr.mWeapons[mCurWeapon].mUpgrades[i];
					if (weaponUpgrade != null) {
						WeaponUpgrade addUpgrade = new WeaponUpgrade(
								weaponUpgrade.mUpgradeType,
								weaponUpgrade.mUpgradeCost,
								weaponUpgrade.mUpgradeAmt,
								weaponUpgrade.mUpgradeWeaponId,
								weaponUpgrade.mUpgradeLimit
						);

						// Endless mode multiplies every limit except ammo by ceil((level - 10) /
						// 5) past level 15. Otherwise the minigun's limits become effectively
						// unlimited past level 16.
						if (curDifficulty == GameConstants.DIFF_ENDLESS) {
							// Increase upgrade limits
							if (mLevelMgr.getLevel() > 15) {
								if (addUpgrade.mUpgradeType != GameConstants.WEAPON_UPGRADE_AMMO) {
									addUpgrade.mUpgradeLimit *= (int) Math.ceil(
											((float) mLevelMgr.getLevel() - 10)
											/ 5
									);
								}
							}
						} else {
							if (mCurWeapon == GameConstants.WEAPON_MINIGUN
							&& mLevelMgr.getLevel() > 16) {
								addUpgrade.mUpgradeLimit = 999999999;
							}							
						}
						
						// Each listed type doubles its base cost per purchase already made: base
						// 100 after 3 buys gives 800. Ammo is not listed, so its cost is not
						// doubled.
						switch (addUpgrade.mUpgradeType) {
						case GameConstants.WEAPON_UPGRADE_MAXCLIP: // Clip Upgrade
							// Increase cost based on upgrade count
							times = mPlayerStats.getWeaponClipUpgradeTimes(
									weaponUpgrade.mUpgradeWeaponId
							);
							addUpgrade.mUpgradeCost = (int) (addUpgrade.mUpgradeCost
									* Math.pow(2, times));
							break;
						case GameConstants.WEAPON_UPGRADE_DAMAGE: // Damage Upgrade
							// Increase cost based on upgrade count
							times = mPlayerStats.getWeaponDamageUpgradeTimes(
									weaponUpgrade.mUpgradeWeaponId
							);
							addUpgrade.mUpgradeCost = (int) (addUpgrade.mUpgradeCost
									* Math.pow(2, times));
							break;
						case GameConstants.WEAPON_UPGRADE_CRITICAL: // Critical Upgrade
							// Increase cost based on upgrade count
							if (mGameMgr.mWeapons[mCurWeapon].mCritical >= 100) {
								// A critical chance of 100 or more forces times so high that the
								// doubled cost is meaningless. The limit check just below then
								// replaces it with -1 to mark the row maxed.
								times = 9999999;
							} else {
								times = mPlayerStats.getWeaponCriticalUpgradeTimes(
										weaponUpgrade.mUpgradeWeaponId
								);
							}
							addUpgrade.mUpgradeCost = (int) (addUpgrade.mUpgradeCost
									* Math.pow(2, times));
							break;
						case GameConstants.WEAPON_UPGRADE_FLAMEDISTANCE: // Distance Upgrade
							// Increase cost based on upgrade count
							times = mPlayerStats.getWeaponDistUpgradeTimes(
									weaponUpgrade.mUpgradeWeaponId
							);
							addUpgrade.mUpgradeCost = (int) (addUpgrade.mUpgradeCost
									* Math.pow(2, times));
							break;
						case GameConstants.WEAPON_UPGRADE_FIREDAMAGE: // Fire-Damage Upgrade
							// Increase cost based on upgrade count
							times = mPlayerStats.getWeaponFireDamageUpgradeTimes(
									weaponUpgrade.mUpgradeWeaponId
							);
							addUpgrade.mUpgradeCost = (int) (addUpgrade.mUpgradeCost
									* Math.pow(2, times));
							break;
						case GameConstants.WEAPON_UPGRADE_SPREAD: // Spread Upgrade
							// Increase cost based on upgrade count
							times = mPlayerStats.getWeaponSpreadUpgradeTimes(
									weaponUpgrade.mUpgradeWeaponId
							);
							addUpgrade.mUpgradeCost = (int) (addUpgrade.mUpgradeCost
									* Math.pow(2, times));
							break;
						case GameConstants.WEAPON_UPGRADE_RADIUS: // Weapon-Radius Upgrade
							// Increase cost based on upgrade count
							times = mPlayerStats.getWeaponRadiusUpgradeTimes(
									weaponUpgrade.mUpgradeWeaponId
							);
							addUpgrade.mUpgradeCost = (int) (addUpgrade.mUpgradeCost
									* Math.pow(2, times));
							break;
						}
						
						// Check max limit
						if (times >= addUpgrade.mUpgradeLimit
						|| times >= 9999999) {
							addUpgrade.mUpgradeCost = -1;
						} else {
							// Apply achievement bonuses
							if (achvmntCompleted >= 80) {
								addUpgrade.mUpgradeCost = (int) (addUpgrade.mUpgradeCost * 0.9f);
							} else if (achvmntCompleted >= 60) {
								addUpgrade.mUpgradeCost = (int) (addUpgrade.mUpgradeCost * 0.95f);
							}
						}
						// At 70 or more completed, ammo gets a further 10% on top of the general
						// tier. At 85 completed, 100 becomes 90 and then 81; at 65, 100 stays at
						// 95 after the tier and then becomes 85.
						if (achvmntCompleted >= 70) {
							// Ammo discount achievement
							if (addUpgrade.mUpgradeType == GameConstants.WEAPON_UPGRADE_AMMO) {
								addUpgrade.mUpgradeCost = (int) (addUpgrade.mUpgradeCost * 0.9f);
							}
						}
						weaponUpgrades.add(addUpgrade);
					}
				}
				
				// Back button
				weaponUpgrade = new WeaponUpgrade(
						0, -1, 0, 0, 0
				);
				weaponUpgrades.add(weaponUpgrade);
				
				weaponUpgradeAdaper = new WeaponUpgradeAdapter(
						mActivity,
						R.layout.weaponupgraderow,
						weaponUpgrades
				);
				// The listener is set before the adapter, and the list replaces the selection
				// scroll on screen.
				weaponUpgradeList.setOnItemClickListener(mUpgradeClickListener);
				weaponUpgradeList.setAdapter(weaponUpgradeAdaper);
				
				weaponSelectionScroll.setVisibility(View.INVISIBLE);
				weaponUpgradeList.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Builds rows for mCurGrenade in the same way as the primary list. It applies the same
		 * endless-mode limit scaling but has no special non-endless case.
		 */
		public void loadSecondaryUpgradeList() {
			ListView weaponUpgradeList = (ListView) mActivity.findViewById(R.id.weaponUpgradeList);
			HorizontalScrollView weaponSelectionScroll = (HorizontalScrollView) mActivity.findViewById(R.id.weaponSelectionScroll);
			if(weaponUpgradeList != null){
				ArrayList<WeaponUpgrade> weaponUpgrades = new ArrayList<WeaponUpgrade>();
				WeaponUpgradeAdapter weaponUpgradeAdaper;
				WeaponUpgrade weaponUpgrade;
				
				int achvmntCompleted = mAchvmntMgr.getCompleted();
				int curDifficulty = mLevelMgr.getDifficulty();
				
				int size = GameConstants.MAX_UPGRADES;
				int times = 0;
				for(int i = 0; i < size; i++) {
					weaponUpgrade = mGameMgr.mGrenades[mCurGrenade].mUpgrades[i];
					if (weaponUpgrade != null) {
						WeaponUpgrade addUpgrade = new WeaponUpgrade(
								weaponUpgrade.mUpgradeType,
								weaponUpgrade.mUpgradeCost,
								weaponUpgrade.mUpgradeAmt,
								weaponUpgrade.mUpgradeWeaponId,
								weaponUpgrade.mUpgradeLimit
						);

						if (curDifficulty == GameConstants.DIFF_ENDLESS) {
							// Increase upgrade limits
							if (mLevelMgr.getLevel() > 15) {
								if (addUpgrade.mUpgradeType != GameConstants.WEAPON_UPGRADE_AMMO) {
									addUpgrade.mUpgradeLimit *= (int) Math.ceil(
											((float) mLevelMgr.getLevel() - 10)
											/ 5
									);
								}
							}
						}
						
						// Each listed grenade type doubles its base cost per purchase already
						// made, read from the definition's weapon id.
						switch (addUpgrade.mUpgradeType) {
						case GameConstants.GRENADE_UPGRADE_DAMAGE: // Grenade-Damage Upgrade
							// Increase cost based on upgrade count
							times = mPlayerStats.getGrenadeDamageUpgradeTimes(
									weaponUpgrade.mUpgradeWeaponId
							);
							addUpgrade.mUpgradeCost = (int) (addUpgrade.mUpgradeCost
									* Math.pow(2, times));
							break;
						case GameConstants.GRENADE_UPGRADE_CLUSTERCOUNT: // Grenade-Cluster Upgrade
							// Increase cost based on upgrade count
							times = mPlayerStats.getGrenadeClusterUpgradeTimes(
									weaponUpgrade.mUpgradeWeaponId
							);
							addUpgrade.mUpgradeCost = (int) (addUpgrade.mUpgradeCost
									* Math.pow(2, times));
							break;
						case GameConstants.GRENADE_UPGRADE_FIREDAMAGE: // Grenade-Fire-Damage Upgrade
							// Increase cost based on upgrade count
							times = mPlayerStats.getGrenadeFireDamageUpgradeTimes(
									weaponUpgrade.mUpgradeWeaponId
							);
							addUpgrade.mUpgradeCost = (int) (addUpgrade.mUpgradeCost
									* Math.pow(2, times));
							break;
						case GameConstants.GRENADE_UPGRADE_RADIUS: // Grenade-Radius Upgrade
							// Increase cost based on upgrade count
							times = mPlayerStats.getGrenadeRadiusUpgradeTimes(
									weaponUpgrade.mUpgradeWeaponId
							);
							addUpgrade.mUpgradeCost = (int) (addUpgrade.mUpgradeCost
									* Math.pow(2, times));
							break;
						}
						
						// Check max limit
						if (times >= addUpgrade.mUpgradeLimit) {
							addUpgrade.mUpgradeCost = -1;
						} else {
							// Apply achievement bonuses
							if (achvmntCompleted >= 80) {
								addUpgrade.mUpgradeCost = (int) (addUpgrade.mUpgradeCost * 0.9f);
							} else if (achvmntCompleted >= 60) {
								addUpgrade.mUpgradeCost = (int) (addUpgrade.mUpgradeCost * 0.95f);
							}
						}
						// The extra 10% applies only to rows whose type equals
						// WEAPON_UPGRADE_AMMO.
						if (achvmntCompleted >= 70) {
							// Ammo discount achievement
							if (addUpgrade.mUpgradeType == GameConstants.WEAPON_UPGRADE_AMMO) {
								addUpgrade.mUpgradeCost = (int) (addUpgrade.mUpgradeCost * 0.9f);
							}
						}
						weaponUpgrades.add(addUpgrade);
					}
				}
				
				// Back button
				weaponUpgrade = new WeaponUpgrade(
						0, -1, 0, 0, 0
				);
				weaponUpgrades.add(weaponUpgrade);
				
				weaponUpgradeAdaper = new WeaponUpgradeAdapter(
						mActivity,
						R.layout.weaponupgraderow,
						weaponUpgrades
				);
				weaponUpgradeList.setOnItemClickListener(mUpgradeClickListener);
				weaponUpgradeList.setAdapter(weaponUpgradeAdaper);
				
				weaponSelectionScroll.setVisibility(View.INVISIBLE);
				weaponUpgradeList.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Writes the selection into the player's weapon component so gameplay resumes with it. It
		 * then posts GameManager's interface-clearing task to the UI thread to remove the overlay
		 * views.
		 */
		@Override
		public void end() {			
			CompWeapon compWeapon = (CompWeapon) mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_WEAPON);
			compWeapon.setWeapon(mCurWeapon);
			compWeapon.setGrenade(mCurGrenade);
			
			Rokon.getRokon().getActivity().runOnUiThread(mGameMgr.mClearInterface);
		}

		@Override
		public void onShow() {
		}

		@Override
		public void onMenuObjectTouchUp(MenuObject menuObject) {
			// Only menu object id 100 is handled; it resumes the game like the resume button.
			switch(menuObject.getId()) {
			case 100: // Back to game
				if (mGameMgr.mPlaySfx) {
					AssetManager.getInstance().getSoundFile("MenuPress").play(null);
				}
				mGameMgr.popState();
				break;
			}
		}

		public void onKey(int key, KeyEvent event) {
			switch (key) {
			// The back key leaves the pause screen by popping the state; other keys are ignored.
			case KeyEvent.KEYCODE_BACK:
				if (mGameMgr.mPlaySfx) {
					AssetManager.getInstance().getSoundFile("MenuPress").play(null);
				}
				GameManager.getInstance().popState();
				break;
			}
		}
	}
}
