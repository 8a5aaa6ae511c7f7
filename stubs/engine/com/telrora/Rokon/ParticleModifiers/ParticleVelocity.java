// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon.ParticleModifiers;

import com.telrora.Rokon.ParticleModifier;

/** Initial velocity in px/s, picked per particle from [min, max] on each axis. */
public class ParticleVelocity extends ParticleModifier {

	public ParticleVelocity(float x, float y) {
	}

	public void setVelocity(float minX, float maxX, float minY, float maxY) {
	}
}
