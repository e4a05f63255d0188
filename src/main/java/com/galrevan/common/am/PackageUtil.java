/*
 * Reads the installed packages from the PackageManager and wraps each one as an AppInfo. An
 * instance takes one snapshot in its constructor and splits it into two lists by AppInfo's app
 * type. The static methods query again on each call: one lists every package, one counts them, and
 * one tallies system and non-system packages into a CountInfo using the ApplicationInfo system
 * flag instead of AppInfo.
 */
package com.galrevan.common.am;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * the util to get apps.
 */
public class PackageUtil
{
    /**
     * This is the flags argument for every getInstalledPackages call here; 0 asks for no optional
     * PackageInfo sections.
     */
    public static final int PKGS_SHOW_FLAG = 0;

    private List<AppInfo> sysAppList = new ArrayList<AppInfo>();
    private List<AppInfo> non_sysAppList = new ArrayList<AppInfo>();

    public PackageUtil(final Context context)
    {
        PackageManager pkgMgr = context.getPackageManager();
        List<PackageInfo> pkgList = pkgMgr.getInstalledPackages(PKGS_SHOW_FLAG);
        for (int i = 0; i < pkgList.size(); i++)
        {
            PackageInfo pkgInfo = pkgList.get(i);
            AppInfo appInfo = AppInfo.getInfo(context,pkgInfo);
            // app type 0 marks a system app
            if (appInfo.getAppType() == 0)
            {
                sysAppList.add(appInfo);
            }
            else
            {
                non_sysAppList.add(appInfo);
            }
        }
    }

    /**
     * Returns the field itself rather than a copy, so a caller that changes the list changes this
     * instance's list.
     */
    public List<AppInfo> getSysApps()
    {
        return sysAppList;
    }

    public List<AppInfo> getNon_SysApps()
    {
        return non_sysAppList;
    }

    public static List<AppInfo> getAllApps(final Context context)
    {
        List<AppInfo> appList = new ArrayList<AppInfo>();
        PackageManager pkgMgr = context.getPackageManager();
        List<PackageInfo> pkgList = pkgMgr.getInstalledPackages(PKGS_SHOW_FLAG);
        for (int i = 0; i < pkgList.size(); i++)
        {
            PackageInfo pkgInfo = pkgList.get(i);
            AppInfo appInfo = AppInfo.getInfo(context,pkgInfo);
            appList.add(appInfo);
        }
        return appList;
    }

    public static class CountInfo
    {
        public int sysAppCount = 0;
        public int nonSysAppCount = 0;
    }

    public static int getCount(final Context context)
    {
        PackageManager pkgMgr = context.getPackageManager();
        List<PackageInfo> pkgList = pkgMgr.getInstalledPackages(PKGS_SHOW_FLAG);

        return (pkgList != null) ? pkgList.size() : 0;
    }


    /**
     * Resets both counters before counting, so a reused CountInfo does not add to old totals.
     * Returns 0 after counting, and -1 when appsCount or the package list is null; in that case
     * appsCount is left untouched.
     */
    public static int getCount(final Context context,
            final CountInfo appsCount)
    {
        if (appsCount != null)
        {
            PackageManager pkgMgr = context.getPackageManager();
            List<PackageInfo> pkgList = pkgMgr.getInstalledPackages(PKGS_SHOW_FLAG);

            if (pkgList != null)
            {
                appsCount.sysAppCount = 0;
                appsCount.nonSysAppCount = 0;

                for (PackageInfo pkgInfo : pkgList)
                {
                    // A package is a system package when the FLAG_SYSTEM bit (0x1) is set; for
                    // example, flags 0x81 counts toward sysAppCount.
                    if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                    {
                        appsCount.nonSysAppCount++;
                    }
                    else
                    {
                        appsCount.sysAppCount++;
                    }
                }
                return 0;
            }
        }
        return -1;
    }
}
