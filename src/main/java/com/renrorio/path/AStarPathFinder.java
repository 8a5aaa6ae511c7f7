package com.renrorio.path;

import android.util.FloatMath;

import com.telrora.Rokon.CustomMath;

import java.util.ArrayList;

/**
 * A* search over a grid of reusable nodes. The open set is kept twice: in mOpen for membership
 * tests, and as a doubly linked list through mPrevOpen and mNextOpen that is scanned for the
 * cheapest node. Search state lives in fields, so one instance runs one search at a time.
 */
public class AStarPathFinder implements PathFinder {

    /** One node for every tile of the map */
    private Node[][] mNodes;
    /** The set of nodes that we do not yet consider fully searched */
    private ArrayList<Node> mOpen;
    /** The set of nodes that we have fully searched */
    private ArrayList<Node> mClosed;
    /** The maximum depth of search we're willing to accept before giving up */
    private int mMaxSearchDistance;
    /** The complete set of tiles on the map */
    private Map mMap;
    /** True if we allow diaganol movement */
    private boolean mAllowDiagonal;
    /** The heuristics from which one is picked at random for each search */
    private Heuristic[] mHeuristic;
    
    /**
     * Scratch state for the running search, kept in fields and reused between calls.
     */
    private Node mSearchTile;
    private Node mFirstOpen;
    private Node mLastOpen;
    private int mPathLength;
    private float mCheckDist;

    private int mMapWidth;
    private int mMapHeight;
    
    private float mTileWidth;
    private float mTileHeight;

    /**
     * Create a path finder 
     * 
     * @param map The map to be searched
     * @param maxSearchDistance The maximum depth we'll search before giving up
     * @param allowDiagonal True if the search should try diaganol movement
     */
    public AStarPathFinder(Map map, int maxSearchDistance, boolean allowDiagonal) {
        this(map, maxSearchDistance, allowDiagonal, new Heuristic[] { new ManhattanHeuristic(), new DiagonalHeuristic(), new Diagonal2Heuristic() });
    }
    
    public AStarPathFinder(Map map, int maxSearchDistance, boolean allowDiagonal, Heuristic[] heuristic) {
        mMap = map;
        mMaxSearchDistance = maxSearchDistance;
        mAllowDiagonal = allowDiagonal;
        mHeuristic = heuristic;
        
        mMapWidth = mMap.getWidthInTiles();
        mMapHeight = mMap.getHeightInTiles();
        
        mTileWidth = mMap.getTileWidth();
        mTileHeight = mMap.getTileHeight();

        // One node per tile, allocated once here and reused by every search.
        mNodes = new Node[mMapWidth][mMapHeight];
        for (int x=0;x<mMapWidth;x++) {
            for (int y=0;y<mMapHeight;y++) {
                mNodes[x][y] = new Node(x,y);
            }
        }
        
        // Both lists are sized to the tile count so they never grow during a search, e.g. a 26 by
        // 15 map gives 390.
        mOpen = new ArrayList<Node>(mMapWidth * mMapHeight);
        mClosed = new ArrayList<Node>(mMapWidth * mMapHeight);
    }
    
    /**
     * Loop temporaries kept as fields.
     */
    private int maxDepth, stepIndex, neighborX, neighborY;
    private float nextCost;
    
