package com.galrevan.common.device;

import android.content.Context;

import com.galrevan.common.dm.DeviceManage;

/**
 * The DM module (ServiceType 1) under the name the session and the screens use; the work is in
 * common.dm.DeviceManage, beside its data holders.
 */
public class DeviceInfoReceiver extends DeviceManage {

	public DeviceInfoReceiver(Context context) {
		super(context);
	}
}
