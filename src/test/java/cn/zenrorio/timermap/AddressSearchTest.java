/*
 * Drives the address search form as a user does: pick opens a SearchItem picker from a form
 * button, choose taps a result row, and confirm presses OK to return the typed text. Each hands
 * the picker's result back to the form by hand with receiveResult. The form's OK geocodes what was
 * entered through the platform Geocoder, shadowed here by TestGeocoder, and finishes with result
 * code 3, which Main takes to move its position. Main starts at a Shanghai fix, so a Beijing
 * result is a visible change.
 */
package cn.zenrorio.timermap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddressSearchTest.TestGeocoder.class)
public class AddressSearchTest {
	/** The platform geocoder's answer, from this test's own places. */
	@Implements(Geocoder.class)
	public static class TestGeocoder {
		/**
		 * Answers are keyed by the exact query text, so any other text gets an empty list; the map
		 * is static and its entries stay across tests.
		 */
		static final Map<String, double[]> PLACES = new HashMap<String, double[]>();
		/**
		 * Holds the thread of the latest query, so a test can check that geocoding ran off the
		 * main thread.
		 */
		static Thread caller;

		@Implementation
		protected List<Address> getFromLocationName(String name, int maxResults) {
			caller = Thread.currentThread();
			List<Address> found = new ArrayList<Address>();
			if (PLACES.containsKey(name)) {
				Address address = new Address(Locale.CHINA);
				address.setLatitude(PLACES.get(name)[0]);
				address.setLongitude(PLACES.get(name)[1]);
				found.add(address);
			}
			return found;
		}
	}

	private Main main;
	private Intent formIntent;
	private SearchAddressForm form;

	@Before
	public void openForm() throws Exception {
		// The key is the city and street the first test enters, joined without a separator; only
		// that exact string is found.
		TestGeocoder.PLACES.put("北京市长安街", new double[] { 39.9075, 116.3972 });
		main = AppTestSupport.startMain(31.2304, 121.4737);
		// Menu item 0 opens the form.
		formIntent = AppTestSupport.tapMenu(main, 0);
		form = Robolectric.buildActivity(SearchAddressForm.class, formIntent).setup().get();
	}

	/** Opens the picker behind a form button, types into it and returns the picker. */
	private SearchItem pick(int buttonId, String typed) {
		// The picker is built from the intent the form started, so its result answers that
		// request.
		form.findViewById(buttonId).performClick();
		SearchItem item = Robolectric.buildActivity(SearchItem.class, shadowOf(form).getNextStartedActivity()).setup().get();
		((EditText) item.findViewById(R.id.searchItem)).setText(typed);
		return item;
	}

