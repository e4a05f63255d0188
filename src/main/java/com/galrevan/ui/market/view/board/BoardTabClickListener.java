/*
 * Switches the board's ViewPager to the page index fixed at construction whenever the tab view is
 * clicked.
 */
package com.galrevan.ui.market.view.board;

import android.view.View;

class BoardTabClickListener implements View.OnClickListener {
	private int position;
	final BoardMainActivity activity;
	
	public BoardTabClickListener(BoardMainActivity activity, int pos) {
		this.activity = activity;
		position = pos;
	}
	
	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(position);
	}
}
