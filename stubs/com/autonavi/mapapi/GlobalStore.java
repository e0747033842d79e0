package com.autonavi.mapapi;

/**
 * Stand-in for the AutoNavi map SDK's global state: whether a map activity is in the foreground.
 */
public class GlobalStore {
	static boolean running = false;

	public static boolean issIsRuning() {
		return running;
	}
}
