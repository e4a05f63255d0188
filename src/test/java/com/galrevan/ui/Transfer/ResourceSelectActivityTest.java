package com.galrevan.ui.Transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import com.galrevan.R;
import com.galrevan.common.utils.DirectoryManager;
import com.galrevan.ui.MediaManager.MediaFixture;
import com.galrevan.ui.MediaManager.picture.PicArrayInfo;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The transfer picker: choose an app, a song, a video, a picture in a folder and a document; confirm,
 * and the caller gets their paths.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceSelectActivityTest {

	static void pick(ResourceSelectActivity a, int tab, int list, int position) throws Exception {
		a.findViewById(tab).performClick();
		MediaFixture.settle();
		AbsListView view = (AbsListView) MediaFixture.inPage((ViewGroup) a.findViewById(R.id.pager_resouse_select), list);
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		MediaFixture.settle();
	}

	@Test
	public void returnsTheChosenPathsToTheCaller() throws Exception {
		MediaFixture.phone();
		String song = MediaFixture.song("one.mp3", "First", 185000);
		String video = MediaFixture.video("trip.mp4", 95000);
		MediaFixture.picture("Pictures/Trip", "sea.png", Color.BLUE);
		String hill = MediaFixture.picture("Pictures/Trip", "hill.png", Color.YELLOW);
		File doc = new File(DirectoryManager.createMediaDirs(RuntimeEnvironment.getApplication()), "Document/notes.txt");
		doc.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(doc)) { o.write("hello".getBytes()); }
		ResourceSelectActivity a = Robolectric.buildActivity(ResourceSelectActivity.class).setup().visible().get();
		MediaFixture.settle();

		pick(a, R.id.doc, R.id.documentList, 0);
		pick(a, R.id.app, R.id.app_gridview, 0);
		pick(a, R.id.music, R.id.musicList, 0);
		pick(a, R.id.video, R.id.transfermgr_videolv, 0);
		pick(a, R.id.picture, R.id.picFolderList, 0);
		AbsListView grid = (AbsListView) MediaFixture.inPage((ViewGroup) a.findViewById(R.id.pager_resouse_select), R.id.picFolderGrid);
		int at = 1;
		while (!hill.equals(((PicArrayInfo) grid.getAdapter().getItem(at)).getPath())) at++;
		grid.performItemClick(null, at, at);
		MediaFixture.settle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.buttonLayout).getVisibility());
		a.findViewById(R.id.transfer).performClick();

		ShadowActivity sa = shadowOf(a);
		assertTrue(a.isFinishing());
		assertEquals(1, sa.getResultCode());
		Intent result = sa.getResultIntent();
		assertEquals(List.of(doc.getPath()), result.getStringArrayListExtra("doc"));
		assertEquals(1, result.getStringArrayListExtra("app").size());
		assertEquals(List.of(hill), result.getStringArrayListExtra("image"));
		assertEquals(List.of(song), result.getStringArrayListExtra("music"));
		assertEquals(List.of(video), result.getStringArrayListExtra("video"));
		assertTrue(result.getBooleanExtra("expandable", false));
	}

	/** Select-all on the documents tab, then confirm: more than 200 files stay on the screen. */
	@Test
	public void refusesMoreThan200Files() throws Exception {
		MediaFixture.phone();
		File dir = new File(DirectoryManager.createMediaDirs(RuntimeEnvironment.getApplication()), "Document");
		for (int i = 0; i < 201; i++) new File(dir, "n" + i + ".txt").createNewFile();
		ResourceSelectActivity a = Robolectric.buildActivity(ResourceSelectActivity.class).setup().visible().get();
		MediaFixture.settle();
		a.findViewById(R.id.doc).performClick();
		MediaFixture.settle();
		a.findViewById(R.id.allCheckBox).performClick();
		MediaFixture.settle();
		assertEquals("Send(201)", ((Button) a.findViewById(R.id.transfer)).getText().toString());
		a.findViewById(R.id.transfer).performClick();
		assertEquals("At most 200 files can be sent at once", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}
}
