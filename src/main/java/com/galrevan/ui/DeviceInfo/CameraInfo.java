/*
 * Finds the first back-facing and front-facing cameras, opens each one briefly to read its largest
 * supported picture size, and appends one labeled "width*height" line per camera to a shared
 * builder that getCameraResult returns. Every call to getCameraInfo appends again, so calling it
 * twice repeats the text.
 */
package com.galrevan.ui.DeviceInfo;

import android.content.Context;
import android.hardware.Camera;

import com.galrevan.R;

import java.util.List;

public class CameraInfo {
	StringBuilder sb = new StringBuilder();
	Context mcontext;
	
	private String backCameraPix;
	private String frontCameraPix;
	
	public CameraInfo(Context context){
		mcontext = context;
	}
	/**
	 * Takes a facing constant, not an id, and returns the index of the first camera with that
	 * facing, or -1 if there is none.
	 */
	private int findCameraId(int facing) {
		int numberCameras = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < numberCameras; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				return i;
			}
		}
		return -1;
	}

	private String getCameraPixes(int cameraid) {
		int id = findCameraId(cameraid);
		if (id == -1) {
			return null;
		}

		Camera c = Camera.open(id);
		if (c == null)
			return null;

		try {
			Camera.Parameters params = c.getParameters();
			if (params == null)
				return null;

			List<Camera.Size> previewSize = params.getSupportedPictureSizes();
			if (previewSize == null || previewSize.size() == 0) {
				return null;
			}
			int pixW = 0;
			int pixH = 0;
			// Keeps the largest area, and because of >= a later size of equal area replaces an
			// earlier one. Sizes 4000x3000 and 3264x2448 give "4000*3000".
			for (Camera.Size size : previewSize) {
				if (size.width * size.height >= pixW * pixH) {
					pixW = size.width;
					pixH = size.height;
				}
			}
			StringBuffer result = new StringBuffer();
			result.append(pixW).append("*").append(pixH);
			return result.toString();
		} finally {
			c.release();
		}
	}
	
	private void getString(){
		backCameraPix = mcontext.getString(R.string.main_camera_back);
		frontCameraPix = mcontext.getString(R.string.main_camera_front);
		
	}
	
	public void getCameraInfo(){
		getString();
		try {
			String backPixes = getCameraPixes(Camera.CameraInfo.CAMERA_FACING_BACK);
			String frontPixes = getCameraPixes(Camera.CameraInfo.CAMERA_FACING_FRONT);
			sb.append(backCameraPix).append((backPixes == null) ? mcontext.getString(R.string.commoninfo_item_not_available) : backPixes).append("\n");
			sb.append(frontCameraPix).append((frontPixes == null) ? mcontext.getString(R.string.commoninfo_item_not_available) : frontPixes);
		}catch (NullPointerException e) {
			e.printStackTrace();
		}catch (RuntimeException e) {	
			e.printStackTrace();
		}   	
	}
	
	public String getCameraResult(){
		return sb.toString();
	}
}
