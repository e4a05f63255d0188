package com.galrevan.ui.AppManager;

import java.util.Comparator;

/**
 * Raw Comparator: both arguments must be AppInfo.
 */
class AppUpdateTimeComparator implements Comparator {

	final OrderSoft orderSoft;

	public AppUpdateTimeComparator(OrderSoft orderSoft) {

		this.orderSoft = orderSoft;
	}// end of constructor method

	/**
	 * 正序比较
	 * 
	 * @param d1
	 * @param d2
	 * @return
	 */
	public int compareUpdateTime(AppInfo d1, AppInfo d2) {

		// Ascending by the natural order of getLastUpdateTime.
		return d1.getLastUpdateTime().compareTo(d2.getLastUpdateTime());

	}// end of compareUpdateTime

	@Override
	public int compare(Object arg0, Object arg1) {

		return compareUpdateTime((AppInfo) arg0, (AppInfo) arg1);
	}// end of method
}// end of class
