package com.galrevan.ui.AppManager;

import java.io.File;
import java.util.Comparator;

/**
 * Sorts path strings by file length, largest first. Arguments must be String.
 */
class FileSizeDescendingComparator implements Comparator {

	final OrderSoft orderSoft;

	public FileSizeDescendingComparator(OrderSoft orderSoft) {
		
		this.orderSoft = orderSoft;
	}// end of constructor method

	/**
	 * 倒序比较
	 * 
	 * @param d1
	 * @param d2
	 * @return
	 */
	public int compareFileSizeDescending(String d1, String d2) {
		File file1 = new File(d1);
		File file2 = new File(d2);
		Long len1 = file1.length();
		// Operands are swapped for descending order. Missing files count as length 0 and go last.
		return (Long.valueOf(file2.length())).compareTo(len1);

	}// end of compareFileSizeDescending

	@Override
	public int compare(Object arg0, Object arg1) {

		return compareFileSizeDescending((String) arg0, (String) arg1);
	}// end of method
}// end of class
