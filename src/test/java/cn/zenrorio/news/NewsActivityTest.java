/*
 * Follows the news menu (Main's item 3) into its channel list and on to the feed screens, checking
 * titles, item rows and the web page an item opens. Row 0 of the channel list starts
 * LocationNewsActivity for the current city; openChannel builds the other rows as
 * SinaNewsActivity. Feeds are fetched off the main thread, which the rule's calledFromMainThread
 * checks, and waitForWork lets that work finish before the lists are read.
 */
package cn.zenrorio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.zenrorio.timermap.AppTestSupport;
import cn.zenrorio.timermap.Main;
import cn.zenrorio.timermap.R;
import cn.zenrorio.timermap.StubRule;
import cn.zenrorio.timermap.WebSiteActivty;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {
	@Rule
	public StubRule stub = new StubRule();

	@Test
	public void localNewsListsTheCitysFeedAndOpensAnItem() throws Exception {
		Main main = AppTestSupport.startMain(39.9100, 116.4000);
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, AppTestSupport.tapMenu(main, 3)).setup().get();
		ListView channels = (ListView) news.findViewById(R.id.sitelist);
		// Position 0 is the local-news row; no view is needed for the click.
		channels.performItemClick(null, 0, 0);
		Intent local = shadowOf(news).getNextStartedActivity();

		LocationNewsActivity feed = Robolectric.buildActivity(LocationNewsActivity.class, local).setup().get();
		AppTestSupport.waitForWork(2500);
		// The title is the fix's city name followed by "新闻".
		assertEquals("北京市新闻", feed.getTitle().toString());
		ListView items = (ListView) feed.findViewById(R.id.newslist);
		assertEquals(2, items.getAdapter().getCount());
		// Each adapter row is a map keyed by RSSItem constants, with the item title under TITLE.
		assertEquals("北京地铁新线路开通试运营", ((Map<?, ?>) items.getAdapter().getItem(0)).get(RSSItem.TITLE));
		assertFalse(stub.calledFromMainThread());

		// Tapping row 1 opens the second item's link in WebSiteActivty through the "website"
		// extra.
		items.performItemClick(null, 1, 1);
		Intent page = shadowOf(feed).getNextStartedActivity();
		assertEquals(WebSiteActivty.class.getName(), page.getComponent().getClassName());
		assertEquals("http://news.example.cn/beijing/2.html", page.getStringExtra("website"));
	}

	/** The feed screen behind a channel row of the news menu. */
	private Activity openChannel(int row) throws Exception {
		Main main = AppTestSupport.startMain(39.9100, 116.4000);
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, AppTestSupport.tapMenu(main, 3)).setup().get();
		((ListView) news.findViewById(R.id.sitelist)).performItemClick(null, row, row);
		Intent intent = shadowOf(news).getNextStartedActivity();
		// The screen is built as SinaNewsActivity for any row; the intent from the channel list
		// decides which feed loads.
		Activity feed = Robolectric.buildActivity(SinaNewsActivity.class, intent).setup().get();
		AppTestSupport.waitForWork(2500);
		return feed;
	}

	@Test
	public void channelRowOpensItsFeedWithItsTitle() throws Exception {
		Activity sports = openChannel(2);
		assertEquals("体育新闻", sports.getTitle().toString());
		ListView items = (ListView) sports.findViewById(R.id.newslist);
		assertEquals(1, items.getAdapter().getCount());
		assertEquals("中超联赛新赛季赛程发布", ((Map<?, ?>) items.getAdapter().getItem(0)).get(RSSItem.TITLE));
		assertFalse(stub.calledFromMainThread());
	}

	@Test
	public void failingFeedOrMissingPositionShowsNoNews() throws Exception {
		// Row 7's feed fails, and the screen reports this in its title rather than in a toast.
		assertEquals("访问的RSS无效", openChannel(7).getTitle().toString());
		// A null position extra gives the location toast, as on the movie screen.
		Robolectric.buildActivity(LocationNewsActivity.class, new Intent().putExtra("current_position", (String) null)).setup();
		assertEquals("暂时无法获取您当前的位置,请稍候再试...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlyItemsAreListedAndLongTitlesAreCut() throws Exception {
		String longTitle = "这是一条非常长的新闻标题用来检查列表里的标题是否会被截断并在末尾加上省略号以免一行显示不下";
		// Each line of the feed data is one item, with fields separated by "|".
		stub.ownData("sina/1.txt", "title=短标题|link=http://news.example.cn/a\ntitle=" + longTitle + "|link=http://news.example.cn/b");
		ListView items = (ListView) openChannel(1).findViewById(R.id.newslist);
		assertEquals(2, items.getAdapter().getCount());
		assertEquals("短标题", ((Map<?, ?>) items.getAdapter().getItem(0)).get(RSSItem.TITLE));
		// A title longer than 42 characters is cut to its first 42 and "..." is appended, while
		// the short title is kept whole.
		assertEquals(longTitle.substring(0, 42) + "...", ((Map<?, ?>) items.getAdapter().getItem(1)).get(RSSItem.TITLE));
	}
}
