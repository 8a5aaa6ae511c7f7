package com.renrorio.path;

/**
 * A path finder interface used of various implementations of path
 * finding algorithms
 * 
 */
public interface PathFinder {
  
    /**
     * Find a path from the starting location provided (sx,sy) to the target
     * location (tx,ty)
     * 
     * @see Path
     * 
     * @param sx The x coordinate of the cell to begin the search from
     * @param sy The y coordinate of the cell to begin the search from
     * @param tx The x coordinate of the cell to find a path to
     * @param ty The y coordinate of the cell to find a path to
     * @param path The path to fill with the steps found
     * @return The path found or null if no path could be found
     */
  public Path findPath(int sx, int sy, int tx, int ty, Path path);
  
  /**
   * Test for a clear walking path along a given path
   * 
   * @param startX The x coordinate of the cell to begin the search from
   * @param startY The y coordinate of the cell to begin the search from
   * @param endX The x coordinate of the cell to find a path to
   * @param endY The y coordinate of the cell to find a path to
   * @param radius The radius that has to stay clear along the way
   * @return boolean
   */
  public boolean walkable(int startX, int startY, int endX, int endY, float radius);
  
  /**
   * Smooth a path
   * 
   * @param path the path to smooth
   * @param radius The radius that has to stay clear along the way
   * @return The smoothed path
   */
  public Path smoothPath(Path path, float radius);
  
}
