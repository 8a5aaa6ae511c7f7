// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon.Handlers;

import com.telrora.Rokon.Sprite;

/**
 * Told, on the frame loop, when a sprite's counted animation has ended.
 */
public abstract class AnimationHandler {

	public AnimationHandler() {
	}

	public abstract void finished(Sprite sprite);
}
