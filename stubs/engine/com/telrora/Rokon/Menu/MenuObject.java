// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon.Menu;

import com.telrora.Rokon.Sprite;
import com.telrora.Rokon.Texture;

/**
 * Something on a menu at x,y, drawn by its sprite with its current texture.
 */
public abstract class MenuObject {

	private final int mId, mX, mY;
	private final Sprite mSprite;
	private volatile boolean mPressed;

	protected MenuObject(int id, int x, int y, Texture texture) {
		mId = id;
		mX = x;
		mY = y;
		mSprite = new Sprite(x, y, texture);
	}

	public int getId() {
		return mId;
	}

	public int getX() {
		return mX;
	}

	public int getY() {
		return mY;
	}

	public Sprite getSprite() {
		return mSprite;
	}

	/** The texture shown now. */
	public abstract Texture getTexture();

	public int getWidth() {
		Texture t = getTexture();
		return t == null ? 0 : t.getWidth();
	}

	public int getHeight() {
		Texture t = getTexture();
		return t == null ? 0 : t.getHeight();
	}

	/** Engine side: a finger is down on the object (true) or has left it (false). */
	public void setPressed(boolean pressed) {
		mPressed = pressed;
		refresh();
	}

	protected boolean isPressed() {
		return mPressed;
	}

	/** Engine side: the finger was lifted on the object, just before the menu is told. */
	public void released() {
	}

	/** Puts the current texture on the sprite. */
	protected void refresh() {
		mSprite.setTexture(getTexture());
	}
}
