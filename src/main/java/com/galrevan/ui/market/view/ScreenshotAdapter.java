/*
 * Serves screenshot slots keyed by position, starting with two empty slots, 0 and 1. updateImages
 * fills or adds a slot and refreshes the view. getView reuses rows through a ViewHolder tag and
 * shows each slot's Drawable.
 */
package com.galrevan.ui.market.view;

import com.galrevan.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.HashMap;

public class ScreenshotAdapter extends BaseAdapter {

    private Context context;

    /**
     * Keys act as positions and getCount is the map size, so every position maps to an entry only
     * while the keys run 0 to size-1. Example: keys 0, 1 and 5 give a count of 3, position 2 finds
     * no entry and shows an empty image, and slot 5 is never shown.
     */
    private HashMap<Integer, Object> images;

    /**
     * Holds the holder of the row bound most recently; it is only meaningful inside getView.
     */
    private ViewHolder holder;

    public ScreenshotAdapter(Context context) {
        this.context = context;
        images = new HashMap<Integer, Object>();
        initImages();
    }

    private void initImages() {
        images.put(0, null);
        images.put(1, null);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.app_screenshot_item, null);
            holder = new ViewHolder(this);
            holder.imageView = (ImageView) convertView.findViewById(R.id.screenshot_imageView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty slot clears the row's current image.
        Drawable drawable = (Drawable) images.get(position);
        if (drawable != null) {
            holder.imageView.setImageDrawable(drawable);
        }
        else {
            holder.imageView.setImageDrawable(null);
        }
        return convertView;
    }

    /**
     * Replaces the drawable for key, or adds a new slot when key is new. Adapter change
     * notifications belong on the main thread.
     */
    public void updateImages(final int key, final Drawable drawable) {
        images.put(key, drawable);
        notifyDataSetChanged();
    }

}
