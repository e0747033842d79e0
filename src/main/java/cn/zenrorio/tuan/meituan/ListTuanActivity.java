/*
 * Shows group-buy deals in tuanList. onCreate loads them for current_position. cityBtn opens a
 * picker whose "city" extra reloads the list for that city. Each load shows a progress dialog and
 * fetches through TuanApiAccessor on a new thread. The adapter update is then posted back to the
 * UI thread through handler.
 */
package cn.zenrorio.tuan.meituan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.zenrorio.timermap.R;
import cn.zenrorio.tuan.nuomi.ListCityForNuomi;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

/**
 * Lists the group-buy deals of the city at the "current_position" extra, or of a city picked
 * through ListCityForNuomi.
 */
public class ListTuanActivity extends Activity {
	private static final int REQUEST_CITY = 1;
	private ProgressDialog progressDialog;
	private Handler handler = new Handler();
	private String current_position;
	private ListView tuanList;
	private ArrayList<Deal> tuans;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_tuan);

		tuanList = (ListView) findViewById(R.id.tuan_list);
		Button cityBtn = (Button) findViewById(R.id.cityBtn);
		cityBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ListTuanActivity.this,
						ListCityForNuomi.class), REQUEST_CITY);
			}
		});

		// Needs an Intent with extras; openMenu in Main always puts current_position, though its
		// value may be null.
		current_position = (String) getIntent().getExtras().get("current_position");
		if (null == current_position) {
			// 没有定位到，提示并直接返回
			Toast.makeText(this, "暂时无法获取您当前的位置,请稍候再试...", Toast.LENGTH_LONG).show();
		} else {
			getTuans(null);
		}
	}

	/**
	 * The deals of the city slug, or of the current position's city when it is null, loaded off
	 * the UI thread.
	 */
	private void getTuans(final String city) {
		progressDialog = ProgressDialog.show(ListTuanActivity.this, "请稍等",
				"正在获取团购信息...", true);
		new Thread() {
			public void run() {
				try {
					if (city == null) {
						tuans = TuanApiAccessor.getCurrentTuans(current_position, ListTuanActivity.this);
					} else {
						tuans = TuanApiAccessor.getCityTuans(city);
					}
					// A null result leaves the previous list on screen, and the dialog still
					// closes in finally.
					if (tuans != null) {
						updateList();
					}
				} finally {
					progressDialog.dismiss();
				}
			}
		}.start();
	}

	private void updateList() {
		// The adapter must be set on the UI thread, so the worker posts to handler, which was
		// created on the UI thread along with the activity.
		handler.post(new Runnable() {
			public void run() {
				tuanList.setAdapter(new TuanAdapter(ListTuanActivity.this, tuans));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without choosing a city triggers no reload.
		if (requestCode == REQUEST_CITY && data != null && data.getStringExtra("city") != null) {
			getTuans(data.getStringExtra("city"));
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
