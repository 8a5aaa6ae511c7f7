package com.renrorio.path;

/**
 * A heuristic that counts the straight steps to the target, as if no
 * diagonal move were allowed
 *
 */
public class ManhattanHeuristic implements Heuristic {

  public float getCost(Map map, int x, int y, int tx, int ty) {
    int dx = Math.abs(x - tx);
    int dy = Math.abs(y - ty);

    return dx + dy;
  }

}
