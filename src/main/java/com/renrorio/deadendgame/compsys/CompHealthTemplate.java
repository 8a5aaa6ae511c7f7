/*
 * Holds the starting values for a health component (hit points, dying duration, toxic and fire
 * flags), and makeComponent builds a CompHealth from them. The family id is fixed to the health
 * family, which the CompHealth template constructor passes to its base class.
 */
package com.renrorio.deadendgame.compsys;

import com.renrorio.deadendgame.GameConstants;

public class CompHealthTemplate implements ComponentTemplate
{
	private final int mFamilyId = GameConstants.COMP_HEALTH;
	
	private int mHitPoints = 0;
	private long mDieTime = 0;
	private boolean mToxic = false;
	private boolean mInvFire = false;
	
	public CompHealthTemplate()
	{
	}
	
	/**
	 * dieTime is widened from int to long, and both flags start false.
	 */
	public CompHealthTemplate(int hitPoints, int dieTime)
	{
		mHitPoints = hitPoints;
		mDieTime = dieTime;
		mToxic = false;
		mInvFire = false;
	}
	
	public int familyID()
	{
		return mFamilyId;
	}
	
	public Component makeComponent()
	{
		return new CompHealth(this);
	}

	public int getHitPoints()
	{
		return mHitPoints;
	}

	public void setHitPoints(int hitPoints)
	{
		mHitPoints = hitPoints;
	}

	public long getDieTime()
	{
		return mDieTime;
	}

	public void setDieTime(long dieTime)
	{
		mDieTime = dieTime;
	}

	public boolean getToxic()
	{
		return mToxic;
	}

	public void setToxic(boolean toxic)
	{
		mToxic = toxic;
	}

	public boolean getInvFire()
	{
		return mInvFire;
	}
	
	public void setInvFire(boolean invFire)
	{
		mInvFire = invFire;
	}
}
