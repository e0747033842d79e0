package cn.zenrorio.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import cn.zenrorio.timermap.AppTestSupport;
import cn.zenrorio.timermap.Main;
import cn.zenrorio.timermap.R;
import cn.zenrorio.timermap.WebSiteActivty;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {
	private StubServer stub;

	@Before
	public void startStub() throws Exception {
		stub = new StubServer(new File("stubs/data"));
		stub.start();
		stub.useAsProxy();
	}

	@After
	public void stopStub() throws Exception {
		stub.stop();
	}

	@Test
	public void localNewsListsTheCitysFeedAndOpensAnItem() throws Exception {
		Main main = AppTestSupport.startMain(39.9100, 116.4000);
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, AppTestSupport.tapMenu(main, 3)).setup().get();
		ListView channels = (ListView) news.findViewById(R.id.sitelist);
		channels.performItemClick(null, 0, 0);
		Intent local = shadowOf(news).getNextStartedActivity();

		LocationNewsActivity feed = Robolectric.buildActivity(LocationNewsActivity.class, local).setup().get();
		AppTestSupport.waitForWork(2000);
		assertEquals("北京市新闻", feed.getTitle().toString());
		ListView items = (ListView) feed.findViewById(R.id.newslist);
		assertEquals(2, items.getAdapter().getCount());
		assertEquals("北京地铁新线路开通试运营", ((Map<?, ?>) items.getAdapter().getItem(0)).get(RSSItem.TITLE));

		items.performItemClick(null, 1, 1);
		Intent page = shadowOf(feed).getNextStartedActivity();
		assertEquals(WebSiteActivty.class.getName(), page.getComponent().getClassName());
		assertEquals("http://news.example.cn/beijing/2.html", page.getStringExtra("website"));
	}
}
