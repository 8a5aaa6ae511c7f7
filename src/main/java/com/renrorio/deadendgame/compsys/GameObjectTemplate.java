package com.renrorio.deadendgame.compsys;

import com.renrorio.deadendgame.GameConstants;

import java.util.ArrayList;

/**
 * Used to represent what components are on an object
 *
 */
public class GameObjectTemplate {
	// Template id for this object
	private int mId;
	
	// Components for this object
	private ArrayList<ComponentTemplate> mComponents;
	
	public GameObjectTemplate(int id) {
		mId = id;
		mComponents = new ArrayList<ComponentTemplate>(GameConstants.MAX_COMPONENTS);
	}
	
	public int getId() {
		return mId;
	}
	
	/**
	 * Changes the id that setTemplate stores this template under, so call it before registering.
	 */
	public void setId(int id) {
		mId = id;
	}
	
	public ArrayList<ComponentTemplate> getComponents() {
		return mComponents;
	}
	
	public void clearComponents() {
		mComponents.clear();
	}
	
	public ComponentTemplate getComponentTemplate(int index) {
		return mComponents.get(index);
	}
	
	/**
	 * Sets component template to template list.
	 * 
	 * @param compTemp Component template to be set.
	 */
	public void setComponentTemplate(ComponentTemplate compTemp) {
		// Appends. Two templates of one family make a new object set both, and the later one takes
		// the slot.
		mComponents.add(compTemp);
	}
}
