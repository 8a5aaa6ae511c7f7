package com.renrorio.deadendgame;

import com.telrora.Rokon.AnimationSet;

/**
 * Plain data record for one grenade kind. The constructor only zeroes fields, so the caller must
 * fill stats, resources and the animation set before use.
 */
public class Grenade
{
	public int mId;
	
	public Integer mCurGrenadeType;
	public String mCurGrenadeTypeStr;
	public AnimationSet mCurGrenadeAnim;
	
	public Integer mExplosionType;
	public String mExplosionTypeStr;
	
	public int mDamage;
	public int mRadius;
	
	public int mWsSilhouette;
	public int mWsTitle;
	public int mCost;
	
	/**
	 * WeaponSelectionAdapter reads all five slots and skips null ones.
	 */
	public WeaponUpgrade mUpgrades[] = new WeaponUpgrade[5];
	
	public Grenade()
	{
		mId = 0;
		
		mCurGrenadeType = null;
		mCurGrenadeTypeStr = null;
		mCurGrenadeAnim = null;
		
		mExplosionType = null;
		mExplosionTypeStr = null;
		
		mDamage = 0;
		mRadius = 0;
		
		mWsSilhouette = 0;
		mWsTitle = 0;
		mCost = 0;
	}
}
