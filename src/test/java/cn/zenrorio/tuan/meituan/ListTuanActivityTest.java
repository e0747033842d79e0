/*
 * Exercises the deals list screen against the stub services, opening it from Main's menu item 5 at
 * given coordinates and building its rows straight from the list's adapter. Tests follow three
 * buttons: the deal button to the web page screen, the city button through the city picker and
 * back, and the share button to settings or a Weibo post. Deals come from the stub's per-city
 * files under deals.
 */
package cn.zenrorio.tuan.meituan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.zenrorio.timermap.AppTestSupport;
import cn.zenrorio.timermap.Main;
import cn.zenrorio.timermap.R;
import cn.zenrorio.timermap.SettingsActivity;
import cn.zenrorio.timermap.StubRule;
import cn.zenrorio.timermap.WebSiteActivty;
import cn.zenrorio.tuan.nuomi.Divisions;
import cn.zenrorio.tuan.nuomi.ListCityForNuomi;
import cn.zenrorio.weibo.WeiboApiAccessor;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListTuanActivityTest {
	@Rule
	public StubRule stub = new StubRule();

	/**
	 * Kept from the last open so that later calls needing a Context, such as getCurrentMapTuans,
	 * can pass Main.
	 */
	private Main main;

	private ListTuanActivity open(double latitude, double longitude) throws Exception {
		main = AppTestSupport.startMain(latitude, longitude);
		ListTuanActivity tuan = Robolectric.buildActivity(ListTuanActivity.class, AppTestSupport.tapMenu(main, 5)).setup().get();
		AppTestSupport.waitForWork(1500);
		return tuan;
	}

	private static View row(ListTuanActivity tuan, int position) {
		ListView list = (ListView) tuan.findViewById(R.id.tuan_list);
		// Asks the adapter for a new row with no view to reuse, so each call binds a fresh row
		// whose buttons can be clicked directly.
		return list.getAdapter().getView(position, null, new FrameLayout(tuan));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsThePositionsDealsAndOpensOne() throws Exception {
		ListTuanActivity tuan = open(39.9100, 116.4000);
		assertEquals(2, ((ListView) tuan.findViewById(R.id.tuan_list)).getAdapter().getCount());
		View row = row(tuan, 0);
		assertEquals("北京烤鸭双人套餐", text(row, R.id.title));
		assertEquals("现价:168", text(row, R.id.price));
		assertEquals("原价:298", text(row, R.id.value));
		// The expected figures agree: 298 − 168 = 130 saved, and 168/298 ≈ 0.56, shown as 5.6.
		assertEquals("节省:130", text(row, R.id.discount_amount));
		assertEquals("折扣:5.6", text(row, R.id.discount_percent));
		assertEquals("1024人已购买", text(row, R.id.quantity_sold));
		assertEquals("去看看", text(row, R.id.dealBtn));
		row.findViewById(R.id.dealBtn).performClick();
		Intent page = shadowOf(tuan).getNextStartedActivity();
		assertEquals(WebSiteActivty.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.meituan.com/deal/1.html", page.getStringExtra("website"));
	}

	@Test
	public void anotherCityChosenLoadsItsDeals() throws Exception {
		ListTuanActivity tuan = open(39.9100, 116.4000);
		tuan.findViewById(R.id.cityBtn).performClick();
		Intent choose = shadowOf(tuan).getNextStartedActivity();
		ListCityForNuomi cities = Robolectric.buildActivity(ListCityForNuomi.class, choose).setup().get();
		// The picker's list position is taken from the key order of Divisions' cityMap, so the
		// click lands on 上海市's row.
		int shanghai = new ArrayList<String>(Divisions.GetInstance().cityMap.keySet()).indexOf("上海市");
		((ListView) cities.findViewById(R.id.ListView01)).performItemClick(null, shanghai, shanghai);
		AppTestSupport.waitForWork(800);
		assertEquals("shanghai", shadowOf(cities).getResultIntent().getStringExtra("city"));
		// Hands the picker's result back to the deals screen. The chosen code shanghai becomes the
		// path /api/v1/shanghai/deals, whose segment 3 names deals/shanghai.txt in the stub.
		shadowOf(tuan).receiveResult(choose, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		AppTestSupport.waitForWork(1500);
		assertEquals("上海本帮菜四人餐", text(row(tuan, 0), R.id.title));
	}

	@Test
	public void cityOutsideDivisionsLoadsNothing() throws Exception {
		// Coordinates outside the divisions leave the list without an adapter. The position
		// strings below give coordinates in millionths of a degree: 39.9100, 116.4000 is
		// 39910000,116400000, which yields Beijing's two deals.
		assertNull(((ListView) open(29.6525, 91.1721).findViewById(R.id.tuan_list)).getAdapter());
		assertNull(TuanApiAccessor.getCurrentMapTuans("29652500,91172100", main));
		assertEquals(2, TuanApiAccessor.getCurrentMapTuans("39910000,116400000", main).size());
		assertNull(TuanApiAccessor.getCityTuans("lasa"));
	}

	@Test
	public void dealMissingFieldsKeepsTheRowsDefaults() throws Exception {
		// Only a title is served, so the row keeps an empty price, and the deal button keeps the
		// R.string.ok text instead of the label that the full data gives.
		stub.ownData("deals/beijing.txt", "title=只有标题的团购");
		View row = row(open(39.9100, 116.4000), 0);
		assertEquals("只有标题的团购", text(row, R.id.title));
		assertEquals("", text(row, R.id.price));
		assertEquals(row.getContext().getString(R.string.ok), text(row, R.id.dealBtn));
	}

	@Test
	public void shareButtonPostsTheDealOrSendsToSettings() throws Exception {
		ListTuanActivity tuan = open(39.9100, 116.4000);
		row(tuan, 0).findViewById(R.id.weiboBtn).performClick();
		assertEquals("您还没有设置新浪微博账号，请先设置账号再使用该功能", ShadowToast.getTextOfLatestToast());
		assertEquals(SettingsActivity.class.getName(), shadowOf(tuan).getNextStartedActivity().getComponent().getClassName());
		assertTrue(tuan.isFinishing());

		PreferenceManager.getDefaultSharedPreferences(tuan).edit().putString("userId", "timer@example.cn")
				.putString("userKey", "timer@example.cn").putString("userSecret", "timer123").commit();
		// Once an account is stored, the second row's share posts that deal's title and deal page,
		// read back as the newest post.
		row(tuan, 1).findViewById(R.id.weiboBtn).performClick();
		assertEquals("来自#时客地图#的团购分享，798艺术区展览门票 团购地址：http://www.meituan.com/deal/2.html",
				WeiboApiAccessor.getMyWeibo("timer@example.cn", "timer123").get(0).text);
	}
}
