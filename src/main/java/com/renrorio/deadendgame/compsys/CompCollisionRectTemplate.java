/*
 * Holds the local rectangle and head band used to build a CompCollisionRect. makeComponent passes
 * this template to the new component, which copies the rectangle's edges, so changing this Rect
 * afterwards does not move shapes that already exist.
 */
package com.renrorio.deadendgame.compsys;

import android.graphics.Rect;

import com.renrorio.deadendgame.GameConstants;

public class CompCollisionRectTemplate implements ComponentTemplate
{
	private final int mFamilyId = GameConstants.COMP_COLLISION;

    private Rect mRect;
    private int mHeadBegin;
    private int mHeadEnd;
	
	public CompCollisionRectTemplate()
	{
	}

	/**
	 * With only a rectangle, the head band is 0..0.
	 */
	public CompCollisionRectTemplate(Rect rect)
	{
		this(rect, 0, 0);
	}
	
	public CompCollisionRectTemplate(Rect rect, int headBegin, int headEnd)
	{    
		// Stores the caller's Rect by reference, so changes to it affect components built later
		// from this template.
		mRect = rect;
		mHeadBegin = headBegin;
		mHeadEnd = headEnd;
	}

	public Component makeComponent()
	{
		return new CompCollisionRect(this);
	}
	
	public int familyID()
	{
		return mFamilyId;
	}

    public Rect getRect()
    {
    	return mRect;
    }

    public void setRect(Rect rect)
    {
    	mRect = rect;
    }

    public int getHeadBegin()
    {
    	return mHeadBegin;
    }

    public void setHeadBegin(int headBegin)
    {
    	mHeadBegin = headBegin;
    }

    public int getHeadEnd()
    {
    	return mHeadEnd;
    }

    public void setHeadEnd(int headEnd)
    {
    	mHeadEnd = headEnd;
    }
}
