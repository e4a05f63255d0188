package com.galrevan.ui.AppManager;

import java.util.Comparator;

/**
 * Raw Comparator over AppInfo. The injected comparator decides the name ordering.
 */
class AppNameComparator implements Comparator {

	final OrderSoft orderSoft;

	/**
	 * 正逆序区分比较词条
	 */
	private final Comparator nameComparator;

	public AppNameComparator(OrderSoft orderSoft, Comparator nameComparator) {
		
		this.orderSoft = orderSoft;
		this.nameComparator = nameComparator;
	}// end of constructor method

	/**
	 * 正序比较
	 * 
	 * @param d1
	 * @param d2
	 * @return
	 */
	public int compareName(AppInfo d1, AppInfo d2) {

		// Names are trimmed first, so leading or trailing spaces never affect the order.
		return nameComparator.compare(d1.getAppName().toString().trim(),
				d2.getAppName().toString().trim());
	}// end of compareName

	@Override
	public int compare(Object arg0, Object arg1) {

		return compareName((AppInfo) arg0, (AppInfo) arg1);
	}// end of method
}// end of class
