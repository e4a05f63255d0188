/*
 * Click listener bound to one list position that routes clicks on a row's check box, detail,
 * delete and share views, by view id, to the adapter's callback or its context.
 */
package com.galrevan.ui.AppManager;

import com.galrevan.R;

import android.view.View;

class AppInstalledItemClickListener implements View.OnClickListener {
	final AppInstalledAdapter installedAdapter;
	private int position=0;
	  public AppInstalledItemClickListener(AppInstalledAdapter installedAdapter,int position){
		  this.installedAdapter=installedAdapter;
	        this.position=position;
	    }
	 @Override
	    public void onClick(View v) {
	        // Clicks from any other view id match no case and do nothing; the position is the one
	        // fixed when the listener was built.
	        switch(v.getId())
	        {
	        case R.id.checkBox:  
	        	installedAdapter.moInter.onCheckBoxClick(position,v);
	            break;
	        case R.id.detail:  
	        	installedAdapter.context.getAppDetails(position);
	            break;
	        case R.id.delete:  //卸载
	        	installedAdapter.moInter.onDelete(position);
	            break;
	        case R.id.share:
	        	installedAdapter.moInter.onShare(position);
	        	     break;
	     }
	 
	
}

}
