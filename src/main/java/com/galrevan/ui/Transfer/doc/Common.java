/*
 * Reports whether a lowercased filename ends with any given suffix; an empty array gives false.
 */
package com.galrevan.ui.Transfer.doc;

public class Common {

	public static boolean checkEndsInStrArray(String filename,String[] extentNames){
		boolean result=false;
		for(String nowType:extentNames){
			if(filename.toLowerCase().endsWith(nowType)){
				result=true;
				break;
			}
		}
		return result;
	}
}
