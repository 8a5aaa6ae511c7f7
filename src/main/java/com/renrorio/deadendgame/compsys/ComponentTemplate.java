/*
 * Builds components of one family for object templates.
 */
package com.renrorio.deadendgame.compsys;

public interface ComponentTemplate {
	public int familyID();
	
	public Component makeComponent();
}
