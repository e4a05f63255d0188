/*
 * Binds a list of FileItem entries to rows of the msgsharereceiveitem layout. Each row shows the
 * file's icon, name and size, a receive-state text with a drawable above it, and, for one status,
 * a progress bar and percent. addData and updatePercent replace the whole list and call
 * notifyDataSetChanged, so the list view rebinds every row through getView. getView first picks
 * the icon and completion text from the item type, then a second pass on the transfer status
 * overrides the text, clickability and colours. Rows are recycled, so each bind resets the colours
 * and visibility that an earlier bind may have changed.
 */
package com.galrevan.ui.ShareManager;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.common.transfer.FileItem;
import com.galrevan.ui.MainFrame.SetImageView;
import com.galrevan.ui.MediaManager.base.MediaBaseAdapter;
import com.galrevan.ui.MediaManager.base.MediaOperateInterface;
import com.galrevan.ui.market.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * File share the receiving operation
 *
 */
public class ReceiveMediaAdapter extends MediaBaseAdapter {

	private FileReceiveActivity context;
	/**
	 * Holds the row currently being bound. getView reassigns it on every call and getViewHandle
	 * fills it, so it only has meaning during a single getView call.
	 */
	private ReceiveMediaViewHolder viewHolder;
	private List<FileItem> mediaInfoList;
	MediaOperateInterface moInter;
	
	public ReceiveMediaAdapter(FileReceiveActivity context,MediaOperateInterface moInter) {
		this.context = context;
		// Starts empty so that getCount returns 0 until data is added.
		mediaInfoList = new ArrayList<FileItem>();
		this.moInter = moInter;
	}

