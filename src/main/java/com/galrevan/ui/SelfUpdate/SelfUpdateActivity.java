/*
 * Shows an update prompt built from intent extras. On the start button it either installs a copy
 * of the app already stored under the app's name or records the update and queues a new download.
 * init reads the extras into fields that onAppSelfUpdate uses later, so it runs from onCreate
 * after setContentView and before any click. UpdateClickListener connects both buttons back to
 * onAppSelfUpdate with the URL taken from the intent.
 */
package com.galrevan.ui.SelfUpdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.ui.AppManager.FunctionFinish;
import com.galrevan.ui.Service.GalreVanUpdateStatistics;
import com.galrevan.ui.market.view.UIDataUnpack;
import com.galrevan.ui.market.view.manage.DownloadManagerClient;
import com.galrevan.ui.market.view.manage.Provider.ApkDataUtil;

public class SelfUpdateActivity extends Activity{
	/**
	 * 0 means install the stored package and 1 means download; this comes from the
	 * GALREVAN_UPDATE_ID extra.
	 */
	int updateId;
	private String version;
	/**
	 * Stays -1 when the version-code extra is missing or not a number, because that parse failure
	 * is swallowed.
	 */
	private int versionCode=-1;
	
	private void downloadApp(Context context, String mUrl)
	{
		// Any existing download entry under the app's name is removed before the new download is
		// queued.
		DownloadManagerClient.getInstance(context).deleteAppByName(context, context.getString(R.string.app_name_galrevan));
		upgradeApp(context,mUrl);
	}
	public static void installApp(Context context, String mAppName){
		// The path is derived from the app name, so the install expects the APK to be saved under
		// that name already.
		String mApkPath = UIDataUnpack.getAppStoragePath(context, mAppName);
		FunctionFinish functionFinish = new FunctionFinish(context);
		functionFinish.installApk(mApkPath);
	}
	final void onAppSelfUpdate(Context context,String urlOrpath, int updateId)
	{
		// Any updateId other than 0 or 1 does nothing.
		if(updateId == 0)
		{ 
			//only install
			installApp(context,context.getString(R.string.app_name_galrevan));
					
		}else if(1 == updateId)
		{
			//download apk and install
			try {
				// The statistics report runs on its own thread; a failure while starting it is
				// printed and the download still proceeds.
				GalreVanUpdateStatistics galreVanUpdateStatistics = new GalreVanUpdateStatistics();
				galreVanUpdateStatistics.requst(context, version, versionCode);		
			} catch (Exception e) {
				e.printStackTrace();
			}
			downloadApp(context,urlOrpath);
		}
	}
	
	public void init()
	{
		Intent intent=getIntent();
        if(intent!=null)
        {
        	version = intent.getStringExtra("GALREVAN_UPDATE_VERSIONNAME");
        	String details= intent.getStringExtra("GALREVAN_UPDATE_DETAILS");
        	try{
	        	// Integer.valueOf throws on a null or non-numeric extra, and the empty catch then
	        	// leaves versionCode at -1.
	        	versionCode= Integer.valueOf(intent.getStringExtra("GALREVAN_UPDATE_VERSIONCODE"));
        	}catch(Exception e){}
	        StringBuffer strBuffer = new StringBuffer();
	        // The id arrives as the string "0" or "1", which DataUtil puts in the notification
	        // intent.
	        updateId =Integer.valueOf(getIntent().getStringExtra("GALREVAN_UPDATE_ID"));
	        if(updateId == 0){
	        	strBuffer.append(getString(R.string.update_apk_none));
	        }else if(1==updateId)
	        {
	        	// The format string takes the version name first, then the details text.
	        	strBuffer.append(String.format(getString(R.string.update_apk_newer), version,details));
	        }
	        TextView tx = ((TextView) findViewById(R.id.textview_update_detail));
	        tx.setText(strBuffer.toString());
	        
			TextView uStart = ((TextView) findViewById(R.id.button_update_start));
			TextView uCancel = ((TextView) findViewById(R.id.button_update_begin));
			String url = getIntent().getStringExtra("GALREVAN_UPDATE_URL");
			// Both buttons get the same listener type, which tells them apart by view id.
			uStart.setOnClickListener(new UpdateClickListener(this,this,url));
			uCancel.setOnClickListener(new  UpdateClickListener(this,this,url));
        }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.apk_update);
		init();
	}
	
	 @Override
    protected void onDestroy() {
        super.onDestroy();
    }
	 
	 public long upgradeApp(Context mContext, String url)
		{
		 	long downloadId=-1;
			Resources rs = mContext.getResources();
			String dname = mContext.getString(R.string.app_name_galrevan);
			Drawable drawable = rs.getDrawable(R.drawable.action_join_me);
			// The app name is the label; 8192L and 210 are handed to ApkDataUtil unchanged.
			downloadId=ApkDataUtil.startDownloadApk(mContext, drawable, dname, url,8192L, 
	 				  null,null,null, 210);
			// Returns ApkDataUtil's download id; the -1 default is only replaced by that call's
			// result.
			return downloadId;
		}
}
