package com.galrevan.ui.AppManager;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import com.galrevan.common.utils.AppSettings;

/**
 * This class supplies some static inner private comparator classes and sort list methods<br> 
 * Note that you can ONLY use sort list methods because all inner compare classes are private
 * sort list methods,ex:sort list by name<br>
 * sort list by size descend or ascend order
 */

public class OrderSoft {
	
	/**
	 * Values stored under "CurrentOrderIs" to record which column was sorted last.
	 */
	public static final int OrderByName = 0;
	public static final int OrderBySize = 1;
	public static final int OrderByTime = 2;
	
	/**
	 * Although these are instance fields, final int fields with constant initialisers are
	 * compile-time constants, so they can serve as case labels below.
	 */
	public final int OrderAscend = 0;
	public final int OrderDescend = 1;

	/**
	 * Compares names with the given Collator; every caller here passes a Locale.CHINA collator.
	 */
	private static class AppNameComparator implements Comparator<AppInfo> {
		private Collator winCollator;

		public AppNameComparator(Collator collator) {
			winCollator = collator;
		}

		@Override
		public int compare(AppInfo lhs, AppInfo rhs) {
			return winCollator
					.compare((lhs).getAppName(), (rhs).getAppName());
		}
	}
	
	/**
	 * Swaps the arguments to give the reverse of AppNameComparator.
	 */
	private static class AppNameDescendingComparator implements Comparator<AppInfo> {
		private Collator winCollator;

		public AppNameDescendingComparator(Collator collator) {
			winCollator = collator;
		}

		@Override
		public int compare(AppInfo lhs, AppInfo rhs) {
			return winCollator
					.compare((rhs).getAppName(), (lhs).getAppName());
		}
	}
	
	private static class AppSizeComparator implements Comparator<AppInfo> {
		
		private boolean isUpdate=false;
		
		public AppSizeComparator(boolean isUpdate){
			this.isUpdate=isUpdate;
		}
		
		@Override
		public int compare(AppInfo lhs, AppInfo rhs) {
			// isUpdate compares new package sizes instead of installed sizes.
			long lhsSize = isUpdate? lhs.getNewAppSize():lhs.getSize();
			long rhsSize = isUpdate? rhs.getNewAppSize():rhs.getSize();
			if (lhsSize < rhsSize) {
				return -1;
			} else if (lhsSize > rhsSize) {
				return 1;
			} else {
				return 0;
			}
		}
	}
	
	private static class AppSizeDescendingComparator implements Comparator<AppInfo> {
		
		private boolean isUpdate=false;
		
		public AppSizeDescendingComparator(boolean isUpdate){
			this.isUpdate = isUpdate;
		}

