/*
 * Shows a news list from an RSS address passed in the launching intent. onCreate reads the address
 * and title, shows a progress dialog and starts a worker thread that waits one second and then
 * calls updateList. updateList parses the feed through getFeed, stores it in the shared feed field
 * and posts showListView to the main thread. showListView binds the items to the list, or reports
 * an invalid feed if there is none. Tapping an item opens its link in WebSiteActivty.
 */
package cn.zenrorio.news;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.zenrorio.timermap.R;
import cn.zenrorio.timermap.WebSiteActivty;

import com.mobclick.android.MobclickAgent;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SinaNewsActivity extends Activity {
	private String rssUrl;
	private String title;
	private RSSFeed feed = null;
	private Handler hanlder = new Handler();
	private  ProgressDialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		// Both extras come from the starting intent's bundle. Only a null rssUrl is checked; in
		// that case a toast is shown and nothing is fetched.
		rssUrl = (String) this.getIntent().getExtras().get("rssUrl");
		title = (String) this.getIntent().getExtras().get("News");
		if (rssUrl == null) {
			Toast.makeText(this, "暂时无法获取新闻,请稍候再试...", Toast.LENGTH_LONG).show();
		} else {
			setTitle(title);
			dialog = ProgressDialog.show(this, "请稍后", "正在获取新闻...",true);
			new Thread() {
				public void run() {
					try {
						sleep(1000);
						updateList();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Runs whether updateList succeeded or threw, so the dialog does not stay
						// up once the fetch ends.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}
			}.start();
		}
	}

	private void updateList() {
		// The feed is fetched on the calling worker thread. The posted runnable runs on the thread
		// that created hanlder, the activity's main thread. That lets showListView touch the views
		// directly.
		feed = getFeed(rssUrl);
		hanlder.post(new Runnable() {
			public void run() {
				showListView();
			}
		});
	}

	private RSSFeed getFeed(String urlString) {
		// Stays null when parser setup, the connection or parsing throws, because the outer catch
		// discards the exception. showListView treats null as an invalid feed.
		RSSFeed feed = null;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlreader = parser.getXMLReader();
			// Do not resolve external entities from the remote feed; ignored if the parser lacks these features
			try {
				xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
			}
			RSSHandler rssHandler = new RSSHandler();
			xmlreader.setContentHandler(rssHandler);
			URL url = new URL(urlString);
			InputStream in = url.openStream();
			// The stream is closed even when parsing throws.
			try {
				xmlreader.parse(new InputSource(in));
			} finally {
				in.close();
			}
			feed = rssHandler.getFeed();
		} catch (Exception e) {
		}
		return feed;
	}

	private void showListView() {
		ListView itemlist = (ListView) findViewById(R.id.newslist);
		if (feed == null) {
			setTitle("访问的RSS无效");
		} else {
			SimpleAdapter adapter = new SimpleAdapter(this,
					feed.getAllItemsForListView(),
					R.layout.simple_list_item, new String[] { "title",
							"pubDate" }, new int[] { R.id.title,
							R.id.pubdate });
			itemlist.setAdapter(adapter);
			itemlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
				    Intent i = new Intent(SinaNewsActivity.this, WebSiteActivty.class);
				    // arg2 is the tapped row and is used as the feed item index, so the rows must
				    // stay in the order returned by getAllItemsForListView.
				    i.putExtra("website", feed.getItem(arg2).link);
				    startActivity(i);
				}
			});
			itemlist.setSelection(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
