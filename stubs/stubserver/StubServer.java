/*
 * Unlike a forwarding proxy, it never contacts the host a request names. Each connection is
 * handled on its own thread and gets at most one reply, built from local data files and chosen by
 * host and path, or a 404 when no route or file fits.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the outside web services the app calls: Google News, Sina's news feeds, Google's
 * weather API, Google's movie listings and Meituan's deals over HTTP, and the Sina Weibo API over
 * HTTPS (see WeiboApi). It is a proxy on loopback: useAsProxy() points the JVM's http(s).proxyHost
 * and proxyPort at it, and trusts its self-signed key for api.t.sina.com.cn, built into
 * target/stub-tls.p12. Every reply is made from the plain data files under the data folder, named
 * by the request; each line of a data file is "key=value|key=value...".
 */
public class StubServer {
	private static final String KEYSTORE = "target/stub-tls.p12";
	private static final char[] KEYSTORE_PASSWORD = "stubpass".toCharArray();

	private final File dataDir;
	private final WeiboApi weibo;
	private ServerSocket serverSocket;
	private KeyStore keys;
	private SSLContext serverTls;

	public StubServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		this.weibo = new WeiboApi(readLines(new File(dataDir, "weibo/accounts.txt")));
	}

	/** Listens on loopback and answers each connection on a thread of its own. */
	public int start() throws Exception {
		keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			keys.load(in, KEYSTORE_PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, KEYSTORE_PASSWORD);
		serverTls = SSLContext.getInstance("TLS");
		serverTls.init(kmf.getKeyManagers(), null, null);

		serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(() -> {
			while (!serverSocket.isClosed()) {
				try {
					Socket socket = serverSocket.accept();
					new Thread(() -> serve(socket)).start();
				} catch (IOException e) {
					// closed
				}
			}
		});
		acceptor.setDaemon(true);
		acceptor.start();
		return serverSocket.getLocalPort();
	}

	/** Routes this JVM's HTTP and HTTPS through the server and trusts its key. */
	public void useAsProxy() throws Exception {
		String port = String.valueOf(serverSocket.getLocalPort());
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", port);
		}
		Certificate cert = keys.getCertificate("stub");
		KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
		trusted.load(null, null);
		trusted.setCertificateEntry("stub", cert);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trusted);
		SSLContext client = SSLContext.getInstance("TLS");
		client.init(null, tmf.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
	}

	/** The proxy settings stay, so that a late request is refused rather than sent to a real host. */
	public void stop() throws IOException {
		serverSocket.close();
	}

	private void serve(Socket socket) {
		try {
			Request request = Request.read(socket.getInputStream(), null);
			// A standard proxy answers CONNECT by relaying raw bytes to the named host. Here TLS
			// ends in this server under its own key, and only the one request read inside the
			// tunnel is answered before the sockets close.
			if (request.method.equals("CONNECT")) {
				// HTTPS through the proxy: the tunnel ends here, under the stand-in's own key
				String host = request.target.split(":")[0];
				socket.getOutputStream().write("HTTP/1.1 200 Connection Established\r\n\r\n"
						.getBytes(StandardCharsets.ISO_8859_1));
				SSLSocket tls = (SSLSocket) serverTls.getSocketFactory().createSocket(socket, host,
						socket.getPort(), true);
				tls.setUseClientMode(false);
				answer(Request.read(tls.getInputStream(), host), tls.getOutputStream());
				tls.close();
			} else {
				answer(request, socket.getOutputStream());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private void answer(Request request, OutputStream out) throws Exception {
		Reply reply;
		if (request.host.equals("api.t.sina.com.cn")) {
			reply = weibo.answer(request);
		} else if (request.host.equals("news.google.com.hk") && request.path.equals("/news")) {
			reply = rss(new File(dataDir, "news/" + request.params.get("geo") + ".txt"));
		} else if (request.host.equals("data.3g.sina.com.cn") && request.path.equals("/api/index.php")) {
			reply = rss(new File(dataDir, "sina/" + request.params.get("cid") + ".txt"));
		} else if (request.host.equals("www.google.com") && request.path.equals("/ig/api")) {
			reply = weather(request.params.get("weather"));
		} else if (request.host.equals("www.google.com.hk") && request.path.equals("/movies")) {
			reply = movies(new File(dataDir, "movies/" + request.params.get("near") + ".txt"));
		} else if (request.host.equals("www.meituan.com") && request.path.matches("/api/v1/[^/]+/deals")) {
			reply = deals(new File(dataDir, "deals/" + request.path.split("/")[3] + ".txt"));
		} else {
			reply = null;
		}
		if (reply == null) {
			reply = new Reply(404, "text/plain", "no such data".getBytes(StandardCharsets.UTF_8));
		}
		reply.write(out);
	}

	/** An RSS 2.0 feed with one item per line, each key an element of the item. */
	private Reply rss(File file) throws IOException {
		if (!file.isFile()) {
			return null;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>")
				.append(escape(file.getName())).append("</title>");
		for (Map<String, String> item : readLines(file)) {
			xml.append(elements("item", item));
		}
		xml.append("</channel></rss>");
		return new Reply(200, "application/rss+xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The weather at ",,,<lat>,<lon>": the file's first line is the current conditions, each line
	 * after it a forecast. A position with no file gets the service's error reply.
	 */
	private Reply weather(String query) throws IOException {
		String[] parts = query == null ? new String[0] : query.split(",");
		File file = parts.length == 5 ? new File(dataDir, "weather/" + parts[3] + "," + parts[4] + ".txt") : null;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\"?>\n<xml_api_reply version=\"1\"><weather>");
		if (file == null || !file.isFile()) {
			xml.append("<problem_cause data=\"\"/>");
		} else {
			List<Map<String, String>> lines = readLines(file);
			for (int i = 0; i < lines.size(); i++) {
				xml.append(i == 0 ? "<current_conditions>" : "<forecast_conditions>");
				for (Map.Entry<String, String> field : lines.get(i).entrySet()) {
					xml.append('<').append(field.getKey()).append(" data=\"").append(escape(field.getValue())).append("\"/>");
				}
				xml.append(i == 0 ? "</current_conditions>" : "</forecast_conditions>");
			}
		}
		xml.append("</weather></xml_api_reply>");
		return new Reply(200, "text/xml; charset=GBK", xml.toString().getBytes("GBK"));
	}

	/** A listings page: one div.movie a line, with its picture, name and ';'-separated cinemas. */
	private Reply movies(File file) throws IOException {
		if (!file.isFile()) {
			return null;
		}
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"></head><body>");
		for (Map<String, String> movie : readLines(file)) {
			html.append("<div class=\"movie\"><div><img src=\"").append(escape(movie.get("img")))
					.append("\" alt=\"").append(escape(movie.get("name"))).append("\"></div>");
			String cinemas = movie.get("cinemas");
			if (cinemas != null && cinemas.length() > 0) {
				for (String cinema : cinemas.split(";")) {
					html.append("<div class=\"name\">").append(escape(cinema)).append("</div>");
				}
			}
			html.append("</div>");
		}
		html.append("</body></html>");
		return new Reply(200, "text/html; charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** A city's deals, one deal element a line, each key a child element. */
	private Reply deals(File file) throws IOException {
		if (!file.isFile()) {
			return null;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response><deals>");
		for (Map<String, String> deal : readLines(file)) {
			xml.append(elements("deal", deal));
		}
		xml.append("</deals></response>");
		return new Reply(200, "text/xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String elements(String name, Map<String, String> fields) {
		StringBuilder xml = new StringBuilder("<").append(name).append('>');
		for (Map.Entry<String, String> field : fields.entrySet()) {
			xml.append('<').append(field.getKey()).append('>').append(escape(field.getValue()))
					.append("</").append(field.getKey()).append('>');
		}
		return xml.append("</").append(name).append('>').toString();
	}

	static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Each line "key=value|key=value..." in order; a missing file has none. */
	static List<Map<String, String>> readLines(File file) throws IOException {
		List<Map<String, String>> lines = new ArrayList<Map<String, String>>();
		if (file.isFile()) {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (line.trim().length() == 0) {
					continue;
				}
				Map<String, String> fields = new LinkedHashMap<String, String>();
				for (String field : line.split("\\|")) {
					int eq = field.indexOf('=');
					fields.put(field.substring(0, eq), field.substring(eq + 1));
				}
				lines.add(fields);
			}
		}
		return lines;
	}

	/** One HTTP request, in proxy (absolute URI) or origin form. */
	static class Request {
		String method;
		String target;
		String host;
		String path;
		Map<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = new HashMap<String, String>();
		byte[] body = new byte[0];

		static Request read(InputStream in, String tunnelHost) throws IOException {
			Request request = new Request();
			String[] line = readLine(in).split(" ");
			request.method = line[0];
			request.target = line[1];
			for (String header = readLine(in); header.length() > 0; header = readLine(in)) {
				int colon = header.indexOf(':');
				request.headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
			}
			if (request.method.equals("CONNECT")) {
				return request;
			}
			String uri = request.target;
			if (uri.startsWith("http://")) {
				int slash = uri.indexOf('/', 7);
				request.host = uri.substring(7, slash);
				uri = uri.substring(slash);
			} else {
				request.host = tunnelHost != null ? tunnelHost : request.headers.get("host");
			}
			request.host = request.host.split(":")[0];
			int query = uri.indexOf('?');
			request.path = query < 0 ? uri : uri.substring(0, query);
			if (query >= 0) {
				parseForm(uri.substring(query + 1), request.params);
			}
			// Only a body sized by Content-Length is read; a chunked body, which HTTP/1.1 servers
			// accept, is left unread, so its form fields never reach params.
			String length = request.headers.get("content-length");
			if (length != null) {
				request.body = in.readNBytes(Integer.parseInt(length));
			}
			String type = request.headers.get("content-type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(request.body, StandardCharsets.ISO_8859_1), request.params);
			}
			return request;
		}

		private static void parseForm(String form, Map<String, String> params) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}

		private static String readLine(InputStream in) throws IOException {
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			for (int b = in.read(); b != '\n'; b = in.read()) {
				if (b < 0) {
					throw new IOException("connection closed");
				}
				if (b != '\r') {
					line.write(b);
				}
			}
			return line.toString(StandardCharsets.UTF_8);
		}
	}

	static class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		void write(OutputStream out) throws IOException {
			// Every non-200 status gets the reason phrase Error rather than the standard one, such
			// as Not Found. Connection: close ends each exchange, where HTTP/1.1 would otherwise
			// keep the connection open for more requests.
			out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
					+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
					.getBytes(StandardCharsets.ISO_8859_1));
			out.write(body);
			out.flush();
		}
	}
}
