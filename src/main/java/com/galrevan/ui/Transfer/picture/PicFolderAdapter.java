/*
 * Feeds the folder ListView. Each row shows the last segment of a folder path with its picture
 * count, a check image taken from checkedStatusList, and a thumbnail from drawableHashMap or a
 * default folder icon. Data arrives through addAll, thumbnails through updatePicture, and check
 * states through setCheckedStatus and setAllCheckedStatus; each of these calls
 * notifyDataSetChanged to redraw.
 */
package com.galrevan.ui.Transfer.picture;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.ui.MediaManager.picture.PicArrayInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PicFolderAdapter extends BaseAdapter {
	  
	  private LayoutInflater inflater;
	  Context context;
	  List<String> folderPathList;
	  HashMap<String,List<PicArrayInfo>> folderCateMap;
	  /**
	   * Thumbnails are keyed by folder path rather than row, so each stays with its folder.
	   */
	  HashMap<String,Drawable> drawableHashMap;
	  /**
	   * Holds one entry per folder row: 0 is drawn unchecked and any other value is drawn checked.
	   */
	  public ArrayList<Integer> checkedStatusList;
	  FolderViewHolder viewHolder = null;

	  public PicFolderAdapter(final Context context) {
	        this.context = context;
	        this.folderPathList = new ArrayList<String>();
	        this.folderCateMap = new HashMap<String, List<PicArrayInfo>>();
	        this.drawableHashMap = new HashMap<String, Drawable>();
	        this.checkedStatusList = new ArrayList<Integer>();
	    }
	 
	  /**
	   * Fills whatever holder is currently in viewHolder, so it must run right after a new holder
	   * is assigned.
	   */
	  private void getView(View view) 
	  {

	        this.viewHolder.thumbnail = (ImageView) view.findViewById(R.id.picfolder_item_thumbnail_image);
	        this.viewHolder.nameText = (TextView) view.findViewById(R.id.picfolder_item_name_text);
	        this.viewHolder.checkedImage = (ImageView) view.findViewById(R.id.picfolder_item_checked_image);
	        this.viewHolder.itemLayout = (RelativeLayout) view.findViewById(R.id.picfolder_item_layout);
	   }

	    /**
	     * The lists are kept by reference. Zeros are appended to checkedStatusList rather than
	     * replacing it, so its entries line up with the folders only if the list was empty
	     * beforehand.
	     */
	    public void addAll(HashMap<String,List<PicArrayInfo>> folderCateMap,List<String> folderPathList) 
	    {
	    	this.folderPathList = folderPathList;
	    	this.folderCateMap = folderCateMap;
	    	for(int i=0;i<folderPathList.size();i++)
	    	{
	    		this.checkedStatusList.add(0);
	    	}
	        notifyDataSetChanged();
	    }
	    
	    public int getCheckedStatus(int position) {   
	        return checkedStatusList.get(position);
	    }
	    
	    @Override
	    public int getCount() {
	        return folderPathList.size();
	    }

	    @Override
	    public Object getItem(final int position) {
	        // Returns the position itself, not the folder path.
	        return position;
	    }

	    @Override
	    public long getItemId(final int position) {
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
	        // Each row view is inflated once and then reused through the holder stored as its tag.
	        if (convertView == null) 
	        {
	            this.inflater = LayoutInflater.from(context);
	            convertView = this.inflater.inflate(R.layout.picfolderinfo_item, null);
	            this.viewHolder = new FolderViewHolder(this);
	            getView(convertView);
	            convertView.setTag(this.viewHolder);
	        } else {
	            this.viewHolder = (FolderViewHolder) convertView.getTag();
	        }
	        try 
	        {
	        	// Example: "/sdcard/DCIM/Camera" with 12 pictures shows "Camera(12)"; a path with
	        	// no slash keeps its whole name, because lastIndexOf gives -1 and substring starts
	        	// at 0.
	        	int lastIndex = folderPathList.get(position).lastIndexOf("/");
	            String folderName = folderPathList.get(position);
	        	folderName = folderName.substring(lastIndex+1);
	        	int sumPic = folderCateMap.get(folderPathList.get(position)).size();
	        	this.viewHolder.nameText.setText(folderName +"("+sumPic+")");
	        	if(this.checkedStatusList.get(position)==0)
		        {
		        	this.viewHolder.checkedImage.setBackgroundDrawable(context.getResources().getDrawable
							(R.drawable.chat_multi_select_button_nocheck));
		        }
		        else
		        {
		        	this.viewHolder.checkedImage.setBackgroundDrawable(context.getResources().getDrawable
							(R.drawable.chat_multi_select_button_check));
		        }
	        	// The thumbnail step has its own try, so a failure there still lets the click
	        	// listener below be attached.
	        	try 
	        	{
	        		if(drawableHashMap.containsKey(folderPathList.get(position)))
	        		{
	        			viewHolder.thumbnail.setBackgroundDrawable(drawableHashMap.get(folderPathList.get(position)));
	        		}
		        	else
		        	{
		        		viewHolder.thumbnail.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.eui_folder_photo));
		        	}
		        	
				} 
	        	catch (Exception e) 
	        	{
					e.printStackTrace();
				}
	        	// A new listener bound to this row's position replaces the one left from any
	        	// earlier use of the recycled view.
	        	this.viewHolder.itemLayout.setOnClickListener(new FolderCheckClickListener(this,position));
			} 
	        catch (Exception e)
			{
	        	e.printStackTrace();
			}
	        return convertView;
	    }
	 
	    /**
	     * Only rows present in folderPathList change, and checkedStatusList must already hold at
	     * least that many entries.
	     */
	    public void setAllCheckedStatus(int status) 
	    {   
	    	for (int i = 0; i < folderPathList.size(); i++) {
	        	checkedStatusList.set(i, status);
	        }
	        notifyDataSetChanged();
	    }
	    public void setCheckedStatus(int position,int status) 
	    {
	    	checkedStatusList.set(position, status);
	        notifyDataSetChanged();
	    }

	  /**
	   * postion must be a valid row in folderPathList, because the folder path at that row is the
	   * key.
	   */
	  public void updatePicture(int postion, Drawable drawable)
	  {
	  		drawableHashMap.put(folderPathList.get(postion), drawable);
	  		notifyDataSetChanged();
	  }
}
