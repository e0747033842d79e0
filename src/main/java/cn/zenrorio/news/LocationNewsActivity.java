/*
 * Shows local news headlines for the user's position. onCreate resolves a city name with getUrl,
 * which also builds the feed address. A worker thread then calls updateList, which downloads and
 * SAX-parses the feed through RSSHandler into the feed field and posts showListView to the UI
 * thread through the Handler. showListView binds titles and publication dates to the list, and
 * tapping an item opens its link in WebSiteActivty.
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
import cn.zenrorio.utils.AppUtil;

import com.mobclick.android.MobclickAgent;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class LocationNewsActivity extends Activity {
	/**
	 * getUrl appends the encoded city name and then "&output=rss".
	 */
	private static final String URL = "http://news.google.com.hk/news?pz=1&cf=all&ned=cn&hl=zh-CN&geo=";
	private RSSFeed feed = null;
	private String rssUrl;
	/**
	 * Created on the main thread, so showListView runs there when posted.
	 */
	private Handler hanlder = new Handler();
	private String current_position;
	private ProgressDialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		
		current_position = (String) getIntent().getExtras().get("current_position");
		
		if (null == current_position) {
			// 没有定位到，提示并直接返回
			Toast.makeText(this, "暂时无法获取您当前的位置,请稍候再试...",Toast.LENGTH_LONG).show();		
		} else {
			rssUrl = getUrl();
			// A null address means no city name was found; only a toast is shown and no thread
			// starts.
			if (rssUrl == null) {
				Toast.makeText(this, "暂时无法获取新闻,请稍候再试...",Toast.LENGTH_LONG).show();		
			} else {		    	
		    	// The dialog is assigned before the thread starts, so the worker's finally block
		    	// sees it.
		    	dialog = ProgressDialog.show(
		    			LocationNewsActivity.this, "请稍后", "正在获取新闻...", true);
				
		    	new Thread() {
					public void run() {
						try {
							// The worker waits a second, fetches the feed and posts the list. finally
							// runs after the fetch, so the dialog closes once it ends.
							sleep(1000);
							updateList();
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
	}
	
	private String getUrl() {
		String cityName = AppUtil.getPos(current_position, this);
		// The title is set before the name is checked.
		setTitle(cityName + "新闻");
				
		if (!"".equals(cityName) && cityName != null) {	
			try {
				// UTF-8 is a charset every JVM must support, so in practice the catch does not run
				// and the encoded name is used.
				cityName = URLEncoder.encode(cityName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			rssUrl = URL + cityName + "&output=rss";
			
			return rssUrl;
		} else {
			return null;
		}
	}
		
	private void updateList() {
		// The feed is fetched on the worker thread; the posted runnable reads the field only after
		// this assignment.
		feed = getFeed(rssUrl);
		hanlder.post(new Runnable() {
			public void run() {
				showListView();
			}
		});
	}
	private RSSFeed getFeed(String urlString) {
		RSSFeed feed = null;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlreader = parser.getXMLReader();
			// 不解析外部实体
			xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// setFeature throws for a feature the parser does not recognise, which lands in the
			// catch below and makes the method return null.
			xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			RSSHandler rssHandler = new RSSHandler();
			xmlreader.setContentHandler(rssHandler);
			URL url = new URL(urlString);
			InputStream in = url.openStream();
			try {
				xmlreader.parse(new InputSource(in));
			} finally {
				// The stream is closed even if parsing throws.
				in.close();
			}
			feed = rssHandler.getFeed();
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		// Any failure returns null, and showListView then shows the invalid-RSS title.
		return feed;
	}
	private void showListView() {
		ListView itemlist = (ListView)findViewById(R.id.newslist);
		if (feed == null)
		{
			setTitle("访问的RSS无效");
		}
		else
		{
			// Each row map is read under the keys RSSItem.TITLE and RSSItem.PUBDATE, which fill
			// the title and pubdate views.
			SimpleAdapter adapter = new SimpleAdapter(this, feed.getAllItemsForListView(), R.layout.simple_list_item,
					new String[]{RSSItem.TITLE,RSSItem.PUBDATE}, new int[]{R.id.title,R.id.pubdate});
			itemlist.setAdapter(adapter);
			itemlist.setOnItemClickListener( new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
		            Intent i = new Intent(LocationNewsActivity.this, WebSiteActivty.class);  
		            // arg2 is the tapped position and is used as the feed item index, so list
		            // order must match feed order.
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
	// 开始统计
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	// 结束统计

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
