/*
 * Counts installed, enabled, non-system apps, split between those flagged as installed on external
 * storage and the rest. The counters hold nothing until getRomAndSdcardSoft runs, and each call
 * recounts from zero.
 */
package com.galrevan.ui.DeviceInfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class MemAppCount
{
    PackageManager pm;
	Context mcontext;
	int sdcardAppCount = 0;
	int romAppCount = 0;
	 
	 public MemAppCount(Context context){
		 mcontext=context;
	 }
	 /*获取rom和sdcard中总的软件数*/
	public void getRomAndSdcardSoft() {
	    	List<PackageInfo> packages= null;
	    	// Both counters are reset so a repeated call recounts instead of adding; if an
	    	// exception occurs, they keep whatever was tallied before it.
	    	romAppCount = 0;
	    	sdcardAppCount = 0;    	
	    	try {    		
	    		pm = mcontext.getApplicationContext().getPackageManager();
	    		packages = pm.getInstalledPackages(0);       		   
    	        for (PackageInfo packageInfo : packages) {  
    	        	//不包括系统软件     
    	        	if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 
    	        			&& packageInfo.applicationInfo.enabled) {		
    	        		if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0){
    	        			sdcardAppCount++;    	    	        					
    	        		}else{
    	        			romAppCount++;    	    	        					
    	        		}
        	        }            
    	        }
    	        
	    	} catch( Exception e ) {
	    		e.printStackTrace();
			}
    	}

}
