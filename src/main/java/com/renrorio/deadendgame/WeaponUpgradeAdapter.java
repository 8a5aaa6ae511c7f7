/*
 * Fills the rows of an upgrade-shop list from WeaponUpgrade entries, giving each row an image and
 * a price line chosen by the entry's upgrade type. getView reuses the recycled row when the list
 * supplies one and inflates the row layout only otherwise, then finds the image and text views
 * inside it. Type 0 is a "back" row, most types show "+amount - $cost", and a few scale or reword
 * the amount. After the switch, any positive type whose cost is -1 has its text replaced by a
 * limit message, so that check overrides every case above it.
 */
package com.renrorio.deadendgame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrorio.deadendgame.compsys.CompHealth;

import java.text.NumberFormat;
import java.util.ArrayList;

public class WeaponUpgradeAdapter extends ArrayAdapter<WeaponUpgrade> {
	/**
	 * Kept next to the list given to the base class; getView indexes it directly by position, so
	 * it must hold the same entries the adapter reports.
	 */
	private ArrayList<WeaponUpgrade> mItems;
	private LayoutInflater mInflater;
	
    public WeaponUpgradeAdapter(Context context, int textViewResourceId, ArrayList<WeaponUpgrade> objects) {
            super(context, textViewResourceId, objects);
            this.mItems = objects;
            // Fetched once here so getView does not look the service up for every row.
            this.mInflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            // A non-null convertView is an old row being recycled, so it still shows its previous
            // upgrade until the switch below overwrites it.
            View v = convertView;
            if (v == null) {
                    v = mInflater.inflate(R.layout.weaponupgraderow, null);
            }
            
            // A null entry returns the row unchanged, which can leave stale content from the row's
            // earlier use.
            WeaponUpgrade o = mItems.get(position);
            if (o != null) {
            	ImageView title = (ImageView) v.findViewById(R.id.upgradeSelectionTitle);
            	TextView desc = (TextView) v.findViewById(R.id.upgradeSelectionDesc);
            	// Uses the default locale, so a cost of 12500 prints as "12,500" in an English
            	// locale.
            	NumberFormat nf = NumberFormat.getInstance();
            	
            	// If the layout lacks either view, the row is returned without being filled.
            	if (title != null && desc != null)
            	{
	            	// A type that matches no case keeps whatever image and text the recycled row
	            	// already had.
	            	switch (o.mUpgradeType)
	            	{
	            	// Type 0 never gets the limit message, because the check after the switch
	            	// needs a type above 0.
	            	case 0:
	            		title.setImageDrawable(v.getResources().getDrawable(R.drawable.ws_canceltitle));
	            		desc.setText("Back To Selection");
	            		break;
	
	            	case GameConstants.WEAPON_UPGRADE_AMMO:
	            		title.setImageDrawable(v.getResources().getDrawable(R.drawable.ws_ammotitle));
	            		desc.setText("+" + o.mUpgradeAmt + " - $" + nf.format(o.mUpgradeCost));
	            		break;
	            		
	            	case GameConstants.GRENADE_UPGRADE_AMMO:
	            		title.setImageDrawable(v.getResources().getDrawable(R.drawable.ws_grenadestitle));
	            		desc.setText("+" + o.mUpgradeAmt + " - $" + nf.format(o.mUpgradeCost));
	            		break;
	            		
	            	case GameConstants.WEAPON_UPGRADE_MAXCLIP:
	            		title.setImageDrawable(v.getResources().getDrawable(R.drawable.ws_cliptitle));
	            		desc.setText("+" + o.mUpgradeAmt + " - $" + nf.format(o.mUpgradeCost));
	            		break;
	            		
	            	case GameConstants.WEAPON_UPGRADE_DAMAGE:
	            		title.setImageDrawable(v.getResources().getDrawable(R.drawable.ws_damagetitle));
	            		desc.setText("+" + o.mUpgradeAmt + " - $" + nf.format(o.mUpgradeCost));
	            		break;
	            		
	            	case GameConstants.GRENADE_UPGRADE_DAMAGE:
	            		title.setImageDrawable(v.getResources().getDrawable(R.drawable.ws_damagetitle));
	            		desc.setText("+" + o.mUpgradeAmt + " - $" + nf.format(o.mUpgradeCost));
	            		break;
	            		
	            	case GameConstants.WEAPON_UPGRADE_CRITICAL:
	            		title.setImageDrawable(v.getResources().getDrawable(R.drawable.ws_criticaltitle));
	            		desc.setText("+" + o.mUpgradeAmt + " - $" + nf.format(o.mUpgradeCost));
	            		break;
	            		
	            	case GameConstants.WEAPON_UPGRADE_FLAMEDISTANCE:
	            		title.setImageDrawable(v.getResources().getDrawable(R.drawable.ws_distancetitle));
	            		desc.setText("+" + o.mUpgradeAmt + " - $" + nf.format(o.mUpgradeCost));
	            		break;
	            		
	            	case GameConstants.GRENADE_UPGRADE_CLUSTERCOUNT:
	            		title.setImageDrawable(v.getResources().getDrawable(R.drawable.ws_clusteramttitle));
	            		desc.setText("+" + o.mUpgradeAmt + " - $" + nf.format(o.mUpgradeCost));
	            		break;
	            		
	            	case GameConstants.WEAPON_UPGRADE_FIREDAMAGE:
	            		title.setImageDrawable(v.getResources().getDrawable(R.drawable.ws_firedamagetitle));
	            		// The amount is shown multiplied by ten as a per-second figure: an amount
	            		// of 3 with cost 500 reads "+30 / sec - $500".
	            		desc.setText("+" + (o.mUpgradeAmt * 10) + " / sec - $" + nf.format(o.mUpgradeCost));
	            		break;
	            		
	            	case GameConstants.GRENADE_UPGRADE_FIREDAMAGE:
	            		title.setImageDrawable(v.getResources().getDrawable(R.drawable.ws_firedamagetitle));
	            		desc.setText("+" + (o.mUpgradeAmt * 10) + " / sec - $" + nf.format(o.mUpgradeCost));
	            		break;
	            		
	            	case GameConstants.WEAPON_UPGRADE_SPREAD:
	            		title.setImageDrawable(v.getResources().getDrawable(R.drawable.ws_spreadtitle));
	            		desc.setText("+" + o.mUpgradeAmt + " - $" + nf.format(o.mUpgradeCost));
	            		break;
	            		
	            	case GameConstants.WEAPON_UPGRADE_RADIUS:
	            		title.setImageDrawable(v.getResources().getDrawable(R.drawable.ws_radiustitle));
	            		desc.setText("+" + o.mUpgradeAmt + " - $" + nf.format(o.mUpgradeCost));
	            		break;
	            		
	            	case GameConstants.GRENADE_UPGRADE_RADIUS:
	            		title.setImageDrawable(v.getResources().getDrawable(R.drawable.ws_radiustitle));
	            		desc.setText("+" + o.mUpgradeAmt + " - $" + nf.format(o.mUpgradeCost));
	            		break;
	
					// The health row is filled only when the player object has a health component;
					// without one the row keeps its previous content.
					case GameConstants.PLAYER_UPGRADE_HEALTH:
		            	// Assumes GameManager already holds a player object, since getComponent is
		            	// called on it directly.
		            	CompHealth health = (CompHealth) GameManager.getInstance().mPlayerObj.getComponent(GameConstants.COMP_HEALTH);
		            	
		            	if (health != null)
		            	{
		            		title.setImageDrawable(v.getResources().getDrawable(R.drawable.ws_healthtitle));
			            	
			            	// An amount of 0 or less means nothing can be restored, so the price
			            	// is replaced by "Health Full".
			            	if (o.mUpgradeAmt > 0)
			            		desc.setText("+" + o.mUpgradeAmt + " - $" + nf.format(o.mUpgradeCost));
			            	else
			            		desc.setText("Health Full");
		            	}
		            	break;
		            	
	            	case GameConstants.PLAYER_UPGRADE_MAXHEALTH:
	            		title.setImageDrawable(v.getResources().getDrawable(R.drawable.ws_maxhealthtitle));
	            		desc.setText("+" + o.mUpgradeAmt + " - $" + nf.format(o.mUpgradeCost));
	            		break;
	            		
	            	case GameConstants.PLAYER_UPGRADE_RELOAD:
	            		title.setImageDrawable(v.getResources().getDrawable(R.drawable.ws_reloadtitle));
	            		// Reload is shown as a percentage decrease: an amount of 15 with cost 1000
	            		// reads "-15% - $1,000".
	            		desc.setText("-" + o.mUpgradeAmt + "% - $" + nf.format(o.mUpgradeCost));
	            		break;
	            	}
	            	
	            	// A cost of -1 marks an upgrade that cannot be bought again; checked after the
	            	// switch so it overwrites that case's price text.
	            	if ((o.mUpgradeType > 0) && (o.mUpgradeCost == -1))
	            		desc.setText("Upgrade Limit Reached");
                }
            }
        	
            return v;
    }
}
