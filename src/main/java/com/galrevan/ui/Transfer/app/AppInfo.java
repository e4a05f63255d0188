/*
 * Holds the display and transfer data for one application package and builds it from a
 * PackageInfo. getApkInfo reads an APK at a given path and labels it system or user by matching
 * its package name against a supplied list. getInfo reads an installed package from its own public
 * source path. Both return a fresh AppInfo filled through the setters; on any exception inside
 * their try block they return it with only the fields set before the failure. The remaining fields
 * start at placeholder values such as -1 or empty strings and are reached only through plain
 * getters and setters.
 */
package com.galrevan.ui.Transfer.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;

import com.galrevan.R;

import java.io.File;
import java.util.List;

public class AppInfo {

    private CharSequence appName = "";
    private Drawable appIcon = null;
    private String appSize = "0";
    private String versionName = "";
    private String packageName = "";
    /**
     * Raw size in bytes; -1 until a builder sets it from the file length.
     */
    private Long size = (long) -1;
    private String path = "";
    private String installFlag = "";
    private Long lastUpdateTime = (long) 0;
    private int versionCode = -1;

    private Long appDownloadId = (long) -1;
    private long newAppSize = -1;
    private String newestVersionName = "";
    private boolean isProVisiable = false;
    private String downloadPercent = "0";
    private boolean isCBChecked = false;
    private Long newSize = (long) -1;
    private String updateText = "";
    private String downloadURL = "";

    /**
     * pi must be non-null, since its applicationInfo is read before the try block. The result's
     * size is File.length of sourcedir, which is 0 when that file does not exist.
     */
    public AppInfo getApkInfo(Context context, PackageInfo pi,
            List<AppInfo> systemApkList, String sourcedir) {
        String TYPE_SYSTEM = context.getString(R.string.appinstall_system);
        String TYPE_USER = context.getString(R.string.appinstall_user);
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = pi.applicationInfo;
        AppInfo appInfo = new AppInfo();
        try {
            String pktName = pi.packageName;
            String appName = "";

            long nSize = new File(sourcedir).length();
            // Pointing both source paths at the APK file makes loadIcon and loadLabel read their
            // resources from that file; this changes pi's own ApplicationInfo.
            ai.sourceDir = sourcedir;
            ai.publicSourceDir = sourcedir;
            String sPktSize = "";
            Drawable drawable = null;

            // the install flag is kept in this object's own field
            installFlag = TYPE_USER;
            // Example: if the second entry of systemApkList has the same package name, the flag
            // becomes the system string and the loop stops; with no match or an empty list the
            // flag stays the user string.
            for (int j = 0; j < systemApkList.size(); j++) {
                if (pktName.equals(systemApkList.get(j).getPackageName())) {
                    installFlag = TYPE_SYSTEM;

                    drawable = ai.loadIcon(pm);
                    appName = ai.loadLabel(pm).toString();
                    break;
                }
                installFlag = TYPE_USER;
            }
            // Reached when no system entry matched, so icon and label are still loaded for user
            // packages.
            if (drawable == null) {
                drawable = ai.loadIcon(pm);
                appName = ai.loadLabel(pm).toString();
            }

            // Turns the byte count into a localized readable string for display; the raw count is
            // kept separately through setSize.
            sPktSize = Formatter.formatFileSize(context, nSize);
            appInfo.setAppSize(sPktSize);
            appInfo.setPackageName(pi.packageName);
            appInfo.setVersionName(pi.versionName);
            appInfo.setAppIcon(drawable);
            appInfo.setAppName(appName);
            // The returned object gets the same flag value that was written to the caller's field
            // above.
            appInfo.setInstallFlag(installFlag);
            appInfo.setSize(nSize);
            appInfo.setPath(sourcedir);
            appInfo.setLastUpdateTime((long) 0);
            appInfo.setVersionCode(pi.versionCode);
            appInfo.setAppDownloadId((long) -1);
            appInfo.setUpdateText(context.getString(R.string.get_new_version));

        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return appInfo;
    }

    public Long getAppDownloadId() {
        return appDownloadId;
    }

    public Drawable getAppIcon() {
        return appIcon;

    }

    public CharSequence getAppName() {
        return appName;
    }

    /**
     * Formatted size string for display, unlike getSize, which returns raw bytes.
     */
    public String getAppSize() {
        return appSize;
    }

    /**
     * Separate from the adapter's status list, which is what AppAdapter reads when drawing
     * checkboxes.
     */
    public boolean getCheckBoxState() {
        return isCBChecked;
    }

    public String getDownloadPercent() {
        return downloadPercent;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    /**
     * With a null pi the try block is skipped and a default AppInfo is returned. The install flag
     * and download URL are never set here, so they keep their empty defaults.
     */
    public AppInfo getInfo(Context context, PackageInfo pi) {
        PackageManager pm = context.getPackageManager();
        AppInfo appInfo = new AppInfo();
        try {
            String pktSourceDir = "";
            String sPktSize = "";
            long nSize = 0;
            if (pi != null) {
                // Size and path both come from the package's public source path, so nSize is the
                // length of that file in bytes.
                pktSourceDir = pi.applicationInfo.publicSourceDir;
                nSize = new File(pktSourceDir).length();
                sPktSize = Formatter.formatFileSize(context, nSize);
                appInfo.setAppSize(sPktSize);
                appInfo.setPackageName(pi.packageName);
                appInfo.setVersionName(pi.versionName);
                appInfo.setAppIcon(pi.applicationInfo.loadIcon(pm));
                appInfo.setAppName(pi.applicationInfo.loadLabel(pm));
                appInfo.setSize(nSize);
                appInfo.setPath(pktSourceDir);
                appInfo.setLastUpdateTime((long) 0);
                appInfo.setVersionCode(pi.versionCode);
                appInfo.setAppDownloadId((long) -1);
                appInfo.setUpdateText(context.getString(R.string.get_new_version));
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return appInfo;
    }

    public String getInstallFlag() {
        return installFlag;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public long getNewAppSize() {
        return newAppSize;
    }

    public Long getNewSize() {
        return newSize;
    }

    public String getNewestVersionName() {
        return newestVersionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPath() {
        return path;
    }

    public boolean getProVisiable() {
        return isProVisiable;
    }

    public Long getSize() {
        return size;
    }

    public String getUpdateText() {
        return updateText;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAppDownloadId(Long appDownloadId) {
        this.appDownloadId = appDownloadId;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(CharSequence appName) {
        this.appName = appName;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public void setCheckBoxState(boolean CBState) {
        this.isCBChecked = CBState;
    }

    public void setDownloadPercent(String downloadPercent) {
        this.downloadPercent = downloadPercent;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public void setInstallFlag(String installFlag) {
        this.installFlag = installFlag;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setNewAppSize(long newAppSize) {
        this.newAppSize = newAppSize;
    }

    public void setNewSize(Long newSize) {
        this.newSize = newSize;
    }

    public void setNewestVersionName(String newestVersionName) {
        this.newestVersionName = newestVersionName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProVisiable(boolean isProVisiable) {
        this.isProVisiable = isProVisiable;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setUpdateText(String updateText) {
        this.updateText = updateText;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

}
