/*
 * Answers only the six calls in the switch of answer, each after matching Basic credentials to a
 * listed account, and gives any other path a 404 with an error object, where the real Weibo API
 * offers many more calls; posted statuses, including uploads, which keep only the picture's file
 * name, live in one in-memory list shared by all accounts and timelines.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Sina Weibo API at api.t.sina.com.cn, reached through StubServer's HTTPS tunnel.
 * Accounts come from weibo/accounts.txt (name, password, id, screen_name, province, city,
 * location, description, profile_image_url); every call checks the Basic credentials against
 * them. Statuses are kept in memory for as long as the server runs.
 */
class WeiboApi {
	private final List<Map<String, String>> accounts;
	// oldest first; each with its author's name under "author"
	private final List<Map<String, String>> statuses = new ArrayList<Map<String, String>>();

	WeiboApi(List<Map<String, String>> accounts) {
		this.accounts = accounts;
	}

	synchronized StubServer.Reply answer(StubServer.Request request) throws Exception {
		Map<String, String> account = authenticate(request.headers.get("authorization"));
		if (account == null) {
			return json(401, new JSONObject().put("error", "40302:Error: auth faild!"));
		}
		int count = Integer.parseInt(request.params.getOrDefault("count", "20"));
		switch (request.path) {
		case "/account/verify_credentials.json":
			return json(200, user(account));
		case "/statuses/update.json":
			return json(200, addStatus(account, request.params));
		case "/statuses/upload.json":
			return json(200, addStatus(account, multipart(request)));
		case "/statuses/user_timeline.json":
			return json(200, timeline(account.get("name"), count));
		case "/statuses/public_timeline.json":
			return json(200, timeline(null, count));
		case "/statuses/friends.json":
			JSONArray users = new JSONArray();
			for (Map<String, String> other : accounts) {
				if (other != account && users.length() < count) {
					JSONObject user = user(other);
					JSONArray latest = timeline(other.get("name"), 1);
					if (latest.length() > 0) {
						JSONObject status = latest.getJSONObject(0);
						status.remove("user");
						user.put("status", status);
					}
					users.put(user);
				}
			}
			return json(200, new JSONObject().put("users", users));
		default:
			return json(404, new JSONObject().put("error", "no such call"));
		}
	}

	private Map<String, String> authenticate(String authorization) {
		if (authorization == null || !authorization.startsWith("Basic ")) {
			return null;
		}
		String credentials = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8);
		for (Map<String, String> account : accounts) {
			if (credentials.equals(account.get("name") + ":" + account.get("password"))) {
				return account;
			}
		}
		return null;
	}

	/** The account as the API shows a user: its screen name as name, province and city as strings. */
	private static JSONObject user(Map<String, String> account) throws Exception {
		JSONObject user = new JSONObject();
		for (String key : new String[] { "province", "city", "location", "description", "profile_image_url" }) {
			if (account.containsKey(key)) {
				user.put(key, account.get(key));
			}
		}
		if (account.containsKey("id")) {
			user.put("id", Long.parseLong(account.get("id")));
		}
		return user.put("name", account.get("screen_name")).put("screen_name", account.get("screen_name"));
	}

	private JSONObject addStatus(Map<String, String> account, Map<String, String> params) throws Exception {
		Map<String, String> status = new HashMap<String, String>();
		// Ids are positions in the list counting from 1, sent as JSON strings, unlike the large
		// numeric ids of the real API.
		status.put("id", String.valueOf(statuses.size() + 1));
		status.put("author", account.get("name"));
		status.put("text", params.get("status"));
		status.put("created_at", new Date().toString());
		if (params.containsKey("pic")) {
			status.put("original_pic", "https://api.t.sina.com.cn/pic/" + (statuses.size() + 1) + "/" + params.get("pic"));
		}
		statuses.add(status);
		return status(status);
	}

	private JSONObject status(Map<String, String> status) throws Exception {
		JSONObject json = new JSONObject();
		for (Map.Entry<String, String> field : status.entrySet()) {
			if (!field.getKey().equals("author")) {
				json.put(field.getKey(), field.getValue());
			}
		}
		for (Map<String, String> account : accounts) {
			if (account.get("name").equals(status.get("author"))) {
				json.put("user", user(account));
			}
		}
		return json;
	}

	/** The statuses of one author, or of everyone for null: newest first, at most count. */
	private JSONArray timeline(String author, int count) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = statuses.size() - 1; i >= 0 && list.length() < count; i--) {
			if (author == null || author.equals(statuses.get(i).get("author"))) {
				list.put(status(statuses.get(i)));
			}
		}
		return list;
	}

	/** The text fields of a multipart/form-data body; a file part gives its file name under its field name. */
	private static Map<String, String> multipart(StubServer.Request request) {
		Map<String, String> fields = new HashMap<String, String>();
		String boundary = "--" + request.headers.get("content-type").split("boundary=")[1];
		String body = new String(request.body, StandardCharsets.ISO_8859_1);
		for (String part : body.split(boundary)) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String value = part.substring(split + 4, part.lastIndexOf("\r\n"));
			String name = head.split("name=\"")[1].split("\"")[0];
			if (head.contains("filename=\"")) {
				value = head.split("filename=\"")[1].split("\"")[0];
			}
			fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
		return fields;
	}

	private static StubServer.Reply json(int status, Object json) {
		return new StubServer.Reply(status, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}
}
