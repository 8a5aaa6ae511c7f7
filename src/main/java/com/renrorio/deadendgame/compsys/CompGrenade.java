/*
 * Takes a grenade or rocket from launch to detonation. init stamps the start time and picks the
 * explosion object to spawn, and update runs the fuse or arms proximity grenades each frame.
 * explode raises the explosion's damage and radius from the player's upgrade stats, centers the
 * particle effect, plays a sound, spawns cluster fragments and marks the grenade dead. init,
 * resume and update share the start time.
 */
package com.renrorio.deadendgame.compsys;

import android.util.FloatMath;

import com.renrorio.deadendgame.AssetManager;
import com.renrorio.deadendgame.GameConstants;
import com.renrorio.deadendgame.GameManager;
import com.telrora.Rokon.CustomMath;
import com.telrora.Rokon.Rokon;

public class CompGrenade extends Component {
	// for grenades
    private long mStartTime;
    private long mCurTime;
    
	// for grenades that become active once they have landed
	private boolean mActive;
	
	// explosion and grenade type
	private int mGrenadeType;
    /**
     * These hold the template id and name that explode passes to createObject; init sets them.
     */
    private Integer mExplosionType;
    private String mExplosionTypeStr;

    // for grenade explosion
    private float mGrenadeX;
    private float mGrenadeY;
    private int mClusterIndex;
    
    /**
     * The grenade type keeps its default of 0 here, so init reads entry 0 of the grenade table.
     */
    public CompGrenade() {
        super(GameConstants.COMP_GRENADE);
        init();
    }

	public CompGrenade(int grenadeType) {
	    super(GameConstants.COMP_GRENADE);
	    this.mGrenadeType = grenadeType;
        init();
    }

    public CompGrenade(CompGrenadeTemplate t) {
        super(t.familyID());
        init(t);
    }

    @Override
    public void init(ComponentTemplate t) {
        CompGrenadeTemplate grenadeTemplate = (CompGrenadeTemplate)t;
        this.mGrenadeType = grenadeTemplate.getType();
        init();
    }

    /**
     * Must run before update or explode, since it sets the fuse start and the explosion type.
     */
    public void init() {
        GameManager gameMgr = GameManager.getInstance();
        this.mStartTime = Rokon.getTime();
        
        this.mActive = false;
		switch (mGrenadeType) {
            // Rockets always use the large explosion. Every other type reads its explosion from
            // the game manager's grenade table, indexed by type, so the type must be a valid index
            // there.
            case GameConstants.GRENADE_ROCKET:
            	mExplosionType = GameConstants.ID_EXPLOSION_LARGE;
                mExplosionTypeStr = "explosionLarge";
                break;
			default:
				this.mExplosionType = gameMgr.mGrenades[mGrenadeType].mExplosionType;
				this.mExplosionTypeStr = gameMgr.mGrenades[mGrenadeType].mExplosionTypeStr;
				break;
		}
    }

	@Override 
	public void clear() {
	}
	
	@Override
    public void pause() {
	}
	
	@Override
    public void resume(long pauseTime) {
        // Moves the start forward by the paused span, so time spent paused does not count toward
        // the fuse.
        mStartTime += pauseTime;
	}
   
    @Override
	public void update() {
        switch (mGrenadeType) {
	        case GameConstants.GRENADE_FRAG:
	        case GameConstants.GRENADE_INCENDIARY:
	        case GameConstants.GRENADE_CLUSTER:
	        case GameConstants.GRENADE_PROPANE:
	        case GameConstants.GRENADE_DYNAMITE:
	            mCurTime = Rokon.getTime();
	            // A fresh random extra of floor(random * 500) ms is drawn on every call, so the
	            // fuse threshold is not fixed once per grenade.
	            int randTime = (int)FloatMath.floor(CustomMath.random() * 500.0f);
	            // explode after 2000-2500 milliseconds
	            if (mCurTime - mStartTime > GameConstants.GRENADE_FUSE_TIME + randTime)
	                explode();
	            break;
	        case GameConstants.GRENADE_PROXIMITY:
		        CompSprite sprite = (CompSprite)mOwnerObj.getComponent(GameConstants.COMP_SPRITE);
		        if (sprite != null) {
		            // A proximity grenade arms only once its sprite's distance value is exactly
		            // zero, and arming makes isCollidable return true for it.
		            if (sprite.getDistance() == 0.0f) {
		                setActive(true);
		            }
		        }
		        break;
			default:
				break;
		}
	}
	
	public boolean getActive() {
		return mActive;
	}
	
	public void setActive(boolean active) {
		mActive = active;
	}

	public int getType() {
		return mGrenadeType;
	}
	
	/**
	 * Contact grenades and rockets collide at once and proximity grenades only after arming. Frag,
	 * incendiary, cluster, propane and dynamite never collide and rely on the fuse.
	 */
	public boolean isCollidable() {
		return ((mGrenadeType == GameConstants.GRENADE_CONTACT) ||
                (mGrenadeType == GameConstants.GRENADE_ROCKET) ||
				((mGrenadeType == GameConstants.GRENADE_PROXIMITY) && (mActive)));
	}

