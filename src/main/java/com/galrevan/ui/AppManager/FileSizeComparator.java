package com.galrevan.ui.AppManager;

import java.io.File;
import java.util.Comparator;

/**
 * Sorts path strings by file length, smallest first. Arguments must be String.
 */
class FileSizeComparator implements Comparator {

	final OrderSoft orderSoft;
	
	public FileSizeComparator(OrderSoft orderSoft) {
		
		this.orderSoft = orderSoft;
	}// end of constructor method

	/**
	 * 正序比较
	 * 
	 * @param d1
	 * @param d2
	 * @return
	 */
	public int compareFileSize(String d1, String d2) {
		// File.length() is 0 for a missing file, so missing paths sort with empty files.
		File file1 = new File(d1);
		File file2 = new File(d2);
		return (Long.valueOf(file1.length())).compareTo(Long
				.valueOf(file2.length()));
	}// end of compareFileSize

	@Override
	public int compare(Object arg0, Object arg1) {

		return compareFileSize((String) arg0, (String) arg1);
	}// end of method
}// end of class
