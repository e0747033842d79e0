/*
 * Lets the user pick a province (extra "type" 1) or a city (type 2), or type a street (type 3),
 * and hands the choice back to the caller as an activity result. onCreate fills the text field
 * from CachedObject or from the extras. Each text change calls UpdateListView, which queries
 * DatabaseHelper, refills m_listItems and tells the shared SimpleAdapter to redraw. A tapped row
 * stores the ProvincePosition or CityPosition at the same index in CachedObject, so m_provinceList
 * and m_cityList must match the rows shown. OK returns the typed text instead, and Cancel finishes
 * without setting a result.
 */
package cn.zenrorio.timermap;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.zenrorio.addresslookup.CachedObject;
import cn.zenrorio.addresslookup.CityPosition;
import cn.zenrorio.addresslookup.DatabaseHelper;
import cn.zenrorio.addresslookup.ProvincePosition;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SearchItem extends Activity {

	private static final int c_timer_keyboard = 200;
	/**
	 * True until the first touch clears the seeded text. It is set false early when the field is
	 * seeded with a cached province or city name, so a touch does not wipe that real name.
	 */
	private boolean m_isFirst;

	private DatabaseHelper m_databaseHelper;
	private ArrayList<ProvincePosition> m_provinceList;
	private ArrayList<CityPosition> m_cityList;

	/**
	 * Backing rows for m_listItemAdapter, one map per row with the key "ItemText" that the adapter
	 * binds to R.id.text1.
	 */
	private ArrayList<HashMap<String, Object>> m_listItems;
	private SimpleAdapter m_listItemAdapter;

	private Button okBtn, cancelBtn;
	private EditText searchItem;
	private String addressItem;
	private int type;
	private Bundle bundle;
	/**
	 * From the extras: when true the field shows the street hint instead of the "street" extra.
	 */
	private boolean null_street_flag;
	/**
	 * When true, city search ignores the province and calls ListAllCityPosition; it is also forced
	 * true when no province is cached.
	 */
	private boolean null_province_flag;
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Every edit re-runs the search, including the setText in onCreate and the clear on
			// first touch.
			UpdateListView();
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		m_databaseHelper = DatabaseHelper.GetInstance(SearchItem.this);
		m_listItems = new ArrayList<HashMap<String, Object>>();
		m_listItemAdapter = new SimpleAdapter(SearchItem.this, m_listItems,
				R.layout.simple_list_item_1,
				new String[] { "ItemText" }, new int[] { R.id.text1 });
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_item);
		// getInt returns 0 when "type" is absent, which matches no branch below, leaving the field
		// and the list empty.
		bundle = getIntent().getExtras();
		type = bundle.getInt("type");

		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				ShowKeyboard();
				timer.cancel();
			}
		};
		// ShowKeyboard runs 200 ms after onCreate on the Timer's own thread, not the UI thread. It
		// looks the field up by id rather than using searchItem. The Timer's thread ends after it.
		timer.schedule(task, c_timer_keyboard);

		searchItem = (EditText) findViewById(R.id.searchItem);
		searchItem.addTextChangedListener(watcher);
		searchItem.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the first touch while m_isFirst is set clears the text, through the empty
				// subSequence(0, 0), and toggles the keyboard. Returning false passes every touch
				// on to the EditText, which places the cursor and shows the keyboard.
				if (m_isFirst) {
					((InputMethodManager) searchItem.getContext()
							.getSystemService(Service.INPUT_METHOD_SERVICE))
							.toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);

					((EditText) v).setText(((EditText) v).getText().toString()
							.subSequence(0, 0));

					m_isFirst = false;
				}
				return false;
			}
		});

		m_isFirst = true;
		String defaultStatus = null;
		if (type == 1) {
			if (CachedObject.GetInstance().GetSelectedProvince() != null) {
				m_isFirst = false;
				defaultStatus = CachedObject.GetInstance()
						.GetSelectedProvince().province_name_ch;
			} else {
				defaultStatus = getResources().getString(
						R.string.str_province_hints);
			}
		} else if (type == 2) {
			null_province_flag = bundle.getBoolean("null_province_flag", false);
			// A province typed and confirmed with OK comes only as the "province" extra, so it is
			// cached here as a tapped row is. A name not in the database lists every city.
			if (bundle.containsKey("province")) {
				ProvincePosition typed = null;
				// Only a result whose name equals the extra exactly is kept; if several match, the
				// last one wins, and if none does, null is cached.
				for (ProvincePosition p : m_databaseHelper.SearchProvincePosition(bundle.getString("province"))) {
					if (p.province_name_ch.equals(bundle.getString("province")))
						typed = p;
				}
				CachedObject.GetInstance().SetSelectedProvince(typed);
			}
			// Example: extras without the flag, where no province was found above, still switch
			// the city search to all cities.
			null_province_flag = null_province_flag
					|| CachedObject.GetInstance().GetSelectedProvince() == null;

			if (CachedObject.GetInstance().GetSelectedCity() != null) {
				m_isFirst = false;
				defaultStatus = CachedObject.GetInstance().GetSelectedCity().city_name_ch;
			} else {
				defaultStatus = getResources().getString(
						R.string.str_city_hints);
			}

		} else if (type == 3) {
			null_street_flag = bundle.getBoolean("null_street_flag", false);

			// 从bundle对象中取出键为street的值，返回的是字符型数据
			if (null_street_flag) {
				defaultStatus = getResources().getString(
						R.string.str_street_hints);
			} else {
				defaultStatus = bundle.getString("street");
			}

		}

		if (defaultStatus != null) {
			// setText fires the watcher, so this is where the list is first filled from the seeded
			// text.
			searchItem.setText(defaultStatus);
		}

		ListView list = (ListView) findViewById(R.id.ListView01);
		list.setAdapter(m_listItemAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the row position; it indexes both the cached list and, through the
				// adapter, the row's text.
				if (type == 1) {
					CachedObject.GetInstance().SetSelectedProvince(
							m_provinceList.get(arg2));
					// The row's HashMap prints as "{ItemText=北京市}"; removing "}" and the ten
					// characters of "{ItemText=" leaves "北京市".
					addressItem = arg0.getItemAtPosition(arg2).toString()
							.replace("}", "").substring(10).trim();
					setResult(RESULT_OK, startActivityToProvince(addressItem));
					finish();
				} else if (type == 2) {
					CachedObject.GetInstance().SetSelectedCity(
							m_cityList.get(arg2));
					addressItem = arg0.getItemAtPosition(arg2).toString()
							.replace("}", "").substring(10).trim();
					setResult(RESULT_OK, startActivityToAdressForm(addressItem));
					finish();
				}
			}
		});
		list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {

			}
		});

		okBtn = (Button) findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// OK returns whatever is in the field, hint text included. It sets no CachedObject
				// entry and, for type 1, adds no input_directly_city extra.
				addressItem = searchItem.getText().toString();

				setResult(RESULT_OK, startActivityToAdressForm(addressItem));
				finish();
			}
		});
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
	 */
	public void ShowKeyboard() {
		EditText edit = (EditText) findViewById(R.id.searchItem);
		((InputMethodManager) edit.getContext().getSystemService(
				Service.INPUT_METHOD_SERVICE)).showSoftInput(edit,
				InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Type 1 searches provinces with the text as it is, even when empty. Type 2 returns early on
	 * empty text, keeping the old rows, and turns the city hint into an empty query. Any other
	 * type leaves the list untouched.
	 */
	private void UpdateListView() {
		int size = 0;
		String searchItemStr = "";
		EditText edit = (EditText) findViewById(R.id.searchItem);

		if (type == 1) {
			m_provinceList = m_databaseHelper
					.SearchProvincePosition(edit.getText().toString());
			size = m_provinceList.size();
		} else if (type == 2 && !null_province_flag) {
			searchItemStr = edit.getText().toString();
			if (searchItemStr.length() == 0)
				return;
			ProvincePosition province = CachedObject.GetInstance().GetSelectedProvince();

			// The seeded hint is not a name, so it becomes an empty query; what DatabaseHelper
			// returns for "" decides the first list shown.
			if (searchItemStr.equals(getResources().getString(
					R.string.str_city_hints))) {
				searchItemStr = "";
			}

			m_cityList = m_databaseHelper
					.SearchCityPosition(province, searchItemStr);
			size = m_cityList.size();
		} else if (type == 2 && null_province_flag) {
			searchItemStr = edit.getText().toString();
			if (searchItemStr.length() == 0)
				return;

			if (searchItemStr.equals(getResources().getString(
					R.string.str_city_hints))) {
				searchItemStr = "";
			}
			m_cityList = m_databaseHelper.ListAllCityPosition(searchItemStr);

			size = m_cityList.size();
		} else {
			return;
		}

		// Emptied in place rather than replaced, because the adapter holds this same list object.
		for (int i = m_listItems.size() - 1; i >= 0; i--) {
			m_listItems.remove(i);
		}

		for (int i = 0; i < size; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Row i comes from index i of the list just queried, which keeps onItemClick's
			// position lookup in step.
			if (type == 1) {
				map.put("ItemText", m_provinceList.get(i).province_name_ch);
			} else if (type == 2) {
				map.put("ItemText", m_cityList.get(i).city_name_ch);
			}
			m_listItems.add(map);
		}

		m_listItemAdapter.notifyDataSetChanged();
	}

	/**
	 * Every result carries the name under <package>.input; only the seven names listed also carry
	 * it under <package>.input_directly_city.
	 */
	private Intent startActivityToProvince(String addressItem) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra(getPackageName() + ".input", addressItem);

		if (addressItem.equals("北京市") || addressItem.equals("上海市")
				|| addressItem.equals("天津市") || addressItem.equals("重庆市")
				|| addressItem.equals("香港") || addressItem.equals("澳门")
				|| addressItem.equals("台湾")) {
			resultIntent
					.putExtra(getPackageName() + ".input_directly_city",
							addressItem);
		}
		return resultIntent;
	}

	/**
	 * Used for tapped city rows and for OK in every type; it carries only the <package>.input
	 * extra.
	 */
	private Intent startActivityToAdressForm(String addressItem) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra(getPackageName() + ".input", addressItem);
		return resultIntent;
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
