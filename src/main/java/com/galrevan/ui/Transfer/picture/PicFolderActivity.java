/*
 * Shows pictures grouped by folder, first as a list of folders and then, after a folder is tapped,
 * as a grid of that folder's pictures, while tracking which picture paths are selected in each
 * folder. init starts PicFolderListThread and loadPicList starts PicListThread;
 * PicFolderListHandler and PicGridHandler then read folderPathList, folderCateMap and
 * picAarrayList and push them into the two adapters. Thumbnails come from two separate
 * AsyncImageLoaders whose callbacks write into the adapters. Selection lives in
 * pathSelectedInFoldersMap, which grid taps and PicFolderReceiver broadcasts update, and each
 * folder's checkbox is derived from it.
 */
package com.galrevan.ui.Transfer.picture;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galrevan.R;
import com.galrevan.ui.MediaManager.picture.AsyncImageLoader;
import com.galrevan.ui.MediaManager.picture.PicArrayInfo;
import com.galrevan.ui.Transfer.TransferUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PicFolderActivity extends ActivityGroup{
	ListView picFolderListView;
	GridView picGridView;
	PicFolderAdapter picFolderAdapter;
	PictureAdapter picAdapter;
	List<PicArrayInfo> picAarrayList;
	List<String> folderPathList = new ArrayList<String>();
	/**
	 * Maps each folder path to its pictures; folderPathList holds the same keys in display order.
	 */
	HashMap<String,List<PicArrayInfo>> folderCateMap = new HashMap<String, List<PicArrayInfo>>();
	/**
	 * Maps a folder path to the paths of its selected pictures; a folder counts as checked when
	 * its list is as long as that folder's list in folderCateMap.
	 */
	HashMap<String,ArrayList<String>> pathSelectedInFoldersMap = new HashMap<String, ArrayList<String>>();
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);
	public  static int currentPicPageFlag = 0;//0,文件夾 1,.picitem
	ArrayList<Long> picId_list;
	int gridLocation;
	String folderPath;
	/**
	 * Set by PicGridHandler to the grid item count minus the first cell.
	 */
	public static int picGridNumbers = 0;
	public static int folderNumbers = 0;
	/**
	 * PicFolderReceiver reads this as the folder whose pictures the grid is showing.
	 */
	public static String picGridPath = "";
	String folderNameIn;
	int currentFirstVisibleItem;
	int currentLastVisibleItem;
	
	RelativeLayout picFolderCheckLayout;
	
	LinearLayout nodata_layout;
	
	
	public Handler PicFolderListThreadHandler = new PicFolderListHandler(this);
	
	public BroadcastReceiver pathSelectedInFoldersMapBroadcastReceiver = new PicFolderReceiver(this);
	
	//GridView Preload
	private AsyncImageLoader gridImageLoader = new AsyncImageLoader(this);
	
	public Handler getPictureThreadHandler = new PicGridHandler(this);
	
	//FolderListView Preload
	 final void loadImage(int position, String url)
	 {
		  // loadDrawable returns a drawable at once when it has one cached, and the adapter is
		  // updated here; otherwise FolderImageCallback updates the adapter when loading finishes.
		  Drawable cachedImage = asyncImageLoader.loadDrawable(url, new FolderImageCallback(this,position));
		  if (cachedImage != null)  {
			  picFolderAdapter.updatePicture(position,cachedImage);
		  	}
	   }
	  
	 //GridView Preload
	 final void loadGridImage(int position, String url,long id)
	 {
		  // Works like loadImage but uses the grid's own loader and is keyed by picture id, so
		  // folder and grid thumbnails are cached separately.
		  Drawable cachedImage = gridImageLoader.loadDrawable(url, new PicLoadCallback(this,position,id));
		  if (cachedImage != null) 
		    {
			 picAdapter.updatePicture(position, id, cachedImage);
		   }
	   }
	 
	 final void removeImageFromLoader(String imgUrl)
	 {               
	      // Only the folder loader's cache is touched; grid images stay in gridImageLoader.
	      asyncImageLoader.removeDrawable(imgUrl);
	 }
	 
	 public void addAllPathSelectedInFoldersMap(String folderPath,ArrayList<String> pathList)
	    {
		   // Replaces any earlier list for the folder; the list object itself is stored, so later
		   // changes to it appear in the map.
		   pathSelectedInFoldersMap.put(folderPath, pathList);
	    }
		 
		
	 public void deleteAllPathSelectedInFoldersMap(String folderPath)
	    {
		   if(pathSelectedInFoldersMap.containsKey(folderPath))
		   pathSelectedInFoldersMap.remove(folderPath);
	    }
	 
	 /**
	  * Adapters and listeners are created before the receiver is registered and the list thread
	  * started, because both PicFolderReceiver and PicFolderListHandler use picFolderAdapter.
	  */
	 public void init()
	 {
		 nodata_layout = (LinearLayout) findViewById(R.id.nodata_layout);
		 picFolderListView = (ListView) findViewById(R.id.picFolderList);
		 picFolderListView.setOnItemClickListener(new FolderItemClickListener(this));
		 picFolderAdapter = new PicFolderAdapter(this);
		 picFolderListView.setAdapter(picFolderAdapter);
		 picGridView = (GridView) findViewById(R.id.picFolderGrid);
		 picAdapter = new PictureAdapter(this);
		 picGridView.setAdapter(picAdapter);
		 
		 IntentFilter filter = new IntentFilter();
		  filter.addAction(TransferUtil.selectedPicFolderAction);
		  filter.addAction(TransferUtil.unselectedPiFoldercAction);
		  filter.addAction(TransferUtil.selectedAllPicInGridViewAction);
		  filter.addAction(TransferUtil.unselectedAllPiInGridViewAction);
		  filter.addAction(TransferUtil.selectedAllPicFolderAction);
		  filter.addAction(TransferUtil.unselectedAllPicFolderAction);
		 registerReceiver(pathSelectedInFoldersMapBroadcastReceiver, filter);    
		 
		 picGridView.setOnItemClickListener(new GridItemClickListener(this));
		 picGridView.setOnScrollListener(new PicFolderScrollListener(this));
		 PicFolderListThread thread = new PicFolderListThread(this,this);
		 thread.start();
		 
		 
	 }
	
	 /**
	  * Brings the folder's selected paths in line with the picture's ready flag, then recomputes
	  * that folder's checkbox. When the folder has no entry yet, a new list holding only this path
	  * is created.
	  */
	 public void initPathSelectedInFoldersMap(PicArrayInfo picArrayInfo)
	 {
		 String folderPath = picArrayInfo.getFolderPath();
		 String picPath = picArrayInfo.getPath();
		 if(pathSelectedInFoldersMap.containsKey(folderPath))
		 {
			 if(pathSelectedInFoldersMap.get(folderPath).contains(picPath))
			 {
				 if(!picArrayInfo.getPicReady())
				 {
					 pathSelectedInFoldersMap.get(folderPath).remove(picPath);
				 }
			 }
			 else
			 {
				 if(picArrayInfo.getPicReady())
				 {
					 pathSelectedInFoldersMap.get(folderPath).add(picPath);
				 }
			 }
		 }
		 else
		 {
			 ArrayList<String> folderPicPathList = new ArrayList<String>();
			 folderPicPathList.add(picPath);
			 pathSelectedInFoldersMap.put(folderPath, folderPicPathList);
		 }
		 
		 // Falls back to position 0 when the folder path is not found in folderPathList.
		 int folderPostion = 0;
		 for(int j=0;j<folderPathList.size();j++)
		 {
			 if(folderPathList.get(j).equals(folderPath))
			 {
				 folderPostion = j;
				 break;
			 }
		 }
		 if(pathSelectedInFoldersMap.containsKey(folderPath))
		 {
			 // Example: a folder with 5 pictures is set to 1 only when 5 of its paths are in the
			 // map; with 4 selected it is set to 0.
			 if(pathSelectedInFoldersMap.get(folderPath).size()==folderCateMap.get(folderPath).size())
			 {
				 picFolderAdapter.setCheckedStatus(folderPostion, 1);
			 }
			 else {
				 picFolderAdapter.setCheckedStatus(folderPostion, 0);
			}
		 }
		 else
		 {
			 picFolderAdapter.setCheckedStatus(folderPostion, 0);
		 }
	 }
	
	 public void loadPicList(int status,int position)
	 {
		 // Grid items and cached grid drawables are cleared before the thread starts, so the
		 // previous folder's pictures are not reused; removeAll does not notify the view.
		 picAdapter.removeAll();
		 PicListThread picListThread = new PicListThread(PicFolderActivity.this,this,status,position);
		 picListThread.start();
	 }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.picfolder_main);
		init();    
		
		
	}
	
	@Override
	protected void onDestroy() {
		// Balances the registerReceiver call made in init.
		unregisterReceiver(pathSelectedInFoldersMapBroadcastReceiver);
		super.onDestroy();
	}
	
	
	
	
	
	
}
