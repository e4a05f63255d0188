/*
 * Single click handler for the selection screen's buttons, tabs and checkboxes, dispatching on
 * view id. Tab ids highlight the label and move the pager to the matching page. The transfer
 * button checks the total selection count. It then packs each type's path list into a result
 * intent under fixed keys and finishes the activity with result code 1.
 */
package com.galrevan.ui.Transfer;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galrevan.R;

import java.util.ArrayList;

class ResourceClickListener implements View.OnClickListener{
	final ResourceSelectActivity activity;
	ResourceClickListener(ResourceSelectActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch(id){
			case R.id.transfer: 
				//总的资源选中个数大于容量的情况考虑
				int selectTotal=0;
				selectTotal=activity.selectedApkArrayList.size()+activity.getImageMumbers()+activity.selectedMusicArrayList.size()+activity.selectedVideoArrayList.size()+
						activity.selectedDocArrayList.size();
				if(selectTotal>200){
					Toast.makeText(activity, String.format(activity.getResources()
							.getString(R.string.resource_too_much), 200), Toast.LENGTH_LONG).show();	
					return;}
		
			
				Intent intent=new Intent();
				ArrayList<Integer> moduleIdInteger=new ArrayList<Integer>();
				moduleIdInteger.add(2);moduleIdInteger.add(6);moduleIdInteger.add(8);
				intent.putStringArrayListExtra("app", activity.selectedApkArrayList);
				intent.putStringArrayListExtra("image",activity.getImageList());
				intent.putStringArrayListExtra("music", activity.selectedMusicArrayList);
				intent.putStringArrayListExtra("video",activity.selectedVideoArrayList);
				intent.putStringArrayListExtra("doc",activity.selectedDocArrayList);
				intent.putExtra("expandable", true);
				activity.setResult(1, intent); 
				activity.finish();			
				break;
			case R.id.button1:	
				activity.onCancelManage();							
				break;
		// No break here, so a click on either checkbox runs the same all-select handler.
		case R.id.allCheckBox:

		case R.id.hiddenCheckBox:
			activity.onAllCheckBoxManage();
			break;
		case R.id.picture: 
			// Tab indices match the pager order: 0 app, 1 picture, 2 music, 3 video, 4 doc.
			activity.textSelect(1);
			activity.pager.setCurrentItem(1);
			break;
		case R.id.video: 
			activity.textSelect(3);
			activity.pager.setCurrentItem(3);
			break;
		case R.id.music: 
			activity.textSelect(2);
			activity.pager.setCurrentItem(2);

			break;
		case R.id.app: 
			activity.textSelect(0);
			activity.pager.setCurrentItem(0);

			break;
		case R.id.doc: 
			activity.textSelect(4);
			activity.pager.setCurrentItem(4);

			break;
			case R.id.back: 
				activity.finish();
				break;
			default:
				break;
		}
	}
}
