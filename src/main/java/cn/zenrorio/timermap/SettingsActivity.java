/*
 * Offers two actions. sinaBtn checks the typed name and password through
 * WeiboApiAccessor.validate; on success it saves them and shows the picture at the returned URL. A
 * null from validate counts as a failed login. registBtn opens an SMS draft to
 * AppConfig.SINA_LONG_NUMBER.
 */
package cn.zenrorio.timermap;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.zenrorio.weibo.WeiboApiAccessor;

import com.mobclick.android.MobclickAgent;

/**
 * Binds a Sina Weibo account: a checked name and password are stored as userId, userKey and
 * userSecret in the default SharedPreferences.
 */
public class SettingsActivity extends Activity {
	private EditText userName, password;
	private Button sinaBtn, registBtn;
	private WebView sinaPic;
	private SharedPreferences mPerferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		mPerferences = PreferenceManager.getDefaultSharedPreferences(this);

		userName = (EditText) findViewById(R.id.userName);
		password = (EditText) findViewById(R.id.password);
		sinaPic = (WebView) findViewById(R.id.sinaPic);

		sinaBtn = (Button) findViewById(R.id.sinaBtn);
		sinaBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the name is trimmed; the password is used exactly as typed.
				String name = userName.getText().toString().trim();
				String secret = password.getText().toString();
				String picUrl = null;
				// Empty fields skip the check and leave picUrl null, so they get the same error
				// toast as a rejected login.
				if (name.length() != 0 && secret.length() != 0) {
					picUrl = WeiboApiAccessor.validate(name, secret);
				}
				if (picUrl == null) {
					Toast.makeText(SettingsActivity.this, "新浪微博账号或密码错误，请重新输入",
							Toast.LENGTH_SHORT).show();
				} else {
					// userId and userKey both get the name, and commit writes synchronously before
					// the toast shows.
					mPerferences.edit().putString("userId", name)
							.putString("userKey", name)
							.putString("userSecret", secret).commit();
					sinaPic.loadUrl(picUrl);
					Toast.makeText(SettingsActivity.this, R.string.regist_success,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		registBtn = (Button) findViewById(R.id.registBtn);
		registBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(SettingsActivity.this, R.string.regist_weibo_note,
						Toast.LENGTH_LONG).show();
				// The smsto: URI sets the recipient, and the sms_body extra fills in the message
				// text.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
						+ AppConfig.SINA_LONG_NUMBER));
				intent.putExtra("sms_body", getString(R.string.send_sms_messgae));
				startActivity(intent);
			}
		});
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
