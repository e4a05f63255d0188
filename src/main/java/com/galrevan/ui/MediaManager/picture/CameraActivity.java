/*
 * Shows camera pictures in a grid whose multi-select controls sit in a title bar owned by
 * PictureManagerActivity. init finds the views, wires the listeners, starts the loading animation
 * and then starts CameraLoadThread; the handler fields, created on the main thread, take the
 * results of background work. Thumbnails come through the loader: loadImage pushes a cached
 * drawable into the adapter at once, and otherwise CameraImageCallback delivers it later. The
 * picture count is broadcast with the action "camera_numbers".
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

public class CameraActivity extends Activity {
    GridView picGridView;
    PictureAdapter picAdapter;
    List<PicArrayInfo> arrayListAll = new ArrayList<PicArrayInfo>();
    LinearLayout loading_layout, nodata_layout;
    ImageView loadingRound;
    TextView loadingText;
    /**
     * Static, so every instance shares the value and it outlives an individual activity instance.
     */
    public static int pressedNumbers = 0;
    FrameLayout title;
    PopupWindow popWindow;
    RelativeLayout hiddenTitle, mainTitle;
    CheckBox hiddenCancel;
    TextView hiddenselectedItems;
    ImageView hiddenShare, hiddenDelete;
    int currentFirstVisibleItem, currentLastVisibleItem;

    List<String> pressedStatus = new ArrayList<String>();

    /**
     * Created in a field initializer, so its Handler binds to the main thread that constructs the
     * activity.
     */
    private AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);

    /**
     * Constructed with the activity, so its messages are handled on the main thread.
     */
    public Handler cameraDeleteHandler = new CameraEmptyHandler(this);

    public Handler getCameraListThreadHandler = new CameraListHandler2(this);

    /**
     * A cached drawable updates grid cell gridlocation immediately; on a miss the callback keeps
     * the same position and id to update that cell later.
     */
    final void loadImage(int gridlocation, String localPath, long id) {
        Drawable dwbitmap = asyncImageLoader.loadDrawable(localPath, new CameraImageCallback(this, gridlocation, id));

        if (dwbitmap != null) {
            picAdapter.updatePicture(gridlocation, id, dwbitmap);
        }
    }

    final void removeImageFromLoader(String localPath) {
        asyncImageLoader.removeDrawable(localPath);
    }

    private void startLoadingAnimation(ImageView imageView) {
        // Posting defers the animation start until the view's queue runs it, after the current
        // setup call chain finishes.
        imageView.post(new CameraAnimationRunnable(this, imageView));
    }

    public void init() {
        // Relies on PictureManagerActivity having set its static title before this activity
        // initializes; the hidden selection bar lives in that shared title.
        title = PictureManagerActivity.title;
        hiddenTitle = (RelativeLayout) title.findViewById(R.id.hidden_title);
        mainTitle = (RelativeLayout) title.findViewById(R.id.main_title);
        loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
        loadingRound = (ImageView) findViewById(R.id.loading_round);
        loadingText = (TextView) findViewById(R.id.loading_text);
        startLoadingAnimation(loadingRound);
        nodata_layout = (LinearLayout) findViewById(R.id.pic_nodata_layout);

        hiddenCancel = (CheckBox) title.findViewById(R.id.hidden_cancel);
        hiddenselectedItems = (TextView) title.findViewById(R.id.hidden_selected_item);
        hiddenShare = (ImageView) title.findViewById(R.id.hidden_share);
        hiddenDelete = (ImageView) title.findViewById(R.id.hidden_delete);

        // A single listener serves the cancel, share and delete controls.
        CameraSelectClickListener selectClickListener = new CameraSelectClickListener(this);
        hiddenCancel.setOnClickListener(selectClickListener);
        hiddenShare.setOnClickListener(selectClickListener);
        hiddenDelete.setOnClickListener(selectClickListener);

        picGridView = (GridView) findViewById(R.id.gridView1);
        picAdapter = new PictureAdapter(this);
        picGridView.setAdapter(picAdapter);
        picGridView.setOnItemLongClickListener(new CameraItemLongClickListener(this));
        picGridView.setOnItemClickListener(new CameraItemClickListener(this));
        picGridView.setOnScrollListener(new CameraScrollListener(this));

        // Started last so every view and the adapter exist before background loading begins.
        CameraLoadThread camera = new CameraLoadThread(this, this);
        camera.start();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.photo_filemanager);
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

    /**
     * Publishes the count so other components can listen for the "camera_numbers" action and read
     * the "numbers" extra.
     */
    public void sendCameraTotalNumbers(int camera_counts) {
        Intent updateCamera = new Intent("camera_numbers");
        updateCamera.putExtra("numbers", camera_counts);
        sendBroadcast(updateCamera);
    }
}
