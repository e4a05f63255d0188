package com.galrevan.ui.RemoteManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.ui.MainFrame.SetImageView;

import java.util.List;
import java.util.Map;

/**
 * List adapter for FolderActivity's rows: it draws each map's ico resource and name into a
 * recycled row view.
 */
public class FolderAdapter extends BaseAdapter {

	Context context = null;
	/**
	 * The caller's list itself, not a copy; rows come from its ico and name keys.
	 */
	List<Map<String, Object>> list = null;
	private LayoutInflater inflater = null;

	FolderAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the row map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderViewHolder folderViewHolder;

		// A new row is inflated only when no recycled view is given; its views are kept in a
		// holder tag so reused rows skip the findViewById lookups.
		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.ftp_setting_folder_choose_item, null);
			folderViewHolder = new FolderViewHolder(this);

			folderViewHolder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			folderViewHolder.nameText = (TextView) convertView.findViewById(R.id.filename);

			convertView.setTag(folderViewHolder);
		} else {
			folderViewHolder = (FolderViewHolder) convertView.getTag();

		}
		folderViewHolder.iconView.setImageResource((Integer) list.get(position).get("ico"));
		// The icon is resized on every bind, for new and reused rows alike.
		SetImageView setImageView = new SetImageView();
		setImageView.setRelativeImageSize(context, folderViewHolder.iconView);
		folderViewHolder.nameText.setText((String) list.get(position).get("name"));
		return convertView;
	}
}
