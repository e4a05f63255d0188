package com.galrevan.ui.AppManager;

import java.util.Comparator;

/**
 * 倒序比较应用大小
 */
class AppSizeDescendingComparator implements Comparator {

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
	public AppSizeDescendingComparator(OrderSoft orderSoft, boolean ascending) {

		this.orderSoft = orderSoft;
		this.ascending = ascending;
	}// end of constructor method

	/**
	 * 倒序比较
	 * 
	 * @param d1
	 * @param d2
	 * @return
	 */
	public int compareSizeDescending(AppInfo d1, AppInfo d2) {

		// Operands are swapped to reverse the order. The flag still picks the field: true getSize,
		// false getNewSize.
		return ascending ? d2.getSize().compareTo(d1.getSize()) : d2
				.getNewSize().compareTo(d1.getNewSize());

	}// end of compareSizeDescending

	@Override
	public int compare(Object arg0, Object arg1) {

		return compareSizeDescending((AppInfo) arg0, (AppInfo) arg1);
	}// end of method
}// end of class
