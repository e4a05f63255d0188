/*
 * Backs a search result list with a JSON array of app entries that arrive page by page, drawing
 * each row's icon, name, version, update time, size and a status button. addData reads the paging
 * fields and passes the apps to addItems, which grows appsArray, iconList and the per-position
 * status maps together so that they stay index-aligned. update routes integer codes to icon
 * replacement, status-label changes or a new progress map, and each path ends in
 * notifyDataSetChanged so getView reads the new state. The status label is both what the user sees
 * and the state that clicks and icons are chosen from.
 */
package com.galrevan.ui.market.view.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.ui.MainFrame.SetImageView;
import com.galrevan.ui.market.utils.JsonUtil;
import com.galrevan.ui.market.view.UIDataUnpack;
import com.galrevan.ui.market.view.base.MKBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAdapter extends MKBaseAdapter {

	private LayoutInflater inflater = null;

	/**
	 * Shared between getView, setView and updateDownloadIcon: getView assigns the current row's
	 * holder before setView reads it.
	 */
	private ItemViewHolder holder = null;

	/**
	 * Zero means the total is not yet known, and addData reads disp_num only while it stays zero.
	 */
	private int dispNum;
	/**
	 * Set to pn + rn of the last page and returned by getAppLastIndex.
	 */
	private int pageIndex;
	private int returnNums;
	private JSONArray appsArray = new JSONArray();
	private JSONObject jsonObj;

	private SetImageView setImageView;

	Context context;
	/**
	 * Runs parallel to appsArray; a null slot means that row's icon has not been supplied yet.
	 */
	private ArrayList<Object> iconList = new ArrayList<Object>();

	/**
	 * setView unboxes get(position) straight into an if, so every shown position needs an entry,
	 * which initProHash supplies.
	 */
	private HashMap<Integer, Boolean> proIsVisiable;

	/**
	 * Holds each row's status label, which is also the state compared in onClick and
	 * updateDownloadIcon.
	 */
	HashMap<Integer, String> downloadText;
	/**
	 * Holds progress percentages as strings keyed by position; updatePro replaces the whole map.
	 */
	private HashMap<Integer, String> downloadDatas;

	DownloadListener dlListener;

	/**
	 * Counters start at zero so that the first addData call picks up disp_num.
	 */
	public SearchAdapter(Context mContext) {
		this.context = mContext;
		setImageView = new SetImageView();
		proIsVisiable = new HashMap<Integer, Boolean>();
		downloadText = new HashMap<Integer, String>();
		downloadDatas = new HashMap<Integer, String>();
		setPageIndex(0);
		setDispNum(0);
		setLastReturnNums(0);
	}

	@Override
	public int getCount() {
		return appsArray.length();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated only when there is no recycled view, and its holder is kept as
		// the view's tag for reuse.
		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.main_search_list_item, null);
			holder = new ItemViewHolder();
			getView(convertView);
			convertView.setTag(holder);

		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		setView(position);
		return convertView;
	}

	private void getView(View v) {
		holder.icon = (ImageView) v.findViewById(R.id.app_image);
		holder.titleText = (TextView) v.findViewById(R.id.app_name);
		holder.sizeText = (TextView) v.findViewById(R.id.version_name);
		holder.descText = (TextView) v.findViewById(R.id.update_time);
		holder.ratingText = (TextView) v.findViewById(R.id.size);
		holder.statusText = (TextView) v.findViewById(R.id.status);
		holder.itemLayout = (LinearLayout) v.findViewById(R.id.productLayout);
		holder.progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		holder.percentText = (TextView) v.findViewById(R.id.proText);
	}

	private void setView(int position) {
		try {
			jsonObj = appsArray.getJSONObject(position);
			// Relies on addItems having added one icon slot for each app.
			Drawable icon = (Drawable) iconList.get(position);
			if (icon != null) {
				holder.icon.setImageDrawable(icon);
			} else {
				Drawable iconDrawable = context.getResources().getDrawable(R.drawable.darling64);
				holder.icon.setImageDrawable(iconDrawable);
			}
			setImageView.setRelativeImageSize(context, holder.icon);

			holder.titleText.setText((CharSequence) UIDataUnpack.getData(jsonObj, "sname"));
			holder.sizeText.setText(context.getString(R.string.versionname) + (CharSequence) UIDataUnpack.getData(jsonObj, "versionname"));
			holder.descText.setText(context.getString(R.string.update_time) + (CharSequence) UIDataUnpack.getData(jsonObj, "updatetime"));
			holder.ratingText.setText(Formatter.formatFileSize(context, Long.valueOf((String) UIDataUnpack.getData(jsonObj, "size"))));

			holder.statusText.setOnClickListener(new DownloadClickListener(position));

			// Recycled rows keep their old progress, so both branches set the progress bar and
			// text explicitly; for example, a stored "42" gives progress 42 and the text "42%".
			if (proIsVisiable.get(position)) {
				if (downloadDatas.get(position) != null) {
					String pro = downloadDatas.get(position);
					holder.progressBar.setProgress(Integer.valueOf(pro));
					holder.percentText.setText(pro + "%");
				} else {
					holder.progressBar.setProgress(0);
					holder.percentText.setText("0%");
				}
				holder.itemLayout.setVisibility(View.VISIBLE);
			} else {
				holder.progressBar.setProgress(0);
				holder.percentText.setText("0%");
				holder.itemLayout.setVisibility(View.GONE);
			}

			// The label is set first because updateDownloadIcon picks the top drawable by
			// comparing that same label.
			holder.statusText.setText(downloadText.get(position));
			updateDownloadIcon(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void updateDownloadIcon(int position) {
		Drawable d = null;
		// A label that matches none of the four strings leaves d null, which clears the top
		// drawable.
		if (downloadText.get(position).equals(context.getString(R.string.download))) {
			d = context.getResources().getDrawable(R.drawable.searchlist_download_default);
		} else if (downloadText.get(position).equals(context.getString(R.string.cancel))) {
			d = context.getResources().getDrawable(R.drawable.searchlist_cancel_default);
		} else if (downloadText.get(position).equals(context.getString(R.string.install))) {
			d = context.getResources().getDrawable(R.drawable.searchlist_install_default);
		} else if (downloadText.get(position).equals(context.getString(R.string.open))) {
			d = context.getResources().getDrawable(R.drawable.searchlist_open_default);
		}
		holder.statusText.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
	}

	/**
	 * Positions past the end of the list are ignored; a null image stores the placeholder, which
	 * iconNotPlacedList still reports as not placed.
	 */
	private void updateIcon(Drawable data, int position) {
		if (iconList.size() > position) {
			try {
				if (data != null) {
					iconList.set(position, data);
				} else {
					iconList.set(position, context.getResources().getDrawable(R.drawable.darling64));
				}
				notifyDataSetChanged();
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
	}

	private class ItemViewHolder {
		ImageView icon;
		TextView statusText;
		TextView titleText;
		TextView sizeText;
		TextView descText;
		TextView ratingText;

		public LinearLayout itemLayout;
		public ProgressBar progressBar;
		public TextView percentText;
	}

	@Override
	public void addData(Object obj) {
		JSONObject jsonObject = (JSONObject) obj;
		if (jsonObject != null) {
			try {

				// If the first response reports a disp_num of zero, the method returns before the
				// paging fields are set or any items are added.
				if (dispNum == 0) {
					int dispNum = Integer.valueOf((String) (UIDataUnpack.getData(jsonObject, "disp_num")));
					if (dispNum == 0) {
						return;
					}
					setDispNum(dispNum);
				}

				int pn = Integer.valueOf(((String) (UIDataUnpack.getData(jsonObject, "pn"))));
				int rn = Integer.valueOf(((String) (UIDataUnpack.getData(jsonObject, "rn"))));
				// For example, pn 20 and rn 10 make pageIndex 30.
				setPageIndex(pn + rn);
				setLastReturnNums(rn);

				JSONObject apps = jsonObject.getJSONObject("apps");
				final JSONArray appArray = JsonUtil.unpackArray(apps, "app");
				addItems(appArray);

			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void update(int position, int type, Object data) {
		// Codes: 1 replaces an icon, 2 download, 3 install, 4 open, 5 cancel with progress shown,
		// 6 a new progress map; any other code does nothing.
		switch (type) {
		case 1:
			updateIcon((Drawable) data, position);
			break;
		case 3:
			updateProLayoutInstall(position);
			break;
		case 4:
			updateProLayoutOpen(position);
			break;
		case 2:
			updateProLayoutDownload(position);
			break;
		case 5:
			updateProLayoutCancel(position);
			break;
		case 6:
			updatePro(data);
			break;
		}
	}

	private void addItems(JSONArray appArray) {
		int length = appArray.length();
		for (int i = 0; i < length; i++) {
			try {
				// The count is read before the put, so current is the new item's index; after the
				// put, initProHash covers exactly that one position.
				int current = getCount();
				appsArray.put(appArray.getJSONObject(i));
				iconList.add(null);
				initProHash(current);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// A single refresh follows the whole batch rather than one refresh per item.
		notifyDataSetChanged();
	}

	private void updateProLayoutDownload(int position) {
		proIsVisiable.put(position, false);
		downloadText.put(position, context.getString(R.string.download));
		notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	private void updatePro(Object data) {
		// Keeps the caller's map object itself, so entries the caller changes later appear on the
		// next redraw.
		downloadDatas = (HashMap<Integer, String>) data;
		notifyDataSetChanged();
	}

	private void updateProLayoutCancel(int position) {
		// Only the cancel state shows the progress layout, because that label is shown while a
		// download runs.
		proIsVisiable.put(position, true);
		downloadText.put(position, context.getString(R.string.cancel));
		notifyDataSetChanged();

	}

	private void updateProLayoutInstall(int position) {
		proIsVisiable.put(position, false);
		downloadText.put(position, context.getString(R.string.install));
		notifyDataSetChanged();
	}

	private void updateProLayoutOpen(int position) {
		proIsVisiable.put(position, false);
		downloadText.put(position, context.getString(R.string.open));
		notifyDataSetChanged();
	}

	class DownloadClickListener implements OnClickListener {
		private int position;

		public DownloadClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The current label decides which listener call runs; nothing happens when no listener
			// is set or the label matches none of the four strings.
			if (downloadText.get(Integer.valueOf(position)).equals(context.getString(R.string.download))) {
				if (dlListener != null) {
					dlListener.startDownload(position);
				}
			} else if (downloadText.get(Integer.valueOf(position)).equals(context.getString(R.string.cancel))) {
				if (dlListener != null) {
					dlListener.endDownload(position);
				}
			} else if (downloadText.get(Integer.valueOf(position)).equals(context.getString(R.string.install))) {
				if (dlListener != null) {
					dlListener.install(position);
				}
			} else if (downloadText.get(Integer.valueOf(position)).equals(context.getString(R.string.open))) {
				if (dlListener != null) {
					dlListener.open(position);
				}

			}
		}
	}

	@Override
	public Object getData(int position, String element) {
		Object obj = null;
		// Null comes back when getItem cannot find the position, and in that case no field is
		// read.
		JSONObject json = (JSONObject) getItem(position);
		if (json != null) {
			obj = UIDataUnpack.getData(json, element);
		}
		return obj;
	}

	@Override
	public Object getItem(int position) {
		JSONObject obj = null;
		int count = getCount();
		try {
			// An index at or past the end makes getJSONObject throw JSONException, which is
			// caught, so null is returned.
			if (position <= count) {
				obj = appsArray.getJSONObject(position);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Lists the positions that still need an icon: a null slot, or a drawable that shares the
	 * placeholder's constant state, which is how updateIcon's fallback is detected.
	 */
	public ArrayList<Integer> iconNotPlacedList() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		Drawable placeholder = context.getResources().getDrawable(R.drawable.darling64);
		int length = iconList.size();
		for (int i = 0; i < length; i++) {
			Drawable rowIcon = (Drawable) iconList.get(i);
			if ((rowIcon == null) || (placeholder.getConstantState() == rowIcon.getConstantState())) {
				list.add(Integer.valueOf(i));
			}
		}
		return list;
	}

	public Drawable getIconByPosition(int position) {
		return (Drawable) iconList.get(position);
	}

	public ArrayList<Object> getIconList() {
		return iconList;
	}

	/**
	 * Resets every position from the given index to the end to hidden progress and the download
	 * label.
	 */
	public void initProHash(int position) {
		for (int i = position; i < getCount(); i++) {
			proIsVisiable.put(i, false);
			downloadText.put(i, context.getString(R.string.download));
		}
	}

	@Override
	public int getAppLastIndex() {
		return pageIndex;
	}

	private void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getDispNum() {
		return dispNum;
	}

	public void setLastReturnNums(int returnNums) {
		this.returnNums = returnNums;
	}

	public int getLastReturnNums() {
		return returnNums;
	}

	public void setDispNum(int dispNum) {
		this.dispNum = dispNum;
	}

	/**
	 * Reads disp_num from the given response without storing it; a null object gives 0, while a
	 * missing or non-numeric value throws from Integer.valueOf.
	 */
	public int getDispNumTotal(Object data) {
		JSONObject jsObject = (JSONObject) data;
		int dispNum = 0;
		if (jsObject != null) {
			dispNum = Integer.valueOf((String) UIDataUnpack.getData(jsObject, "disp_num"));
		}
		return dispNum;
	}

	public void setDownloadListener(DownloadListener dlListener) {
		this.dlListener = dlListener;
	}

	/**
	 * Receives the row position of the clicked status button; which method runs depends on that
	 * row's label.
	 */
	public interface DownloadListener {

		public void startDownload(int position);

		public void endDownload(int position);

		public void install(int position);

		public void open(int position);

	}

}
