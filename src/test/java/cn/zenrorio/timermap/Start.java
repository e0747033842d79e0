package cn.zenrorio.timermap;

import android.widget.GridView;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The app's start under Robolectric (README: the start command): the stand-in web services on
 * loopback as the JVM's proxy, Main with a fix in Beijing, and what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		StubServer stub = new StubServer(new File("stubs/data"));
		System.out.println("stand-in web services on 127.0.0.1:" + stub.start());
		stub.useAsProxy();

		Main main = AppTestSupport.startMain(39.9042, 116.4074);
		System.out.println("title: " + main.getTitle());
		GridView menu = (GridView) main.findViewById(R.id.gridview);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			System.out.println("menu: " + ((Map<?, ?>) menu.getAdapter().getItem(i)).get("ItemText"));
		}
		stub.stop();
	}
}
