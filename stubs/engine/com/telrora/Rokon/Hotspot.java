// Stand-in for the 2D engine the game was written on: it keeps state and drives the game, with no drawing and no sound output.
package com.telrora.Rokon;

/**
 * A touch area: a fixed rectangle, or bound to an object and following its current bounds.
 */
public class Hotspot {

	public float x, y, width, height;
	private final int mId;
	private final DynamicObject mObject;

	public Hotspot(DynamicObject object, int id) {
		mObject = object;
		mId = id;
		follow();
	}

	public Hotspot(float x, float y, float width, float height, int id) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		mId = id;
		mObject = null;
	}

	public int getId() {
		return mId;
	}

	public DynamicObject getObject() {
		return mObject;
	}

	private void follow() {
		if (mObject != null) {
			x = mObject.getX();
			y = mObject.getY();
			width = mObject.getWidth();
			height = mObject.getHeight();
		}
	}

	/** Hit test; a bound hotspot first takes its object's current bounds. */
	boolean contains(float px, float py) {
		follow();
		return px >= x && px < x + width && py >= y && py < y + height;
	}
}
