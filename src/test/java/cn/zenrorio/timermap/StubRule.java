package cn.zenrorio.timermap;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;

/**
 * The stand-in web services for one test, as the JVM's proxy: serving stubs/data, or the test's
 * own data once it gives some.
 */
public class StubRule extends ExternalResource {
	private StubServer server;
	private ProxySelector system;
	private final List<Thread> callers = new CopyOnWriteArrayList<Thread>();

	@Override
	protected void before() throws Throwable {
		// notes the thread of each connection the JVM's proxy settings route
		system = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				callers.add(Thread.currentThread());
				return system.select(uri);
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				system.connectFailed(uri, address, e);
			}
		});
		start(new File("stubs/data"));
	}

	/** Whether a request went out on the main thread, where the platform refuses the network. */
	public boolean calledFromMainThread() {
		return callers.contains(Looper.getMainLooper().getThread());
	}

	@Override
	protected void after() {
		ProxySelector.setDefault(system);
		try {
			server.stop();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void start(File dataDir) throws Exception {
		if (server != null) {
			server.stop();
		}
		server = new StubServer(dataDir);
		server.start();
		server.useAsProxy();
	}

	/** Serves from now on only the given files: path and content pairs under a new data folder. */
	public void ownData(String... pathsAndContents) throws Exception {
		File dir = Files.createTempDirectory("stubdata").toFile();
		for (int i = 0; i < pathsAndContents.length; i += 2) {
			File file = new File(dir, pathsAndContents[i]);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), pathsAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		start(dir);
	}
}
