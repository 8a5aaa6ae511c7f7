// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon;

import android.util.Log;

public class Debug {

	public static void print(String s) {
		Log.d("Rokon", s);
	}
}
