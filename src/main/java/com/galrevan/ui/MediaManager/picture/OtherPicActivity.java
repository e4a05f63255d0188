/*
 * Shows pictures outside the camera set in a grid, grouped by key, using the same shared title bar
 * and loading layout pattern as the camera screen. init finds the views, hides the share button,
 * registers a receiver for the "databack" broadcast, attaches the adapter and listeners and then
 * starts OtherPicLoaderThread. Three handlers, created on the main thread, take results back.
 * getTotalNumbers sums the group sizes, and the count is broadcast with the action
 * "otherpic_numbers". The receiver registered in init is unregistered in onDestroy, so the two
 * must stay paired.
 */
package com.galrevan.ui.MediaManager.picture;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OtherPicActivity extends Activity {

    GridView picGridView;
    OtherPicAdapter otherpicAdapter;
    LinearLayout loading_layout, nodata_layout;
    ImageView loadingRound;
    TextView loadingText;
    /**
     * Static and separate from CameraActivity's counter; every instance of this class shares it.
     */
    public static int pressedNumbers = 0;
    FrameLayout title;
    PopupWindow popWindow;
    RelativeLayout hiddenTitle, mainTitle;
    CheckBox hiddenCancel;
    TextView hiddenselectedItems;
    ImageView hiddenShare, hiddenDelete;

    List<String> folderPathList = new ArrayList<String>();// 文件夹路径list
    HashMap<String, List<PicArrayInfo>> folderCateMap = new HashMap<String, List<PicArrayInfo>>();// key-分类
    List<String> pressedStatusList = new ArrayList<String>();

    private AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);

    public Handler otherDeleteHandler = new OtherPicIdleHandler(this);

    public Handler getOtherPicListThreadHandler = new OtherPicLoadHandler(this);

    public Handler getOtherPicThreadHandler = new OtherPicImageHandler(this);

    /**
     * Unlike the camera screen, the id is not passed on; the callback and the adapter update by
     * grid position only.
     */
    final void loadImage(int gridlocation, String localPath, long id) {
        Drawable dwbitmap = asyncImageLoader
            .loadDrawable(localPath, new OtherPicImageCallback(this, gridlocation));

        if (dwbitmap != null) {
            otherpicAdapter.updatePicture(gridlocation, dwbitmap);
        }
    }

    private void removeImageFromLoader(String localPath) {
        asyncImageLoader.removeDrawable(localPath);
    }

    private void startLoadingAnimation(ImageView imageView) {
        imageView.post(new OtherPicAnimationRunner(this, imageView));
    }

    /**
     * Adds the list sizes of every entry, so two groups of 3 and 5 pictures give 8. An empty map
     * returns 0 early, and an exception such as a null list is logged and the sum so far is
     * returned.
     */
    public int getTotalNumbers(HashMap<String, List<PicArrayInfo>> folderList) {
        int mPicNumbers = 0;
        try {
            HashMap<String, List<PicArrayInfo>> copyFolderlist = new HashMap<String, List<PicArrayInfo>>();
            if (folderList.size() == 0) {
                return mPicNumbers;
            }
            Iterator iterator = folderList.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                List<PicArrayInfo> listValue = (List<PicArrayInfo>) entry.getValue();
                mPicNumbers = mPicNumbers + listValue.size();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mPicNumbers;
    }

    public void init() {
        // Relies on PictureManagerActivity having set its static title first; this screen uses the
        // "other" variants of the hidden title controls.
        title = PictureManagerActivity.title;
        hiddenTitle = (RelativeLayout) title.findViewById(R.id.other_hidden_title);
        mainTitle = (RelativeLayout) title.findViewById(R.id.main_title);
        loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
        loadingRound = (ImageView) findViewById(R.id.loading_round);
        loadingText = (TextView) findViewById(R.id.loading_text);
        startLoadingAnimation(loadingRound);
        nodata_layout = (LinearLayout) findViewById(R.id.pic_nodata_layout);

        hiddenCancel = (CheckBox) title.findViewById(R.id.otherhidden_title_allChecked);
        hiddenselectedItems = (TextView) title.findViewById(R.id.other_hidden_selected_item);
        hiddenShare = (ImageView) title.findViewById(R.id.other_hidden_share);
        hiddenDelete = (ImageView) title.findViewById(R.id.otherhidden_title_delete);
        // Share is hidden on this screen, but it still gets the shared listener.
        hiddenShare.setVisibility(View.GONE);
        OtherPicSelectClickListener selectClickListener = new OtherPicSelectClickListener(this);
        hiddenCancel.setOnClickListener(selectClickListener);
        hiddenShare.setOnClickListener(selectClickListener);
        hiddenDelete.setOnClickListener(selectClickListener);
        // Registered once per init; onDestroy must unregister this same receiver instance.
        IntentFilter mFilter = new IntentFilter("databack");
        registerReceiver(dataBackBroadcast, mFilter);
        picGridView = (GridView) findViewById(R.id.gridView1);
        otherpicAdapter = new OtherPicAdapter(this);
        picGridView.setAdapter(otherpicAdapter);
        picGridView.setOnItemLongClickListener(new OtherPicLongClickListener(this));
        picGridView.setOnItemClickListener(new OtherPicItemClickListener(this));

        // Started last so the adapter and views exist before any load results arrive.
        OtherPicLoaderThread loadinfo = new OtherPicLoaderThread(this, this);
        loadinfo.start();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.photo_filemanager);
        init();
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver was never registered, so this relies on init
        // having completed.
        unregisterReceiver(dataBackBroadcast);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Field initializers run before onCreate, so the receiver exists when init registers it.
     */
    private BroadcastReceiver dataBackBroadcast = new OtherPicDataReceiver(this);

    /**
     * Publishes the count so other components can listen for the "otherpic_numbers" action and
     * read the "numbers" extra.
     */
    public void sendOtherpicTotalNumbers(int other_counts) {
        Intent updateOtherPic = new Intent("otherpic_numbers");
        updateOtherPic.putExtra("numbers", other_counts);
        sendBroadcast(updateOtherPic);
    }
}
