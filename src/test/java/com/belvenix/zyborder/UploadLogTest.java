/*
 * Checks that the application writes a login and a crash into files under its files directory, and
 * that restarting its upload service sends them to the StubServer and deletes them. A second test
 * shows that a send the server can't take leaves the file in place. savedLogs is the shared view
 * of what is still on disk, matching names that end in "log.txt".
 */
package com.belvenix.zyborder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belvenix.zyborder.activity.MainActivity;

import com.belvenix.base.appliction.BaseUtilApplication;
import com.belvenix.base.service.upload.BaseUploadService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class UploadLogTest extends AppTestBase {

	private static File[] savedLogs() {
		File[] files = RuntimeEnvironment.getApplication().getFilesDir().listFiles((dir, name) -> name.endsWith("log.txt"));
		// listFiles gives null when the directory can't be listed, and the empty array keeps the
		// length checks working.
		return files == null ? new File[0] : files;
	}

	@Test
	public void loginAndCrashLogsAreUploadedOnTheNextStart() throws Exception {
		MainActivity main = loginDemo();
		assertSame(main.getApplication(), BaseUtilApplication.getInstance());
		// An exception thrown on its own thread goes to the default uncaught-exception handler
		// without failing the test, and join returns only after that handler has run.
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("crash for the log");
		});
		crashing.start();
		crashing.join();
		assertTrue(savedLogs().length >= 1);
		String saved = "";
		for (File log : savedLogs()) {
			saved += new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		}
		assertTrue(saved.contains("登录成功"));
		assertTrue(saved.contains("crash for the log"));

		// The next start binds the upload service again, which sends what it finds.
		((AppApplication) main.getApplication()).startUploadService();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return savedLogs().length == 0;
			}
		});
		String received = "";
		for (File log : server.receivedLogs()) {
			received += new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		}
		assertTrue(received.contains("登录成功"));
		assertTrue(received.contains("crash for the log"));
		assertEquals(0, savedLogs().length);
	}

	@Test
	public void aLogTheServerDidNotTakeStaysForTheNextStart() throws Exception {
		MainActivity main = loginDemo();
		server.stop();
		AppApplication application = (AppApplication) main.getApplication();
		// The service is held in a private field of BaseUtilApplication, so it is read by
		// reflection to watch its isUpload flag.
		Field field = BaseUtilApplication.class.getDeclaredField("mBaseUploadService");
		field.setAccessible(true);
		final BaseUploadService service = (BaseUploadService) field.get(application);
		application.startUploadService();
		// Waiting for the flag to rise and then fall makes sure the failed attempt is over before
		// the files are counted.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return service.isUpload();
			}
		});
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !service.isUpload();
			}
		});
		assertEquals(1, savedLogs().length);
	}
}
