/*
 * Chooses the one DeviceAdapter the app uses and caches it. The choice rests on the SIM count and
 * platform code from DeviceBase, on text markers in Build.DISPLAY and on the SDK level. The first
 * call decides, and later calls return the cached object without checking anything again.
 */
package com.galrevan.common.adapter;

import android.content.Context;
import android.os.Build;

public class DeviceManager {
    /**
     * Set by getDevice; while it is non-null, getDevice returns it as is and ignores the current
     * device state.
     */
    static DeviceAdapter deviceInstance = null;

    public static DeviceAdapter getDevice(Context mContext){
        //can only support single instance
        if (null != deviceInstance) {
            return deviceInstance;
        }
        /**
         * can add some case by condition and create different class to process different platform
         */
        int simSize = DeviceBase.getSIMCount();
        // Only a count of exactly two leads to a platform-specific adapter; any other count gets
        // the plain DeviceBase.
        if (2 == simSize){
             String versionStr = Build.DISPLAY;
            android.util.Log.d("[Join-Contact-Me]", "getDevice versionStr******"+versionStr);
            // Checked before the platform code, so these two markers win even on a device that
            // would also match a later branch.
            if ((-1 != versionStr.indexOf("N790")) ||
                  (-1 != versionStr.indexOf("M8402"))) {
                 //dual and N790
                 
                 android.util.Log.d("[Join-Contact-Me]", "getDevice versionStr****N790 QCom**");
                 deviceInstance = new DeviceQComN790();
                 return deviceInstance;
                 
             }
                
             int phoneType = DeviceBase.getPhonePlatform();
                
		     // The platform codes 1001 and 1002 only count when the SDK level parsed from
		     // Build.VERSION.SDK is 15 or more; the listed markers match at any level.
		     if( (-1 != versionStr.indexOf("V.MTS.MT402")) || 
                  (-1 != versionStr.indexOf("P752D")) ||
                  (-1 != versionStr.indexOf("V790")) || 
                  (-1 != versionStr.indexOf("V955")) ||
		          (1001 == phoneType
                         && (Integer.valueOf(android.os.Build.VERSION.SDK)>=15)) ) {
		        deviceInstance = new DeviceQComBase();
		        android.util.Log.d("[Join-Contact-Me]", "getDevice versionStr****qcom**");
            
             } else if((-1 != versionStr.indexOf("P903H")) ||
                 (-1 != versionStr.indexOf("U807N"))  ||
 		         (1002 == phoneType
                          && (Integer.valueOf(android.os.Build.VERSION.SDK)>=15))) {
                 
                 // Only reached inside the second branch: a DISPLAY that matches it and also
                 // contains U960E or N983 gets DeviceMTKU960E, otherwise DeviceMTKBase.
                 if((-1 != versionStr.indexOf("U960E")) ||
                       (-1 != versionStr.indexOf("N983"))){
                      deviceInstance = new DeviceMTKU960E();
                      return deviceInstance;
                 }
                 
				     deviceInstance = new DeviceMTKBase();
				     android.util.Log.d("[Join-Contact-Me]", "getDevice versionStr****mtk**");
             }else{
		    	    deviceInstance = new DeviceBase();
		     }

        } else{
             deviceInstance = new DeviceBase();
        }
        
        return deviceInstance;
    }
}
