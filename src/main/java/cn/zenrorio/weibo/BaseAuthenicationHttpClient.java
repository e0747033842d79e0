/*
 * Both request methods build the whole body first. They then get a connection from open, which
 * sets POST, the content type and the Basic Authorization header. After writing the body they pass
 * the connection to checkStatus before reading. doRequest returns the reply text;
 * doRequestWithPicture returns only the status code. readAll closes each stream it drains.
 */
package cn.zenrorio.weibo;

import android.util.Base64;

import cn.zenrorio.exception.TimerMapException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * POSTs to the Sina Weibo API with HTTP Basic authentication. Any I/O failure or a reply outside
 * 2xx is thrown as TimerMapException.
 */
public class BaseAuthenicationHttpClient {
	/**
	 * Separates the multipart parts; the same constant goes into the Content-Type header, so body
	 * and header always agree.
	 */
	private static final String BOUNDARY = "----TimerMapBoundary7d4a6d158c9";

	/**
	 * POSTs the parameters form-encoded in UTF-8.
	 * 
	 * @return the reply body
	 */
	public static String doRequest(String url, String userName, String password,
			HashMap<String, String> params) throws TimerMapException {
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				// '&' goes only between pairs, so {a=1, b=x y} gives "a=1&b=x+y", in the HashMap's
				// iteration order.
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = open(url, userName, password,
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			checkStatus(conn);
			// Reached only after a 2xx status; the body is decoded as UTF-8.
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} catch (IOException e) {
			throw new TimerMapException(e);
		}
	}

	/**
	 * POSTs the parameters and the file, as part "pic", in multipart/form-data.
	 * 
	 * @return the HTTP status
	 */
	public static int doRequestWithPicture(String url, String userName, String password,
			HashMap<String, String> params, String filePath, String fileName,
			String contentType) throws TimerMapException {
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (Map.Entry<String, String> param : params.entrySet()) {
				// Each text part is a boundary line, a Content-Disposition header, a blank line,
				// the value, then CRLF.
				body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
						+ param.getKey() + "\"\r\n\r\n" + param.getValue() + "\r\n")
						.getBytes("UTF-8"));
			}
			body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\""
					+ fileName + "\"\r\nContent-Type: " + contentType + "\r\n\r\n").getBytes("UTF-8"));
			// The whole file is read into memory before the connection opens, and readAll closes
			// it.
			FileInputStream file = new FileInputStream(filePath);
			body.write(readAll(file));
			// The closing boundary ends in "--" and follows the CRLF that ends the file content.
			body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			HttpURLConnection conn = open(url, userName, password,
					"multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			body.writeTo(out);
			out.close();
			checkStatus(conn);
			return conn.getResponseCode();
		} catch (IOException e) {
			throw new TimerMapException(e);
		}
	}

	private static HttpURLConnection open(String url, String userName, String password,
			String contentType) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", contentType);
		// NO_WRAP keeps the credentials on one header line; user "a" and password "b" give "Basic
		// YTpi".
		conn.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(
				(userName + ":" + password).getBytes("UTF-8"), Base64.NO_WRAP));
		return conn;
	}

	private static void checkStatus(HttpURLConnection conn) throws IOException {
		int status = conn.getResponseCode();
		// Statuses 200 to 299 pass; any other, such as 401, throws with the status and URL.
		if (status < 200 || status > 299) {
			throw new IOException("HTTP " + status + " from " + conn.getURL());
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length;
		// Copies at most 1024 bytes per read until no more bytes come.
		while ((length = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, length);
		}
		in.close();
		return bytes.toByteArray();
	}
}
