package com.autonavi.mapapi;

final class T implements Runnable {
	private aA a;

	T(aA timer) {
		a = timer;
	}

	public final void run() {
		// advance the elapsed time; a limit of -1 means no limit
		a.d += a.b;
		if (a.a != -1 && a.d > a.a)
			a.e = false;

		// Once stopped, the callbacks are removed and the Handler is dropped before d(), so a
		// restart needs e() to create a new Handler. A timer never started has no Handler.
		if (!a.g()) {
			if (a.c != null)
				a.c.removeCallbacks(this);
			a.c = null;
			a.d();
		} else {
			if (GlobalStore.issIsRuning()) {
				// the next tick one interval after this one starts
				a.c.postDelayed(this, a.b);
				a.c();
			}
		}
	}
}
