/*
 * Skin picker screen. A grid backed by SkinAdapter routes item clicks to a SkinItemClickListener
 * that holds this activity. sendIntent reports RESULT_CODE to the caller and closes. The back row
 * closes without calling setResult, so the caller receives the default canceled result.
 */
package com.galrevan.ui.MainFrame;

import com.galrevan.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SkinActivity extends Activity implements View.OnClickListener{
	private TextView title;
	private RelativeLayout back;
	private GridView gridView;
	private LinearLayout skinLayout;

	SkinAdapter adapter;

	/**
	 * Built during construction with this activity, and attached to the grid in init.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new SkinItemClickListener(
			this);

	private void init() {

		title = (TextView) findViewById(R.id.title);
		back = (RelativeLayout) findViewById(R.id.back);
		gridView = (GridView) findViewById(R.id.skin_gridView);
		skinLayout = (LinearLayout) findViewById(R.id.skin_layout);

		title.setText(getString(R.string.skin_title));

		back.setOnClickListener(this);

		gridView.setOnItemClickListener(onItemClickListener);

		// The adapter is given the skin layout as well as the context.
		adapter = new SkinAdapter(this, skinLayout);
		gridView.setAdapter(adapter);
	}

	// 返回结果码
	public static final int RESULT_CODE = 1;
	public static final int REQUEST_CODE = 0;

	final void sendIntent() {
		// Sets the result before finish so it reaches the caller with the close.
		setResult(RESULT_CODE);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.skin_layout);

		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
