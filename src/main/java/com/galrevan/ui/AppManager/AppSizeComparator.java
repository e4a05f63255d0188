package com.galrevan.ui.AppManager;

import java.util.Comparator;

/**
 * 正序比较应用大小
 */
class AppSizeComparator implements Comparator {

	/**
	 * Raw Comparator: both arguments must be AppInfo, or the casts throw.
	 */
	final OrderSoft orderSoft;

	/**
	 * true时比较当前大小，否则比较新版本大小
	 */
	private final boolean ascending;

	/**
	 * @param ascending
	 *            true时比较当前大小，否则比较新版本大小
	 */
	public AppSizeComparator(OrderSoft orderSoft, boolean ascending) {

		this.orderSoft = orderSoft;
		this.ascending = ascending;
	}// end of constructor method

	/**
	 * 正序比较
	 * 
	 * @param d1
	 * @param d2
	 * @return
	 */
	public int compareSize(AppInfo d1, AppInfo d2) {

		// Always ascending. The flag only picks the field: true compares getSize, false compares
		// getNewSize.
		return ascending ? d1.getSize().compareTo(d2.getSize()) : d1
				.getNewSize().compareTo(d2.getNewSize());

	}// end of compareSize

	@Override
	public int compare(Object arg0, Object arg1) {

		return compareSize((AppInfo) arg0, (AppInfo) arg1);
	}// end of method
}// end of class
