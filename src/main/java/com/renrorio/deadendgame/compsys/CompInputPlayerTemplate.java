package com.renrorio.deadendgame.compsys;

import com.renrorio.deadendgame.GameConstants;

/*
 * Template data for the player input component.
 */

public class CompInputPlayerTemplate implements ComponentTemplate {

	// Private constant variables
	private final int mFamilyId = GameConstants.COMP_INPUT;
	
	/**
	 * Constructor
	 */
	public CompInputPlayerTemplate() {}

	/**
	 * Get the family id for this template.
	 * @return
	 * 		Family id for this component.
	 */
	public int familyID() {
		return mFamilyId;
	}
	
	/**
	 * Create a player input component.
	 * @return
	 * 		Returns a component based 
	 * 		on this template.
	 */
	public Component makeComponent() {
		// Create component
		CompInputPlayer newComp = new CompInputPlayer(this);
		// Each call builds a fresh component. The template carries no settings, since
		// init(ComponentTemplate) ignores it.
		return newComp;
	}
}
