/*
 * Backs the list of categories of one type, soft or game, on the category main screen. addData
 * takes a JSONArray and keeps only entries whose type field matches the adapter's type, with no
 * case check; each kept category gets an icon slot and a description entry set to the "0" marker.
 * The marker stands for "no description yet": getView shows a stock text for it, and
 * addDescriptionFromWeb or updateDescription later replace it with the names of the category's
 * apps. getNoneDescriptionID lists the ids that still hold the marker so the caller can request
 * their app lists.
 */
package com.galrevan.ui.market.view.category;

import com.galrevan.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrevan.ui.MainFrame.SetImageView;
import com.galrevan.ui.market.utils.JsonUtil;
import com.galrevan.ui.market.view.UIDataUnpack;
import com.galrevan.ui.market.view.base.MKBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 分类主界面的适配器
 */


public class CategoryListAdapter extends MKBaseAdapter{
	
	private LayoutInflater 					inflater		= 	null;
	private JSONObject						jsonObj;
	private ArrayList<Object>    			iconList        =   new ArrayList<Object>();
	private JSONArray           			CategoryArray       =   new JSONArray();
	private Context 						context;
	/**
	 * Matched against each item's type field; it also selects the "0" or "1" type code passed to
	 * CategoryDescriptionTask.
	 */
	private String 							categoryType=null;
	private SetImageView 					setImageView;
	/**
	 * Description by category id; "0" marks a category whose description has not been found yet.
	 */
	private HashMap<String,String>          mapDiscription;

	public  CategoryListAdapter(Context context,String categoryType) {
		
		super();
		this.context = context;
		this.categoryType=categoryType;
		this.setImageView = new SetImageView();
		this.mapDiscription=new HashMap<String,String>();
	}
	
	private void addItems(JSONArray pageArray){
		
		int length = pageArray.length();
		for (int i = 0; i < length; i++) {
			try {
                
				// Items of another type are skipped, so positions here count only matching
				// categories.
				if(pageArray.getJSONObject(i).getString("type").equalsIgnoreCase(categoryType))
				{
					CategoryArray.put(pageArray.getJSONObject(i));
					iconList.add(null);
					// A repeated id resets that category's description back to the marker.
					mapDiscription.put(pageArray.getJSONObject(i).getString("id"), "0");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}		
		notifyDataSetChanged();		
	}


	@Override
	public int getCount() {
		
		return CategoryArray.length();
		
	}

	@Override
	public Object getItem(int position) {
		
		JSONObject object = null;
		try {
			object = CategoryArray.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
		
	}

	@Override
	public long getItemId(int position) {
		
		return position;
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		CategoryViewHolder holder;
		if (convertView == null){
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.mk_cat_listitem_main, null);
			holder = new CategoryViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.category_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.category_name);
			holder.descView= (TextView) convertView.findViewById(R.id.category_intro);		
			convertView.setTag(holder);
		}else{
			holder = (CategoryViewHolder)convertView.getTag();
		}		
	        try {
	       
				jsonObj = CategoryArray.getJSONObject(position);     
   
	            
	            Drawable dwIcon = (Drawable)iconList.get(position);          
	            if(dwIcon != null){	             
	                holder.icon.setImageDrawable(dwIcon);	                 
	            }else{	            	
	            	holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.mk_default_icon));	                
	            }
	            
	            setImageView.setRelativeImageSize(context, holder.icon);
	        	
	            holder.nameView.setText((CharSequence) UIDataUnpack.getData(jsonObj,"name"));
	            // The id must have been added through addItems; a missing map entry makes equals
	            // throw here, and that exception is not a JSONException.
	            if(mapDiscription.get((String) UIDataUnpack.getData(jsonObj,"id")).equals("0"))
	            {
	            	holder.descView.setText(context.getResources().getString(R.string.empty_cate_des));
	            }
	            else
	            {
	            
	            	holder.descView.setText(mapDiscription.get((String) UIDataUnpack.getData(jsonObj,"id")));
	           
	            }
			} catch (JSONException e) {
				
				e.printStackTrace();
				
			}
		
		return convertView;
		
	}

	@Override
	public void update(int position, int update_type, Object object) {
		
		switch (update_type) {
		
		case 1:
			
			updateIcon((Drawable) object,position);
			
			break;
			
		default:
			
			break;
		}
		
	}	
	
	private void updateIcon(final Drawable dIcon,final int position){
		
		if(dIcon != null){
			
			iconList.set(position, dIcon);
		
		}else{
			
			iconList.set(position, context.getResources().getDrawable(R.drawable.mk_default_icon));
			
		}
 
		notifyDataSetChanged();
		
	}



	@Override
	public Object getData(int index, String parameter) {
		
		return UIDataUnpack.getData((JSONObject)getItem(index), parameter);
		
	}

	
	@Override
	public void addData(Object data) {
		
		JSONArray array = (JSONArray)data;
		if (array != null) {
			try {
				addItems(array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	
	/**
	 * Category lists are not paged, so this is always 0.
	 */
	@Override
	public int getAppLastIndex() {
		
		return 0;
		
	}
	
	public  interface DownloadListener{
		
		void startDownload();
		void endDownload();
		
	}
	//根据返回的应用列表生成分类的description并显示到list中
	public void addDescriptionFromWeb(String id, Object data)
	{
		JSONObject jsObj = (JSONObject)data;
		StringBuilder descriptonNew=new StringBuilder();
		try {
			
			if (jsObj != null) {
				
				JSONArray appsArray = JsonUtil.unpackArray(jsObj.getJSONObject("apps"), "app");
				for(int j=0;j<3;j++)
				{
	                descriptonNew.append(appsArray.getJSONObject(j).getString("sname"));
	                if(j!=2)
	                descriptonNew.append("、");
				}  
				mapDiscription.put(id, descriptonNew.toString());
				this.notifyDataSetChanged();
				new CategoryDescriptionTask(context, descriptonNew.toString()
						, Integer.valueOf(id), null,this.categoryType.equals("soft")?"0":"1").start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//更新还没有description的分类
	public void updateDescription(String id, String string) {
		try
		{
		// Replaces a description only while the entry still holds the marker, so the first
		// description that arrives for an id is the one that stays.
		if(this.mapDiscription.get(id)=="0")
		{
		this.mapDiscription.put(id, string);
		this.notifyDataSetChanged();
		}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	//返回空的分类的id给服务器取获取数据再取的时候用的
	public ArrayList<String> getNoneDescriptionID()
	{
		   ArrayList<String> ids = new ArrayList<String>();
		   Object[] arrayID = this.mapDiscription.keySet().toArray();		   	   
		   for (int i = 0; i < arrayID.length; i++) {		   
			   if(this.mapDiscription.get(arrayID[i]).equals("0"))
			    {
				ids.add((String)arrayID[i]);
			    }
			  }		   
		   // Returns null instead of an empty list when every category has a description.
		   if(ids.size()==0)
		   {
			   return null;
		   }
		   else
		   return ids;
	}
}
