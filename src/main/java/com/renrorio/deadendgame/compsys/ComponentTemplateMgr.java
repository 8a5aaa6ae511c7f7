/*
 * Declares no fields or methods.
 */
package com.renrorio.deadendgame.compsys;

public class ComponentTemplateMgr {
	
}
