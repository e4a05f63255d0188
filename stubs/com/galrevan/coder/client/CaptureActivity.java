/*
 * Stand-in for CaptureActivity of ZXing's Android client (Barcode Scanner), which no registry
 * serves: the scan screen. It opens the camera (CameraManager, a stand-in fed from an image
 * file), runs the capture loop and, on a decoded code, returns the text to the caller
 * (RESULT_OK, extras SCAN_RESULT and SCAN_RESULT_FORMAT) and finishes.
 */
package com.galrevan.coder.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galrevan.R;
import com.google.zxing.Result;

import java.io.IOException;

public final class CaptureActivity extends Activity {

	public static final String SCAN_RESULT = "SCAN_RESULT";
	public static final String SCAN_RESULT_FORMAT = "SCAN_RESULT_FORMAT";

	private CameraManager cameraManager;
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	private TextView statusView;
	private InactivityTimer inactivityTimer;

	ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.capture);
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		cameraManager = new CameraManager();
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		viewfinderView.setCameraManager(cameraManager);
		statusView = (TextView) findViewById(R.id.status_view);
		statusView.setText(R.string.msg_default_status);
		inactivityTimer.start();
		initCamera();
	}

	@Override
	protected void onPause() {
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		inactivityTimer.stop();
		cameraManager.closeDriver();
		super.onPause();
	}

	private void initCamera() {
		try {
			cameraManager.openDriver();
			if (handler == null) {
				handler = new CaptureActivityHandler(this, null, null, null, cameraManager);
			}
		} catch (IOException ioe) {
			displayFrameworkBugMessageAndExit();
		} catch (RuntimeException e) {
			displayFrameworkBugMessageAndExit();
		}
	}

	/** A code was found: hand its text back to the caller. */
	void handleDecode(Result rawResult) {
		inactivityTimer.resetTimer();
		Intent intent = new Intent();
		intent.putExtra(SCAN_RESULT, rawResult.getText());
		intent.putExtra(SCAN_RESULT_FORMAT, rawResult.getBarcodeFormat().toString());
		setResult(RESULT_OK, intent);
		finish();
	}

	private void displayFrameworkBugMessageAndExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getString(R.string.msg_camera_framework_bug));
		builder.setPositiveButton(R.string.ok, new FinishListener(this));
		builder.setOnCancelListener(new FinishListener(this));
		builder.show();
	}

	void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}
}
