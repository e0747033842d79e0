package cn.zenrorio.timermap;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.GridView;

import cn.zenrorio.addresslookup.CachedObject;
import cn.zenrorio.addresslookup.DatabaseHelper;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

/**
 * Starts the app as a user does: Main with a fresh address database, a location fix, and a menu
 * item's screen with the extras Main gives it.
 */
public class AppTestSupport {
	public static Main startMain(double latitude, double longitude) throws Exception {
		// the singletons would keep the previous test's context and database
		Field instance = DatabaseHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		CachedObject.clear();

		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		idle();
		return main;
	}

	/** The intent that tapping Main's menu item starts. */
	public static Intent tapMenu(Main main, int item) {
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		grid.performItemClick(null, item, item);
		return shadowOf(main).getNextStartedActivity();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the screens' worker threads finish, then runs what they posted. */
	public static void waitForWork(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			idle();
		}
	}
}
