/*
 * Renders a game object through a Rokon sprite and keeps the object's cached position, size and
 * motion in step with it. A template-built instance copies the template's modifiers, then init
 * looks up the texture, sizes the sprite from its tile or full dimensions, and places it on layer
 * mZ. Each update reads the sprite's position back, stops the sprite once it has travelled
 * mDistance, runs the modifiers, clears the owner when alpha reaches zero, and keeps an attached
 * particle emitter over the sprite. clear takes the sprite off screen so init can reuse it. The
 * animation handler tells the listed components when an animation ends.
 */
package com.renrorio.deadendgame.compsys;

import com.renrorio.compspritemodifiers.CompSpriteModifier;
import com.renrorio.deadendgame.AssetManager;
import com.renrorio.deadendgame.GameConstants;
import com.telrora.Rokon.AnimationSet;
import com.telrora.Rokon.Handlers.AnimationHandler;
import com.telrora.Rokon.Rokon;
import com.telrora.Rokon.Sprite;
import com.telrora.Rokon.Texture;

/**
 * Name: Sprite Component<br />
 * FamilyId: 8<br />
 * <br />
 * Used by objects that need visual representation in the world.<br />
 *
 */
public class CompSprite extends Component {
	
	private Sprite mSprite = null;
	private Texture mTexture = null;
	/**
	 * Only the first mNumModifiers slots are used, and null slots are skipped wherever the array
	 * is walked.
	 */
	private CompSpriteModifier[] mModifiers = new CompSpriteModifier[GameConstants.MAX_SPRITE_MODIFIERS];
	private int mNumModifiers = 0;
	/**
	 * One loop counter shared by the constructor, init, update and the animation handler, rather
	 * than a local in each.
	 */
	private int mLoopIndex;
		
	private float mX = 0;
	private float mY = 0;
	/**
	 * removeSprite in clear and setZ uses this value, so it must always match the layer the sprite
	 * was last added to.
	 */
	private int mZ = 0;
	/**
	 * Velocity is always mSpeed times the direction, applied by setSpeed, setDir and resume.
	 */
	private int mSpeed;
	
	private float mLastX = 0;
	private float mLastY = 0;
	
	/**
	 * Origin for the travel-distance check, reset by init, setPos and setCenterPos.
	 */
	private float mStartX = 0;
	private float mStartY = 0;
	
	private float mWidth = 0;
	private float mHeight = 0;
	
	private float mDirX;
	private float mDirY;
	
	/**
	 * Zero turns the check off; update sets it back to zero after the sprite stops.
	 */
	private float mDistance = 0;
	private float mDistanceX = 0;
	private float mDistanceY = 0;
	
	/**
	 * Kept so resume can restart the same animation; mLoops of zero picks the overload without a
	 * loop count.
	 */
	private AnimationSet mCurAnimSet;
	private int mCurAnimation;
	private int mLoops;	
	
	private GameObject mAttachObject = null;
	
	private int[] mFinishedNotify = null;
	private int mNumFinishedNotify = 0;
	
	/**
	 * copy() gives each sprite its own modifier state, so pooled sprites do not share progress
	 * with the template or with each other.
	 */
	public CompSprite(CompSpriteTemplate template) {
		super(template.familyID());
		
		// Copy modifiers over
		mNumModifiers = template.getNumModifiers();
		CompSpriteModifier[] templMods = template.getModifiers();
		for(mLoopIndex = 0; mLoopIndex < mNumModifiers; ++mLoopIndex) {
			if(templMods[mLoopIndex] != null) {
				mModifiers[mLoopIndex] = templMods[mLoopIndex].copy();
			}
		}
		
		init(template);
	}
	
	/**
	 * Builds a sprite with no modifiers and no finish listeners.
	 */
	public CompSprite(Rokon rokon, float x, float y, int z, String texture) {
		super(GameConstants.COMP_SPRITE);
		init(rokon, x, y, z, texture);
	}
	
	/**
	 * A template sprite is centred on the origin, so a 32x32 tile starts with its top-left corner
	 * at (-16, -16).
	 */
	public void init(ComponentTemplate template) {
		// Cast to template
		CompSpriteTemplate compTemp = (CompSpriteTemplate)template;
		
		init(Rokon.getRokon(), 0, 0, 0, compTemp.getTexture());
		
		mFinishedNotify = compTemp.getFinishedNotify();
		mNumFinishedNotify = compTemp.getNumFinishedNotify();
	}

