/*
 * Estimates cost by summing the squared tile offsets to the target and passing them to
 * CustomMath.sqrt.
 */
package com.renrorio.path;

import com.telrora.Rokon.CustomMath;

public class EuclidianHeuristic implements Heuristic {
  
    public float getCost(Map map, int x, int y, int tx, int ty) {
      int dx = tx - x;
      int dy = ty - y;
  
      return CustomMath.sqrt((dx*dx+dy*dy));
    }

}
