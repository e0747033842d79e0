/*
 * Builds the home grid and opens the chosen screen with the latest position attached.
 * current_position is replaced from three sources: location fixes, a city returned by
 * ExchangeCityItem, or an address returned by SearchAddressForm. The address database is created
 * and opened before the grid is built. Location updates run from onCreate until onDestroy.
 */
package cn.zenrorio.timermap;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.zenrorio.addresslookup.DatabaseHelper;
import cn.zenrorio.location.LocationManager;
import cn.zenrorio.movie.ListMoviesActivity;
import cn.zenrorio.news.NewsActivity;
import cn.zenrorio.tuan.meituan.ListTuanActivity;

import com.mobclick.android.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The start: opens the address database, follows the current position and shows the menu. Every
 * screen gets the position as the "current_position" extra, "<latitude x 10^6>,<longitude x
 * 10^6>".
 */
public class Main extends LocationActivity {
	private static final int REQUEST_MENU = 1;
	// ExchangeCityItem 和 SearchAddressForm 的返回码
	private static final int RESULT_EXCHANGE_CITY = 1;
	private static final int RESULT_SEARCH_ADDRESS = 3;

	/**
	 * MENU_TEXT, MENU_IMAGE and MENU_ACTIVITY are indexed together by grid position, so an entry
	 * added to one must go into all three at the same index.
	 */
	private static final String[] MENU_TEXT = { "查地址", "换城市", "天气", "新闻", "电影", "团购",
			"航班", "火车", "汽车", "设置" };
	private static final int[] MENU_IMAGE = { R.drawable.menu_address,
			R.drawable.menu_city_exchange, R.drawable.menu_weather, R.drawable.menu_news,
			R.drawable.menu_movie, R.drawable.menu_tuan, R.drawable.menu_plane,
			R.drawable.menu_train, R.drawable.menu_bus, R.drawable.setting };
	/**
	 * A null entry is a screen of the timer app, started by component name; grid positions 6, 7
	 * and 8 map to TIMER_ACTIVITY entries 0, 1 and 2.
	 */
	private static final Class<?>[] MENU_ACTIVITY = { SearchAddressForm.class,
			ExchangeCityItem.class, WeatherActivity.class, NewsActivity.class,
			ListMoviesActivity.class, ListTuanActivity.class, null, null, null,
			SettingsActivity.class };
	private static final String[] TIMER_ACTIVITY = { AppConfig.TIMER_FLIGHT_ACTIVITY,
			AppConfig.TIMER_TRAIN_ACTIVITY, AppConfig.TIMER_BUS_ACTIVITY };

	/**
	 * Stays null until the first fix or returned choice, and screens opened before that receive a
	 * null extra.
	 */
	private String current_position = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		DatabaseHelper databaseHelper = DatabaseHelper.GetInstance(this);
		try {
			// A failed createDataBase is only logged, and openDataBase is still called.
			databaseHelper.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		databaseHelper.openDataBase();

		ArrayList<HashMap<String, Object>> menuItems = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < MENU_TEXT.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", MENU_IMAGE[i]);
			map.put("ItemText", MENU_TEXT[i]);
			menuItems.add(map);
		}
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new SimpleAdapter(this, menuItems, R.layout.item_menu, new String[] {
				"ItemImage", "ItemText" }, new int[] { R.id.item_image, R.id.item_text }));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				openMenu(arg2);
			}
		});

		mLocationManager = new LocationManager(this);
		mLocationManager.start();
	}

	private void openMenu(int item) {
		Intent intent;
		if (MENU_ACTIVITY[item] != null) {
			intent = new Intent(this, MENU_ACTIVITY[item]);
		} else {
			// 航班、火车、汽车由计时器应用提供
			intent = new Intent();
			// item - 6 turns grid positions 6 to 8 into TIMER_ACTIVITY indexes; for example, the
			// train entry at 7 gives index 1.
			intent.setComponent(new ComponentName(AppConfig.TIMER_PKG,
					TIMER_ACTIVITY[item - 6]));
		}
		intent.putExtra("current_position", current_position);
		try {
			startActivityForResult(intent, REQUEST_MENU);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.download_FlyAndTrain, Toast.LENGTH_LONG).show();
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.TIMER_URL)));
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		setPosition(location.getLatitude(), location.getLongitude());
	}

	private void setPosition(double latitude, double longitude) {
		// Degrees are scaled by 10^6 and rounded, so 39.9042 and 116.4074 give
		// "39904200,116407400".
		current_position = Math.round(latitude * 1E6) + "," + Math.round(longitude * 1E6);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A screen that returns no Intent leaves the position unchanged.
		if (data == null) {
			return;
		}
		// Every menu screen is started with REQUEST_MENU, so only the result code tells the two
		// answering screens apart.
		if (resultCode == RESULT_EXCHANGE_CITY) {
			// 数据库中的坐标以空格分隔
			current_position = data.getStringExtra(getPackageName() + ".position").replace(" ", ",");
			setTitle(data.getStringExtra(getPackageName() + ".city"));
		} else if (resultCode == RESULT_SEARCH_ADDRESS) {
			// Missing extras default to 0, which gives "0,0".
			setPosition(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0));
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the start in onCreate, so the listener does not outlive the activity.
		mLocationManager.stop();
		super.onDestroy();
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
