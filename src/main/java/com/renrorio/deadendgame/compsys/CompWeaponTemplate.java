/*
 * Stores a default weapon and a default grenade for a weapon component. makeComponent passes this
 * template to a new CompWeapon, so changes made through the setters apply to components built
 * afterwards.
 */
package com.renrorio.deadendgame.compsys;

public class CompWeaponTemplate implements ComponentTemplate {
	
	private final int mFamilyId;
	
	private int mDefaultWeapon;
	private int mDefaultGrenade;
	
	public CompWeaponTemplate(int defaultWeapon, int defaultGrenade) {
		mFamilyId = 9;
		mDefaultWeapon = defaultWeapon;
		mDefaultGrenade = defaultGrenade;
	}

	@Override
	public int familyID() {
		return 9;
	}

	@Override
	public Component makeComponent() {
		CompWeapon comp = new CompWeapon(this);
		
		return comp;
	}
	
	public int getDefaultWeapon() {
		return mDefaultWeapon;
	}
	
	public void setDefaultWeapon(int defaultWeapon) {
		mDefaultWeapon = defaultWeapon;
	}
	
	public int getDefaultGrenade() {
		return mDefaultGrenade;
	}
	
	public void setDefaultGrenade(int defaultGrenade) {
		mDefaultGrenade = defaultGrenade;
	}
	
}
