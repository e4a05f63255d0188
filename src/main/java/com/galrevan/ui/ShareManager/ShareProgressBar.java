/*
 * Extends ProgressBar to draw a one-line text, in black anti-aliased paint, centred over the bar
 * on every draw. Each constructor loads the shareprogress_text string as the starting text and
 * sets up the paint. The setters replace the text, and some also set the progress. Setters that
 * only change the text do not request a redraw themselves, so the new text appears the next time
 * the view draws.
 */
package com.galrevan.ui.ShareManager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.galrevan.R;
import com.galrevan.ui.MainFrame.GetScreenInfo;

/**
 * Progress bar that draws a prompt text centered over the bar
 */
public class ShareProgressBar extends ProgressBar {
	Context mcontext;
	Paint mPaint;
	/**
	 * Text drawn by onDraw; an empty string draws nothing.
	 */
	String text;
	public ShareProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mcontext=context;
		text=mcontext.getString(R.string.shareprogress_text);
		initText(context);
	}

	public ShareProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mcontext=context;
		text=mcontext.getString(R.string.shareprogress_text);
		initText(context);
	}

	public ShareProgressBar(Context context) {
		super(context);
		this.mcontext=context;
		text=mcontext.getString(R.string.shareprogress_text);
		initText(context);
	}
	 
	  /**
	   * Text size is in pixels. It follows the density from GetScreenInfo only for exact matches
	   * of 480, 320, 240, 160 or 120; any other value keeps Paint's default size.
	   */
	  private void initText(Context context) { 
	       mPaint = new Paint(); 
	       mPaint.setColor(Color.BLACK); 
	       mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
	       GetScreenInfo gsi = new GetScreenInfo();
			int DPI_222 = gsi.getDpi(context);
			if(DPI_222 == 480)
			mPaint.setTextSize(16);
			if(DPI_222 == 320)
			mPaint.setTextSize(16);
			if(DPI_222 == 240)
			mPaint.setTextSize(14);
			if(DPI_222 == 160)
			mPaint.setTextSize(12);
			if(DPI_222 == 120)
			mPaint.setTextSize(10);
	  } 
	 
	  @Override 
	  protected synchronized void onDraw(Canvas canvas) { 
	       super.onDraw(canvas); 
	       Rect rect = new Rect(); 
	       mPaint.getTextBounds(text, 0, text.length(), rect); 
	       // Text bounds are measured from the baseline, so subtracting their centre centres the
	       // glyphs. For example, width 200 with bounds 0..60 gives x 70, and height 40 with
	       // bounds -12..0 gives baseline y 26, so the text spans 14..26.
	       int x = (getWidth() / 2) - rect.centerX(); 
	       int y = (getHeight() / 2) - rect.centerY(); 
	       canvas.drawText(text, x, y, mPaint); 
	  } 

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
	}
	
	public void setPercentageText(int percent){
		text=new StringBuilder(String.valueOf(String.valueOf(percent))).append("%").toString();
	}
	/**
	 * Set the download progress and clear the prompt text
	 * @param downloadpercent
	 */
	public void setDownloadPercent(String downloadpercent){
		if(downloadpercent==null){
			downloadpercent= "0";
		}
		// A null percent counts as 0. A string that is not an integer throws
		// NumberFormatException.
		int progress=Integer.valueOf(downloadpercent).intValue();
	    setProgress(progress);
	    // Clearing the text leaves only the bar visible.
	    text="";
	}
	
	/**
	 * Set the APP download progress percent prompt text
	 * @param downloadpercent
	 */
	public void setAppDetailsProPercent(String downloadpercent){
		if(downloadpercent==null){
			downloadpercent= "0";
		}
		int progress=Integer.valueOf(downloadpercent).intValue();
	    setProgress(progress);
	    // The string is shown as given, so 42 becomes 42%.
	    text=new StringBuilder(String.valueOf(downloadpercent)).append("%").toString();
	}
	
	/**
	 * Set file transfer progress and the share name as prompt text
	 * @param sharepercent
	 */
	public void setShareProPercent(String sharepercent,String shareName){
		if(sharepercent==null){
			sharepercent="0";
		}
		int progress=Integer.valueOf(sharepercent).intValue();
	    setProgress(progress);
	    // A null name is shown as the word null.
	    text=new StringBuilder(String.valueOf(shareName)).toString();
	}
	/**
	 * Set the text disk space
	 * @param percent
	 */
	public void setText(String picname,int percent){
		String picText=mcontext.getString(R.string.cannotreadsdcardinfo);
		String sdcardText=mcontext.getString(R.string.sdcard);
		// A value of -1 selects the cannotreadsdcardinfo text. Any other value joins the name, the
		// sdcard label and the percent with a % sign.
		if(percent==-1){
			text=picText;
		}else{
			text=new StringBuilder(String.valueOf(picname)).append(sdcardText).append(String.valueOf(percent)).append("%").toString();
		}
	}
	/** 
	 * Set the SD card percent prompt text
	 * @param percent
	 */
	public void setNoSdText(int percent){
		String picText=mcontext.getString(R.string.cannotreadsdcardinfo);
		String sdcardText=mcontext.getString(R.string.sdcard);
		if(percent==-1){
			text=picText;
		}else{
			text=new StringBuilder(String.valueOf(sdcardText)).append(String.valueOf(percent)).append("%").toString();
		}
	}
	
	/**
	 * Set the used percent prompt text
	 * @param percent
	 */
	public void setUsedRateText(int percent){
		String hasuseText=mcontext.getString(R.string.hasuse);
		text=new StringBuilder(String.valueOf(hasuseText)).append(String.valueOf(percent)).append("%").toString();
	}
	
	/**
	 * Set the available percent prompt text
	 * 
	 */
	public void setAvailText(int percent){
		String availuse = mcontext.getString(R.string.available);
		text = new StringBuilder(String.valueOf(availuse)).append(String.valueOf(percent)).append("%").toString();
		
	}
	//battery's text
	public void setBetteryText(int percent){
		String availuse = mcontext.getString(R.string.betterycapacity);
		text = new StringBuilder(String.valueOf(availuse)).append(String.valueOf(percent)).append("%").toString();
		
	}
	
	public void setOccupyText(String suse) {
		String occupy = mcontext.getString(R.string.occupy_space);
		// Only the exact string 0.00 gets MB appended; any other value is appended as passed.
		if (suse.equals("0.00")) {
			text = new StringBuilder(String.valueOf(occupy)).append(suse).append("MB").toString(); 
		} else{
			text = new StringBuilder(String.valueOf(occupy)).append(suse).toString(); 
		}
		
		
	}
}
