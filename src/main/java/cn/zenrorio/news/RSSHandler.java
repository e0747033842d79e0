/*
 * Builds an RSSFeed from the SAX events of an RSS document. characters collects text into a shared
 * buffer. endElement trims that text into the current RSSItem for title, description, link and
 * pubDate and clears the buffer, and when an item ends it adds that item to the feed.
 * startDocument must run before the other events because it creates the feed. getFeed is read
 * after parse returns.
 */
package cn.zenrorio.news;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RSSHandler extends DefaultHandler {
	// RSS对象
	RSSFeed rssFeed;
	// RSSItem 对象
	RSSItem rssItem;
	
	// 上一个标记
	String lastElementName = "";
    final int RSS_TITLE = 1;
	final int RSS_LINK = 2;
	final int RSS_DESCRIPTION = 3;
	final int RSS_CATEGORY = 4;
	final int RSS_PUBDATE = 5;
	
	public RSSFeed getFeed() {
		return this.rssFeed;
	}
	
	@Override
	public void startDocument() throws SAXException {
		// 初始化 RSS 对象
		rssFeed = new RSSFeed();
		// 初始化　RSS item 对象
		rssItem = new RSSItem();
	}

	@Override
	public void endDocument() throws SAXException {
		// 文件已经读取完毕
	}
	
	// 根据标记名设置当前状态，遇到 <item> 时创建新的 rssItem
	@Override
	public void startElement(String namespaceURI, String localName, String qName,
			Attributes atts) throws SAXException {
		// A parser that isn't namespace-aware leaves localName empty and gives the name in qName.
		if (localName.length() == 0) localName = qName;
		if (localName.equals("channel"))
		{
			currentstate = 0;
			return;
		}
		// A fresh item replaces the current one. A channel-level title or link before the first
		// item goes into the item created in startDocument, which is never added to the feed.
		if (localName.equals("item")) {
			// 创建新的rssItem对象， 
			rssItem = new RSSItem();
			return;
		}
		if ( localName.equals("title")) {
			currentstate = RSS_TITLE;
			return;
		}
		if ( localName.equals("description")) {
			currentstate = RSS_DESCRIPTION;
			return;
		}
		if ( localName.equals("link")) {
			currentstate = RSS_LINK;
			return;
		}
		if ( localName.equals("category"))
		{
			currentstate = RSS_CATEGORY;
			return;
		}
		if ( localName.equals("pubDate"))
		{
			currentstate = RSS_PUBDATE;
			return;
		}
		currentstate = 0;
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// Checking both qName and localName makes the match work whether or not the parser is
		// namespace-aware.
		if (qName.equals("item") || "item".equals(localName)) {
			// 添加rssItem对象到RSSFeed对象中
			rssFeed.addItem(rssItem);
			return;
		}
		if (qName.equals("title") || "title".equals(localName) )
		{
			// The buffer is cleared only when an element ends, so whitespace before the text is
			// still present and is removed by trim.
			rssItem.title = sb.toString().trim();
			sb.setLength(0);
			return;
		}
		if (qName.equals("description") || "description".equals(localName))
		{
			rssItem.description = sb.toString().trim();
			sb.setLength(0);
			return;
		}
		if (qName.equals("link") || "link".equals(localName))
		{
			rssItem.link = sb.toString().trim();
			sb.setLength(0);
			return;
		}
		if (qName.equals("pubDate") || "pubDate".equals(localName))
		{
			rssItem.pubdate = sb.toString().trim();	
			sb.setLength(0);
			return;
		}

		// Elements not handled above, such as category, also clear the buffer, so their text never
		// leaks into the next field and is not stored.
		sb.setLength(0);
	}
	
	private StringBuilder sb = new StringBuilder();
	int currentstate = 0;
	
	@Override
	public void characters(char[] ch, int start, int length)  {
		// 截取标记中的有用数据内容
		sb.append( new String(ch,start,length));	// 获得一组内容 
	}
	
}
