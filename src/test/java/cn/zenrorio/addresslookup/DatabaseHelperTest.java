/*
 * Checks the address database's lookups against the app's bundled data, with the helper opened
 * through a started Main so that activity is its context. Each test reads results through the
 * name-collecting helpers and compares whole lists, so the order a query returns is asserted as
 * well as its contents. The recent-record test writes rows, so it relies on startMain resetting
 * the helper singleton before each test.
 */
package cn.zenrorio.addresslookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.zenrorio.timermap.AppTestSupport;
import cn.zenrorio.timermap.Main;
import cn.zenrorio.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
	private Main main;
	private DatabaseHelper db;

	@Before
	public void openThroughMain() throws Exception {
		// GetInstance runs only after startMain has cleared the singleton, so db is bound to this
		// test's Main and not to one left from an earlier test.
		main = AppTestSupport.startMain(39.9100, 116.4000);
		db = DatabaseHelper.GetInstance(main);
	}

	/**
	 * Collects m_name_chinese in result order, so list equality also checks the order the query
	 * returns.
	 */
	private static List<String> names(List<? extends AddressObject> objects) {
		List<String> names = new ArrayList<String>();
		for (AddressObject object : objects) {
			names.add(object.m_name_chinese);
		}
		return names;
	}

	private static List<String> cityNames(List<CityPosition> cities) {
		List<String> names = new ArrayList<String>();
		for (CityPosition city : cities) {
			names.add(city.city_name_ch);
		}
		return names;
	}

	@Test
	public void nearestCityNamesAPosition() {
		// A position is latitude and longitude in millionths of a degree joined by a comma; for
		// example, 39.91 becomes 39910000. Text that does not parse and null both give the empty
		// string rather than an exception.
		assertEquals("深圳市", AppUtil.getPos("22540000,114060000", main));
		assertEquals("北京市", AppUtil.getPos("39910000,116400000", main));
		assertEquals("", AppUtil.getPos("not a position", main));
		assertEquals("", AppUtil.getPos(null, main));
	}

	@Test
	public void provincesMatchEachNameFormByPrefix() {
		// "gd" matches by initials through SearchProvince, while each Get…By method below matches
		// only its own name form by prefix; "hn" matches three provinces' initials.
		assertEquals(List.of("广东省"), names(db.SearchProvince("gd")));
		assertEquals(List.of("河北省", "河南省"), names(db.GetProvinceByChinese("河")));
		assertEquals(List.of("湖北省", "湖南省"), names(db.GetProvinceByPinyin("hu")));
		assertEquals(List.of("海南省", "河南省", "湖南省"), names(db.GetProvinceByAbbreviate("hn")));
		// Both province tables hold the same 34 rows.
		assertEquals(34, db.GetAllProvince().size());
		assertEquals(34, db.GetAllProvincePosition().size());
		assertEquals(List.of("内蒙古自治区"), provinceNames(db.SearchProvincePosition("nmg")));
		assertEquals("广东省", db.SearchProvincePositionById(10).province_name_ch);
		// An unknown id still returns an object, with a null Chinese name, so callers must check
		// the field rather than the result.
		assertNull(db.SearchProvincePositionById(99).province_name_ch);
	}

	private static List<String> provinceNames(List<ProvincePosition> provinces) {
		List<String> names = new ArrayList<String>();
		for (ProvincePosition province : provinces) {
			names.add(province.province_name_ch);
		}
		return names;
	}

	@Test
	public void citiesAreSearchedWithinAProvinceOrAcrossAll() {
		// A null province searches every province, and "tai" matches four cities by pinyin prefix;
		// passing Jiangsu narrows this to its one city.
		assertEquals(List.of("台州市", "泰州市", "泰安市", "太原市"), names(db.SearchCity(null, "tai")));
		Province jiangsu = db.GetProvinceByChinese("江苏").get(0);
		assertEquals(List.of("泰州市"), names(db.SearchCity(jiangsu, "tai")));
		Province guangdong = db.GetProvinceByChinese("广东").get(0);
		// GetCityByProvince fills the passed province's m_cityList in place, which is why the size
		// is read from the province object.
		db.GetCityByProvince(guangdong);
		assertEquals(10, guangdong.m_cityList.size());

		// An empty search text lists every city of the province.
		assertEquals(List.of("长沙市", "株洲市", "湘潭市", "岳阳市"),
				cityNames(db.SearchCityPosition(db.SearchProvincePosition("湖南").get(0), "")));
		// ListCityPosition needs the full name with its suffix: "广东省" gives 10 cities and "广东"
		// none, unlike the prefix searches above.
		assertEquals(10, db.ListCityPosition("广东省").size());
		assertTrue(db.ListCityPosition("广东").isEmpty());
		// An empty text gives all 111 city rows.
		assertEquals(111, db.ListAllCityPosition("").size());
	}

	@Test
	public void cityNameSharedByRowsGivesTheFirstOrNothing() {
		// "泰" begins two city names; SearchPositionByCity takes the first and returns latitude and
		// longitude separated by a space, while the two id lookups below give "" for a shared name
		// such as "长", just as for an unknown one.
		assertEquals("32455500 119922900", db.SearchPositionByCity("泰"));
		assertNull(db.SearchPositionByCity("纽约"));
		// Two ids joined by a comma.
		assertEquals("44,3", db.GetCityIdAndProvinceId("深圳"));
		assertEquals("", db.GetCityIdAndProvinceId("长"));
		assertEquals("", db.GetCityIdAndProvinceId("纽约"));
		assertEquals("1", db.getCityId("北京"));
		assertEquals("", db.getCityId("泰"));
		// The groupon city list has the same 111 cities and starts with 北京市.
		assertEquals(111, db.GetAllGrouponCity().size());
		assertEquals("北京市", db.GetAllGrouponCity().get(0).cityName);
	}

	@Test
	public void recentRecordsComeNewestFirst() throws Exception {
		// Null while no record exists.
		assertNull(db.GetLastRecentRecord());
		assertTrue(db.InsertRecentRecord("北京"));
		// Sleeping just over a second gives each record a distinct time; if the two times were
		// equal, the newest-first order asserted below would not be fixed.
		Thread.sleep(1100);
		assertTrue(db.InsertRecentRecord("上海"));
		ArrayList<RecentRecord> records = db.GetRecentRecords();
		assertEquals("上海", records.get(0).m_keyword);
		assertEquals("北京", records.get(1).m_keyword);

		Thread.sleep(1100);
		// Refreshing the older record makes it the newest again, while an id with no row returns
		// false.
		assertTrue(db.RefreshRecentRecord(records.get(1).m_id));
		assertEquals("北京", db.GetLastRecentRecord().m_keyword);
		assertFalse(db.RefreshRecentRecord(999));
	}
}
