/*
 * Caches the child views of one movie row. Each getter looks its view up by id on the first call
 * and returns the stored reference afterwards. A lookup that finds nothing stays null and is
 * retried on the next call.
 */
package cn.zenrorio.movie;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.zenrorio.timermap.R;

public class MovieWrapper {
	View base;
	WebView movieUrl;
	TextView movieName;
	TextView cinemas;
	MovieWrapper(View base) {
		this.base = base;
	}
	public WebView getMovieUrl() {
		if (movieUrl == null) {
			movieUrl = (WebView) base.findViewById(R.id.movieUrl);
		}
		return movieUrl;
	}
	public TextView getMovieName() {
		if (movieName == null) {
			movieName = (TextView) base.findViewById(R.id.movieName);
		}
		return movieName;
	}
	public TextView getCinemas() {
		if (cinemas == null) {
			cinemas = (TextView) base.findViewById(R.id.cinemas);
		}
		return cinemas;
	}
}
