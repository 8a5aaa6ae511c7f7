/*
 * Abstract base for components in the input family. Its update does nothing, and subclasses must
 * handle the rotation type, accelerometer readings, and touch, touch-down and touch-up events,
 * both plain and on a Hotspot.
 */
package com.renrorio.deadendgame.compsys;

import android.hardware.SensorEvent;

import com.renrorio.deadendgame.GameConstants;
import com.telrora.Rokon.Hotspot;

//base class for touch and sensor input components
public abstract class CompInput extends Component
{
	public CompInput()
	{
		super(GameConstants.COMP_INPUT);
	}

	public void update()
	{
	}
	
	public abstract void setRotationType(int rotationType);
	public abstract void onAccelerometerChanged(SensorEvent event, float x, float y, float z);
	public abstract void onTouch(int xPos, int yPos);
	public abstract void onTouchDown(int xPos, int yPos);
	public abstract void onTouchUp(int xPos, int yPos);
	public abstract void onHotspotTouch(int xPos, int yPos, Hotspot hs);
	public abstract void onHotspotTouchDown(int xPos, int yPos, Hotspot hs);
	public abstract void onHotspotTouchUp(int xPos, int yPos, Hotspot hs);
}
