/*
 * Adapts parallel arrays into numbered list rows: the row at position n takes its background from
 * images[n] and its texts from the three string arrays at n. The row count comes from images
 * alone, so each text array needs at least as many entries.
 */
package com.galrevan.ui.main;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galrevan.R;

public class SelfDialogListAdapter extends BaseAdapter
{
	private int[] images;
	private String[] textOnes;
	public String[] textTwos;

	public String[] textThrees;
	private Context context;

	public SelfDialogListAdapter(Context context, int[] images, String[] textOnes, String[] textTwos, String[] textThrees)
	{
		super();
		this.context = context;
		this.images = images;
		
		this.textOnes = textOnes;
		this.textTwos = textTwos;
		this.textThrees = textThrees;
	}

	@Override
	public int getCount()
	{
		return images.length;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, boxed, rather than row data.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A fresh row is inflated on every call; convertView is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.item_wificonfig, null);
		
		Button btn = (Button) view.findViewById(R.id.list_num);
		btn.setBackgroundResource(images[position]);
		// Rows are numbered from 1, so position 0 shows 1.
		btn.setText((position + 1) + "");
		btn.setTextColor(Color.WHITE);
		
		TextView textOneView = (TextView) view.findViewById(R.id.list_item_text_one);
		textOneView.setText(textOnes[position]);
		
		TextView textTwoView = (TextView) view.findViewById(R.id.list_item_text_two);
		// An empty second line is hidden, and the first line gets 10 pixels of top and bottom
		// padding in its place; an empty third line is only hidden.
		if (textTwos[position].equals(""))
		{
			textTwoView.setVisibility(View.GONE);
			textOneView.setPadding(0, 10, 0, 10);
		}
		else
		{
			textTwoView.setText(textTwos[position]);
		}
		
		TextView textThreeView = (TextView) view.findViewById(R.id.list_item_text_three);
		if (textThrees[position].equals(""))
		{
			textThreeView.setVisibility(View.GONE);
		}
		else
		{
			textThreeView.setText(textThrees[position]);
		}

		return view;
	}
}
