/*
 * Binds a list of Achievement objects to rows of a list view. Each row gets the name, a trophy
 * image that is on or off by the received flag, and a description. For an achievement not yet
 * received whose id is one of the listed constants, the description gains a progress suffix built
 * from the matching running total in the StatManager singleton. Totals are read when a row is
 * bound, so a row shows them as of its last redraw.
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

import java.text.NumberFormat;
import java.util.ArrayList;

public class AchievementAdapter extends ArrayAdapter<Achievement> {
  /**
   * Same list handed to the superclass; getView reads items from it by position rather than
   * through getItem.
   */
  private ArrayList<Achievement> mItems;
  /**
   * Formats stat totals with the default locale's grouping, so 12345 shows as 12,345 where commas
   * group thousands.
   */
  private NumberFormat mNf = NumberFormat.getInstance();
  /**
   * Taken from the context once, so each new row can be inflated without looking it up again.
   */
  private LayoutInflater mInflater;

  /**
   * textViewResourceId only reaches the superclass; this class's getView builds rows from
   * R.layout.achievementsrow instead.
   */
  public AchievementAdapter(Context context, int textViewResourceId, ArrayList<Achievement> items) {
    super(context, textViewResourceId, items);
    this.mItems = items;
    
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;
    // A recycled row offered by the list is refilled as it is; only when none is offered is a
    // fresh row inflated, without a parent.
    if (v == null) {
      v = mInflater.inflate(R.layout.achievementsrow, null);
    }
    Achievement a = mItems.get(position);
    // A null item leaves the row's contents untouched, and the row is returned unchanged.
    if (a != null) {
      TextView achievementName = (TextView) v.findViewById(R.id.achievementName);
      TextView achievementDesc = (TextView) v.findViewById(R.id.achievementDesc);
      ImageView achievementTrophy = (ImageView) v.findViewById(R.id.achievementTrophy);
      // All three child views must be found before anything is written, so a layout missing one id
      // leaves the row unchanged.
      if (achievementName != null && achievementDesc != null && achievementTrophy != null) {
        achievementName.setText(a.getAchievementName());
        
        // Totals are read from the shared StatManager at bind time, not stored on the Achievement.
        StatManager statMgr = StatManager.getInstance();
        
        String descText = a.getAchievementDesc();
        boolean received = a.getAchievementReceived();
        
        Drawable trophy;
        // Received achievements keep their plain description and the lit trophy; only unreceived
        // ones get the dim trophy and a progress suffix.
        if(received)
            trophy = v.getResources().getDrawable(R.drawable.trophy_on);
        else
        {
            trophy = v.getResources().getDrawable(R.drawable.trophy_off);

            // Achievements not yet received show their progress toward the goal.
            switch(a.getAchievementId())
            {
                // Every case appends " - (count / goal)", where the count is locale-formatted and
                // the goal is a fixed string. For example, an unreceived ACHVMNT_HEADSHOTS_500
                // with mTotalShotsHead at 123 reads "<desc> - (123 / 500)". An id with no case
                // gets no suffix, so a new achievement needs a case here to show its progress.
                case GameConstants.ACHVMNT_HEADSHOTS_500:
                    descText += " - (" + mNf.format(statMgr.mTotalShotsHead) + " / 500)";
                    break;
                case GameConstants.ACHVMNT_HEADSHOTS_5000:
                    descText += " - (" + mNf.format(statMgr.mTotalShotsHead) + " / 5,000)";
                    break;
                case GameConstants.ACHVMNT_HEADSHOTS_50000:
                    descText += " - (" + mNf.format(statMgr.mTotalShotsHead) + " / 50,000)";
                    break;
                // These overall kill goals share mTotalEnemiesKilled; per-weapon and per-enemy
                // counts come further down.
                case GameConstants.ACHVMNT_KILL_1000:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilled) + " / 1,000)";
                    break;
                case GameConstants.ACHVMNT_KILL_10000:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilled) + " / 10,000)";
                    break;
                case GameConstants.ACHVMNT_KILL_100000:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilled) + " / 100,000)";
                    break;
                // Health lost and deaths are counted from their own totals, with smaller goals
                // than the kill tiers.
                case GameConstants.ACHVMNT_LOSE_HEALTH_1000:
                    descText += " - (" + mNf.format(statMgr.mTotalHealthLost) + " / 1,000)";
                    break;
                case GameConstants.ACHVMNT_LOSE_HEALTH_10000:
                    descText += " - (" + mNf.format(statMgr.mTotalHealthLost) + " / 10,000)";
                    break;
                case GameConstants.ACHVMNT_DIE_100:
                    descText += " - (" + mNf.format(statMgr.mTotalTimesDied) + " / 100)";
                    break;
                case GameConstants.ACHVMNT_DIE_1000:
                    descText += " - (" + mNf.format(statMgr.mTotalTimesDied) + " / 1,000)";
                    break;
                // Counted from mTotalShotsFired, a different total from the headshot one above.
                case GameConstants.ACHVMNT_SHOOT_5000:
                    descText += " - (" + mNf.format(statMgr.mTotalShotsFired) + " / 5,000)";
                    break;
                case GameConstants.ACHVMNT_SHOOT_50000:
                    descText += " - (" + mNf.format(statMgr.mTotalShotsFired) + " / 50,000)";
                    break;
                case GameConstants.ACHVMNT_SHOOT_500000:
                    descText += " - (" + mNf.format(statMgr.mTotalShotsFired) + " / 500,000)";
                    break;
                // Weapon kill goals use one total per weapon, each with a 1,000 tier and a 10,000
                // tier.
                case GameConstants.ACHVMNT_KILL_1000_SHOTGUN:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledShotgun) + " / 1,000)";
                    break;
                case GameConstants.ACHVMNT_KILL_10000_SHOTGUN:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledShotgun) + " / 10,000)";
                    break;
                case GameConstants.ACHVMNT_KILL_1000_CHAINSAW:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledChainsaw) + " / 1,000)";
                    break;
                case GameConstants.ACHVMNT_KILL_10000_CHAINSAW:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledChainsaw) + " / 10,000)";
                    break;
                case GameConstants.ACHVMNT_KILL_1000_FLAMETHROWER:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledFlamethrower) + " / 1,000)";
                    break;
                case GameConstants.ACHVMNT_KILL_10000_FLAMETHROWER:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledFlamethrower) + " / 10,000)";
                    break;
                case GameConstants.ACHVMNT_KILL_1000_ROCKETS:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledRocket) + " / 1,000)";
                    break;
                case GameConstants.ACHVMNT_KILL_10000_ROCKETS:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledRocket) + " / 10,000)";
                    break;
                case GameConstants.ACHVMNT_KILL_1000_GRENADES:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledGrenade) + " / 1,000)";
                    break;
                case GameConstants.ACHVMNT_KILL_10000_GRENADES:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledGrenade) + " / 10,000)";
                    break;
                // Enemy-kind kill goals follow the same two tiers, each reading its own per-kind
                // total.
                case GameConstants.ACHVMNT_KILL_1000_FAST:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledFast) + " / 1,000)";
                    break;
                case GameConstants.ACHVMNT_KILL_10000_FAST:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledFast) + " / 10,000)";
                    break;
                case GameConstants.ACHVMNT_KILL_1000_FAT:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledFat) + " / 1,000)";
                    break;
                case GameConstants.ACHVMNT_KILL_10000_FAT:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledFat) + " / 10,000)";
                    break;
                case GameConstants.ACHVMNT_KILL_1000_FIREFIGHTER:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledFirefighter) + " / 1,000)";
                    break;
                case GameConstants.ACHVMNT_KILL_10000_FIREFIGHTER:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledFirefighter) + " / 10,000)";
                    break;
                case GameConstants.ACHVMNT_KILL_1000_TOXIC:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledToxic) + " / 1,000)";
                    break;
                case GameConstants.ACHVMNT_KILL_10000_TOXIC:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledToxic) + " / 10,000)";
                    break;
                case GameConstants.ACHVMNT_KILL_1000_DOPPLE:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledDopple) + " / 1,000)";
                    break;
                case GameConstants.ACHVMNT_KILL_10000_DOPPLE:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledDopple) + " / 10,000)";
                    break;
                case GameConstants.ACHVMNT_KILL_1000_SWAT:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledSwat) + " / 1,000)";
                    break;
                case GameConstants.ACHVMNT_KILL_10000_SWAT:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledSwat) + " / 10,000)";
                    break;
                // Cash won and cash spent each have three tiers, up to 1,000,000.
                case GameConstants.ACHVMNT_CASH_WON_10000:
                    descText += " - (" + mNf.format(statMgr.mTotalCashWon) + " / 10,000)";
                    break;
                case GameConstants.ACHVMNT_CASH_WON_100000:
                    descText += " - (" + mNf.format(statMgr.mTotalCashWon) + " / 100,000)";
                    break;
                case GameConstants.ACHVMNT_CASH_WON_1000000:
                    descText += " - (" + mNf.format(statMgr.mTotalCashWon) + " / 1,000,000)";
                    break;
                 case GameConstants.ACHVMNT_CASH_SPENT_10000:
                    descText += " - (" + mNf.format(statMgr.mTotalCashSpent) + " / 10,000)";
                    break;
                case GameConstants.ACHVMNT_CASH_SPENT_100000:
                    descText += " - (" + mNf.format(statMgr.mTotalCashSpent) + " / 100,000)";
                    break;
                case GameConstants.ACHVMNT_CASH_SPENT_1000000:
                    descText += " - (" + mNf.format(statMgr.mTotalCashSpent) + " / 1,000,000)";
                    break;
            }
        }

        // Written in both branches, so a received row shows only the stored description.
        achievementDesc.setText(descText);
        achievementTrophy.setImageDrawable(trophy);
      }
    }
    // Returned even when nothing was bound, since the list needs a view for every position.
    return v;
  }
}
