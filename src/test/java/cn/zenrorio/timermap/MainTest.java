/*
 * Checks Main's menu grid: each screen item starts the expected activity with the location fix as
 * the "current_position" extra, and each timetable item starts the separate timer app or, when
 * that app is absent, a browser download. Each screen is also set up from its intent to check that
 * it stays open.
 */
package cn.zenrorio.timermap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import cn.zenrorio.movie.ListMoviesActivity;
import cn.zenrorio.news.NewsActivity;
import cn.zenrorio.tuan.meituan.ListTuanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Rule
	public StubRule stub = new StubRule();

	@Test
	public void fixReachesEveryScreenTheMenuOpens() throws Exception {
		Main main = AppTestSupport.startMain(39.904989, 116.405285);
		// An array index is the grid position; null marks the timetable items, which open another
		// package and are checked in the next test.
		Class<?>[] screens = { SearchAddressForm.class, ExchangeCityItem.class, WeatherActivity.class,
				NewsActivity.class, ListMoviesActivity.class, ListTuanActivity.class, null, null, null,
				SettingsActivity.class };
		for (int i = 0; i < screens.length; i++) {
			if (screens[i] != null) {
				Intent next = AppTestSupport.tapMenu(main, i);
				assertEquals(screens[i].getName(), next.getComponent().getClassName());
				// 39.904989 becomes 39904989: degrees times a million, with latitude and longitude
				// joined by a comma.
				assertEquals("39904989,116405285", next.getStringExtra("current_position"));
				Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
				// isFinishing is false, so each screen stays open with the position it was given.
				assertFalse(screen.isFinishing());
			}
		}
		// their requests end at the stand-in
		AppTestSupport.waitForWork(1500);
	}

	@Test
	public void timetablesOpenTheTimerAppOrItsDownload() throws Exception {
		Main main = AppTestSupport.startMain(39.904989, 116.405285);
		// Items 6 and 8 name the timer app's flight and bus activities by package and class.
		Intent flight = AppTestSupport.tapMenu(main, 6);
		assertEquals(AppConfig.TIMER_PKG, flight.getComponent().getPackageName());
		assertEquals(AppConfig.TIMER_FLIGHT_ACTIVITY, flight.getComponent().getClassName());
		assertEquals(AppConfig.TIMER_BUS_ACTIVITY, AppTestSupport.tapMenu(main, 8).getComponent().getClassName());

		// not installed, and a browser to download it with
		shadowOf(main.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
		// checkActivities(true) makes starting an unresolvable intent fail, so the timer app
		// counts as not installed; item 7 then views TIMER_URL, which resolves to the browser
		// added above, and shows the download toast.
		Intent download = AppTestSupport.tapMenu(main, 7);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(Uri.parse(AppConfig.TIMER_URL), download.getData());
		assertEquals(main.getString(R.string.download_FlyAndTrain), ShadowToast.getTextOfLatestToast());
	}
}
