/*
 * Shows only the layout's loading spinner: initView finds it in onCreate and onStart starts its
 * animation, while onMessage and requestData do nothing, so nothing here loads data or stops the
 * spinner.
 */
package com.galrevan.ui.market.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;

import com.galrevan.R;
import com.galrevan.ui.market.view.base.MKBaseActivity;

public class BlankActivity extends MKBaseActivity {	
	AnimationDrawable animationDrawable;
	private ImageView loadingRound;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blank_layout);
		initView();
	}

	private void initView() {
		loadingRound = (ImageView) findViewById(R.id.loading_round_ImageVeiw);
	}

	@Override
	protected void onStart() {
		startLoadingAnimation(loadingRound);
		super.onStart();
	}

	@Override
	public void onMessage(Message msg) {

	}

	@Override
	public void requestData() {

	}
}
