/*
 * Collects the permissions an installed package requests, in two forms: a static call that returns
 * the raw requested names, and an instance that keeps only permissions with normal or dangerous
 * base protection, as PermissionInfo objects. The constructor does all the work at once. It looks
 * up the package, resolves each name through extractPerms, filters the results with
 * isDisplayablePermission, and copies the survivors from a set into permsList. Because of the set,
 * list order does not follow request order. AppRequest uses the instance form to put permission
 * names into its JSON.
 */
package com.galrevan.common.am;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.galrevan.common.log.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 获取应用权限，并将可显示的权限信息添加到List中
 *
 */
public class AppPermissions {
	private static final String TAG = "AM";
    private PackageManager pm;//PackageManager
    private List<PermissionInfo> permsList;//存放权限描述信息的List

	/**
	 * 获取安装包所请求的权限列表
	 *
	 * @param mContext
	 * @param pkg 安装包的包名
	 * @return
	 */
	public static String[] getPermissions(Context mContext, String pkg){
		PackageManager pkgManager = mContext.getPackageManager();
		// Stays null if the package is unknown or requests no permissions.
		String permissions[] = null;
		try {
			PackageInfo pkgInfos  = pkgManager.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS);
			permissions = pkgInfos.requestedPermissions;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return permissions;
	}

    //返回权限列表
    public List<PermissionInfo> getPermissions(){
        return permsList;
    }

    public AppPermissions(Context context, String packageName){
        pm = context.getPackageManager();
        permsList = new ArrayList<PermissionInfo>();
        Set<PermissionInfo> permSet = new HashSet<PermissionInfo>();

        PackageInfo packageInfo = null;

        try{
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e){
        	Log.w(TAG, "Could'nt retrieve permissions for package: "+packageName);
        	// permsList is already an empty list at this point, so callers get an empty list
        	// rather than null.
        	return ;
        }

        if ((packageInfo != null) && (packageInfo.requestedPermissions != null)) {
        	extractPerms(packageInfo.requestedPermissions, permSet);
        }

        //Save the displayable perms in the permsList
        for(PermissionInfo tmpInfo: permSet){
            permsList.add(tmpInfo);
        }

        return ;
    }

    private void extractPerms(String strList[], Set<PermissionInfo> permSet) {
    	if (strList == null || strList.length==0) {
			return;
		}

    	for (String perm : strList) {
			try
	        {
				// Names the system does not define throw NameNotFoundException and are skipped by
				// the empty catch.
				PermissionInfo tmpPermInfo = pm.getPermissionInfo(perm, 0);
				if(tmpPermInfo == null) {
					continue;
				}
				//处理只有为normal和dangerous的权限
				if(isDisplayablePermission(tmpPermInfo)) {
					permSet.add(tmpPermInfo);
				}
			}
	        catch (PackageManager.NameNotFoundException e2)
	        {
	        }
		}
    }

    private boolean isDisplayablePermission(PermissionInfo pInfo)
    {
        // The mask strips flag bits so that only the base level is compared; a dangerous
        // permission that also carries extra flags still passes.
        int baseLevel = pInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE;
        return ((baseLevel ==  PermissionInfo.PROTECTION_NORMAL) || (baseLevel == PermissionInfo.PROTECTION_DANGEROUS));
    }
}
