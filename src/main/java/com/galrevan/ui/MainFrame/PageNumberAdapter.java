/*
 * List adapter that shows five fixed number labels, 1 to 5, and colors the one matching the saved
 * maximum download count as selected. Rows are recycled through a PageNumberHolder stored as the
 * view tag.
 */
package com.galrevan.ui.MainFrame;

import com.galrevan.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrevan.common.utils.AppSettings;

class PageNumberAdapter extends BaseAdapter{

	Context context;
	PageNumberHolder holder;
	AppSettings settings;

	public PageNumberAdapter(Context context){
	    this.context =context;
	}

	public int getCount() {
		// Fixed at five; labels are position+1, so they run from 1 to 5.
		return 5;
	}

	public Object getItem(int position) {
		return null;
	}
	
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if(null==convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.page_number_item, null);
			// Settings are read only when a new row is inflated; recycled rows reuse the instance
			// created by that earlier call.
			settings = new AppSettings(context);
			holder = new PageNumberHolder(this);
			holder.label = (TextView) convertView.findViewById(R.id.pageNumberLabel);
			convertView.setTag(holder);
		}else{
			holder = (PageNumberHolder) convertView.getTag();
		}
		holder.label.setText(String.valueOf(position+1));
		// The saved value is 1-based and positions are 0-based, so a saved 3 highlights position
		// 2, which is labeled 3.
		if(settings.getMaxDownloadNum()-1 == position){
			holder.label.setTextColor(context.getResources().getColor(R.color.page_number_selected_color));
		}else{
			holder.label.setTextColor(context.getResources().getColor(R.color.page_number_no_selected_color));
		}
	
		return convertView;
	}
}
