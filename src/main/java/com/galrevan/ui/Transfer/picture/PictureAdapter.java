/*
 * Feeds the picture GridView from infoList. Each cell gets a square thumbnail one third of the
 * screen wide, taken from drawableMapHash by picture id or a default icon, plus a check image for
 * the picture's ready flag. Selection state lives on the PicArrayInfo objects, so
 * getCheckedStatus, setCheckedStatus and setAllCheckedStatus read and write getPicReady and
 * setPicReady. PicFolderActivity fills infoList with addAll, clears it with removeAll and supplies
 * thumbnails through updatePicture.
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

import com.galrevan.R;
import com.galrevan.common.utils.AppSettings;
import com.galrevan.ui.MainFrame.GetScreenInfo;
import com.galrevan.ui.MediaManager.picture.PicArrayInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PictureAdapter extends BaseAdapter {
	  private LayoutInflater inflater;
	  Context context;
	  public List<PicArrayInfo> infoList;
	  /**
	   * Thumbnails are keyed by picture id, so a cell finds its image whatever its position.
	   */
	  public HashMap<Long,Drawable> drawableMapHash;
	  public ArrayList<Integer> checkedStatusList;
	  PictureViewHolder viewHolder = null;
	  /**
	   * Set once in the constructor; it chooses which camera drawable the first cell shows.
	   */
	  boolean isChinese = false;
	  
	  public PictureAdapter(final Context context) {
	        this.context = context;
	        this.infoList = new ArrayList<PicArrayInfo>();
	        this.drawableMapHash = new HashMap<Long, Drawable>();
	        this.checkedStatusList = new ArrayList<Integer>();
	        isChinese = isChineseLocalLanguange(context);
	    }
	  
	  private void getView(View view) 
	  {

	        this.viewHolder.thumbnail = (ImageView) view.findViewById(R.id.pic_grid_layout_image_view);
	        this.viewHolder.checkImage = (ImageView) view.findViewById(R.id.pic_grid_layout_checkbox_view);
	        
	   }
	    /**
	     * status is not used, and infoList is kept by reference.
	     */
	    public void addAll(List<PicArrayInfo> infoList,int status) 
	   {
	    	this.infoList = infoList;
	        notifyDataSetChanged();
	    }
	    public int getAdapterPicTotalNumbers()
	    {
	    	// Counts the thumbnails loaded so far, not the items in the list.
	    	return this.drawableMapHash.size();
	    }
	    /**
	     * Derived from the ready flag: 1 when the picture is ready, otherwise 0.
	     */
	    public int getCheckedStatus(int position) {   
	    	int status = 0;
	        if(this.infoList.get(position).getPicReady())
	        	status = 1;
	        else
	        	status = 0;
	        
	        return status;
	    }
	    
	    @Override
	    public int getCount() {
	        return infoList.size();
	    }

	    @Override
	    public Object getItem(final int position) {
	        return infoList.get(position);
	    }

	    @Override
	    public long getItemId(final int position) {
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
	        if (convertView == null) 
	        {
	            this.inflater = LayoutInflater.from(context);
	            convertView = this.inflater.inflate(R.layout.pic_grid_layout, null);
	            this.viewHolder = new PictureViewHolder(this);
	            getView(convertView);
	            convertView.setTag(this.viewHolder);
	        } else {
	            this.viewHolder = (PictureViewHolder) convertView.getTag();
	        }
	        // Example: on a screen 1080 pixels wide, each thumbnail is 360 by 360.
	        int screenWidth = new GetScreenInfo().getWidth(context);
	        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth/3, screenWidth/3);
	        viewHolder.thumbnail.setLayoutParams(params);
	        try 
	        {
	        	PicArrayInfo picInfo = this.infoList.get(position);
	    		long id = picInfo.getId();
	        	
	        	// An item with id -100 at position 0 shows no checkbox and one of two camera
	        	// drawables, depending on isChinese.
	        	if(id==-100 && position ==0)
	        	{
	        		this.viewHolder.checkImage.setVisibility(View.INVISIBLE);
	        		if(isChinese)
	        			this.viewHolder.thumbnail.setImageDrawable(context.getResources().getDrawable
								(R.drawable.thumbnail_camera));
	        		else
	        			this.viewHolder.thumbnail.setImageDrawable(context.getResources().getDrawable
								(R.drawable.thumbnail_camera_disable));
	        		
	        	}
	        	else 
	        	{
	        		if(drawableMapHash.containsKey(id))
	        		{
	        			this.viewHolder.checkImage.setVisibility(View.VISIBLE);
	        			this.viewHolder.thumbnail.setImageDrawable(drawableMapHash.get(id));
	        		}
	        		else
	        		{
	        			this.viewHolder.checkImage.setVisibility(View.VISIBLE);
	        			this.viewHolder.thumbnail.setImageDrawable(context.getResources().getDrawable
												(R.drawable.eui_folder_photo));
	        		}
	        	}
	       	
	        	// The check image follows the ready flag even for the first cell, although that
	        	// cell's checkbox may be hidden.
	        	if(picInfo.getPicReady())
		        {
		        	this.viewHolder.checkImage.setImageDrawable(context.getResources().getDrawable
							(R.drawable.chat_multi_select_button_check));
		        	
		        }
		        else
		        {
		        	this.viewHolder.checkImage.setImageDrawable(context.getResources().getDrawable
							(R.drawable.chat_multi_select_button_nocheck));
		        }
	        	
			} catch (Exception e) {
				e.printStackTrace();
			}
	        
	        return convertView;
	    }
	    
	    public void removeAll()
	    {
	    	// New collections replace the old ones without notifying the view; the next addAll
	    	// calls notifyDataSetChanged.
	    	this.infoList = new ArrayList<PicArrayInfo>();
	    	this.drawableMapHash = new HashMap<Long, Drawable>();
	    	this.checkedStatusList = new ArrayList<Integer>();
	    }
	    
	    public void removeItemsImage(int postion, long id_long)
	    {
	    	// Without the cached drawable, the cell falls back to the default icon on redraw.
	    	drawableMapHash.remove(id_long);
	    	notifyDataSetChanged();
	    }
	    
	    /**
	     * Any nonzero status marks every item ready; 0 clears them all.
	     */
	    public void setAllCheckedStatus(int status) 
	    {   
	    	for (int i = 0; i < infoList.size(); i++) {
	        	boolean readyStatus = false;
	        	if(status==0)
	        		readyStatus = false;
	        	else
	        		readyStatus = true;
	        	infoList.get(i).setPicReady(readyStatus);
	        }
	        notifyDataSetChanged();
	    }
	    public void setCheckedStatus(int position,int status) 
	    {
	    	boolean readyStatus = false;
        	if(status==0)
        		readyStatus = false;
        	else
        		readyStatus = true;
	    	infoList.get(position).setPicReady(readyStatus);
	        notifyDataSetChanged();
	    }

	    public void updatePicture(int postion, long id, Drawable drawable)
	    {
	    	try {
		    		// Any exception while storing or notifying is swallowed.
		    		drawableMapHash.put(id, drawable);
		  		notifyDataSetChanged();
			} catch (Exception e) {
			}
	    }
	    
	    public boolean isChineseLocalLanguange(Context c) 
		{
			// Stays false when AppSettings throws.
			boolean isChinese = false;
			try 
			{
				AppSettings langSettings = new AppSettings(c);
				isChinese = langSettings.isLanguageZhCN();
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			return isChinese;
		}
	}
