// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon.Menu.Objects;

import com.telrora.Rokon.Texture;
import com.telrora.Rokon.Menu.MenuObject;

/**
 * An on/off switch: shows its "on" texture while its state is true. A release flips it, or with
 * stayOn set, turns it on.
 */
public class MenuToggle extends MenuObject {

	private final Texture mOff, mOn;
	private volatile boolean mState, mStayOn;

	public MenuToggle(int id, int x, int y, Texture off, Texture on) {
		super(id, x, y, off);
		mOff = off;
		mOn = on;
	}

	public void setStayOn(boolean stayOn) {
		mStayOn = stayOn;
	}

	public void setState(boolean state) {
		mState = state;
		refresh();
	}

	public boolean getState() {
		return mState;
	}

	@Override
	public void released() {
		setState(mStayOn || !mState);
	}

	@Override
	public Texture getTexture() {
		return mState ? mOn : mOff;
	}
}
