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

/**
 * Binds Achievement items to the achievementsrow layout. The trophy image reflects received
 * status, and unreceived items get a progress suffix.
 */
public class AchievementAdapter extends ArrayAdapter<Achievement> {
  private ArrayList<Achievement> mItems;
  /**
   * The counts use the default locale's grouping, but the goal numbers are fixed text with commas.
   */
  private NumberFormat mNf = NumberFormat.getInstance();
  private LayoutInflater mInflater;

  public AchievementAdapter(Context context, int textViewResourceId, ArrayList<Achievement> items) {
    super(context, textViewResourceId, items);
    // getView reads rows from this reference by position, so it must stay the same list the
    // adapter was given.
    this.mItems = items;
    
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled row is reused as-is and only inflated when none is offered.
    View v = convertView;
    if (v == null) {
      v = mInflater.inflate(R.layout.achievementsrow, null);
    }
    Achievement a = mItems.get(position);
    // For a null item the recycled view is returned unchanged and may still show an earlier row's
    // content.
    if (a != null) {
      TextView achievementName = (TextView) v.findViewById(R.id.achievementName);
      TextView achievementDesc = (TextView) v.findViewById(R.id.achievementDesc);
      ImageView achievementTrophy = (ImageView) v.findViewById(R.id.achievementTrophy);
      // If the layout lacks any of the three views, nothing is set on the row.
      if (achievementName != null && achievementDesc != null && achievementTrophy != null) {
        achievementName.setText(a.getAchievementName());
        
        // Stats are read each time a row is bound, so progress reflects the current values
        // whenever the row is redrawn.
        StatManager statMgr = StatManager.getInstance();
        
        // Appending builds a new string, so the Achievement's stored description is not modified.
        String descText = a.getAchievementDesc();
        boolean received = a.getAchievementReceived();
        
        Drawable trophy;
        if(received)
            trophy = v.getResources().getDrawable(R.drawable.trophy_on);
        else
        {
            trophy = v.getResources().getDrawable(R.drawable.trophy_off);

            // Achievements not yet received show their progress toward the goal.
            switch(a.getAchievementId())
            {
                // Ids 46 to 86 map to a shared counter with a tiered goal, for example 46, 47 and
                // 48 all read mTotalShotsHead against 500, 5,000 and 50,000. Other ids show the
                // plain description. The goal here is display only and is never compared with the
                // counter. For example, id 47 with 1234 head shots shows " - (1,234 / 5,000)" in
                // an English locale.
                case 46:
                    descText += " - (" + mNf.format(statMgr.mTotalShotsHead) + " / 500)";
                    break;
                case 47:
                    descText += " - (" + mNf.format(statMgr.mTotalShotsHead) + " / 5,000)";
                    break;
                case 48:
                    descText += " - (" + mNf.format(statMgr.mTotalShotsHead) + " / 50,000)";
                    break;
                case 49:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilled) + " / 1,000)";
                    break;
                case 50:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilled) + " / 10,000)";
                    break;
                case 51:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilled) + " / 100,000)";
                    break;
                case 52:
                    descText += " - (" + mNf.format(statMgr.mTotalHealthLost) + " / 1,000)";
                    break;
                case 53:
                    descText += " - (" + mNf.format(statMgr.mTotalHealthLost) + " / 10,000)";
                    break;
                case 54:
                    descText += " - (" + mNf.format(statMgr.mTotalTimesDied) + " / 100)";
                    break;
                case 55:
                    descText += " - (" + mNf.format(statMgr.mTotalTimesDied) + " / 1,000)";
                    break;
                case 56:
                    descText += " - (" + mNf.format(statMgr.mTotalShotsFired) + " / 5,000)";
                    break;
                case 57:
                    descText += " - (" + mNf.format(statMgr.mTotalShotsFired) + " / 50,000)";
                    break;
                case 58:
                    descText += " - (" + mNf.format(statMgr.mTotalShotsFired) + " / 500,000)";
                    break;
                case 59:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledShotgun) + " / 1,000)";
                    break;
                case 60:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledShotgun) + " / 10,000)";
                    break;
                case 61:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledChainsaw) + " / 1,000)";
                    break;
                case 62:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledChainsaw) + " / 10,000)";
                    break;
                case 63:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledFlamethrower) + " / 1,000)";
                    break;
                case 64:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledFlamethrower) + " / 10,000)";
                    break;
                case 65:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledRocket) + " / 1,000)";
                    break;
                case 66:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledRocket) + " / 10,000)";
                    break;
                case 67:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledGrenade) + " / 1,000)";
                    break;
                case 68:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledGrenade) + " / 10,000)";
                    break;
                case 69:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledFast) + " / 1,000)";
                    break;
                case 70:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledFast) + " / 10,000)";
                    break;
                case 71:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledFat) + " / 1,000)";
                    break;
                case 72:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledFat) + " / 10,000)";
                    break;
                case 73:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledFirefighter) + " / 1,000)";
                    break;
                case 74:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledFirefighter) + " / 10,000)";
                    break;
                case 75:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledToxic) + " / 1,000)";
                    break;
                case 76:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledToxic) + " / 10,000)";
                    break;
                case 77:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledDopple) + " / 1,000)";
                    break;
                case 78:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledDopple) + " / 10,000)";
                    break;
                case 79:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledSwat) + " / 1,000)";
                    break;
                case 80:
                    descText += " - (" + mNf.format(statMgr.mTotalEnemiesKilledSwat) + " / 10,000)";
                    break;
                case 81:
                    descText += " - (" + mNf.format(statMgr.mTotalCashWon) + " / 10,000)";
                    break;
                case 82:
                    descText += " - (" + mNf.format(statMgr.mTotalCashWon) + " / 100,000)";
                    break;
                case 83:
                    descText += " - (" + mNf.format(statMgr.mTotalCashWon) + " / 1,000,000)";
                    break;
                 case 84:
                    descText += " - (" + mNf.format(statMgr.mTotalCashSpent) + " / 10,000)";
                    break;
                case 85:
                    descText += " - (" + mNf.format(statMgr.mTotalCashSpent) + " / 100,000)";
                    break;
                case 86:
                    descText += " - (" + mNf.format(statMgr.mTotalCashSpent) + " / 1,000,000)";
                    break;
            }
        }

        achievementDesc.setText(descText);
        achievementTrophy.setImageDrawable(trophy);
      }
    }
    return v;
  }
}
