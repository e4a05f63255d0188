package com.galrevan.ui.MainFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@RunWith(RobolectricTestRunner.class)
public class TestDirCopyThreadTest {

	/** First run: the demo media from the assets land in the test folders and are scanned. */
	@Test
	public void copiesDemoMediaAndScansIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context context = RuntimeEnvironment.getApplication();
		TestDirCopyThread copy = new TestDirCopyThread(context);
		copy.start();
		copy.join(10000);

		Set<String> scanned = ShadowMediaScannerConnection.getSavedPaths();
		assertEquals(20, scanned.size());
		for (String path : scanned) {
			assertTrue(path, new File(path).isFile());
		}
	}
}
