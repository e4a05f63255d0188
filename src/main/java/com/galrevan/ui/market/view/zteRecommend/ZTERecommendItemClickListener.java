/*
 * Opens the detail screen for a tapped row. It passes the row position, ZTE_RECOMMEND as the
 * identity, a fixed "zte_detail" value of 153, and the row's "sname" and "docid". The request is
 * started through the parent activity with code TO_APPDETAILS, so the result comes back to the
 * parent's onActivityResult.
 */
package com.galrevan.ui.market.view.zteRecommend;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galrevan.ui.market.view.AppDetailActivity;

/**
 * ZTERecommendActivity的ListView点击事件监听器
 * @see ZTERecommendActivity
 */
class ZTERecommendItemClickListener implements AdapterView.OnItemClickListener {

    final ZTERecommendActivity activity;

    ZTERecommendItemClickListener(ZTERecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        Intent intent = new Intent(activity, AppDetailActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("identity", ZTERecommendMainActivity.ZTE_RECOMMEND);
        intent.putExtra("zte_detail", 153);
        intent.putExtra("sname", (String) activity.adapter.getData(position,"sname"));
        intent.putExtra("docid", (String) activity.adapter.getData(position,"docid"));
        // ZTERecommendMainActivity.onActivityResult checks this request code and hands matching
        // results back to the embedded ZTERecommendActivity.
        activity.getParent().startActivityForResult(intent, ZTERecommendMainActivity.TO_APPDETAILS);
    }
}
