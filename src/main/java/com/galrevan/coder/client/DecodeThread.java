package com.galrevan.coder.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * This thread does all the heavy lifting of decoding the images.
 */
final class DecodeThread extends Thread {

  private final CaptureActivity activity;
  private final Map<DecodeHintType,Object> hints;
  private Handler handler;
  private final CountDownLatch latch;

  /**
   * @param activity The activity this thread belongs to
   * @param decodeFormats The formats that this decoder should look for
   * @param baseHints Optional map of hints to start from
   * @param characterSet Optional character set to use (e.g. to decode a QR code encoded in
   * UTF-8)
   * @param resultPointCallback The callback to notify of decode events
   */
  DecodeThread(CaptureActivity activity,
               Collection<BarcodeFormat> decodeFormats,
               Map<DecodeHintType,?> baseHints,
               String characterSet,
               ResultPointCallback resultPointCallback) {

    this.activity = activity;
    // Counted down once in run() after the handler exists; getHandler() waits on it, so the
    // handler is never handed out before it is created.
    latch = new CountDownLatch(1);

    hints = new EnumMap<DecodeHintType,Object>(DecodeHintType.class);
    if (baseHints != null) {
      hints.putAll(baseHints);
    }

    // Fall back to the default formats when none are given
    if (decodeFormats == null || decodeFormats.isEmpty()) {
      // A null or empty collection falls back to the default formats in a new set, so the caller's
      // collection is never modified.
      decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
      decodeFormats.addAll(DecodeFormatManager.DEFAULT_FORMATS);
    }

    hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

    if (characterSet != null) {
      hints.put(DecodeHintType.CHARACTER_SET, characterSet);
    }
    // Stored even when the callback is null; EnumMap accepts null values.
    hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    Log.i("DecodeThread", "Hints: " + hints);
  }

  Handler getHandler() {
    try {
		// Blocks until run() has created the handler; if interrupted, it returns whatever is set,
		// which may still be null.
		latch.await();
	} catch (InterruptedException e) {
	}
    return handler;
  }

  @Override
  public void run() {
    // The Looper must exist before the DecodeHandler is built on this thread.
    Looper.prepare();
    handler = new DecodeHandler(activity, hints);
    // Must come before loop(), which does not return until the looper quits.
    latch.countDown();
    Looper.loop();
  }

}
