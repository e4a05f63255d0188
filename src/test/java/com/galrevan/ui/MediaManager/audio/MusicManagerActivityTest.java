package com.galrevan.ui.MediaManager.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.galrevan.R;
import com.galrevan.ui.MediaManager.ArrayInfo;
import com.galrevan.ui.MediaManager.MediaFixture;
import java.io.File;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MusicManagerActivityTest {

	String one, two, three;

	@Before
	public void phone() throws Exception {
		MediaFixture.phone();
		one = MediaFixture.song("one.mp3", "First", 185000);
		two = MediaFixture.song("two.mp3", "First", 65000);
		three = MediaFixture.song("three.mp3", "Second", 3725000);
	}

	static View row(ListView list, int position, int id) {
		return list.getAdapter().getView(position, null, list).findViewById(id);
	}

	@Test
	public void listsSharesOpensShowsDetailAndDeletes() throws Exception {
		MusicManagerActivity a = Robolectric.buildActivity(MusicManagerActivity.class).setup().visible().get();
		MediaFixture.settle();
		assertEquals(3, a.musicAllAdapter.getCount());
		assertEquals(2, a.specialAdapter.getCount());
		assertEquals("All songs(3)", ((TextView) a.findViewById(R.id.allmusic)).getText().toString());
		ListView list = a.allMusicListView;

		row(list, 0, R.id.share_song).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(new File(one)), send.getParcelableExtra(Intent.EXTRA_STREAM));

		row(list, 1, R.id.song_title).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("audio/*", open.getType());
		assertEquals(Uri.fromFile(new File(two)), open.getData());

		row(list, 2, R.id.song_detail).performClick();
		AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("three.mp3", ((TextView) detail.findViewById(R.id.media_detail_dialog_filename)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.media_detail_dialog_file_detail)).getText().toString().contains("Length: 62:05"));
		detail.findViewById(R.id.media_detail_dialog_ensure).performClick();

		// long press selects, the title's delete asks, OK deletes the file and its row
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.hidden_title_layout).getVisibility());
		// the count opens the select-all popup; select all, then all off again but the first
		a.findViewById(R.id.hidden_title_selected_items).performClick();
		shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popwindow_text).performClick();
		assertEquals("3 songs selected", ((TextView) a.findViewById(R.id.hidden_title_selected_items)).getText().toString());
		a.findViewById(R.id.hidden_title_allChecked).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.hidden_title_layout).getVisibility());
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		a.findViewById(R.id.hidden_title_delete).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete 1 songs?", ((TextView) ask.findViewById(R.id.media_dialog_message)).getText().toString());
		ask.findViewById(R.id.media_dialog_ensure_btn).performClick();
		MediaFixture.settle();
		assertFalse(new File(one).exists());
		assertEquals(0, MediaFixture.rows(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, one));
		assertEquals(2, a.musicAllAdapter.getCount());
		assertEquals("two.mp3", ((ArrayInfo) a.musicAllAdapter.getItem(0)).getName());
		assertEquals(View.GONE, a.findViewById(R.id.hidden_title_layout).getVisibility());
	}

	@Test
	public void albumReturnsTheSongsDeletedInIt() throws Exception {
		MusicManagerActivity m = Robolectric.buildActivity(MusicManagerActivity.class).setup().visible().get();
		MediaFixture.settle();
		int first = ((List<?>) m.specialAdapter.getItem(0)).size() == 2 ? 0 : 1;
		m.specialListView.performItemClick(m.specialAdapter.getView(first, null, m.specialListView), first, first);
		Intent opened = shadowOf(m).getNextStartedActivityForResult().intent;
		assertEquals(SpecialActivity.class.getName(), opened.getComponent().getClassName());

		SpecialActivity s = Robolectric.buildActivity(SpecialActivity.class, opened).setup().visible().get();
		assertEquals("First", ((TextView) s.findViewById(R.id.special_name)).getText().toString());
		String gone = ((ArrayInfo) s.musicAdapter.getItem(0)).getPath();
		s.musicAdapter.moInter.onDelete(0);
		MediaFixture.settle();
		assertFalse(new File(gone).exists());
		assertEquals(1, s.musicAdapter.getCount());

		assertEquals(MusicManagerActivity.ALLMUSICLISTVIEW, shadowOf(s).getResultCode());
		Intent result = shadowOf(s).getResultIntent();
		assertEquals(List.of(gone), (List<?>) result.getSerializableExtra(SpecialActivity.DELETEDATA));
		m.onActivityResult(0, shadowOf(s).getResultCode(), result);
		assertEquals(2, m.musicAllAdapter.getCount());
	}

	/** Deleting the last songs leaves the empty view on both pages. */
	@Test
	public void emptyViewOnceEverySongIsDeleted() throws Exception {
		MusicManagerActivity a = Robolectric.buildActivity(MusicManagerActivity.class).setup().visible().get();
		MediaFixture.settle();
		ListView list = a.allMusicListView;
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		a.findViewById(R.id.hidden_title_allChecked).performClick();
		a.findViewById(R.id.hidden_title_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.media_dialog_ensure_btn).performClick();
		MediaFixture.settle();
		assertFalse(new File(one).exists() || new File(two).exists() || new File(three).exists());
		assertEquals("All songs", ((TextView) a.findViewById(R.id.allmusic)).getText().toString());
		assertTrue(a.findViewById(R.id.media_null_img) != null);
	}
}
