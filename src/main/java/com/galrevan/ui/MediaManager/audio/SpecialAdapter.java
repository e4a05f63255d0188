/*
 * Backs the album list: each row is one album held as its track list, whose first track gives the
 * title and cover. Covers sit in a map keyed by that track list; loads fill it and a message to
 * the adapter's handler redraws the rows. Check states are looked up by position in
 * checkBoxStates, and checked albums expand to their tracks' file paths. After a delete, matching
 * tracks leave their albums and emptied albums leave the list.
 */
package com.galrevan.ui.MediaManager.audio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.ui.MediaManager.ArrayInfo;
import com.galrevan.ui.MediaManager.base.MediaBaseAdapter;
import com.galrevan.ui.MediaManager.base.MediaOperateInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 专辑的适配器。
 */
public class SpecialAdapter extends MediaBaseAdapter {
    Context context;
    List<List<ArrayInfo>> data;
    MediaOperateInterface moInter;
    /**
     * Values are Drawables or null; a key with a null value means a load ran and found nothing.
     */
    HashMap<List<ArrayInfo>, Object> albumImg;
    /**
     * Holder of the row being bound; shared across getView calls and only meaningful during one.
     */
    private SpecialViewHolder viewHolder;
    /**
     * Created with no looper argument, so it runs on the looper of the thread that builds the
     * adapter.
     */
    Handler handler = new AdapterHandler(this);

    public SpecialAdapter(Context context, MediaOperateInterface moInter) {
        this.context = context;
        data = new ArrayList<List<ArrayInfo>>();
        this.moInter = moInter;
        albumImg = new HashMap<List<ArrayInfo>, Object>();

    }

    /**
     * Fills the current viewHolder from a freshly inflated row, so viewHolder must be set first.
     */
    private void getView(View convertView) {
        viewHolder.imageView = (ImageView) convertView.findViewById(R.id.media_icon);
        viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.media_checkbox);
        viewHolder.titleView = (TextView) convertView.findViewById(R.id.media_title);
        viewHolder.sizeView = (TextView) convertView.findViewById(R.id.media_size);
        viewHolder.imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void addData(Object data) {
        this.data = (List<List<ArrayInfo>>) data;
        initCheckBox(false);
        notifyDataSetChanged();
    }

    public HashMap<List<ArrayInfo>, Object> getAlbumImgs() {
        return albumImg;
    }

    @Override
    public int getCheckedCount() {
        List<List<ArrayInfo>> list = getCheckedOptions();
        return list.size();
    }

    @Override
    public List<String> getCheckedData() {
        List<List<ArrayInfo>> checkedOptions = getCheckedOptions();
        List<String> paths = new ArrayList<String>();
        // Flattens checked albums into track paths: two checked albums with 2 and 3 tracks give 5
        // paths.
        for (List<ArrayInfo> checkedList : checkedOptions) {
            for (ArrayInfo info : checkedList) {
                paths.add(info.getPath());
            }
        }
        return paths;
    }

    @Override
    public List<List<ArrayInfo>> getCheckedOptions() {
        List<List<ArrayInfo>> checkedOptions = new ArrayList<List<ArrayInfo>>();
        int count = getCount();
        // Walks positions 0 to count minus 1 and keeps each album whose stored check state is
        // true, in list order.
        for (int i = 0; i < count; i++) {
            if (checkBoxStates.get(i)) {
                checkedOptions.add((List<ArrayInfo>) getItem(i));
            }
        }
        return checkedOptions;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Drawable drawable;
        LayoutInflater inflater;
        // A new row is inflated and its views cached in its tag; a recycled row reuses the holder
        // kept in its tag.
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.media_item, null);
            viewHolder = new SpecialViewHolder(this);
            getView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SpecialViewHolder) convertView.getTag();
        }

        // With no stored state for this position, the recycled checkbox keeps whatever state it
        // last showed.
        if (checkBoxStates.get(position) != null) {
            viewHolder.checkBox.setChecked(checkBoxStates.get(position));
        }
        viewHolder.checkBox.setOnClickListener(new CheckBoxClickListener(this, position));
        drawable = (Drawable) albumImg.get(data.get(position));

        // No map entry or a null image both fall back to the camera icon.
        if (drawable != null) {
            viewHolder.imageView.setImageDrawable(drawable);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.camera_icon);
            viewHolder.imageView.setImageDrawable(drawable);
        }
        viewHolder.titleView.setText(data.get(position).get(0).getAlbum());
        // music_num is a format string filled with the track count, so an album with 3 tracks
        // passes 3.
        viewHolder.sizeView.setText(String.format(context.getResources().getString(R.string.music_num), data.get(position).size()));
        return convertView;
    }

    /**
     * Starts one background thread per call for the album at this position; the result arrives
     * through albumImg and the handler.
     */
    public void updateAlbumImgs(int position) {
        new AlbumImageThread(this, position).start();
    }

    @Override
    public void updateArrow(int position, boolean isChanged) {

    }

    /**
     * Loads every album's cover on the calling thread, one by one, then sends a single redraw
     * message at the end.
     */
    public void updateAlbumImgs() {
        int size = data.size();
        ArrayInfo info;
        for (int i = 0; i < size; i++) {
            info = data.get(i).get(0);
            String album = info.getAlbumId();
            String uri = info.getAlbumArt(context, album);
            Drawable drawable = info.getImage(uri, 60, 60);
            albumImg.put(data.get(i), drawable);
        }
        handler.sendEmptyMessage(0);
    }

    public void updateAfterDeleted(List<String> allFiles) {
        List<List<ArrayInfo>> delete = new ArrayList<List<ArrayInfo>>();
        List<ArrayInfo> dataDelete = new ArrayList<ArrayInfo>();
        ArrayInfo info;
        for (List<ArrayInfo> list : data) {
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                info = (ArrayInfo) iterator.next();
                for (String path : allFiles) {
                    if (path.equals(info.getPath())) {
                        dataDelete.add(info);
                    }
                }
            }
            // The track list is a key in albumImg, so its entry is taken out before the list
            // changes and put back afterwards under the new hash.
            boolean hadImg = albumImg.containsKey(list);
            Object img = albumImg.remove(list);
            for (ArrayInfo infos : dataDelete) {
                list.remove(infos);
            }
            if (hadImg) {
                albumImg.put(list, img);
            }
            // Emptied albums are only noted here; removing them from data is left to the second
            // pass because this loop iterates data itself.
            if (list.size() == 0) {
                delete.add(list);
            }
        }
        // Second pass removes emptied albums from the list and drops any image entry still held
        // under their key.
        for (List<ArrayInfo> list : delete) {
            if (data.contains(list)) {
                data.remove(list);
            }
            if (albumImg.containsKey(list)) {
                albumImg.remove(list);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getShareItem() {
        return null;
    }

}
