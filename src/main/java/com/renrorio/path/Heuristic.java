package com.renrorio.path;

/**
 * A heuristic used to help guide the search algorithm 
 * 
 */
public interface Heuristic {
  
  /**
   * Get the estimated cost of reaching the target location from
   * the given tile
   * 
   * @param map The map being used
   * @param x The x coordinate of the tile being entered
   * @param y The y coordinate of the tile being entered 
   * @param tx The x coordinate of the targer location
   * @param ty The y coordinate of the targer location
   * @return The cost associated with the given move
   */
  public float getCost(Map map, int x, int y, int tx, int ty);
}
