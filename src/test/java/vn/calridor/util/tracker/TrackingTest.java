package vn.calridor.util.tracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.upload.UploadServer;
import vn.calridor.util.ui.QplayLoadParam;

/** The splash analytics and the usage upload. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void splashAnalyticsTrackThePackageAndVersion() {
		new QplayLoadParam(app).doSplashAnalytics();
		// Only the first line logged under that tag is checked.
		assertEquals("UA-0000000-1 /splash/vn.calridor.game.chickeninvader_e/1.0",
				ShadowLog.getLogsForTag("GoogleAnalyticsTracker").get(0).msg);
	}

	@Test
	public void aUsageFileIsUploadedWithItsFields() throws Exception {
		UploadServer.start();
		byte[] usage = "start=3\nplay=120\n".getBytes(StandardCharsets.UTF_8);
		try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "usage.txt"))) {
			out.write(usage);
		}
		// The result is the HTTP status of the upload.
		assertEquals(200, new UploadAdapter().uploadFile(app, UploadServer.URL, app.getFilesDir() + "/", "usage.txt"));
		assertEquals("usage.txt", UploadServer.fileName());
		assertArrayEquals(usage, UploadServer.file());
		Map<String, String> fields = UploadServer.fields();
		// None of these fields is passed to uploadFile. The adapter adds them itself.
		assertEquals("ADN1", fields.get("sms_code"));
		assertEquals("Calridor", fields.get("partner_name"));
		assertEquals("101", fields.get("product_id"));
		assertEquals("1", fields.get("channel_id"));
		assertTrue(fields.containsKey("device_model"));

		// The same file name under another directory gives 0.
		assertEquals("a missing file is not sent", 0, new UploadAdapter().uploadFile(app, UploadServer.URL, "/nowhere/", "usage.txt"));
	}

	@Test
	public void anUploadToAServerThatIsDownIsNotTheLastSuccess() throws Exception {
		UploadServer.start();
		try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "usage.txt"))) {
			out.write("start=1\n".getBytes(StandardCharsets.UTF_8));
		}
		UploadAdapter adapter = new UploadAdapter();
		assertEquals(200, adapter.uploadFile(app, UploadServer.URL, app.getFilesDir() + "/", "usage.txt"));
		// Nothing answers on port 1. A later failure returns 0 even after an earlier 200 on the
		// same adapter, so the result reflects this call only.
		assertEquals(0, adapter.uploadFile(app, "http://upload.example:1/usage", app.getFilesDir() + "/", "usage.txt"));
	}
}
