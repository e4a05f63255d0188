/*
 * Static helpers around PackageManager and MediaStore. Some read installed packages by name, and
 * others parse an APK file by path. Signatures feed a chain: getSignature takes the first
 * certificate as text, getSignmd5 hashes it with MD5Util, and creatSignInt folds the middle of the
 * hex digest into a 32-bit number string. Icons and video thumbnails are returned as Base64 text
 * built by BitmapUtil.
 */
package com.galrevan.ui.market.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.util.Log;

import com.galrevan.common.app.ApkInfoReader;
import com.galrevan.common.app.BitmapUtil;
import com.galrevan.ui.ConnectManage.MD5Util;

import java.io.File;
import java.util.List;

public class AppUtil {

    /**
     * 取md5字符串中间16位十六进制数，前后两个8位分别转为数值后相加，取低32位；长度不足32时返回"-1"
     */
    public static String creatSignInt(String Md5) {
        // Reads characters 8 to 15 and 16 to 23 as two 8-digit hex numbers and adds them. Example:
        // a middle of "00000001" and "00000002" gives 1 + 2 = "3". Null or fewer than 32
        // characters gives "-1", and a non-hex character there makes Integer.parseInt throw
        // NumberFormatException.
        if (Md5 != null && Md5.length() >= 32) {
            String md5 = Md5.substring(8, 24);
            Long front_long = 0L;
            for (int i = 0; i < 8; i++) {
                String ss = md5.substring(i, i + 1);
                front_long = front_long * 16 + Integer.parseInt(ss, 16);
            }
            Long back_long = 0L;
            for (int i = 8; i < md5.length(); i++) {
                String ss = md5.substring(i, i + 1);
                back_long = back_long * 16 + Integer.parseInt(ss, 16);
            }
            // The sum can reach 33 bits, and the mask keeps the low 32. So "ffffffff" plus
            // "00000001" gives 4294967296 & 0xFFFFFFFF = 0, and the result always lies between 0
            // and 4294967295.
            Long sign_md5_long = (front_long + back_long) & 0xFFFFFFFFL;
            return String.valueOf(sign_md5_long);
        } else {
            return "-1";
        }
    }
    
    /**
     * 获取apk名称
     * @param context
     * @param sourcePath
     * @return
     */
    public static String getAPKViewName(Context context, String sourcePath)
    {
        PackageManager pm = context.getPackageManager();
        String viewName = "";
        PackageInfo info = pm.getPackageArchiveInfo(sourcePath,PackageManager.GET_ACTIVITIES);
        // When PackageManager cannot parse the archive, the method falls back to the bare file
        // name, so "/sdcard/a/x.apk" yields "x.apk".
        if (info == null) {
            File file = new File(sourcePath);
            viewName = file.getName();
        }
        else {
            final ApplicationInfo appInfo = info.applicationInfo;
            viewName = pm.getApplicationLabel(appInfo).toString();
        }

        return viewName;
    }
    
    /**
     * 获取应用安装状态
     * @param context
     * @param fileNmae
     */
    public static Boolean getApkInstallStatus(Context context,String fileNmae) {
        PackageInfo info = ApkInfoReader.getArchivePackageInfo(context, fileNmae);
        if(info != null){
            int localVersionCode = info.versionCode;
            int remoteVersionCode = info.versionCode;
            if (remoteVersionCode <= localVersionCode) {
                return false;
            } else {
                return false;
            }
        
        }
        return false;
    }
    
