// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon;

/**
 * What is drawn behind the layers or a menu.
 */
public abstract class Background {
}
