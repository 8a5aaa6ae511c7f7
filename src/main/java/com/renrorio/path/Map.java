package com.renrorio.path;

/**
 * Tile grid as seen by the path finder. Coordinates are tile indices, and getTileX and getTileY
 * turn them into positions in the same units as the tile sizes. AStarPathFinder reads the size in
 * tiles and the tile dimensions once, in its constructor. Its findPath passes getCost the tile
 * being left as (sx, sy) and the neighbour being entered as (tx, ty).
 */
public interface Map {
  
  /**
   * Check if the given location is blocked.
   * 
   * @param x The x coordinate of the tile being checked
   * @param y The y coordinate of the tile being checked
   * @return True if the location is blocked
   */
  public boolean blocked(int x, int y);
  
  /**
   * Get the cost of moving through the given tile. This can be used to 
   * make certain areas more desirable
   * 
   * @param sx The x coordinate of the tile whose cost is being determined
   * @param sy The y coordiante of the tile whose cost is being determined
   * @param tx The x coordinate of the targer location
   * @param ty The y coordinate of the targer location
   * @return The additional cost for moving through the given tile
   */
  public float getCost(int sx, int sy, int tx, int ty);
  
  /**
   * Get the width in tiles of the underlying map
   * 
   * @return The width in tiles of the underlying map
   */
  public int getWidthInTiles();
  
  /**
   * Get the height in tiles of the underlying map
   * 
   * @return The height in tiles of the underlying map
   */
  public int getHeightInTiles();
  
  /**
   * Indicate that the path finding has visited this particular tile. 
   * This is used for debugging new heuristics
   * 
   * @param x The x coordinate of the tile that ha been visited
   * @param y The y coordinate of the tile that has been visited
   */
  public void pathFinderVisited(int x, int y);
  
  /**
   * Get width of the tile
   * 
   * @return The width of the tile
   */
  public float getTileWidth();

  /**
   * Remainder if width not completely divisible
   * 
   * @return The width remainder of the tile
   */
  public int getTileWidthRemainder();

  /**
   * Get height of the tile
   * 
   * @return The height of the tile
   */
  public float getTileHeight();
  
  /**
   * Get the x position of a tile index
   * 
   * @param index The tile index to be found
   * @return The real x value
   */
  public float getTileX(int index);
  
  /**
   * Get the y position of a tile index
   * 
   * @param index The tile index to be found
   * @return The real y value
   */
  public float getTileY(int index);

  
}
