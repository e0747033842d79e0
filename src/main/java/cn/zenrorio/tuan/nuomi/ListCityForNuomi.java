/*
 * Lists every city name from the Divisions table. When one is tapped, the activity returns that
 * city's code to its caller as the city extra with result code 1, then finishes. Each row is a map
 * holding a single ItemText entry, which is bound to text1. MobclickAgent is told about each
 * resume and pause.
 */
package cn.zenrorio.tuan.nuomi;

import android.app.Activity;
import android.app.ProgressDialog;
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
import java.util.Map;

public class ListCityForNuomi extends Activity{

    private SimpleAdapter m_listItemAdapter;
    private Divisions divisions;    
	private ArrayList<HashMap<String, Object>> m_listItems;

    private ProgressDialog dialog;
   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The adapter is built around this list before anything is shown. UpdateListView clears
		// and refills the same list instead of replacing it, so the adapter keeps seeing the
		// current items.
		m_listItems = new ArrayList<HashMap<String, Object>>();
		m_listItemAdapter = new SimpleAdapter(this, m_listItems, R.layout.simple_list_item_1, new String[] { "ItemText" }, new int[] { R.id.text1 });
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_item);		
		divisions = Divisions.GetInstance();
        ListView list = (ListView) findViewById(R.id.ListView01);
        list.setAdapter(m_listItemAdapter);
        
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			                                        long arg3) {
				dialog = ProgressDialog.show(ListCityForNuomi.this, 
                        "请稍等", "正在获取团购信息...", true);
				// item text is "{ItemText=<city>}"
				String cityName = arg0.getItemAtPosition(arg2).toString().substring(10).replace("}", "");
				// The city name is cut from the map's toString. For {ItemText=北京市}, dropping the
				// first 10 characters and the brace leaves 北京市, which maps to beijing.
				final String cityPinYin = divisions.cityMap.get(cityName);
				// The result is set and the activity finished inside this thread. The progress
				// dialog is dismissed in finally whether or not those calls throw.
				new Thread() {
                    public void run() {
                            try {
                                    Intent intent = new Intent();
                                    intent.putExtra("city", cityPinYin);
                                    setResult(1, intent);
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
		});
		UpdateListView();
	}
	
	/**
	 * Rebuilds the rows from cityMap in its insertion order, then notifies the adapter so the list
	 * redraws.
	 */
	private void UpdateListView()
	{
		m_listItems.clear();
		
		for(Map.Entry<String, String> m : divisions.cityMap.entrySet())  
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", m.getKey());
	    	m_listItems.add(map);
		}
		
		m_listItemAdapter.notifyDataSetChanged();
	}
	/**
	 * Paired with onPause below, so each visible period is reported as one resume followed by one
	 * pause.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
