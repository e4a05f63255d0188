/*
 * Shows the software category list and fills it through handler messages. requestData sends
 * request 16. A successful reply appends rows, asks CategoryUtil for their descriptions with type
 * "0", and requests an icon for each new row; those replies arrive as messages 17 and 18. Failures
 * show the retry layout only while the list is still empty, and otherwise show a toast.
 */
package com.galrevan.ui.market.view.category;

import com.galrevan.R;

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

public class SoftwareActivity extends MKBaseActivity{

	/**
	 * Created in init, which runs in onCreate, so it is never null when onStart checks its count.
	 */
	CategoryListAdapter adapter;
	
	private ListView listView;
	ImageView loadingRound;
	LinearLayout netLayout;
	private String[] localIntroList;
	private String[] localCategoryIdList;
	private AdapterView.OnItemClickListener softListClickListener = new SoftwareItemClickListener(this);
	private View.OnClickListener netFailureListener = new SoftwareRetryListener(this);
	

	private void init() {
		this.loadingRound = (ImageView) findViewById(R.id.category_iv_loading_round);
		this.netLayout = (LinearLayout) findViewById(R.id.category_layout_net_failure);
		this.localIntroList = this.getResources().getStringArray(R.array.category_array_software_localintro);
		// The local intro and id arrays are handed together to CategoryUtil for the description
		// request.
		this.localCategoryIdList = this.getResources().getStringArray(R.array.category_array_software_idlist);
		
		this.adapter = new CategoryListAdapter(this,"soft");
		this.listView = (ListView) findViewById(R.id.category_listview_software);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(softListClickListener);
	}
	
	/**
	 * Icons are requested only from startPosition onward, so rows shown earlier are not fetched
	 * again; each request carries the row index and the row's "id" value.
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
		setContentView(R.layout.category_software);
		this.init();
	}
	
	@Override
	public void onMessage(Message msg){
		switch(msg.what) {
		// category list
		case 16:
			if(msg.arg1 == 0) {
				this.listViewVisiable(listView, true);
				// The count is read before addData: with 0 rows shown and 10 received, icons are
				// requested for rows 0 through 9.
				int l = adapter.getCount();
				this.adapter.addData(msg.obj);
				CategoryUtil.requestDescription(this, this.handler, "0", this.adapter,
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
		    		// Clicks on the retry layout go to SoftwareRetryListener, which hides the
		    		// layout and sends the request again.
		    		netLayout.setOnClickListener(this.netFailureListener);
				}
				else
					Toast.makeText(this, R.string.common_msg_requesttimeout, Toast.LENGTH_SHORT).show();
			}
			else if(msg.arg1 == 1) {
				if(this.adapter.getCount() == 0){
					this.stopLoadingAnimation(loadingRound);
		    		this.netLayout.setVisibility(View.VISIBLE);
		    		TextView retryTV = (TextView) this.netLayout.findViewById(R.id.category_tv_retry);
		    		retryTV.setText(this.getString(R.string.common_hint_tv_retry));
		    		netLayout.setOnClickListener(this.netFailureListener);
				}
				else
					Toast.makeText(this, R.string.common_ui_toast_networkerror, Toast.LENGTH_SHORT).show();
			}
			break;
		// category description
		case 17:
			if(msg.arg1 == 0)
				this.adapter.addDescriptionFromWeb(Integer.toString(msg.arg2), msg.obj);
			break;
		// category icon
		case 18:
			if(msg.arg1 == 0)
				this.adapter.update(msg.arg2, 1, msg.obj);
			break;
		}
	}
	
	@Override
	protected void onStart() {
		// Only while the list is empty: the embedded page is started again on each return, and a
		// reply is appended to the rows already shown.
		if (this.adapter.getCount() == 0) {
			this.startLoadingAnimation(this.loadingRound);
			this.requestData();
		}
		super.onStart();
	}

	@Override
	public void requestData() {
		// Shares the handler with onMessage, so the reply arrives there as message 16.
		DataRequester.getInstance(this).requst(this.handler, 16);
	}
	
}
