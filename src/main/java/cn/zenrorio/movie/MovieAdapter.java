/*
 * Binds each MovieInfo to a movie_row view. The image address is loaded into a WebView, and the
 * name and cinema text go into TextViews found through a MovieWrapper.
 */
package cn.zenrorio.movie;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.zenrorio.timermap.R;

import java.util.ArrayList;

public class MovieAdapter extends ArrayAdapter {
	ArrayList<MovieInfo> movies;
	// 声明一个 LayoutInflater
	LayoutInflater inflater;
	Activity context;
	WebView movieUrl;
	TextView movieName;
	TextView cinemas;
	
	@SuppressWarnings("unchecked")
	public MovieAdapter(Activity context, ArrayList<MovieInfo> movies) {
		// 将行布局ID传递到ArrayAdapter
		super(context, R.layout.movie_row, movies);
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.movies = movies;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout is inflated anew on every call and convertView is ignored, so rows are never
		// recycled.
		View row = inflater.inflate(R.layout.movie_row, null);
		MovieWrapper wrapper = new MovieWrapper(row);
		row.setTag(wrapper);
		
		row.setLongClickable(true);

		MovieInfo info = movies.get(position);
		
		movieUrl = wrapper.getMovieUrl();
		// The WebView loads the image address built in FetchData.
		movieUrl.loadUrl(info.movieUrl);
		
		movieName = wrapper.getMovieName();
		// A row layout without these ids leaves the text unset instead of failing.
		if (movieName != null) {
			movieName.setText(info.movieName);
		}

		cinemas = wrapper.getCinemas();
		if (cinemas != null) {
		    cinemas.setText(info.cinemas);
		}
		
		return (row);
	}
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}
	@Override
	public boolean isEnabled(int position) {
		return true;
	}
}
