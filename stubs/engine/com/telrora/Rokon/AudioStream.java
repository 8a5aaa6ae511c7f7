// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon;

/**
 * A channel that plays one looping sound at a time.
 */
public class AudioStream {

	volatile SoundFile mSound;

	public AudioStream() {
	}

	/** Stops the stream; a no-op when idle. */
	public void stop() {
		mSound = null;
	}
}
