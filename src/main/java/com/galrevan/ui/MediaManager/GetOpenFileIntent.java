package com.galrevan.ui.MediaManager;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Builds ACTION_VIEW intents that open a local file in another app by its MIME family. The intents
 * carry FLAG_ACTIVITY_NEW_TASK so that any Context can start them.
 */
public class GetOpenFileIntent {

	public static Intent getImageFileIntent(File file) {
		return getFileIntent(file, "image/*");
	}

	public static Intent getAudioFileIntent(File file) {
		Intent intent = getFileIntent(file, "audio/*");
		// Asks players that know these extras to play once and not to restart on rotation.
		intent.putExtra("oneshot", 0);
		intent.putExtra("configchange", 0);
		return intent;
	}

	public static Intent getVideoFileIntent(File file) {
		Intent intent = getFileIntent(file, "video/*");
		intent.putExtra("oneshot", 0);
		intent.putExtra("configchange", 0);
		return intent;
	}

	private static Intent getFileIntent(File file, String mimeType) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), mimeType);
		return intent;
	}
}