    /**
     * Fills the given path from start to target and returns it. The path is emptied first. A
     * blocked target gives the empty path, and a target not reached within the depth limit gives
     * null. One heuristic is picked per call and is used for the whole of that search.
     */
    public Path findPath(int sx, int sy, int tx, int ty, Path path) {
        // easy first check, if the destination is blocked, we can't get there
        int randHeuristic = (int) FloatMath.floor(CustomMath.random() * mHeuristic.length);
        // Clearing comes before the blocked check, so a blocked target returns an empty path
        // rather than old steps.
        path.clear();
        if (mMap.blocked(tx,ty)) {
            return path;
        }

        // initial state for A*. The closed group is empty. Only the starting
        // tile is in the open list and it's cost is zero, i.e. we're already there
        mOpen.clear();
        mClosed.clear();

        mNodes[sx][sy].mCost = 0;
        mNodes[sx][sy].mHeuristic = 0;
        mNodes[sx][sy].mTotalCost = 0;
        mNodes[sx][sy].mDepth = 0;
        mNodes[sx][sy].mPrevOpen = null;
        mNodes[sx][sy].mNextOpen = null;
        // Only the target's parent is reset, because a null parent after the loop is how a failed
        // search is detected.
        mNodes[tx][ty].mParent = null;
                        
        mOpen.add(mNodes[sx][sy]);
        // The start node is both head and tail of the linked open list.
        mFirstOpen = mNodes[sx][sy];
        mLastOpen = mFirstOpen;

        // while we haven't run out of tiles to search (and
        // we haven't gone pasted the max search distance)
        // find the most likely node in the open list to expand
        maxDepth = 0;
        // maxDepth is the longest parent chain built so far, so the limit bounds steps from the
        // start, not nodes examined.
        while ((maxDepth < mMaxSearchDistance) && (mFirstOpen != null)) {
            // walk the linked open list and pick the node with the lowest
            // total cost, the most likely next step based on our heuristic

            Node current = mFirstOpen;                          
            mSearchTile = current.mNextOpen;
            // Linear scan of the open list. The strict less-than keeps the earlier node on ties.
            while (mSearchTile != null) {
                    if (mSearchTile.mTotalCost < current.mTotalCost) {
                        current = mSearchTile;
                    }
                    mSearchTile = mSearchTile.mNextOpen;
            }
            
            // The search stops once the target is the cheapest open node, and its parent chain is
            // then used as the route.
            if (current == mNodes[tx][ty]) {
                break;
            }
            
            // Unlinking before closing keeps the linked list and mOpen in step.
            removeFromOpen(current);
            addToClosed(current);
            
            for (int x=-1;x<2;x++) {
                for (int y=-1;y<2;y++) {
                    // not a neighbour, its the current tile
                    if ((x == 0) && (y == 0)) {
                        continue;
                    }
                    // Without diagonals only the four orthogonal neighbours are tried.
                    if (!mAllowDiagonal) {
                      if ((x != 0) && (y != 0)) {
                        continue;
                      }
                    }
                    // determine the location of the neighbour and evaluate it
                    neighborX = x + current.mX;
                    neighborY = y + current.mY;
                    // isValidLocation rejects the start tile, so the start never re-enters the
                    // open list.
                    if (isValidLocation(sx,sy,neighborX,neighborY)) {
                        // the cost to get to this node is cost the current plus the movement
                        // cost to reach this node. Note that the heursitic value is only used
                        // when choosing the next open node
                        nextCost = current.mCost + getMovementCost(current.mX, current.mY, neighborX, neighborY);
                        Node neighbor = mNodes[neighborX][neighborY];
                        // Reports the tile to the map, which records it for debugging.
                        mMap.pathFinderVisited(neighborX, neighborY);

                        // if the new cost we've determined for this node is lower than 
                        // it has been previously makes sure the node hasn't been discarded. We've
                        // determined that there might have been a better path to get to 
                        // this node so it needs to be re-evaluated
                        if (nextCost < neighbor.mCost) {
                            if (mOpen.contains(neighbor)) {
                                removeFromOpen(neighbor);
                            }
                            if (inClosedList(neighbor)) {
                                removeFromClosed(neighbor);
                            }
                        }
                        
                        // if the node hasn't already been processed and discarded then
                        // reset it's cost to our current cost and add it as a next possible
                        // step (i.e. to the open list)
                        if (!mOpen.contains(neighbor) && !(inClosedList(neighbor))) {
                            neighbor.mCost = nextCost;
                            neighbor.mHeuristic = getHeuristicCost(randHeuristic, neighborX, neighborY, tx, ty);
                            neighbor.mTotalCost = neighbor.mCost+neighbor.mHeuristic;
                            // setParent returns the neighbour's new depth, which feeds the loop
                            // limit.
                            maxDepth = Math.max(maxDepth, neighbor.setParent(current));                            
                            mOpen.add(neighbor);
                            // New open nodes are appended at the tail of the linked list. Order
                            // matters only for tie-breaking.
                            neighbor.mPrevOpen = mLastOpen;
                            neighbor.mNextOpen = null;
                            if (mLastOpen != null) {
                                mLastOpen.mNextOpen = neighbor;
                            }
                            mLastOpen = neighbor;
                            if (mFirstOpen == null) {
                                mFirstOpen = neighbor;
                            }
                        }
                    }
                }
            }
        }

        // since we'e've run out of search 
        // there was no path. Just return null; a target that is the start needs no parent
        if (mNodes[tx][ty].mParent == null && (sx != tx || sy != ty)) {
            return null;
        }

        // At this point we've definitely found a path so we can uses the parent
        // references of the nodes to find out way from the target location back
        // to the start recording the nodes on the way.
        Node target = mNodes[tx][ty];
        // Walking parents back from the target and prepending yields steps in start-to-target
        // order. The start is added after the loop because the loop stops on reaching it.
        while (target != mNodes[sx][sy]) {
            path.prependStep(target.mX,target.mY);
            target = target.mParent;
        }
        path.prependStep(sx,sy);
        
        return path;
    }
    