    /**
     * 获取包名
     * @param context
     * @param sourcePath
     * @return
     */
    public static String getApkPackageName(Context context, String sourcePath) {
        // Null when ApkInfoReader returns no info for the file.
        PackageInfo info = ApkInfoReader.getArchivePackageInfo(context, sourcePath);
        if (info == null) {
            return null;
        }
        return info.packageName;
    }
    /**
     * 获取应用图标
     * @param context
     * @param packageName
     * @return
     */
    public static Drawable getDrawable(Context context, String packageName) {
        Drawable drawable = null;
        PackageManager pm = context.getPackageManager();
        try {
            // A package that is not installed throws NameNotFoundException, which is caught, so
            // the method returns null.
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            ApplicationInfo appInfo = pi.applicationInfo;
            drawable = pm.getApplicationIcon(appInfo);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }
    /**
     * 
     * @param context
     * @param packageName
     * @return
     */
    public static String getIcon(Context context, String packageName) {
        if((packageName == null)||(packageName.length() == 0)) {
            return "";
        }
        PackageManager pm = context.getPackageManager();
        // The argument is passed as an archive path, not looked up among installed packages; each
        // failing step below returns an empty string.
        PackageInfo info = pm.getPackageArchiveInfo(packageName,PackageManager.GET_ACTIVITIES);
        if(info == null) {
            return "";
        }
        ApplicationInfo appInfo = info.applicationInfo;
        
        if(appInfo == null)
        {
            return "";
        }
        // The drawable is converted to a bitmap first; a null bitmap gives "" instead of an
        // encoding.
        Bitmap bitmap = BitmapUtil.drawableToBitmap(appInfo.loadIcon(pm));
        Log.d("AppUtil","bitmap-->"+bitmap);
        if(bitmap == null) {
            return "";
        }
        return BitmapUtil.encodeBase64(bitmap);
    }
    /**
     * 
     * @param context
     * @return
     */
    public static List<PackageInfo> getInstalled(Context context) {
        // Flag 0 means the returned PackageInfo entries carry no activities, signatures or other
        // optional lists.
        return context.getPackageManager()
                .getInstalledPackages(0);
    }
    
    /**
     * 当前应用程序PackageInfo 
     * @param context
     * @return
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo info = null;
        try {
            PackageManager pm = context.getPackageManager();  
            info = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return info;
    }
    
    
    /**
     * 根据文件文件apk包名信息
     * @param context
     * @param sourcePath
     * @return
     */
    public static PackageInfo getPackageInfoFromFile(Context context,String sourcePath) {
        PackageManager packageManager = context.getPackageManager();
        // Parses the file without installing it and returns null for a path that is not a readable
        // APK. Only activities are requested, not signatures.
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(sourcePath,
                PackageManager.GET_ACTIVITIES);
        return packageInfo;
    }
    
    public static String getSignature(Context context, PackageInfo packageInfo) {
        String signature = null;
        // Uses only the first signature; null info and null or empty signatures all give an empty
        // string.
        if(packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length != 0) {
            signature =  packageInfo.signatures[0].toCharsString();
        }
        if(signature == null) {
            signature = "";
        }
        return signature;
    }
    
    /**
     * 
     * @param context
     * @param packageName
     */
    public static String getSignature(Context context,String packageName) {
        String signature = null;
        try {
            // GET_SIGNATURES is needed for the signatures field to be filled; a package that is
            // not installed ends with an empty string.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            if(packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length != 0) {
                signature =  packageInfo.signatures[0].toCharsString();
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(signature == null) {
            signature = "";
        }
        return signature;
    }
    
    /**
     * 返回签名的int值(是通过getSignature返回的签名先经过md5，然后转成int)
     */
    public static String getSignmd5(Context context,String packageName) {
        // An empty signature is still hashed; creatSignInt returns "-1" if the encoded digest is
        // null or shorter than 32 characters.
        String sigmd5 = AppUtil.getSignature(context, packageName);
        sigmd5 = MD5Util.encode(sigmd5.getBytes());
        sigmd5 = creatSignInt(sigmd5);
        return sigmd5;
    }
    
    /**
     * 获取视频图标
     * @param context
     * @param filePath
     * @return
     */
    public static String getVideoIcon(Context context, String filePath) {
        Cursor video_cursor = null,video_cursor2 = null;
        Bitmap video_bitmap = null;
        try {
            // Looks up the media row whose DATA column equals the given path exactly.
            video_cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Video.Media.DATA + "=?", new String[]{filePath}, null);
            if(null!=video_cursor&&video_cursor.getCount()>0){
                int id = -1;
                // If several rows match, the ID of the last one is kept.
                while(video_cursor.moveToNext()){
                    id = video_cursor.getInt(video_cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                }
                Log.d("AppUtil","id-->"+id);
                // Thumbnails are matched by that video ID; no thumbnail row means no bitmap and an
                // empty result.
                video_cursor2 = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, null, MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{id+""}, null);
                if(video_cursor2!=null&&video_cursor2.getCount()>0){
                    String thumbnailPath = "";//缩略图路径
                    while(video_cursor2.moveToNext()){
                        thumbnailPath = video_cursor2.getString(video_cursor2.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                    }
                    Log.d("AppUtil","thumbnailPath-->"+thumbnailPath);
                    // The last thumbnail path wins when several exist; decoding is requested at 60
                    // by 60.
                    video_bitmap = BitmapUtil.decodeSampledFile(thumbnailPath,60,60);
                    Log.d("AppUtil","video_bitmap-->"+video_bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            // Both cursors close on every path, including after an exception.
            if(video_cursor!=null){
                video_cursor.close();
            }
            if(video_cursor2!=null){
                video_cursor2.close();
            }
        }
        // 游标关闭后再编码
        if(video_bitmap!=null){
            return BitmapUtil.encodeBase64(video_bitmap);
        }
        // Empty string when the video is unknown, has no thumbnail, or any step threw.
        return "";
    }
}