		@Override
		public int compare(AppInfo lhs, AppInfo rhs) {
			long lhsSize = isUpdate? lhs.getNewAppSize():lhs.getSize();
			long rhsSize = isUpdate? rhs.getNewAppSize():rhs.getSize();
			if (rhsSize < lhsSize) {
				return -1;
			} else if (rhsSize > lhsSize) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	private static class FileSizeComparator implements Comparator<String> {

		@Override
		public int compare(String lhs, String rhs) {
			String s1=lhs;
			String s2=rhs;
			// File.length returns 0 for a missing file, so such paths sort as empty. Lengths are
			// read from disk on every comparison.
			long lenS1=new File(s1).length();
			long lenS2=new File(s2).length();
			if(lenS1>lenS2)
				return 1;
			else if(lenS1<lenS2)
				return -1;
			else
				return 0;
		}
	}
	
	private static class FileSizeDescendingComparator implements Comparator<String> {

		@Override
		public int compare(String lhs, String rhs) {
			String s1=lhs;
			String s2=rhs;
			long lenS1=new File(s1).length();
			long lenS2=new File(s2).length();
			if(lenS1>lenS2)
				return -1;
			else if(lenS1<lenS2)
				return 1;
			else
				return 0;
		}
	}
	
	private static class AppUpdateTimeComparator implements Comparator<AppInfo> {

		@Override
		public int compare(AppInfo lhs, AppInfo rhs) {
			String lhsTimePath=lhs.getPath();
			String rhsTimePath=rhs.getPath();
			File lhsFile=new File(lhsTimePath);
			File rhsFile=new File(rhsTimePath);
			// File.lastModified returns 0 for a missing file, so such apps sort as oldest.
			long Time1=lhsFile.lastModified();
			long time2=rhsFile.lastModified();
			if(Time1>time2)
				return 1;
			else if(Time1<time2)
				return -1;
			else
				return 0;
		}
	}

	private static class AppUpdateTimeDescendingComparator implements Comparator<AppInfo> {

		@Override
		public int compare(AppInfo lhs, AppInfo rhs) {
			String lhsTimePath=lhs.getPath();
			String rhsTimePath=rhs.getPath();
			File lhsFile=new File(lhsTimePath);
			File rhsFile=new File(rhsTimePath);
			long Time1=lhsFile.lastModified();
			long time2=rhsFile.lastModified();
			if(Time1>time2)
				return -1;
			else if(Time1<time2)
				return 1;
			else
				return 0;
		}
	}



	/**
	 * use name ascend or descend  order to show app list view
	 * @param appSetting Store save app inforation 
	 * @param apps the app list used to show
	 * @param isTheCurrentList check is ordered by name
	 * @return orderedlist
	 */
	public List<AppInfo> orderByName(AppSettings appSetting,
			List<AppInfo> apps,boolean isTheCurrentList) {
		// The preference holds the direction the next toggle will apply. A false isTheCurrentList
		// applies it and stores the opposite; true reapplies the last direction and leaves the
		// preference unchanged. Example: pref 0, then false gives ascending and pref 1; true gives
		// ascending again; false gives descending and pref 0. Any other stored value counts as
		// ascending. apps is sorted in place and returned.
		List<AppInfo> orderedlist = new ArrayList<AppInfo>();
		switch (appSetting.getIntPref("orderByName")) {
		case OrderAscend:
			if(!isTheCurrentList)
			{
				orderedlist=getNameAscData(apps);
				appSetting.putIntPref("orderByName", OrderDescend);
				}
			else
			{
				orderedlist=getNameDesData(apps);
				appSetting.putIntPref("orderByName", OrderAscend);
				}
			break;
		case OrderDescend:
			if(!isTheCurrentList)
			{
				orderedlist=getNameDesData(apps);
				appSetting.putIntPref("orderByName", OrderAscend);
				}
			else
			{
				orderedlist=getNameAscData(apps);
				appSetting.putIntPref("orderByName", OrderDescend);
				}
			break;
		default:
			orderedlist=getNameAscData(apps);
			appSetting.putIntPref("orderByName", OrderDescend);
			break;
		}
		appSetting.putIntPref("CurrentOrderIs", OrderByName);
		return orderedlist;
	}
	/**
	 * use the way of name A-Z to sort app info list
	 * @param list the app info list that sorted by A-Z of name
	 * @return app info list after sort
	 */
	public List<AppInfo> getNameAscData(List<AppInfo> list)
	{
		// An empty list is returned untouched. A failing comparison is printed and the list is
		// returned in whatever order the sort left it.
		try{
			Collator c = Collator.getInstance(Locale.CHINA);
			if(!list.isEmpty())
				Collections.sort(list, new AppNameComparator(c));
			return list;
			}
		catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * use the way of name Z-A to sort app info list
	 * @param list the app info list that sorted by Z-A of name
	 * @return app info list after sort
	 */
	public List<AppInfo> getNameDesData(List<AppInfo> list)
	{
		try{ 
			Collator c2 = Collator.getInstance(Locale.CHINA);
			if(!list.isEmpty())
				Collections.sort(list, new AppNameDescendingComparator(c2));
			return list;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * use size ascend or descend  order to show app list view
	 * @param appSetting Store save app inforation 
	 * @param apps the app list used to show
	 * @param isTheCurrentList check is ordered by size
	 * @return orderedlist
	 */
	public List<AppInfo> orderBySize(AppSettings appSetting,List<AppInfo> apps,boolean isTheCurrentList, 
			boolean isUpdate) {
		List<AppInfo> orderedlist = new ArrayList<AppInfo>();
		// Same toggle rule as orderByName, under the key "orderBySize".
		switch (appSetting.getIntPref("orderBySize")) {
		case OrderAscend:
			if(!isTheCurrentList)
			{
				orderedlist=getSizeAscendData(apps, isUpdate);
				appSetting.putIntPref("orderBySize", OrderDescend);
				}
			else
			{
				orderedlist=getSizeDescendData(apps, isUpdate);
				appSetting.putIntPref("orderBySize", OrderAscend);
				}
			break;
		case OrderDescend:
			if(!isTheCurrentList)
			{
				orderedlist=getSizeDescendData(apps, isUpdate);
				appSetting.putIntPref("orderBySize", OrderAscend);
				}
			else
			{
				orderedlist=getSizeAscendData(apps, isUpdate);
				appSetting.putIntPref("orderBySize", OrderDescend);
				}
			break;
		default:
			orderedlist=getSizeAscendData(apps, isUpdate);
			appSetting.putIntPref("orderBySize", OrderDescend);
			break;
		}
		appSetting.putIntPref("CurrentOrderIs", OrderBySize);
		return orderedlist;
	}
	public List<AppInfo> getSizeAscendData(List<AppInfo> list, boolean isUpdate)
	{
		try{
			if(!list.isEmpty())
				Collections.sort(list, new AppSizeComparator(isUpdate));
			return list;
			}
		catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	public List<AppInfo> getSizeDescendData(List<AppInfo> list, boolean isUpdate)
	{
		try{ 
			if(!list.isEmpty())
				Collections.sort(list, new AppSizeDescendingComparator(isUpdate));
			return list;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * sort file paths by file size in ascend order
	 * @param appslist the file path list
	 * @return orderedlist
	 */
	public List<String> getFileAscendData(ArrayList<String> appslist)
	{
		// Sorts the caller's list in place and returns that same list.
		List<String> orderedlist = appslist;
		if(!orderedlist.isEmpty())
			Collections.sort(orderedlist,new FileSizeComparator());
		return orderedlist;
	 }
	 
	public List<String> getFileDescebdData(ArrayList<String> appslist)
	{
		List<String> orderedlist = appslist;
		if(!orderedlist.isEmpty())
			Collections.sort(orderedlist,new FileSizeDescendingComparator());
		return orderedlist;
	}
	
	/**
	 * use update time ascend or descend  order to show app list view
	 * @param appSetting Store save app inforation 
	 * @param apps the app list used to show
	 * @param isTheCurrentList check is ordered by time
	 * @return orderedlist
	 */
	public List<AppInfo> orderByLastUpdateTime(AppSettings appSetting,
			List<AppInfo> apps,boolean isTheCurrentList) {
		List<AppInfo> orderedlist = new ArrayList<AppInfo>();
		// Same toggle rule as orderByName, under the key "orderByTime".
		switch (appSetting.getIntPref("orderByTime")) {
		case OrderAscend:
			if(!isTheCurrentList)
			{
				orderedlist=getTimeAscendData(apps);
				appSetting.putIntPref("orderByTime", OrderDescend);
				}
			else
			{
				orderedlist=getTimeDescendData(apps);
				appSetting.putIntPref("orderByTime", OrderAscend);
				}
			break;
		case OrderDescend:
			if(!isTheCurrentList)
			{
				orderedlist=getTimeDescendData(apps);
				appSetting.putIntPref("orderByTime", OrderAscend);
				}
			else
			{
				orderedlist=getTimeAscendData(apps);
				appSetting.putIntPref("orderByTime", OrderDescend);
				}
			break;
		default:
			orderedlist=getTimeAscendData(apps);
			appSetting.putIntPref("orderByTime", OrderDescend);
			break;
		}
		appSetting.putIntPref("CurrentOrderIs", OrderByTime);
		return orderedlist;
	}
	
	public List<AppInfo> getTimeAscendData(List<AppInfo> list)
	{
		try{
			if(!list.isEmpty())
				Collections.sort(list, new AppUpdateTimeComparator());
			return list;
			}
		catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	public List<AppInfo> getTimeDescendData(List<AppInfo> list)
	{
		try{ if(!list.isEmpty())
				Collections.sort(list, new AppUpdateTimeDescendingComparator());
			return list;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
}
