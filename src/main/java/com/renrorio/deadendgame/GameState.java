package com.renrorio.deadendgame;

import android.hardware.SensorEvent;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.telrora.Rokon.Hotspot;

/**
 * Base of the game states that GameManager stacks. init runs on changeState and pushState, end on
 * changeState, popState and when the game ends or pauses, pause on the state underneath a pushed
 * one, resume after popState, update once per game loop.
 */
public abstract class GameState {
	public abstract void init();
	public abstract void end();
	public abstract void pause();
	public abstract void resume();
	public abstract void update();
	public abstract void onTouchDown(int x, int y, boolean hotspot);
	public abstract void onTouch(int x, int y, boolean hotspot);
	public abstract void onTouchUp(int x, int y, boolean hotspot);
	public abstract void onHotspotTouchDown(int x, int y, Hotspot hotspot);
	public abstract void onHotspotTouch(int x, int y, Hotspot hotspot);
	public abstract void onHotspotTouchUp(int x, int y, Hotspot hotspot);
	public abstract void onAccelerometerChanged(SensorEvent event, float x, float y, float z);
	public abstract boolean onContextItemSelected(MenuItem item);
	public abstract void onKey(int keyCode, KeyEvent event);
}
