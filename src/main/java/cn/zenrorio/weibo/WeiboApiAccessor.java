/*
 * Wraps several Sina Weibo HTTP endpoints behind static methods that take the account's user name
 * and password on every call, with no session kept between calls. Each method fills a parameter
 * map that always includes the app key under "source", sends it through
 * BaseAuthenicationHttpClient, and turns the JSON reply into a URL, a status code or a list of
 * FriendInfo. Three private converters map one JSON status or user object onto FriendInfo. Network
 * and parse failures are printed and swallowed, so callers see null, 0 or a short or empty list
 * instead of an exception.
 */
package cn.zenrorio.weibo;

import android.os.Environment;

import cn.zenrorio.exception.TimerMapException;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用微博API的类
 */
public class WeiboApiAccessor {

	/**
	 * Holds no state; every operation is static, so an instance is never needed to call them.
	 */
	public WeiboApiAccessor() {

	}

	/**
	 * 检验用户帐号密码的正确性
	 * 
	 * @param userName
	 * @param password
	 * @return 用户头像的url
	 */
	public static String validate(String userName, String password) {
		String url_;
		// Stays null unless the reply parses and holds a profile image URL, so null means the
		// check failed for any reason.
		String validate_url = null;
		HashMap<String, String> parameter = new HashMap<String, String>();
		url_ = "https://api.t.sina.com.cn/account/verify_credentials.json";

		parameter.put("source", "YOUR_WEIBO_APP_KEY");
		try {
			// The response body comes back as a string; a TimerMapException skips parsing and
			// falls through to return null.
			String jsonData = BaseAuthenicationHttpClient.doRequest(url_, userName, password, parameter);
			try {
				JSONObject json = new JSONObject(jsonData);
				// A reply that parses but has no "id" key makes get throw JSONException, which the
				// empty catch swallows, also leaving null.
				if (json.get("id") != null) {
					validate_url = json.getString("profile_image_url");
				}
			} catch (JSONException e) {

			}
		} catch (TimerMapException e) {
			e.printStackTrace();
		}

		return validate_url;
	}

