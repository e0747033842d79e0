/*
 * Lets the user pick a city within a chosen province and hands the pick back to the caller with
 * result code 1. onCreate reads the province name and id from the intent, shows the name on
 * provinceBtn and fills the list with that province's cities from DatabaseHelper. Tapping a city
 * returns its position and a "province-city" label. OK returns the province's own position and
 * name. provinceBtn instead opens ExchangeCityItem, and its result is relayed unchanged.
 */
package cn.zenrorio.timermap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.zenrorio.addresslookup.CityPosition;
import cn.zenrorio.addresslookup.DatabaseHelper;
import cn.zenrorio.addresslookup.ProvincePosition;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class ExchangeCityActivity extends Activity {
	/**
	 * Holds the cities in the same order as the list rows, so a row position indexes this list
	 * directly.
	 */
	private ArrayList<CityPosition> m_cityList;
	private ArrayList<HashMap<String, Object>> m_listItems;
	private SimpleAdapter m_listItemAdapter;
	private Button provinceBtn;
	private Button cancelBtn;
	private DatabaseHelper m_databaseHelper;
	private String txtValue;
	private  ProgressDialog dialog;
	private int proviceId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		m_databaseHelper = DatabaseHelper.GetInstance(ExchangeCityActivity.this);
		m_listItems = new ArrayList<HashMap<String, Object>>();
		m_listItemAdapter = new SimpleAdapter(this, m_listItems,
				R.layout.simple_list_item_1, new String[] { "ItemText" },
				new int[] { R.id.text1 });
		super.onCreate(savedInstanceState);

		setContentView(R.layout.exchange_city);
		provinceBtn = (Button) findViewById(R.id.provinceBtn);
		provinceBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(ExchangeCityActivity.this,
						ExchangeCityItem.class);
				startActivityForResult(i, 1);
			}
		});

		ListView list = (ListView) findViewById(R.id.ListView01);
		list.setAdapter(m_listItemAdapter);
		list.setOnItemClickListener(listListener);

		if (getIntent() != null) {
			txtValue = getIntent().getStringExtra(
					this.getPackageName()
							+ ".input_province_chinese");
			// The id arrives as a decimal string, because ExchangeCityItem puts it with "" + id.
			// parseInt throws if the extra is absent or not numeric.
			proviceId = Integer.parseInt(getIntent().getStringExtra(
					this.getPackageName() + ".input_province_id"));
			provinceBtn.setText(txtValue);
			UpdateListView(txtValue);
		}

		((Button) findViewById(R.id.okBtn)).setOnClickListener(okListener);

		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1,
				final int arg2, long arg3) {
			
			dialog = ProgressDialog.show(ExchangeCityActivity.this,
					getResources().getString(R.string.doing),
					getResources().getString(R.string.exchange_city),
					true);
			new Thread() {
				public void run() {
					try {
					    String position = m_cityList.get(arg2).city_pos;
						try {
							sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// The label joins the button text and the city name with a hyphen; for
						// example, button text A and city B give "A-B".
						String city = provinceBtn.getText()+"-"+m_cityList.get(arg2).city_name_ch;
						// setResult runs before finish so the caller receives result code 1 with
						// the position and the label.
						setResult(1, setIntentExtras(position, city));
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
	};

	View.OnClickListener okListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			dialog = ProgressDialog.show(ExchangeCityActivity.this,
					getResources().getString(R.string.doing),
					getResources().getString(R.string.exchange_city),
					true);
			new Thread() {
				public void run() {
					try {
					    // Looks up the whole province by the id from the intent rather than any
					    // listed city.
					    String position = getPositionByProvinceId(proviceId);
						try {
							sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						setResult(1, setIntentExtras(position, provinceBtn.getText().toString()));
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
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A province or city picked through provinceBtn is passed straight back with result code 1.
		if (requestCode == 1 && data != null) {
			setResult(1, data);
			finish();
		}
	}

	/**
	 * Both extras are keyed by this package name plus a suffix, giving the keys
	 * "<package>.position" and "<package>.city".
	 */
	public Intent setIntentExtras(String lon_lat, String city) {
		Intent intent = new Intent(this, Main.class);
		intent.putExtra(
            this.getPackageName() + ".position", lon_lat);
		intent.putExtra(
                this.getPackageName() + ".city", city);
		return intent;
	}

	/**
	 * Replaces both the city list and the row maps, keeping one row per city at the same index,
	 * then tells the adapter to redraw.
	 */
	private void UpdateListView(String province) {
		m_cityList = m_databaseHelper.ListCityPosition(province);
		int itemCount = m_cityList.size();
		m_listItems.clear();
		for (int i = 0; i < itemCount; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", m_cityList.get(i).city_name_ch);
			m_listItems.add(map);
		}
		m_listItemAdapter.notifyDataSetChanged();
	}
    
	private String getPositionByProvinceId(int provinceId) {
		String position = "";
		// The position comes from the province record fetched by id, not from the cached city
		// list.
		ProvincePosition pp = m_databaseHelper.SearchProvincePositionById(provinceId);
        position = pp.province_pos;
		return position;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// The MobclickAgent analytics calls are paired across onResume and onPause.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
