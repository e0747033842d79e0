/*
 * Loads the URL passed as the "website" extra into the layout's WebView, and reports resume and
 * pause to MobclickAgent.
 */
package cn.zenrorio.timermap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.mobclick.android.MobclickAgent;

/**
 * Shows the page named by the "website" extra.
 */
public class WebSiteActivty extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.website);
		WebView webview = (WebView) findViewById(R.id.webview);
		// The URL is read once in onCreate; the page is not reloaded on resume.
		webview.loadUrl(getIntent().getStringExtra("website"));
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
