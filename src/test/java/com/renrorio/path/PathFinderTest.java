package com.renrorio.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renrorio.deadendgame.Play;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The path finder as LevelManager.loadLevel builds it, on the running game's screen grid. */
@RunWith(RobolectricTestRunner.class)
public class PathFinderTest {

	private GridMap mMap;
	private AStarPathFinder mFinder;

	@Before
	public void setUp() {
		Play.start();
		mMap = new GridMap();
		mFinder = new AStarPathFinder(mMap, 250, true);
	}

	@Test
	public void routesAroundBlockedCells() {
		// A wall across the grid at column 10 with one gap at the bottom row
		for (int y = 0; y < GridMap.HEIGHT - 1; y++)
			mMap.setBlocked(10, y);

		for (int run = 0; run < 10; run++) { // each search picks one of the heuristics at random
			Path path = mFinder.findPath(5, 7, 15, 7, new Path());
			assertEquals(5, path.getX(0));
			assertEquals(7, path.getY(0));
			assertEquals(15, path.getX(path.getLength() - 1));
			assertEquals(7, path.getY(path.getLength() - 1));
			boolean throughGap = false;
			for (int i = 0; i < path.getLength(); i++) {
				assertFalse(mMap.blocked(path.getX(i), path.getY(i)));
				throughGap |= path.getX(i) == 10 && path.getY(i) == GridMap.HEIGHT - 1;
				if (i > 0) {
					assertTrue(Math.abs(path.getX(i) - path.getX(i - 1)) <= 1);
					assertTrue(Math.abs(path.getY(i) - path.getY(i - 1)) <= 1);
				}
			}
			assertTrue(throughGap);
		}
		// A unit already on its target gets the one-step path, not null (which kills an enemy)
		Path here = mFinder.findPath(5, 7, 5, 7, new Path());
		assertEquals(1, here.getLength());
		assertEquals(5, here.getX(0));
	}

	@Test
	public void noRouteToAWalledInCellOrABlockedOne() {
		for (int x = 19; x <= 21; x++)
			for (int y = 6; y <= 8; y++)
				if (x != 20 || y != 7)
					mMap.setBlocked(x, y);

		assertNull(mFinder.findPath(5, 7, 20, 7, new Path()));
		assertEquals(0, mFinder.findPath(5, 7, 19, 7, new Path()).getLength());
	}
}
