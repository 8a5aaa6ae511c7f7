package com.renrorio.deadendgame;

/**
 * The GrenadeStats class holds information on the current level
 * of various grenade upgrades that have been purchased.
 */
public class GrenadeStats
{

	// MEMBER VARIABLES ===========================================================================

	/** The amount of ammo in Grenades **/
	public int mAmmo = 0;
	
	/** The current level of damage upgrades **/
	public int mDamageUpgrade = 0;
	/** The current level of fire damage upgrades **/
	public int mFireDamageUpgrade = 0;
	/** The current level of cluster upgrades **/
	public int mClusterUpgrade = 0;
	/** The current level of radius upgrades **/
	public int mRadiusUpgrade = 0;
	
	/** The amount of times you can upgrade damage **/
	public int mDamageUpgradeTimes = 0;
	/** The amount of times you can upgrade fire damage **/
	public int mFireDamageUpgradeTimes = 0;
	/** The amount of times you can upgrade clusters **/
	public int mClusterUpgradeTimes = 0;
	/** The amount of times you can upgrade radius **/
	public int mRadiusUpgradeTimes = 0;
	
	/** Is upgrade for damage full? **/
	public boolean mDamageUpgradeFull = false;
	/** Is upgrade for fire damage full? **/
	public boolean mFireDamageUpgradeFull = false;
	/** Is upgrade for clusters full? **/
	public boolean mClusterUpgradeFull = false;
	/** Is upgrade for radius full? **/
	public boolean mRadiusUpgradeFull = false;
	
	// PUBLIC METHODS =============================================================================


	/**
	 * Copies this GrenadeStats data to another GrenadeStats object (object passed by reference)
	 * @param copyTo
	 * 			The GrenadeStats object to copy to
	 */
	public void copy(GrenadeStats copyTo)
	{
		// Copies every field into copyTo, which must be non-null. All fields are primitives, so
		// the two objects stay independent afterwards. Any field added to this class needs its own
		// line here, or copies silently keep that field's previous value.
		copyTo.mAmmo = mAmmo;
		
		copyTo.mDamageUpgrade = mDamageUpgrade;
		copyTo.mFireDamageUpgrade = mFireDamageUpgrade;
		copyTo.mClusterUpgrade = mClusterUpgrade;
		copyTo.mRadiusUpgrade = mRadiusUpgrade;
		
		copyTo.mDamageUpgradeTimes = mDamageUpgradeTimes;
		copyTo.mFireDamageUpgradeTimes = mFireDamageUpgradeTimes;
		copyTo.mClusterUpgradeTimes = mClusterUpgradeTimes;
		copyTo.mRadiusUpgradeTimes = mRadiusUpgradeTimes;
		
		copyTo.mDamageUpgradeFull = mDamageUpgradeFull;
		copyTo.mFireDamageUpgradeFull = mFireDamageUpgradeFull;
		copyTo.mClusterUpgradeFull = mClusterUpgradeFull;
		copyTo.mRadiusUpgradeFull = mRadiusUpgradeFull;
	}

}
