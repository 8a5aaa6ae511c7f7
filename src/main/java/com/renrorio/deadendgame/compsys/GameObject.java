package com.renrorio.deadendgame.compsys;

import com.renrorio.deadendgame.GameConstants;
import com.telrora.Rokon.Rokon;

/**
 * A collection of components making up an object
 *
 */
public final class GameObject {
	// Id for this object
	private String mID;
	
	// Tells if object is active
	private boolean mActive;
	
	// Template type (zombie, player, etc.) used to determine the components it has
	private Integer mType;
	
	// Components indexed by family id
	private Component[] mComponents;
	
	// Pause values
	private long mPauseStart;
	private long mPauseTime;
	
	// Iterator and temporary values
	private int mIndex;
	private int mFamilyID;
	
	public GameObject(String id, Integer type) {
		mID = id;
		mType = type;
		// One slot per family id. Ids 0 to 10 fit; a higher id throws.
		mComponents = new Component[GameConstants.MAX_COMPONENTS];
		mActive = true;
	}
	
	public String getID() {
		return mID;
	}
	
	/**
	 * Sets the object id.
	 * @param id
	 */
	public void setID(String id) {
		mID = id;
	}
	
	public Integer getType() {
		return mType;
	}
	
	public void setType(Integer type) {
		mType = type;
	}
	
	public boolean getActive() {
		return mActive;
	}
	
	public void setActive(boolean active) {
		mActive = active;
	}
	
	/**
	 * Returns null when no component of that family is set.
	 */
	public Component getComponent(int familyID) {
		return mComponents[familyID];
	}
	
	/**
	 * Sets component to object
	 * 
	 * @param comp Component to be set.
	 * @return Component previously set for the same family, or null.
	 * Avoid setting components to the same object.
	 */
	public Component setComponent(Component comp) {
		mFamilyID = comp.familyID();
		
		Component retComp = mComponents[mFamilyID];
		mComponents[mFamilyID] = comp;
		// The replaced component is not cleared and keeps its owner; it is handed back to the
		// caller.
		comp.setOwnerObject(this);
		
		return retComp;
	}
	
	public void update() {
		int compLen = mComponents.length;
		
		// Components update in family-id order, so family 7 runs before 8.
		for(mIndex = 0; mIndex < compLen; ++mIndex) {
			if(mComponents[mIndex] != null) {
				mComponents[mIndex].update();
			}
		}
	}
	
	/**
	 * Clears components so they can be updated again.
	 * Keeps the same components for a re-init.
	 */
	public void clear() {
		int compLen = mComponents.length;
		
		for(mIndex = 0; mIndex < compLen; ++mIndex) {
			if(mIndex < mComponents.length && mComponents[mIndex] != null) {
				mComponents[mIndex].clear();
			}
		}
		
		// Inactive objects are the ones GameObjectTemplateMgr hands out again from createObject.
		mActive = false;
	}
	
	public void pause() {
		mPauseStart = Rokon.getTime();
		int compLen = mComponents.length;
		
		for(mIndex = 0; mIndex < compLen; ++mIndex) {
			if(mIndex < mComponents.length && mComponents[mIndex] != null) {
				mComponents[mIndex].pause();
			}
		}
	}
	
	public void resume() {
		// Each component receives the time spent paused.
		mPauseTime = Rokon.getTime() - mPauseStart;
		int compLen = mComponents.length;
		
		for(mIndex = 0; mIndex < compLen; ++mIndex) {
			if(mIndex < mComponents.length && mComponents[mIndex] != null) {
				mComponents[mIndex].resume(mPauseTime);
			}
		}
	}
	
	/**
	 * Clears component collection.
	 * Should only be used when getting ready to insert different components to object.
	 */
	public void clearComponents() {
		// Components are cleared first so they give up sprites and other state before being
		// dropped.
		this.clear();
		
		int compLen = mComponents.length;
		
		for(mIndex = 0; mIndex < compLen; ++mIndex) {
			if(mIndex < mComponents.length) {
				mComponents[mIndex] = null;
			}
		}
	}
}
