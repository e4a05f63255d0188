/*
 * Settings screen for the remote FTP feature. init binds four setting rows to click listeners,
 * ticks the close-on-exit box from AppSettings, and fills in the stored FTP path and encoding.
 * onActivityResult refreshes those two labels when a chooser returns, and createShortCut asks the
 * launcher to add a desktop icon for the FTP starter screen.
 */
package com.galrevan.ui.RemoteManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.common.utils.AppSettings;

public class RemoteSettingsActivity extends Activity {
	
	private RelativeLayout back;
	private RelativeLayout ftpDeskIconSetting; // desk ftp icon
	private RelativeLayout ftpFolderSetting; // ftp root folder
	private RelativeLayout ftpCloseSetting; // ftp close setting
	private RelativeLayout ftpEncodingSetting; // ftp encoding setting
	private TextView titleText;
	private TextView currentContents;
	private TextView encodingText;
	CheckBox ftpCloseCheck;
	
	
	private void init() {
		back = ( RelativeLayout ) findViewById( R.id.menu_bar );
		back.setOnClickListener(new SettingsBackClickListener( RemoteSettingsActivity.this ));
		
		titleText = ( TextView ) findViewById( R.id.tv_title );
		titleText.setText( getString( R.string.remote_settings_key ) );
		
		ftpCloseSetting = ( RelativeLayout ) findViewById( R.id.ftp_close_setting );
		ftpCloseSetting.setOnClickListener( new FtpCheckClickListener( RemoteSettingsActivity.this ) );
		
		ftpFolderSetting= ( RelativeLayout ) findViewById( R.id.ftp_folder_setting );
		ftpFolderSetting.setOnClickListener( new FolderClickListener( RemoteSettingsActivity.this ) );
		
		ftpDeskIconSetting= ( RelativeLayout ) findViewById( R.id.ftp_desk_icon_setting );
		ftpDeskIconSetting.setOnClickListener( new ShortcutClickListener( RemoteSettingsActivity.this ) );
		
		ftpEncodingSetting = ( RelativeLayout ) findViewById( R.id.ftp_encoding_setting );
		ftpEncodingSetting.setOnClickListener( new EncodingClickListener( RemoteSettingsActivity.this ) );
		
		ftpCloseCheck = ( CheckBox ) findViewById( R.id.ftp_close_setting_check );
		// Called only after ftpCloseCheck is assigned, because it writes into that box.
		initCheckBox();
		
		currentContents = ( TextView ) findViewById( R.id.ftp_folder_setting_current_contents );
		// The folder label is read through FtpUtil, while the encoding label below comes straight
		// from AppSettings.
		currentContents.setText( getString( R.string.setting_current ) + new FtpUtil( RemoteSettingsActivity.this ).getftpPath() );
		
		encodingText = ( TextView ) findViewById( R.id.ftp_encoding_setting_current_contents );
		encodingText.setText( getString( R.string.setting_encode ) + new AppSettings( RemoteSettingsActivity.this ).getFtpEncode() );
		
	}

	/**
	 * Mirrors AppSettings.isFtpClose(), the same flag that RemoteManagerActivity checks in
	 * onDestroy to decide whether to stop the server.
	 */
	private void initCheckBox() {
		AppSettings appSettings = new AppSettings( RemoteSettingsActivity.this );
		ftpCloseCheck.setChecked( appSettings.isFtpClose() );
		
	}
	/**
	 * Sends the launcher's install-shortcut broadcast; the shortcut it describes opens
	 * DeskTopIconActivity.
	 */
	public void createShortCut(){  
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        //是否允许重复创建
        shortcut.putExtra("duplicate", false);
        // 设置名字
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString( R.string.shortcut_name) );
        //设置图标
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.shortcut_ic));
        //设置intent
        Intent openftp = new Intent( getApplicationContext(), DeskTopIconActivity.class );
        // ACTION_MAIN with CATEGORY_LAUNCHER makes the shortcut start the target the same way a
        // normal launcher icon does.
        openftp.setAction(Intent.ACTION_MAIN);
        openftp.addCategory( Intent.CATEGORY_LAUNCHER );
        shortcut.putExtra( Intent.EXTRA_SHORTCUT_INTENT, openftp );
        sendBroadcast(shortcut);
    } 
	/**
	 * resultCode and data are ignored: each label is rebuilt by reading the stored value again, so
	 * it refreshes even if the chooser was cancelled and then simply shows the unchanged value.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 66: ftp root folder chosen
		if( requestCode == 66 ) {
			currentContents.setText( getString( R.string.setting_current ) + new FtpUtil( RemoteSettingsActivity.this ).getftpPath() );
		}
		// 55: ftp encoding chosen
		if( requestCode == 55 ) {
			encodingText.setText( getString( R.string.setting_encode ) + new AppSettings( RemoteSettingsActivity.this ).getFtpEncode() );
		}
	}
	/**
	 * Only the layout and init run here; after that, the labels change only through
	 * onActivityResult.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // must add before setContentView
		setContentView( R.layout.ftp_remote_settings );
		init();
	}

}
