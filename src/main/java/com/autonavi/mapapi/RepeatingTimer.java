package com.autonavi.mapapi;

import android.os.Handler;

/**
 * Repeating timer that posts its tick on a Handler until stopped or until
 * the time limit is passed.
 */
abstract class RepeatingTimer {
	Handler handler = null;
	// time limit, -1 for none
	protected int maxTime;
	// tick interval in milliseconds
	protected int interval;
	// elapsed time
	int elapsed = 0;
	// running flag
	boolean running = false;
	private Runnable tick;

	public RepeatingTimer(int maxTime, int interval) {
		tick = new TimerTick(this);
		this.maxTime = maxTime;
		this.interval = interval;
	}

	/**
	 * Calling this while running keeps the Handler and elapsed time, and replaces a pending tick
	 * rather than adding one. Only a stopped timer resets elapsed to 0.
	 */
	public final void start() {
		if (!running) {
			handler = new Handler();
			running = true;
			elapsed = 0;
		}

		handler.removeCallbacks(tick);
		postTick();
	}

	/**
	 * Clearing running first makes this tick run the stop branch and call onStop().
	 */
	public final void stop() {
		running = false;
		tick.run();
	}

	public final boolean isRunning() {
		return running;
	}

	protected final void postTick() {
		handler.post(tick);
	}

	protected abstract void onTick();

	protected abstract void onStop();
}
