/*
 * Runs RepeatingTimer subclasses on Robolectric's main looper one task at a time and counts their
 * ticks and stops. A MapActivity stub is set up first; its pause halts ticking.
 */
package com.autonavi.mapapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {
	static class Ticker extends RepeatingTimer {
		int ticks;
		int stops;

		Ticker(int maxTime, int interval) {
			super(maxTime, interval);
		}

		protected void onTick() {
			ticks++;
		}

		protected void onStop() {
			stops++;
		}
	}

	private static void run(int tasks) {
		for (int i = 0; i < tasks; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	@Test
	public void ticksWhileTheMapRunsUntilStopped() {
		ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class).setup();
		Ticker ticker = new Ticker(-1, 5);
		ticker.start();
		run(3);
		assertEquals(3, ticker.ticks);

		// While the map is paused no tick runs, and after resume the timer needs start again.
		map.pause();
		run(1);
		assertEquals(3, ticker.ticks);

		map.resume();
		ticker.start();
		run(2);
		assertEquals(5, ticker.ticks);
		ticker.stop();
		assertFalse(ticker.isRunning());
		assertEquals(1, ticker.stops);
	}

	@Test
	public void timeLimitStopsItAndARestartBeginsAtZero() {
		Robolectric.buildActivity(MapActivity.class).setup();
		Ticker ticker = new Ticker(25, 5);
		ticker.start();
		// A limit of 25 at interval 5 allows five ticks, and the sixth task stops the timer; a
		// restart resets elapsed to 0 and repeats the same five.
		run(6);
		assertEquals(5, ticker.ticks);
		assertEquals(1, ticker.stops);
		assertFalse(ticker.isRunning());

		ticker.start();
		assertEquals(0, ticker.elapsed);
		run(6);
		assertEquals(10, ticker.ticks);
		assertEquals(2, ticker.stops);
	}

	@Test
	public void aSecondStartKeepsOneTickAnIntervalAndAStopNeedsNoStart() {
		Robolectric.buildActivity(MapActivity.class).setup();
		Ticker ticker = new Ticker(-1, 100);
		long start = SystemClock.uptimeMillis();
		ticker.start();
		ticker.start();
		run(4);
		assertEquals(4, ticker.ticks);
		// Four ticks in 300 ms means the first tick ran at once and the second start added no
		// extra chain. Repeated stops, or a stop without a start, do not throw.
		assertEquals(300, SystemClock.uptimeMillis() - start);
		ticker.stop();
		ticker.stop();
		new Ticker(-1, 100).stop();
	}
}
