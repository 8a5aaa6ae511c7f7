package com.renrorio.path;

/**
 * A heuristic that uses the tile that is closest to the target
 * as the next best tile. Since we're allowing diagonals the
 * new 'best' tile always one of the 8 neighbours
 * 
 * A diagonal step costs 1.41, a straight step costs 1
 *
 */
public class Diagonal2Heuristic implements Heuristic {

  public float getCost(Map map, int x, int y, int tx, int ty) {
    int dx = Math.abs(x - tx);
    int dy = Math.abs(y - ty);
  
    // The shorter axis is covered diagonally and the rest straight, e.g. dx 5, dy 2 gives 2 * 1.41
    // + 3 = 5.82.
    if (dx > dy) {
      return (1.41f * dy) + (dx - dy);
    } else {
      return (1.41f * dx) + (dy - dx);
    }
  }

}
