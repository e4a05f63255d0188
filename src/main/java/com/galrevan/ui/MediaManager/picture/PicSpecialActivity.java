/*
 * Screen showing the pictures of one folder in a grid. init reads the folder path, title and id
 * list from the launching intent, binds the header, selection bar and grid with their listeners,
 * then starts PicSpecialLoadThread. CameraListHandler, on message 0, shows arrayListAll in
 * picAdapter and calls loadImage for the first thumbnails, which AsyncImageLoader supplies either
 * from its cache at once or later through ImageLoadedCallback. Selection state is kept in
 * pressedStatus and pressedNumbers.
 */
package com.galrevan.ui.MediaManager.picture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrevan.R;

import java.util.ArrayList;
import java.util.List;

public class PicSpecialActivity extends Activity {
	
	
	String folderPath;
	
	ArrayList<Long> idList = new ArrayList<Long>();
	PopupWindow popWindow;
	FrameLayout title;
	
	int gridLocation;
	TextView folderName;
	
	/**
	 * Pictures of this folder; CameraListHandler hands this same list to picAdapter, so both see
	 * the same entries.
	 */
	List<PicArrayInfo> arrayListAll = new ArrayList<PicArrayInfo>();
	
	String folderNameIn;
	LinearLayout loading_layout;
	LinearLayout nodata_layout;
	TextView loadingText;
	ImageView loadingRound;

	int currentFirstVisibleItem;
	int currentLastVisibleItem;
	List<String> pressedStatus = new ArrayList<String>();
	int pressedNumbers = 0;
	
	
	PictureAdapter picAdapter;
	
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);
	final void loadImage(int position, String url, final long id) {
        final String imageUrl = url;
        
        // A non-null return is an already cached drawable and is applied at once; otherwise the
        // adapter is updated only through ImageLoadedCallback.
        Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl, new ImageLoadedCallback(this, position, id));
        if ( cachedImage != null ) {
        	
        	picAdapter.updatePicture(position,id, cachedImage);
           
        }
    }
	
	
	final void removeImageFromLoader(final String imageUrl) {
        asyncImageLoader.removeDrawable(imageUrl);
    }

	private void startLoadingAnimation(final ImageView imageView) {
        // Posting defers the start until the view is attached, since starting an AnimationDrawable
        // during onCreate may have no effect.
        imageView.post(new AnimationStarter(this, imageView));
    }

	RelativeLayout mainTitle;
	ImageView backLogo;
	RelativeLayout backTitle;
	
	CheckBox hiddenCancel;
	TextView hiddenselectedItems;
	ImageView hiddenShare;
	ImageView hiddenDelete;
	RelativeLayout hiddenTitle;
	GridView picGridView;
	
	public Handler SpecialDeleteHandler = new DeleteResultHandler(this);
	
	public Handler getCameraListThreadHandler = new CameraListHandler(this);

	/**
	 * get the data from the intent
	 */
	public ArrayList<Long> getData() {
		Intent intent = getIntent();
		// The folderName extra carries a full path and must be present, or lastIndexOf throws; the
		// segment after the last slash becomes the title, e.g. /sdcard/Pictures/Saved gives Saved.
		folderPath = intent.getStringExtra("folderName");
		int lastIndex = folderPath.lastIndexOf("/");
		folderNameIn = intent.getStringExtra("folderName").substring(lastIndex+1);
		// Defaults to 0 when the launching intent has no Gridlocation extra.
		gridLocation = intent.getIntExtra("Gridlocation", 0);
		// Unchecked cast: the idlist extra must be an ArrayList of Long, and a missing extra gives
		// null.
		return (ArrayList<Long>) intent.getSerializableExtra("idlist");

	}

	public void init() {
		
		// getData must run before folderName's text is set below, since it is what fills
		// folderNameIn.
		idList = getData();

		title = (FrameLayout) findViewById(R.id.homeAudioTitle);
		loading_layout = (LinearLayout) findViewById(R.id.c_loadingLayout);
		loadingRound = (ImageView) findViewById(R.id.c_imgLoading);
		loadingText = (TextView) findViewById(R.id.c_loadingText);
		startLoadingAnimation(loadingRound);

		nodata_layout = (LinearLayout) findViewById(R.id.c_nodataLayout);
		mainTitle = (RelativeLayout) title.findViewById(R.id.subB_header1_layout);
		backTitle = (RelativeLayout) title.findViewById(R.id.header_back);
		backLogo = (ImageView) findViewById(R.id.header_text);
		backTitle.setOnClickListener(
				new BackClickListener(this));
		folderName = (TextView) findViewById(R.id.subB_header_text2);
		folderName.setText(folderNameIn);
		
		
		
		hiddenTitle = (RelativeLayout) title.findViewById(R.id.audio_subB_header2_layout);
		hiddenCancel = (CheckBox) title.findViewById(R.id.audio_header_selectall);
		hiddenselectedItems = (TextView) title.findViewById(R.id.audio_subB_header_text3);
		hiddenShare = (ImageView) title.findViewById(R.id.audio_header_share);
		hiddenDelete = (ImageView) title.findViewById(R.id.audio_header_delete);
		
		
		PicSpecialClickListener listener = new PicSpecialClickListener(this);

		hiddenCancel.setOnClickListener(listener);
		hiddenShare.setOnClickListener(listener);
		hiddenDelete.setOnClickListener(listener);
		
		
		
		picGridView =(GridView)findViewById(R.id.pic_each_folder_grid);
	    
		// The adapter and views are assigned before the load thread starts, so CameraListHandler
		// finds picAdapter, folderName and the layouts set.
		picAdapter = new PictureAdapter(this);
		picGridView.setAdapter(picAdapter);
		picGridView
				.setOnItemLongClickListener(new PicSpecialItemLongClickListener(this));
		picGridView.setOnItemClickListener(new PicSpecialItemClickListener(this));
		
		picGridView.setOnScrollListener(new PicSpecialScrollListener(this));
		
		new PicSpecialLoadThread(this,this).start();
	
      }



	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView; Android throws if a feature is
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Title栏
		setContentView(R.layout.pic_special_folder_listview_layout);
		init();

	}

	@Override
	public void onPause() {
		super.onPause();
	}



	@Override
	public void onStart() {
		super.onStart();
	}

}
