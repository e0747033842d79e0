package cn.zenrorio.timermap;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;

/**
 * The stand-in web services for one test, as the JVM's proxy: serving stubs/data, or the test's
 * own data once it gives some.
 */
public class StubRule extends ExternalResource {
	private StubServer server;

	@Override
	protected void before() throws Throwable {
		start(new File("stubs/data"));
	}

	@Override
	protected void after() {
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