	/**
	 * If the texture is not found, nothing changes, and mSprite stays null on a first init.
	 */
	public void init(Rokon rokon, float x, float y, int z, String texture) {
		AssetManager assetMgr = AssetManager.getInstance();
		// Get the sprites texture
		mTexture = assetMgr.getTexture(texture);

		// Make sure the texture is not null: returns null if it wasn't found.
		if (mTexture != null) {
			// Get the render width
			mWidth = mTexture.getTileWidth() > 0 ? mTexture.getTileWidth() : mTexture.getWidth();
			
			// Get the render height
			mHeight = mTexture.getTileHeight() > 0 ? mTexture.getTileHeight() : mTexture.getHeight();
			
			// x and y give the centre: a 32x48 tile at (100, 100) gets its top-left corner at (84,
			// 76).
			mX = x - mWidth / 2;
			mY = y - mHeight / 2;
			mZ = z;
			mLastX = mX;
			mLastY = mY;
			mStartX = mX;
			mStartY = mY;
			mLoops = 0;
			

			// On reuse, size, alpha, texture and visibility are set again because clear moved and
			// reset the sprite.
			if (mSprite == null) {
				// Create the sprite
				mSprite = new Sprite(mX, mY, mTexture);
			} else {
				mSprite.setWidth(mWidth);
				mSprite.setHeight(mHeight);
				mSprite.setAlpha(1);
				mSprite.setTexture(mTexture);
				mSprite.setXY(mX, mY);
				mSprite.setLastUpdate();
				mSprite.setVisible(true);
			}
					
			// Modifiers are initialised after the sprite exists, since they are handed this
			// component.
			for(mLoopIndex = 0; mLoopIndex < mNumModifiers; ++mLoopIndex) {
				if(mModifiers[mLoopIndex] != null) {
					mModifiers[mLoopIndex].init(this);
				}
			}
			
			// Set the sprite's pivot to center (used later when rotating sprite)
			mSprite.setRotationPivotX(mWidth / 2);
			mSprite.setRotationPivotY(mHeight / 2);
			
			// Set animation handler
			mSprite.setAnimationHandler(mAnimHandler);
			
			// Add the sprite
			rokon.addSprite(mSprite, mZ);
		}
	}
	
	/**
	 * Marks any attached object dead through its health component, takes the sprite off its layer
	 * and drops the texture and listeners; the modifiers stay for the next init.
	 */
	public void clear() {
		if(mAttachObject != null) {
			CompHealth health = (CompHealth)mAttachObject.getComponent(GameConstants.COMP_HEALTH);
			if(health != null) {
				health.setAlive(false);
			}
			
			mAttachObject = null;
		}
		
		if(mSprite != null) {
			mSprite.setXY(-9999, -9999);
			Rokon.getRokon().removeSprite(mSprite, mZ);
			mSprite.reset();
		}
		mTexture = null;
		mFinishedNotify = null;
		mNumFinishedNotify = 0;
	}
	
	/**
	 * Expects init to have created the sprite.
	 */
	public void pause() {
		mSprite.stop();
		mSprite.stopAnimation();
	}
	
	/**
	 * Restores velocity from speed and direction, restarts the remembered animation with its full
	 * loop count and puts the sprite back on its layer.
	 */
	public void resume(long time) {
		mSprite.setLastUpdate();
		mSprite.setVelocity(mSpeed * mDirX, mSpeed * mDirY);
		
		if(mLoops > 0) {
			setCurAnimation(mCurAnimSet, mLoops);
		} else {
			setCurAnimation(mCurAnimSet);
		}
		
		Rokon.getRokon().addSprite(mSprite, mZ);
	}
	
