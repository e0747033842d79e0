package com.autonavi.mapapi;

import android.app.Activity;

/**
 * Stand-in for the AutoNavi map SDK's MapActivity: a plain Activity that tells GlobalStore while it
 * is resumed. No map is drawn.
 */
public class MapActivity extends Activity {
	@Override
	protected void onResume() {
		super.onResume();
		GlobalStore.running = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		GlobalStore.running = false;
	}
}
