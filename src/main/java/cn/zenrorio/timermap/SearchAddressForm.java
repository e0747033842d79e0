/*
 * Collects a province, city and street through three buttons, each opening SearchItem for a pick,
 * then geocodes the city plus street text and returns the first match's coordinates to the caller.
 * Each picker sends a "type" extra of 1, 2 or 3 and uses the same number as its request code,
 * which onActivityResult uses to write the returned text into the right button. OK runs the
 * Geocoder lookup off the UI thread and shows an error dialog when nothing is found; otherwise it
 * finishes with result code 3 carrying latitude and longitude. Cancel and a successful lookup both
 * call CachedObject.clear() first.
 */
package cn.zenrorio.timermap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.zenrorio.addresslookup.CachedObject;

import com.mobclick.android.MobclickAgent;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class SearchAddressForm extends Activity {

	/**
	 * 省,市,街道的设置按钮
	 */
	private Button provinceBtn, cityBtn, streetBtn;
	/**
	 * 确定,取消按钮
	 */
	private Button okBtn, cancelBtn;
	/**
	 * 正在查询中
	 */
	private ProgressDialog dialog;
	/**
	 * 查询出错Dialog
	 */
	private static final int ERROR_DIALOG = 1;

	/**
	 * Created in onCreate with the China locale and read from the OK button's worker thread.
	 */
	private Geocoder geo;
	/**
	 * Intent返回的结果码
	 */
	private static final int ADDERSS_ACTIVITY_CODE = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_address_form);

		geo = new Geocoder(this, Locale.CHINA);

		provinceBtn = (Button) findViewById(R.id.provinceBtn);
		provinceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SearchAddressForm.this,
						SearchItem.class);
				Bundle bundle = new Bundle();
				// The type value matches the request code below, so onActivityResult can route the
				// returned text back to this button.
				bundle.putInt("type", 1);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			}
		});
		cityBtn = (Button) findViewById(R.id.cityBtn);
		cityBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SearchAddressForm.this,
						SearchItem.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", 2);
				// Three cases: with no province yet, a flag is sent; with a province but no city,
				// the province text is passed along; with a city already set,
				// CachedObject.clearCity() runs and only the type is sent.
				if (provinceBtn.getText().toString().equals("")) {
					bundle.putBoolean("null_province_flag", true);
					intent.putExtras(bundle);
					startActivityForResult(intent, 2);
				} else if (!provinceBtn.getText().toString().equals("")
						&& cityBtn.getText().toString().equals("")) {
					bundle
							.putString("province", provinceBtn.getText()
									.toString());
					intent.putExtras(bundle);
					startActivityForResult(intent, 2);
				} else if (!cityBtn.getText().toString().equals("")) {
					CachedObject.GetInstance();
					CachedObject.clearCity();
					intent.putExtras(bundle);
					startActivityForResult(intent, 2);
				}
			}
		});
		streetBtn = (Button) findViewById(R.id.streetBtn);
		streetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SearchAddressForm.this,
						SearchItem.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", 3);
				// An empty street sends a flag; otherwise the current street text is passed to
				// SearchItem.
				if (streetBtn.getText().toString().equals(""))
					bundle.putBoolean("null_street_flag", true);
				else {
					bundle.putString("street", streetBtn.getText().toString());
				}
				intent.putExtras(bundle);
				startActivityForResult(intent, 3);
			}
		});

		okBtn = (Button) this.findViewById(R.id.okBtn);
		okBtn.setOnClickListener(okBtnListener);

		cancelBtn = (Button) this.findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears CachedObject state before closing without setting a result.
				CachedObject.clear();
				SearchAddressForm.this.finish();
			}
		});

	}

	/**
	 * Joins the city and street text with no separator and asks the Geocoder, on a worker thread,
	 * for at most one match. Only the first match's latitude and longitude go back to the caller.
	 */
	View.OnClickListener okBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The two texts are joined with no separator, so city "A" and street "B" are looked up
			// as "AB"; province text is not included.
			final String addressString = cityBtn.getText().toString().trim()
					+ streetBtn.getText().toString().trim();
			new Thread() {
				public void run() {
					List<Address> found = null;
					try {
						// This is a blocking call, hence the worker thread; an IOException leaves
						// found null, which is handled the same as no match.
						found = geo.getFromLocationName(addressString, 1);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// A final copy is needed because the Runnable below captures it.
					final List<Address> addresses = found;
					// Dialogs are shown from the UI thread, so the result check runs there.
					runOnUiThread(new Runnable() {
						public void run() {
							if (addresses == null || addresses.size() == 0) {
								showDialog(ERROR_DIALOG);
							} else {
								// The progress dialog stays up through a one second pause on a
								// second worker thread before the result is set.
								dialog = ProgressDialog.show(SearchAddressForm.this, "处理中",
										"地图查询中,请稍后...", true);
								// 取第一个查询结果
								final Address address = addresses.get(0);
								Thread thread = new Thread() {
									public void run() {
										CachedObject.clear();
										try {
											sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										try {
											Intent intent = new Intent();
											Bundle bundle = new Bundle();
											bundle.putDouble("latitude", address.getLatitude());
											bundle.putDouble("longitude", address
													.getLongitude());
											intent.putExtras(bundle);
											// The result code is 3 rather than RESULT_OK, so the
											// caller must check for this value.
											setResult(ADDERSS_ACTIVITY_CODE, intent);
											SearchAddressForm.this.finish();
										} catch (Exception e) {
											e.printStackTrace();
										} finally {
											// Runs whether or not building the result threw.
											if (dialog != null && dialog.isShowing()) {
												dialog.dismiss();
											}
										}
									}
								};
								thread.start();
							}
						}
					});
				}
			}.start();
		}
	};

	@Override
	protected void onActivityResult(int request, int result, Intent intent) {
		super.onActivityResult(request, result, intent);
		// A pick that returns no intent leaves every button unchanged.
		if (intent != null) {
			String input = intent.getStringExtra(this.getPackageName()
					+ ".input");
			if (request == 1) {
				provinceBtn.setText(input);
				// When SearchItem sends input_directly_city, the same text fills both the province
				// and the city button.
				if (intent.getStringExtra(this.getPackageName()
						+ ".input_directly_city") != null) {
					cityBtn.setText(input);
				}
			}
			if (request == 2) {
				cityBtn.setText(input);
			}
			if (request == 3) {
				streetBtn.setText(input);
			}
		}
	}

	/** 创建Dialog */
	@Override
	protected Dialog onCreateDialog(int sid) {
		// Every dialog id gets this error dialog; ERROR_DIALOG is the only id requested here.
		return new AlertDialog.Builder(this).setTitle("查询出错哦").setMessage(
				"路名/地名出错，请重新输入！").create();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so analytics sessions match the activity's visible
		// time.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
