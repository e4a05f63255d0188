/*
 * Fills a dialog list from three parallel string arrays: row i shows "i+1." and textOnes[i], plus
 * textTwos[i] and textThrees[i] unless they are empty. The row count comes from textOnes, so the
 * other two arrays must be at least as long.
 */
package com.galrevan.ui.ConnectManage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrevan.R;

public class SelfDialogListAdapter extends BaseAdapter {

	private Context context;
	private String[] textOnes;
	public String[] textTwos;
	public String[] textThrees;

	public SelfDialogListAdapter(Context context, String[] textOnes,
			String[] textTwos, String[] textThrees) {
		this.context = context;
		this.textOnes = textOnes;
		this.textTwos = textTwos;
		this.textThrees = textThrees;
	}

	public int getCount() {
		return textOnes.length;
	}

	/**
	 * Returns the position itself rather than any array entry.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call; convertView is not reused.
		final View appView = LayoutInflater.from(context).inflate(
				R.layout.dialog_items, null);
		TextView countText = (TextView) appView.findViewById(R.id.tv_num);
		// This evaluates left to right as an int sum, then concatenation: position 0 gives "1.".
		countText.setText(position + 1 + ".");
		countText.setTextColor(Color.BLACK);

		TextView textOne = (TextView) appView.findViewById(R.id.tv_text_one);
		textOne.setText(textOnes[position]);
		

		TextView textTwo = (TextView) appView.findViewById(R.id.tv_text_two);
		// When the second line is empty it is hidden, and the first line gets 10 px of top and
		// bottom padding instead.
		if (textTwos[position].equals("")) {
			textTwo.setVisibility(View.GONE);
			textOne.setPadding(0, 10, 0, 10);
		} else {
			textTwo.setText(textTwos[position]);
		}

		TextView textThree = (TextView) appView
				.findViewById(R.id.tv_text_three);
		if (textThrees[position].equals("")) {
			textThree.setVisibility(View.GONE);
		} else {
			textThree.setText(textThrees[position]);
		}
		return appView;
	}
}
