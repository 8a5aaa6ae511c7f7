package com.renrorio.path;

import com.telrora.Rokon.Debug;
import com.telrora.Rokon.Rokon;

/**
 * An example implementation of a Map in terms of a tile grid.
 * 
 */
public class GridMap implements Map {
    
    /** The width in tiles of the game map */
    public static final int WIDTH = 26;
    /** The height in tiles of the game map */
    public static final int HEIGHT = 15;
    
    /** The unitType for an entirely open tile */
    public static final int OPEN = 0;
    /** The unitType for a blocked tile */
    public static final int BLOCKED = 1;
    
    /** The unitType of the tiles within our example map */
    private int mTerrain[][];

    /**
     * Tiles touched by the path finder. Set by pathFinderVisited and reset only by clearVisited.
     */
    private boolean mVisited[][];
    
    private float mTileWidth;
    private float mTileHeight;
    
    /**
     * Width left over when the screen width is not a multiple of WIDTH. getTileX adds half of it
     * as an x offset.
     */
    private int mTileWidthRemainder;

    private int column;
    private int row;

    public GridMap() {
        mTerrain = new int[WIDTH][HEIGHT];
        mVisited = new boolean[WIDTH][HEIGHT];
        
        // Tile width is rounded down to whole units, e.g. width 480 gives 18 per tile and 480 % 26
        // = 12 left over.
        mTileWidth = (float)Math.floor(Rokon.getRokon().getWidth() / WIDTH);
        mTileHeight = (Rokon.getRokon().getHeight() / HEIGHT);
        
        mTileWidthRemainder = Rokon.getRokon().getWidth() % WIDTH;
        
        // Every tile starts open.
        for (column = 0; column < WIDTH; column++) {
            for (row = 0; row < HEIGHT; row++)
             {
                mTerrain[column][row] = OPEN;
            }
        }
    }
    
    public void clearVisited() {
        for (column = 0; column < WIDTH; column++) {
            for (row = 0; row < HEIGHT; row++)
             {
                mVisited[column][row] = false;
             }
        }
    }
    
    public void printMap() {
        for (column = 0; column < WIDTH; column++) {
            for (row = 0; row < HEIGHT; row++)
             {
                 Debug.print(column + " - " + row + ": " + mTerrain[column][row]);
            }
        }
    }
    
    public boolean visited(int x, int y) {
        return mVisited[x][y];
    }
    
    public int getTerrain(int x, int y) {
        return mTerrain[x][y];
    }
    
    /**
     * Check if a given tile location blocks movement
     */
    public boolean blocked(int x, int y) {
        // Coordinates outside the grid report as not blocked, so callers needing bounds must check
        // them first.
        if (x < 0 || y < 0) {
          return false;
        }
        if (x < WIDTH) {
            if (y < HEIGHT) {
                return mTerrain[x][y] == BLOCKED;
            }
        }
        return false;
    }
    
    /**
     * Set the tile at the given location to be open
     * 
     * @param x The x location of the tile to open
     * @param y The y location of the tile to open
     */
    public void setOpen(int x, int y) {
        // Out-of-range coordinates are ignored.
        if (x < 0 || y < 0) {
            return;
        }
        if (x < WIDTH) {
            if (y < HEIGHT) {
                mTerrain[x][y] = OPEN;
            }
        }
    }
    
    /**
     * Set the tile at the given location to be blocked
     * 
     * @param x The x location of the tile to block
     * @param y The y location of the tile to block
     */
    public void setBlocked(int x, int y) {
        if (x < 0 || y < 0) {
            return;
        }
        if (x < WIDTH) {
            if (y < HEIGHT) {
                mTerrain[x][y] = BLOCKED;
            }
        }
    }
    
    /**
     * Only the direction matters, not the terrain: 1 for a straight step, 1.5 for a diagonal.
     */
    public float getCost(int sx, int sy, int tx, int ty) {
        if ((sx == tx) || (sy == ty)) {
          return 1.0f;
        }
        return 1.5f;
    }
    
    /**
     * Get the width of the map
     * 
     * @return The width of the map
     */
    public int getWidthInTiles() {
        return WIDTH;
    }
    
    /**
     * Get the height of the map
     * 
     * @return The height of the map
     */
    public int getHeightInTiles() {
        return HEIGHT;
    }
    
    /**
     * Get width of a tile
     * 
     * @return The width of a tile on the map
     */
    public float getTileWidth() {
      return mTileWidth;
    }
    
    public int getTileWidthRemainder() {
        return mTileWidthRemainder;
    }
    
    /**
     * Get height of a tile
     * 
     * @return The height of a tile on the map
     */
    public float getTileHeight() {
      return mTileHeight;
    }
    
    /**
     * Get the x position of a tile index
     * 
     * @param index The tile index to be found
     * @return The real x value
     */
    public float getTileX(int index) {
      // Tile centre plus half the leftover width, using integer halving, e.g. index 2, tile 18,
      // remainder 12 gives 36 + 9 + 6 = 51.
      return (index * mTileWidth) + (mTileWidth / 2f) + (mTileWidthRemainder / 2);
    }

    /**
     * Get the y position of a tile index
     * 
     * @param index The tile index to be found
     * @return The real y value
     */
    public float getTileY(int index) {
      // Unlike x, no remainder offset is applied.
      return (index * mTileHeight) + (mTileHeight / 2f);
    }
    
    public void pathFinderVisited(int x, int y) {
      // No bounds check here. AStarPathFinder calls this only after isValidLocation has passed.
      mVisited[x][y] = true;
    }
    
}
