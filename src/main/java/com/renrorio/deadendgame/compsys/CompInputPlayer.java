package com.renrorio.deadendgame.compsys;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.renrorio.deadendgame.GameConstants;
import com.renrorio.deadendgame.GameManager;
import com.renrorio.deadendgame.LevelManager;
import com.telrora.Rokon.DynamicObject;
import com.telrora.Rokon.Hotspot;
import com.telrora.Rokon.Rokon;

/*
 * Implementation of the input component. Handles input from the on-screen touch
 * points and other input methods.
 */

public class CompInputPlayer extends CompInput {
	
	// Constants
	private final float ACCEL_FACTOR = 0.25f; // SMOOTH FACTOR FOR ACCELEROMETER
	/**
	 * Side codes are compared with the sign of touch x minus the sprite center, and they pick the
	 * accelerometer aim range in 360 rotation.
	 */
	private final int LEFT_SIDE = -1;
	private final int RIGHT_SIDE = 1;
	
	// Private variables
	private float mTiltSensitivity = 0.0f;
	private float mHorizontalCenter = 0.0f;
	private float mVerticalCenter = 0.0f;
	private int mTouchSide = 0;
	/**
	 * Only onTouchDown changes this, and only in rotation type 2. Each init resets it to
	 * RIGHT_SIDE.
	 */
	private int mCurSide = RIGHT_SIDE;
	private float mAccelRotate = 0.0f;
	private float mTouchRotate = 0.0f;
	private float mCenterX = 0.0f;
	private float mCenterY = 0.0f;
	private float mHotspotX = 0.0f;
	private float mHotspotY = 0.0f;
	private float mTouchX = 0.0f;
	private float mTouchY = 0.0f;
	private float mTouchDist = 0.0f;
	private int mLastDualX = 0;
	private int mLastDualY = 0;
	private float mAccelY = 0.0f;
	private float mAccelZ = 0.0f;
	private float mLastAccelY = 0.0f;
	private float mLastAccelZ = 0.0f;
	private GameManager mGameMgr;
	private float[] mGravs = new float[3];
	private float[] mGeoMags = new float[3];
	private float[] mRotation = new float[9];
	private float[] mOrientation = new float[3];
	
	// Private member variables
	private int mRotationType;
	private Rokon mRokon;
	
	/**
	 * Constructor.
	 */
	public CompInputPlayer() {
		super();
	}
	
	/**
	 * Constructor.
	 * @param template
	 * 		Template used to initialize new component.
	 */
	public CompInputPlayer(CompInputPlayerTemplate template) {
		super();
		
		// Initialize
		init(template);
	}
	
	/**
	 * Initialize
	 * @param template
	 * 		Template to initialize from.
	 */
	@Override
	public void init(ComponentTemplate template) {
		// Init
		this.init();
	}
	
	/**
	 * Initialize
	 */
	public void init() {
		// init(ComponentTemplate) ignores its template and lands here, so settings are re-read
		// from GameManager and LevelManager on every init.
		mCurSide = RIGHT_SIDE;
		mTouchSide = 0;
		
		// Set input settings
		mGameMgr = GameManager.getInstance();
		// The setting is divided by 20. A setting of 20 maps one degree of tilt to one degree of
		// aim, and 40 maps it to two.
		mTiltSensitivity = mGameMgr.mTiltSensitivity / 20.0f;
		mHorizontalCenter = mGameMgr.mHorizontalCenter;
		mVerticalCenter = mGameMgr.mVerticalCenter;
		
		// Get rotation type
		mRotationType = LevelManager.getInstance().getPlayerRotationType();
		
		// Get rokon ref
		mRokon = Rokon.getRokon();
	}
	
	/**
	 * Empty implementation.
	 */
	@Override
	public void clear() {}
	
	/**
	 * Empty implementation.
	 */
	@Override
	public void pause() {}
	
	/**
	 * Empty implementation.
	 * @param pauseTime
	 * 		Not Used.
	 */
	@Override
	public void resume(long pauseTime) {}
	
