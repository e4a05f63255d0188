/*
 * Stand-in for the camera (a device) behind ZXing's Android client: instead of a camera preview
 * it hands out frames made from an image file, the file named by the system property
 * galrevan.camera.image. The image is turned into a YUV (NV21) frame the way a camera preview
 * delivers it, so the decoder reads the picture for real. Without the property or with an
 * unreadable file the camera fails to open, as a missing camera would.
 */
package com.galrevan.coder.client;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

final class CameraManager {

	static final String IMAGE_PROPERTY = "galrevan.camera.image";

	private byte[] frame;
	private int width;
	private int height;
	private boolean previewing;

	synchronized void openDriver() throws IOException {
		String path = System.getProperty(IMAGE_PROPERTY);
		if (path == null || path.length() == 0) {
			throw new IOException("no camera");
		}
		Bitmap bitmap;
		InputStream in = new FileInputStream(path);
		try {
			bitmap = BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
		if (bitmap == null) {
			throw new IOException("camera image unreadable: " + path);
		}
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		bitmap.recycle();
		// NV21: a full luminance plane, then the chroma half-plane (grey here)
		byte[] yuv = new byte[width * height * 3 / 2];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
			yuv[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
		}
		for (int i = pixels.length; i < yuv.length; i++) {
			yuv[i] = (byte) 128;
		}
		frame = yuv;
	}

	synchronized boolean isOpen() {
		return frame != null;
	}

	synchronized void closeDriver() {
		frame = null;
		previewing = false;
	}

	synchronized void startPreview() {
		previewing = frame != null;
	}

	synchronized void stopPreview() {
		previewing = false;
	}

	/** The next preview frame goes to handler as message (what, width, height, data). */
	synchronized void requestPreviewFrame(Handler handler, int message) {
		if (previewing && handler != null) {
			handler.obtainMessage(message, width, height, frame.clone()).sendToTarget();
		}
	}

	int getFrameWidth() {
		return width;
	}

	int getFrameHeight() {
		return height;
	}

	PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
	}
}
