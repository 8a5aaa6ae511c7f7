/*
 * Stores the starting cash and head armor for a stats component; makeComponent passes this
 * template to a new CompStats. Head armor starts at zero until setHeadArmor changes it.
 */
package com.renrorio.deadendgame.compsys;

public class CompStatsTemplate implements ComponentTemplate {

	private final int mFamilyId;
	
	private int mCash;
	private int mHeadArmor;
	
	public CompStatsTemplate(int cash) {
		mFamilyId = 10;
		mCash = cash;
		mHeadArmor = 0;
	}
	
	@Override
	public int familyID() {
		return 10;
	}

	@Override
	public Component makeComponent() {
		CompStats comp = new CompStats(this);
		
		return comp;
	}
	
	public int getCash() {
		return mCash;
	}
	
	public void setCash(int cash) {
		mCash = cash;
	}
	
	public int getHeadArmor() {
		return mHeadArmor;
	}
	
	public void setHeadArmor(int headArmor) {
		mHeadArmor = headArmor;
	}

}
