/*
 * Turns the system setting of allowed location providers into a localized open or closed text,
 * using the context held by LoadMainInfo; the GPS status callback does nothing.
 */
package com.galrevan.ui.DeviceInfo;

import com.galrevan.R;

import android.location.GpsStatus;
import android.provider.Settings;

class GpsStatusListener implements GpsStatus.Listener {
	
	final LoadMainInfo info;
	
	GpsStatusListener(LoadMainInfo info) {
		this.info = info;
	}

	@Override
	public void onGpsStatusChanged(int event) {
	}

	public String getLocationStatusText() {
		String str = Settings.System.getString(info.mcontext
				.getContentResolver(), Settings.System.LOCATION_PROVIDERS_ALLOWED);
		// A null, empty or exactly "network" value counts as closed; any other value, for example
		// "gps,network", counts as open.
		if (str == null || str.equals("network") || str.equals("")) {
			return info.mcontext.getString(R.string.f_normal_item_close);
		} else {
			return info.mcontext.getString(R.string.f_normal_item_open);
		}
	}

}