	/**
	 * Need to check if the player stopped firing when
	 * sliding off of the dual stick.
	 */
	@Override
	public void update() {
		// Get weapon comp
		CompWeapon compWeapon = (CompWeapon) this.mOwnerObj.getComponent(GameConstants.COMP_WEAPON);
		// Only the pointer count decides this, plus the pointer position with one pointer in input
		// type 2. With two or more pointers, firing is left as it is.
		if (compWeapon != null) {
			if (mRokon.pointerCount == 0) {
				// Stop firing
				compWeapon.setFiring(false);					
			}			
			else if (mRokon.pointerCount == 1) {
				if (mGameMgr.mInputType == GameConstants.INPUT_DUALSTICK) {
					// The dual stick is taken as the 150 by 150 pixel square in the bottom-right
					// corner. A lone pointer outside it stops firing.
					int screenWidth = mRokon.getWidth();
					int screenHeight = mRokon.getHeight();
					// If not within dual stick
					if (mRokon.pointerX < screenWidth - 150 || mRokon.pointerX > screenWidth 
							|| mRokon.pointerY < screenHeight - 150 || mRokon.pointerY > screenHeight)
					{
						compWeapon.setFiring(false);	
					}						
				}							
			}							
		}	
	}
	
	/**
	 * Set the type of rotation suported on
	 * the current level.
	 */
	@Override
	public void setRotationType(int rotType) {		
		// This replaces the level value read in init. The accelerometer and dual-stick mappings
		// read it on every event.
		mRotationType = rotType;		
	}
	
	/**
	 * Respond to screen touches.
	 * @param x
	 * 		X position of the touch.
	 * @param y
	 * 		Y position of the touch.
	 */
	@Override
	public void onTouchDown(int x, int y) {
		// Accelerometer input
		if (mGameMgr.mInputType == GameConstants.INPUT_TILT) {
			// Get required components
			CompSprite compSprite = (CompSprite) this.mOwnerObj.getComponent(GameConstants.COMP_SPRITE);
			CompWeapon compWeapon = (CompWeapon) this.mOwnerObj.getComponent(GameConstants.COMP_WEAPON);
			if (compSprite != null && compWeapon != null) {
				// Get center position
				mCenterX = compSprite.getCenterX();
				mCenterY = compSprite.getCenterY();
				
				// Get current rotation
				mTouchRotate = compSprite.getRotate();
				
				// Get which side was clicked
				if (x > mCenterX) {
					// A touch exactly on the sprite center counts as the left side.
					mTouchSide = RIGHT_SIDE;
				}
				else {
					mTouchSide = LEFT_SIDE;
				}		
					
				// If level set for 360 rotation
				if (mRotationType == GameConstants.ROTATE_UPDOWNSWITCH) 
				{
					// If changing sides
					if (mTouchSide != mCurSide) 
					{
						// Calculate rotation for new side
						// First get base value w/o weapon rotation considered
						int weaponRotation = mGameMgr.mWeapons[compWeapon.getWeapon()].mRotation; 
						// Mirror the aim while leaving the weapon offset out. With an offset of
						// 10, 70 becomes 60, then 300, then 310.
						mTouchRotate -= weaponRotation; 
						// Reverse the current rotation value
						mTouchRotate = 360.0f - mTouchRotate;
						// Add weapon rotation back in
						mTouchRotate += weaponRotation;
						// Check E bounds
						if (mTouchRotate > 360.0f) {
							// This is a single wrap that removes or adds one 360. Exactly 360 is
							// kept as is.
							mTouchRotate -= 360.0f;
						}
						else if (mTouchRotate < 0.0f) {
							mTouchRotate += 360.0f;
						}
						
						// Set new rotation
						compSprite.setRotate(mTouchRotate);
						
						// Set new side
						mCurSide = mTouchSide;
					}	
				}
			}	
		}
		// Handle touchpoints.
		else if (mGameMgr.mInputType == GameConstants.INPUT_TOUCH) {
			CompSprite compSprite = (CompSprite) this.mOwnerObj.getComponent(GameConstants.COMP_SPRITE);
			CompWeapon compWeapon = (CompWeapon) this.mOwnerObj.getComponent(GameConstants.COMP_WEAPON);
			if (compSprite == null || compWeapon == null) {
				return;
			}
			// Aim runs from the sprite center to the touch. dx 0 with dy below 0 gives 360, dx
			// above 0 with dy 0 gives 90, dy above 0 gives 180, and dx below 0 with dy 0 gives
			// 270.
			mTouchX = compSprite.getCenterX();
			mTouchY = compSprite.getCenterY();
			// Vector of player center to the touch point
			mTouchX = x - mTouchX;
			mTouchY = y - mTouchY;
			// Normalize
			mTouchDist = (float)Math.sqrt((mTouchX * mTouchX) + (mTouchY * mTouchY));
			mTouchY /= mTouchDist;
			// Get rotation in degrees
			mTouchRotate = (float)Math.toDegrees(Math.acos(mTouchY));
			// Determine which side of the vector line
			// we are on.
			if (mTouchX > 0) {
				// acos alone only covers 0 to 180, so the sign of dx picks the half.
				mTouchRotate = 180.0f - mTouchRotate;
			}
			else {
				mTouchRotate += 180.0f;
			}				
					
			// Apply weapon rotation
			mTouchRotate += mGameMgr.mWeapons[compWeapon.getWeapon()].mRotation;
			
			// Check E bounds
			if (mTouchRotate > 360.0f) {
				mTouchRotate -= 360.0f;
			}
			else if (mTouchRotate < 0.0f) {
				mTouchRotate += 360.0f;
			}
			
			// Set new rotation
			compSprite.setRotate(mTouchRotate);
			
			// Fire
			compWeapon.setFiring(true);			
		}
	}
	