	public void update() {
		// Update position
		mLastX = mX;
		mLastY = mY;
		mX = mSprite.getX();
		mY = mSprite.getY();
		
		// Check distance
		if(mDistance > 0) {
			mDistanceX = mX - mStartX;
			mDistanceY = mY - mStartY;
			
			// If distance traveled exceeds distance set, stop sprite and its animation
			if(java.lang.Math.sqrt(mDistanceX * mDistanceX + mDistanceY * mDistanceY) > mDistance) {
				setSpeed(0);
				
				mSprite.stop();
				mSprite.stopAnimation();
				// A null set shows tile 1.
				setCurAnimation(null);
				
				// Move to layer 3
				setZ(3);
				
				// Clear distance
				mDistance = 0;
			}
		}
		
		for(mLoopIndex = 0; mLoopIndex < mNumModifiers; ++mLoopIndex) {
			if(mModifiers[mLoopIndex] != null) {
				CompSpriteModifier modifier = mModifiers[mLoopIndex];
				
				// Expired modifiers stay in the array and are simply skipped.
				if(!modifier.isExpired()) {
					modifier.onUpdate(this);
				}
			}
		}
		
		// TODO: stop using alpha cull and move current alpha cull stuff here...
		// TODO: attaching should happen after update.  comp health will make object inactive 
		// and a static or another object will take over proximity to make it look like entity
		// still hanging around
		// If sprite alpha == 0 clear object
		if(mSprite.getAlpha() <= 0) {
			// Clearing the owner also calls this component's clear.
			mOwnerObj.clear();
		} else if(mAttachObject != null) {
			if(mAttachObject.getActive()) {
				// Keep attached particle emitter over the sprite
				CompParticle comp = (CompParticle)mAttachObject.getComponent(GameConstants.COMP_PARTICLE);
				if(comp != null) {
					// The emitter covers the middle half of the sprite: a 32x32 sprite at (0, 0)
					// gives (8, 8) to (24, 24).
					comp.setPos(mX + mWidth/4, mY + mHeight/4, mX + mWidth * .75f, mY + mHeight * .75f);
				}
			} else {
				// Drops the link once the attached object is inactive.
				mAttachObject = null;
			}
		}
	}
	
	public Sprite getSprite() {
		return mSprite;
	}
	
	/**
	 * Sets the current animation without a loop count; null shows tile 1.
	 */
	public void setCurAnimation(AnimationSet animSet) {
		mLoops = 0;
		mCurAnimSet = animSet;
		if(mCurAnimSet != null) {
			// A null set keeps the previous id, which the finish handler still reports.
			mCurAnimation = mCurAnimSet.mAnimationId;
		}
		
		if(mCurAnimSet == null) {
			mSprite.setTileIndex(1);
		} else if(mCurAnimSet.mAnimationSeq.length == 1) {
			mSprite.setTileIndex(mCurAnimSet.mAnimationSeq[0]);
		} else {
			mSprite.animateCustom(mCurAnimSet.mAnimationSeq, mCurAnimSet.mAnimationTime);
		}
	}
	
	public void setCurAnimation(AnimationSet animSet, int loops) {
		mLoops = loops;
		mCurAnimSet = animSet;
		if(mCurAnimSet != null) {
			mCurAnimation = mCurAnimSet.mAnimationId;
		}
		
		// Single animations are not animated.
		if(mCurAnimSet.mAnimationSeq.length == 1) {
			mSprite.setTileIndex(mCurAnimSet.mAnimationSeq[0]);
		} else {
			mSprite.animateCustom(mCurAnimSet.mAnimationSeq, mCurAnimSet.mAnimationTime, mLoops, false);
		}
	}
	
	/**
	 * Reads the sprite directly, so the value can differ from mX until the next update.
	 */
	public float getX() {
		return mSprite.getX();
	}
	
	public float getY() {
		return mSprite.getY();
	}
	
	/**
	 * Resets the last and start positions too, so the distance check starts again from here.
	 */
	public void setPos(float x, float y) {
		mX = x;
		mY = y;
		mLastX = mX;
		mLastY = mY;
		mStartX = mX;
		mStartY = mY;
		mSprite.setXY(mX, mY);
	}
	
	public float getLastX() {
		return mLastX;
	}
	
	public float getLastY() {
		return mLastY;
	}
	
	public float getCenterX() {
		return mSprite.getX() + mWidth / 2;
	}
	
	public float getCenterY() {
		return mSprite.getY() + mHeight / 2;
	}
	
