/*
 * Opens a file in another app by matching its name's ending, ignoring case, against the image,
 * audio and then video ending lists in resources. Each match starts the intent built for that kind
 * of file, and a name with no match only shows a short toast. The two showFile overloads turn an
 * adapter position or a path into a File and pass it on to openFile.
 */
package com.galrevan.ui.MediaManager;

import com.galrevan.R;

import android.content.Context;
import android.content.res.Resources;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.io.File;

public class Common {

    /**
     * Only the file name is lowercased, so the array entries match only if they are lowercase
     * themselves; the loop stops at the first match.
     */
    private static boolean checkEndsInStrArray(String name, String[] array) {
        boolean result = false;
        for(String str : array) {
            if(name.toLowerCase().endsWith(str)){
                result = true;
                break;
            }
        }
        return result;
    }
    
    public static void openFile(Context context, File f) {
    	String name = f.getName();
        Resources res = context.getResources();
        // Images are tested first, so an ending listed in more than one array opens as an image.
        if(checkEndsInStrArray(name, res.getStringArray(R.array.fileEndingImage))){
            context.startActivity(GetOpenFileIntent.getImageFileIntent(f));
        }else if(checkEndsInStrArray(name, res.getStringArray(R.array.fileEndingAudio))){
            context.startActivity(GetOpenFileIntent.getAudioFileIntent(f));
        }else if(checkEndsInStrArray(name, res.getStringArray(R.array.fileEndingVideo))){
            context.startActivity(GetOpenFileIntent.getVideoFileIntent(f));
        }else {
            Toast.makeText(context, R.string.can_not_open_file, Toast.LENGTH_SHORT).show();
        }
    }
    
	/**
	 * The adapter's item at the given position must be an ArrayInfo, since its path is what gets
	 * opened.
	 */
	public static void showFile(Context context, int arg2, BaseAdapter adapterB){
        ArrayInfo item = (ArrayInfo) adapterB.getItem(arg2);
        File f = new File(item.getPath());
        openFile(context, f);
    }
	
	public static void showFile(Context context, String path){
        File f = new File(path);
        openFile(context, f);
    }
}
