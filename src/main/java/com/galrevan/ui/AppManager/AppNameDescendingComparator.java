package com.galrevan.ui.AppManager;

import java.util.Comparator;

/**
 * Raw Comparator over AppInfo. It reverses the injected name comparator.
 */
class AppNameDescendingComparator implements Comparator {

	final OrderSoft orderSoft;

	/**
	 * 正逆序区分比较词条
	 */
	private final Comparator nameComparator;

	public AppNameDescendingComparator(OrderSoft orderSoft,
			Comparator nameComparator) {

		this.orderSoft = orderSoft;
		this.nameComparator = nameComparator;
	}// end of constructor method

	/**
	 * 倒序比较
	 * 
	 * @param d1
	 * @param d2
	 * @return
	 */
	public int compareNameDescending(AppInfo d1, AppInfo d2) {

		// Arguments are swapped to reverse the order. Names are trimmed first, so surrounding
		// spaces are ignored.
		return nameComparator.compare(d2.getAppName().toString().trim(), d1
				.getAppName().toString().trim());
	}// end of compareNameDescending

	@Override
	public int compare(Object arg0, Object arg1) {

		return compareNameDescending((AppInfo) arg0, (AppInfo) arg1);
	}// end of method
}// end of class
