/*
 * Downloads a city's movie listing page over HTTP and turns its HTML into MovieInfo records.
 * getResponse builds the query from the URL-encoded city name, applies any JVM proxy settings and
 * returns the page body as a string. fetchData parses that string with Jsoup and keeps one record
 * per movie block that has an image. Callers run getResponse first and feed its result to
 * fetchData; both block, so ListMoviesActivity calls them on a worker thread.
 */
package cn.zenrorio.movie;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FetchData {
	public static String getResponse ( String cityName ) throws Exception {
		HttpClient httpclient = new DefaultHttpClient();
        // Sets the default charset HttpClient uses for request content; the city name in the query
        // is percent-encoded separately below.
        httpclient.getParams().setParameter("http.protocol.content-charset","UTF-8");
        // The JVM's proxy settings, which DefaultHttpClient does not read by itself
        if (System.getProperty("http.proxyHost") != null) {
        	// Integer.getInteger returns 80 when http.proxyPort is unset or not a valid integer.
        	httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(System.getProperty("http.proxyHost"), Integer.getInteger("http.proxyPort", 80)));
        }
        
        // The city name is encoded as UTF-8, so "New York" becomes "New+York" and non-ASCII
        // characters become %XX byte sequences.
        String url = "http://www.google.com.hk/movies?near=" + URLEncoder.encode(cityName,"UTF-8") + "&sort=1";

        HttpGet httpget = new HttpGet(url);

        // Create a response handler
        ResponseHandler<String> responseHandler = new BasicResponseHandler();
        try {
            // BasicResponseHandler returns the body for a 2xx status and throws
            // HttpResponseException for any status of 300 or above.
            return httpclient.execute(httpget, responseHandler);
        } finally {
            // Each call builds its own client, so shutting its manager down in finally frees the
            // connection whether execute returned or threw.
            httpclient.getConnectionManager().shutdown();
        }
	}
	public static ArrayList<MovieInfo> fetchData(String responseBody) throws Exception {		
		ArrayList<MovieInfo> results = new ArrayList<MovieInfo>();
		Elements e = Jsoup.parse(responseBody).select("div.movie");
		
	    for(int i = 0; i < e.size(); i++) {
	    	 // A block without an image has no name and is skipped.
	    	 if (e.get(i).select("div img").isEmpty())
	    		 continue;
	    	 MovieInfo info = new MovieInfo();
	    	 info.movieName =  e.get(i).select("div img").first().attr("alt");
	    	 info.movieUrl =  "http://www.google.com.hk" + e.get(i).select("div img").first().attr("src");
	    	 
	    	 // Every div.name inside the block is appended, each followed by two spaces.
	    	 Iterator<Element> it = e.get(i).select("div.name").iterator();
	    	 StringBuilder sb = new StringBuilder();
	    	 
	    	 while(it.hasNext()){
	    		 sb.append(it.next().text()).append("  ");
	    	 }
	    	 
	    	 if (sb.length() > 0) {
	    		 // Only one of the two trailing spaces is removed, so names "A" and "B" give "A  B
	    		 // ".
	    		 sb.deleteCharAt(sb.length() - 1);
	    	 }
	    	 info.cinemas = sb.toString();
	    	 
	    	 results.add(info);    	 
	     }
		
		return results;
	}
}
