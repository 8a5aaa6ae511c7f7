package com.renrorio.util;

public class ThreadUtil {

	/**
	 * Sleeps without throwing; an interrupt ends the sleep early and stays flagged on the thread.
	 */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
	
}
