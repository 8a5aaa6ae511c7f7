/*
 * Factory that makes a CompBullet for the bullet family; it carries no settings.
 */
package com.renrorio.deadendgame.compsys;

import com.renrorio.deadendgame.GameConstants;

public class CompBulletTemplate implements ComponentTemplate
{
	private final int mFamilyId = GameConstants.COMP_BULLET;

	public CompBulletTemplate()
	{
	}

	public Component makeComponent()
	{
		return new CompBullet(this);
	}

	public int familyID()
	{
		return mFamilyId;
	}
}
