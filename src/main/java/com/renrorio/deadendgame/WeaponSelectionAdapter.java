/*
 * Builds the rows of the weapon selection list from WeaponSelection items, reading the weapon or
 * grenade tables and the player's stats component from GameManager. Each row shows a silhouette, a
 * title image, a price when the item is not owned, and two lines of stats. Locked items get a cost
 * cut and a preview of the upgrades that completed achievements would add, both driven by the
 * AchievementManager's completed count. Owned and locked items alike add the player's bought
 * upgrades.
 */
package com.renrorio.deadendgame;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrorio.deadendgame.compsys.CompStats;

import java.text.NumberFormat;
import java.util.ArrayList;

public class WeaponSelectionAdapter extends ArrayAdapter<WeaponSelection>
{
	/**
	 * The same list handed to the base adapter; getView reads items from it by position.
	 */
	private ArrayList<WeaponSelection> mItems;
	private LayoutInflater mInflater = null;
	
	public WeaponSelectionAdapter(Context context, int textViewResourceId, ArrayList<WeaponSelection> items)
	{
		super(context, textViewResourceId, items);
		
		mItems = items;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		
		// A recycled row is reused as is; each call sets the cost's visibility in both the owned
		// and the locked branch, so a row recycled from a locked item does not keep its price.
		if (v == null)
		{
			v = mInflater.inflate(R.layout.weaponselectionrow, null);
		}
		
		WeaponSelection d = mItems.get(position);
		if (d != null)
		{
			ImageView wsSilhouette = (ImageView)v.findViewById(R.id.weaponSelectionSilhouette);
			ImageView wsTitle = (ImageView)v.findViewById(R.id.weaponSelectionTitle);
			TextView wsCost = (TextView)v.findViewById(R.id.weaponSelectionCost);
			TextView wsLine1 = (TextView)v.findViewById(R.id.weaponSelectionLine1);
			TextView wsLine2 = (TextView)v.findViewById(R.id.weaponSelectionLine2);
			
			GameManager gameMgr = GameManager.getInstance();
			CompStats playerStats = (CompStats)gameMgr.mPlayerObj.getComponent(GameConstants.COMP_STATS);
			// Uses the default locale's grouping, so a cost of 1500 shows as $1,500 in an English
			// locale.
			NumberFormat nf = NumberFormat.getInstance();
			int id = d.getWeaponId();
			int achvmntCompleted = AchievementManager.getInstance().getCompleted();
			
			// All five views, a non-negative id and the player's stats component are needed;
			// otherwise the row is returned as inflated or recycled.
			if ((wsSilhouette != null) && (wsTitle != null) && (wsCost != null) && (wsLine1 != null) && (wsLine2 != null) && (id >= 0) && (playerStats != null))
			{
				Drawable silhouetteDraw = null;
				Drawable titleDraw = null;
				
				if (d.getWeaponType() == 0)
				{
					int damage;
					int clipAmmo;
					int critPercent;
					int radius;
					int damageBonus = 0;
					int clipBonus = 0;
					int damageUpgrade;
					int fireDamageBonus;
					int distBonus;
					int spreadBonus;
					int radiusBonus;
					
					Weapon wpn = gameMgr.mWeapons[id];
					
					if (d.getWeaponOwned() == true)
					{
						silhouetteDraw = v.getResources().getDrawable(wpn.mWsSilhouette);
						wsCost.setVisibility(ImageView.INVISIBLE);
					}
					else
					{
						// Example: a cost of 999 with 60 to 79 achievements becomes 949.05 and is
						// truncated to 949; with 80 or more it becomes 899.
						int cost = gameMgr.mWeapons[id].mCost;
						
						// Discount for completed achievements
						if (achvmntCompleted >= 80)
							cost = (int)(cost * 0.9F);
						else if (achvmntCompleted >= 60)
							cost = (int)(cost * 0.95F);
						
						silhouetteDraw = v.getResources().getDrawable(R.drawable.pausemenu_locked);
						wsCost.setText("$" + nf.format(cost));
						wsCost.setVisibility(ImageView.VISIBLE);
						
						// Achievement rewards that a locked weapon would get once bought
						// Only locked rows preview these achievement rewards. Each threshold adds
						// the amount once, so a type-3 upgrade of 5 adds 10 clip at 35 or more
						// achievements.
						for (int i = 0; i < 5; i++)
						{
							WeaponUpgrade upg = wpn.mUpgrades[i];
							if (upg == null)
								continue;
							
							switch(upg.mUpgradeType)
							{
								case GameConstants.WEAPON_UPGRADE_MAXCLIP:
									if (achvmntCompleted >= 10)
										clipBonus += upg.mUpgradeAmt;
									if (achvmntCompleted >= 35)
										clipBonus += upg.mUpgradeAmt;
									break;
									
								case GameConstants.WEAPON_UPGRADE_DAMAGE:
									if (achvmntCompleted >= 15)
										damageBonus += upg.mUpgradeAmt;
									if (achvmntCompleted >= 40)
										damageBonus += upg.mUpgradeAmt;
									break;
							}
						}
					}
					
					titleDraw = v.getResources().getDrawable(wpn.mWsTitle);
					
					// The achievement bonuses are still 0 for owned weapons, which get only the
					// player's bought upgrades below.
					clipAmmo = wpn.mMaxClipAmmo + clipBonus;
					damage = wpn.mDamage + damageBonus;
					radius = wpn.mRadius;
					
					damageUpgrade = playerStats.getWeaponDamageUpgrade(id);
					fireDamageBonus = playerStats.getWeaponFireDamageUpgrade(id);
					distBonus = playerStats.getWeaponDistanceUpgrade(id);
					spreadBonus = playerStats.getWeaponSpreadUpgrade(id);
					radiusBonus = playerStats.getWeaponRadiusUpgrade(id);
					
					// Critical chance is capped at 100 for display; the flamethrower line prints
					// the raw value.
					if (wpn.mCritical > 100)
						critPercent = 100;
					else
						critPercent = wpn.mCritical;
					
					switch(id)
					{
						case GameConstants.WEAPON_SHOTGUN:
						case GameConstants.WEAPON_SHOTGUNCOMBAT:
							wsLine1.setText("Dmg: " + (damage + damageUpgrade) + "    Crit: " + critPercent + "%");
							// Spread is shown as the bought spread upgrade plus 1, so an
							// unupgraded shotgun reads Spread: 1.
							wsLine2.setText("Clip: " + clipAmmo + "    Spread: " + (spreadBonus + 1));
							break;
							
						case GameConstants.WEAPON_CHAINSAW:
							// Damage is multiplied by 10 per second: damage 3 with a bought
							// upgrade of 1 reads Dmg: 40/sec.
							wsLine1.setText("Dmg: " + ((damage + damageUpgrade) * 10) + "/sec    Crit: " + critPercent + "%");
							wsLine2.setText("Clip: " + clipAmmo);
							break;
							
						case GameConstants.WEAPON_FLAMETHROWER:
							// Flamethrower damage ignores mDamage and is FIRE_DAMAGE plus the
							// bought fire upgrade, times 10; its distance is 50 plus the bought
							// distance upgrade.
							wsLine1.setText("Dmg: " + ((fireDamageBonus + GameConstants.FIRE_DAMAGE) * 10) + "/sec    Crit: " + wpn.mCritical + "%");
							wsLine2.setText("Clip: " + clipAmmo + "    Dist: " + (distBonus + 50));
							break;
							
						case GameConstants.WEAPON_ROCKET:
							wsLine1.setText("Dmg: " + (damage + damageUpgrade) + "    Clip: " + clipAmmo);
							wsLine2.setText("Radius: " + (radius + radiusBonus));
							break;
							
						default:
							wsLine1.setText("Dmg: " + (damage + damageUpgrade) + "    Crit: " + critPercent + "%");
							wsLine2.setText("Clip: " + clipAmmo);
							break;
					}
				}
				else // grenade
				{
					int damage;
					int clusters = 0;
					int clusterBonus = 0;
					int radius;
					int radiusBonus = 0;
					int fireDamageBonus;
					
					// damageBonus and fireBonus come only from bought upgrades; clusterBonus and
					// radiusBonus can also hold the locked preview.
					int damageBonus = 0;
					int radBonus = 0;
					int fireBonus = 0;
					
					Grenade grn = gameMgr.mGrenades[id];
					
					if (d.getWeaponOwned() == true)
					{
						silhouetteDraw = v.getResources().getDrawable(grn.mWsSilhouette);
						wsCost.setVisibility(ImageView.INVISIBLE);
					}
					else
					{
						int cost = gameMgr.mGrenades[id].mCost;
						
						// Discount for completed achievements
						if (achvmntCompleted >= 80)
							cost = (int)(cost * 0.9F);
						else if (achvmntCompleted >= 60)
							cost = (int)(cost * 0.95F);
						
						silhouetteDraw = v.getResources().getDrawable(R.drawable.pausemenu_locked);
						wsCost.setText("$" + nf.format(cost));
						wsCost.setVisibility(ImageView.VISIBLE);
						
						// Achievement rewards that a locked grenade would get once bought
						for (int i = 0; i < 5; i++)
						{
							WeaponUpgrade upg = grn.mUpgrades[i];
							if (upg == null)
								continue;
							
							switch(upg.mUpgradeType)
							{
								// Each cluster-count entry adds 1 at 20 or more achievements,
								// whatever its mUpgradeAmt.
								case GameConstants.GRENADE_UPGRADE_CLUSTERCOUNT:
									if (achvmntCompleted >= 20)
										clusterBonus++;
									break;
									
								// Radius entries add their amount at 25 and again at 45, so an
								// amount of 10 adds 20 at 45 achievements.
								case GameConstants.GRENADE_UPGRADE_RADIUS:
									if (achvmntCompleted >= 25)
										radiusBonus += upg.mUpgradeAmt;
									if (achvmntCompleted >= 45)
										radiusBonus += upg.mUpgradeAmt;
									break;
							}
						}
					}
					
					titleDraw = v.getResources().getDrawable(grn.mWsTitle);
					
					damage = grn.mDamage;
					radius = grn.mRadius;
					
					// The achievement radius joins the base here, and the bought radius upgrade is
					// added when the text is built.
					radius += radiusBonus;
					
					damageBonus += playerStats.getGrenadeDamageUpgrade(id);
					fireBonus += playerStats.getGrenadeFireDamageUpgrade(id);
					// Bought cluster upgrades stack on the achievement preview, so a locked
					// cluster grenade with one entry at 20 achievements and one bought upgrade
					// reads Clstrs: 4.
					clusterBonus += playerStats.getGrenadeClusterUpgrade(id);
					radBonus += playerStats.getGrenadeRadiusUpgrade(id);
					
					switch(id)
					{
						case GameConstants.GRENADE_INCENDIARY:
							fireDamageBonus = GameConstants.FIRE_DAMAGE + fireBonus;
							// Impact damage, then FIRE_DAMAGE plus the bought fire upgrade, times
							// 10 per second.
							wsLine1.setText("Damage: " + (damage + damageBonus) + " + " + (fireDamageBonus * 10) + " / sec");
							wsLine2.setText("Radius: " + (radius + radBonus));
							break;
							
						case GameConstants.GRENADE_CLUSTER:
							clusters = 2 + clusterBonus;
							wsLine1.setText("Damage: " + (damage + damageBonus));
							wsLine2.setText("Rds: " + (radius + radBonus) + "    Clstrs: " + clusters);
							break;
							
						default:
							wsLine1.setText("Damage: " + (damage + damageBonus));
							wsLine2.setText("Radius: " + (radius + radBonus));
					}
				}
				
				// Both drawables are set on every path past the guard, owned or locked.
				wsSilhouette.setImageDrawable(silhouetteDraw);
				wsTitle.setImageDrawable(titleDraw);
			}
		}
		
		return v;
	}
}
