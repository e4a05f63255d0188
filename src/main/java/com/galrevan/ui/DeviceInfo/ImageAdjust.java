/*
 * Caps an image's width and height by screen density, using the dpi that GetScreenInfo reports.
 * Only 120, 160, 240 and 320 are handled; any other value turns on adjustViewBounds but sets no
 * new limit. Buttons get larger caps than plain images.
 */
package com.galrevan.ui.DeviceInfo;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.galrevan.ui.MainFrame.GetScreenInfo;

public class ImageAdjust {
	
	public void setImageButtonSize(Context context,ImageButton imageButton){
		imageButton.setAdjustViewBounds(true);
		GetScreenInfo getScreenInfo = new GetScreenInfo();
		int Dpi = getScreenInfo.getDpi(context);

		// At 320 dpi a button is limited to 140 by 140, and setImageSize limits an image to 100 by
		// 100.
		if (Dpi == 320){
			imageButton.setMaxHeight(140);
			imageButton.setMaxWidth(140);
			}
		if (Dpi == 240){
			imageButton.setMaxHeight(100);
			imageButton.setMaxWidth(100);
			}
		if (Dpi == 160){
			imageButton.setMaxHeight(80);
			imageButton.setMaxWidth(80);
			}
		if (Dpi == 120){
			imageButton.setMaxHeight(60);
			imageButton.setMaxWidth(60);
		}
	}
	
		
	public void setImageSize(Context context,ImageView imageView){
		imageView.setAdjustViewBounds(true);
		GetScreenInfo getScreenInfo = new GetScreenInfo();
		int Dpi = getScreenInfo.getDpi(context);

		if( Dpi == 320 ){
			imageView.setMaxHeight(100);
			imageView.setMaxWidth(100);
			}
		if (Dpi == 240){
			imageView.setMaxHeight(70);
			imageView.setMaxWidth(70);
			}
		if (Dpi == 160){
			imageView.setMaxHeight(50);
			imageView.setMaxWidth(50);
			}
		if (Dpi == 120){
			imageView.setMaxHeight(35);
			imageView.setMaxWidth(35);
		}
	}
}
