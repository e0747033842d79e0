/*
 * Holds one feed entry's text fields; toString shortens titles longer than 42 characters to 42
 * characters plus "...".
 */
package cn.zenrorio.news;

public class RSSItem {
	/**
	 * These constants are map keys that LocationNewsActivity's adapter reads from each row.
	 */
	public static final String TITLE = "title";
	public static final String PUBDATE = "pubDate";
	public String title = null;
	public String description = null;
	public String link = null;
	public String category = null;
	public String pubdate = null;
	
	public String toString() {
		if(title.length() > 42)
		  return title.substring(0,42) + "...";
		else
          return title;
	}
}
