/*
 * One purchasable upgrade: its type, cost, amount, the weapon it belongs to and a limit; the empty
 * constructor leaves every field 0.
 */
package com.renrorio.deadendgame;

public class WeaponUpgrade
{
	public int mUpgradeType;
	public int mUpgradeCost;
	public int mUpgradeAmt;
	public int mUpgradeWeaponId;
	public int mUpgradeLimit;
	
	public WeaponUpgrade()
	{}
	
	public WeaponUpgrade(int type, int cost, int amt, int weaponId, int limit)
	{
		mUpgradeType = type;
		mUpgradeCost = cost;
		mUpgradeAmt = amt;
		mUpgradeWeaponId = weaponId;
		mUpgradeLimit = limit;
	}
}
