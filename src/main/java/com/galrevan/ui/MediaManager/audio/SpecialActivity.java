/*
 * Album detail screen for the list of songs passed in the SPECIALINFO extra. The header shows the
 * first song's album, artist and date, and CoverLoadThread loads the cover. The songs fill a
 * single MusicAdapter list that uses the same hidden-title selection model as the music manager.
 * Each deletion sets the result with code ALLMUSICLISTVIEW and the DELETEDATA extra, so
 * MusicManagerActivity can prune its adapters; SpecialHandler receives this activity.
 */
package com.galrevan.ui.MediaManager.audio;

import com.galrevan.R;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrevan.ui.MediaManager.ArrayInfo;
import com.galrevan.ui.MediaManager.Common;
import com.galrevan.ui.MediaManager.MediaFunction;
import com.galrevan.ui.MediaManager.base.MediaBaseActivity;
import com.galrevan.ui.MediaManager.base.MediaBaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpecialActivity extends MediaBaseActivity
{
    public static final int ALBUMIMG = 1;
    /**
     * Extra key for the list of deleted paths, read by MusicManagerActivity.onActivityResult.
     */
    public static final String DELETEDATA = "deleteData";

    List<ArrayInfo> data;
    private LinearLayout specialLayout;
    private ListView listView;
    private FrameLayout title;
    MusicAdapter musicAdapter;
    private PopupWindow popupWindow;
    ImageView specialCover;
    private TextView specialName;
    private TextView specialArtist;
    private TextView specialDate;
    private String dialogTitle = null;
    private String songs = null;
    private String deleteSongs = null;
    /**
     * Collects the paths of every deletion made while this activity is open; the whole list is
     * attached to the result each time.
     */
    private List<String> deleteDataList = new ArrayList<String>();
    /**
     * Position-keyed paths of the songs in the current deletion, taken from getCheckedData or
     * reset to one row by onDelete(position).
     */
    HashMap<Integer, String> deleteMusicData = new HashMap<Integer, String>();
    /**
     * Last row tapped outside selection mode; -1 means no row yet.
     */
    private int lastPosition = -1;
    AlertDialog deletDialog = null;
    Handler handler = new SpecialHandler(SpecialActivity.this);

    private CheckBox getCheckBoxInstance(View convertView)
    {
        return (CheckBox) convertView.findViewById(R.id.media_checkbox);
    }

    /**
     * The extra is cast unchecked; the caller stores an album item under this key.
     */
    private List<ArrayInfo> getData()
    {
        List<ArrayInfo> path = (List<ArrayInfo>) getIntent().getSerializableExtra(MusicManagerActivity.SPECIALINFO);
        return path;
    }

    /**
     * data must be loaded first because initSpecialData reads element 0 and initListView fills the
     * adapter from it, so the list must be non-empty.
     */
    private void init()
    {
        data = getData();
        dialogTitle = getString(R.string.delete_alert_title);
        songs = getString(R.string.song_lib);
        deleteSongs = getString(R.string.delete_alert_message_song);
        initTitleAndLogo();
        initSpecialData();
        initListView();
    }

    /**
     * The list is created with id -1 and added to the layout in code, filling its parent; the
     * adapter gets its data before it is attached.
     */
    private void initListView()
    {
        musicAdapter = new MusicAdapter(this, this);
        musicAdapter.addData(data);
        specialLayout = (LinearLayout) findViewById(R.id.special_layout);
        listView = MediaFunction.initListView(SpecialActivity.this, this, this, -1);
        specialLayout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        listView.setAdapter(musicAdapter);
    }

    /**
     * Every header text comes from the first song in the list; only the cover is loaded on a
     * separate thread.
     */
    private void initSpecialData()
    {
        specialCover = (ImageView) findViewById(R.id.special_cover);
        specialName = (TextView) findViewById(R.id.special_name);
        specialArtist = (TextView) findViewById(R.id.artist);
        specialDate = (TextView) findViewById(R.id.date_modified);
        ArrayInfo item = data.get(0);
        specialName.setText(item.getAlbum());
        specialArtist.setText(item.getArtist());
        specialDate.setText(item.getDateModified());
        new CoverLoadThread(this).start();
    }

    private void initTitleAndLogo()
    {
        title = (FrameLayout) findViewById(R.id.media_special_title_framelayout);
        MediaFunction.initTitle(title, this, getString(R.string.media_music_special_name));
    }

    /**
     * Reuses the launching intent as the result. The code ALLMUSICLISTVIEW (0) is the value
     * MusicManagerActivity checks for.
     */
    private void sendDeleteData()
    {
        Intent intent = getIntent();
        intent.putExtra(DELETEDATA, (Serializable) deleteDataList);
        setResult(MusicManagerActivity.ALLMUSICLISTVIEW ,intent);
    }

    private void titleAllChecked()
    {
        CheckBox checkbox = (CheckBox) findViewById(R.id.hidden_title_allChecked);
        checkbox.setChecked(musicAdapter.isAllChecked());
    }

    private void titleDelete(MediaBaseAdapter adapter)
    {
        adapter.setAllNoChecked();
        MediaFunction.setTitleState(title, adapter.getCheckedCount());
        titleAllChecked();
    }

    /**
     * Appends every path in the map; the order follows HashMap iteration and duplicates are not
     * filtered.
     */
    private void updateDeleteData(HashMap<Integer, String> map)
    {
        for(Integer key : map.keySet())
        {
            deleteDataList.add(map.get(key));
        }
    }

    /**
     * Select-all toggle: clears every check if all are checked, otherwise checks all and refreshes
     * the count text, then closes the popup.
     */
    private void updatePopWindowText(MediaBaseAdapter adapter ,String title2)
    {
        if(adapter.isAllChecked())
        {
            adapter.setAllNoChecked();
        }
        else
        {
            adapter.setAllChecked();
            MediaFunction.updateHiddenTitleText(this, title, adapter.getCheckedCount(), title2);
        }
        MediaFunction.setTitleState(title, adapter.getCheckedCount());
        MediaFunction.closePopupWindow(popupWindow);
    }

    private void updateTitleAndState()
    {
        MediaFunction.updateHiddenTitleText(this, title, musicAdapter.getCheckedCount(), songs);
        MediaFunction.setTitleState(title, musicAdapter.getCheckedCount());
        titleAllChecked();
    }

    private void updateTitleCancel()
    {
        musicAdapter.setAllNoChecked();
        MediaFunction.setTitleState(title, musicAdapter.getCheckedCount());
        titleAllChecked();
    }

    /**
     * Copies the box's current state into the adapter, unlike onItemClick, which stores the
     * inverse.
     */
    @Override
    public void onCheckBoxClick(int position, View convertView)
    {
        CheckBox checkBox = getCheckBoxInstance(convertView);
        boolean isChecked = checkBox.isChecked();
        musicAdapter.updateCheckBox(position, isChecked);
        updateTitleAndState();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back_layout:
                finish();
                break;
            case R.id.hidden_title_selected_items:
                popupWindow = MediaFunction.showPopupWindow(this, v, musicAdapter.isAllChecked(), this);
            break;
            // The popup text and the title's all-checked box both run the same select-all toggle.
            case R.id.popwindow_text:
            case R.id.hidden_title_allChecked:
                updatePopWindowText(musicAdapter, songs);
                break;
            case R.id.hidden_title_delete:
                // The checked data is read before titleDelete resets the checks.
                deleteMusicData = musicAdapter.getCheckedData();
                MediaFunction.getAlertDialog(SpecialActivity.this, this, musicAdapter.getCheckedCount(), dialogTitle, deleteSongs);
                titleDelete(musicAdapter);
                break;
            case R.id.hidden_title_share:
                ArrayInfo item = (ArrayInfo) musicAdapter.getShareItem();
                if(item != null)
                {
                    MediaFunction.shareMusic(this, item.getPath());
                }
                updateTitleCancel();
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.special_manager);
        init();
    }

    /**
     * The result is set before updateDeleteData appends this deletion's paths to deleteDataList.
     */
    @Override
    public void onDelete()
    {
        deletDialog = MediaFunction.getDeletingAlertDialog(this);
        MediaFunction.deleteMusicData(handler , this, musicAdapter.getCheckedDataList(deleteMusicData));
        sendDeleteData();
        updateDeleteData(deleteMusicData);
    }

    /**
     * The map is reduced to this single row, and then the shared onDelete path handles the removal
     * and the result.
     */
    @Override
    public void onDelete(int position)
    {
        if(deleteMusicData.size() > 0)
        {
            deleteMusicData.clear();
        }
        deleteMusicData.put(position, ((ArrayInfo)musicAdapter.getItem(position)).getPath());
        musicAdapter.updateArrow(position, true);
        onDelete();
        titleDelete(musicAdapter);
    }

    @Override
    public void onDetail(int position)
    {
        MediaFunction.getMusicDetailDialog(this, (ArrayInfo) musicAdapter.getItem(position));
    }

    /**
     * In selection mode a tap toggles the row. Otherwise a tap on a different row first resets all
     * arrows, then updates this row's arrow.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position)
    {
        boolean isHidden = MediaFunction.isHiddenTitleVisiable(title);
        if(isHidden)
        {
            CheckBox checkBox = getCheckBoxInstance(view);
            boolean isChecked = !checkBox.isChecked();
            musicAdapter.updateCheckBox(position, isChecked);
            updateTitleAndState();
        }
        else
        {
            if(lastPosition != position)
            {
                lastPosition = position;
                musicAdapter.initArrowSrates(true);
                musicAdapter.notifyDataSetChanged();
            }
            MediaFunction.updateAdapterArrow(view, position, musicAdapter);
        }
    }

    /**
     * A long press always checks the row and then refreshes the title.
     */
    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position)
    {
        musicAdapter.updateCheckBox(position, true);
        updateTitleAndState();
    }

    /**
     * This screen has no pager, so page events are ignored.
     */
    @Override
    public void onPage(int page)
    {}

    @Override
    public void onShare(int position)
    {
        MediaFunction.shareMusic(this, ((ArrayInfo) musicAdapter.getItem(position)).getPath());
    }

    @Override
    public void onTextClick(int position)
    {
        Common.showFile(this, position, musicAdapter);
    }
}
