package com.renrorio.deadendgame;

import android.hardware.SensorEvent;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.telrora.Rokon.Hotspot;

/**
 * Base of the game states that GameManager stacks. init runs on changeState and pushState, end on
 * changeState, popState and when the game ends or pauses, pause on the state underneath a pushed
 * one, resume after popState, update once per game loop. A state that ignores an event keeps the
 * empty handler.
 */
public abstract class GameState {
	public abstract void init();
	public abstract void end();
	public abstract void update();
	public void pause() { }
	public void resume() { }
	public void onTouchDown(int x, int y, boolean hotspot) { }
	public void onTouch(int x, int y, boolean hotspot) { }
	public void onTouchUp(int x, int y, boolean hotspot) { }
	public void onHotspotTouchDown(int x, int y, Hotspot hotspot) { }
	public void onHotspotTouch(int x, int y, Hotspot hotspot) { }
	public void onHotspotTouchUp(int x, int y, Hotspot hotspot) { }
	public void onAccelerometerChanged(SensorEvent event, float x, float y, float z) { }
	public boolean onContextItemSelected(MenuItem item) {
		return false;
	}
	public void onKey(int keyCode, KeyEvent event) { }
}
