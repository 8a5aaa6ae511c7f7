// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon;

import java.io.File;

/**
 * The one global music player: remembers the track "playing" until end().
 */
public class RokonMusic {

	private static volatile String sTrack;

	/** A missing file fails silently and nothing plays. */
	public static void play(String path, boolean loop) {
		if (path != null && new File(path).isFile())
			sTrack = path;
	}

	public static void end() {
		sTrack = null;
	}

	public static boolean isPlaying() {
		return sTrack != null;
	}

	/** The playing file, or null. */
	public static String getTrack() {
		return sTrack;
	}
}
