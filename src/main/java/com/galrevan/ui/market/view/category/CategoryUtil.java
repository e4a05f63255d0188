/*
 * Fills in category descriptions and saves them through a content provider. requestDescription
 * applies three sources in order: rows stored for the category type, then the passed arrays, then
 * server requests for ids still lacking a description. Because the adapter keeps only the first
 * description set for an id, stored rows win over the arrays. The save methods write one category
 * row, with the description taken from the app names in a response or given directly.
 */
package com.galrevan.ui.market.view.category;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.galrevan.ui.market.handle.DataPack;
import com.galrevan.ui.market.handle.DataRequester;
import com.galrevan.ui.market.utils.JsonUtil;
import com.galrevan.ui.market.view.manage.Provider.AppDownloadProviderMetaData.CategoryTableMetaData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryUtil {
	/**
	 * ids and description are parallel arrays, and description must be at least as long as ids.
	 * Each remaining id gets its own request, with code 17 and the category id as the key, asking
	 * for 10 apps from offset 0.
	 */
	public static void requestDescription(Context context,
			Handler handler,String categoryType,CategoryListAdapter categoryListAdapter,String ids[],String description[])
	{
		  Cursor cursor = context.getContentResolver().query(
				  CategoryTableMetaData.CONTENT_URI, null, "category_type="+ categoryType,
					null, null);
		   ArrayList<String> idsWithoutDescription = new ArrayList<String>();
		  while (cursor.moveToNext()) {
		   
		    String id =cursor.getString(cursor.getColumnIndex("cagegory_id"));
            String storedDescription =cursor.getString(cursor.getColumnIndex("cagegory_description"));
		    categoryListAdapter.updateDescription(id, storedDescription);
		  }
		  cursor.close();
		  for(int k=0;k<ids.length;k++)
		  {
			  categoryListAdapter.updateDescription(ids[k], description[k]);
		  }
		   // Null here means every category already has a description, so no request is sent.
		   idsWithoutDescription= categoryListAdapter.getNoneDescriptionID();
		  if(idsWithoutDescription!=null)
		  {
		   for(int i=0;i<idsWithoutDescription.size();i++)
		   {
		    String requestParameter = DataPack.getAppListReqParam(
		    Integer.valueOf(idsWithoutDescription.get(i)), 0,10);
		    DataRequester.getInstance(context).requst(handler,17, Integer.valueOf(idsWithoutDescription.get(i)), requestParameter);
		   }
		  }
	}
	//保存分类的id,name，description到数据库中
    public static void saveCategoryInDatabase(Context context,Object object,int id,String name,String categoryType)
    {
		// Builds the description from the first three app names joined with "、"; a missing app is
		// skipped on its own, so two apps give "A、B、".
		JSONObject jsObj = (JSONObject)object;
		StringBuilder descriptonNew=new StringBuilder();
		try {
			
			if (jsObj != null) {
								
				JSONArray appsArray = JsonUtil.unpackArray(jsObj.getJSONObject("apps"), "app");
				for(int j=0;j<3;j++)//描述由前三个软件的名字组成
				{
					try {
							descriptonNew.append(appsArray.getJSONObject(j).getString("sname"));
							if(j!=2)
							descriptonNew.append("、");
					} 
					catch (JSONException e) {
					
						e.printStackTrace();
					}
				}
				ContentValues value = new ContentValues(); 
				value.put("cagegory_id", ""+id); 
				value.put("cagegory_name", name); 
				value.put("cagegory_description", descriptonNew.toString()); 
				value.put("category_type", categoryType); 
				// Updates the row whose cagegory_id matches; this method does not insert a new
				// row.
				context.getContentResolver().update(CategoryTableMetaData.CONTENT_URI, value,"cagegory_id="+id,null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
     }
    /**
     * Same row update as saveCategoryInDatabase, but the description is given as is instead of
     * being built from a response.
     */
    public static void saveWebCategoryInDatabase(Context context,String description,int id,String name,String categoryType)
    {	
    	try
    	{
			ContentValues value = new ContentValues(); 
			value.put("cagegory_id", ""+id); 
			value.put("cagegory_name", name); 
			value.put("cagegory_description", description); 
			value.put("category_type", categoryType); 
			context.getContentResolver().update(CategoryTableMetaData.CONTENT_URI, value,"cagegory_id="+id,null);
    	}
		catch(Exception e)
		{
			e.printStackTrace();
		}
     }
}
