package com.autonavi.mapapi;

import android.os.Handler;

/**
 * Repeating timer that posts its tick on a Handler until stopped or until
 * the time limit is passed.
 */
abstract class aA {
	Handler c = null;
	// time limit, -1 for none
	protected int a;
	// tick interval in milliseconds
	protected int b;
	// elapsed time
	int d = 0;
	// running flag
	boolean e = false;
	private Runnable f;

	public aA(int maxTime, int interval) {
		f = new T(this);
		this.a = maxTime;
		this.b = interval;
	}

	/**
	 * Calling this while running keeps the Handler and elapsed time, and replaces a pending tick
	 * rather than adding one. Only a stopped timer resets d to 0.
	 */
	public final void e() {
		if (!e) {
			c = new Handler();
			e = true;
			d = 0;
		}

		c.removeCallbacks(f);
		h();
	}

	/**
	 * Clearing e first makes this tick run the stop branch and call d().
	 */
	public final void f() {
		e = false;
		f.run();
	}

	public final boolean g() {
		return e;
	}

	protected final void h() {
		c.post(f);
	}

	protected abstract void c();

	protected abstract void d();
}
