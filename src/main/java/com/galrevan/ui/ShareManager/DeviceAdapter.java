/*
 * Binds a list of TransferTask entries to rows that each show a device, a main checkbox, up to six
 * per-type share slots with counts, and an overall progress and status line. getView inflates or
 * reuses a row, points the shared viewHolder field at it, rebuilds the type-to-view maps from
 * shareTypeList, and then runs the private set* helpers, which all write through that holder.
 * Position i in shareTypeList is bound to slot i of the holder's checkbox and text arrays. On each
 * task, isRetryable acts as the main checked flag, isResumable as the folded-arrow flag, and the
 * priority as the sort position. Methods that change state in a way the rows must show end by
 * calling notifyDataSetChanged.
 */
package com.galrevan.ui.ShareManager;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galrevan.R;
import com.galrevan.ui.MainFrame.SetImageView;
import com.galrevan.ui.MediaManager.PressedLinearLayout;
import com.galrevan.ui.MediaManager.PressedText;
import com.galrevan.ui.MediaManager.base.MediaBaseAdapter;
import com.galrevan.ui.MediaManager.base.MediaOperateInterface;

import com.galrevan.common.device2.TransferTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceAdapter extends MediaBaseAdapter {
	private final String TAG = "DeviceAdapter";
	
	/**
	 * Backs the adapter. addData(Object) replaces this reference outright, and getData hands out
	 * the same list, so callers that edit it change the rows directly.
	 */
	private List<TransferTask> infoList;
	
	/**
	 * Priority written to checked tasks. SORT_TO_UNDER marks unchecked ones, and
	 * getUnsendDeviceInfoList selects tasks holding it.
	 */
	public static final int SORT_TO_UPPER = 0;
	
	public static final int SORT_TO_UNDER = 1;
	
	/**
	 * Set by setListViewClickable and applied to the main and used share checkboxes of every row
	 * during getView.
	 */
	private boolean enableSetting = true;
	
	
	/**
	 * Stays -1 until needReadShareTypeNumber sets it. updateCurrentState shows this type's name
	 * only while a task's thread count is 1 and the value is not -1.
	 */
	private int isReadShareTypeNumber = -1;// 本地查看号码时的共享类型
	
	/**
	 * Equals -4095. setShareItemSendState compares a task's per-type index against it to decide
	 * whether to show only the total.
	 */
	private final int INIT_SHARE_TYPE_VALUE = -1 * 4095;

	/**
	 * Order matters: the i-th type is drawn in the i-th checkbox, name and count slot. The list is
	 * adopted by reference in updateShareTypeList.
	 */
	ArrayList<Integer> shareTypeList;
	
	/**
	 * Maps a share type to its checkbox in the row most recently bound. Entries are overwritten on
	 * each bind, never cleared.
	 */
	private java.util.HashMap<Integer,CheckBox> shareCheckBoxViewMap;
	
	/**
	 * Maps a share type to the count text view of the row most recently bound.
	 * setShareItemSendState writes through it.
	 */
	private java.util.HashMap<Integer,TextView> percentViewMap;
	
	/**
	 * 上下文
	 */
	DeviceActivity context;

	/**
	 * Holder of the row currently being bound. Every private view helper reads it, so those
	 * helpers only take effect inside getView.
	 */
	DeviceViewHolder viewHolder;

	MediaOperateInterface moInter;

	private SetImageView setImageView;

	/**
	 * Looked up by task in getView. A task with no entry gets the generic drawable.
	 */
	private HashMap<TransferTask, Object> equipmentIcon;

	/**
	 * shareTypeList starts empty, so rows show no share slots until updateShareTypeList supplies
	 * types.
	 */
	public DeviceAdapter(DeviceActivity context, MediaOperateInterface moInter) {
		super();
		this.context = context;
		infoList = new ArrayList<TransferTask>();
		this.moInter = moInter;
		setImageView = new SetImageView();
		this.equipmentIcon = new HashMap<TransferTask, Object>();
		shareTypeList = new ArrayList<Integer>();
	}

	
	/**
	 * Toggles one type's flag for the task at position, but only if checkShareVersion accepts the
	 * checkbox. The task's enabled-type map must already hold shareType, because a missing key
	 * unboxes null. After the toggle, the main flag and priority are recomputed, the row is
	 * unfolded (resumable false shows the arrow), and a still-checked task is reinitialised
	 * through the activity.
	 */
	final void changeShareItemState(int position, int shareType,CheckBox checkBox){

		boolean isSupport = checkShareVersion( position,checkBox);
		if(isSupport){
			TransferTask taskInfo = getItem(position);
			HashMap<Integer, Boolean> shareCheckMap =taskInfo.getEnabledTypes();
			Boolean state =shareCheckMap.get(shareType);
			taskInfo.getEnabledTypes().put(shareType, !state);
			setShareItemCheckState(taskInfo);
			taskInfo.setResumable(false);
			if(taskInfo.isRetryable()){
				context.initDeviceInfoState(taskInfo);
			}
			Log.e("msg", "changeShareItemState: notifyDataSetChanged");
			notifyDataSetChanged();
		}
	}

	/**
	 * Greys the name and count of each used slot whose type has zero items, and gives the normal
	 * colour otherwise.
	 */
	@SuppressLint("UseValueOf")
	private void changeShareNameColorIfZero(){
		int textViewIndex = 0;
		for (Integer shareType : shareTypeList) {
			setShareTypeFontColor(shareType,viewHolder.valueTextViews[textViewIndex],viewHolder.detailTextViews[textViewIndex]);
			textViewIndex++;
		}
	}
	

	/**
	 * base is the number of checked types, and each type may contribute at most 100/base percent.
	 * Example: base 3 gives divide 33; 5 of 10 sent gives 500/30 = 16. A zero total counts as the
	 * full 33. Integer division means three fully sent types sum to 99. Callers pass base of at
	 * least 1.
	 */
	private int getPercentInTotal(int[] getPercent,int base) {
		Log.d("mark", "base---> "+ base);
		int percent;
		int divide = 100 / base;
		if (getPercent[1] != 0) {

			Log.d("mark", "getPercentInTotal if---> ");
			int n = getPercent[0] * 100 / (getPercent[1] * base);
			percent = n;
			Log.d("mark", "divide---> "+ divide);
			
			if (percent > divide) {
				percent = divide;
			}
		} else {
			Log.d("mark", "getPercentInTotal else---> ");
			percent = divide;
		}
		return percent;
	}

	/**
	 * 获得被选中的分类数量
	 * 
	 * @param taskInfo
	 * @return
	 */
	@SuppressLint("UseValueOf")
	private int getShareItemNumber(TransferTask taskInfo){
		
		
		// Counts the checked types among shareTypeList. Every listed type must have an entry in
		// the task's enabled-type map.
		int totalItemCount = 0;
		
		for (Integer shareType : shareTypeList) {
			boolean isShareChecked = taskInfo.getEnabledTypes().get(shareType);
			if (isShareChecked)//选中
			{
				totalItemCount ++;
			}
		}
		return totalItemCount;
	}
	
	/**
	 * 获得每个item的进度
	 * @param taskInfo
	 * @param shareType
	 * @return
	 */
	@SuppressLint("UseValueOf")
	@SuppressWarnings("unchecked")
	private int getShareItemPercent(TransferTask taskInfo,int shareType){
		// Unchecked types contribute 0. A negative sent index, including the -4095 initial value,
		// is treated as 0 sent before being scaled by the number of checked types.
		int percent = 0;
		
		int[] percentInfo = new int[2];

		boolean isShareChecked = taskInfo.getEnabledTypes().get(shareType);
			if (isShareChecked)//选中
			{
				int currenNumber = taskInfo.getIndexByType().get(shareType);
				int totalNumber = context.getShareTypeCount(shareType);
				if(currenNumber<0) currenNumber = 0;
				percentInfo[0] = currenNumber;
				percentInfo[1] = totalNumber;
				percent = getPercentInTotal(percentInfo,getShareItemNumber(taskInfo));
			}

		return percent;
		
	}
	
	
	/**
	 * True when any listed type has a nonzero item count from the activity. An empty type list
	 * gives false.
	 */
	private boolean getShareMainCheckBoxEnable(){
		int addTotal = 0;
		
		for (Integer shareType : shareTypeList){
			int shareTypeNumber = context.getShareTypeCount(shareType);
			addTotal +=shareTypeNumber;
		}
		
		if(addTotal == 0) return false;
		return true;
	}


	/**
	 * Runs once per inflated row to fill the holder. Recycled rows get the holder back from the
	 * view tag instead. Exactly six slots are looked up for each array.
	 */
	private void getView(View convertView) {
		// 获得主checkbox实例
		viewHolder.checkBox = (CheckBox) convertView
				.findViewById(R.id.dm_checkbox);
		viewHolder.checkBox.setClickable(false);
		viewHolder.icon = (ImageView) convertView.findViewById(R.id.dm_iv_icon);
		viewHolder.nameTextView = (TextView) convertView
				.findViewById(R.id.dm_tv_name);
		viewHolder.sizeTextView = (TextView) convertView
				.findViewById(R.id.tv_size);
		viewHolder.contentLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_content);
		viewHolder.buttonLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_button);
		viewHolder.statusIcon = (ImageView) convertView
				.findViewById(R.id.dm_btn_arrow);
		
		viewHolder.shareCheckBoxes[0] = (CheckBox) convertView.findViewById(R.id.checkbox1);
		viewHolder.shareCheckBoxes[1] = (CheckBox) convertView.findViewById(R.id.checkbox2);
		viewHolder.shareCheckBoxes[2] = (CheckBox) convertView.findViewById(R.id.checkbox3);
		viewHolder.shareCheckBoxes[3] = (CheckBox) convertView.findViewById(R.id.checkbox4);
		viewHolder.shareCheckBoxes[4] = (CheckBox) convertView.findViewById(R.id.checkbox5);
		viewHolder.shareCheckBoxes[5] = (CheckBox) convertView.findViewById(R.id.checkbox6);
		
		viewHolder.typeTextView = (TextView) convertView
				.findViewById(R.id.tv_type);
		
		viewHolder.detailTextViews[0] = (PressedText) convertView
				.findViewById(R.id.et_detail01);
		viewHolder.detailTextViews[1] = (PressedText) convertView
				.findViewById(R.id.et_detail02);
		viewHolder.detailTextViews[2] = (PressedText) convertView
				.findViewById(R.id.et_detail03);
		viewHolder.detailTextViews[3] = (PressedText) convertView
				.findViewById(R.id.et_detail04);
		viewHolder.detailTextViews[4] = (PressedText) convertView
				.findViewById(R.id.et_detail05);
		viewHolder.detailTextViews[5] = (PressedText) convertView
				.findViewById(R.id.et_detail06);
		
		viewHolder.valueTextViews[0] = (PressedText) convertView
				.findViewById(R.id.et_value01);
		viewHolder.valueTextViews[1] = (PressedText) convertView
				.findViewById(R.id.et_value02);
		viewHolder.valueTextViews[2] = (PressedText) convertView
				.findViewById(R.id.et_value03);
		viewHolder.valueTextViews[3] = (PressedText) convertView
				.findViewById(R.id.et_value04);
		viewHolder.valueTextViews[4] = (PressedText) convertView
				.findViewById(R.id.et_value05);
		viewHolder.valueTextViews[5] = (PressedText) convertView
				.findViewById(R.id.et_value06);
		
		
		viewHolder.shareItemLayouts[0] = (PressedLinearLayout) convertView
				.findViewById(R.id.ll_share_item01);
		viewHolder.shareItemLayouts[1] = (PressedLinearLayout) convertView
				.findViewById(R.id.ll_share_item02);
		viewHolder.shareItemLayouts[2] = (PressedLinearLayout) convertView
				.findViewById(R.id.ll_share_item03);
		viewHolder.shareItemLayouts[3] = (PressedLinearLayout) convertView
				.findViewById(R.id.ll_share_item04);
		viewHolder.shareItemLayouts[4] = (PressedLinearLayout) convertView
				.findViewById(R.id.ll_share_item05);
		viewHolder.shareItemLayouts[5] = (PressedLinearLayout) convertView
				.findViewById(R.id.ll_share_item06);
	
		viewHolder.optionsLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_options);
		// 获得进度条
		viewHolder.progressBar = (ProgressBar) convertView
				.findViewById(R.id.dm_process_bar);
		viewHolder.shareProgressBar = (ShareProgressBar) convertView
				.findViewById(R.id.share_process_bar);
		// 获得状态文本
		viewHolder.transferStatusTextView = (TextView) convertView
				.findViewById(R.id.dm_tv_status);
	}

	/**
	 * Must run after viewHolder points at the current row. It maps each listed type, in list
	 * order, to that row's count text view.
	 */
	private void initPercentView(){
		if(percentViewMap == null){
			percentViewMap = new HashMap<Integer, TextView>();
		}
		int valueTextViewIndex = 0;
		for (Integer item: shareTypeList) {
			percentViewMap.put(item, viewHolder.detailTextViews[valueTextViewIndex]);
			valueTextViewIndex++;
		}
	}
	
	
	/**
	 * Same mapping as initPercentView, but for the per-type checkboxes of the current row.
	 */
	private void initShareCheckBoxView(){
		if(shareCheckBoxViewMap == null){
			shareCheckBoxViewMap = new HashMap<Integer, CheckBox>();
		}
		int shareCheckBoxesIndex = 0;
		for (Integer item: shareTypeList) {
			shareCheckBoxViewMap.put(item, viewHolder.shareCheckBoxes[shareCheckBoxesIndex]);
			shareCheckBoxesIndex++;
		}
	}
	
	
	/**
	 * True as soon as any listed type is checked for the task. An empty type list gives false.
	 */
	private boolean isShareChecked(TransferTask taskInfo){
		boolean isChecked = false;
		for (int shareType : shareTypeList) {
			boolean shareCheckState = taskInfo.getEnabledTypes().get(shareType);
			if(shareCheckState){
				isChecked = true;
				break;
			}
		}
	
		return isChecked;
		
	}
	
	/**
	 * Returns true only for thread count 17. setShareTotalPercent uses this to choose the summed
	 * per-type progress display.
	 */
	private boolean isSharingNow(TransferTask task){
		if(17 == task.getThreadCount()) return true;
		return false;
		
	}
	
	/**
	 * 判断是否支持多项传输
	 * 
	 * @param ch
	 * @param position
	 */
	private boolean isSupportMultiTransfer(CheckBox ch,int position){
		
		// Checks whether another row is already checked, comparing devices by content string. If
		// so and the activity reports no multi-transfer support, the checkbox is unchecked, a
		// toast is shown and false is returned.
		boolean isShareNow = isAnyOtherCheckBoxChecked(position);
		Log.d("mark", "anyChecked--->" + isShareNow);
		
		if(isShareNow && !context.isSupportMultiTransfer()){
			Toast.makeText(context, context.getString(R.string.dm_toast_support_multi_transfer), Toast.LENGTH_SHORT).show();
			ch.setChecked(false);
			return false;
		}
		return true;
	}
	
	/**
	 * A resumable (folded) task hides both the arrow and the button layout. Visibility is compared
	 * first so views that are already in the right state are not touched.
	 */
	private void setArrowState(TransferTask taskInfo){
		boolean isHidden = taskInfo.isResumable();
		Log.e("msg", "isHidden IP + isHidden: "+taskInfo.getContent().toString()+" + " + isHidden);
		Log.e("msg", "before viewHolder.arrow.getVisibility(): "+viewHolder.statusIcon.getVisibility());
		if(isHidden){
			if(viewHolder.statusIcon.getVisibility() != View.GONE){
				viewHolder.statusIcon.setVisibility(View.GONE);
				viewHolder.buttonLayout.setVisibility(View.GONE);
				
			}
		}else{
			if(viewHolder.statusIcon.getVisibility() != View.VISIBLE){
				viewHolder.statusIcon.setVisibility(View.VISIBLE);
				viewHolder.buttonLayout.setVisibility(View.VISIBLE);
			}
			
		}
		Log.e("msg", "after viewHolder.arrow.getVisibility(): "+viewHolder.statusIcon.getVisibility());
		
	}	

	/**
	 * Applies the adapter-wide enableSetting flag to the current row.
	 */
	private void setCheckBoxEnableState(){
		setCheckboxEnableAsUnifyState(enableSetting);
	}
	
	
	/**
	 * 设置复选框应用状态
	 * 
	 * @param ifEnable
	 */
	private void setCheckboxEnable(View v, boolean ifEnable) {
		// Enabling only calls setEnabled when the view is currently disabled. Disabling always
		// calls it.
		if (ifEnable) {
			if (!v.isEnabled())
				v.setEnabled(true);
		} else {
			v.setEnabled(false);
		}
	}

	/**
	 * 设置复选框的应用状态
	 * @param ifEnable
	 */
	@SuppressLint("UseValueOf")
	private void setCheckboxEnableAsUnifyState(boolean ifEnable) {
		// Only the first shareTypeList.size() share checkboxes change. Unused slots keep whatever
		// state they had from a previous bind.
		if(ifEnable){

			for (int i = 0; i < shareTypeList.size(); i++) {
				viewHolder.shareCheckBoxes[i].setEnabled(true);
			}
			viewHolder.checkBox.setEnabled(true);
		}else{
			for (int i = 0; i < shareTypeList.size(); i++) {
				viewHolder.shareCheckBoxes[i].setEnabled(false);
			}
			viewHolder.checkBox.setEnabled(false);
		}
	}

	/**
	 * 给复选框添加监听
	 * 
	 * @param position
	 * @param convertView
	 */
	@SuppressLint("UseValueOf")
	private void setCheckboxListener(int position, View convertView) {
		// Listeners are recreated on every bind, so a recycled row always reports its current
		// position. Only the main checkbox's listener also gets the row view.
		viewHolder.checkBox.setOnClickListener(new DeviceItemClickListener(
				this, position, convertView));
		
		for (CheckBox checkboxItem : viewHolder.shareCheckBoxes) {
			checkboxItem.setOnClickListener(new DeviceItemClickListener(
					this, position));
		}
	}

	/**
	 * 设置全部分享的选中状态
	 * 
	 * 
	 * @param taskInfo
	 * @param param
	 */
	private void setCheckboxToUnitedState(TransferTask taskInfo, boolean param) {
		// Sets every listed type's flag to param, except zero-count types, which
		// updateShareTypeMap always leaves false.
		updateShareTypeMap(taskInfo,param);
	}

	/**
	 * The main checkbox mirrors isRetryable, and each slot mirrors its type's flag in list order.
	 * The map must hold every listed type.
	 */
	private void setCheckedState(TransferTask taskInfo) {

		viewHolder.checkBox.setChecked(taskInfo.isRetryable());

		Log.d("result", "setCheckedState: "+taskInfo.getEnabledTypes().toString());

		Log.d("result", "setCheckedState: "+shareTypeList.toString());
		
		int CheckBoxIndex = 0;
		for (Integer item: shareTypeList) {
			viewHolder.shareCheckBoxes[CheckBoxIndex].setChecked(taskInfo.getEnabledTypes().get(item));
			CheckBoxIndex++;
		}
		
	}

	
	/**
	 * Acts only when the argument is false, and then enables every checkbox in
	 * shareCheckBoxViewMap, that is, the last bound row. A true argument changes nothing.
	 */
	private void setShareCheckboxEnable(boolean isShareMainCheckBoxEnable){
		if(!isShareMainCheckBoxEnable){
			Iterator iterator = shareCheckBoxViewMap.values().iterator(); 
			while (iterator.hasNext()) {
				CheckBox CheckBox = (CheckBox) iterator.next(); 
				setCheckboxEnable(CheckBox,true);
			}
			return ;
		}
		
	}
	
	
	/**
	 * Shows the first N slots, where N is the number of listed types. When N is 3 or 5, slot N
	 * becomes INVISIBLE and keeps its layout space, while the remaining slots become GONE.
	 * Example: with 3 types, slots 0 to 2 are visible, slot 3 is invisible, and slots 4 and 5 are
	 * gone.
	 */
	@SuppressLint("UseValueOf")
	private void setShareContentVisiable(){
		int SharecontentCount = shareTypeList.size();
		for (int i = 0; i < viewHolder.shareItemLayouts.length; i++) {
			if(i < SharecontentCount){
				viewHolder.shareItemLayouts[i].setVisibility(View.VISIBLE);
			}else{
				if((3 == SharecontentCount ||5 == SharecontentCount ) && i == SharecontentCount ){
					viewHolder.shareItemLayouts[i].setVisibility(View.INVISIBLE);
				}else{
					viewHolder.shareItemLayouts[i].setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * 更改文件排序优先级和内容复选框状态
	 * 
	 * @param taskInfo
	 */
	private void setShareItemCheckState(TransferTask taskInfo) {
		// 顶置与否
		if (isShareChecked(taskInfo)) {
			// Any checked type makes the whole task checked and sorted to the top. Otherwise it is
			// unchecked and sorted under. The activity then refreshes its buttons either way.
			taskInfo.setRetryable(true);
			taskInfo.setPriority(SORT_TO_UPPER);
		} else {
			taskInfo.setRetryable(false);
			taskInfo.setPriority(SORT_TO_UNDER);
		}
		context.updateButtonState();
	}
	
	/**
	 * Marks every listed type true regardless of its item count, unlike updateShareTypeMap, which
	 * forces zero-count types to false.
	 */
	private void setShareItemChecked(TransferTask taskInfo) {
		for (int shareType : shareTypeList) {
			taskInfo.getEnabledTypes().put(shareType, true);
		}
	}

	/**
	 * Fills each used slot's name from NeighbourUtil's type-name map, keyed by the listed type.
	 */
	@SuppressLint("UseValueOf")
	private void setShareItemName(){
		int contentCount = shareTypeList.size();
		for (int i = 0; i < contentCount; i++) {
			viewHolder.valueTextViews[i].setText(NeighbourUtil.getShareTypeNameMap(context).get(shareTypeList.get(i)));
		}
	}
	
	/**
	 * 设置每一个分行的发送数量和百分比
	 * @param taskInfo
	 * @param shareType
	 */
	@SuppressWarnings("unchecked")
	@SuppressLint("UseValueOf")
	private void setShareItemSendState(TransferTask taskInfo,int shareType){
		//数量
		int totalNumber =context.getShareTypeCount(shareType);
		// A zero-count type has its checkbox disabled here. getView calls this after
		// setCheckBoxEnableState, so the disable overrides the general enable.
		if (totalNumber == 0) {
			shareCheckBoxViewMap.get(shareType).setEnabled(false);
		}
		//已发送的数量
		int localValue =taskInfo.getIndexByType().get(shareType);
		String currentNumberString = new StringBuilder(String.valueOf(totalNumber)).toString();
		// With a total of 10: the initial -4095 shows "10", 4 shows "4/10", and 12 shows "12/10".
		// Any other negative value keeps the plain "10" set above.
		if(localValue == INIT_SHARE_TYPE_VALUE){
			currentNumberString = new StringBuilder(String.valueOf(totalNumber)).toString();
		}else if(localValue >= 0 && localValue < totalNumber){
			currentNumberString = new StringBuilder(String.valueOf(localValue)).append("/").append(totalNumber).toString();
		}else if(localValue>=totalNumber){
			currentNumberString = new StringBuilder(String.valueOf(localValue)).append("/").append(totalNumber).toString();
		}
		percentViewMap.get(shareType).setText(currentNumberString);

	}
	
	/**
	 * Fills each slot's count in list order, then the overall progress.
	 */
	private void setShareSendState(int position,TransferTask taskInfo){

		//按分类顺序设置
		for (Integer shareType : shareTypeList) {
			setShareItemSendState(taskInfo,shareType);
		}
		setShareTotalPercent(taskInfo);
	}
	
	private void setShareTotalPercent(TransferTask taskInfo){
		
		// A non-negative total size selects byte-based progress. A negative one falls to the
		// per-type summary branch.
		long currentSize = taskInfo.getBytesTransferred();
		long totalSize = taskInfo.getTotalSize();
		if(0 <= taskInfo.getTotalSize()){
			// Thread count 1 hides the whole progress area even when sizes are known.
			if(1 == taskInfo.getThreadCount()){
				viewHolder.optionsLayout.setVisibility(View.GONE);
			}else {
				Log.i("result", "Formatter.formatFileSize(context, currentSize)--->  "+Formatter.formatFileSize(context, currentSize));
				Log.i("result", "currentSize---> "+currentSize);
				String sizeString =new StringBuilder(String.valueOf(Formatter.formatFileSize(context, currentSize)))
						.append("/").append(Formatter.formatFileSize(context, totalSize))
						.toString();

				// Example: 512 of 2048 bytes gives 25. A zero total avoids division and shows 0,
				// and the bar keeps its previous value.
				int pro = 0 != totalSize ? (int) (100 * currentSize / totalSize) : 0;

				if (viewHolder.optionsLayout.getVisibility() != View.VISIBLE) {
					viewHolder.optionsLayout.setVisibility(View.VISIBLE);
				}

				if (0 != totalSize) {
					viewHolder.progressBar.setProgress(pro);
				}
				// In byte mode the plain bar is hidden and the share bar shows the percent
				// together with the formatted "sent/total" sizes.
				viewHolder.progressBar.setVisibility(View.GONE);
				viewHolder.shareProgressBar.setVisibility(View.VISIBLE);

				viewHolder.shareProgressBar.setShareProPercent(new StringBuilder(String.valueOf(pro)).toString(), sizeString);
				viewHolder.shareProgressBar.setMinimumHeight(10);

				viewHolder.transferStatusTextView.setText(new StringBuilder(String.valueOf(pro)).append("%").toString());
				viewHolder.transferStatusTextView.setTextSize(14);
				viewHolder.transferStatusTextView.setTextColor(context.getResources().getColor(R.color.dm_color_status_doing));

			}
		}else {
			// Sums each listed type's scaled share from getShareItemPercent, so the result stays
			// near 100 at most.
			if(isSharingNow(taskInfo)){//如果在分享 ,需要显示总体分享进度
				
				int totalPercent = 0;
				for (Integer shareType : shareTypeList) {
					int percent = getShareItemPercent(taskInfo,shareType);
					totalPercent+=percent;
				}
				if (viewHolder.optionsLayout.getVisibility() != View.VISIBLE) {
					viewHolder.optionsLayout.setVisibility(View.VISIBLE);
				}
				
				viewHolder.progressBar.setVisibility(View.VISIBLE);
				viewHolder.shareProgressBar.setVisibility(View.GONE);
				viewHolder.progressBar.setProgress(totalPercent);
				viewHolder.transferStatusTextView.setText(new StringBuilder(String.valueOf(totalPercent)).append("%").toString());
				
			}else{
				// Neither sizes nor active sharing: the progress area is hidden.
				viewHolder.optionsLayout.setVisibility(View.GONE);
			}
		}
		
		
	}
	
	/**
	 * Colours one slot's name and count by whether the activity reports any items for the type.
	 */
	@SuppressLint("UseValueOf")
	private void setShareTypeFontColor(int shareType,TextView tvName,TextView tvCount){
		int shareTypeCount = context.getShareTypeCount(shareType);
		int textColor ;
		if( shareTypeCount == 0){
			textColor = context.getResources().getColor(R.color.almost_white);
		}else{
			
			textColor = context.getResources().getColor(R.color.dm_color_medium);
		}
			
		tvName.setTextColor(textColor);
		tvCount.setTextColor(textColor);
		
		
	}
	/**
	 * 设置状态栏显示的状态
	 * 
	 * @param taskInfo
	 */
	private void updateCurrentState(TransferTask taskInfo) {

		// Uses the task's thread count as a status code that picks one status string. An unmatched
		// code leaves the string empty, and the status line is then hidden.
		viewHolder.typeTextView.setVisibility(View.VISIBLE);

		int threadCount = taskInfo.getThreadCount();
		String updateInfo = "";
		if (threadCount == 2) {
			// Code 2 shows the remaining wait seconds. Once the wait is not positive, binding
			// itself moves the task to code 7 and asks the activity to reset its checked state.
			int waitTime = context.getWaitTime();
			if (waitTime > 0) {
				updateInfo = new StringBuilder(String.valueOf(waitTime))
						.append("s").toString();
			} else {
				updateInfo = context.getString(R.string.dm_info_local_reconnect);
				taskInfo.setThreadCount(7);
				context.initDeviceInfoCheckedState(taskInfo);
			}
		} else if (threadCount == 260) {// 自动接收、发送失败
			updateInfo = context
					.getString(R.string.dm_info_auto_update_failed);
		} else if (threadCount == 262) {// 自动任务中
			updateInfo = context.getString(R.string.dm_auto_task_doing);
		} else if (threadCount == 259) { // 自动任务被取消
			updateInfo = context.getString(R.string.dm_auto_task_cancel);
		} else if (threadCount == 258) { // 自动任务超时
			updateInfo = context.getString(R.string.dm_auto_task_time_out);
		} else if (threadCount == 5) {
			updateInfo = context
					.getString(R.string.dm_info_retry_later);
		} else if (threadCount == 3) {
			updateInfo = context.getString(R.string.dm_equipment_prepare);
		} else if (threadCount == 20) {
			updateInfo = context.getString(R.string.dm_info_auto_update_failed);
		} else if (threadCount == 6) {
			updateInfo = context.getString(R.string.dm_info_failed);
		} else if (threadCount == 4) {
			updateInfo = context.getString(R.string.dm_info_finished);
		} else if (threadCount == 7) {
			updateInfo = context.getString(R.string.dm_info_local_reconnect);
		} else if (threadCount == 9) {
			updateInfo = context.getString(R.string.dm_info_retrialing);
		} else if (threadCount == 8) {
			updateInfo = context.getString(R.string.dm_info_denny);
		} else if (threadCount == 16) {
			updateInfo = context.getString(R.string.transfer_state_transfer_cancel);
		} else if(threadCount == 1 && -1 != isReadShareTypeNumber){
			
			updateInfo = String.format(context.getString(R.string.dm_info_device_iswateching),
					NeighbourUtil.getShareTypeNameMap(context).get(isReadShareTypeNumber));
		}

		if (!"".equals(updateInfo)) {
			viewHolder.typeTextView.setText(updateInfo);
		} else {
			viewHolder.typeTextView.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置share项是否被选中状态
	 * @param tInfo
	 * @param isChecked
	 */
	@SuppressLint("UseValueOf")
	private void updateShareTypeMap(TransferTask tInfo, boolean isChecked) {
		// Builds a new map instead of editing the old one, so the task ends up holding a fresh map
		// object. Types with zero items are always false.
		HashMap<Integer, Boolean> contentCheckedMap = new HashMap<Integer, Boolean>();
		for (Integer shareType : shareTypeList) {
			boolean canEnabled = false ;
			if(context.getShareTypeCount(shareType) != 0 && isChecked){
				canEnabled = true ;
			}
			contentCheckedMap.put(shareType, canEnabled);
		}
		tInfo.setEnabledTypes(contentCheckedMap);
	}

	/**
	 * Appends one task and redraws.
	 */
	public void addData(TransferTask device) {
		infoList.add(device);
		Log.e("msg", "addData only: notifyDataSetChanged");
		notifyDataSetChanged();
	}

	@Override
	public void addData(Object data) {
		this.infoList = (List<TransferTask>) data;
		Log.e("msg", "addData: notifyDataSetChanged");
		notifyDataSetChanged();
	}

	/**
	 * Only a checked box is examined. getTotal minus one, floored at 0, is tested: a total of 2 or
	 * more is rejected with the version toast and the box is unchecked. Example: total 3 gives 2,
	 * so it is rejected. Totals of 1 or less pass.
	 */
	boolean checkShareVersion(int position, CheckBox checkBox) {
		boolean canTransfer = true;
		if (checkBox.isChecked()) {
			TransferTask taskInfo = getItem(position);
			if (taskInfo != null) {
				int count = taskInfo.getTotal();
				if (count > 0) {
					count = count - 1;
				} else {
					count = 0;
				}
				if (count > 0) {
					checkBox.setChecked(false);
					Toast.makeText(context,
							context.getString(R.string.dm_toast_version_to_low),
							Toast.LENGTH_SHORT).show();
					canTransfer = false;
				} else if (count < 0) {
					checkBox.setChecked(false);
					Toast.makeText(
							context,
							context.getString(R.string.dm_toast_version_illegal),
							Toast.LENGTH_SHORT).show();
					canTransfer = false;
				}
			}
		}

		return canTransfer;
	}

	/**
	 * 返回所有在线设备IP
	 * 
	 * @return
	 */
	public ArrayList<String> getAllDeviceIP() {
		// Returns null, not an empty list, when there are no tasks. Callers must check for null.
		if (infoList != null && infoList.size() > 0) {
			ArrayList<String> onlineIP = new ArrayList<String>();
			for (TransferTask item : infoList) {
				onlineIP.add(item.getContent().toString());
			}
			return onlineIP;
		}

		return null;
	}

	/**
	 * Counts tasks whose main flag is set.
	 */
	@Override
	public int getCheckedCount() {
		List<Integer> checked = getCheckedOptions();
		return checked.size();
	}

	@Override
	public HashMap<Integer, String> getCheckedData() {
		HashMap<Integer, String> checkedMap = new HashMap<Integer, String>();
		List<Integer> checked = getCheckedOptions();
		for (Integer index : checked) {
			getItem(index);
		}
		return checkedMap;
	}

	/**
	 * Values come out in HashMap iteration order, not key order.
	 */
	public List<String> getCheckedDataList(HashMap<Integer, String> checkedMap) {
		List<String> checkedList = new ArrayList<String>();
		for (Map.Entry<Integer, String> entry : checkedMap.entrySet()) {
			checkedList.add(entry.getValue());
		}
		return checkedList;
	}

	@Override
	public List<Integer> getCheckedOptions() {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).isRetryable()) {
				list.add(i);
			}
		}
		return list;
	}

	@Override
	public int getCount() {
		return infoList.size();
	}

	/**
	 * Content string of the first unfolded task, or "" if every task is folded.
	 */
	public String getCurrentUnflodArrowIp() {
		String ip = "";
		for (TransferTask infoItem : infoList) {
			if (!infoItem.isResumable()) {
				ip = infoItem.getContent().toString();
				break;
			}
		}
		return ip;
	}

	/**
	 * Position of the first unfolded task, or -1 when none is.
	 */
	public int getCurrentUnflodArrowPosition() {
		int count = getCount();
		int unflodPosition = -1;
		for (int i = 0; i < count; i++) {
			TransferTask infoItem = getItem(i);
			boolean isFolded = infoItem.isResumable();
			if (!isFolded) {
				unflodPosition = i;
				break;
			}
		}
		return unflodPosition;
	}

	public List<TransferTask> getData() {
		return infoList;
	}

	/**
	 * Matches the content string case-insensitively. A null or empty ip returns null without
	 * scanning.
	 */
	public TransferTask getDeviceInfoByIp(String ip) {
		if (ip != null && !"".equals(ip)) {
			for (TransferTask info : infoList) {
				String infoIp = info.getContent().toString();
				if (ip.equalsIgnoreCase(infoIp)) {
					return info;
				}
			}
		}
		return null;
	}

	@Override
	public TransferTask getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns -1 when no task's content matches. Null entries are skipped.
	 */
	public int getPositionByIp(String ip) {
		int count = getCount();
		int ipPosition = -1;
		for (int i = 0; i < count; i++) {
			TransferTask info = getItem(i);
			if (info != null) {
				String infoIP = info.getContent().toString();
				if (infoIP.equalsIgnoreCase(ip)) {
					ipPosition = i;
					break;
				}
			}
		}
		return ipPosition;
	}

	/**
	 * First checked task, or null when none is checked.
	 */
	@Override
	public Object getShareItem() {
		for (TransferTask ti : infoList) {
			if (ti.isRetryable()) {
				return ti;
			}
		}
		return null;
	}
	
	public int getShareTypeNumberReadState(){
		return isReadShareTypeNumber;
	}

	/**
	 * getPriority is unboxed, so every task must have a priority set.
	 */
	public ArrayList<TransferTask> getUnsendDeviceInfoList() {
		ArrayList<TransferTask> unsendList = new ArrayList<TransferTask>();
		for (TransferTask info : infoList) {
			if (SORT_TO_UNDER == info.getPriority().intValue()) {
				unsendList.add(info);
			}
		}
		return unsendList;
	}

	/**
	 * Order matters: viewHolder is assigned before the maps are rebuilt and before any set* helper
	 * runs, because all of them write through it. The row is inflated without a parent.
	 */
	@SuppressLint("UseValueOf")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_send_equipment_item, null);
			viewHolder = new DeviceViewHolder(this);
			getView(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DeviceViewHolder) convertView.getTag();
		}
		
		//初始化相关数据
		initPercentView();
		// Rebuilt on every bind, so these maps always refer to the row being drawn.
		initShareCheckBoxView();
		
		TransferTask taskInfo = infoList.get(position);
		
		//设置分类内容显示
		setShareContentVisiable();
		
		// 设置发送状态
		updateCurrentState(taskInfo);
		// 设置复选框应用状态
		setCheckBoxEnableState();
		// 设置箭头状态
		setArrowState(taskInfo);
		// Must follow setCheckBoxEnableState so that zero-count types stay disabled.
		setShareSendState(position,taskInfo);
		// 设置包括分享项在内的复选框状态
		setCheckedState(taskInfo);
		
		// Runs after the counts are filled, so it recolours the final texts.
		changeShareNameColorIfZero();

		// 设置设备图标和名称等
		Drawable appIcon = (Drawable) equipmentIcon.get(taskInfo);
		
		if (appIcon != null) {
			viewHolder.icon.setImageDrawable(appIcon);
		} else {
			viewHolder.icon.setImageDrawable(context.getResources().getDrawable(
					R.drawable.generic));
		}
		// Size adjustment is applied after the drawable is set.
		setImageView.setRelativeImageSize(context, viewHolder.icon);

		viewHolder.nameTextView.setText(taskInfo.getTitle());


		// Shows the same content string that other methods use to identify the device.
		viewHolder.sizeTextView.setText(taskInfo.getContent());
		// 添加监听
		setCheckboxListener(position, convertView);
		
		setShareItemName();
		
		return convertView;
	}

	/**
	 * True when any task is resumable, which setArrowState treats as a hidden arrow.
	 */
	public boolean ifHasArrowVisible() {
		for (TransferTask info : infoList) {
			if (info.isResumable()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean ifHasCheckBoxChecked() {
		for (TransferTask info : infoList) {
			if (info.isRetryable()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Does not redraw. Callers must refresh the list themselves.
	 */
	public void initArrowStates(boolean isFolded) {
		for (TransferTask info : infoList) {
			info.setResumable(isFolded);
		}
		Log.e("msg", "initArrowState: setArrowFolded"+isFolded);
	}

	/**
	 * 初始化复选框
	 * 
	 * @param param
	 */
	@Override
	public void initCheckBox(boolean param) {
		// Sets every task's main flag without redrawing.
		for (TransferTask info : infoList) {
			info.setRetryable(param);
		}
	}

	/**
	 * Replaces each task with a new TransferTask that keeps only the content and title. Everything
	 * else comes from the new object. Then it redraws.
	 */
	public void initDeviceInfoList() {
		int infoListLen = getCount();
		for (int i = 0; i < infoListLen; i++) {
			TransferTask oldInfo = getItem(i);
			TransferTask newInfo = new TransferTask();
			newInfo.setContent(oldInfo.getContent());
			newInfo.setTitle(oldInfo.getTitle());
			infoList.set(i, newInfo);
		}
		Log.e("msg", "onCancelButtonPressed: notifyDataSetChanged");
		notifyDataSetChanged();
	}

	/**
	 * 更改在线设备的中断状态
	 * 
	 * @param param
	 */
	public void initInturruptState(boolean param) {
		// Sets the finished flag on every task without redrawing.
		for (TransferTask info : infoList) {
			info.setFinished(param);
		}
	}

	/**
	 * 初始化文件排序优先级
	 * 
	 * @param sortPriority
	 */
	public void initSortLocation(int sortPriority) {
		// Applies one priority to every task without redrawing.
		for (TransferTask info : infoList) {
			info.setPriority(sortPriority);
		}
	}

	@Override
	public boolean isAllChecked() {
		for (TransferTask info : infoList) {
			if (!info.isRetryable()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Any thread count other than 1 makes this false. An empty list gives true.
	 */
	public boolean isAllDeviceIdle() {
		for (TransferTask info : infoList) {
			// 有不是空闲的则返回false，否则为true
			int threadCount = info.getThreadCount();
			if (1 != threadCount) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Devices are compared by content string, ignoring case, so another task with the same content
	 * counts as the same device.
	 */
	public boolean isAnyOtherCheckBoxChecked(int position) {
		boolean isOtherChecked = false;
		for (TransferTask info : infoList) {
			boolean hasChecked = info.isRetryable();
			if (hasChecked) {
				String contentString = info.getContent().toString();
				String string = getItem(position).getContent().toString();
				if (!contentString.equalsIgnoreCase(string)) {
					isOtherChecked = true;
					break;
				}
			}
		}
		return isOtherChecked;
	}

	public void needReadShareTypeNumber(int shareType){
		this.isReadShareTypeNumber = shareType ;
	}
	
	/**
	 * Applied to every row on the next bind.
	 */
	public void setListViewClickable(boolean isClickable) {
		this.enableSetting = isClickable;
		Log.e("msg", "setEnableSetting: notifyDataSetChanged");
		notifyDataSetChanged();
	}
	
	public void setShareContent(ArrayList<Integer> shareTypeList){
		
	}
	
	/**
	 * 设置全部复选框的选中状态
	 * 
	 * @param position
	 */
	@SuppressLint("UseValueOf")
	public void setShareMainCheckState(int position) {
		// Derives the priority from the main flag. When any type has items, setShareCheckboxEnable
		// acts on shareCheckBoxViewMap, which exists only after getView has bound a row. Finally,
		// all types are set to the main flag, except zero-count ones.
		TransferTask taskInfo = getItem(position);
		boolean param = taskInfo.isRetryable();
		int sortPriority = param ? SORT_TO_UPPER : SORT_TO_UNDER;
		taskInfo.setPriority(sortPriority);
		
		boolean isShareMainCheckBoxEnable = getShareMainCheckBoxEnable();
		if(isShareMainCheckBoxEnable){
			setShareCheckboxEnable(param);
		}
		setCheckboxToUnitedState(taskInfo, param);

		Log.d("test", "shareChecked" + taskInfo.getEnabledTypes().toString());
	}
	
	
	/**
	 * Same steps as the position overload, but for a task object that is already at hand.
	 */
	public void setShareMainCheckState(TransferTask taskInfo) {
		boolean param = taskInfo.isRetryable();
		int sortPriority = param ? SORT_TO_UPPER : SORT_TO_UNDER;
		taskInfo.setPriority(sortPriority);
		
		boolean isShareMainCheckBoxEnable = getShareMainCheckBoxEnable();
		if(isShareMainCheckBoxEnable){
			setShareCheckboxEnable(param);
		}
		setCheckboxToUnitedState(taskInfo, param);

		Log.d("test", "shareChecked" + taskInfo.getEnabledTypes().toString());
	}
	
	/**
	 * Asks the activity to reset every task whose main flag is cleared.
	 */
	public void setUncheckedState() {
		for (TransferTask info : infoList) {
			if (!info.isRetryable()) {
				context.initDeviceInfoState(info);
			}
		}
	}

	/**
	 * Only redraws. The map argument is not read.
	 */
	public void updateAfterDeleted(HashMap<Integer, String> checkedMap) {
		Log.e("msg", "updateAfterDeleted: notifyDataSetChanged");
		notifyDataSetChanged();
	}

	/**
	 * 更新箭头
	 * 
	 * @param position
	 * @param param
	 */
	@Override
	public void updateArrow(int position, boolean param) {
		// Stores the folded flag without redrawing.
		TransferTask info = getItem(position);
		info.setResumable(param);
		Log.e("msg", "updateArrow: setArrowFolded");
	}

	/**
	 * 更新复选框
	 * 
	 * @param position
	 * @param param
	 */
	@Override
	public void updateCheckBox(int position, boolean param) {
		// Sets the main flag and redraws. Unlike changeShareItemState, it leaves the per-type
		// flags and priority untouched.
		TransferTask info = getItem(position);
		info.setRetryable(param);
		Log.e("msg", "updateCheckBox: notifyDataSetChanged");
		notifyDataSetChanged();
	}

	/**
	 * 取消接收/发送时更新
	 * 
	 * @param position
	 * @param param
	 */
	public void updateCheckBoxOnCancelReceive(int position, boolean param) {
		// Same effect as updateCheckBox.
		TransferTask ti = getItem(position);
		ti.setRetryable(param);

		Log.e("msg", "updateCheckBoxOnCancelReceive: notifyDataSetChanged");
		notifyDataSetChanged();
	}

	/**
	 * When isShareInfo is true, shareState is stored as this type's sent index. Otherwise it
	 * becomes the task's thread-count status. An unknown ip changes nothing and does not redraw.
	 */
	public void updateShareState(int shareState,int shareType ,String ip,boolean isShareInfo) {
		TransferTask taskInfo = getDeviceInfoByIp(ip);
		if (taskInfo != null) {
			if (isShareInfo) {
				taskInfo.getIndexByType().put(shareType, shareState);
			}else {
				taskInfo.setThreadCount(shareState);
			}
			Log.e("msg", "updateShareState: notifyDataSetChanged");
			notifyDataSetChanged();

		}
	}
	
	public void updateShareTypeCountMap(){
		Log.e("msg", "updateShareTypeCountMap: notifyDataSetChanged");
		notifyDataSetChanged();
	}
	
	/**
	 * A null list is ignored. The maps keep old entries until the next bind overwrites them.
	 */
	public void updateShareTypeList(ArrayList<Integer> shareTypeList){
		if(shareTypeList != null){
			
			Log.d("result", "updateShareTypeList: "+shareTypeList.toString());
			this.shareTypeList = shareTypeList;
			
			notifyDataSetChanged();
		}
	}

	/**
	 * Only redraws. The displayed wait time is read from the activity inside updateCurrentState.
	 */
	public void updateWaitTime(int waitTime) {
		Log.e("msg", "updateWaitTime: notifyDataSetChanged");
		notifyDataSetChanged();
	}

}
