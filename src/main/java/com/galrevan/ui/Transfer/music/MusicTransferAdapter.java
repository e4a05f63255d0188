/*
 * Backs the music ListView with two parallel lists: infoList holds the ArrayInfo rows and
 * checkedStatusList holds 0 or 1 per position. Clicks and select broadcasts change statuses
 * through the setters, each calling notifyDataSetChanged so getView redraws the checkboxes. Each
 * row shows name, size and a mm:ss duration, and rows are reused through a MusicViewHolder kept as
 * the view tag.
 */
package com.galrevan.ui.Transfer.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.ui.MediaManager.ArrayInfo;

import java.util.ArrayList;

public class MusicTransferAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<ArrayInfo> infoList;
	public ArrayList<Integer> checkedStatusList;

	/**
	 * Shared slot: getView assigns it before the private getView helper fills its widgets.
	 */
	private MusicViewHolder viewHolder;
	
	public MusicTransferAdapter(Context context){

		this.context=context;
		infoList = new ArrayList<ArrayInfo>();
		checkedStatusList = new ArrayList<Integer>();
	}

	/**
	 * Splits milliseconds into whole minutes and seconds, dropping the remainder, and zero-pads
	 * each part below 10: 125000 gives 02:05 and 754000 gives 12:34. Minutes are not folded into
	 * hours, so 3720000 gives 62:00.
	 */
	private String getDuration(long duration){
		int durationMinute = (int) (duration / 1000 / 60);
		int durationSecond = (int) (duration / 1000 % 60);

		if(durationMinute<10){
			if(durationSecond<10){
				return "0"+durationMinute+":0"+durationSecond;
			}else{
				return "0"+durationMinute+":"+durationSecond;
			}
		}else{
			if(durationSecond<10){
				return durationMinute+":"+"0"+durationSecond;
			}else{
				return durationMinute+":"+durationSecond;
			}
		}
		
	}
	private void getView(View convertView){

		viewHolder.checkBox = (CheckBox) convertView. findViewById(R.id.checkStatusImg);
		viewHolder.nameText=(TextView)convertView. findViewById(R.id.musicName);
		viewHolder.durationText=(TextView)convertView. findViewById(R.id.musicDuration);
		viewHolder.sizeText=(TextView)convertView. findViewById(R.id.musicSize);
	}

	public void addAll(ArrayList<ArrayInfo> list){

		// Keeps the caller's list itself and appends one 0 per entry, so after a single call
		// statuses line up with rows by position.
		infoList = list;

		for(int i=0;i<infoList.size();i++){
			checkedStatusList.add(0);
		}

		notifyDataSetChanged();
	}
	public ArrayList<ArrayInfo> getAll(){
		return infoList;
	}
	public ArrayList<String> getAllPathList(){
		ArrayList<String> allPathList = new ArrayList<String>();
		for(int i=0;i<infoList.size();i++){
			allPathList.add(infoList.get(i).getPath());
		}
		return allPathList;
	}
	/**
	 * Throws IndexOutOfBoundsException for a position with no status, for example before addAll.
	 */
	public int getCheckedStatus(int position){
		return checkedStatusList.get(position);
	}
	@Override
	public int getCount() {
		return infoList.size();
	}
	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its widgets are looked up once; a recycled row brings its
		// holder back from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.transfer_music_item, null);

			viewHolder = new MusicViewHolder(this);

			getView(convertView);

			convertView.setTag(viewHolder);
		}else{
			viewHolder = (MusicViewHolder) convertView.getTag();
		}

		ArrayInfo tmp_info=infoList.get(position);
		viewHolder.nameText.setText(tmp_info.getName());
		viewHolder.durationText.setText(getDuration(tmp_info.getDuration()));
		viewHolder.sizeText.setText(tmp_info.getSizeStr());

		// Any nonzero status shows as checked.
		int flag=checkedStatusList.get(position);

		if(flag==0){
			viewHolder.checkBox.setChecked(false);
		}else{
			viewHolder.checkBox.setChecked(true);
		}
		return convertView;
	}
	public void setALLCheckedStatus(){
		for(int i=0;i<infoList.size();i++){
			checkedStatusList.set(i, 1);
		}
		notifyDataSetChanged();
	}

	public void setALLUnCheckedStatus(){
		for(int i=0;i<infoList.size();i++){
			checkedStatusList.set(i, 0);
		}
		notifyDataSetChanged();
	}

	public void setCheckedStatus(int position,int status){
		checkedStatusList.set(position, status);
		notifyDataSetChanged();
	}
}
