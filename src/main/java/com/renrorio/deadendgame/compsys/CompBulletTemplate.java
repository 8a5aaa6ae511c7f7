package com.renrorio.deadendgame.compsys;

/**
 * Template for CompBullet; family 1 matches CompBullet's no-argument constructor.
 */
public class CompBulletTemplate implements ComponentTemplate
{
	private final int mFamilyId = 1;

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