	/**
	 * Centre (100, 100) with a 32x48 size puts the top-left corner at (84, 76).
	 */
	public void setCenterPos(float x, float y) {
		mX = x - mWidth / 2;
		mY = y - mHeight / 2;
		mLastX = mX;
		mLastY = mY;
		mStartX = mX;
		mStartY = mY;
		mSprite.setXY(mX, mY);
	}
	
	public float getLastCenterX() {
		return mLastX + mWidth / 2;
	}
	
	public float getLastCenterY() {
		return mLastY + mHeight / 2;
	}
	
	/**
	 * The sprite is removed from the old layer before mZ changes, so the removal targets the right
	 * layer.
	 */
	public void setZ(int z) {
		Rokon rokon = Rokon.getRokon();
		rokon.removeSprite(mSprite, mZ);
		mZ = z;
		rokon.addSprite(mSprite, mZ);
	}
	
	public float getRotate() {
		return mSprite.getRotation();
	}
	
	public void setRotate(float rotate) {
		mSprite.setRotation(rotate);
	}
	
	public float getWidth() {
		return mWidth;
	}
	
	/**
	 * Moves the rotation pivot to the new centre and rebuilds the vertex buffer.
	 */
	public void setWidth(float width) {
		mWidth = width;
		mSprite.setWidth(mWidth);
		mSprite.setRotationPivotX(mWidth / 2);
		mSprite.updateVertexBuffer();
	}
	
	public float getHeight() {
		return mHeight;
	}
	
	public void setHeight(float height) {
		mHeight = height;
		mSprite.setHeight(mHeight);
		mSprite.setRotationPivotY(mHeight / 2);
		mSprite.updateVertexBuffer();
	}
	
	public int getSpeed() {
		return mSpeed;
	}
	
	public void setSpeed(int speed) {
		mSpeed = speed;
		mSprite.setVelocity(mSpeed * mDirX, mSpeed * mDirY);
	}
	
	public float getDirX() {
		return mDirX;
	}
	
	public float getDirY() {
		return mDirY;
	}
	
	public void setDir(float x, float y) {
		mDirX = x;
		mDirY = y;
		mSprite.setVelocity(mSpeed * mDirX, mSpeed * mDirY);
	}
	
	public float getVelocityX() {
		return mSprite.getVelocityX();
	}
	
	public float getVelocityY() {
		return mSprite.getVelocityY();
	}
	
	/**
	 * Leaves mSpeed and mDir unchanged, so resume puts back speed times direction.
	 */
	public void setVelocity(float x, float y) {
		mSprite.setVelocity(x, y);
	}
	
	public float getAlpha() {
		return mSprite.getAlpha();
	}
	
	public void setAlpha(float alpha) {
		mSprite.setAlpha(alpha);
	}
	
	public float getDistance() {
		return mDistance;
	}
	
	/**
	 * Measured from the start position, so set it after any setPos or setCenterPos.
	 */
	public void setDistance(float distance) {
		mDistance = distance;
	}
	
	public CompSpriteModifier[] getModifiers() {
		return mModifiers;
	}
	
	public GameObject getAttachObject() {
		return mAttachObject;
	}
	
	public void setAttachObject(GameObject object) {
		mAttachObject = object;
	}
	
	/**
	 * Uses the positions cached at the last update and returns true only when the sprite lies
	 * fully outside the screen.
	 */
	public boolean isOffscreen() {
		Rokon rokon = Rokon.getRokon();
		if(
				mX > rokon.getWidth() || 
				mY > rokon.getHeight() || 
				mX + mWidth < 0 || 
				mY + mHeight < 0
		) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Runs when an animation ends and passes mCurAnimation to each listed component in the owner
	 * object.
	 */
	private AnimationHandler mAnimHandler = new AnimationHandler() {
		
		@Override
		public void finished(Sprite sprite) {
			mLoopIndex = 0;
			while(mLoopIndex < mNumFinishedNotify) {
				Component comp = mOwnerObj.getComponent(mFinishedNotify[mLoopIndex]);
				if(comp != null) {
					comp.animationFinished(mCurAnimation);
				}
				++mLoopIndex;
			}
		}
	};
	
}
