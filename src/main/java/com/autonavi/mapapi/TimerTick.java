package com.autonavi.mapapi;

final class TimerTick implements Runnable {
	private RepeatingTimer timer;

	TimerTick(RepeatingTimer timer) {
		this.timer = timer;
	}

	public final void run() {
		// advance the elapsed time; a limit of -1 means no limit
		timer.elapsed += timer.interval;
		if (timer.maxTime != -1 && timer.elapsed > timer.maxTime)
			timer.running = false;

		// Once stopped, the callbacks are removed and the Handler is dropped before onStop(), so a
		// restart needs start() to create a new Handler. A timer never started has no Handler.
		if (!timer.isRunning()) {
			if (timer.handler != null)
				timer.handler.removeCallbacks(this);
			timer.handler = null;
			timer.onStop();
		} else {
			if (GlobalStore.issIsRuning()) {
				// the next tick one interval after this one starts
				timer.handler.postDelayed(this, timer.interval);
				timer.onTick();
			}
		}
	}
}
