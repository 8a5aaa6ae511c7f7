// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon;

import com.telrora.Rokon.Handlers.AnimationHandler;

/**
 * A textured quad. The engine moves it by its velocity (px/s) and steps its tile animation on
 * every frame while it is on a layer.
 */
public class Sprite extends DynamicObject {

	private volatile Texture mTexture;
	private volatile float mVelocityX, mVelocityY, mAlpha = 1, mRotation, mPivotX, mPivotY;
	volatile boolean mVisible = true;
	private int mTileIndex = 1;
	private long mLastUpdate;

	// Running animation: frames (1-based tiles), ms per frame, loop count (0 = forever), start time
	private int[] mFrames;
	private long mFrameTime;
	private int mLoops;
	private long mAnimStart;
	private volatile AnimationHandler mHandler;

	public Sprite(float x, float y, Texture texture) {
		mX = x;
		mY = y;
		mTexture = texture;
		if (texture != null) {
			mWidth = texture.getTileWidth() > 0 ? texture.getTileWidth() : texture.getWidth();
			mHeight = texture.getTileHeight() > 0 ? texture.getTileHeight() : texture.getHeight();
		}
		mPivotX = mWidth / 2;
		mPivotY = mHeight / 2;
		mLastUpdate = Rokon.getTime();
	}

	public void setXY(float x, float y) {
		mX = x;
		mY = y;
	}

	public void setWidth(float width) {
		mWidth = width;
	}

	public void setHeight(float height) {
		mHeight = height;
	}

	public void updateVertexBuffer() {
	}

	public synchronized void setVelocity(float vx, float vy) {
		mVelocityX = vx;
		mVelocityY = vy;
	}

	public float getVelocityX() {
		return mVelocityX;
	}

	public float getVelocityY() {
		return mVelocityY;
	}

	public synchronized void stop() {
		mVelocityX = 0;
		mVelocityY = 0;
	}

	/** Re-bases the movement clock to now. */
	public synchronized void setLastUpdate() {
		mLastUpdate = Rokon.getTime();
	}

	public void setAlpha(float alpha) {
		mAlpha = alpha;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setRotation(float degrees) {
		mRotation = degrees;
	}

	public float getRotation() {
		return mRotation;
	}

	public void setRotationPivotX(float x) {
		mPivotX = x;
	}

	public void setRotationPivotY(float y) {
		mPivotY = y;
	}

	public void setTexture(Texture texture) {
		mTexture = texture;
	}

	public void setAnimationHandler(AnimationHandler handler) {
		mHandler = handler;
	}

	/** Shows tile i (1-based) and cancels any running animation without firing finished. */
	public synchronized void setTileIndex(int i) {
		mFrames = null;
		mTileIndex = i;
	}

	/** Loops the frames forever. */
	public void animateCustom(int[] frames, long msPerFrame) {
		animateCustom(frames, msPerFrame, 0, false);
	}

	/** Plays the frames loops times, then stops on the last one and calls the handler's finished once. */
	public synchronized void animateCustom(int[] frames, long msPerFrame, int loops, boolean flag) {
		if (frames == null || frames.length == 0) {
			mFrames = null;
			return;
		}
		mFrames = frames;
		mFrameTime = Math.max(1, msPerFrame);
		mLoops = Math.max(0, loops);
		mAnimStart = Rokon.getTime();
		mTileIndex = frames[0];
	}

	public synchronized void stopAnimation() {
		mFrames = null;
	}

	/** Clears velocity, animation and handler, for reuse from a pool. */
	public synchronized void reset() {
		mVelocityX = 0;
		mVelocityY = 0;
		mFrames = null;
		mHandler = null;
	}

	/** One engine step; true when a counted animation has just ended. */
	synchronized boolean update(long now) {
		long dt = now - mLastUpdate;
		mLastUpdate = now;
		if (dt > 0 && (mVelocityX != 0 || mVelocityY != 0)) {
			mX += mVelocityX * dt / 1000f;
			mY += mVelocityY * dt / 1000f;
		}
		if (mFrames == null)
			return false;
		long step = (now - mAnimStart) / mFrameTime;
		if (mLoops > 0 && step >= (long) mFrames.length * mLoops) {
			mTileIndex = mFrames[mFrames.length - 1];
			mFrames = null;
			return true;
		}
		mTileIndex = mFrames[(int) (step % mFrames.length)];
		return false;
	}

	void fireFinished() {
		AnimationHandler handler = mHandler;
		if (handler != null)
			handler.finished(this);
	}
}
