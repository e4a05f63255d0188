/*
 * Shows the game category list and fills it through handler messages. requestData sends request
 * 16. A successful reply appends rows, asks CategoryUtil for their descriptions with type "1", and
 * requests an icon for each new row; those replies arrive as messages 17 and 18. A failed reply
 * shows the retry layout only while the list is still empty, and otherwise shows a toast, so rows
 * already shown stay in place.
 */
package com.galrevan.ui.market.view.category;

import com.galrevan.R;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrevan.ui.market.handle.DataRequester;
import com.galrevan.ui.market.view.base.MKBaseActivity;

/**
 * Game category list page. Unlike SoftwareActivity, it does not request its list in onStart. The
 * first request waits for a CategoryMainActivity.START_PAGE broadcast for page 1.
 */
public class GameActivity extends MKBaseActivity{
	
	CategoryListAdapter adapter;
	
	private ListView listView;
	ImageView loadingRound;
	LinearLayout netLayout;
	private String[] localIntroList;
	private String[] localCategoryIdList;
	private AdapterView.OnItemClickListener gameListClickListener = new GameItemClickListener(this);
	private BroadcastReceiver pageBroad = new GamePageReceiver(this);
	private View.OnClickListener netFailureListener = new GameRetryListener(this);
	/**
	 * False from init until the first page-1 broadcast; GamePageReceiver sets it after requesting,
	 * so later page-1 broadcasts send no second request.
	 */
	boolean pageOn;

	private void init() {
		loadingRound = (ImageView) findViewById(R.id.category_iv_loading_round);
		netLayout = (LinearLayout) findViewById(R.id.category_layout_net_failure);
		
		this.localIntroList = this.getResources().getStringArray(R.array.category_array_gameresource_localintro);
		this.localCategoryIdList = this.getResources().getStringArray(R.array.category_array_gameresource_idlist);
		
		this.adapter = new CategoryListAdapter(this,"game");
		listView = (ListView) findViewById(R.id.category_listview_gameresource);
		listView.setAdapter(this.adapter);
		listView.setOnItemClickListener(gameListClickListener);
		pageOn = false;
		// Registered here and unregistered in onDestroy, so each create is matched by exactly one
		// unregister.
		this.registerReceiver(pageBroad, new IntentFilter(CategoryMainActivity.START_PAGE));
	}
	
	/**
	 * Starting at startPosition means icons are requested only for rows the latest reply appended;
	 * each request carries the row index and that row's "id" value.
	 */
	private void requestIcon(int startPosition){
		for(int i = startPosition; i < this.adapter.getCount(); ++i) {
			String url = (String) this.adapter.getData(i, "id");
			// 18: category icon request
			DataRequester.getInstance(this).requst(handler, 18, i, url);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.category_gameresource);
		init();
	}
	
	@Override
	public void onMessage(Message msg){
		switch(msg.what){
		// category list
		case 16:
			if(msg.arg1 == 0) {
				this.listViewVisiable(listView, true);
				// The count is read before addData: with 5 rows already shown and 8 received,
				// icons are requested for rows 5 through 12.
				int l = adapter.getCount();
				adapter.addData(msg.obj);
				CategoryUtil.requestDescription(this, this.handler, "1", this.adapter,
						this.localCategoryIdList, this.localIntroList);
				this.requestIcon(l);
				this.setLoading(false);
				this.stopLoadingAnimation(loadingRound);
			}
			else if(msg.arg1 == 2) {
				if(this.adapter.getCount() == 0){
					this.stopLoadingAnimation(loadingRound);
					this.netLayout.setVisibility(View.VISIBLE);
		    		TextView retryTV = (TextView) this.netLayout.findViewById(R.id.category_tv_retry);
		    		retryTV.setText(this.getString(R.string.common_hint_tv_retry_connection_timeout));
		    		// Each failure sets the listener again; a click on the layout hides it,
		    		// restarts the animation and sends the request again.
		    		this.netLayout.setOnClickListener(this.netFailureListener);
				}
				else
					Toast.makeText(this, R.string.common_msg_requesttimeout, Toast.LENGTH_SHORT).show();
			}
			else if(msg.arg1 == 1) {
				if(this.adapter.getCount() == 0){
					this.stopLoadingAnimation(loadingRound);
		    		this.netLayout.setVisibility(View.VISIBLE);
		    		TextView retryTV = (TextView) netLayout.findViewById(R.id.category_tv_retry);
		    		retryTV.setText(this.getString(R.string.common_hint_tv_retry));
		    		this.netLayout.setOnClickListener(this.netFailureListener);
				}
				else
					Toast.makeText(this, R.string.common_ui_toast_networkerror, Toast.LENGTH_SHORT).show();
			}
			break;
		// category description
		case 17:
			if(msg.arg1 == 0)
				adapter.addDescriptionFromWeb(Integer.toString(msg.arg2), msg.obj);
			break;
		// category icon
		case 18:
			if(msg.arg1 == 0)
				adapter.update(msg.arg2, 1, msg.obj);
			break;
		}
	}

	@Override
	protected void onStart() {
		// The animation starts on every start even though no request is sent here; it stops on a
		// successful list reply or on a failure while the list is empty.
		this.startLoadingAnimation(loadingRound);
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		// Matches the registration in init.
		this.unregisterReceiver(pageBroad);
		super.onDestroy();
	}
	
	@Override
	public void requestData() {
		DataRequester.getInstance(this).requst(this.handler, 16);
	}

}
