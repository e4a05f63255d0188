/*
 * Orders TransferTask objects by ascending getPriority(). The raw Comparator casts both arguments,
 * so sorting any other element type throws ClassCastException.
 */
package com.galrevan.ui.ShareManager;

import com.galrevan.common.device2.TransferTask;

import java.util.Comparator;

class DeviceInfoComparator implements Comparator {

	final DeviceActivity activity;
	
	
	DeviceInfoComparator(DeviceActivity deviceActivity) {
		activity = deviceActivity;
	}
	 
		 public int compareDeviceInfo(TransferTask o1, TransferTask o2) {
			    return o1.getPriority().compareTo(o2.getPriority());
		 }

		public int compare(Object obj0, Object obj1) {
			return compareDeviceInfo((TransferTask)obj0, (TransferTask)obj1);
		}
}
