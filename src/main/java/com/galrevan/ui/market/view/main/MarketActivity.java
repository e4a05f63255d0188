/*
 * Runs the market's tabbed screen. onCreate hides the window title, inflates the layout, builds
 * the tabs and wires the title bar, then may switch to a tab named by the launching intent. Each
 * tab shows a separate activity started from an Intent, with an indicator built by getView. The
 * title bar's return area closes the screen, and the search and app-manager buttons open their own
 * activities through the shared onClick.
 */
package com.galrevan.ui.market.view.main;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.common.utils.AppSettings;
import com.galrevan.ui.market.view.board.BoardMainActivity;
import com.galrevan.ui.market.view.category.CategoryMainActivity;
import com.galrevan.ui.market.view.manage.ManagerMainActivity;
import com.galrevan.ui.market.view.search.SearchMainActivity;
import com.galrevan.ui.market.view.zteRecommend.ZTERecommendMainActivity;

public class MarketActivity extends TabActivity implements OnClickListener{

	private TextView titleText;
	private RelativeLayout reback;
	private ImageView appManager;
	private ImageButton search;
	private TabHost tabHost;
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.marketactivity);
		// tabHost is read here because creatTabs and downloadManagerHop both use it.
		tabHost=getTabHost();
		creatTabs();
		init();
		// Runs last so that any tab it selects already exists.
		downloadManagerHop();
	}
	
	private void downloadManagerHop()
	{
		// The extra's key and its expected value are the same string. A missing extra gives null,
		// which leaves the default tab showing.
		String from	= this.getIntent().getStringExtra("FromAppManagerActivitys");
		if(from != null){
			if(from.equals("FromAppManagerActivitys")){
				tabHost.setCurrentTabByTag("TabOfManagerMainActivity");
			}
		}
	}
	
	
/**
 * Builds one tab indicator from the tab_public layout, with res as the icon and text as the label.
 */
private View getView(int res,String text){
	View view=getLayoutInflater().inflate(R.layout.tab_public, null);
	ImageView image=(ImageView)view.findViewById(R.id.imageView1);
	image.setImageResource(res);
	TextView textView=(TextView)view.findViewById(R.id.textView1);
	textView.setText(text);
	return view;
	
}

private void init(){
	
	appManager = (ImageView) findViewById(R.id.androidmarket_right_appmanager);
	appManager.setVisibility(View.VISIBLE);
	appManager.setOnClickListener(this);
	
	search = (ImageButton) findViewById(R.id.androidmarket_right_search);
	search.setVisibility(View.VISIBLE);
	search.setOnClickListener(this);
	
	reback = (RelativeLayout) findViewById(R.id.androidmarket_titlebar_returnlayout);
	reback.setOnClickListener(this);
	
	titleText = (TextView) findViewById(R.id.androidmarket_title);
	titleText.setText(getString(R.string.market));
	
}
	
	/**
	 * The "TabOne" tab is added only when AppSettings reports isZteContained. When it is not
	 * added, the board tab is the first tab added, so TabHost shows it by default.
	 */
	public void creatTabs(){
		if(new AppSettings(MarketActivity.this).isZteContained()){
			TabHost.TabSpec tabSpec=tabHost.newTabSpec("TabOne");
			tabSpec.setIndicator(getView(R.drawable.leftmenu_bkg,getResources().getString(R.string.market_zte_good)));
			tabSpec.setContent(new Intent(this,ZTERecommendMainActivity.class));
			tabHost.addTab(tabSpec);
			
		}
		
		TabHost.TabSpec tabSpec=tabHost.newTabSpec("TabTwo");
		tabSpec.setIndicator(getView(R.drawable.leftmenu_bkg,getResources().getString(R.string.market_good_board)));
		tabSpec.setContent(new Intent(this,BoardMainActivity.class));
		tabHost.addTab(tabSpec);
		
		TabHost.TabSpec tabSpec1=tabHost.newTabSpec("TabThree");
		tabSpec1.setIndicator(getView(R.drawable.leftmenu_set_norma_l,getResources().getString(R.string.market_categog)));
		tabSpec1.setContent(new Intent(this,CategoryMainActivity.class));
		tabHost.addTab(tabSpec1);
		
	}

	@Override
	public void onClick(View view) {
		// Each id matches a view registered in init.
		switch(view.getId())
		{
		case R.id.androidmarket_titlebar_returnlayout:
			finish();
			break;
		case R.id.androidmarket_right_search:
			Intent intent = new Intent(MarketActivity.this, SearchMainActivity.class);
			startActivity(intent);
			break;
		case R.id.androidmarket_right_appmanager:
			Intent it =new Intent(MarketActivity.this, ManagerMainActivity.class);
			startActivity(it);
			break;
		}
	}
	
}
