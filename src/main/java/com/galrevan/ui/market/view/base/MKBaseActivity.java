/*
 * Base activity for screens that fetch list data in pages. load() calls requestData() only while
 * the loading flag is clear, and it sets the flag first, so repeated calls start one fetch. The
 * flag is cleared only through setLoading, so subclasses must call setLoading(false) before the
 * next fetch can start. Messages sent to handler reach the subclass through onMessage.
 */
package com.galrevan.ui.market.view.base;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

public abstract class MKBaseActivity extends Activity implements OnLoadListener {
	public static final int COMPLETE_DOWNLOAD_FAILURE = 258;
	public static final int COMPLETE_DOWNLOAD_SUCCESS = 256;
	public static final int DOWNLOADING = 257;
	public static final int DOWNLOADING_APP = 262;
	public static final int DOWNLOAD_APP = 261;
	public static final String INSTALL = "install";
	public static final int INSTALL_APP = 260;
	public static final int OPEN_APP = 259;
	public static final String REMOVE = "remove";
	private boolean loading = false;
	public Handler handler = new MessageHandler(this);
	
	/**
	 * Only switches between VISIBLE and GONE; a list that is INVISIBLE stays as it is in both
	 * directions.
	 */
	public void listViewVisiable(ListView listView, boolean isVisible) {
		if (isVisible) {
			if (listView.getVisibility() == View.GONE) {
				listView.setVisibility(View.VISIBLE);
			}
		} else {
			if (listView.getVisibility() == View.VISIBLE) {
				listView.setVisibility(View.GONE);
			}
		}
	}

	public abstract void onMessage(Message message);

	public abstract void requestData();

	/**
	 * 加载更多
	 */
	public void load() {
		if (!loading) {
			loading = true;
			requestData();
		}
	}
	
	public void setLoading(boolean isLoading){
		loading = isLoading;
	}

	public void startLoadingAnimation(ImageView view) {
		// Posting delays start() until the view's queue runs it, after the current call has
		// returned.
		view.post(new AnimationStarter(this,view));
	}
	
	public void stopLoadingAnimation(ImageView view) {
		if (view != null) {
			AnimationDrawable drawable = (AnimationDrawable) view.getBackground();
			drawable.stop();
		}
		
	}
}
