/*
 * Sizes images and text to the screen density from GetScreenInfo.getDpi. Each method switches on
 * that value and picks a fixed size, building layout params of the type that matches the view's
 * parent layout. Densities with no matching case fall to the default branch. getImageView returns
 * the same size table as the Relative, TransferApp and Linear setters, but as a plain number for
 * callers that need no view.
 */
package com.galrevan.ui.MainFrame;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SetImageView {

	public SetImageView() {

	}

	/**
	 * 根据当前手机的分辨率设置图片的大小
	 * */
	public void setMainFrameImageSize(Context context, ImageView mainImageView) {
		LinearLayout.LayoutParams para;
		GetScreenInfo screenInfo = new GetScreenInfo();

		// Sizes are raw pixels passed to LayoutParams. For example, DENSITY_LOW gives a 33 by 33
		// px image.
		switch (screenInfo.getDpi(context)) {
		case DisplayMetrics.DENSITY_MEDIUM:
			// 为WVGA的情况
			para = new LinearLayout.LayoutParams(52, 52);
			break;
		case DisplayMetrics.DENSITY_LOW:
			// qvga
			para = new LinearLayout.LayoutParams(33, 33);
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			// 720 1080
			para = new LinearLayout.LayoutParams(230, 230);
			break;
		// The XHIGH, 213 and 240 cases return early, so the view keeps whatever layout params it
		// already had.
		case DisplayMetrics.DENSITY_XHIGH:
			// 暂不适配
			return;
		case 213:
			return;
		case 240:
			// 4.0 暂不适配
			return;

		default:
			para = new LinearLayout.LayoutParams(53, 53);
			break;

		}
		mainImageView.setLayoutParams(para);

	}

	/**
	 * 设置Relative布局所在的图片大小 查看更过 点击Relative 修改Enter Device Name LinearLayout布局，高度
	 * */
	public void setRelativeImageSize(Context context, ImageView transferImage) {
		RelativeLayout.LayoutParams params;
		GetScreenInfo screenInfo = new GetScreenInfo();
		// 根据不同分辨率分别设置图片的尺寸大小
		switch (screenInfo.getDpi(context)) {
		case DisplayMetrics.DENSITY_LOW:
			// qvga
			params = new RelativeLayout.LayoutParams(40, 40);
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			// 为WVGA的情况
			params = new RelativeLayout.LayoutParams(55, 55);
			break;
		// The 240 and 213 cases fall through to the same 75 px size.
		case 240:
		case 213:
			params = new RelativeLayout.LayoutParams(75, 75);
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			// 720 1080
			params = new RelativeLayout.LayoutParams(108, 108);
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			// 480
			params = new RelativeLayout.LayoutParams(160, 160);
			break;
		default:
			params = new RelativeLayout.LayoutParams(60, 60);
			break;

		}
		transferImage.setLayoutParams(params);

	}

	public void setTransferAppImageSize(Context context, ImageView v) {
		RelativeLayout.LayoutParams params;
		GetScreenInfo screenInfo = new GetScreenInfo();
		// 根据不同分辨率分别设置图片的尺寸大小
		switch (screenInfo.getDpi(context)) {
		case DisplayMetrics.DENSITY_LOW:
			// qvga
			params = new RelativeLayout.LayoutParams(40, 40);
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			// 为WVGA的情况
			params = new RelativeLayout.LayoutParams(55, 55);
			break;
		case 240: // 4.0
		case 213:
			params = new RelativeLayout.LayoutParams(75, 75);
			// Only this density band also removes the view's padding. Other bands leave the
			// padding as it was.
			v.setPadding(0, 0, 0, 0);
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			// 720 1080
			params = new RelativeLayout.LayoutParams(108, 108);
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			// 480
			params = new RelativeLayout.LayoutParams(160, 160);
			break;
		default:
			params = new RelativeLayout.LayoutParams(60, 60);
			break;

		}
		v.setLayoutParams(params);

	}

	/**
	 * 设置Linear布局所在的图片大小 查看更过 点击Relative 修改Enter Device Name LinearLayout布局，高度
	 * */
	public void setLinearImageSize(Context context, ImageView transferImage) {
		LinearLayout.LayoutParams params;
		GetScreenInfo screenInfo = new GetScreenInfo();
		// 根据不同分辨率分别设置图片的尺寸大小
		switch (screenInfo.getDpi(context)) {
		case DisplayMetrics.DENSITY_LOW:
			// qvga
			params = new LinearLayout.LayoutParams(40, 40);
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			// 为WVGA的情况
			params = new LinearLayout.LayoutParams(55, 55);
			break;
		case 240:
		case 213:
			params = new LinearLayout.LayoutParams(75, 75);
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			// 720 1080
			params = new LinearLayout.LayoutParams(108, 108);
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			// 480
			params = new LinearLayout.LayoutParams(160, 160);
			break;
		default:
			params = new LinearLayout.LayoutParams(60, 60);
			break;

		}
		// Centres the image in its LinearLayout slot.
		params.gravity = Gravity.CENTER;
		transferImage.setLayoutParams(params);

	}

	/**
	 * 设置主界面的应用 || 游戏按钮文本内容大小
	 * */
	public void setMainFrameTextSize(Context context, TextView textView) {
		GetScreenInfo screenInfo = new GetScreenInfo();

		switch (screenInfo.getDpi(context)) {
		case DisplayMetrics.DENSITY_LOW:
			// qvga
			textView.setTextSize(15);
			break;

		case DisplayMetrics.DENSITY_MEDIUM:
			// wvga 4.0
			textView.setTextSize(16);
			break;
		case 213:

			textView.setTextSize(16);
			break;
		case 240:
			textView.setTextSize(16);
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			// 720 1080
			textView.setTextSize(18);
			break;

		default:
			textView.setTextSize(16);
			break;

		}
	}

	/**
	 * 获取正确的Image大小,无限制的加载时候
	 * */
	public static int getImageView(Context context) {
		GetScreenInfo screenInfo = new GetScreenInfo();
		// Starts at 60, the same value as the default branch, so unmatched densities return 60.
		int size = 60;
		// 根据不同分辨率分别设置图片的尺寸大小
		switch (screenInfo.getDpi(context)) {
		case DisplayMetrics.DENSITY_LOW:
			size = 40;
			break;

		case DisplayMetrics.DENSITY_MEDIUM:
			size = 55;
			break;

		case 240:
		case 213:
			size = 75;
			break;

		case DisplayMetrics.DENSITY_XHIGH:
			size = 108;
			break;

		case DisplayMetrics.DENSITY_XXHIGH:
			size = 160;
			break;

		default:
			size = 60;
			break;

		}
		return size;
	}

}
