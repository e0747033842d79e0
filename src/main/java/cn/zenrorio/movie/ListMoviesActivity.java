/*
 * Shows the movies playing near the user's position as a list. onCreate reads the position extra
 * and, when it is present, calls getMovies. A worker thread resolves a city name, downloads and
 * parses the listing through FetchData, then calls updateList, which posts the adapter change to
 * the UI thread through the Handler. The worker and the UI thread share the cityName, response and
 * movies fields.
 */
package cn.zenrorio.movie;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.Toast;

import cn.zenrorio.timermap.R;
import cn.zenrorio.utils.AppUtil;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

public class ListMoviesActivity extends Activity {
	private ProgressDialog progressDialog;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * there.
	 */
	private Handler handler = new Handler();
	private String current_position;
	private ListView movieList;
	private String cityName;
	private String response;
	private ArrayList<MovieInfo> movies;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_movies);
	    
		// Without a position nothing is loaded and the list stays empty.
		current_position = (String) getIntent().getExtras().get("current_position");
		if (null == current_position) {
			// 没有定位到，提示并直接返回
			Toast.makeText(this, "暂时无法获取您当前的位置,请稍候再试...",Toast.LENGTH_LONG).show();
		} else {
			movieList = (ListView) findViewById(R.id.movies_list);
			registerForContextMenu(movieList);
		    getMovies();
		}
	}
	
	private void getMovies() {
		progressDialog = ProgressDialog.show(
				ListMoviesActivity.this, "请稍等...", "获取电影信息...", true);
		new Thread() {
			public void run() {
				try {
					cityName = AppUtil.getPos(current_position, ListMoviesActivity.this);
					// An empty city name ends the worker early; finally still closes the dialog.
					if ("".equals(cityName)) {
						// 查询位置失败，直接返回
						return;
					}
					
					response = FetchData.getResponse(cityName);
					movies = FetchData.fetchData(response);
					
					// With no movies no adapter is set, so the list stays empty.
					if (movies != null && movies.size() > 0) {
						updateList();
					}
				} catch (Exception e) {
				} finally {
					// Runs on success, on early return and after an exception, so the dialog never
					// stays open.
					progressDialog.dismiss();
				}
			}
		}.start();
	}

	private void updateList() {
		handler.post(new Runnable() {
			public void run() {
				// Reads movies on the UI thread after the worker has assigned it.
				movieList.setAdapter(new MovieAdapter(ListMoviesActivity.this, movies));
			}
		});
	}
	// 开始统计
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}


	// 结束统计
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
