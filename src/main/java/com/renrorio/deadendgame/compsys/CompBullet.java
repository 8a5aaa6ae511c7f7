/*
 * Component that only stores which weapon fired a bullet and when it was fired; its update, pause
 * and resume do nothing.
 */
package com.renrorio.deadendgame.compsys;

import com.renrorio.deadendgame.GameConstants;

public class CompBullet extends Component {
	private int mWeaponId;
	private long mTimeFired;
	
	public CompBullet()
	{
		super(GameConstants.COMP_BULLET);
	}

	/**
	 * This constructor does not call init, so mWeaponId starts at the field default of 0 and the
	 * fire time at 0 until the setters are used.
	 */
	public CompBullet(CompBulletTemplate template)
	{
		super(template.familyID());
	}
	
	@Override
	public void init(ComponentTemplate template)
	{
		init();
	}
	
	public void init()
	{
		// Resets only the weapon id; the fire time keeps its last value.
		mWeaponId = 0;
	}
	
	@Override
	public void clear()
	{
	}

	public void pause()
	{
	}
	
	@Override
	public void resume(long pauseTime)
	{
	}
	
	@Override
	public void update()
	{
	}
	
	public int getWeaponId()
	{
		return mWeaponId;
	}
	
	public void setWeaponId(int weaponId)
	{
		mWeaponId = weaponId;
	}

	public long getTimeFired()
	{
		return mTimeFired;
	}

	public void setTimeFired(long timeFired)
	{
		mTimeFired = timeFired;
	}
}
