/*
 * Looks up a fixed screen size for a model string by substring matching against groups of model
 * codes, and returns -1 for null, empty or unmatched input. The groups are tested from the largest
 * size down, and the first group that contains any matching code wins, so a string holding codes
 * from two groups gets the earlier group's size. The matching is case-sensitive, so "u960s3" does
 * not match "U960s3".
 */
package com.galrevan.ui.DeviceInfo;

public class GetScreenSizeFromModel{
	
	public GetScreenSizeFromModel(){
	
	}
	 
	public float getScreenSize(String phoModel){
		float screenSize = -1;
		if(phoModel == null || phoModel.length() ==0){
			screenSize = -1;
		}else{
			// contains matches anywhere in the string, so the short code "N5" also matches any
			// longer model string that includes it, such as "N5S".
			if(phoModel.contains("N5") ||
			   phoModel.contains("U5") ||
			   phoModel.contains("P945")){
				screenSize = 5.7f;
			}else
			if(phoModel.contains("U969") ||
			   phoModel.contains("V969") ||
			   phoModel.contains("S221") ||
			   phoModel.contains("S251")){
				screenSize = 5.5f;
			}else
			if(phoModel.contains("N9810") ||
			   phoModel.contains("V975") ||
			   phoModel.contains("V988") ||
			   phoModel.contains("V987") ||
			   phoModel.contains("N988") ||
			   phoModel.contains("U956") ||
			   phoModel.contains("V967S") ||
			   phoModel.contains("N986") ||
			   phoModel.contains("N980") ||
			   phoModel.contains("U887") ||
			   phoModel.contains("N919") ||
			   phoModel.contains("U988S") ||
			   phoModel.contains("U935") ||
			   phoModel.contains("U9810") ||
			   phoModel.contains("V8300")){
				screenSize = 5.0f;
			}else
			if(phoModel.contains("U817") ||
				phoModel.contains("V955") ||
				phoModel.contains("V956") ||
				phoModel.contains("N909") ||
				phoModel.contains("N983") ||
				phoModel.contains("U819") ||
				phoModel.contains("N881F") ||
				phoModel.contains("N818") ||
				phoModel.contains("V818") ||
				phoModel.contains("V965") ||
				phoModel.contains("V983") ||
				phoModel.contains("PF112")){
				screenSize = 4.5f;
			}else
			if(phoModel.contains("N960") ||
				phoModel.contains("U930") ||
				phoModel.contains("U950") ||
				phoModel.contains("U960s3") ||
				phoModel.contains("V970") ||
				phoModel.contains("U960s2") ||
				phoModel.contains("T82")){
				screenSize = 4.3f;
			}else
			if(phoModel.contains("U807") ||
				phoModel.contains("U795") ||
				phoModel.contains("V889") ||
				phoModel.contains("U808") ||
				phoModel.contains("N807") ||
				phoModel.contains("N8010") ||
				phoModel.contains("N855D") ||
				phoModel.contains("V807") ||
				phoModel.contains("V8000") ||
				phoModel.contains("V907") ||
				phoModel.contains("T807")){
				screenSize = 4.0f;
			}else
			if(phoModel.contains("G882")){
				screenSize = 3.8f;
			}else
			if(phoModel.contains("U793") ||
				phoModel.contains("U790") ||
				phoModel.contains("V790") || 
				phoModel.contains("U791") ||
				phoModel.contains("U788")){
				screenSize = 3.5f;
			}else
			if(phoModel.contains("U288") ||
				phoModel.contains("U281")){
				// A model that matches none of the groups keeps the initial -1.
				screenSize = 2.4f;
			}
		}
		
		return screenSize;
	}
}