    /**
     * Removes the middle of any three consecutive steps whose outer two are directly walkable.
     * After a removal the same index is retried against the new next-but-one step, so straight
     * stretches collapse to their endpoints. Paths under three steps are returned unchanged. The
     * given path is modified and returned.
     */
    public Path smoothPath(Path path, float radius) {
      stepIndex = 0;
      // The sample spacing is a tenth of a tile width, e.g. 40-wide tiles give 4-unit steps.
      mCheckDist = mMap.getTileWidth() / 10.0f;
      mPathLength = path.getLength();
      while (stepIndex + 2 < mPathLength) {
          if (walkable(path.getX(stepIndex),path.getY(stepIndex),path.getX(stepIndex + 2),path.getY(stepIndex + 2), radius)) {
              path.removeStep(stepIndex + 1);
              mPathLength = path.getLength();
          } else {
              ++stepIndex;
          }
      }
        return path;
    }
    
    private float curX, curY, nextX, nextY, dirX, dirY, dist, radiusX, radiusY, tileX, tileY;

    /**
     * Samples the straight line from the centre of the start tile toward the centre of the end
     * tile. It returns false at the first sample that lands on a blocked tile, and true once the
     * sample reaches the end tile.
     */
    public boolean walkable(int startX, int startY, int endX, int endY, float radius) {
      curX = mMap.getTileX(startX);
      curY = mMap.getTileY(startY);
      tileX = curX / mTileWidth;
      tileY = curY / mTileHeight;
      nextX = mMap.getTileX(endX);
      nextY = mMap.getTileY(endY);
      dirX = nextX - curX;
      dirY = nextY - curY;
      dist = (float) Math.sqrt((dirX * dirX) + (dirY * dirY));
      dirX = dirX / dist;
      dirY = dirY / dist;
      // The radius is converted into tile units along each axis, e.g. radius 20 with 40-wide tiles
      // moving along +x gives radiusX 0.5 and radiusY 0.
      radiusX = ((dirX * radius) / mTileWidth);
      radiusY = ((dirY * radius) / mTileHeight);

      while ((int) Math.floor(tileX) != endX || (int) Math.floor(tileY) != endY) {
        curX += dirX * mCheckDist;
        curY += dirY * mCheckDist;
        tileX = curX / mTileWidth;
        tileY = curY / mTileHeight;
        // Besides the centre point, this checks points ahead of and behind the sample, and with
        // the swapped offsets points beside it. For horizontal or vertical moves the swapped pair
        // lies exactly sideways.
        if (mMap.blocked((int)Math.floor(tileX), (int)Math.floor(tileY))
            || mMap.blocked((int)Math.floor(tileX + radiusX), (int)Math.floor(tileY + radiusY))
            || mMap.blocked((int)Math.floor(tileX - radiusX), (int)Math.floor(tileY - radiusY))
            || mMap.blocked((int)Math.floor(tileX + radiusY), (int)Math.floor(tileY + radiusX))
            || mMap.blocked((int)Math.floor(tileX - radiusY), (int)Math.floor(tileY - radiusX))) {
          return false;
        }
      }
      return true;

    }

