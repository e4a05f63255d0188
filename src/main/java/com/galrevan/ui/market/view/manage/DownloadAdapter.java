/*
 * Backs a list of downloaded apps with five parallel lists kept at equal length, where one index
 * across all lists describes one row. addData appends a row unless its name is already present.
 * removeData drops the same index from every list and broadcasts "deleted_already_downloaded".
 * getView fills recycled row views, and each row's taps go to an ItemActionListener built from
 * this adapter and the row's position.
 */
package com.galrevan.ui.market.view.manage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.ui.MainFrame.SetImageView;
import com.galrevan.ui.market.view.manage.Provider.ApkDataUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class DownloadAdapter extends BaseAdapter{
	Context context;
	/**
	 * Holds one flag per row: 0 hides the row's menu and arrow, and any other value shows them.
	 * New rows start at 0.
	 */
	ArrayList<Integer> operation_status;
	private LayoutInflater inflater = null;
	private ArrayList<String> progressList;
	ArrayList<String> downloadIdList;
	private ArrayList<String> nameList;
	private ArrayList<String> installedTag;

	public DownloadAdapter(Context _context) {
		context = _context;
		progressList = new ArrayList<String>();
		downloadIdList = new ArrayList<String>();
		nameList = new ArrayList<String>();
		installedTag = new ArrayList<String>();
		operation_status = new ArrayList<Integer>();
	}
	
	 /**
	  * Deduplicates on infoJson alone, which is stored in nameList and shown as the row's name.
	  * imageJson goes to progressList and suffix goes to installedTag. Adding the same infoJson
	  * twice leaves getCount at 1, and the second call changes nothing.
	  */
	 public void addData(String infoJson, String imageJson,
			String downloadId, String suffix) {
		 if(!nameList.contains(infoJson)) {
			 progressList.add(imageJson);
			 downloadIdList.add(downloadId);
			 nameList.add(infoJson);
			 installedTag.add(suffix);
			 operation_status.add(0);
			 this.notifyDataSetChanged();
		 }
	}
	 /**
	  * Empties every list, but unlike addData and removeData it neither notifies observers nor
	  * broadcasts.
	  */
	 public void deleteTotalData(){
		 progressList.clear();
		 downloadIdList.clear();
		 nameList.clear();
		 installedTag.clear();
		 operation_status.clear();
	 }
	public void sendDeletedBroadcast() {
		Intent outIntent = new Intent("deleted_already_downloaded");
		context.sendBroadcast(outIntent);
	}

	/**
	 * Later rows shift down: with names [a, b, c], removeData(1) leaves [a, c], and c now sits at
	 * position 1. An index outside 0..getCount()-1 makes the first remove throw
	 * IndexOutOfBoundsException before any list changes.
	 */
	public void removeData(int index) {
		progressList.remove(index);
		downloadIdList.remove(index);
		nameList.remove(index);
		installedTag.remove(index);
		operation_status.remove(index);
		this.notifyDataSetChanged();
		sendDeletedBroadcast();

	}
	
	public void update(int index, String state, String progressString) {
	}

	public int getCount() {
		// The row count comes from nameList, which relies on all five lists sharing its length.
		return nameList.size();
	}

 

	public Object getItem(int position) {
		 return nameList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public Object getData(int position, String flag) {
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TaskItemViewHolder holder;
		// Children are looked up only when a view is first inflated. The holder is stored as the
		// tag, so recycled views skip findViewById.
		if(convertView == null) {
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.new_task, null);
			holder = new TaskItemViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.task_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.task_info);  
			holder.statusText = (TextView) convertView.findViewById(R.id.task_progress);
			holder.deleteText = (TextView) convertView.findViewById(R.id.delete);
			holder.openText = (TextView) convertView.findViewById(R.id.open);
			holder.installText = (TextView) convertView.findViewById(R.id.install);
			holder.menuLayout = (LinearLayout) convertView.findViewById(R.id.menu_layout);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.menu_image);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.task_item_layout);
			convertView.setTag(holder);
		}
		else {
			holder = (TaskItemViewHolder) convertView.getTag();
		}
		
		// The icon is reset to the default first, so a recycled view never keeps another row's
		// image when no local image is found.
		holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.sys_icon));
		
		Uri imageUri = ApkDataUtil.getApkImageFromLocal(context, downloadIdList.get(position));
		// A null URI, or one whose text contains "Unkown", leaves the default icon in place.
		if (imageUri != null && !imageUri.toString().contains("Unkown"))
			holder.iconView.setImageURI(imageUri);
		SetImageView setImageView = new SetImageView();

		setImageView.setRelativeImageSize(context, holder.iconView);
		holder.nameText.setText(nameList.get(position));
		holder.statusText.setText(context.getResources().getString(R.string.market_download_hasdown));
		holder.deleteText.setText(R.string.market_download_delete);
		holder.openText.setText(context.getResources().getString(R.string.market_download_open));
		holder.installText.setText(context.getResources().getString(R.string.market_download_install));
		
		// Visibility is set in both branches because a recycled view may carry the other state.
		if (operation_status.get(position) == 0) {
			holder.menuLayout.setVisibility(View.GONE);
			holder.arrowView.setVisibility(View.GONE);
		}
		else {
			holder.menuLayout.setVisibility(View.VISIBLE);
			holder.arrowView.setVisibility(View.VISIBLE);
		}
		
		try {
			// A new listener is built on every bind, so it holds this position rather than the
			// view's earlier one.
			ItemActionListener itemListener = new ItemActionListener(this, position, holder.arrowView, holder.menuLayout);
			holder.itemLayout.setOnClickListener(itemListener);
			holder.deleteText.setOnClickListener(itemListener);
			holder.openText.setOnClickListener(itemListener);
			holder.installText.setOnClickListener(itemListener);
			
			// Tag "1" (installed) shows Open, and any other value shows Install.
			if (installedTag.get(position).equals("1")) {
				holder.openText.setVisibility(View.VISIBLE);
				holder.installText.setVisibility(View.GONE);
			} else {
				holder.installText.setVisibility(View.VISIBLE);
				holder.openText.setVisibility(View.GONE);
			}
		} catch (RuntimeException e) {
			// Reached if a stored suffix is null, because equals then throws NullPointerException.
			// The row is returned with its listeners set, but Open/Install visibility stays as the
			// recycled view had it.
			e.printStackTrace();
		}
		
		return convertView;
	}
	
}