	private List<String> rows(SearchItem item) {
		ListView list = (ListView) item.findViewById(R.id.ListView01);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add((String) ((Map<?, ?>) list.getAdapter().getItem(i)).get("ItemText"));
		}
		return rows;
	}

	private void choose(SearchItem item, int row) {
		((ListView) item.findViewById(R.id.ListView01)).performItemClick(null, row, row);
		// Delivers the picker's result code and data to the form as if the picker had finished,
		// using the picker's intent as the request.
		shadowOf(form).receiveResult(item.getIntent(), shadowOf(item).getResultCode(), shadowOf(item).getResultIntent());
	}

	/** Presses the picker's OK, which hands back the typed text. */
	private void confirm(SearchItem item) {
		item.findViewById(R.id.okBtn).performClick();
		shadowOf(form).receiveResult(item.getIntent(), shadowOf(item).getResultCode(), shadowOf(item).getResultIntent());
	}

	private String text(int buttonId) {
		return ((Button) form.findViewById(buttonId)).getText().toString();
	}

	@Test
	public void foundStreetMovesMainsPosition() throws Exception {
		// Choosing Beijing, a municipality, also fills the city button, and the street is
		// confirmed as typed.
		choose(pick(R.id.provinceBtn, "bj"), 0);
		SearchItem street = pick(R.id.streetBtn, "长安街");
		confirm(street);
		assertEquals("北京市", text(R.id.cityBtn));

		form.findViewById(R.id.okBtn).performClick();
		AppTestSupport.waitForWork(2500);
		// Result code 3 carries the found position, and Main is handed it with that code below.
		assertEquals(3, shadowOf(form).getResultCode());
		// The geocoder call ran on a worker thread, not on the main looper's thread.
		assertNotSame(Looper.getMainLooper().getThread(), TestGeocoder.caller);
		shadowOf(main).receiveResult(formIntent, 3, shadowOf(form).getResultIntent());
		// 39.9075 and 116.3972 become 39907500 and 116397200, read back from the extra Main puts
		// on the next screen's intent.
		assertEquals("39907500,116397200", AppTestSupport.tapMenu(main, 2).getStringExtra("current_position"));
	}

	@Test
	public void provincesMatchByChinesePinyinOrInitialsPrefix() {
		// The same two provinces match by Chinese prefix and by pinyin prefix, and "hlj" matches
		// by initials.
		assertEquals(List.of("广东省", "广西壮族自治区"), rows(pick(R.id.provinceBtn, "广")));
		assertEquals(List.of("广东省", "广西壮族自治区"), rows(pick(R.id.provinceBtn, "guang")));
		assertEquals(List.of("黑龙江省"), rows(pick(R.id.provinceBtn, "hlj")));
	}

	@Test
	public void onlyMunicipalitiesAndRegionsFillTheCity() {
		// Choosing a region such as 香港 fills the city button; choosing an ordinary province
		// afterwards changes the province button but leaves the city as it was.
		choose(pick(R.id.provinceBtn, "香"), 0);
		assertEquals("香港", text(R.id.cityBtn));
		choose(pick(R.id.provinceBtn, "gd"), 0);
		assertEquals("广东省", text(R.id.provinceBtn));
		assertEquals("香港", text(R.id.cityBtn));
	}

	@Test
	public void citiesComeFromThePickedProvinceOrFromAll() {
		// With no province chosen, the city search spans all provinces; after 湖南 is chosen, only
		// its cities match.
		assertEquals(List.of("常州市", "长沙市", "长春市"), rows(pick(R.id.cityBtn, "chang")));
		choose(pick(R.id.provinceBtn, "湖南"), 0);
		assertEquals(List.of("长沙市"), rows(pick(R.id.cityBtn, "chang")));
		// the hint itself lists the province's every city
		SearchItem all = pick(R.id.cityBtn, form.getString(R.string.str_city_hints));
		assertEquals(List.of("长沙市", "株洲市", "湘潭市", "岳阳市"), rows(all));
		// Choosing row 3 puts that city's name on the city button.
		choose(all, 3);
		assertEquals("岳阳市", text(R.id.cityBtn));
	}

	@Test
	public void typedProvinceListsItsCitiesAndAnUnknownOneEveryCity() {
		String hint = form.getString(R.string.str_city_hints);
		// Confirming typed text sets the province button even though no row was chosen, and the
		// city list follows that typed province.
		confirm(pick(R.id.provinceBtn, "四川省"));
		assertEquals("四川省", text(R.id.provinceBtn));
		assertEquals(List.of("成都市"), rows(pick(R.id.cityBtn, hint)));
		// over a province picked from the list before
		choose(pick(R.id.provinceBtn, "山东"), 0);
		// A typed province replaces one chosen from the list before.
		confirm(pick(R.id.provinceBtn, "四川省"));
		assertEquals(List.of("成都市"), rows(pick(R.id.cityBtn, hint)));

		// Text that matches no province makes the city hint list all 111 cities, and choosing one
		// of them keeps the full list on the next pick.
		confirm(pick(R.id.provinceBtn, "xyz"));
		SearchItem all = pick(R.id.cityBtn, hint);
		assertEquals(111, rows(all).size());
		choose(all, 0);
		assertEquals(111, rows(pick(R.id.cityBtn, hint)).size());
	}

	@Test
	public void touchesReachTheFieldAndKeepItsKeyboard() throws Exception {
		SearchItem street = pick(R.id.streetBtn, "");
		// Lets the picker's posted work run before the touches.
		AppTestSupport.waitForWork(400);
		EditText field = (EditText) street.findViewById(R.id.searchItem);
		// Two full taps; the keyboard must still be showing after the second, so a repeated tap
		// must not hide it.
		for (int i = 0; i < 2; i++) {
			long now = SystemClock.uptimeMillis();
			field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
			field.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		}
		assertTrue(shadowOf((InputMethodManager) street.getSystemService(Activity.INPUT_METHOD_SERVICE)).isSoftInputVisible());
	}

	@Test
	public void noMatchShowsTheErrorAndCancelReturnsNothing() throws Exception {
		// With nothing entered, the search finds no match and shows an error dialog with this
		// title.
		form.findViewById(R.id.okBtn).performClick();
		AppTestSupport.waitForWork(300);
		assertEquals("查询出错哦", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		form.findViewById(R.id.cancelBtn).performClick();
		// Cancel finishes with RESULT_CANCELED and no data.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
		assertNull(shadowOf(form).getResultIntent());
	}
}
