// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A particle emitter over the box x,y,width,height. No particles are simulated: it keeps its
 * position, size, modifiers and spawning state.
 */
public class Emitter {

	private volatile float mX, mY, mWidth, mHeight;
	private final CopyOnWriteArrayList<ParticleModifier> mModifiers = new CopyOnWriteArrayList<ParticleModifier>();
	private volatile boolean mSpawning;

	public Emitter(float x1, float y1, float x2, float y2, float minRate, float maxRate, Texture texture) {
		mX = x1;
		mY = y1;
		mWidth = x2 - x1;
		mHeight = y2 - y1;
	}

	public void init(float minRate, float maxRate, Texture texture) {
	}

	public void setXY(float x, float y) {
		mX = x;
		mY = y;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setWidth(float width) {
		mWidth = width;
	}

	public void setHeight(float height) {
		mHeight = height;
	}

	public void setTexture(Texture texture) {
	}

	public void startSpawning() {
		mSpawning = true;
	}

	public void stopSpawning() {
		mSpawning = false;
	}

	public boolean isSpawning() {
		return mSpawning;
	}

	public void addParticleModifier(ParticleModifier modifier) {
		if (modifier != null)
			mModifiers.add(modifier);
	}

	public void removeParticleModifier(ParticleModifier modifier) {
		mModifiers.remove(modifier);
	}

	/** Marked for delete, the emitter leaves its layer. */
	public void markForDelete(boolean delete) {
		Rokon rokon = Rokon.getRokon();
		if (delete && rokon != null)
			rokon.removeEmitter(this);
	}

	public void removeAllParticles() {
	}

	public void pause() {
	}

	public void resume(long elapsedMs) {
	}
}
