/*
 * Lists every province from DatabaseHelper and resolves a tap in one of two ways. Rows 4 to 30
 * open ExchangeCityActivity for that province, and its result is passed back with code 1. Any
 * other row returns the province's position and name at once from a worker thread. The province id
 * is taken as the row position plus one, and both lookups search the cached m_provinceList for
 * that id.
 */
package cn.zenrorio.timermap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.zenrorio.addresslookup.DatabaseHelper;
import cn.zenrorio.addresslookup.ProvincePosition;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class ExchangeCityItem extends Activity {
	/**
	 * Holds the provinces in the same order as the list rows; the id lookups scan this list.
	 */
	private ArrayList<ProvincePosition> m_provinceList;
	private ArrayList<HashMap<String, Object>> m_listItems;
	private SimpleAdapter m_listItemAdapter;
	private DatabaseHelper m_databaseHelper;
	private String provinceItem;
	private static final int REQUEST_CITY_ITEM = 1;
	private ProgressDialog dialog;
	private int provinceId;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		m_databaseHelper = DatabaseHelper.GetInstance(ExchangeCityItem.this);
		m_listItems = new ArrayList<HashMap<String, Object>>();
		m_listItemAdapter = new SimpleAdapter(this, m_listItems,
				R.layout.simple_list_item_1, new String[] { "ItemText" },
				new int[] { R.id.text1 });
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_item);

		ListView list = (ListView) findViewById(R.id.ListView01);
		list.setAdapter(m_listItemAdapter);
		UpdateListView();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (arg2 > 3 && arg2 < 31) { //此处将省级城市进行区分，使用城市在地图上描出
					// A row's toString is its map, for example {ItemText=Name}. Dropping the
					// closing brace and the first 10 characters, which are the length of
					// "{ItemText=", leaves Name.
					provinceItem = arg0.getItemAtPosition(arg2).toString().replace("}", "").substring(10).trim();
					// Row 4 passes id 5, following the same row-plus-one rule used below.
					startActivityForResult(exchangeCityIntent(
							provinceItem, arg2 + 1), REQUEST_CITY_ITEM);
				} else {
					dialog = ProgressDialog.show(ExchangeCityItem.this,
							getResources().getString(R.string.doing),
							getResources().getString(R.string.exchange_city),
							true);
					// Stored in a field so the worker thread can read it; tapping row 0 gives id
					// 1.
					provinceId = arg2 + 1;
					new Thread() {
						public void run() {
							try {
								String position = getPositionByProvinceId(provinceId);
								setResult(1, setIntentExtras(position, getNameByProvinceId(provinceId)));
								finish();
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							}
						}
					}.start();
				}
			}
		});
	}

	private void UpdateListView() {
		m_provinceList = m_databaseHelper.GetAllProvincePosition();
		int itemCount = m_provinceList.size();
		m_listItems.clear();
		for (int i = 0; i < itemCount; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", m_provinceList.get(i).province_name_ch);
			m_listItems.add(map);
		}
		m_listItemAdapter.notifyDataSetChanged();
	}

	private Intent exchangeCityIntent(String provinceItem,
			int province_id) {
		// The id is sent as a string, and ExchangeCityActivity parses it back with
		// Integer.parseInt.
		Intent intent = new Intent(this, ExchangeCityActivity.class);
		intent.putExtra(
				this.getPackageName() + ".input_province_chinese",
				provinceItem);
		intent.putExtra(
				this.getPackageName() + ".input_province_id",
				"" + province_id);
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data means the city screen closed without a pick, so this screen stays open.
		if (requestCode == REQUEST_CITY_ITEM && data != null) {
			setResult(1, data);
			finish();
		}
	}

	public Intent setIntentExtras(String lon_lat, String city) {
		Intent intent = new Intent(this, Main.class);
		intent.putExtra(
            this.getPackageName() + ".position", lon_lat);
		intent.putExtra(
                this.getPackageName() + ".city", city);
		return intent;
	}


	/**
	 * Does a linear scan by id and returns the empty string when no province has this id.
	 */
	private String getPositionByProvinceId(int provinceId) {
		String position = "";
		for (int i = 0; i < m_provinceList.size(); i++) {
			if (m_provinceList.get(i).province_id == provinceId) {
				position = m_provinceList.get(i).province_pos;
				break;
			}
		}
		return position;
	}
	
	/**
	 * Uses the same scan as getPositionByProvinceId but returns province_name_ch, or the empty
	 * string when nothing matches.
	 */
	private String getNameByProvinceId(int provinceId) {
		String position = "";
		for (int i = 0; i < m_provinceList.size(); i++) {
			if (m_provinceList.get(i).province_id == provinceId) {
				position = m_provinceList.get(i).province_name_ch;
				break;
			}
		}
		return position;
	}
	
	static final int c_timer_keyboard = 200;
	@Override
	public void onResume()
	{
		super.onResume();
		// The MobclickAgent resume and pause calls are made in matching lifecycle methods.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
