/*
 * Plain holder for one achievement's id, name, description and whether it has been received;
 * AchievementAdapter reads these to draw a row.
 */
package com.renrorio.deadendgame;

public class Achievement {
  /**
   * AchievementAdapter matches this against GameConstants achievement ids to pick which stat total
   * it shows as progress.
   */
  private int mAchievementId;
  private String mAchievementName;
  private String mAchievementDesc;
  private boolean mAchievementReceived;
  
  public int getAchievementId() {
    return mAchievementId;
  }

  public void setAchievementId(int achievementId) {
    mAchievementId = achievementId;
  }
  
  public String getAchievementName() {
    return mAchievementName;
  }

  public void setAchievementName(String achievementName) {
    this.mAchievementName = achievementName;
  }
  
  public String getAchievementDesc() {
    return mAchievementDesc;
  }
  
  public void setAchievementDesc(String achievementDesc) {
    this.mAchievementDesc = achievementDesc;
  }
  
  
  public boolean getAchievementReceived() {
    return mAchievementReceived;
  }
  
  public void setAchievementReceived(boolean achievementReceived) {
    this.mAchievementReceived = achievementReceived;
  }
}
