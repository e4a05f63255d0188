package com.galrevan.ui.About;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.common.utils.AppSettings;

public class AboutActivity extends Activity{
	public static final String TAG = "AboutActivity";
	TextView apk_version = null;
	Button ensurebutton = null;
	TextView apk_copyright = null;
	TextView apk_copyright_ext = null;
	TextView web_request = null;
	TextView weibo_request = null;
	TextView forum_request = null;
	TextView web = null;
	TextView apk_version_introduceTextView = null;
	RelativeLayout title = null;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features asked for after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about);  
        initView();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    private void initView(){
		apk_copyright = (TextView)findViewById(R.id.bottom_txt);
		apk_copyright_ext = (TextView)findViewById(R.id.bottom_txt_ext);

		apk_version=(TextView)findViewById(R.id.apk_version_txt);
		// The label resource is joined directly to versionName, so a version name of 2.1 gives
		// that label followed by 2.1, and a failed lookup leaves just the label.
		apk_version.setText(getResources().getString(R.string.current_version_txt) + getVerName(this));
		
		apk_copyright.setText(getResources().getString(R.string.about_apk_copyright));
		apk_copyright_ext.setText(getResources().getString(R.string.about_apk_copyright_ext));
		
		web_request = (TextView)findViewById(R.id.about_request_url);
		web_request.setText(getResources().getString(R.string.about_request_text));
		// setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
		// switched back on afterwards; swapping these two calls would drop anti-aliasing.
		web_request.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		web_request.getPaint().setAntiAlias(true);
		web_request.setOnClickListener(new WebRequestListener(this));
		
		weibo_request = (TextView)findViewById(R.id.about_request_url_1);
		weibo_request.setText(getResources().getString(R.string.about_request_text_1));
		weibo_request.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		weibo_request.getPaint().setAntiAlias(true);
		weibo_request.setOnClickListener(new WeiboRequestListener(this));
		
		forum_request = (TextView)findViewById(R.id.about_request_url_2);
		forum_request.setText(getResources().getString(R.string.about_request_text_2));
		forum_request.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forum_request.getPaint().setAntiAlias(true);
		forum_request.setOnClickListener(new ForumRequestListener(this));
		
		apk_version_introduceTextView = (TextView)findViewById(R.id.apk_version_introduce_Id);
		apk_version_introduceTextView.setOnClickListener(new IntroduceOpenListener(this));
		apk_version_introduceTextView.setText(getResources().getString(R.string.version_introduce));
		// INVISIBLE keeps the text's space in the layout, unlike the GONE used below.
		if (!iS_Chinese_LocalLanguange()) {
			apk_version_introduceTextView.setVisibility(View.INVISIBLE);
		}
		title = (RelativeLayout)findViewById(R.id.about_title);
		title.setOnClickListener(new AboutCloseListener(this));
		if(!(new AppSettings(this).isVendorContained())){
			LinearLayout linear_info_hide=(LinearLayout)findViewById(R.id.zte_info_link);
			linear_info_hide.setVisibility(View.GONE);
			apk_copyright.setVisibility(View.GONE);
			apk_copyright_ext.setVisibility(View.GONE);
		}	
    }
    
    //Judge the language environment
    public boolean iS_Chinese_LocalLanguange()
	{
	    boolean LanguangeNum = false;
    	try {
			// Any exception from AppSettings leaves the result false, so the version notes are
			// then hidden.
			LanguangeNum = new AppSettings(this).isLanguageZhCN();
		} catch (Exception e) {
			e.printStackTrace();
		} 
    	if (LanguangeNum)
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
	}
    
    public static int getVerCode(Context context){
        // Returned as -1 when the package lookup throws.
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            	Log.i(TAG, e.getMessage());
        }
        return versionCode;
    } 
    
    public static String getVerName(Context context){
        // Stays empty when the lookup throws, so callers get an empty string rather than null.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;  
        } catch (Exception e) {
            	Log.i(TAG, e.getMessage());
        } 
        return verName;
    }
}
