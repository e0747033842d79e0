/*
 * Shows a fixed menu of news categories and opens the one the user taps. getAllSitesForListView
 * builds eight maps that each hold one label under the key "News", and showListView binds that key
 * to site_name. Position 0 opens LocationNewsActivity. Positions 1 to 7 open SinaNewsActivity with
 * a feed address in the "rssUrl" extra and the row's own label in the "News" extra. The
 * current_position extra received from the launching intent is passed on to every screen opened
 * here.
 */
package cn.zenrorio.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.zenrorio.timermap.R;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsActivity extends Activity {
	/**
	 * The seven addresses differ only in their cid value and are sent to SinaNewsActivity as the
	 * "rssUrl" extra.
	 */
	private static String NEW_URL = "http://data.3g.sina.com.cn/api/index.php?wm=9332&cid=1";
	private static String FINANCE_URL = "http://data.3g.sina.com.cn/api/index.php?wm=9332&cid=2";
	private static String ENTERTAINMENT_URL = "http://data.3g.sina.com.cn/api/index.php?wm=9332&cid=3";
	private static String SCIENCE_URL = "http://data.3g.sina.com.cn/api/index.php?wm=9332&cid=4";
	private static String WOMAN_URL = "http://data.3g.sina.com.cn/api/index.php?wm=9332&cid=5";
	private static String SPORTS_URL = "http://data.3g.sina.com.cn/api/index.php?wm=9332&cid=6";
	private static String CAR_URL = "http://data.3g.sina.com.cn/api/index.php?wm=9332&cid=7";
	private String current_position;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain the sitelist ListView used below.
		setContentView(R.layout.tuan_site);
		current_position = (String) getIntent().getExtras().get("current_position");
		
		setTitle("新闻");
		   
		// The menu is built from constants on the UI thread; no network access happens here.
		showListView();
	}
		
	private void showListView() {
		ListView itemlist = (ListView)findViewById(R.id.sitelist);
		
		SimpleAdapter adapter = new SimpleAdapter(this, getAllSitesForListView(), R.layout.simple_list_site,
				new String[]{"News"}, new int[]{R.id.site_name});
		itemlist.setAdapter(adapter);
		itemlist.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// Each position must match the order in which getAllSitesForListView adds its
				// rows. If one is reordered without the other, a row opens another category's
				// feed.
				if( arg2 == 0)
				{
			        Intent i = new Intent(NewsActivity.this, LocationNewsActivity.class);
			        // The position is passed on even when null; LocationNewsActivity then only
			        // shows a toast.
			        i.putExtra("current_position", current_position);
			        startActivity(i);
				}
				else if( arg2 == 1)
				{
			        Intent i = new Intent(NewsActivity.this, SinaNewsActivity.class);  
			        i.putExtra("rssUrl", NEW_URL);
			        // The label sent here equals the text of row 1, so the next screen can show
			        // the same name.
			        i.putExtra("News", "实时要闻");
			        i.putExtra("current_position", current_position);
			        startActivity(i);
				}
				else if( arg2 == 2)
				{
			        Intent i = new Intent(NewsActivity.this, SinaNewsActivity.class);  
			        // The constants are not used in the order they are declared. Row 2 takes
			        // SPORTS_URL, while FINANCE_URL goes to row 4.
			        i.putExtra("rssUrl", SPORTS_URL);
			        i.putExtra("News", "体育新闻");
			        i.putExtra("current_position", current_position);
			        startActivity(i);
				}
				else if( arg2 == 3)
				{
			        Intent i = new Intent(NewsActivity.this, SinaNewsActivity.class);  
			        i.putExtra("rssUrl", ENTERTAINMENT_URL);
			        i.putExtra("News", "娱乐新闻");
			        i.putExtra("current_position", current_position);
			        startActivity(i);
				}
				else if( arg2 == 4)
				{
			        Intent i = new Intent(NewsActivity.this, SinaNewsActivity.class);  
			        i.putExtra("rssUrl", FINANCE_URL);
			        i.putExtra("News", "财经新闻");
			        i.putExtra("current_position", current_position);
			        startActivity(i);
				}
				else if( arg2 == 5)
				{
			        Intent i = new Intent(NewsActivity.this, SinaNewsActivity.class);  
			        i.putExtra("rssUrl", SCIENCE_URL);
			        i.putExtra("News", "科技要闻");
			        i.putExtra("current_position", current_position);
			        startActivity(i);
				}
				else if( arg2 == 6)
				{
			        Intent i = new Intent(NewsActivity.this, SinaNewsActivity.class);  
			        i.putExtra("rssUrl", WOMAN_URL);
			        i.putExtra("News", "女性");
			        i.putExtra("current_position", current_position);
			        startActivity(i);
				}
				else if( arg2 == 7)
				{
			        Intent i = new Intent(NewsActivity.this, SinaNewsActivity.class);  
			        i.putExtra("rssUrl", CAR_URL);
			        i.putExtra("News", "汽车");
			        i.putExtra("current_position", current_position);
			        startActivity(i);
				}				
			}
		});
		// The list is scrolled to its first row.
		itemlist.setSelection(0);

	}
	
	/**
	 * The list has exactly eight rows, so a tap position is always between 0 and 7 and every
	 * branch above is reachable.
	 */
	public List<Map<String, Object>> getAllSitesForListView()
	{
		List<Map<String,Object>> data = new ArrayList<Map<String, Object>>();

		HashMap<String, Object> item = new HashMap<String, Object>();		
		item.put("News", "本地新闻");
		// Insertion order sets the row order, and the click handler depends on it.
		data.add(item);
		
		HashMap<String, Object> item1 = new HashMap<String, Object>();
		item1.put("News", "实时要闻");
		data.add(item1);
		
		HashMap<String, Object> item2 = new HashMap<String, Object>();
		item2.put("News", "体育新闻");
		data.add(item2);	
		
		HashMap<String, Object> item3 = new HashMap<String, Object>();
		item3.put("News", "娱乐新闻");
		data.add(item3);
		
		HashMap<String, Object> item4 = new HashMap<String, Object>();
		item4.put("News", "财经新闻");
		data.add(item4);
		
		HashMap<String, Object> item5 = new HashMap<String, Object>();
		item5.put("News", "科技要闻");
		data.add(item5);
		
		HashMap<String, Object> item6 = new HashMap<String, Object>();
		item6.put("News", "女性");
		data.add(item6);
		
		HashMap<String, Object> item7 = new HashMap<String, Object>();
		item7.put("News", "汽车");
		data.add(item7);
			
		return data;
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
