/*
 * Collects document files by walking the media directory tree recursively and keeping files whose
 * names end in a suffix from the FileEndingWordArray resource. Each match becomes an ArrayInfo
 * with path, name, size and modification time, accumulated in docListAll.
 */
package com.galrevan.ui.Transfer.doc;

import android.content.Context;

import com.galrevan.R;
import com.galrevan.common.utils.DirectoryManager;
import com.galrevan.ui.MediaManager.ArrayInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DocumentManager {
	Context mContext;
	
	ArrayList<ArrayInfo> docListAll;

	public DocumentManager(Context context){
		this.mContext = context;
		docListAll = new ArrayList<ArrayInfo>();
	}

	/**
	 * Directories recurse into their children; when listFiles returns null, as for an unreadable
	 * directory, that directory is skipped.
	 */
	public void getDocFileListAll(File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if(files!=null){
				for (int i = 0; i < files.length; i++) {
					getDocFileListAll(files[i]);
				}
			}
		}else if(Common.checkEndsInStrArray(file.getName(), mContext.getResources()
				.getStringArray(R.array.FileEndingWordArray))){
			String absolutePath=file.getAbsolutePath();
			ArrayInfo myinfo = new ArrayInfo();
			myinfo.setPath(absolutePath);

			File docFile=new File(absolutePath);
			myinfo.setName(docFile.getName());
			myinfo.setSizeLong(docFile.length());

			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
			myinfo.setDateModifiedInt(docFile.lastModified());
			// format accepts the millisecond long as a Number.
			String strDateModified = formatter.format(docFile.lastModified());
			myinfo.setDateModified(strDateModified);

			docListAll.add(myinfo);
		}
	}
	
	public ArrayList<ArrayInfo> getDocumentList() {
		ArrayList<ArrayInfo> retArrayList;
		try
		{
			// A null media directory throws from isDirectory and, like any other failure, yields
			// an empty list with partial results discarded.
			getDocFileListAll(DirectoryManager.createMediaDirs(mContext));
			retArrayList = docListAll;
		}
		catch (Exception e) {
			retArrayList = new ArrayList<ArrayInfo>();
		}
		return retArrayList;
	}
}
