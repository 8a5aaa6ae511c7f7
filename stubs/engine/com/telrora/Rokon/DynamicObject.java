// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon;

/**
 * Something with a position and a size in game coordinates (x,y is the top-left corner).
 */
public abstract class DynamicObject {

	volatile float mX, mY, mWidth, mHeight;

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}
}
