package com.galrevan.ui.MainFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import com.galrevan.R;
import com.galrevan.ui.MenuShots;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareDialogTest {

	private static Intent shared(Activity host) {
		Intent chooser = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void invitesByTextOrByTheAppFile() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AlertDialog dialog = MainFunction.getShareDialog(host);
		MenuShots.save(dialog.getWindow().getDecorView(), 640, 480, "share_dialog");
		dialog.findViewById(R.id.share_number).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(host.getString(R.string.share_app_str), shared(host).getStringExtra(Intent.EXTRA_TEXT));

		MainFunction.getShareDialog(host).findViewById(R.id.share_message).performClick();
		Intent file = shared(host);
		assertEquals(Intent.ACTION_SEND, file.getAction());
		assertEquals(Uri.fromFile(new File(host.getPackageResourcePath())), file.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
