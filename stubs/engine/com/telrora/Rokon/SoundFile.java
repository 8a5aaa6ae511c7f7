// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon;

/**
 * A sound effect loaded by RokonAudio.
 */
public class SoundFile {

	private final String mPath;

	SoundFile(String path) {
		mPath = path;
	}

	/** Fire and forget. */
	public void play(AudioStream stream) {
	}

	/** Makes the stream play this sound in a loop, replacing what it played. */
	public void playContinuous(AudioStream stream) {
		if (stream != null)
			stream.mSound = this;
	}
}
