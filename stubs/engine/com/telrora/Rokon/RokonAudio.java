// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon;

import java.io.IOException;

/**
 * Creates sound effects from assets; nothing is decoded or played.
 */
public class RokonAudio {

	public RokonAudio() {
	}

	/** The asset must exist; a missing one is an error. */
	public SoundFile createSoundFile(String path) {
		try {
			Rokon.getRokon().getActivity().getAssets().open(path).close();
		} catch (IOException e) {
			throw new RuntimeException("Missing sound asset: " + path, e);
		}
		return new SoundFile(path);
	}
}
