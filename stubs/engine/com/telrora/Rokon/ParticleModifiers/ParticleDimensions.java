// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon.ParticleModifiers;

import com.telrora.Rokon.ParticleModifier;

/** Initial size: (width, height) or (minWidth, maxWidth, minHeight, maxHeight). */
public class ParticleDimensions extends ParticleModifier {

	public ParticleDimensions(float width, float height) {
	}

	public ParticleDimensions(float minWidth, float maxWidth, float minHeight, float maxHeight) {
	}
}
