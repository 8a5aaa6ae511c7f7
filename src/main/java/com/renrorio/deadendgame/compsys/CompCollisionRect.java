/*
 * Collision shape made from a rectangle placed relative to the owner sprite's position.
 * getCollisionRect returns that rectangle in world space and ignores the sprite's rotation.
 * collisionRay rotates the ray into the sprite's unrotated frame, clips it against the rectangle
 * one axis at a time, tests the hit span against the head band, and rotates the hit points back to
 * world space. Scratch fields are reused on every call, so the returned RectF and the cached
 * values change with each call.
 */
package com.renrorio.deadendgame.compsys;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.renrorio.deadendgame.GameConstants;

public class CompCollisionRect extends CompCollision
{
    /**
     * Rectangle in the sprite's local space, offset from the sprite's top-left position; init
     * copies the edges into it.
     */
    private Rect mRect;
    private RectF mWorldRect;
    private Matrix mRotate;
    private float t0;
    private float t1;
    private float mX;
    private float mY;
    private float rotate;
    private float mCenterX;
    private float mCenterY;
    private float tmp;
    private float[] mPoint;
    private float[] mDir;
    private float[] mEnterExit;
    
    public CompCollisionRect(Rect rect)
	{
		mRect = new Rect();
		mWorldRect = new RectF();
	    mRotate = new Matrix();
	    mPoint = new float[2];
	    mDir = new float[2];
	    mEnterExit = new float[2];
	    init(rect);
	}
	
	public CompCollisionRect(CompCollisionRectTemplate template)
	{
		mRect = new Rect();
		mWorldRect = new RectF();
	    mRotate = new Matrix();
	    mPoint = new float[2];
	    mDir = new float[2];
	    mEnterExit = new float[2];
	    init(template);
	}
	
	@Override
	public void init(ComponentTemplate template)
	{
		CompCollisionRectTemplate collisionTemplate = (CompCollisionRectTemplate) template;
		
		init(collisionTemplate.getRect());
		mHeadBegin = collisionTemplate.getHeadBegin();
		mHeadEnd = collisionTemplate.getHeadEnd();
	}
	
	public void init(Rect aabb)
	{
		mCollisionType = COLLISION_RECT;
		mRect.set(aabb.left, aabb.top, aabb.right, aabb.bottom);
		mHeadBegin = 0;
		mHeadEnd = 0;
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
	public RectF getCollisionRect()
	{
    	CompSprite sprite = (CompSprite) mOwnerObj.getComponent(GameConstants.COMP_SPRITE);
    	
    	if (sprite == null)
    		return null;

    	mX = sprite.getX();
    	mY = sprite.getY();    	
		
	    mWorldRect.set(mRect.left + mX, mRect.top + mY, mRect.right + mX, mRect.bottom + mY);
	    // Returns the shared mWorldRect, so callers must copy it if they need it after the next
	    // call.
	    return mWorldRect;
	}

	@Override
    public boolean collisionRay(float x, float y, float dirX, float dirY, float[] enterExit)
    {
    	CompSprite sprite = (CompSprite) mOwnerObj.getComponent(GameConstants.COMP_SPRITE);
    	
    	if (sprite == null)
    		return false;

    	mX = sprite.getX();
    	mY = sprite.getY();
    	rotate = sprite.getRotate();
    	
	    mWorldRect.set(mRect.left + mX, mRect.top + mY, mRect.right + mX, mRect.bottom + mY);
	    
	    // The hit interval along the ray starts unbounded, and each axis test narrows it.
	    mEnterExit[0] = Float.NEGATIVE_INFINITY;
	    mEnterExit[1] = Float.POSITIVE_INFINITY;
	    mPoint[0] = x;
	    mPoint[1] = y;
	    mDir[0] = dirX;
	    mDir[1] = dirY;
	    
	    // Calculate the collision ray to match the orientation of the collision rectangle.
	    
	    mCenterX = sprite.getCenterX();
	    mCenterY = sprite.getCenterY();

	    mRotate.reset();
	    // The origin is rotated about the sprite's centre by -rotate, while the direction, being a
	    // vector, is rotated about (0,0). The rectangle can then be tested as if it were
	    // axis-aligned.
	    mRotate.setRotate(360 - rotate, mCenterX, mCenterY);
	    mRotate.mapPoints(mPoint);
	    mRotate.reset();
	    mRotate.setRotate(360 - rotate);
	    mRotate.mapPoints(mDir);
	    
	    if (!rayAABBIntersect1D(mPoint[0], mDir[0], mWorldRect.left, mWorldRect.right, mEnterExit))
	    	return false;
	 
	    if (!rayAABBIntersect1D(mPoint[1], mDir[1], mWorldRect.top, mWorldRect.bottom, mEnterExit))
	    	return false;

	    // Entry and exit points at the interval's two ends; the direction is not normalised, so t
	    // is measured in multiples of its length.
	    enterExit[0] = mPoint[0] + mDir[0] * mEnterExit[0];
	    enterExit[1] = mPoint[1] + mDir[1] * mEnterExit[0];
	    enterExit[2] = mPoint[0] + mDir[0] * mEnterExit[1];
	    enterExit[3] = mPoint[1] + mDir[1] * mEnterExit[1];
	    
	    // Only the x span, relative to the sprite's left edge, is checked against the head band,
	    // in either direction of travel. With a band of 10..20, entry 25 and exit 5 fail the first
	    // test but pass the second, so the hit counts as a head hit.
	    if (((enterExit[0] - mX <= mHeadEnd) && (enterExit[2] - mX >= mHeadBegin)) ||
	    	((enterExit[0] - mX >= mHeadBegin) && (enterExit[2] - mX <= mHeadEnd)))
	    	mHeadHit = true;
	    else
	    	mHeadHit = false;
	    
	    // Rotates the hit points back by +rotate about the centre into world orientation;
	    // enterExit must hold four floats.
	    mRotate.reset();
	    mRotate.setRotate(rotate, mCenterX, mCenterY);
	    mRotate.mapPoints(enterExit);

	    mLastCollision[0] = enterExit[0];
	    mLastCollision[1] = enterExit[1];
	    mLastCollision[2] = enterExit[2];
	    mLastCollision[3] = enterExit[3];
	    return true;
    }

	/**
	 * Slab test on one axis. A near-zero direction means the ray is parallel to the slab, so it
	 * hits only if start lies within [min, max], and the interval is left unchanged. Otherwise the
	 * t values at both planes are ordered and intersected with the running interval; the test
	 * fails if the interval becomes empty, lies wholly behind the start, or begins beyond t = 100.
	 * For example, start 0, dir 1 and slab 10..20 give t = 10..20.
	 */
	public boolean rayAABBIntersect1D(float start, float dir, float min, float max, float[] enterExit)
	{
	    if (Math.abs(dir) < 1e-8)
	    	return (start >= min) && (start <= max);
	    
	    t0 = (min - start) / dir;
	    t1 = (max - start) / dir;

	    if (t0 > t1)
	    {
	        tmp = t1;
	        t1 = t0;
	        t0 = tmp;
	    }

	    if (t0 > enterExit[0])
	    	enterExit[0] = t0;

	    if (t1 < enterExit[1])
	    	enterExit[1] = t1;

	    if (enterExit[1] < enterExit[0])
	    	return false;

	    if (enterExit[1] < 0)
	    	return false;

	    if (enterExit[0] > 100.0f)
	    	return false;
	 
	    return true;
	}
}
