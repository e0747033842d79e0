/*
 * Drives the weather screen against the stub services that StubRule starts for each test. The
 * screen is opened from Main's menu, or built directly with a position string in the
 * current_position extra. Each test then waits for the background fetch and checks the title,
 * texts, forecast pictures and share button the screen fills from the weather reply. Sharing is
 * checked through the Weibo timeline that the stub keeps.
 */
package cn.zenrorio.timermap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;


import cn.zenrorio.weibo.WeiboApiAccessor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {
	@Rule
	public StubRule stub = new StubRule();

	@Test
	public void showsTheCitysWeatherFromItsStoredPosition() throws Exception {
		Main main = AppTestSupport.startMain(39.9100, 116.4000);
		Intent intent = AppTestSupport.tapMenu(main, 2);
		WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
		// Gives the background fetch 2500 ms before any view is read; the final assertion uses
		// StubRule's proxy selector to confirm that no request ran on the main thread.
		AppTestSupport.waitForWork(2500);

		assertEquals("当前城市：北京市天气情况", weather.getTitle().toString());
		String current = ((TextView) weather.findViewById(R.id.current_weather_info)).getText().toString();
		assertTrue(current, current.startsWith("实时天气：晴"));
		// Forecast text is the day, a colon and a newline, then the low, a dash and the high, each
		// with 度: low -5 and high 4 give -5度-4度.
		assertEquals("周四:\n-5度-4度   以晴为主",
				((TextView) weather.findViewById(R.id.forecast_weather_info_1)).getText().toString());
		assertEquals("http://www.google.com/ig/images/weather/snow.gif",
				shadowOf((WebView) weather.findViewById(R.id.forecast_weather_pic_2)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, weather.findViewById(R.id.shareBtn).getVisibility());
		assertFalse(stub.calledFromMainThread());
	}

	/**
	 * Opens the screen straight from a position given in millionths of a degree, the same pair the
	 * stub uses to name its weather file: 39.9042, 116.4074 becomes 39904200,116407400.
	 */
	private WeatherActivity open(String position) throws Exception {
		Intent intent = new Intent().putExtra("current_position", position);
		WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
		AppTestSupport.waitForWork(2500);
		return weather;
	}

	@Test
	public void withoutCityOrPositionThereIsNoWeather() throws Exception {
		AppTestSupport.startMain(39.9100, 116.4000);
		open("not a position");
		assertEquals("获取不到天气信息", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		WeatherActivity none = open(null);
		assertEquals("暂时无法获取您当前的位置,请稍候再试该功能...", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, none.findViewById(R.id.shareBtn).getVisibility());
	}

	@Test
	public void replyWithFewerForecastsShowsWhatItHas() throws Exception {
		// Replaces all served data with one weather file holding a current line and two forecasts.
		// The first forecast supplies today's high 5 and low -2 in the current text. The second
		// fills slot 1 as -1度-6度 (low -1, dash, high 6), and slot 2 stays empty.
		stub.ownData("weather/39904200,116407400.txt",
				"condition=雾|humidity=湿度： 90%|icon=/ig/images/weather/fog.gif|wind_condition=风向： 南\n"
						+ "day_of_week=周三|low=-2|high=5|icon=/ig/images/weather/fog.gif|condition=雾\n"
						+ "day_of_week=周四|low=-1|high=6|icon=/ig/images/weather/sunny.gif|condition=晴");
		AppTestSupport.startMain(39.9100, 116.4000);
		WeatherActivity weather = open("39904200,116407400");
		assertEquals("实时天气：雾\n风向： 南\n湿度： 90%\n最高气温：5度\n最低气温：-2度",
				((TextView) weather.findViewById(R.id.current_weather_info)).getText().toString());
		assertEquals("周四:\n-1度-6度   晴", ((TextView) weather.findViewById(R.id.forecast_weather_info_1)).getText().toString());
		assertEquals("", ((TextView) weather.findViewById(R.id.forecast_weather_info_2)).getText().toString());
		assertEquals(View.VISIBLE, weather.findViewById(R.id.shareBtn).getVisibility());
	}

	@Test
	public void shareButtonPostsTheWeatherOnlyWithAnAccount() throws Exception {
		Main main = AppTestSupport.startMain(39.9100, 116.4000);
		WeatherActivity weather = open("39904200,116407400");
		weather.findViewById(R.id.shareBtn).performClick();
		// Before an account is stored, the click posts nothing, so the timeline is still empty.
		assertTrue(WeiboApiAccessor.getMyWeibo("timer@example.cn", "timer123").isEmpty());

		// userKey and userSecret hold the same name and password the timeline is read with, so the
		// post lands where getMyWeibo looks, with the newest at index 0.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString("userId", "timer@example.cn")
				.putString("userKey", "timer@example.cn").putString("userSecret", "timer123").commit();
		weather.findViewById(R.id.shareBtn).performClick();
		String posted = WeiboApiAccessor.getMyWeibo("timer@example.cn", "timer123").get(0).text;
		assertTrue(posted, posted.startsWith("来自#时客地图#的天气分享，北京市实时天气：晴\n"));
	}
}