    public void explode() {
        GameObjectTemplateMgr gameObjTemplateMgr = GameObjectTemplateMgr.getInstance();
        GameManager gameMgr = GameManager.getInstance();
        int radiusUpgrade;
        
        GameObject explosionObj = gameObjTemplateMgr.createObject(mExplosionType, mExplosionTypeStr);

        CompParticle expParticle = (CompParticle)explosionObj.getComponent(GameConstants.COMP_PARTICLE);
        CompDamage expDamage = (CompDamage)explosionObj.getComponent(GameConstants.COMP_DAMAGE);
        CompSprite expSprite = (CompSprite)mOwnerObj.getComponent(GameConstants.COMP_SPRITE);
        CompBullet bulletComp = (CompBullet)mOwnerObj.getComponent(GameConstants.COMP_BULLET);
        CompStats statsComp = (CompStats)gameMgr.mPlayerObj.getComponent(GameConstants.COMP_STATS);

        // If any needed component is missing, nothing is spawned and the grenade is not marked
        // dead.
        if (expParticle == null || expSprite == null || statsComp == null || expDamage == null)
            return;
        
        // Without a bullet component the object is a thrown grenade and takes the grenade upgrades
        // for its type. With one, it takes the upgrades of the weapon that fired it.
        if (bulletComp == null) {           
            expDamage.incDamage(statsComp.getGrenadeDamageUpgrade(mGrenadeType));
            radiusUpgrade = statsComp.getGrenadeRadiusUpgrade(mGrenadeType); 
        } else {
            expDamage.incDamage(statsComp.getWeaponDamageUpgrade(bulletComp.getWeaponId()));
            radiusUpgrade = statsComp.getWeaponRadiusUpgrade(bulletComp.getWeaponId());
        }
        expDamage.incRadius(radiusUpgrade);
        
        mGrenadeX = expSprite.getCenterX();
        mGrenadeY = expSprite.getCenterY();

        switch (mGrenadeType) {
            case GameConstants.GRENADE_FRAG:
            case GameConstants.GRENADE_INCENDIARY:
            case GameConstants.GRENADE_PROXIMITY:
            case GameConstants.GRENADE_CONTACT:
            case GameConstants.GRENADE_CLUSTER:
                // Small blasts widen the particle box by the full radius upgrade: an upgrade of 10
                // gives an offset of 15, which makes a box 30 wide around the center.
                int expSizeOffSet = radiusUpgrade + 5;
                expParticle.setPos(mGrenadeX - expSizeOffSet, mGrenadeY - expSizeOffSet, mGrenadeX + expSizeOffSet, mGrenadeY + expSizeOffSet);
                if (gameMgr.mPlaySfx)
                    AssetManager.getInstance().getSoundFile("ExplosionSmall").play(null);
                break;
            case GameConstants.GRENADE_PROPANE:
                // Integer division damps the upgrade: an upgrade of 12 gives 12/5 + 30 = 32.
                expSizeOffSet = radiusUpgrade / 5 + 30;
                expParticle.setPos(mGrenadeX - expSizeOffSet, mGrenadeY - expSizeOffSet, mGrenadeX + expSizeOffSet, mGrenadeY + expSizeOffSet);
                if (gameMgr.mPlaySfx)
                    AssetManager.getInstance().getSoundFile("ExplosionLarge").play(null);
                break;
            case GameConstants.GRENADE_DYNAMITE:
            case GameConstants.GRENADE_ROCKET:
                // Uses the same scaling with a larger base: an upgrade of 10 gives 10/5 + 50 = 52.
                expSizeOffSet = radiusUpgrade / 5 + 50;
                expParticle.setPos(mGrenadeX - expSizeOffSet, mGrenadeY - expSizeOffSet, mGrenadeX + expSizeOffSet, mGrenadeY + expSizeOffSet);
                if (gameMgr.mPlaySfx)
                    AssetManager.getInstance().getSoundFile("ExplosionLarge").play(null);
                break;
            default:
                break;
        }

        expParticle.setZ(5);
        expParticle.start();
        gameMgr.addGameObject(explosionObj, GameConstants.TYPE_ADD);
        
        if (mGrenadeType == GameConstants.GRENADE_CLUSTER) {
            // Add 2 to cluster upgrade units
            int numClusters = statsComp.getGrenadeClusterUpgrade(mGrenadeType) + 2;
            // Fragments are spread evenly. With 3 fragments the step is 360/3 = 120, so fragment 2
            // gets 240 plus floor(random * 60) degrees.
            for (mClusterIndex = 0; mClusterIndex < numClusters; ++mClusterIndex) {
                // Randomly angle degrees for frag
                int frags = 360 / numClusters;
                int randFudge = 60;
                int rotate = (int)FloatMath.floor(CustomMath.random() * randFudge);
                rotate += mClusterIndex * frags;
                // Sine and negated cosine give a unit direction in which angle 0 points along
                // negative y, matching the rotation set on the sprite.
                float dirX = FloatMath.sin((float)Math.toRadians(rotate));
                float dirY = -FloatMath.cos((float)Math.toRadians(rotate));

                GameObject grenadeObj = gameObjTemplateMgr.createObject(GameConstants.ID_GRENADE_FRAG, "grenadeFrag");
                CompSprite grenadeFragSprite = (CompSprite)grenadeObj.getComponent(GameConstants.COMP_SPRITE);
                grenadeFragSprite.setCenterPos(mGrenadeX, mGrenadeY);
                grenadeFragSprite.setZ(5);
                grenadeFragSprite.setRotate(rotate);
                grenadeFragSprite.setDir(dirX, dirY);
                grenadeFragSprite.setSpeed(200);
                // Each fragment flies at speed 200 for a travel distance between 75 and 125.
                grenadeFragSprite.setDistance(75.0f + (CustomMath.random() * 50.0f));
                grenadeFragSprite.setCurAnimation(GameConstants.ANIM_GRENADE_FLY);
                gameMgr.addGameObject(grenadeObj, GameConstants.TYPE_ADD);
            }
        }

        // The grenade that created the explosion is now dead
        CompHealth grenadeHealth = (CompHealth)mOwnerObj.getComponent(GameConstants.COMP_HEALTH);
        if (grenadeHealth != null) {
            grenadeHealth.setAlive(false);
        }
    }
}
