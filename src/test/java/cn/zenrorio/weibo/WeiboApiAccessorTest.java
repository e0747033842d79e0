/*
 * Calls WeiboApiAccessor's static methods directly against the stub's Weibo API, which StubRule
 * serves over HTTPS for each test. The tests check login validation, posts and picture uploads,
 * the own and home timelines, and friends filtered by place.
 */
package cn.zenrorio.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.zenrorio.timermap.StubRule;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeiboApiAccessorTest {
	private static final String NAME = "timer@example.cn";
	private static final String PASSWORD = "timer123";

	@Rule
	public StubRule stub = new StubRule();

	private static List<String> texts(List<FriendInfo> infos) {
		List<String> texts = new ArrayList<String>();
		for (FriendInfo info : infos) {
			texts.add(info.text);
		}
		return texts;
	}

	/** Puts a picture where WeiboApiAccessor's upload takes it from. */
	private static void picture(String pathField) throws Exception {
		// The path field is private and static, so it is made accessible and read with a null
		// instance; parent folders are made first so the write works in a fresh working folder.
		Field field = WeiboApiAccessor.class.getDeclaredField(pathField);
		field.setAccessible(true);
		File file = new File((String) field.get(null));
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 });
	}

	@Test
	public void postsAndUploadsShowInTheTimelines() throws Exception {
		assertEquals("http://tp1.sinaimg.cn/1000001/50/1.jpg", WeiboApiAccessor.validate(NAME, PASSWORD));
		WeiboApiAccessor.add("第一条", NAME, PASSWORD);
		WeiboApiAccessor.add("上海的一条", "sh@example.cn", "sh123");
		picture("PHOTO_PATH");
		picture("MY_LOCATION_PATH");
		// Both pictures exist before either upload. Types 1 and 2 return 200; type 3 returns 0 and
		// posts nothing, as the three-item timeline below shows.
		assertEquals(200, WeiboApiAccessor.upload("拍照分享", NAME, PASSWORD, 1));
		assertEquals(200, WeiboApiAccessor.upload("位置分享", NAME, PASSWORD, 2));
		assertEquals(0, WeiboApiAccessor.upload("不发送", NAME, PASSWORD, 3));

		List<FriendInfo> mine = WeiboApiAccessor.getMyWeibo(NAME, PASSWORD);
		// Timelines list the newest post first, and the home timeline also holds the other
		// account's post, ordered by time.
		assertEquals(List.of("位置分享", "拍照分享", "第一条"), texts(mine));
		assertEquals("时客用户", mine.get(0).name);
		assertEquals("http://t.sina.com.cn/1000001", mine.get(0).weibo_url);
		assertEquals(List.of("位置分享", "拍照分享", "上海的一条", "第一条"), texts(WeiboApiAccessor.getNewWeibo(NAME, PASSWORD)));
	}

	@Test
	public void wrongCredentialsGetNothing() throws Exception {
		assertNull(WeiboApiAccessor.validate(NAME, "wrong"));
		// A post sent with the wrong password must not appear in the timeline read with the right
		// one.
		WeiboApiAccessor.add("不该出现", NAME, "wrong");
		assertTrue(WeiboApiAccessor.getMyWeibo(NAME, PASSWORD).isEmpty());
		assertTrue(WeiboApiAccessor.getFriends(NAME, "wrong", 31).isEmpty());
		assertEquals(0, WeiboApiAccessor.upload("不该出现", NAME, "wrong", 3));
	}

	@Test
	public void replyWithoutIdIsNotValid() throws Exception {
		// ownData replaces every served file, so this line without an id field is the only
		// account; a matching name and password still give null.
		stub.ownData("weibo/accounts.txt", "name=noid|password=pw|screen_name=无号|profile_image_url=http://tp1.sinaimg.cn/0/50/1.jpg");
		assertNull(WeiboApiAccessor.validate("noid", "pw"));
	}

	@Test
	public void friendsAreFilteredByProvinceAndCity() throws Exception {
		WeiboApiAccessor.add("上海晴天", "sh@example.cn", "sh123");
		// For 31, only one friend is returned, carrying that account's latest post. A friend who
		// has not posted has a null text, and the fourth argument narrows the result further: 1
		// matches and 3 does not.
		List<FriendInfo> shanghai = WeiboApiAccessor.getFriends(NAME, PASSWORD, 31);
		assertEquals(1, shanghai.size());
		assertEquals("上海小王", shanghai.get(0).name);
		assertEquals("上海晴天", shanghai.get(0).text);

		List<FriendInfo> guangzhou = WeiboApiAccessor.getFriends(NAME, PASSWORD, 44, 1);
		assertEquals("广州阿强", guangzhou.get(0).name);
		assertEquals("广东 广州", guangzhou.get(0).location);
		assertNull(guangzhou.get(0).text);
		assertTrue(WeiboApiAccessor.getFriends(NAME, PASSWORD, 44, 3).isEmpty());
		assertTrue(WeiboApiAccessor.getFriends(NAME, PASSWORD, 11).isEmpty());
	}

	@Test
	public void timelinesStopAtTwenty() throws Exception {
		// 21 posts meet a limit of 20: the newest, 第21条, comes first and the oldest is dropped.
		for (int i = 1; i <= 21; i++) {
			WeiboApiAccessor.add("第" + i + "条", NAME, PASSWORD);
		}
		List<FriendInfo> mine = WeiboApiAccessor.getMyWeibo(NAME, PASSWORD);
		assertEquals(20, mine.size());
		assertEquals("第21条", mine.get(0).text);
		assertEquals(20, WeiboApiAccessor.getNewWeibo(NAME, PASSWORD).size());
	}
}
