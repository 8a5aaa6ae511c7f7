/*
 * Per-weapon counters: ammo in the clip and in total, seven upgrade values, and a matching
 * times-bought count for each.
 */
package com.renrorio.deadendgame;

public class WeaponStats
{
	public int mClipAmmo = 0;
	public int mTotalAmmo = 0;
	
	public int mClipUpgrade = 0;
	public int mDamageUpgrade = 0;
	public int mFireDamageUpgrade = 0;
	public int mCritUpgrade = 0;
	public int mDistUpgrade = 0;
	public int mSpreadUpgrade = 0;
	public int mRadiusUpgrade = 0;
	
	public int mClipUpgradeTimes = 0;
	public int mDamageUpgradeTimes = 0;
	public int mFireDamageUpgradeTimes = 0;
	public int mCritUpgradeTimes = 0;
	public int mDistUpgradeTimes = 0;
	public int mSpreadUpgradeTimes = 0;
	public int mRadiusUpgradeTimes = 0;
	
	/**
	 * Overwrites all sixteen fields of copyTo with this object's values and leaves this object
	 * unchanged; copyTo must not be null.
	 */
	public void copy(WeaponStats copyTo)
	{
		copyTo.mClipAmmo = mClipAmmo;
		copyTo.mTotalAmmo = mTotalAmmo;
		
		copyTo.mClipUpgrade = mClipUpgrade;
		copyTo.mDamageUpgrade = mDamageUpgrade;
		copyTo.mFireDamageUpgrade = mFireDamageUpgrade;
		copyTo.mCritUpgrade = mCritUpgrade;
		copyTo.mDistUpgrade = mDistUpgrade;
		copyTo.mSpreadUpgrade = mSpreadUpgrade;
		copyTo.mRadiusUpgrade = mRadiusUpgrade;
		
		copyTo.mClipUpgradeTimes = mClipUpgradeTimes;
		copyTo.mDamageUpgradeTimes = mDamageUpgradeTimes;
		copyTo.mFireDamageUpgradeTimes = mFireDamageUpgradeTimes;
		copyTo.mCritUpgradeTimes = mCritUpgradeTimes;
		copyTo.mDistUpgradeTimes = mDistUpgradeTimes;
		copyTo.mSpreadUpgradeTimes = mSpreadUpgradeTimes;
		copyTo.mRadiusUpgradeTimes = mRadiusUpgradeTimes;
	}
}
