/*
 * Fetches the deal list for a city. AppUtil.getPos turns a position string into a city name, the
 * shared Divisions table maps that name to a city code, and getCityTuans downloads the city's deal
 * feed and SAX-parses it with MeiTuanHandler. An unknown position, an unmapped city, or an
 * exception during lookup, download or parsing ends in null instead of a thrown exception, so
 * callers must check for null.
 */
package cn.zenrorio.tuan.meituan;

import android.content.Context;

import cn.zenrorio.tuan.nuomi.Divisions;
import cn.zenrorio.utils.AppUtil;

import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class TuanApiAccessor {
	
	/**
	 * A null pos returns null before any lookup. An empty city name from getPos also returns null.
	 */
	public static ArrayList<Deal> getCurrentTuans(String pos, Context context) {
		String cityName = "";
		ArrayList<Deal> result = null;
		if (pos == null) {
			return null;
		}
		try {
			cityName = AppUtil.getPos(pos, context);
			if ("".equals(cityName)) {
				return null;
			}
			Divisions divisions = Divisions.GetInstance();
			String city = divisions.cityMap.get(cityName);
			if (city == null) {
				return null;
			}
			result = getCityTuans(city);
		} catch (Exception e) {

		}
		return result;
	}
	
	/**
	 * Same path as getCurrentTuans, but with no explicit null check. A null position goes straight
	 * to AppUtil.getPos, and any exception thrown there is swallowed, leaving null.
	 */
	public static ArrayList<Deal> getCurrentMapTuans(String center_position, Context context){
		
		String cityName = "";
		
		ArrayList<Deal> result = null;
		try{
			cityName = AppUtil.getPos(center_position, context);
			if ("".equals(cityName)){
				return null;
			}
			Divisions divisions = Divisions.GetInstance();
			String city = divisions.cityMap.get(cityName);
			if (city == null){
				return null;
			}
			result = getCityTuans(city);
		}	catch(Exception e){
			
		}
		return result;
	}
	
	/**
	 * Returns the handler's list only after the whole feed has parsed. If any step throws, the
	 * result stays null and any deals parsed so far are dropped.
	 */
	public static ArrayList<Deal> getCityTuans(String city){
		ArrayList<Deal> result = null;
		try{
			SAXParserFactory saxpf = SAXParserFactory.newInstance();
			SAXParser parser = saxpf.newSAXParser();
			XMLReader xmlreader = parser.getXMLReader();
			// do not resolve external entities from the remote feed, where the parser allows it
			try {
				xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}
			
			MeiTuanHandler apiHandler = new MeiTuanHandler();
			xmlreader.setContentHandler(apiHandler);
			
			// The city code becomes one path segment, so beijing from Divisions yields a URL
			// ending in beijing/deals.
			String meituanUrl = "http://www.meituan.com/api/v1/" + city + "/deals";
			URL url = new URL(meituanUrl);
			InputSource is = new InputSource(url.openStream());
			xmlreader.parse(is);
			result = apiHandler.getDealList();
		} catch(Exception e) {
			
		}
		
		return result;
	}

}
