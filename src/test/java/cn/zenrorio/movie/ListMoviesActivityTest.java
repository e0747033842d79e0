/*
 * Opens the movie list from Main's fifth menu item with a Beijing fix and checks the rows the
 * screen builds from the city's film data. open waits for the loading work before reading the
 * list, because the adapter is set only after that work is posted back. Tests replace the data
 * file with ownData to cover the empty and cinema-less cases.
 */
package cn.zenrorio.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;

import cn.zenrorio.timermap.AppTestSupport;
import cn.zenrorio.timermap.Main;
import cn.zenrorio.timermap.R;
import cn.zenrorio.timermap.StubRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListMoviesActivityTest {
	@Rule
	public StubRule stub = new StubRule();

	private ListView open() throws Exception {
		Main main = AppTestSupport.startMain(39.9100, 116.4000);
		// Menu item 4 opens this screen; building it from the intent Main started passes on Main's
		// position extra.
		ListMoviesActivity movies = Robolectric.buildActivity(ListMoviesActivity.class, AppTestSupport.tapMenu(main, 4)).setup().get();
		// Gives the worker thread time to finish and runs what it posted before the list is read.
		AppTestSupport.waitForWork(1500);
		return (ListView) movies.findViewById(R.id.movies_list);
	}

	@Test
	public void listsTheCitysFilms() throws Exception {
		ListView list = open();
		assertEquals(2, list.getAdapter().getCount());
		MovieInfo first = (MovieInfo) list.getAdapter().getItem(0);
		assertEquals("流浪地球", first.movieName);
		assertEquals("http://www.google.com.hk/movies/images/liulangdiqiu.jpg", first.movieUrl);
		// The cinemas text keeps its exact spacing, including the trailing space, so any change to
		// how cinema names are joined fails here.
		assertEquals("首都电影院  万达影城CBD店 ", first.cinemas);
	}

	@Test
	public void noFilmsOrNoPositionLeaveTheListEmpty() throws Exception {
		// An empty data file leaves the list with no adapter at all, not with an empty one.
		stub.ownData("movies/北京市.txt", "");
		assertNull(open().getAdapter());
		// A null position extra stops loading and shows the location toast instead.
		Robolectric.buildActivity(ListMoviesActivity.class, new Intent().putExtra("current_position", (String) null)).setup();
		assertEquals("暂时无法获取您当前的位置,请稍候再试...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void filmWithoutCinemasHasNone() throws Exception {
		// A data line holds name, img and cinemas fields separated by "|"; an empty cinemas field
		// gives "".
		stub.ownData("movies/北京市.txt", "name=无名|img=/movies/images/x.jpg|cinemas=");
		assertEquals("", ((MovieInfo) open().getAdapter().getItem(0)).cinemas);
	}
}
