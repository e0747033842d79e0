/*
 * Walks the change-city flow from Main's item 1: a province list (ExchangeCityItem), optionally a
 * city list for one province (ExchangeCityActivity), then back to Main, whose title and position
 * must follow the pick. Results are handed down by hand with receiveResult: a city screen's result
 * goes to the province list, which then finishes with code 1 for Main. The new position is read
 * from the extra Main puts on the weather screen's intent.
 */
package cn.zenrorio.timermap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExchangeCityTest {
	private Main main;
	private Intent itemIntent;
	private ExchangeCityItem provinces;

	@Before
	public void openProvinces() throws Exception {
		main = AppTestSupport.startMain(39.9100, 116.4000);
		// Menu item 1 opens the province list.
		itemIntent = AppTestSupport.tapMenu(main, 1);
		provinces = Robolectric.buildActivity(ExchangeCityItem.class, itemIntent).setup().get();
	}

	private void tapRow(Activity activity, int row) {
		((ListView) activity.findViewById(R.id.ListView01)).performItemClick(null, row, row);
	}

	/** The province screen's ExchangeCityActivity for a province row. */
	private ExchangeCityActivity openProvince(int row) {
		// The row is an index into the 34-row province list.
		tapRow(provinces, row);
		return Robolectric.buildActivity(ExchangeCityActivity.class, shadowOf(provinces).getNextStartedActivity()).setup().get();
	}

	/** Hands a screen's result down to the province list and from there to Main. */
	private void returnToMain(Activity from) throws Exception {
		// Both screens finish after a pick only once their posted work has run, so the wait comes
		// before the isFinishing check.
		AppTestSupport.waitForWork(800);
		assertTrue(from.isFinishing());
		// When the province list itself made the pick, there is no inner result to pass down.
		if (from != provinces) {
			shadowOf(provinces).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		}
		// The province list ends with result code 1 whichever screen made the pick, and Main is
		// given that code.
		assertEquals(1, shadowOf(provinces).getResultCode());
		shadowOf(main).receiveResult(itemIntent, 1, shadowOf(provinces).getResultIntent());
	}

	private String mainsPosition() {
		return AppTestSupport.tapMenu(main, 2).getStringExtra("current_position");
	}

	@Test
	public void pickedCityBecomesMainsTitleAndPosition() throws Exception {
		assertEquals(34, ((ListView) provinces.findViewById(R.id.ListView01)).getAdapter().getCount());
		// Row 9 is 广东省 with 10 cities; its city row 1 is 深圳市, and Main's title joins province and
		// city with "-".
		ExchangeCityActivity cities = openProvince(9);
		assertEquals(10, ((ListView) cities.findViewById(R.id.ListView01)).getAdapter().getCount());
		tapRow(cities, 1);
		returnToMain(cities);
		assertEquals("广东省-深圳市", main.getTitle().toString());
		// 22.5431 and 114.0579 in millionths of a degree.
		assertEquals("22543100,114057900", mainsPosition());
	}

	@Test
	public void municipalityReturnsAtOnce() throws Exception {
		// Row 32, 澳门, returns without a city list, and Main is titled with its name alone.
		tapRow(provinces, 32);
		returnToMain(provinces);
		assertEquals("澳门", main.getTitle().toString());
		assertEquals("22198700,113543900", mainsPosition());
	}

	@Test
	public void okReturnsTheWholeProvince() throws Exception {
		ExchangeCityActivity cities = openProvince(4);
		// OK with no city chosen returns the province itself, titled by its name and placed at the
		// province's own coordinates.
		cities.findViewById(R.id.okBtn).performClick();
		returnToMain(cities);
		assertEquals("浙江省", main.getTitle().toString());
		assertEquals("30274100,120155100", mainsPosition());
	}

	@Test
	public void provinceButtonsPickIsPassedBack() throws Exception {
		ExchangeCityActivity cities = openProvince(4);
		// The province button reopens the province list; the pick there (row 1, 上海市) goes back to
		// the city screen, which returns it as its own result.
		cities.findViewById(R.id.provinceBtn).performClick();
		Intent again = shadowOf(cities).getNextStartedActivity();
		ExchangeCityItem other = Robolectric.buildActivity(ExchangeCityItem.class, again).setup().get();
		tapRow(other, 1);
		AppTestSupport.waitForWork(800);
		shadowOf(cities).receiveResult(again, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
		returnToMain(cities);
		assertEquals("上海市", main.getTitle().toString());
		assertEquals("31230400,121473700", mainsPosition());
	}
}
