/*
 * Steers an enemy sprite along a tile path toward the player and damages the player once close.
 * update converts the player's and the owner's sprite centres to tile coordinates, asks the shared
 * path finder for a new route when the player changes tile or a replan was flagged, smooths it,
 * and points the sprite at the next waypoint. When the path falls below two steps or the player is
 * within 30 units, it stops the sprite and sets mNextToPlayer, after which each update only calls
 * attackPlayer. init must run before update, because it caches the map, path finder and tile sizes
 * from the managers.
 */
package com.renrorio.deadendgame.compsys;

import com.renrorio.deadendgame.GameConstants;
import com.renrorio.deadendgame.GameManager;
import com.renrorio.deadendgame.LevelManager;
import com.renrorio.path.Map;
import com.renrorio.path.Path;
import com.renrorio.path.PathFinder;
import com.telrora.Rokon.Rokon;

public class CompAi extends Component {
	private static final float PREC_CHECK = 0.0001f;
	
	private LevelManager mLevelMgr;
	private int mDamage;
    private int mAttackRate;
	private Map mMap;
	private PathFinder mPathFinder;
	/**
	 * Path buffer with room for 250 steps, filled by findPath and then replaced by the smoothed
	 * path after each search.
	 */
	private Path mPath = new Path(250);
	/**
	 * Set when the sprite is moving away from its waypoint; it forces a new search on the next
	 * update even if the player's tile is unchanged.
	 */
	private boolean mFindPath = false;
	private int mMapWidth = 0;
	private int mMapHeight = 0;
	private float mX;
	private float mY;
	private float mDirX;
	private float mDirY;
	private float mLastDirX;
	private float mLastDirY;
	private int mPathLength = 0;
	private int mPathLengthLast = 0;
	private float mLastX;
	private float mLastY;
	private float mDist;
	private float mLastDist;
	private float mTileWidth = 0;
	private float mTileHeight = 0;
	/**
	 * Half of this value is used as a margin at each screen edge, and x positions in that margin
	 * map to the first or last column.
	 */
	private int mTileWidthRemainder = 0;
	private int mTileX = 0;
	private int mTileY = 0;
	private int mTileLastX = 0;
	private int mTileLastY = 0;
	private int mPlayerTileX = 0;
	private int mPlayerTileY = 0;
	private int mPlayerLastTileX = 0;
	private int mPlayerLastTileY = 0;
	
	private float mPlayerX;
	private float mPlayerY;
	private int mRotate;
	/**
	 * Only init sets this back to false, so once an enemy reaches the player it keeps attacking
	 * and no longer moves.
	 */
	private boolean mNextToPlayer;
	/**
	 * Time of the last hit in Rokon.getTime units; it is compared with mAttackRate in
	 * attackPlayer.
	 */
	private long mLastAttack;
	
	public CompAi()
	{
		super(GameConstants.COMP_AI);
	}

	public CompAi(CompAiTemplate template)
	{
		super(template.familyID());
		init(template);
	}
	
	@Override
	public void init(ComponentTemplate template)
	{
		CompAiTemplate aiTemplate = (CompAiTemplate) template;
		
		// Runs the shared reset first, then copies this enemy's damage and attack rate from the
		// template.
		init();
        mDamage = aiTemplate.getDamage();
        mAttackRate = aiTemplate.getAttackRate();
	}
	
	public void init()
	{
    	// GameManager must already have its map and path finder set; the map's sizes are read
    	// immediately below.
    	mLevelMgr = LevelManager.getInstance();
    	GameManager gameMgr = GameManager.getInstance();
    	mMap = gameMgr.mMap;
    	mPathFinder = gameMgr.mPathFinder;
    	
    	mMapWidth = mMap.getWidthInTiles();
    	mMapHeight = mMap.getHeightInTiles();
    	mTileWidth = mMap.getTileWidth();
    	mTileHeight = mMap.getTileHeight();
    	mTileWidthRemainder = mMap.getTileWidthRemainder();
    	
    	// Resets the path and per-spawn tracking so a reused component starts with no route and
    	// not in attack mode.
    	mPath.clear();
    	mTileLastX = 0;
    	mTileLastY = 0;
    	mPlayerTileX = 0;
    	mPlayerTileY = 0;
    	mPlayerLastTileX = 0;
    	mPlayerLastTileY = 0;
    	mPathLengthLast = 0;
    	mNextToPlayer = false;
    	mLastAttack = 0;
	}
	
