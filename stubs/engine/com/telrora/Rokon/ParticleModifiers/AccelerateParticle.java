// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon.ParticleModifiers;

import com.telrora.Rokon.ParticleModifier;

/** Acceleration in px/s², picked per particle from [min, max] on each axis. */
public class AccelerateParticle extends ParticleModifier {

	public AccelerateParticle(float x, float y) {
	}

	public AccelerateParticle(float minX, float maxX, float minY, float maxY) {
	}

	public void setAccelerate(float minX, float maxX, float minY, float maxY) {
	}
}
