/*
 * Holds the damage and attack rate that a CompAi copies when it is created; makeComponent builds
 * the CompAi from this template.
 */
package com.renrorio.deadendgame.compsys;

import com.renrorio.deadendgame.GameConstants;

public class CompAiTemplate implements ComponentTemplate
{
	private final int mFamilyId = GameConstants.COMP_AI;

    private int mDamage = 0;
    /**
     * Compared with elapsed Rokon.getTime in CompAi.attackPlayer; at the default of 0, an enemy
     * next to the player can hit on any update where time has advanced.
     */
    private int mAttackRate = 0;

    public CompAiTemplate()
	{
	}

    public CompAiTemplate(int damage, int attackRate)
	{
        mDamage = damage;
        mAttackRate = attackRate;
	}
	
	public Component makeComponent()
	{
		return new CompAi(this);
	}
	
	public int familyID()
	{
		return mFamilyId;
	}

    public int getDamage()
    {
    	return mDamage;
    }

    public void setDamage(int damage)
    {
    	mDamage = damage;
    }

    public int getAttackRate()
    {
    	return mAttackRate;
    }

    public void setAttackRate(int attackRate)
    {
    	mAttackRate = attackRate;
    }
}
