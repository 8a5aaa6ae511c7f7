/*
 * Base class for the parts of a GameObject. Each part holds the family id that picks its slot and
 * a link to its owner, and subclasses supply init, pause, resume, clear and update.
 */
package com.renrorio.deadendgame.compsys;

public abstract class Component {

	protected final int mFamilyID;
	
	protected GameObject mOwnerObj;
	
	public Component(int familyID) {
		mFamilyID = familyID;
		mOwnerObj = null;
	}
	
	public int familyID() {
		return mFamilyID;
	}
	
	public void setOwnerObject(GameObject obj) {
		mOwnerObj = obj;
	}
	
	public GameObject getOwnerObject() {
		return mOwnerObj;
	}
	
	public abstract void init(ComponentTemplate temp);
	
	/**
	 * Does nothing by default; subclasses override it to react.
	 */
	public void animationFinished(int animation) { }
	
	public abstract void pause();
	
	public abstract void resume(long time);
	
	public abstract void clear();
	
	public abstract void update();
}