	@Override
	public void clear()
	{
	}
	
	@Override
	public void pause()
	{
	}
	
	@Override
	public void resume(long pauseTime)
	{
		// Subtracting makes time - mLastAttack grow by pauseTime, so the cooldown check in
		// attackPlayer passes that much sooner after a resume.
		mLastAttack -= pauseTime;
	}

	public void update()
	{
		long time;
		Rokon rokon = Rokon.getRokon();
		GameManager gameMgr = GameManager.getInstance();
		CompSprite player = (CompSprite) gameMgr.mPlayerObj.getComponent(GameConstants.COMP_SPRITE);
    	CompSprite sprite = (CompSprite) mOwnerObj.getComponent(GameConstants.COMP_SPRITE);
    	CompHealth health = (CompHealth) mOwnerObj.getComponent(GameConstants.COMP_HEALTH);
    	boolean findPath = false;
    	
    	// A missing sprite or health component, or a dying owner, makes the enemy neither move nor
    	// attack this update.
    	if ((player == null) || (sprite == null) || (health == null) || health.getDying())
    		return;

    	if (mNextToPlayer)
    	{
    		attackPlayer(gameMgr);
    	}
    	else
    	{
	    	mPlayerX = player.getCenterX();
	    	mPlayerY = player.getCenterY();
	    	
	    	// With a tile width of 32 and a remainder of 16, x = 5 falls in the left margin and
	    	// maps to column 0, while x = 100 maps to floor(3.125) = 3.
	    	if (mPlayerX >= 0 && mPlayerX < mTileWidthRemainder / 2)
	    		mPlayerTileX = 0;
	    	else if (mPlayerX >= rokon.getWidth() - mTileWidthRemainder / 2 && mPlayerX < rokon.getWidth())
	    		mPlayerTileX = mMapWidth - 1;
	    	else
	    		mPlayerTileX = (int)Math.floor(mPlayerX / mTileWidth);

	    	mPlayerTileY = (int)Math.floor(mPlayerY / mTileHeight);
	
	    	mX = sprite.getCenterX();
	    	mY = sprite.getCenterY();
	    	
	    	if (mX < mTileWidthRemainder / 2)
	    		mTileX = 0;
	    	else if (mX >= rokon.getWidth() - mTileWidthRemainder / 2)
	    		mTileX = mMapWidth - 1;
	    	else
	    		mTileX = (int)Math.floor(mX / mTileWidth);
	
	    	// The owner's y is clamped to the screen, so an enemy above or below it maps to the
	    	// first or last row.
	    	if (mY < 0)
	    		mTileY = 0;
	    	else if (mY >= rokon.getHeight())
	    		mTileY = mMapHeight - 1;
	    	else
	    		mTileY = (int)Math.floor(mY / mTileHeight);
	
	    	if (mTileX >= 0 && mTileY >= 0 && mTileX < mMapWidth && mTileY < mMapHeight)
	    	{
	    		// A search runs only when the player has changed tile since the last search, or
	    		// when mFindPath asks for one.
	    		if ((mPlayerLastTileX != mPlayerTileX || mPlayerLastTileY != mPlayerTileY) || mFindPath)
	    	    {
	    			time = System.currentTimeMillis();
	    				
		    		findPath = true;
		    		mFindPath = false;
		    		mLastX = mX;
		    		mLastY = mY;
		    		
		    		// Searches from the owner's tile to the player's tile, reusing mPath as the
		    		// output buffer.
		    		Path path = mPathFinder.findPath(mTileX, mTileY, mPlayerTileX, mPlayerTileY, mPath);
		    		
		    		// An enemy with no route to the player is given zero hit points.
		    		if (path == null)
		    			health.setHitPoints(0);
		    		
		    		// Smooth the found path using half the sprite width.
		    		mPath = mPathFinder.smoothPath(path, sprite.getWidth() / 2.0f);
		    		
		    		mPlayerLastTileX = mPlayerTileX;
		    		mPlayerLastTileY = mPlayerTileY;

		    		time = System.currentTimeMillis();
	    		}
	            
	    		mPathLength = mPath.getLength();
	
	    		// Fewer than two steps means there is no step left to walk toward, so the enemy
	    		// stops and switches to attacking.
	    		if (mPathLength < 2)
	    		{
	    			mPath.clear();
	    			sprite.setSpeed(0);
	    			mNextToPlayer = true;
	    		}
	    		else
	    		{
	    			// On the last leg the enemy heads for the player's exact centre; otherwise it
	    			// heads for the world position of step 1 of the path.
	    			if (mPathLength == 2)
	    			{
	    				mDirX = mPlayerX - mX;
	    				mDirY = mPlayerY - mY;
	    			}
	    			else
	    			{
			            mDirX = mMap.getTileX(mPath.getX(1)) - mX;
			            mDirY = mMap.getTileY(mPath.getY(1)) - mY;
	    			}
	    			
		            float distX = mPlayerX - mX;
		            float distY = mPlayerY - mY;
		            float playerDistSq = (distX * distX) + (distY * distY);
		    		float playerDist = (float)Math.sqrt(playerDistSq);
		    		boolean recalcRot = false;
		            
		            // mDist holds the distance to the target before the direction is scaled to
		            // unit length.
		            mDist = (float)Math.sqrt((mDirX * mDirX) + (mDirY * mDirY));
		            mDirX /= mDist;
		            mDirY /= mDist;
		            
		            // Turning is recomputed only when the path length changes. The angle is
		            // measured from screen-up: (0,-1) gives acos(1) = 0, (1,0) gives 90, and
		            // (-1,0) gives 90, which becomes 270 because x is negative.
		            if (mPathLength != mPathLengthLast)
		            {
		            	mRotate = (int)Math.toDegrees(Math.acos(-mDirY));
	
		            	if (mDirX < 0)
		            		mRotate = 360 - mRotate;
		            	
	                	sprite.setRotate(mRotate);
	                	sprite.setDir(mDirX, mDirY);
	                	recalcRot = true;
		            }
		            
		            // Within 30 units of the player the enemy stops and attacks; within 5 units of
		            // its waypoint it drops the first step; if it moved farther from the target
		            // without a new turn or search this update, it flags a replan.
		            if (playerDist <= 30.0f)
		            {
		    			mPath.clear();
		    			sprite.setSpeed(0);
		    			mNextToPlayer = true;
		            }
		            else if (mDist < 5.0f)
		            	mPath.removeStep(0);
		            else if (mLastDist < mDist && !recalcRot && !findPath)
		            	mFindPath = true;
		            	
		    		// Saved so the next update can detect a changed path length or a growing
		    		// distance.
		    		mPathLengthLast = mPathLength;
		    		mTileLastX = mTileX;
		    		mTileLastY = mTileY;
		    		mLastDirX = mDirX;
		    		mLastDirY = mDirY;
		    		mLastX = mX;
		    		mLastY = mY;
		    		mLastDist = mDist;
	    		}
	    	}
    	}
	}

	/**
	 * Attacks once at least mAttackRate has passed: with rate 1000, last hit at 5000 and time
	 * 6001, the player is hit. Blood is drawn at the player along the owner's facing, damage is
	 * applied, and the HUD is refreshed. If a component is missing, mLastAttack is not updated, so
	 * the attack is tried again on the next update.
	 */
	public void attackPlayer(GameManager gameMgr)
	{
		long time = Rokon.getTime();
		
		if ((time - mLastAttack) > mAttackRate)
		{
			CompHealth health = (CompHealth)gameMgr.mPlayerObj.getComponent(GameConstants.COMP_HEALTH);
			CompSprite sprite = (CompSprite) mOwnerObj.getComponent(GameConstants.COMP_SPRITE);
			
			if ((health != null) && (sprite != null))
			{
				mLevelMgr.createBlood(sprite.getDirX(), sprite.getDirY(), mLevelMgr.getPlayerX(), mLevelMgr.getPlayerY(), false);
				health.decreaseHitPoints(mDamage, -1);
				mLastAttack = time;
				mLevelMgr.setUpdateHud();
			}
		}
	}
}
