/*
 * Dialog-style screen with confirm and cancel buttons for stopping the FTP server; it is the
 * target class given to the running-server notification. STOP_FTP_ACTION is the broadcast action
 * the remote manager screen listens for to rebuild its state after a stop.
 */
package com.galrevan.ui.RemoteManager;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.galrevan.R;

public class StopFtpActivity extends Activity {
	public static String STOP_FTP_ACTION = "stopFtp";
	TextView ensure = null;
	TextView cancel = null;
	
	public void init(){
		ensure = ( TextView ) findViewById( R.id.stop_ftp_ensure );
		ensure.setOnClickListener( new StopFtpClickListener( StopFtpActivity.this ) );
		
		cancel = ( TextView ) findViewById( R.id.stop_ftp_cancel );
		cancel.setOnClickListener( new StopBackClickListener( StopFtpActivity.this ) );
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // must add before setContentView
		setContentView( R.layout.ftp_stop_dialog );
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