	/**
	 * 增加微博
	 * 
	 * @param status
	 * @param userName
	 * @param password
	 */
	public static void add(String status, String userName, String password) {
		String url_;
		HashMap<String, String> parameter = new HashMap<String, String>();
		// The reply is discarded, so a caller cannot tell whether the status was posted.
		url_ = "https://api.t.sina.com.cn/statuses/update.json";

		parameter.put("source", "YOUR_WEIBO_APP_KEY");
		parameter.put("status", status);
		try {
			BaseAuthenicationHttpClient.doRequest(url_, userName, password, parameter);
		} catch (TimerMapException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built once when the class loads, from the external storage root; type 1 in upload sends this
	 * file.
	 */
	private static String PHOTO_PATH = Environment.getExternalStorageDirectory() + "/camera_snap.jpg";
	private static String PHOTO_NAME = "camera_snap.jpg";
	private static String PHOTO_TYPE = "image/jpg";
	/**
	 * Sent when upload is called with type 2; it shares PHOTO_TYPE with the camera image.
	 */
	private static String MY_LOCATION_PATH = Environment.getExternalStorageDirectory() + "/my_location.jpg";
	private static String MY_LOCATION_NAME = "my_location.jpg";

	/**
	 * Returns whatever doRequestWithPicture returns; it stays 0 when type is neither 1 nor 2, in
	 * which case no request is made, or when the request throws.
	 */
	public static int upload(String status, String userName, String password, int type) {
		String url_;
		int result = 0;
		HashMap<String, String> parameter = new HashMap<String, String>();
		url_ = "https://api.t.sina.com.cn/statuses/upload.json";

		parameter.put("source", "YOUR_WEIBO_APP_KEY");
		parameter.put("status", status);
		if (type == 1) {
			try {
				result = BaseAuthenicationHttpClient.doRequestWithPicture(url_, userName, password, parameter, PHOTO_PATH, PHOTO_NAME, PHOTO_TYPE);
			} catch (TimerMapException e) {
				e.printStackTrace();
			}
		} else if (type == 2) {
			try {
				result = BaseAuthenicationHttpClient.doRequestWithPicture(url_, userName, password, parameter, MY_LOCATION_PATH, MY_LOCATION_NAME, PHOTO_TYPE);
			} catch (TimerMapException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 获取自己的微博信息
	 * 
	 * @param userName
	 * @param password
	 * @return 微博信息列表
	 */
	public static ArrayList<FriendInfo> getMyWeibo(String userName, String password) {
		String url_;
		// Returned in every case, so a failed request yields an empty list and a parse error
		// mid-array yields the entries converted so far.
		ArrayList<FriendInfo> info_list = new ArrayList<FriendInfo>();
		HashMap<String, String> parameter = new HashMap<String, String>();
		url_ = "https://api.t.sina.com.cn/statuses/user_timeline.json";

		parameter.put("source", "YOUR_WEIBO_APP_KEY");
		// Asks for at most 20 of the user's own statuses; base_app and feature are sent as "0".
		parameter.put("count", "20");
		parameter.put("base_app", "0");
		parameter.put("feature", "0");

		try {
			String jsonData = BaseAuthenicationHttpClient.doRequest(url_, userName, password, parameter);
			try {
				JSONArray jsonstatus = new JSONArray(jsonData);
				for (int i = 0; i != jsonstatus.length(); i++) {
					FriendInfo info = jsonToWeiboInfo(jsonstatus.getJSONObject(i));
					info_list.add(info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (TimerMapException e) {
			e.printStackTrace();
		}

		return info_list;
	}

	/**
	 * 把Json数据转化为微博信息
	 * 
	 * @param json
	 * @return 微博信息
	 */
	private static FriendInfo jsonToWeiboInfo(JSONObject json) {
		// Fields are set in order, so a missing key stops filling at that point and the partly
		// filled object is still returned and added to the list.
		FriendInfo info = new FriendInfo();
		JSONObject userjson;
		try {
			info.text = json.getString("text");
			userjson = (JSONObject) json.get("user");
			info.profile_image_url = userjson.getString("profile_image_url");
			info.name = userjson.getString("name");
			info.location = userjson.getString("location");
			info.description = userjson.getString("description");
			info.weibo_url = "http://t.sina.com.cn/" + userjson.getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 获取某个省的新浪微博用户
	 * 
	 * @param userName
	 * @param password
	 * @param province_id
	 *            省序号
	 * @return 微博信息
	 */
	public static ArrayList<FriendInfo> getFriends(String userName, String password, int province_id) {
		String url_;
		// Filtering happens on the client: the full friend list is fetched and only users whose
		// province matches are kept.
		ArrayList<FriendInfo> info_list = new ArrayList<FriendInfo>();
		HashMap<String, String> parameter = new HashMap<String, String>();
		url_ = "https://api.t.sina.com.cn/statuses/friends.json";

		parameter.put("source", "YOUR_WEIBO_APP_KEY");
		// A single request with cursor -1 and count 200 is made, so only the users in that one
		// reply are filtered.
		parameter.put("cursor", "-1");
		parameter.put("count", "200");

		try {
			String jsonData = BaseAuthenicationHttpClient.doRequest(url_, userName, password, parameter);

			// 关注链解析
			try {
				JSONObject json = new JSONObject(jsonData);
				JSONArray jsonall = (JSONArray) json.get("users");

				for (int i = 0; i != jsonall.length(); i++) {
					JSONObject cur = jsonall.getJSONObject(i);
					// The province arrives as a string and is parsed; a non-numeric value throws
					// NumberFormatException, which neither catch handles, so it leaves the method.
					int cur_province_id = Integer.parseInt(cur.getString("province"));
					if (cur_province_id == province_id) {
						FriendInfo info = jsonToFriend(cur);
						info_list.add(info);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (TimerMapException e) {
			e.printStackTrace();
		}

		return info_list;
	}

	/**
	 * 获取某个城市的新浪微博用户
	 * 
	 * @param userName
	 * @param password
	 * @param province_id
	 *            省序号
	 * @param city_id
	 *            城市序号
	 * @return 微博信息
	 */
	public static ArrayList<FriendInfo> getFriends(String userName, String password, int province_id, int city_id) {
		String url_;
		ArrayList<FriendInfo> info_list = new ArrayList<FriendInfo>();
		HashMap<String, String> parameter = new HashMap<String, String>();
		url_ = "https://api.t.sina.com.cn/statuses/friends.json";

		parameter.put("source", "YOUR_WEIBO_APP_KEY");
		parameter.put("cursor", "-1");
		parameter.put("count", "200");

		try {
			String jsonData = BaseAuthenicationHttpClient.doRequest(url_, userName, password, parameter);
			// 关注链解析
			try {
				JSONObject json = new JSONObject(jsonData);
				JSONArray jsonall = (JSONArray) json.get("users");

				for (int i = 0; i != jsonall.length(); i++) {
					JSONObject cur = jsonall.getJSONObject(i);
					int cur_province_id = Integer.parseInt(cur.getString("province"));
					int cur_city_id = Integer.parseInt(cur.getString("city"));
					// Both ids must match, e.g. province 11 city 5 keeps only users whose province
					// is "11" and city is "5".
					if (cur_province_id == province_id && cur_city_id == city_id) {
						FriendInfo info = jsonToFriend(cur);
						info_list.add(info);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (TimerMapException e) {
			e.printStackTrace();
		}

		return info_list;
	}

	/**
	 * 将获取的Json数据转换为Friend数据
	 * 
	 * @param json
	 * @return 朋友信息
	 */
	private static FriendInfo jsonToFriend(JSONObject json) {
		// Reads the user fields at the top level of the object, then the text from its nested
		// "status" object.
		FriendInfo friend = new FriendInfo();
		try {
			friend.name = json.getString("name");
			friend.location = json.getString("location");
			friend.description = json.getString("description");
			friend.profile_image_url = json.getString("profile_image_url");
			friend.weibo_url = "http://t.sina.com.cn/" + json.getString("id");
			// If the user has no "status", the catch fires here and text stays unset while the
			// other fields are already filled.
			JSONObject userjson = (JSONObject) json.get("status");
			friend.text = userjson.getString("text");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return friend;
	}

	/**
	 * Reads up to 20 statuses from the public timeline, still sending the credentials, and
	 * converts each with jsonToFriendForNew.
	 */
	public static ArrayList<FriendInfo> getNewWeibo(String userName, String password) {
		String url_;
		ArrayList<FriendInfo> info_list = new ArrayList<FriendInfo>();
		HashMap<String, String> parameter = new HashMap<String, String>();
		url_ = "https://api.t.sina.com.cn/statuses/public_timeline.json";

		parameter.put("source", "YOUR_WEIBO_APP_KEY");
		parameter.put("count", "20");
		parameter.put("base_app", "0");

		try {
			String jsonData = BaseAuthenicationHttpClient.doRequest(url_, userName, password, parameter);
			try {
				JSONArray jsonstatus = new JSONArray(jsonData);
				for (int i = 0; i != jsonstatus.length(); i++) {
					FriendInfo info = jsonToFriendForNew(jsonstatus.getJSONObject(i));
					info_list.add(info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (TimerMapException e) {
			e.printStackTrace();
		}

		return info_list;
	}

	/**
	 * Each element is a status: text is read first, then the author's fields from its nested
	 * "user" object, the reverse nesting of jsonToFriend.
	 */
	private static FriendInfo jsonToFriendForNew(JSONObject json) {
		FriendInfo friend = new FriendInfo();
		try {
			friend.text = json.getString("text");
			JSONObject userjson = (JSONObject) json.get("user");
			friend.name = userjson.getString("name");
			friend.location = userjson.getString("location");
			friend.description = userjson.getString("description");
			friend.profile_image_url = userjson.getString("profile_image_url");
			friend.weibo_url = "http://t.sina.com.cn/" + userjson.getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return friend;
	}

}
