/*
 * Turns a byte count into a value in B, KB, MB or GB with two decimals, truncated rather than
 * rounded. formatAfterSize gives the same number without the unit.
 */
package com.galrevan.ui.DeviceInfo;

public class DataFormat {
    
    public String formatSize(long size){
        String suffix = null;
        float fSize = 0;
        float testSize = 0;
        
        if(size>=1024){
            suffix = "KB";
            // Long division drops the remainder below one KB before the float step: 5,000,000
            // becomes 4882 KB, then about 4.7676 MB, printed as "4.76MB"; 1536 gives "1.0KB".
            fSize = size/1024;
            testSize = fSize;
        }else{
            suffix = "B";
            fSize = size;
        }
        // testSize stays 0 for sizes under 1024, so they keep the B unit; GB is the largest unit.
        if(testSize>=1024){
            suffix = "MB";
            fSize /= 1024;
            testSize /= 1024;
        }
        if(testSize>=1024){
            suffix = "GB";
            fSize /= 1024;
            testSize /= 1024;
        }
        
        int i = (int)(fSize*100);
        String size2 = String.valueOf(i/100.0f);        
        StringBuilder resultBuf = new StringBuilder(size2);
        
        if(suffix!=null) resultBuf.append(suffix);
        return resultBuf.toString();
    }
    
    public String formatAfterSize(long size){
        float fSize = 0;
        float testSize = 0;
        
        if(size>=1024){
            fSize = size/1024;
            testSize = fSize;
        }else fSize = size;
        if(testSize>=1024){
            fSize /= 1024;
            testSize /= 1024;
        }
        if(testSize>=1024){
            fSize /= 1024;
            testSize /= 1024;
        }
        int i = (int)(fSize*100);
        String size2 = String.valueOf(i/100.0f);        
        StringBuilder resultBuf = new StringBuilder(size2);        
        return  resultBuf.toString();
    }
}
