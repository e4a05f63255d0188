package com.galrevan.ui.MediaManager.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import com.galrevan.R;
import com.galrevan.ui.MediaManager.MediaFixture;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PictureManagerActivityTest {

	String cam1, cam2, trip1, trip2, saved;
	PictureManagerActivity a;
	Application app;

	@Before
	public void phone() throws Exception {
		MediaFixture.phone();
		cam1 = MediaFixture.picture("DCIM/Camera", "IMG_1.png", Color.RED);
		cam2 = MediaFixture.picture("DCIM/Camera", "IMG_2.png", Color.GREEN);
		trip1 = MediaFixture.picture("Pictures/Trip", "sea.png", Color.BLUE);
		trip2 = MediaFixture.picture("Pictures/Trip", "hill.png", Color.YELLOW);
		saved = MediaFixture.picture("Download", "map.png", Color.GRAY);
		app = RuntimeEnvironment.getApplication();
		a = Robolectric.buildActivity(PictureManagerActivity.class).setup().visible().get();
		MediaFixture.settle();
	}

	/** The grid of the tab whose activity is of the given class. */
	GridView grid(Class<?> page) {
		ViewGroup pager = (ViewGroup) a.findViewById(R.id.viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView g = (GridView) pager.getChildAt(i).findViewById(R.id.gridView1);
			if (g != null && page.isInstance(g.getContext())) return g;
		}
		return null;
	}

	static void longPress(GridView g, int position) {
		g.getOnItemLongClickListener().onItemLongClick(g, null, position, position);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void cameraTabOpensSharesOneAndDeletes() throws Exception {
		assertEquals("Camera(2)", text(a.getWindow().getDecorView(), R.id.txt1));
		GridView camera = grid(CameraActivity.class);
		assertEquals(2, camera.getAdapter().getCount());
		String first = ((PicArrayInfo) camera.getAdapter().getItem(0)).getPath();

		camera.performItemClick(null, 0, 0);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(new File(first)), open.getData());

		longPress(camera, 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.hidden_title).getVisibility());
		assertEquals("1 selected", text(a.getWindow().getDecorView(), R.id.hidden_selected_item));
		a.findViewById(R.id.hidden_share).performClick();
		Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(new File(first)), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// the other tab hides this tab's selection bar; coming back shows it again
		a.findViewById(R.id.txt2).performClick();
		MediaFixture.settle();
		assertEquals(View.GONE, a.findViewById(R.id.hidden_title).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.main_title).getVisibility());
		a.findViewById(R.id.txt1).performClick();
		MediaFixture.settle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.hidden_title).getVisibility());

		a.findViewById(R.id.hidden_delete).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete 1 pictures?", text(ask.getWindow().getDecorView(), R.id.diglog_msg));
		ask.findViewById(R.id.btn_ok).performClick();
		MediaFixture.settle();
		assertFalse(new File(first).exists());
		assertEquals(0, MediaFixture.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, first));
		assertEquals(1, camera.getAdapter().getCount());
		assertEquals("Camera(1)", text(a.getWindow().getDecorView(), R.id.txt1));
		assertEquals(View.GONE, a.findViewById(R.id.hidden_title).getVisibility());
	}

	/** Select-all after one picture: share (one picture only) goes away. */
	@Test
	public void cameraSelectAllHidesShare() throws Exception {
		longPress(grid(CameraActivity.class), 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.hidden_share).getVisibility());
		a.findViewById(R.id.hidden_cancel).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.hidden_share).getVisibility());
	}

	@Test
	public void otherTabListsFoldersDeletesInAFolderAndDeletesAFolder() throws Exception {
		assertEquals("Other pictures(3)", text(a.getWindow().getDecorView(), R.id.txt2));
		GridView folders = grid(OtherPicActivity.class);
		assertEquals(2, folders.getAdapter().getCount());
		OtherPicActivity other = (OtherPicActivity) folders.getContext();
		int trip = other.folderPathList.indexOf(new File(trip1).getParent());

		// a folder opens in its own grid; deleting one picture there reports the rest back
		folders.performItemClick(null, trip, trip);
		Intent opened = shadowOf(app).getNextStartedActivity();
		PicSpecialActivity special = Robolectric.buildActivity(PicSpecialActivity.class, opened).setup().visible().get();
		MediaFixture.settle();
		GridView grid = (GridView) special.findViewById(R.id.pic_each_folder_grid);
		assertEquals(2, grid.getAdapter().getCount());
		String gone = ((PicArrayInfo) grid.getAdapter().getItem(0)).getPath();
		longPress(grid, 0);
		special.findViewById(R.id.audio_header_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ios_dialog_confirm).performClick();
		MediaFixture.settle();
		assertFalse(new File(gone).exists());
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("Other pictures(2)", text(a.getWindow().getDecorView(), R.id.txt2));

		// selecting a folder and deleting removes every picture in it
		longPress(folders, trip);
		assertEquals(View.VISIBLE, a.findViewById(R.id.other_hidden_title).getVisibility());
		a.findViewById(R.id.otherhidden_title_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok).performClick();
		MediaFixture.settle();
		assertFalse(new File(trip1).exists() || new File(trip2).exists());
		assertTrue(new File(saved).exists());
		assertEquals(1, folders.getAdapter().getCount());
		assertEquals("Other pictures(1)", text(a.getWindow().getDecorView(), R.id.txt2));
	}
}
