/*
 * Shows an app wall from the Ads library. onCreate needs intent extras and otherwise finishes.
 * With "Param" equal to "network_failure" it only shows the no-network tip; otherwise loadResource
 * checks connectivity, preloads the wall, hides the loading container and shows the wall. Each
 * failure sets load_failed and a tip, and onRefresh retries only while load_failed is set. The
 * activity finishes whenever it is restarted.
 */
package com.galrevan.ui.wandoujia;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrevan.R;
import com.wandoujia.ads.sdk.Ads;
import com.wandoujia.ads.sdk.loader.Fetcher;

public class WandoujiaActivity extends Activity {

    LinearLayout loading_container;
    /**
     * Set by every failure path and cleared in onRefresh just before a retry.
     */
    private boolean load_failed = false;

    TextView tips;

    public static final String TAG = "Wandoujia";

    private View.OnClickListener toHomeListener = new WandoujiaHomeClickListener(this);

    void initView() {
        tips = (TextView) findViewById(R.id.tipstext);
        loading_container = (LinearLayout) findViewById(R.id.content);
    }

    /**
     * True only when an active network exists and reports connected; a null NetworkInfo gives
     * false.
     */
    public boolean isNetworkInGoodCondition() {
        boolean ret = false;
        ConnectivityManager connectivity_mamager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo network_info = connectivity_mamager.getActiveNetworkInfo();

        if(network_info != null && network_info.isConnected())
            ret = true;
        return ret;
    }
    
    void loadResource() {
        if (isNetworkInGoodCondition()) {
            try {
                // preLoad and showAppWall share one try block. If preLoad throws, the container
                // stays visible; if showAppWall throws, the container is already hidden when the
                // error tip appears.
                Ads.preLoad(this, Fetcher.AdFormat.appwall, "YOUR_WANDOUJIA_APP_KEY");
                loading_container.setVisibility(View.INVISIBLE);
                Ads.showAppWall(this, "YOUR_WANDOUJIA_APP_KEY");
            }
            catch(Exception e) {
                e.printStackTrace();
                load_failed = true;
                tips.setText(R.string.wandoujia_loadres_exception);
            }
        }
        else {
            load_failed = true;
            tips.setText(R.string.network_not_available);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wandoujia);

        TextView title = (TextView) findViewById(R.id.head_title);
        title.setText(getString(R.string.wandoujia));

        RelativeLayout back_to_home = (RelativeLayout) findViewById(R.id.head_to_home);
        back_to_home.setOnClickListener(toHomeListener);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // initView sets tips and loading_container, which loadResource and the failure paths
            // write to, so it must run first.
            initView();

            Object param = bundle.get("Param");

            // Written this way so a missing or non-string "Param" falls through to loadResource.
            if("network_failure".equals(param)) {
                load_failed = true;
                tips.setText(R.string.network_not_available);
            }
            else {
                loadResource();
            }
        }
        else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Ignored unless the last attempt failed; the tip switches to the loading text before the
     * retry.
     */
    public void onRefresh(View view) {
        if (load_failed) {
            load_failed = false;
            tips.setText(R.string.onloading);
            loadResource();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Coming back to this activity from another screen closes it rather than showing it again.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Repeats the success steps of loadResource without a preLoad call.
     */
    void updateUI() {
        loading_container.setVisibility(View.INVISIBLE);
        Ads.showAppWall(this, "YOUR_WANDOUJIA_APP_KEY");
    }
}
