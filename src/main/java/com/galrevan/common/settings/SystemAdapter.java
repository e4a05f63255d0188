/*
 * Reads and updates the Settings.System table through a ContentResolver. getSystemList copies each
 * row's _id, name and value columns into a System. modifySystems updates rows by matching name and
 * totals the affected row counts. The resolver and context are static, so each construction
 * replaces them for every instance.
 */
package com.galrevan.common.settings;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.Settings;
import android.util.Log;

public class SystemAdapter {
	
	static final String TAG = "settingsm";
	
	static ContentResolver m_contentResolver = null;
	static Context m_context = null;
	
	public SystemAdapter(Context context)
	{
		Log.i(TAG, "SystemAdapter is Create");
		m_context = context;
		m_contentResolver = context.getContentResolver();
	}
	
	public System[] getSystemList()
	{
		System[] mSystem = null;

		// A null projection and null selection return every column of every row.
		Cursor cursor = m_contentResolver.query(Settings.System.CONTENT_URI, null, null, null, null);
		
		if(cursor != null)
		{
			int iCount = cursor.getCount();
			int mCount = cursor.getCount();
			// An empty table returns null rather than an empty array. SettingsManager then sends
			// an empty list.
			if (mCount <= 0)
			{
				cursor.close();
			}
			else
			{
				 Log.i(TAG, "system count: count="+iCount);
				 mSystem = new System[iCount];
				
				if (cursor != null)
				{
					cursor.moveToFirst();
					// Walks exactly getCount rows from the first, closing the cursor afterwards.
					for (int i = 0; i < iCount;i++)
					{
						if (mSystem[i] == null)
						{
							mSystem[i] = new System();
						}
						
						 dbRow2System(cursor, mSystem[i]);
						
						 cursor.moveToNext();
						
					}   
					     cursor.close();
				}
			}
		}
		return mSystem;
	}
	
	public int modifySystems(System[] systems)
	{
		int iUpdateCount = 0;
       
        // systems must be non-null. An empty array returns 0.
        int icount = systems.length;
		
		for(int i = 0;i < icount;i++)
		{
			String  name = systems[i].getM_pName();
			String value = systems[i].getM_pValue();

	        ContentValues values = new ContentValues();
	          // Only name and value are written, and rows are matched by name, so each entry's id
	          // is not used.
	          values.put("name", name);
	          values.put("value", value);
	          
	          Log.i(TAG, "modifySystems values: "+values.toString());
	          int iUpdateStatus = 0;
			try {
				String sWhere = "name=?";
				iUpdateStatus = m_contentResolver.update(Settings.System.CONTENT_URI, 
						values, sWhere, new String[] { name });
			} catch (Exception e) {
			    Log.e(TAG, e.toString());
	       }
        
			// For example, updates returning 1, 0 and 1 give a total of 2.
			iUpdateCount += iUpdateStatus;
        
		}
	      
		 return iUpdateCount;
	}
	
    /**
     * Each getColumnIndexOrThrow call throws IllegalArgumentException if its column is absent. A
     * System created here for a null argument stays local and is not returned to the caller.
     */
    private void dbRow2System(Cursor cursor, System system)
    {
    	if (cursor != null)
    	{
    		if (system == null)
    		{
    			system = new System();
    		}
    		
    		int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
    		system.setM_nId(id);
    		String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
    		system.setM_pName(name);
    		String value = cursor.getString(cursor.getColumnIndexOrThrow("value"));
    		system.setM_pValue(value);
    	}
    }
	
}
