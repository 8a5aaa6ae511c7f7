package com.renrorio.path;

/**
 * A heuristic that uses the tile that is closest to the target
 * as the next best tile. Since we're allowing diagonals the
 * new 'best' tile always one of the 8 neighbours
 * 
 * The distance is multiplied by 10: a diagonal step costs 14, a straight step 10
 *
 */
public class DiagonalHeuristic implements Heuristic {

  public float getCost(Map map, int x, int y, int tx, int ty) {
    int dx = Math.abs(x - tx);
    int dy = Math.abs(y - ty);
  
    // Same shape as the straight-plus-diagonal count, scaled by 10, e.g. dx 5, dy 2 gives 14 * 2 +
    // 3 * 10 = 58.
    if (dx > dy) {
      return 14 * dy + (dx - dy) * 10;
    } else {
      return 14 * dx + (dy - dx) * 10;
    }
  }

}
