package cn.zenrorio.weibo;

/**
 * A Sina Weibo user and one of its statuses. A field the reply leaves out stays null.
 */
public class FriendInfo {
	public String text;
	public String profile_image_url;
	public String name;
	public String location;
	public String description;
	public String weibo_url;
}
