package cn.zenrorio.timermap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {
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
	public void showsTheCitysWeatherFromItsStoredPosition() throws Exception {
		Main main = AppTestSupport.startMain(39.9100, 116.4000);
		Intent intent = AppTestSupport.tapMenu(main, 2);
		WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
		AppTestSupport.waitForWork(3000);

		assertEquals("当前城市：北京市天气情况", weather.getTitle().toString());
		String current = ((TextView) weather.findViewById(R.id.current_weather_info)).getText().toString();
		assertTrue(current, current.startsWith("实时天气：晴"));
		assertEquals("周四:\n-5度-4度   以晴为主",
				((TextView) weather.findViewById(R.id.forecast_weather_info_1)).getText().toString());
		assertEquals("http://www.google.com/ig/images/weather/snow.gif",
				shadowOf((WebView) weather.findViewById(R.id.forecast_weather_pic_2)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, weather.findViewById(R.id.shareBtn).getVisibility());
	}
}
