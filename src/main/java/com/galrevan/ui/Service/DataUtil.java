/*
 * Static helpers for the background service. They decide whether a stored DateTime is due against
 * the current clock, build status-bar notifications for update and reminder results, and extract
 * app names and the language choice. getTiemItem stores the day of the year in DateTime's day
 * field along with a 1-based month, and every comparison here reads day the same way. The update
 * notification reads fields from the server JSON, writes an "update" flag back into it, and sets
 * the intent extras that SelfUpdateActivity reads. Exceptions in the notification builders are
 * printed and swallowed, so bad input yields no notification rather than a crash.
 */
package com.galrevan.ui.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.galrevan.R;
import com.galrevan.common.utils.AppSettings;
import com.galrevan.common.utils.DateTime;
import com.galrevan.common.utils.DirectoryManager;
import com.galrevan.ui.Remind.RemindAcitvity;
import com.galrevan.ui.SelfUpdate.SelfUpdateActivity;
import com.galrevan.ui.market.utils.AppUtil;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUtil {

    /** 读取时间点格式 yyyy-mm-dd hh:mm  读取一个和当前日期时间比较返回true ,都没超过当前日期时间返回false*/ 
    public static boolean compareTiemItem(DateTime tiemItem)
    {
    	boolean b=true;//默认都提醒
    	// A null item counts as due, and the method returns true.
    	if(tiemItem!=null)
    	{
	    	Calendar c = Calendar.getInstance();
			int currentYear = c.get(Calendar.YEAR);
			int currentMonth = c.get(Calendar.MONTH)+1;
			// DAY_OF_YEAR (1 to 366) matches how getTiemItem fills DateTime, while the month is
			// shifted to 1-based.
			int currentDay = c.get(Calendar.DAY_OF_YEAR);
			// Fields are compared one by one, not as a single date: false only when the stored
			// year, month and day of year are each at or after today's. Same year and month 3 on
			// both sides with today day 65 and stored 70 gives false, and stored 60 gives true. A
			// stored month 1 of next year against today's month 5 also gives true.
			if(currentYear<=tiemItem.getYear())
			{
				if(currentMonth<=tiemItem.getMonth())
				{
					if(currentDay<=tiemItem.getDay())
					{
						b = false;
					}
				}
			}  	
    	}
    	return b;
    }
    
    /** 读取时间点格式 yyyy-mm-dd hh:mm 读取一个和当前日期时间比较返回true ,都没超过当前日期时间返回false*/  
    public static boolean compareTiemItem(DateTime currentTimeItem,DateTime lastTiemItem)
    {
		// Each field is compared on its own, not as a whole timestamp: false only when every field
		// of current is at or below last, otherwise true. On the same day, current 10:30 against
		// last 11:15 gives true because 30 > 15.
		if(currentTimeItem.getYear() <= lastTiemItem.getYear())
		{
			if(currentTimeItem.getMonth() <= lastTiemItem.getMonth())
			{
				if(currentTimeItem.getDay() <= lastTiemItem.getDay())
				{
					if(currentTimeItem.getHour() <= lastTiemItem.getHour())
					{
						if(currentTimeItem.getMinute() <= lastTiemItem.getMinute())
						{
							return false;
						}
						return true;
					}
					return true;
				}
				return true;
			}
			return true;
		}
		return true;
    	
    }
    
    /** 读取时间点格式 yyyy-mm-dd hh:mm  读取一个和当前日期时间比较返回true ,都没超过当前日期时间返回false*/ 
    public static boolean compareTiemItemFor5Hours(DateTime tiemItem)
    {
    	boolean b=true;//默认都提醒
    	if(tiemItem!=null)
    	{
	    	Calendar c = Calendar.getInstance();
			Calendar last = Calendar.getInstance();
			// clear resets every field, so month, seconds and milliseconds start from defaults;
			// the date is fixed by YEAR plus DAY_OF_YEAR, so month is not set.
			last.clear();
			last.set(Calendar.YEAR, tiemItem.getYear());
			last.set(Calendar.DAY_OF_YEAR, tiemItem.getDay());
			last.set(Calendar.HOUR_OF_DAY, tiemItem.getHour());
			last.set(Calendar.MINUTE, tiemItem.getMinute());
			// Elapsed whole minutes from the stored time to now; true above 300 minutes. For
			// example, 301 minutes gives true and exactly 300 gives false, and a stored time in
			// the future gives a negative value and false.
			b = (c.getTimeInMillis()-last.getTimeInMillis())/60000 > 5*60;
    	}
    	return b;
    }  
    
    /** 传入提醒间隔天数（-1 表示不提醒），传入时间点格式 yyyy-mm-dd 读取一个和当前日期时间比较，超过指定的时间间隔返回true ,否则返回false*/ 
    public static boolean compareTiemItemForIntervalDays(DateTime tiemItem,int checkDays)
    {
    	boolean b=false;
	    // -1 disables the reminder, so false is returned before the item is looked at.
	    if(checkDays==-1){
	    	return b;
	    }
    	// A null item counts as due.
    	if(tiemItem==null)
    	{
    		b=true;
    	}
    	else
    	{
	    	Calendar c = Calendar.getInstance();
			int c_year = c.get(Calendar.YEAR);
			int c_month = c.get(Calendar.MONTH)+1;
			int c_day = c.get(Calendar.DAY_OF_YEAR);
			// Same year: due once checkDays days have passed. With today day 40 and checkDays 7, a
			// stored day 33 gives 40-7=33 ≥ 33, which is true.
			if(c_year==tiemItem.getYear()){
		  		   //是否超过checkDays天
		  		   if(c_day-checkDays>=tiemItem.getDay())
		  			   b=true;
		  	 }
		  	  else if(c_year>tiemItem.getYear()){
		  		   //是否超过checkDays天
		  	       //计算是否超过一年（忽略闰年2月份情况）
		  		   c_day=365+c_day;
		  		   // For any earlier year, today's day is shifted by 365. With stored day 360,
		  		   // today day 5 and checkDays 7 this gives 370-7=363 ≥ 360, which is true. Years
		  		   // further back are handled the same way, and a stored year after today's leaves
		  		   // the result false.
		  		   if(c_day-checkDays>=tiemItem.getDay())
		  			   b=true;
		  	  } 
    	}
    	return b;
    } 
    
    /**
     * obj must be the server's JSONObject; a failed cast, a missing key or a bad number lands in
     * the outer catch and nothing is shown.
     */
    public static void displayGalreVanUpdateNotification(Context c,Object obj,NotificationManager notificationMger){
        try{
        	 JSONObject updateJsonObj = (JSONObject)obj;
        	
        	String currLanguge = null;
        	String detailsKey = null;
        	String details = null;
           // The language setting picks which pair of localized JSON keys is read.
           if(iS_Chinese_LocalLanguange(c))
            {
            	currLanguge="cn_versionabstract";detailsKey="cn_versiondetails";
            	
            }else
            {
            	currLanguge="en_versionabstract";detailsKey="en_versiondetails";
            }
           String apkVersionAbstract = null;
           try{
        // If either key is missing, the abstract is replaced by the update_join_me resource even
        // when the abstract was read; details stays null when the abstract key was the one that
        // failed.
        apkVersionAbstract  = updateJsonObj.getString(currLanguge);
           details=updateJsonObj.getString(detailsKey);}
           catch(Exception e)
           {
        	   apkVersionAbstract = c.getResources().getString(R.string.update_join_me);;
           }
            
        	Notification notification = new Notification();
            notification.icon =  R.drawable.stat_notify_galrevan;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.when = System.currentTimeMillis();
            Intent app = null;
            Intent t =new Intent(c,SelfUpdateActivity.class);
            // t and app point to the same Intent, so extras put on t below end up in the
            // PendingIntent built from app.
            app = t;
            if(updateJsonObj!=null)
            {
            	t.putExtra("GALREVAN_UPDATE_URL", updateJsonObj.getString("url"));
            	t.putExtra("GALREVAN_UPDATE_VERSIONNAME", updateJsonObj.getString("versionname"));
            	t.putExtra("GALREVAN_UPDATE_DETAILS", details);
            	t.putExtra("GALREVAN_UPDATE_VERSIONCODE", updateJsonObj.getString("versioncode"));
            }
            String result=updateJsonObj.getString("statuscode");
            // Ticker, text and target are filled in only when the statuscode string ends in "0".
            if(result.endsWith("0"))
            {
            	// The APK stored under the app name is parsed; a null PackageInfo is treated the
            	// same as a newer server version.
            	PackageInfo packageInfo = AppUtil.getPackageInfoFromFile(c, DirectoryManager.findApkPath(c,c.getString(R.string.app_name_galrevan)));
            	if(packageInfo==null)
            	{
            		// Writes the decision back into the caller's JSON object.
            		updateJsonObj.put("update", "1");
            		notification.tickerText =c.getResources().getString(R.string.update_ticker_message);
            		// ID "1" makes SelfUpdateActivity record statistics and download from the URL
            		// extra.
            		t.putExtra("GALREVAN_UPDATE_ID", "1");//有更新
            		// FLAG_UPDATE_CURRENT with request code 0 replaces the extras of an earlier
            		// pending intent for the same activity, so a tap uses the latest URL and ID.
            		PendingIntent mPendingIntent = PendingIntent.getActivity(c, 0, app, PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.setLatestEventInfo(c,c.getResources().getString(R.string.update_aggregation_title) , apkVersionAbstract, mPendingIntent);
            	}
            	else
            	if(Integer.valueOf(updateJsonObj.getString("versioncode"))>packageInfo.versionCode)
            	{
            		updateJsonObj.put("update", "1");
            		notification.tickerText =c.getResources().getString(R.string.update_ticker_message);
            		t.putExtra("GALREVAN_UPDATE_ID", "1");//有更新
            		PendingIntent mPendingIntent = PendingIntent.getActivity(c, 0, app, PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.setLatestEventInfo(c,c.getResources().getString(R.string.update_aggregation_title) , apkVersionAbstract, mPendingIntent);
            	}else
            	{
            		// A server versioncode equal to or below the stored APK's means no update, and
            		// the ID "0" makes SelfUpdateActivity only install the stored APK.
            		updateJsonObj.put("update", "0");//没有更新
            		notification.tickerText =c.getResources().getString(R.string.update_ticker_message_none);
            		apkVersionAbstract =  c.getResources().getString(R.string.update_join_me_none);
            		t.putExtra("GALREVAN_UPDATE_ID", "0");
            		PendingIntent mPendingIntent = PendingIntent.getActivity(c, 0, app, PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.setLatestEventInfo(c, c.getResources().getString(R.string.update_aggregation_title_none) , apkVersionAbstract, mPendingIntent);
            	}               
            }       
            // Fixed id 167002 makes each update notification replace the previous one; the
            // reminder notification uses 167001.
            notificationMger.notify(167002, notification);
        }
        catch(Exception e){
        	e.printStackTrace();
        }
    }
    
    /**
     * Posts one reminder notification whose title and ticker show itemSum, and whose body names
     * the first one or two entries of itemList.
     */
    public static void displayNotification(Context c,int itemSum ,ArrayList<String> itemList,JSONArray jsonArray,NotificationManager notificationMger){
        try{
            /*
             * 在状态栏里显示通知
             */
            Notification notification = new Notification();
            notification.icon =  R.drawable.stat_notify_galrevan;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.when = System.currentTimeMillis();
            //Notification的显示方法
            notification.tickerText = String.format(c.getResources().getString(R.string.remind_notification_tickerText), itemSum);
            String bodyText=null;
            
            // An empty list leaves bodyText null. One name fills the one-item text, and two or
            // more fill the other with the first two names plus itemSum; for example, [A, B, C]
            // with itemSum 3.
            if(itemList.size() ==1){
            	bodyText=String.format(c.getResources().getString(R.string.remind_notification_boydText_one),itemList.get(0));;
            }else if(itemList.size() >1){
            	bodyText=String.format(c.getResources().getString(R.string.remind_notification_boydText_two),itemList.get(0),itemList.get(1),itemSum);
            }
            Intent i =null;
            i =new Intent(c,RemindAcitvity.class);
            if(jsonArray!=null)
            i.putExtra("APP_MANAGER_CURRENT_TAB", jsonArray.length());
            PendingIntent mPendingIntent = PendingIntent.getActivity(c, 0, i,
                                        PendingIntent.FLAG_UPDATE_CURRENT);
                            notification.setLatestEventInfo(c, String.format(c.getResources().getString(R.string.remind_notification_tickerText),itemSum), bodyText, mPendingIntent);
                    // Fixed id 167001 makes each reminder replace the previous one.
                    notificationMger.notify(167001, notification);
        }
        catch(Exception e){
        	e.printStackTrace();
        }
    }
    
    
	

    /**
     * Collects each element's sname in array order; an element that is not an object or lacks
     * sname is skipped after printing, so the list can be shorter than the array.
     */
    public static ArrayList<String> getApkNameList(JSONArray jsonArray)
    {
    	ArrayList<String> str=new ArrayList<String>();
    	JSONArray jsonarray = new JSONArray();
    	String appname="";
        jsonarray=jsonArray; 
        for(int i=0; i < jsonarray.length(); i++)
        {
        		try {
					appname=jsonarray.getJSONObject(i).getString("sname");
					str.add(appname);

				} catch (JSONException e) {
					e.printStackTrace();
				}
        }    	
    	return str;
    }
    
    
    public static DateTime getTiemItem()
    {
    	DateTime time=new DateTime();
    	Calendar c = Calendar.getInstance();
		time.setYear(c.get(Calendar.YEAR));
		// Month is stored 1-based.
		time.setMonth(c.get(Calendar.MONTH)+1);
		// Day holds the day of the year, not the day of the month, which the compare methods rely
		// on.
		time.setDay(c.get(Calendar.DAY_OF_YEAR));
		time.setHour(c.get(Calendar.HOUR_OF_DAY));
		time.setMinute(c.get(Calendar.MINUTE));
		return time;
    }
	
	/**
	 * Any failure reading the settings gives false, which selects the English keys.
	 */
	public static boolean iS_Chinese_LocalLanguange(Context context){
		  boolean ret=false;
		   try{
	        	AppSettings settings = new AppSettings(context);
	        	ret=settings.isLanguageZhCN();	
		   }
    	   catch(Exception e)
    	   {
    		   e.printStackTrace();
    	   }
     		return ret;
		}
}
