package com.galrevan.ui.MediaManager.video;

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
import com.galrevan.ui.MediaManager.MediaFixture;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoManagerActivityTest {

	static View row(ListView list, int position, int id) {
		return list.getAdapter().getView(position, null, list).findViewById(id);
	}

	@Test
	public void listsSharesOpensShowsDetailAndDeletes() throws Exception {
		MediaFixture.phone();
		String trip = MediaFixture.video("trip.mp4", 95000);
		String party = MediaFixture.video("party.3gp", 3000);
		VideoManagerActivity a = Robolectric.buildActivity(VideoManagerActivity.class).setup().visible().get();
		MediaFixture.settle();
		assertEquals("Videos(2)", ((TextView) a.findViewById(R.id.media_title_text)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.video_loading_layout).getVisibility());
		ListView list = a.allVideoListView;
		assertEquals(2, list.getAdapter().getCount());

		row(list, 0, R.id.video_share).performClick();
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("video/*", send.getType());
		assertEquals(Uri.fromFile(new File(trip)), send.getParcelableExtra(Intent.EXTRA_STREAM));

		row(list, 1, R.id.video_mgr_operation).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(new File(party)), open.getData());

		row(list, 0, R.id.video_detail).performClick();
		AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("trip.mp4", ((TextView) detail.findViewById(R.id.media_detail_dialog_filename)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.media_detail_dialog_file_detail)).getText().toString().contains("Length: 01:35"));

		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1, R.id.video_name), 1, 1);
		a.findViewById(R.id.hidden_title_delete).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete 1 videos?", ((TextView) ask.findViewById(R.id.media_dialog_message)).getText().toString());
		ask.findViewById(R.id.media_dialog_ensure_btn).performClick();
		MediaFixture.settle();
		assertFalse(new File(party).exists());
		assertEquals(0, MediaFixture.rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, party));
		assertTrue(new File(trip).exists());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Videos(1)", ((TextView) a.findViewById(R.id.media_title_text)).getText().toString());
	}
}
