package com.galrevan.ui.AppManager;

import java.util.Comparator;

/**
 * Raw Comparator: both arguments must be AppInfo.
 */
class AppUpdateTimeDescendingComparator implements Comparator {

	final OrderSoft orderSoft;
	
	public AppUpdateTimeDescendingComparator(OrderSoft orderSoft) {
		
		this.orderSoft = orderSoft;
	}// end of constructor method

	/**
	 * 倒序比较
	 * 
	 * @param d1
	 * @param d2
	 * @return
	 */
	public int compareUpdateTimeDescending(AppInfo d1, AppInfo d2) {

		// Operands are swapped, giving descending order of getLastUpdateTime.
		return d2.getLastUpdateTime().compareTo(d1.getLastUpdateTime());

	}// end of compareUpdateTimeDescending

	@Override
	public int compare(Object arg0, Object arg1) {

		return compareUpdateTimeDescending((AppInfo) arg0, (AppInfo) arg1);
	}// end of method
}// end of class