    /**
     * Remove a node from the open list
     * 
     * @param node The node to remove from the open list
     */
    protected void removeFromOpen(Node node) {
        // A node with no predecessor is the head, and one with no successor is the tail, so the
        // list ends move with it.
        if (node.mPrevOpen == null) {
            mFirstOpen = node.mNextOpen;
        } else {
            node.mPrevOpen.mNextOpen = node.mNextOpen;
        }
        if (node.mNextOpen == null) {
            mLastOpen = node.mPrevOpen;
        } else {
            node.mNextOpen.mPrevOpen = node.mPrevOpen;
        }
        // Also removes the node from the list used for membership tests.
        mOpen.remove(node);
    }
    
    /**
     * Add a node to the closed list
     * 
     * @param node The node to add to the closed list
     */
    protected void addToClosed(Node node) {
      mClosed.add(node);
    }
    
    /**
     * Check if a node is in the closed list
     * 
     * @param node The node to check for
     * @return True if the node given is in the closed list
     */
    protected boolean inClosedList(Node node) {
      // Linear scan, so the cost grows with the number of closed nodes.
      return mClosed.contains(node);
    }
    
    /**
     * Remove a node from the closed list
     * 
     * @param node The node to remove from the closed list
     */
    protected void removeFromClosed(Node node) {
      mClosed.remove(node);
    }
    
    /**
     * Check if a location is valid. Valid means it's on the map,
     * it's not the start location and it's not blocked by a wall
     * 
     * @return True if the location the given location is valid
     */
    protected boolean isValidLocation(int sx, int sy, int x, int y) {
        // Off-map tiles, the start tile and blocked tiles are all invalid.
        boolean invalid = (x < 0) || (y < 0) || (x >= mMap.getWidthInTiles()) || (y >= mMap.getHeightInTiles());
        if (!invalid) {
            invalid = ((sx == x) && (sy == y)) || mMap.blocked(x,y);
        }
        return !invalid;        
    }
    
    public float getMovementCost(int sx, int sy, int tx, int ty) {
        // With GridMap, a straight step costs 1 and a diagonal step 1.5.
        return mMap.getCost(sx, sy, tx, ty);
    }
        
    public float getHeuristicCost(int x, int y, int tx, int ty) {
        // Always uses the first heuristic. findPath calls the overload below with the index it
        // picked.
        return mHeuristic[0].getCost(mMap, x, y, tx, ty);
    }

    public float getHeuristicCost(int curHeuristic, int x, int y, int tx, int ty) {
        return mHeuristic[curHeuristic].getCost(mMap, x, y, tx, ty);
    }
 
    /**
     * A single node in the search graph
     */
    private class Node{
        /**
         * Create a new node
         * 
         * @param x The x coordinate of the node
         * @param y The y coordinate of the node
         */
        public Node(int x, int y) {
            mX = x;
            mY = y;
            mOpen = false;
            mPrevOpen = null;
            mNextOpen = null;
        }
        
        /**
         * Set the parent of this node
         * 
         * @param parent The parent node which lead us to this node
         * @return The depth we have no reached in searching
         */
        public int setParent(Node parent) {
            // Depth is one more than the parent's, e.g. neighbours of the start (depth 0) get 1.
            mDepth = parent.mDepth + 1;
            mParent = parent;
            
            return mDepth;
        }

        /** The x coordinate of the node */
        private int mX;
        /** The y coordinate of the node */
        private int mY;
        /** The path cost for this node */
        private float mCost;
        /** The parent of this node, how we reached it in the search */
        private Node mParent;
        /** The heuristic cost of this node */
        private float mHeuristic;
        /** The search depth of this node */
        private int mDepth;
        /** In the open list */
        private boolean mOpen;
        /** Previous in the list */
        private Node mPrevOpen;
        /** Next in the list */
        private Node mNextOpen;
        /** The cost of this node + heuristic */
        private float mTotalCost;
    }
}
