/*
 * Base class for collision shapes. Subclasses supply a world-space bounding rectangle and a ray
 * test, and they store the last hit segment and whether the hit crossed the head band, which
 * callers read back through the getters here.
 */
package com.renrorio.deadendgame.compsys;

import android.graphics.RectF;

import com.renrorio.deadendgame.GameConstants;

public abstract class CompCollision extends Component
{
	public static final int COLLISION_RECT = 1;
	public static final int COLLISION_CIRCLE = 2;
	
	protected boolean mHeadHit;
	protected int mCollisionType = 0;
	/**
	 * Entry x, entry y, exit x, exit y of the last ray hit; getLastCollision copies them into the
	 * caller's array, which must hold at least four floats.
	 */
	protected float[] mLastCollision = new float[4];
	protected int mHeadBegin;
	protected int mHeadEnd;
	
	public CompCollision()
	{
		super(GameConstants.COMP_COLLISION);
	}
	
	@Override
	public void update()
	{
	}
	
	public abstract RectF getCollisionRect();
	public abstract boolean collisionRay(float x, float y, float dirX, float dirY, float[] enterExit);
	
	public void getLastCollision(float [] point)
	{
		point[0] = mLastCollision[0];
		point[1] = mLastCollision[1];
		point[2] = mLastCollision[2];
		point[3] = mLastCollision[3];
	}
	
	public boolean getHeadHit()
	{
		return mHeadHit;
	}
}