	/**
	 * Must run after viewHolder has been set to a fresh holder, because it writes the row's child
	 * views into that field.
	 */
	private void getViewHandle(View view) {
		viewHolder.iconView = (ImageView) view.findViewById(R.id.receive_icon);
		viewHolder.nameView = (TextView) view.findViewById(R.id.receive_filename);
		viewHolder.sizeView = (TextView) view.findViewById(R.id.receive_filesize);
		viewHolder.percentView = (TextView) view.findViewById(R.id.receive_percent);
		viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.receive_progressbar);
		viewHolder.stateView = (TextView) view.findViewById(R.id.receive_stateinfo);
	}
	
	@Override
	public void addData(Object o) {
		// Keeps the passed list itself, not a copy. An argument that is not a List throws
		// ClassCastException here.
		mediaInfoList = (List<FileItem>) o;
		notifyDataSetChanged();
	}

	/**
	 * This adapter has no selection, so the checked and share accessors below return 0 or null.
	 */
	@Override
	public int getCheckedCount() {
		return 0;
	}

	@Override
	public Object getCheckedData() {
		return null;
	}

	@Override
	public int getCount() {
		return mediaInfoList.size();
	}
	
	public List<FileItem> getData() {
		return mediaInfoList;
	}

	@Override
	public FileItem getItem(int position) {
		return mediaInfoList.get(position);
	}

	@Override
	public Object getCheckedOptions() {
		return null;
	}

	/**
	 * Row ids are positions, so an item's id changes when earlier items are removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getShareItem() {
		return null;
	}

	@Override
	public View getView(int position, View view, ViewGroup root) {
		if (null == view) {
			view = LayoutInflater.from(context).inflate(R.layout.msgsharereceiveitem, null);
			viewHolder = new ReceiveMediaViewHolder(this);
			getViewHandle(view);
			// Stores each view's default text colours under its own id. A recycled row can then be
			// reset after status -4 has turned it red.
			viewHolder.percentView.setTag(R.id.receive_percent, viewHolder.percentView.getTextColors());
			viewHolder.stateView.setTag(R.id.receive_stateinfo, viewHolder.stateView.getTextColors());
			view.setTag(viewHolder);
		} else {
			viewHolder = (ReceiveMediaViewHolder) view.getTag();
		}
		FileItem mediaInfo = getItem(position);
		Drawable iconDrawable = null;
		String fileReceiveState = "";
		Drawable stateDrawable = null;
		Resources res = context.getResources();
		// Each branch picks an icon and, only for status -3, a state text and drawable. A type not
		// listed here leaves the icon null, and it then falls back to unknown_other_listicon
		// further down.
		switch (mediaInfo.getType()) {
		case 8:
			iconDrawable = mediaInfo.getThumbnail();
			if (null == iconDrawable) {
				iconDrawable = res.getDrawable(R.drawable.picture_listicon);
			}
			if (-3 == mediaInfo.getProgress().getStatus()) {
				fileReceiveState = res.getString(R.string.filereceiveview_state_complete);
				
				stateDrawable = res.getDrawable(R.drawable.filecomplete_statedrawable);
			}
			break;
		case 6:
			iconDrawable = res.getDrawable(R.drawable.music_listicon);
			if (-3 == mediaInfo.getProgress().getStatus()) {
				fileReceiveState = res.getString(R.string.filereceiveview_state_complete);
				stateDrawable = res.getDrawable(R.drawable.filecomplete_statedrawable);
			}
			break;
		case 2:
			iconDrawable = mediaInfo.getThumbnail();
			if (null == iconDrawable) {
				iconDrawable = res.getDrawable(R.drawable.appdetails_defaulticon);
			}
			if (-3 == mediaInfo.getProgress().getStatus()) {
				Boolean isInstall = false;
				// The APK at the item's path decides the label. If installed, it gets the open
				// text with the complete drawable; otherwise it gets the install text with
				// uninstall_statedrawable.
				isInstall = AppUtil.getApkInstallStatus(context, mediaInfo.getPath());
				if (isInstall) {
					fileReceiveState = res.getString(R.string.filereceiveview_state_open);
					stateDrawable = res.getDrawable(R.drawable.filecomplete_statedrawable);
				} else {
					fileReceiveState = res.getString(R.string.filereceiveview_state_install);
					stateDrawable = res.getDrawable(R.drawable.uninstall_statedrawable);
				}
			}
			break;
		case 9:
			iconDrawable = res.getDrawable(R.drawable.songlist_nomal);
			if (-3 == mediaInfo.getProgress().getStatus()) {
				fileReceiveState = res.getString(R.string.filereceiveview_state_open);
				stateDrawable = res.getDrawable(R.drawable.filecomplete_statedrawable);
			}
			break;
		case 7:
			iconDrawable = res.getDrawable(R.drawable.movie_listicon);
			if (-3 == mediaInfo.getProgress().getStatus()) {
				fileReceiveState = res.getString(R.string.filereceiveview_state_open);
				stateDrawable = res.getDrawable(R.drawable.filecomplete_statedrawable);
			}
			break;
		case 65286:
				iconDrawable = res.getDrawable(R.drawable.unknown_other_listicon);
				if (-3 == mediaInfo.getProgress().getStatus()) {
					fileReceiveState = res.getString(R.string.filereceiveview_state_open);
					stateDrawable = res.getDrawable(R.drawable.filecomplete_statedrawable);
				}
				break;
		case 65451:
			iconDrawable = res.getDrawable(R.drawable.unknown_other_listicon);
			if (-3 == mediaInfo.getProgress().getStatus()) {
				fileReceiveState = res.getString(R.string.filereceiveview_state_open);
				stateDrawable = res.getDrawable(R.drawable.filecomplete_statedrawable);
			}
			break;
		}
		// The second pass overrides the text from the first pass. States -5 and any unmatched
		// state get the cancel text, -255 gets wait, and -4 gets the connect text in red. State -3
		// keeps the first-pass text and shows 100%.
		// A new listener on every bind ties the state view to this row's current position.
		viewHolder.stateView.setOnClickListener(new MediaClickListener(this, position));
		// Restoring the stored colours first means that only a status -4 row ends up red.
		viewHolder.percentView.setTextColor((ColorStateList) viewHolder.percentView.getTag(R.id.receive_percent));
		viewHolder.stateView.setTextColor((ColorStateList) viewHolder.stateView.getTag(R.id.receive_stateinfo));
		if (-5 == mediaInfo.getProgress().getStatus()) {
			fileReceiveState = res.getString(R.string.filereceiveview_state_cancel);
			stateDrawable = res.getDrawable(R.drawable.file_stop);
			// Setting the click listener above makes the view clickable again on every bind, so
			// this call must come after it to keep the row from responding to clicks.
			viewHolder.stateView.setClickable(false);
		} else if (-255 == mediaInfo.getProgress().getStatus()) {
			fileReceiveState = res.getString(R.string.filereceiveview_state_wait);
			stateDrawable = res.getDrawable(R.drawable.file_stop);
	    	viewHolder.stateView.setClickable(false);
	    	viewHolder.progressBar.setVisibility(View.GONE);
		} else if (-3 == mediaInfo.getProgress().getStatus()) {
			viewHolder.progressBar.setVisibility(View.GONE);
			viewHolder.percentView.setText("100%");
		} else if (-4 == mediaInfo.getProgress().getStatus()) { 
			Log.d("mark","mediaInfo.getProgress().getCurrentReceiveState: TRANSFER_ERROR");
			// The drawable stays null for this status, so the row gets
			// filenotreceive_statedrawable below.
			fileReceiveState = res.getString(R.string.filereceiveview_state_connect);
			viewHolder.percentView.setTextColor(context.getResources().getColor(R.color.light_red));
			viewHolder.stateView.setTextColor(context.getResources().getColor(R.color.light_red));
		}else {
			fileReceiveState = res.getString(R.string.filereceiveview_state_cancel);
			stateDrawable = res.getDrawable(R.drawable.file_stop);
	    	viewHolder.stateView.setClickable(false);
	    	viewHolder.progressBar.setVisibility(View.GONE);
		}
	    if (iconDrawable != null) {
	    	viewHolder.iconView.setImageDrawable(iconDrawable);
	    } else {
	    	viewHolder.iconView.setImageDrawable(res.getDrawable(R.drawable.unknown_other_listicon));
	    }
	    
		new SetImageView().setRelativeImageSize(context, viewHolder.iconView);
		
		if (fileReceiveState != null) {
	    	viewHolder.stateView.setText(fileReceiveState);
	    } else {
	    	viewHolder.stateView.setText(res.getString(R.string.filereceiveview_state_open));
	    }
		
		// A status for which no drawable was chosen, such as -4, or -3 on an unlisted type, shows
		// filenotreceive_statedrawable.
		if (stateDrawable != null) {
			viewHolder.stateView.setCompoundDrawablesWithIntrinsicBounds(null, stateDrawable, null, null);
	    } else {
	    	viewHolder.stateView.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.filenotreceive_statedrawable), null, null);
	    }
	    
      // Only status -5 shows the percent view; every other status hides it here.
      if (-5 == mediaInfo.getProgress().getStatus() ) {
				long currentContentLength = mediaInfo.getProgress().getReceived();
				long totalContentLength = mediaInfo.getOffset();
				int percent = 0;
				if (0 != totalContentLength && 0 < currentContentLength) {
					// The multiplication is done in long before dividing. For example, 512 of 2048
					// received gives 51200 / 2048 = 25. A zero total or nothing received leaves
					// the percent at 0.
					percent = (int) (currentContentLength * 100 / totalContentLength); 
				}
				
				viewHolder.progressBar.setVisibility(View.VISIBLE);
				viewHolder.percentView.setVisibility(View.VISIBLE);
				// Received can exceed the total. For example, 3000 of 2048 gives 146, which is
				// clamped to 100.
				if (percent > 100) {
					percent = 100;
				}
				viewHolder.progressBar.setProgress(percent);
				viewHolder.percentView.setText(new StringBuilder(String.valueOf(percent)).append("%").toString());
				
				// When no bytes have arrived yet, the wait text replaces the cancel text.
				if (percent <= 0) {
					viewHolder.stateView.setText(res.getString(R.string.filereceiveview_state_wait));
				}
			} else {
				viewHolder.percentView.setVisibility(View.GONE);
			}
		// getOffset serves both as the total for the percent and as the size shown in the row.
		viewHolder.sizeView.setText(mediaInfo.formatSize((float) mediaInfo.getOffset()));
		viewHolder.nameView.setText(mediaInfo.getFileName());
		return view;
	}

    /**
     * Adopts the given list itself, so the removals below also change the caller's list.
     */
    public void updatePercent(ArrayList<FileItem> temp) {
        this.mediaInfoList = temp;
        for (int i = 0; i < mediaInfoList.size(); i++) {
            if (-1 == mediaInfoList.get(i).getProgress().getStatus()) {
                
                // Stepping i back re-checks the element that shifted into index i. For example,
                // statuses [-1, -1, 0] lose both -1 entries and leave one item.
                mediaInfoList.remove(i);
                i--;
            } else if (-1 == mediaInfoList.get(i).getProgress().getStatus()) {
                
                mediaInfoList.remove(i);
                i--;
            }
        }
        
        Log.i("qwe", "------------mediaInfoList------" + mediaInfoList.size());
        notifyDataSetChanged();
    }
    /**
     * Does nothing in this adapter.
     */
    public void updateArrow(int position, boolean b){};
}
