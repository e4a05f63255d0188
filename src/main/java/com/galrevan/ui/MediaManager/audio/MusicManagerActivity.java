/*
 * Music manager screen with two pages in a ViewPager: a list of all songs and a list of albums,
 * each with a tab label and a shared cursor image that slides between them. init builds the views
 * and both adapters, wires the pager, and then starts MusicLoadThread. MusicDeleteHandler,
 * DataLoadedRunnable and AlbumScrollListener each receive this activity, and the package-visible
 * fields are shared with them. In selection mode, clicks update the checked state of the adapter
 * chosen by currentPage and then refresh the hidden title's count text and all-checked box.
 * Deleting goes through updateTitleDelete, which captures the checked items, then onDelete, then
 * updateUIAfterDelete; album deletions made in SpecialActivity come back through onActivityResult.
 */
package com.galrevan.ui.MediaManager.audio;

import com.galrevan.R;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrevan.ui.MediaManager.ArrayInfo;
import com.galrevan.ui.MediaManager.Common;
import com.galrevan.ui.MediaManager.MediaFunction;
import com.galrevan.ui.MediaManager.base.MediaBaseActivity;
import com.galrevan.ui.MediaManager.base.MediaBaseAdapter;
import com.galrevan.ui.market.view.SelfPagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicManagerActivity extends MediaBaseActivity
{
    /**
     * The two list constants are passed to MediaFunction.initListView and compared with
     * parent.getId() in onItemClick, so they act as list view ids. ALLMUSICLISTVIEW also serves as
     * the result code expected from SpecialActivity.
     */
    public static final int ALLMUSICLISTVIEW = 0;
    public static final int SPECIALMUSICLISTVIEW = 1;
    /**
     * Page indexes in pager order, compared with currentPage and with the page number given to
     * onPage.
     */
    public static final int ALLMUSIC = 0;
    public static final int SPECIAL = 1;
    /**
     * Intent extra key for the album item; SpecialActivity.getData reads it back as a List of
     * ArrayInfo.
     */
    public static final String SPECIALINFO = "specialInfo";

    private SelfPagerAdapter pagerAdapter;
    ViewPager pager;
    private FrameLayout title;
    private TextView allMusic;
    private TextView special;
    private PopupWindow popupWindow;
    private ImageView cursor;
    /**
     * Horizontal travel of the cursor between the two tabs, returned by MediaFunction.initCursor
     * for 2 pages and used as the x offset in onPage.
     */
    private int curWidth = 0;
    /**
     * Chooses which adapter every title, popup and delete action works on; only onPage changes it
     * after init.
     */
    private int currentPage = 0;
    ListView allMusicListView;
    ListView specialListView;
    MusicAdapter musicAllAdapter;
    SpecialAdapter specialAdapter;
    private String songs = null;
    private String specials = null;
    private String dialogTitle = null;
    private String deleteSongs = null;
    private String deleteSpecials = null;
    /**
     * Paths of the songs to delete, keyed by list position; filled from
     * musicAllAdapter.getCheckedData or, for a single-row delete, reset to exactly one entry.
     */
    private HashMap<Integer, String> deleteMusicData = new HashMap<Integer, String>();
    /**
     * Album entries to delete, taken from specialAdapter.getCheckedData while the album page is
     * current.
     */
    private List<String> deleteSpecialData = new ArrayList<String>();
    ImageView loadingRound;
    List<ArrayInfo> allMusicList;
    List<List<ArrayInfo>> specialList;
    /**
     * Last row tapped outside selection mode; -1 means none yet, so the first tap always resets
     * the arrows.
     */
    private int lastPosition = -1;
    AlertDialog deletDialog = null;
    Handler handler = new MusicDeleteHandler(this);

    Runnable runnable = new DataLoadedRunnable(this);

    private AbsListView.OnScrollListener specialScrollListener = new AlbumScrollListener(this);

    private CheckBox getCheckBoxInstance(View v)
    {
        return (CheckBox) v.findViewById(R.id.media_checkbox);
    }

    /**
     * The order matters: both list views and adapters must exist before initPager puts the lists
     * into the pager. The loader thread is started last, after every adapter and view it could
     * reach has been created.
     */
    private void init(Bundle savedInstanceState)
    {
        loadingRound = (ImageView) findViewById(R.id.loading);
        startLoadingAnimation(loadingRound);
        title = (FrameLayout) findViewById(R.id.title);
        MediaFunction.initTitle(title, this, getString(R.string.audio_manager));
        allMusic = (TextView) findViewById(R.id.allmusic);
        // Count 0 at start shows the bare label; the real counts arrive later through
        // updateTabText.
        initAllMusicTab(0);
        special = (TextView) findViewById(R.id.special);
        initSpecialTab(0);
        allMusic.setOnClickListener(this);
        special.setOnClickListener(this);
        allMusicListView = MediaFunction.initListView(MusicManagerActivity.this, this, this, ALLMUSICLISTVIEW);
        musicAllAdapter = new MusicAdapter(this, this);
        specialListView = MediaFunction.initListView(MusicManagerActivity.this, this, this, SPECIALMUSICLISTVIEW);
        specialListView.setOnScrollListener(specialScrollListener);
        specialAdapter = new SpecialAdapter(this,this);
        currentPage = 0;
        cursor = (ImageView) findViewById(R.id.cursor);
        curWidth = MediaFunction.initCursor(this, cursor, 2);
        songs = getString(R.string.song_lib);
        specials = getString(R.string.special_lib);
        dialogTitle = getString(R.string.delete_alert_title);
        deleteSongs = getString(R.string.delete_alert_message_song);
        deleteSpecials = getString(R.string.delete_alert_message_special);
        initPager();
        textSelect(currentPage);
        new MusicLoadThread(MusicManagerActivity.this).start();
    }

    /**
     * A count of 0 shows the plain label; any other count is appended in brackets, so 12 gives the
     * label followed by "(12)".
     */
    private void initAllMusicTab(int count)
    {
        if(count == 0)
        {
            allMusic.setText(getString(R.string.all_music));
        }
        else
        {
            allMusic.setText(getString(R.string.all_music) + "(" + count + ")");
        }
    }

    /**
     * The views are added in page order, so index 0 is the all-songs list and index 1 the album
     * list, matching ALLMUSIC and SPECIAL.
     */
    private void initPager()
    {
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setOnPageChangeListener(this);
        List<View> list = new ArrayList<View>();
        list.add(allMusicListView);
        list.add(specialListView);
        pagerAdapter = new SelfPagerAdapter(list);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(currentPage);
    }

    /**
     * The popup is built with the all-checked state of the current page's adapter, so its text
     * matches what the toggle in popWindowText will do.
     */
    private void initPopWindow(View view)
    {
        if(currentPage == ALLMUSIC)
        {
            popupWindow = MediaFunction.showPopupWindow(this, view, musicAllAdapter.isAllChecked(), this);
        }
        else
        {
            popupWindow = MediaFunction.showPopupWindow(this, view, specialAdapter.isAllChecked(), this);
        }
    }

    private void initSpecialTab(int count)
    {
        if(count == 0)
        {
            special.setText(getString(R.string.special));
        }
        else
        {
            special.setText(getString(R.string.special) + "(" + count + ")");
        }
    }

    /**
     * Works as a select-all toggle: if every item is already checked it clears them all, otherwise
     * it checks them all and refreshes the count text. The title state is then set from the new
     * count and the popup is closed.
     */
    private void popWindowText(MediaBaseAdapter adapter, String title2)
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

    /**
     * The runnable is posted to the view's queue, so the animation starts on a later UI-thread
     * pass instead of inside init.
     */
    private void startLoadingAnimation(ImageView imageView)
    {
        imageView.post(new LoadingAnimationRunnable(this, imageView));
    }

    /**
     * Position 0 highlights the all-songs label; any other value highlights the album label.
     */
    private void textSelect(int position)
    {
        if(position == 0)
        {
            allMusic.setSelected(true);
            special.setSelected(false);
        }
        else
        {
            allMusic.setSelected(false);
            special.setSelected(true);
        }
    }

    private void titileCancel(MediaBaseAdapter adapter)
    {
        adapter.setAllNoChecked();
        MediaFunction.setTitleState(title, adapter.getCheckedCount());
    }

    private void titleAllChecked()
    {
        if(currentPage == ALLMUSIC)
        {
            updateTitleAllChecked(musicAllAdapter);
        }
        else
        {
            updateTitleAllChecked(specialAdapter);
        }
    }

    /**
     * Does nothing unless the hidden selection title is showing. When it is, every checkbox of the
     * given adapter is reset and the list is redrawn.
     */
    private void titleClear(MediaBaseAdapter adapter)
    {
        if(MediaFunction.isHiddenTitleVisiable(title))
        {
            adapter.initCheckBox(false);
            adapter.notifyDataSetChanged();
            MediaFunction.setTitleState(title, adapter.getCheckedCount());
        }
    }

    private void titleDelete(MediaBaseAdapter adapter)
    {
        adapter.setAllNoChecked();
        MediaFunction.setTitleState(title, adapter.getCheckedCount());
    }

    /**
     * Resets the row arrows only if one is visible, which avoids a redraw when none is.
     */
    private void updateArrowState()
    {
        if(musicAllAdapter.ifHasArrowVisible())
        {
            musicAllAdapter.initArrowSrates(true);
            musicAllAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When both lists are empty, both pager pages are replaced by the same empty-state view; if
     * either list still has items, nothing changes.
     */
    private void updateListViewState()
    {
        if(musicAllAdapter.getCount() == 0 && specialAdapter.getCount() == 0)
        {
            pagerAdapter.destroyItem(pager, 0, null);
            pagerAdapter.destroyItem(pager, 1, null);
            pagerAdapter.updateItemView(0,
                    MediaFunction.getMediaNullView(this, R.drawable.media_null_music));
            pagerAdapter.updateItemView(1,
                    MediaFunction.getMediaNullView(this, R.drawable.media_null_music));
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On the all-songs page the title state uses the raw checked count. On the album page it goes
     * through updateSpecialTitleState, which treats a count of 1 differently.
     */
    private void updateOnCheckClick(int position, View convertView)
    {
        if(currentPage == ALLMUSIC)
        {
            updateOnCheckClick(position, musicAllAdapter, convertView, songs);
            MediaFunction.setTitleState(title, musicAllAdapter.getCheckedCount());
            titleAllChecked();
        }
        else
        {
            updateOnCheckClick(position, specialAdapter, convertView, specials);
            updateSpecialTitleState();
        }
    }

    /**
     * Stores the box's current checked state in the adapter, whereas updateOnItemClick stores the
     * opposite of that state.
     */
    private void updateOnCheckClick(int position, MediaBaseAdapter adapter, View convertView, String title2)
    {
        CheckBox checkBox = getCheckBoxInstance(convertView);
        boolean isChecked = checkBox.isChecked();
        adapter.updateCheckBox(position, isChecked);
        MediaFunction.updateHiddenTitleText(this, title, adapter.getCheckedCount(), title2);
    }

    /**
     * A row tap in selection mode toggles the row: it stores the inverse of what the box shows, so
     * a checked row becomes unchecked.
     */
    private void updateOnItemClick(int position,MediaBaseAdapter adapter, View view, String title2)
    {
        CheckBox checkBox = getCheckBoxInstance(view);
        boolean isChecked = !checkBox.isChecked();
        adapter.updateCheckBox(position, isChecked);
        MediaFunction.updateHiddenTitleText(this, title, adapter.getCheckedCount(), title2);
    }

    /**
     * A long press only ever checks a row; it never unchecks it.
     */
    private void updateOnItemLongClick(int position, MediaBaseAdapter adapter, String title2)
    {
        adapter.updateCheckBox(position, true);
        MediaFunction.updateHiddenTitleText(this, title, adapter.getCheckedCount(), title2);
    }

    private void updatePopWindowText()
    {
        if(currentPage == ALLMUSIC)
        {
            popWindowText(musicAllAdapter, songs);
        }
        else
        {
            popWindowText(specialAdapter ,specials);
        }
    }

    /**
     * A single checked album is passed to setTitleState as Integer.MAX_VALUE instead of 1. Counts
     * of 0 or 2 and above pass through unchanged, so 1 gets the same value as a very large
     * selection.
     */
    private void updateSpecialTitleState()
    {
        int count = specialAdapter.getCheckedCount();
        if(count == 1)
        {
            count = Integer.MAX_VALUE ;
        }
        MediaFunction.setTitleState(title, count);
        titleAllChecked();
    }

    /**
     * Called after deletions, from updateUIAfterDelete and onActivityResult, to refresh both tab
     * counts and switch to the empty views when both lists are empty.
     */
    final void updateTabText()
    {
        initAllMusicTab(musicAllAdapter.getCount());
        initSpecialTab(specialAdapter.getCount());
        updateListViewState();
    }

    private void updateTitleAllChecked(MediaBaseAdapter adapter)
    {
        CheckBox checkbox = (CheckBox) findViewById(R.id.hidden_title_allChecked);
        checkbox.setChecked(adapter.isAllChecked());
    }

    private void updateTitleCancel()
    {
        if(currentPage == ALLMUSIC)
        {
            titileCancel(musicAllAdapter);
        }
        else
        {
            titileCancel(specialAdapter);
        }
    }

    /**
     * This runs after onPage has already set currentPage to the new page, so it clears the
     * selection on the page just left, not the current one.
     */
    private void updateTitleClear()
    {
        if(currentPage == ALLMUSIC)
        {
            titleClear(specialAdapter);
        }
        else
        {
            titleClear(musicAllAdapter);
        }
    }

    /**
     * The checked data and count are read before titleDelete resets the checks, so the dialog
     * shows the number checked at that moment.
     */
    private void updateTitleDelete()
    {
        if(currentPage == ALLMUSIC)
        {
            deleteMusicData = musicAllAdapter.getCheckedData();
            MediaFunction.getAlertDialog(this, this, musicAllAdapter.getCheckedCount(), dialogTitle, deleteSongs);
            titleDelete(musicAllAdapter);
        }
        else
        {
            deleteSpecialData = specialAdapter.getCheckedData();
            MediaFunction.getAlertDialog(this, this, specialAdapter.getCheckedCount(), dialogTitle, deleteSpecials);
            titleDelete(specialAdapter);
        }
    }

    /**
     * On the all-songs page, the position map prunes the song adapter and the path list built from
     * it prunes the album adapter. On the album page, the same list of album entries is applied to
     * both adapters. Both tab labels are refreshed afterwards.
     */
    final void updateUIAfterDelete()
    {
        if(currentPage == ALLMUSIC)
        {
            musicAllAdapter.updateAfterDeleted(deleteMusicData);
            specialAdapter.updateAfterDeleted(musicAllAdapter.getCheckedDataList(deleteMusicData));
        }
        else
        {
            specialAdapter.updateAfterDeleted(deleteSpecialData);
            musicAllAdapter.updateAfterDeleted(deleteSpecialData);
        }
        updateTabText();
    }

    /**
     * Request code 0 matches startActivityForResult in onItemClick, and ALLMUSICLISTVIEW (0) is
     * the code that SpecialActivity.sendDeleteData sets. Because 0 is also
     * Activity.RESULT_CANCELED, a return with no deletions also enters this branch, which is why
     * the null checks on the intent and the list are needed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 0 && resultCode == ALLMUSICLISTVIEW)
        {
            if(data != null)
            {
                List<String> deleteDataList = (List<String>) data.getSerializableExtra(SpecialActivity.DELETEDATA);
                if(deleteDataList != null)
                {
                    specialAdapter.updateAfterDeleted(deleteDataList);
                    musicAllAdapter.updateAfterDeleted(deleteDataList);
                    updateTabText();
                }
            }
        }
    }

    @Override
    public void onCheckBoxClick(int position, View convertView)
    {
        updateOnCheckClick(position, convertView);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back_layout:
                finish();
                break;
            case R.id.hidden_title_allChecked:
            // Both the title's all-checked box and the popup text toggle select-all for the
            // current page.
            case R.id.popwindow_text:
                updatePopWindowText();
                break;
            // Sharing reads from musicAllAdapter and then cancels the selection, whether or not an
            // item was found.
            case R.id.hidden_title_share:
                ArrayInfo item = (ArrayInfo) musicAllAdapter.getShareItem();
                if(item != null)
                {
                    MediaFunction.shareMusic(this, item.getPath());
                }
                updateTitleCancel();
                break;
            case R.id.hidden_title_delete:
                updateTitleDelete();
                break;
            case R.id.hidden_title_selected_items:
                initPopWindow(v);
                break;
            case R.id.allmusic:
                textSelect(0);
                pager.setCurrentItem(0);
                break;
            case R.id.special:
                textSelect(1);
                pager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.audio_activity);
        init(savedInstanceState);
    }

    /**
     * Keeps the progress dialog in deletDialog and passes the removal to
     * MediaFunction.deleteMusicData with handler. The all-songs page converts the position map to
     * a path list, while the album page passes deleteSpecialData directly.
     */
    @Override
    public void onDelete()
    {
        deletDialog = MediaFunction.getDeletingAlertDialog(this);
        if(currentPage == ALLMUSIC)
        {
            MediaFunction.deleteMusicData(handler, this, musicAllAdapter.getCheckedDataList(deleteMusicData));
        }
        else
        {
            MediaFunction.deleteMusicData(handler, this, deleteSpecialData);
        }
        updateArrowState();
    }

    /**
     * Deletes a single row: the map is reduced to that position and its path, so a later
     * updateUIAfterDelete removes only this song. The row's arrow is updated and any checks are
     * cleared.
     */
    @Override
    public void onDelete(int position)
    {
        deletDialog = MediaFunction.getDeletingAlertDialog(this);
        if(deleteMusicData.size() > 0)
        {
            deleteMusicData.clear();
        }
        deleteMusicData.put(position, ((ArrayInfo)musicAllAdapter.getItem(position)).getPath());
        musicAllAdapter.updateArrow(position, true);
        MediaFunction.deleteMusicData(handler, this, musicAllAdapter.getCheckedDataList(deleteMusicData));
        titleDelete(musicAllAdapter);
    }

    @Override
    public void onDetail(int position)
    {
        MediaFunction.getMusicDetailDialog(this, (ArrayInfo) musicAllAdapter.getItem(position));
    }

    /**
     * The switch uses the list view ids set in initListView. When the hidden title is visible, a
     * tap toggles the row's selection. Otherwise, on the song list a tap on a different row first
     * resets all arrows, then updates this row's arrow; on the album list a tap opens
     * SpecialActivity with request code 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position)
    {
        switch (parent.getId())
        {
            case ALLMUSICLISTVIEW:
                if(MediaFunction.isHiddenTitleVisiable(title))
                {
                    this.updateOnItemClick(position, musicAllAdapter, view, songs);
                    MediaFunction.setTitleState(title, musicAllAdapter.getCheckedCount());
                    titleAllChecked();
                }
                else
                {
                    if(lastPosition != position)
                    {
                        lastPosition = position;
                        musicAllAdapter.initArrowSrates(true);
                        musicAllAdapter.notifyDataSetChanged();
                    }
                    MediaFunction.updateAdapterArrow(view, position, musicAllAdapter);
                }
                break;
            case SPECIALMUSICLISTVIEW:
                    if(MediaFunction.isHiddenTitleVisiable(title))
                    {
                        this.updateOnItemClick(position, specialAdapter, view, specials);
                        updateSpecialTitleState();
                    }
                    else
                    {
                        Intent intent = new Intent(MusicManagerActivity.this, SpecialActivity.class);
                        Bundle bundle = new Bundle();
                        // The album item is cast to Serializable; SpecialActivity reads the same
                        // extra back as a List of ArrayInfo.
                        bundle.putSerializable(SPECIALINFO, (Serializable) specialAdapter.getItem(position));
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 0);
                    }
                break;
            default:
        }
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position)
    {
      switch (parent.getId())
      {
          case ALLMUSICLISTVIEW:
              updateOnItemLongClick(position, musicAllAdapter, songs);
              MediaFunction.setTitleState(title, musicAllAdapter.getCheckedCount());
              titleAllChecked();
              break;
          case SPECIALMUSICLISTVIEW:
              updateOnItemLongClick(position, specialAdapter, specials);
              updateSpecialTitleState();
              break;
          default:
      }
    }

    /**
     * Acts only on a real switch between the two pages. Going from 0 to 1 slides the cursor from 0
     * to curWidth over 300 ms, and setFillAfter leaves it there. The same page or any other value
     * leaves animation null, and nothing changes, including currentPage.
     */
    @Override
    public void onPage(int page)
    {
        Animation animation = null;
        switch (page)
        {
            case ALLMUSIC:
                if(currentPage == SPECIAL)
                {
                    animation = new TranslateAnimation(curWidth, 0, 0, 0);
                }
                break;
            case SPECIAL:
                if(currentPage == ALLMUSIC)
                {
                    animation = new TranslateAnimation(0, curWidth, 0, 0);
                }
                break;
        }

        if(animation != null)
        {
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);
            // currentPage is updated before updateTitleClear, which relies on it to clear the page
            // that was left.
            currentPage = page;
            textSelect(page);
            pager.setCurrentItem(currentPage);
            updateTitleClear();
        }
    }

    @Override
    public void onShare(int position)
    {
        MediaFunction.shareMusic(this, ((ArrayInfo) musicAllAdapter.getItem(position)).getPath());
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    /**
     * Opens the tapped song through Common.showFile using the all-songs adapter.
     */
    @Override
    public void onTextClick(int position)
    {
        Common.showFile(this, position,musicAllAdapter);
    }
}
