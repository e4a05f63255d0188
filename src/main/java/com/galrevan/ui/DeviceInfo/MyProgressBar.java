/*
 * Shows a ProgressBar with a bold black text label drawn centered over it. The label starts as the
 * "getting information" resource. The setters rebuild it from percentages and string resources,
 * and onDraw paints whatever the text field holds at that moment.
 */
package com.galrevan.ui.DeviceInfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.galrevan.R;
import com.galrevan.ui.MainFrame.GetScreenInfo;

public class MyProgressBar extends ProgressBar
{

	 String text ;
	 Paint mPaint;
	 Context mcontext;
	public MyProgressBar(Context context) {
		 super(context);
		 this.mcontext = context;
		 text = mcontext.getString(R.string.di_get_information_now);
		 initText(context);
	 }
	 
	public MyProgressBar(Context context, AttributeSet attrs) {
		 super(context, attrs);
		 this.mcontext = context;
		 text = mcontext.getString(R.string.di_get_information_now);
		 initText(context);
		 
	 }
	 public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		 super(context, attrs, defStyle);
		 this.mcontext = context;
		 text = mcontext.getString(R.string.di_get_information_now);
		initText(context);
	 }
	 private void initText(Context context){
		 mPaint = new Paint();        
		 mPaint.setColor(Color.BLACK); 
		 mPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));       
		 mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		 // A text size is set only for the exact dpi values 120, 160, 240, 320 and 480; any other
		 // dpi keeps the Paint default size.
		 int dpi = new GetScreenInfo().getDpi(context);
		 if(dpi == 480){
			 mPaint.setTextSize(35);
		 } 
		 if(dpi == 320){
			 mPaint.setTextSize(22);
		 } 
		 if(dpi == 240){
			 mPaint.setTextSize(16);
		 } 
		 if(dpi == 160){
			 mPaint.setTextSize(10);
		 }
		 
		 if(dpi == 120){
			 mPaint.setTextSize(8);
		 }
	}
	@Override    
	protected synchronized void onDraw(Canvas canvas) {      
		super.onDraw(canvas);      
		Rect rect = new Rect();        
		mPaint.getTextBounds(text, 0, text.length(), rect);                   
		// Text bounds are relative to the baseline with a negative top, so subtracting centerY
		// moves the baseline down; width 200, height 30 and bounds 0..80 by -12..2 give x 60 and y
		// 20.
		int x = (getWidth() / 2) - rect.centerX();
		int y = (getHeight() / 2) - rect.centerY();        
		canvas.drawText(text, x, y, mPaint);
	} 
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
	}

	/**
	 * A null string counts as 0 and a non-numeric one throws NumberFormatException; the label is
	 * cleared so only the bar shows.
	 */
	public void setDownloadPercent(String downloadPercent)
	{
		
		int intDownloadPercent;
		if(downloadPercent==null)
			intDownloadPercent = 0;
		else
			intDownloadPercent = Integer.valueOf(downloadPercent);
		
		setProgress(intDownloadPercent);
		text = "";
	}
	
	//设置百分比
	public void setPercentageText(int perText)
	{
		text = String.valueOf(perText)+"%";
	}
	//设置剩余未使用的空间百分比
	public void setAvailText(int perYva)
	{
		String s = mcontext.getString(R.string.di_avail);
		text = s+String.valueOf(perYva)+"%";
	}
	//设置使用率
	public void setUsedRateText(int perNa)
	{
		String s = mcontext.getString(R.string.di_used_rate);
		text = s+String.valueOf(perNa)+"%";
	}
	public void setBetteryText(int betteryPercent)
	{
		String s = mcontext.getString(R.string.di_battery_charged);
		text = s+String.valueOf(betteryPercent)+"%";
	}
	public void setText(String s,int percent)
	{
		String cannotDetect = mcontext.getString(R.string.di_nosdcard);
		String aging = mcontext.getString(R.string.di_used);
		// -1 marks a missing card and shows the no-sdcard text, ignoring s; any other value gives
		// s, the used text and the percent.
		if(percent == -1)
		{
			text = cannotDetect;
		}
		else 
		{
			text = s+aging+String.valueOf(percent)+"%";
		}

	}
	//无sd卡
	public void setNoSdText(int percent)
	{
		String cannotDetect = mcontext.getString(R.string.di_nosdcard);
		String aging = mcontext.getString(R.string.di_used);
		if(percent==-1)
			text = cannotDetect;
		else 
		{
			text = aging+String.valueOf(percent)+"%";
		}

	}
	//占用空间
	public void setOccupyText(String percent)
	{
		String occupy = mcontext.getString(R.string.di_occupy);
		// Only the exact string "0.00" gets "MB" appended; any other value is shown as passed.
		if(percent.equals("0.00"))
			text =occupy+percent +"MB";
		else
			text =occupy+percent;
	}
	public void setAppDetailsProPercent(String percent)
	{
		// Null becomes "0"; the value must parse as an int or Integer.valueOf throws before the
		// label changes.
		if(percent == null)
			percent = "0";
		setProgress(Integer.valueOf(percent));
		text=percent+"%";
	}
}
