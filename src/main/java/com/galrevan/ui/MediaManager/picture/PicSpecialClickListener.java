/*
 * Handles the three buttons of the selection header in the folder picture screen. Select-all sets
 * or clears every flag in pressedStatus according to the checkbox state. Delete opens a custom
 * confirmation dialog whose confirm and cancel buttons get their own listeners. Share sends the
 * selected picture. This listener is passed as owner to both dialog listeners, so they reach the
 * same activity state through it.
 */
package com.galrevan.ui.MediaManager.picture;

import com.galrevan.R;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrevan.ui.MediaManager.MediaFunction;

class PicSpecialClickListener implements View.OnClickListener{

		final PicSpecialActivity activity;
	
		PicSpecialClickListener(PicSpecialActivity picSpecialActivity){
			this.activity = picSpecialActivity;
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.audio_header_selectall:

				// A checked box means select every cell; an unchecked box clears all of them.
				if (activity.hiddenCancel.isChecked()) {
					// The count is set to the list size so it matches the all-"1" flags; 8
					// pictures give a count of 8.
					activity.pressedNumbers = activity.pressedStatus.size();
					for (int i = 0; i < activity.pressedStatus.size(); i++) {
						activity.pressedStatus.set(i, "1");
					}

					String selectedItem = activity.getResources().getString(
							R.string.pic_selected_items);
					activity.hiddenselectedItems.setText(String.format(
							selectedItem, activity.pressedNumbers));
					// Share shows only when the whole list holds a single picture.
					activity.findViewById(R.id.audio_header_share).setVisibility(
							activity.pressedNumbers == 1 ? View.VISIBLE : View.GONE);
					activity.picAdapter.updateAdapterPressedListStatus(activity.pressedStatus);
				} else {
					activity.pressedNumbers = 0;
					for (int i = 0; i < activity.pressedStatus.size(); i++) {
						activity.pressedStatus.set(i, "0");
					}
					activity.picAdapter.updateAdapterPressedListStatus(activity.pressedStatus);
					activity.mainTitle.setVisibility(View.VISIBLE);
					activity.hiddenTitle.setVisibility(View.GONE);
				}
				break;
			case R.id.audio_header_delete:
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						new ContextThemeWrapper(activity,
								R.style.ios_style_dialog));
				AlertDialog alertDialog = alertDialogBuilder
						.setInverseBackgroundForced(true).create();
				LayoutInflater inflater = LayoutInflater.from(activity);
				View tipsDialog = inflater.inflate(R.layout.ios_tips_dialog,
						null);
				// Zero padding lets the inflated tip layout fill the dialog.
				alertDialog.setView(tipsDialog, 0, 0, 0, 0);
				alertDialog.show();

				TextView tipTitle = (TextView) tipsDialog
						.findViewById(R.id.IosTipTitle);
				tipTitle.setText(activity
						.getString(R.string.mediaCenter_pic_delete_Title));
				TextView centerTips = (TextView) tipsDialog
						.findViewById(R.id.centerTips);
				String formatMsg = activity
						.getResources().getString(
								R.string.mediaCenter_pic_delete_Msg);
				// The message is formatted with the current number of selected pictures.
				centerTips
						.setText(String.format(formatMsg,
								activity.pressedNumbers));
				TextView confirm = (TextView) tipsDialog
						.findViewById(R.id.ios_dialog_confirm);
				TextView cancel = (TextView) tipsDialog
						.findViewById(R.id.ios_dialog_cancel);

				// Both listeners receive this listener and the dialog, so they can dismiss the
				// dialog and reach the activity.
				confirm.setOnClickListener(new PicSpecialDeleteConfirmListener(this,alertDialog));
				cancel.setOnClickListener(new PicSpecialDeleteCancelListener(this,alertDialog));
				
				
				break;
			case R.id.audio_header_share:
				
				String imagePath = null;
				// The scan keeps the path of the last cell flagged "1"; the share button is shown
				// only for a single selection, so this is that picture.
				for(int i=0;i<activity.pressedStatus.size();i++){
					if(activity.pressedStatus.get(i).equals("1")){
						imagePath = activity.arrayListAll.get(i).getPath();
					}
				}
				
				MediaFunction.sharePicture(activity, imagePath);
				
				break;
			}
		}
}
