package cn.zenrorio.news;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The items of one RSS feed, in the order they were read.
 */
public class RSSFeed {
	private List<RSSItem> itemList = new ArrayList<RSSItem>();

	public void addItem(RSSItem item) {
		itemList.add(item);
	}

	public RSSItem getItem(int location) {
		return itemList.get(location);
	}

	/**
	 * One map per item for a SimpleAdapter: the shown title under RSSItem.TITLE and the date under
	 * RSSItem.PUBDATE.
	 */
	public List<Map<String, Object>> getAllItemsForListView() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (RSSItem item : itemList) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(RSSItem.TITLE, item.toString());
			map.put(RSSItem.PUBDATE, item.pubdate);
			data.add(map);
		}
		return data;
	}
}
