/*
 * Holds the fixed figures for one weapon, all zero or null until filled in; the weapon selection
 * list reads its damage, clip, radius, critical chance, cost, image ids and upgrades.
 */
package com.renrorio.deadendgame;

import com.telrora.Rokon.AnimationSet;
import com.telrora.Rokon.Vector;

public class Weapon
{
	public int mId;
	
	public int mDamage;
	
	public int mFireRate;
	public int mAccuracy;
	public int mCritical;
	
	public int mMaxClipAmmo;
	
	public int mRadius;
	
	public AnimationSet[] mAnimationSet = new AnimationSet[2];
	public AnimationSet[] mMuzzleAnimationSet = new AnimationSet[2];
	public Vector mOffset;
	
	public int mRotation;
	
	public int mWsSilhouette;
	public int mWsTitle;
	public int mCost;
	
	/**
	 * Five upgrade slots; readers skip null entries, and only the type and amount affect the
	 * locked-row preview.
	 */
	public WeaponUpgrade mUpgrades[] = new WeaponUpgrade[5];
	
	public Weapon()
	{
		mId = 0;
		
		mDamage = 0;
		
		mFireRate = 0;
		mAccuracy = 0;
		mCritical = 0;
		
		mMaxClipAmmo = 0;
		
		mRadius = 0;
		
		mAnimationSet[0] = null;
		mAnimationSet[1] = null;
		mMuzzleAnimationSet[0] = null;
		mMuzzleAnimationSet[1] = null;
		mOffset = null;
		
		mRotation = 0;
		
		mWsSilhouette = 0;
		mWsTitle = 0;
		mCost = 0;
	}
}
