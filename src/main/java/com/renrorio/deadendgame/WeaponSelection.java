/*
 * One row of the weapon selection list: type 0 means the id indexes the weapon table, any other
 * type the grenade table, and the owned flag decides whether a price is shown.
 */
package com.renrorio.deadendgame;

public class WeaponSelection
{
	private int mWeaponId;
	private int mWeaponType;
	private boolean mWeaponOwned;
	
	public int getWeaponId()
	{
		return mWeaponId;
	}
	
	public void setWeaponId(int id)
	{
		mWeaponId = id;
	}
	
	public int getWeaponType()
	{
		return mWeaponType;
	}
	
	public void setWeaponType(int type)
	{
		mWeaponType = type;
	}
	
	public boolean getWeaponOwned()
	{
		return mWeaponOwned;
	}
	
	public void setWeaponOwned(boolean owned)
	{
		mWeaponOwned = owned;
	}
}
