package com.galrevan.ui.Transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import com.galrevan.AppHost;
import com.galrevan.R;
import com.galrevan.common.utils.DirectoryManager;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** The transfer picker: choose a document and an app, confirm, and the caller gets their paths. */
@RunWith(RobolectricTestRunner.class)
public class ResourceSelectActivityTest {

	static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
	}

	/** A view of an embedded page (its own window, so the screen's findViewById skips it). */
	static View inPage(android.app.Activity a, int pager, int id) {
		ViewGroup p = (ViewGroup) a.findViewById(pager);
		for (int i = 0; i < p.getChildCount(); i++) {
			View v = p.getChildAt(i).findViewById(id);
			if (v != null) return v;
		}
		return null;
	}

	static void pick(ResourceSelectActivity a, int tab, int list, int position) throws Exception {
		a.findViewById(tab).performClick();
		settle();
		AbsListView view = (AbsListView) inPage(a, R.id.pager_resouse_select, list);
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		settle();
	}

	@Test
	public void returnsTheChosenPathsToTheCaller() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File doc = new File(DirectoryManager.createMediaDirs(RuntimeEnvironment.getApplication()), "Document/notes.txt");
		doc.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(doc)) { o.write("hello".getBytes()); }
		AppHost.embeddedActivities();
		ResourceSelectActivity a = Robolectric.buildActivity(ResourceSelectActivity.class).setup().visible().get();
		settle();

		pick(a, R.id.doc, R.id.documentList, 0);
		pick(a, R.id.app, R.id.app_gridview, 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.buttonLayout).getVisibility());
		a.findViewById(R.id.transfer).performClick();

		ShadowActivity sa = shadowOf(a);
		assertTrue(a.isFinishing());
		assertEquals(1, sa.getResultCode());
		Intent result = sa.getResultIntent();
		ArrayList<String> docs = result.getStringArrayListExtra("doc");
		assertEquals(1, docs.size());
		assertEquals(doc.getCanonicalPath(), new File(docs.get(0)).getCanonicalPath());
		assertEquals(1, result.getStringArrayListExtra("app").size());
		assertTrue(result.getStringArrayListExtra("image").isEmpty());
		assertTrue(result.getBooleanExtra("expandable", false));
	}
}
