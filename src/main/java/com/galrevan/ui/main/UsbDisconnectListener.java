/*
 * Handles the USB disconnect click: it stops the PC socket thread and switches the screen back to
 * the first scroll view, hiding the other two.
 */
package com.galrevan.ui.main;

import android.view.View;

import com.galrevan.maindaemon.GalreVanService;

class UsbDisconnectListener implements View.OnClickListener
{

	final MainActivity mainActivity;

	UsbDisconnectListener(MainActivity m)
	{
		mainActivity = m;

	}

	@Override
	public void onClick(View view)
	{
		GalreVanService.StopSocketThread(GalreVanService.socketPC);
		
		mainActivity.scrollViewOne.setVisibility(View.VISIBLE);
		mainActivity.scrollViewTwo.setVisibility(View.GONE);
		mainActivity.scrollViewThree.setVisibility(View.GONE);

	}

}