	/**
	 * Handle movement of the touch.
	 * @param x
	 * 		X position of touch.
	 * @param y
	 * 		Y position of touch.
	 */
	@Override
	public void onTouch(int x, int y) {
		// Handle touchpoints.
		if (mGameMgr.mInputType == GameConstants.INPUT_TOUCH) {
			CompSprite compSprite = (CompSprite) this.mOwnerObj.getComponent(GameConstants.COMP_SPRITE);
			CompWeapon compWeapon = (CompWeapon) this.mOwnerObj.getComponent(GameConstants.COMP_WEAPON);
			if (compSprite == null || compWeapon == null) {
				return;
			}
			
			// This is the same aim math as the touch-point branch of onTouchDown, but it does not
			// start firing. Keep the two in step.
			mTouchX = compSprite.getCenterX();
			mTouchY = compSprite.getCenterY();
			// Vector of player center to the touch point
			mTouchX = x - mTouchX;
			mTouchY = y - mTouchY;
			// Normalize
			mTouchDist = (float)Math.sqrt((mTouchX * mTouchX) + (mTouchY * mTouchY));
			mTouchY /= mTouchDist;
			// Get rotation in degrees
			mTouchRotate = (float)Math.toDegrees(Math.acos(mTouchY));
			// Determine which side of the vector line
			// we are on.
			if (mTouchX > 0) {
				mTouchRotate = 180.0f - mTouchRotate;
			}
			else {
				mTouchRotate += 180.0f;
			}				
								
			// Apply weapon rotation
			mTouchRotate += mGameMgr.mWeapons[compWeapon.getWeapon()].mRotation;
			
			// Check E bounds
			if (mTouchRotate > 360.0f) {
				mTouchRotate -= 360.0f;
			}
			else if (mTouchRotate < 0.0f) {
				mTouchRotate += 360.0f;
			}
			
			// Set new rotation
			compSprite.setRotate(mTouchRotate);						
		}
	}
	
