/*
 * Click listener that starts IntroduceActivity from the AboutActivity it holds, using an explicit
 * intent with no extras.
 */
package com.galrevan.ui.About;

import android.content.Intent;
import android.view.View;

class IntroduceOpenListener implements View.OnClickListener{
	final AboutActivity activity;
	IntroduceOpenListener(AboutActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		Intent it1 = new Intent();
		it1.setClass(activity, IntroduceActivity.class);
		activity.startActivity(it1);
	}
}
