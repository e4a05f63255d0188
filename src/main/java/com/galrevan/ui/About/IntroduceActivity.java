/*
 * Shows version notes: initView turns two string-array resources into numbered lists, one for bugs
 * and one for functions. It converts full-width ASCII forms to half-width and puts each list in
 * its text view. Tapping the title bar finishes the activity.
 */
package com.galrevan.ui.About;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrevan.R;

public class IntroduceActivity extends Activity {
	TextView bug;
	private String[] bugsList;
	TextView function;
	private String[] functionsList;
	RelativeLayout title=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.introduce);
		
		initView();
	}
	
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    }
	
	private void initView(){
		title = (RelativeLayout)findViewById(R.id.about_title);
		title.setOnClickListener(new IntroduceCloseListener(this));
		
		TextView biaoti = (TextView)findViewById(R.id.apk_version_introduce);
		biaoti.setText(getString(R.string.version_introduce));
		bug=(TextView)findViewById(R.id.bug_real_text);
		bugsList=getResources().getStringArray(R.array.about_bug_text);
		StringBuilder sb=new StringBuilder();
		// Each entry becomes "n. text", with a newline between entries but not after the last, so
		// {"a","b"} gives "1. a\n2. b". An entry equal to "null" in any case appends the none text
		// and stops while keeping earlier lines, and an empty array gives an empty string.
		for(int i=0;i<bugsList.length;i++){
			if(bugsList[i].equalsIgnoreCase("null")){
				sb.append(getString(R.string.intruduce_none));
				
				break;
				}
			int mm=i+1;
			
			if(i<bugsList.length-1){
				sb.append(mm+"."+" "+bugsList[i]+"\n");
			}
			else if(i==(bugsList.length-1)){
				sb.append(mm+"."+" "+bugsList[i]);
			}
		}
	        String bugString=fullToHalfChange(sb.toString());
		bug.setText(bugString);
		
		function=(TextView)findViewById(R.id.function_real_text);
		functionsList=getResources().getStringArray(R.array.about_function_text);
		sb=new StringBuilder();
		// Same numbering and "null" stop rule as the bug list above.
		for(int i=0;i<functionsList.length;i++){
			if(functionsList[i].equalsIgnoreCase("null")){
				sb.append(getString(R.string.intruduce_none));
				
				break;
				}
			int mm=i+1;
			
			if(i<functionsList.length-1){
				sb.append(mm+"."+" "+functionsList[i]+"\n");
			}
			else if(i==(functionsList.length-1)){
				sb.append(mm+"."+" "+functionsList[i]);
			}
		}
	        String functionString=fullToHalfChange(sb.toString());
		function.setText(functionString);
		
	}
	
	
	public  String fullToHalfChange(String QJstr) { 
		char[] ch=QJstr.toCharArray();
		for(int i=0;i<ch.length;i++){
			// U+3000, the ideographic space, becomes an ordinary space.
			if(ch[i]=='　'){
				ch[i]=' ';
				continue;
			}
			// Full-width forms U+FF01 to U+FF5E sit 65248 (0xFEE0) above ASCII 0x21 to 0x7E, so
			// full-width '1' at U+FF11 becomes '1' at U+0031.
			if(ch[i]>'\uFF00'&&ch[i]<'\uFF5F'){
				ch[i]=(char) (ch[i]-65248);
			}
		}
		return new String(ch);
	} 
 
	public static String halfToFullChange(String QJstr) { 
		char[] ch=QJstr.toCharArray();
		for(int i=0;i<ch.length;i++){
			if(ch[i]==' '){
				ch[i]='　';
				continue;
			}
			// This is the inverse shift: every char below U+007F except space moves up by 65248,
			// so 'A' at U+0041 becomes U+FF21.
			if(ch[i]<'\177'){
				ch[i]=(char) (ch[i]+65248);
			}
		}
		return new String(ch);
	} 

}
