/*
 * Binds a weibo account from the settings screen (Main's item 9): bind types a name and password
 * and presses the sina button. A right account stores userId, userKey and userSecret in the
 * default shared preferences and loads the account picture into the WebView. A wrong password or
 * empty fields store nothing and show the same error toast.
 */
package cn.zenrorio.timermap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	@Rule
	public StubRule stub = new StubRule();

	private SettingsActivity bind(String name, String password) throws Exception {
		Main main = AppTestSupport.startMain(39.9100, 116.4000);
		// Menu item 9 opens the settings screen.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, AppTestSupport.tapMenu(main, 9)).setup().get();
		((EditText) settings.findViewById(R.id.userName)).setText(name);
		((EditText) settings.findViewById(R.id.password)).setText(password);
		// The tests read the preferences and the toast straight after this click, with no wait, so
		// the check and the storing must be done when it returns.
		settings.findViewById(R.id.sinaBtn).performClick();
		return settings;
	}

	@Test
	public void rightAccountIsStoredWithItsPicture() throws Exception {
		SettingsActivity settings = bind("timer@example.cn", "timer123");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
		assertEquals("timer@example.cn", prefs.getString("userId", null));
		// The user name is stored as both userId and userKey, and the password as userSecret.
		assertEquals("timer@example.cn", prefs.getString("userKey", null));
		assertEquals("timer123", prefs.getString("userSecret", null));
		assertEquals("http://tp1.sinaimg.cn/1000001/50/1.jpg",
				shadowOf((WebView) settings.findViewById(R.id.sinaPic)).getLastLoadedUrl());
	}

	@Test
	public void wrongPasswordOrEmptyFieldsStoreNothing() throws Exception {
		// Both bad accounts leave userId unset, so a failed bind must write no preference at all.
		for (String[] account : new String[][] { { "timer@example.cn", "wrong" }, { "", "" } }) {
			SettingsActivity settings = bind(account[0], account[1]);
			assertNull(PreferenceManager.getDefaultSharedPreferences(settings).getString("userId", null));
			assertEquals("新浪微博账号或密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void smsButtonOpensAnSmsToTheLongNumber() throws Exception {
		// Binding with empty fields fails, and the SMS button still works with no account bound.
		SettingsActivity settings = bind("", "");
		settings.findViewById(R.id.registBtn).performClick();
		Intent sms = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The message goes to AppConfig.SINA_LONG_NUMBER as an smsto: URI.
		assertEquals("smsto:" + AppConfig.SINA_LONG_NUMBER, sms.getDataString());
	}
}
