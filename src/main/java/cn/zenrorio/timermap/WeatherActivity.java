/*
 * Shows the current weather and three forecast days for the position in the "current_position"
 * extra, and lets a signed-in user share the current summary through WeiboApiAccessor. onCreate
 * starts a worker thread that pauses for one second and then calls updateWeather. That method
 * resolves a city name through AppUtil.getPos and fetches and SAX-parses the weather XML in
 * getWeatherSet. If there is no current condition it retries once with the database coordinates
 * for the city, then posts the result to handler. The posted Runnable fills the views through
 * updateWeatherInfo, or shows the NO_WEATHER_ERROR dialog built by onCreateDialog. getWeatherSet
 * both reads and rewrites the current_position field, so the retry depends on the order of those
 * writes.
 */
package cn.zenrorio.timermap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenrorio.addresslookup.DatabaseHelper;
import cn.zenrorio.utils.AppUtil;
import cn.zenrorio.weather.GoogleWeatherHandler;
import cn.zenrorio.weather.WeatherForecastCondition;
import cn.zenrorio.weather.WeatherSet;
import cn.zenrorio.weibo.WeiboApiAccessor;

import com.mobclick.android.MobclickAgent;

import java.io.InputStreamReader;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class WeatherActivity extends Activity {

	/**
	 * The position string is appended directly after the trailing commas of this query.
	 */
	private final static String WEATHER_API_URL = "http://www.google.com/ig/api?hl=zh-cn&weather=,,,";
	private String current_position;
	/**
	 * Written by updateWeather on the worker thread and read when the share message is built.
	 */
	private String cityName;
	private WebView current_weather_pic, forecast_weather_pic_1,
			forecast_weather_pic_2, forecast_weather_pic_3;
	private TextView currentWeatherInfo, forecastWeatherInfo_1,
			forecastWeatherInfo_2, forecastWeatherInfo_3;
	private Button shareBtn;
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	private final int NO_WEATHER_ERROR = 1;

	private Handler handler = new Handler();

	private ProgressDialog dialog;

	private SharedPreferences mPerferences;
	private DatabaseHelper m_databaseHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		m_databaseHelper = DatabaseHelper
				.GetInstance(WeatherActivity.this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather);
		mPerferences = PreferenceManager
				.getDefaultSharedPreferences(WeatherActivity.this);

		Bundle extras = getIntent().getExtras(); // 使用Bundle对象来传递数据
		// With no position, only a toast shows: no views are bound, no fetch starts and the share
		// button gets no listener.
		current_position = (String) extras.get("current_position");
		if (current_position == null) {
			Toast.makeText(WeatherActivity.this, "暂时无法获取您当前的位置,请稍候再试该功能...",
					Toast.LENGTH_SHORT).show();
		} else {
			currentWeatherInfo = (TextView) findViewById(R.id.current_weather_info);
			forecastWeatherInfo_1 = (TextView) findViewById(R.id.forecast_weather_info_1);
			forecastWeatherInfo_2 = (TextView) findViewById(R.id.forecast_weather_info_2);
			forecastWeatherInfo_3 = (TextView) findViewById(R.id.forecast_weather_info_3);
			current_weather_pic = (WebView) findViewById(R.id.current_weather_pic);
			forecast_weather_pic_1 = (WebView) findViewById(R.id.forecast_weather_pic_1);
			forecast_weather_pic_2 = (WebView) findViewById(R.id.forecast_weather_pic_2);
			forecast_weather_pic_3 = (WebView) findViewById(R.id.forecast_weather_pic_3);

			shareBtn = (Button) findViewById(R.id.shareBtn);
			dialog = ProgressDialog
					.show(WeatherActivity.this, "请稍后", "正在获取天气信息...", true);
			new Thread() {
				public void run() {
					try {
						// If the sleep is interrupted, updateWeather is skipped and only the
						// dialog is dismissed.
						sleep(1000);
						updateWeather();
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				};
			}.start();

			shareBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Sharing needs a stored userId and a non-empty current summary; otherwise the
					// tap does nothing.
					String userId = mPerferences.getString("userId", null);
					if (userId != null
							&& currentWeatherInfo.getText().toString().trim()
									.length() != 0) {
						// The message is the fixed prefix, then cityName, then the full text of
						// the current weather view.
						String weiboContent = "来自#时客地图#的天气分享，" + cityName
								+ currentWeatherInfo.getText().toString();
						WeiboApiAccessor.add(weiboContent, mPerferences.getString(
								"userKey", null), mPerferences.getString(
								"userSecret", null));
						Toast.makeText(WeatherActivity.this, "sina微博分享已成功",
								Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}

	/** Google API分析返回的天气结果 and 显示天气PIC **/
	private void updateWeather() {

		// This runs on the worker thread started in onCreate, so the lookups and fetches happen
		// here. The Runnable runs on the thread that created the handler, which is the one that
		// built this Activity, so views can be set there. The finally block in onCreate dismisses
		// the progress dialog once the fetches end.
		// 当前地点
		cityName = AppUtil.getPos(current_position,
				WeatherActivity.this);
		// The title keeps the name as first resolved, before the retry strips "市".
		final String title = "当前城市：" + cityName + "天气情况";

		WeatherSet ws = getWeatherSet();

		// Fallback: strip "市" from the city name, take its coordinates from the database,
		// and turn spaces into commas before fetching again. With no city name there is no
		// retry.
		if ((ws == null || ws.getMyCurrentCondition() == null)
				&& cityName != null && cityName.length() != 0) {
			// Example: "杭州市" becomes "杭州", which is the key passed to SearchPositionByCity.
			cityName = cityName.replace("市", "");

			current_position = m_databaseHelper
					.SearchPositionByCity(cityName).replace(
							" ", ",");
			ws = getWeatherSet();
		}
		// Copied into a final local so that the posted Runnable can capture it.
		final WeatherSet weather = ws;
		handler.post(new Runnable() {
			public void run() {
				WeatherActivity.this.setTitle(title);
				// Without a current condition, after the retry too, only the error dialog shows.
				if (weather == null || weather.getMyCurrentCondition() == null) {
					showDialog(NO_WEATHER_ERROR);
					return;
				}
				updateWeatherInfo(weather);
				// 显示sina微博分享按钮
				shareBtn.setVisibility(View.VISIBLE);
			}
		});
	}

	/** 获取关于天气的各个属性 */
	private WeatherSet getWeatherSet() {
		WeatherSet ws = null;
		try {
			// 去掉坐标中的小数点和指数后缀
			current_position = current_position.replace(".", "")
					.replace("E7", "").replace("E8", "");

			// Example: "3.99E7,1.164E8" becomes "399,1164" before it is appended, and the cleaned
			// text is also written back to current_position. Any failure, from building the URL to
			// parsing, is printed and yields null, which updateWeather treats like a missing
			// current condition.
			URL url = new URL(WEATHER_API_URL + current_position);
			/* 取得SAXParserFactory实例 */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			/* 从factory获取SAXParser实例 */
			SAXParser sp = spf.newSAXParser();
			/* 取得XMLReader实例 */
			XMLReader xr = sp.getXMLReader();
			// 不解析外部实体
			try {
				// If the reader rejects either feature, the exception is printed and parsing goes
				// on with the reader's defaults.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			/* 将我们的GoogleWeatherHandler实例交给XMLReader */
			GoogleWeatherHandler gwh = new GoogleWeatherHandler();
			xr.setContentHandler(gwh);
			/* 开始解析文件 */
			InputStreamReader isr = new InputStreamReader(url.openStream(),
					"GBK");
			// The response is decoded as GBK; the finally block closes the reader even when
			// parsing throws.
			InputSource is = new InputSource(isr);
			try {
				xr.parse(is);
			} finally {
				isr.close();
			}

			// Reached only when parsing ends without an exception; updateWeather still checks for
			// a missing current condition.
			ws = gwh.getMyWeatherSet();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ws;
	}

	// 最后将得到的天气属性显示到UI上展现
	private void updateWeatherInfo(WeatherSet ws) {
		// Forecast index 0 gives today's high and low for the current block, and indices 1 to 3
		// fill the three forecast rows. If any lookup throws, the rest is skipped: views set
		// before it keep their new content, and later views stay unchanged.
		try {
			currentWeatherInfo.setText("实时天气：" + ws.getMyCurrentCondition().condition
					+ "\n"

					+ ws.getMyCurrentCondition().wind_condition + "\n"

					+ ws.getMyCurrentCondition().humidity + "\n最高气温："

					+ ws.getMyForecastConditions().get(0).high + "度\n最低气温："
					+ ws.getMyForecastConditions().get(0).low + "度");

			current_weather_pic.loadUrl(ws.getMyCurrentCondition().icon);

			forecastWeatherInfo_1.setText(ws.getMyForecastConditions().get(1).day_of_week +":\n"
					+ ws.getMyForecastConditions().get(1).low + "度-"
					+ ws.getMyForecastConditions().get(1).high + "度   "
					+ ws.getMyForecastConditions().get(1).condition);
			forecast_weather_pic_1.loadUrl(ws.getMyForecastConditions().get(1).icon);

			forecastWeatherInfo_2.setText(ws.getMyForecastConditions().get(2).day_of_week +":\n"
					+ ws.getMyForecastConditions().get(2).low + "度-"
					+ ws.getMyForecastConditions().get(2).high + "度   "
					+ ws.getMyForecastConditions().get(2).condition);
			forecast_weather_pic_2.loadUrl(ws.getMyForecastConditions().get(2).icon);

			forecastWeatherInfo_3.setText(ws.getMyForecastConditions().get(3).day_of_week +":\n"
					+ ws.getMyForecastConditions().get(3).low + "度-"
					+ ws.getMyForecastConditions().get(3).high + "度   "
					+ ws.getMyForecastConditions().get(3).condition);
			forecast_weather_pic_3.loadUrl(ws.getMyForecastConditions().get(3).icon);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 创建dialog对象方法
	@Override
	protected Dialog onCreateDialog(int id) {
		// The Activity calls this only the first time showDialog uses an id and reuses that dialog
		// afterwards; an unknown id returns null.
		Dialog dialog = null;
		switch (id) {
		case NO_WEATHER_ERROR: {
			dialog = new AlertDialog.Builder(WeatherActivity.this)
					.setTitle("获取不到天气信息").setMessage("请稍后再试...")
					.create();
			break;
		}

		}
		return dialog;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
