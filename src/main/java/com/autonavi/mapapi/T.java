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
		// restart needs e() to create a new Handler.
		if (!a.g()) {
			a.c.removeCallbacks(this);
			a.c = null;
			a.d();
		} else {
			if (GlobalStore.issIsRuning()) {
				long cur_time = System.currentTimeMillis();
				a.h();
				a.c();

				// keep at least one interval between two ticks
				long process_time = System.currentTimeMillis() - cur_time;
				if (process_time < a.b) {
					try {
						Thread.sleep(a.b - process_time);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
