// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon;

/**
 * A named frame sequence (1-based tiles) with its time per frame.
 */
public class AnimationSet {

	public int mAnimationId;
	public int[] mAnimationSeq;
	public long mAnimationTime;

	public AnimationSet(int id, int[] frames, long msPerFrame) {
		mAnimationId = id;
		mAnimationSeq = frames;
		mAnimationTime = msPerFrame;
	}
}