	/**
	 * Handle release of a touch.
	 * @param x
	 * 		X position of touch.
	 * @param y
	 * 		Y position of touch.
	 */
	@Override
	public void onTouchUp(int x, int y) {
		// The weapon is read from the game manager's player object, not mOwnerObj. A pending throw
		// wins, launching at the release point, and firing is then not cleared here.
		CompWeapon compWeapon = (CompWeapon) mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_WEAPON);
		if (compWeapon != null) {	
			// If throwing
			if (compWeapon.getThrowing()) {
				// Throw grenade
				compWeapon.throwGrenadeStart(x, y);
			}	
			// If touch points
			else if (mGameMgr.mInputType == GameConstants.INPUT_TOUCH) {
				// Stop shooting
				compWeapon.setFiring(false);	
			}			
		}		
	}
	
	/**
	 * Handle touch for hotspot.
	 * @param x
	 * 		X position of touch.
	 * @param y
	 * 		Y position of touch.
	 * @param hotspot
	 * 		Reference to hotspot that holds the touch.
	 */
	@Override
	public void onHotspotTouchDown(int x, int y, Hotspot hotspot) {
		// Get player comp
		GameObject playerObj = mGameMgr.mPlayerObj;
		if (playerObj == null) {
			return;
		}
						
		if (hotspot != null) {
			// Get weapon comp
			CompWeapon compWeapon = (CompWeapon) playerObj.getComponent(GameConstants.COMP_WEAPON);
			if (compWeapon != null) {
				switch (hotspot.getId()) 
				{
					// Throw grenade button
					case GameConstants.HOTSPOT_PLAYER:
						// This only arms throwing. The grenade is started on release by onTouchUp.
						compWeapon.setThrowing(true);					
						break;
						
					// Fire button	
					case GameConstants.HOTSPOT_LEFTTOUCH:
						// If accelerometer input
						if (mGameMgr.mInputType == GameConstants.INPUT_TILT) 
						{
							// Fire weapon
							onTouchDown(x, y);
							// onTouchDown runs first so the accelerometer side check and mirroring
							// apply before firing starts. Other input types ignore this button.
							compWeapon.setFiring(true);	
						}							
						break;
					
					// Fire button	
					case GameConstants.HOTSPOT_RIGHTTOUCH:
						// This runs in every input type. onTouchDown only aims in accelerometer or
						// touch-point input.
						onTouchDown(x, y);
						compWeapon.setFiring(true);						
						break;
				}
			}	
		}		
	}
	
	/**
	 * Handle the drag event.
	 * @param x
	 * 		X position of current touch.
	 * @param y
	 * 		Y position of current touch.
	 * @param hotspot
	 * 		Hotspot holding the event.
	 */
	@Override
	public void onHotspotTouch(int x, int y, Hotspot hotspot) {
		// Get player comp
		GameObject playerObj = mGameMgr.mPlayerObj;
		if (playerObj == null) {
			return;
		}
		
		if (hotspot != null) {
			// Get weapon comp
			CompWeapon compWeapon = (CompWeapon) playerObj.getComponent(GameConstants.COMP_WEAPON);
			if (compWeapon != null) {
				switch (hotspot.getId()) 
				{						
					// Rotation
					case GameConstants.HOTSPOT_LEFTTOUCH:
						// If dual-sticks
						if (mGameMgr.mInputType == GameConstants.INPUT_DUALSTICK) 
						{
							// Get sprite comp
							CompSprite compSprite = (CompSprite) playerObj.getComponent(GameConstants.COMP_SPRITE);
							if (compSprite != null) {
								// Smooth using the smooth factor
								x = (int)(x * (ACCEL_FACTOR) + ((1.0f - ACCEL_FACTOR) * mLastDualX));
								y = (int)(y * (ACCEL_FACTOR) + ((1.0f - ACCEL_FACTOR) * mLastDualY));
								mLastDualX = x;
								mLastDualY = y;
								
								// Get center of dual stick
								mHotspotX = hotspot.x + (hotspot.width / 2.0f);
								mHotspotY = hotspot.y + (hotspot.height / 2.0f);
								
								// Get vector from the center
								// of the dual stick to the current
								// pointer position
								mTouchX = x - mHotspotX;
								mTouchY = y - mHotspotY;
								// Normalize
								mTouchDist = (float)Math.sqrt((mTouchX * mTouchX) + (mTouchY * mTouchY));
								mTouchY /= mTouchDist;
								// Get rotation in degrees
								mTouchRotate = (float)Math.toDegrees(Math.acos(mTouchY));
								// Determine which side of the vector line
								// we are on.
								if (mTouchX > 0) {
									mTouchRotate = 180.0f - mTouchRotate;
								}
								else {
									mTouchRotate += 180.0f;
								}				
								
								// Apply weapon rotation
								mTouchRotate += mGameMgr.mWeapons[compWeapon.getWeapon()].mRotation;
								
								// Check E bounds
								if (mTouchRotate > 360.0f) {
									mTouchRotate -= 360.0f;
								}
								else if (mTouchRotate < 0.0f) {
									mTouchRotate += 360.0f;
								}
								
								// Limit rotation to the range allowed by the level
								if (mRotationType == GameConstants.ROTATE_LEFTRIGHTUP) 
								{
									// Right
									if (mTouchRotate > 90.0f && mTouchRotate <= 180.0f) {
										// Type 1 keeps 270 to 360 and 0 to 90. Exactly 180 snaps
										// to 90, and anything between 180 and 270 snaps to 270.
										mTouchRotate = 90.0f;
									}
									// Left
									else if (mTouchRotate > 180.0f && mTouchRotate < 270.0f) {
										mTouchRotate = 270.0f;
									}
								}
								else if (mRotationType == GameConstants.ROTATE_UPDOWNRIGHT) 
								{
									// Type 3 keeps 0 to 180. Up to 270 snaps to 180, and beyond
									// that snaps to 0.
									if (mTouchRotate > 180.0f && mTouchRotate <= 270.0f) {
										mTouchRotate = 180.0f;
									}
									else if (mTouchRotate > 270.0f && mTouchRotate < 360.0f) {
										mTouchRotate = 0.0f;
									}
								}
								else if (mRotationType == GameConstants.ROTATE_UPDOWNLEFT) 
								{
									// Type 4 keeps 180 to 360 plus 0. Up to 90 snaps to 0, and up
									// to 180 snaps to 180.
									if (mTouchRotate > 0.0f && mTouchRotate <= 90.0f) {
										mTouchRotate = 0.0f;
									}
									else if (mTouchRotate > 90.0f && mTouchRotate < 180.0f) {
										mTouchRotate = 180.0f;
									}
								}
								
								// Check E bounds
								if (mTouchRotate > 360.0f) {
									mTouchRotate -= 360.0f;
								}
								else if (mTouchRotate < 0.0f) {
									mTouchRotate += 360.0f;
								}
								
								// Set new rotation
								compSprite.setRotate(mTouchRotate);
							}
						}
						break;
				}				
			}
		}
	}
	
	/**
	 * Handle release of hotspot.
	 * @param x
	 * 		X position of touch
	 * @param y
	 * 		Y position of touch.
	 * @param hotspot
	 * 		Hotspot that holds the event.
	 */
	@Override
	public void onHotspotTouchUp(int x, int y, Hotspot hotspot) {
		// Get player comp
		GameObject playerObj = mGameMgr.mPlayerObj;
		if (playerObj == null) {
			return;
		}	
		
		// Make sure we have a hotspot
		if (hotspot != null) {
			// Get weapon comp
			CompWeapon compWeapon = (CompWeapon) playerObj.getComponent(GameConstants.COMP_WEAPON);
			if (compWeapon != null) {
				switch (hotspot.getId()) 
				{
					// Throw grenade
					case GameConstants.HOTSPOT_PLAYER:
						// Throw mode is cancelled only if the release is still inside the button's
						// object. Releasing elsewhere leaves it set, so onTouchUp throws at that
						// point.
						DynamicObject obj = hotspot.getObject();
						if (obj != null) {
							float objX = obj.getX();
							float objY = obj.getY();
							
							// Make sure we are still on the button
							if (x >= objX && x <= objX + obj.getWidth() 
								&& y >= objY && y <= objY + obj.getHeight()) 
							{
								compWeapon.setThrowing(false);
							}
						}
						break;
				
					// Fire button 
					case GameConstants.HOTSPOT_LEFTTOUCH:
						// If accelerometer input
						if (mGameMgr.mInputType == GameConstants.INPUT_TILT) 
						{
							// Stop firing
							onTouchUp(x, y);
							// This is needed in accelerometer input, where onTouchUp only acts
							// while throwing.
							compWeapon.setFiring(false);	
						}						
						break;
						
					// Fire button 
					case GameConstants.HOTSPOT_RIGHTTOUCH:
						// Stop firing
						onTouchUp(x, y);
						// This is explicit so firing stops in dual-stick input too, where
						// onTouchUp does not clear it.
						compWeapon.setFiring(false);							
						break;
				}
			}			
		}	
	}
	
	/**
	 * Accelerometer values changed.
	 * @param x
	 * 		X movement value.
	 * @param y
	 * 		Y movement value.
	 * @param z
	 * 		Z movement value.
	 */
	@Override
	public void onAccelerometerChanged(SensorEvent event, float x, float y, float z) {
		// If accelerometer input
		if (mGameMgr.mInputType == GameConstants.INPUT_TILT) {
			// Get required components
			CompSprite compSprite = (CompSprite) this.mOwnerObj.getComponent(GameConstants.COMP_SPRITE);
			CompWeapon compWeapon = (CompWeapon) this.mOwnerObj.getComponent(GameConstants.COMP_WEAPON);
			if (compSprite == null || compWeapon == null) {
				return;
			}
			// Track data
			switch (event.sensor.getType()) {
				// Each event carries one sensor's reading. The other array keeps its last value,
				// and getRotationMatrix needs both.
				case Sensor.TYPE_ACCELEROMETER:
					mGravs[0] = x;
					mGravs[1] = y;
					mGravs[2] = z;
					break;
				case Sensor.TYPE_MAGNETIC_FIELD:
					mGeoMags[0] = x;
					mGeoMags[1] = y;
					mGeoMags[2] = z;
					break;
			}			
			// Calculate orientation
			if (SensorManager.getRotationMatrix(mRotation, null, mGravs, mGeoMags)) 
			{
				// Orientation contains azimuth, pitch and roll
				SensorManager.getOrientation(mRotation, mOrientation);
				SensorManager.remapCoordinateSystem(mRotation, SensorManager.AXIS_X, SensorManager.AXIS_Z, mRotation);
				// Convert to degrees
				float curAccelY = (float)Math.toDegrees(mOrientation[1]);
				float curAccelZ = (float)Math.toDegrees(mOrientation[2]);
				
				// Smooth values
				curAccelY = (ACCEL_FACTOR * curAccelY) + ((1.0f - ACCEL_FACTOR) * mLastAccelY);
				curAccelZ = (ACCEL_FACTOR * curAccelZ) + ((1.0f - ACCEL_FACTOR) * mLastAccelZ);
				mAccelY = curAccelY;
				mAccelZ = curAccelZ;
				
				// Apply adjustment settings
				curAccelY -= mHorizontalCenter;
				curAccelZ -= mVerticalCenter;
				
				// Don't process when throwing grenade
				if (!compWeapon.getThrowing()) {
					// If 360 rotation
					if (mRotationType == GameConstants.ROTATE_UPDOWNSWITCH) 
					{
						// Determine which side y value is on
						mAccelRotate = -curAccelZ * mTiltSensitivity;
						// Check bounds
						mAccelRotate = (mAccelRotate > 90.0f) ? 90.0f : mAccelRotate;
						mAccelRotate = (mAccelRotate < -90.0f) ? -90.0f : mAccelRotate;
							
						// Tilt is clamped to -90 to 90, then mapped to 0 to 180 on the right side
						// or 180 to 360 on the left. Any other rotation type leaves mAccelRotate
						// at its previous value.
						if (mCurSide == LEFT_SIDE) {
							// Left side rotation positions from
							// 270 to 90, crossing over 180.
							mAccelRotate = 270.0f - mAccelRotate;					
						}
						else if (mCurSide == RIGHT_SIDE) {
							// Right side rotation positions from
							// 90 to 270, crossing over 0/360.
							mAccelRotate += 90.0f;
						}								
					}	
					else if (mRotationType == GameConstants.ROTATE_LEFTRIGHTUP) 
					{
						// Type 1 adds no offset, so the value stays in -90 to 90 before the weapon
						// rotation is added.
						mAccelRotate = -curAccelY * mTiltSensitivity;
						// Check bounds
						mAccelRotate = (mAccelRotate > 90.0f) ? 90.0f : mAccelRotate;
						mAccelRotate = (mAccelRotate < -90.0f) ? -90.0f : mAccelRotate;
					}
					else if (mRotationType == GameConstants.ROTATE_UPDOWNRIGHT) 
					{
						// Roll is mapped to 0 to 180.
						mAccelRotate = -curAccelZ * mTiltSensitivity;
						// Check bounds
						mAccelRotate = (mAccelRotate > 90.0f) ? 90.0f : mAccelRotate;
						mAccelRotate = (mAccelRotate < -90.0f) ? -90.0f : mAccelRotate;
						// Adjust rotation value
						mAccelRotate += 90.0f;
					}
					else if (mRotationType == GameConstants.ROTATE_UPDOWNLEFT) 
					{
						// Roll is mapped to 180 to 360, mirrored so that more tilt gives a smaller
						// angle.
						mAccelRotate = -curAccelZ * mTiltSensitivity;
						// Check bounds
						mAccelRotate = (mAccelRotate > 90.0f) ? 90.0f : mAccelRotate;
						mAccelRotate = (mAccelRotate < -90.0f) ? -90.0f : mAccelRotate;
						// Flip rotation value
						mAccelRotate = 270.0f - mAccelRotate;
					}
								
					// Apply weapon rotation and set new rotation
					compSprite.setRotate(mAccelRotate + mGameMgr.mWeapons[compWeapon.getWeapon()].mRotation);	
				}	
			}
		}
		// This runs on every event, even outside accelerometer input or when no matrix was
		// computed. mAccelY is then unchanged, so the history holds its value.
		mLastAccelY = mAccelY;
		mLastAccelZ = mAccelZ;
	}
}
