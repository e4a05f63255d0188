/*
 * List adapter for pages of app entries decoded from JSON. addData reads the paging fields and
 * appends the page's app objects. For each new row it adds one entry to three per-row stores, all
 * keyed by row index: the icon list, a progress-visibility flag and a button label. getView reuses
 * or inflates a row and setView fills it from the JSON object and those stores, so every row needs
 * its entries before it is drawn. Callers change row state through update(), whose type code picks
 * the change, and each change calls notifyDataSetChanged so visible rows redraw.
 */
package com.galrevan.ui.market.view.board;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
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

public class AppListAdapter extends MKBaseAdapter {

	/**
	 * disp_num of the last page added; -1 until a page arrives.
	 */
	private int dispNum;
	/**
	 * Offset of the next page, pn plus rn of the last page added, 0 before any: pn 20 with rn 10
	 * gives 30.
	 */
	private int pageIndex;
	Context context;
	private LayoutInflater inflater = null;
	/**
	 * Holder of the row being bound; getView sets it before setView reads it, so it is valid only
	 * during one getView call.
	 */
	private BoardAppViewHolder holder = null; 
	/**
	 * One slot per row, aligned with appsArray; null means no icon has been set yet and setView
	 * shows the default icon.
	 */
	private ArrayList<Object> iconList = new ArrayList<Object>();
	private HashMap<Integer, Boolean> proIsVisiable;  //存储的是各个progresslayout的显示状态
	HashMap<Integer, String> downloadText; //存储的是各个button的显示内容
	/**
	 * Percent strings per row index, replaced as a whole by updatePro.
	 */
	private HashMap<Integer, String> downloadDatas;//存储的是各个内容下载后的百分比
	private SetImageView setImageView;
	DownloadListener dlListener;
	private JSONArray appsArray = new JSONArray();
	private JSONObject jsonObj;
	
	public AppListAdapter(Context context) {
		super();
		this.context = context;
		setImageView = new SetImageView();
		proIsVisiable=new HashMap<Integer, Boolean>();
		downloadText = new HashMap<Integer, String>();
		downloadDatas=new HashMap<Integer, String>();
		setPageIndex(0);
		setDispNum(-1);
	}
	
	/**
	 * orginIndex is taken before put, so initProHash covers exactly the new index. An element that
	 * is not a JSONObject throws before put, is logged and skipped, and no slot is added, which
	 * keeps the stores aligned. notifyDataSetChanged runs once after the loop.
	 */
	private void addItems(JSONArray jsonArray){
		int length = jsonArray.length();
		int orginIndex;
		for (int i = 0; i < length; i++) {
			try {
				orginIndex = getCount();
				appsArray.put(jsonArray.getJSONObject(i));
				iconList.add(null);
				initProHash(orginIndex);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		notifyDataSetChanged();
	}

	
	/**
	 * Keeps the integer part of a decimal string: "87.5" gives 87 and "90" gives 90. Non-numeric
	 * text throws NumberFormatException, which setView does not catch.
	 */
	private int getIntValue(String str){
		int length = str.indexOf('.');
		return Integer.valueOf(-1 != length ? str.substring(0,length) : str);
	}
	
	private void getView(View view){
		holder.icon = (ImageView) view.findViewById(R.id.app_icon);
		holder.name = (TextView) view.findViewById(R.id.app_title);
		holder.size = (TextView) view.findViewById(R.id.app_size);
		holder.badge = (ImageView) view.findViewById(R.id.app_imbadge);
		holder.actionText = (TextView) view.findViewById(R.id.item_apksize);
		holder.subtitle = (TextView) view.findViewById(R.id.item_button);
		holder.progressLayout = (LinearLayout) view.findViewById(R.id.progress_layout);
		holder.progressBar = (ProgressBar) view.findViewById(R.id.app_progressbar);
		holder.progressText = (TextView) view.findViewById(R.id.app_percent);
	}
	
	/**
	 * Maps a 0–100 score to an index in score_pics by rounding up to the next ten: 87 gives 9, 90
	 * gives 9, 100 gives 10, so the array needs 11 entries. Scores outside the range use index 0.
	 * The typed array is recycled once the drawable is read.
	 */
	private Drawable scoreImage(int value){
		TypedArray ta = context.getResources().obtainTypedArray(R.array.score_pics);
		Drawable d = (value >= 0 && value <= 100) ? ta.getDrawable(value % 10 == 0 ? value / 10 : value / 10 + 1) : ta.getDrawable(0);
		ta.recycle();
		return d;
	}
	
	private void setDispNum(int dispNum){
		this.dispNum = dispNum;
	}
	
	private void setPageIndex(int pageIndex){
		this.pageIndex = pageIndex;
	}

	/**
	 * Fills the current holder for row postion. proIsVisiable.get is unboxed and downloadText.get
	 * is dereferenced, so a row with no entries would throw NullPointerException; addItems fills
	 * both stores for every new index.
	 */
	private void setView(int postion) {
		try {
			jsonObj = appsArray.getJSONObject(postion);
			Drawable bm = (Drawable) iconList.get(postion);
			if (bm != null) {
				holder.icon.setImageDrawable(bm);
			} else {
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.picdefaulticon));
			}
			
			
			setImageView.setRelativeImageSize(context, holder.icon);
			holder.name.setText((CharSequence) UIDataUnpack.getData(jsonObj,"sname"));
			
			holder.size.setText(context.getString(R.string.version_tip) + (CharSequence) UIDataUnpack.getData(jsonObj,"versionname"));
			
			String score = (String) UIDataUnpack.getData(jsonObj, "score");
			// A missing or empty score counts as 0 and shows the first badge image.
			score = null == score || score.equals("") ? "0" : score;
			holder.badge.setImageDrawable(scoreImage(getIntValue(score)));
			
			// size must be a whole byte count in string form; Long.valueOf throws on anything
			// else.
			holder.actionText.setText(Formatter.formatFileSize(context,Long.valueOf((String) UIDataUnpack.getData(jsonObj,"size"))));
			// A fresh listener on each bind holds the current position, because a recycled view
			// still carries the listener of the row it showed before.
			holder.subtitle.setOnClickListener(new AppDownloadButtonListener(this, postion));
			
			// Visible progress shows this row's last reported percent, or 0% if none has arrived.
			// Hidden progress is reset to 0 so a recycled view shows no old value.
			if (proIsVisiable.get(postion)) {
				if (null != downloadDatas.get(postion)) {
					String pro = downloadDatas.get(postion);
					holder.progressBar.setProgress(Integer.valueOf(pro));
					holder.progressText.setText(pro + "%");
				} else {
					holder.progressBar.setProgress(0);
					holder.progressText.setText("0%");
				}
				holder.progressLayout.setVisibility(View.VISIBLE);
			} else {
				holder.progressBar.setProgress(0);
				holder.progressText.setText("0%");
				holder.progressLayout.setVisibility(View.GONE);
			}
			holder.subtitle.setText(downloadText.get(postion));
			updateDownloadIcon(postion);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Chooses the button's top icon by comparing its label with the four known strings; any other
	 * label clears the icon.
	 */
	private void updateDownloadIcon(int postion) {
		Drawable ico = null;
		if(downloadText.get(postion).equals(context.getString(R.string.download_string_download)))
			ico=context.getResources().getDrawable(R.drawable.downicon);
		else if(downloadText.get(postion).equals(context.getString(R.string.download_string_cancel_global)))
			ico=context.getResources().getDrawable(R.drawable.removeicon);
		else if(downloadText.get(postion).equals(context.getString(R.string.download_string_install)))
			ico=context.getResources().getDrawable(R.drawable.installicon);
		else if(downloadText.get(postion).equals(context.getString(R.string.download_string_open)))
			ico=context.getResources().getDrawable(R.drawable.openicon);
		holder.subtitle.setCompoundDrawablesWithIntrinsicBounds(null, ico, null, null);
	}

	/**
	 * A null icon stores the default drawable, so the slot is no longer null afterwards.
	 */
	private void updateIcon(Drawable icon, int postion) {
		if (null != icon) {
			iconList.set(postion, icon);
		} else {
			iconList.set(postion, context.getResources().getDrawable(R.drawable.picdefaulticon));
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces the whole map with the caller's map, cast without a check. When progress is
	 * visible, a row missing from the map shows 0%.
	 */
	private void updatePro(Object data) {
		downloadDatas=(HashMap<Integer, String>) data;
		notifyDataSetChanged();
	}
	
	/**
	 * Cancel is the only state that shows the progress layout; download, install and open below
	 * hide it and set their own label.
	 */
	private void updateProLayoutCancel(int postion) {
		proIsVisiable.put(postion, true);
		downloadText.put(postion, context.getString(R.string.download_string_cancel_global));
		notifyDataSetChanged();
	}
	
	private void updateProLayoutDownload(int postion) {
		proIsVisiable.put(postion, false);
		downloadText.put(postion, context.getString(R.string.download_string_download));
		notifyDataSetChanged();
	}

	private void updateProLayoutInstall(int postion) {
		proIsVisiable.put(postion, false);
		downloadText.put(postion, context.getString(R.string.download_string_install));
		notifyDataSetChanged();
	}
	
	private void updateProLayoutOpen(int postion) {
		proIsVisiable.put(postion, false);
		downloadText.put(postion, context.getString(R.string.download_string_open));
		notifyDataSetChanged();
	}

	/**
	 * A null argument is ignored. pn, rn and disp_num must all parse before the paging state
	 * changes. If any fails, the exception is logged and nothing is appended, because addItems
	 * runs last.
	 */
	@Override
	public void addData(Object data) {
		JSONObject json = (JSONObject) data;
		if (null != json) {
			try {
				int index = Integer.valueOf((String) UIDataUnpack.getData(json, "pn"));
				int num = Integer.valueOf((String) UIDataUnpack.getData(json, "rn"));
				int dispNum = Integer.valueOf((String) UIDataUnpack.getData(json, "disp_num"));
				setPageIndex(index + num);
				setDispNum(dispNum);
				JSONArray jsonArray = JsonUtil.unpackArray(json.getJSONObject("apps"),"app");
				addItems(jsonArray);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	
	@Override
	public int getAppLastIndex() {
		return pageIndex;
	}

	@Override
	public int getCount() {
		return appsArray.length();
	}
	
	/**
	 * An out-of-range position makes getItem log and return null, and that null is passed to
	 * UIDataUnpack.
	 */
	@Override
	public Object getData(int position, String key) {
		Object result = getItem(position);
		JSONObject json = (JSONObject) result;
		return UIDataUnpack.getData(json, key);
	}
	
	public int getDispNum(){
		return dispNum;
	}
	
	public ArrayList<Object> getIconList(){
		return iconList;
	}

	@Override
	public Object getItem(int i) {
		JSONObject json = null;
		try {
			json = appsArray.getJSONObject(i);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only freshly inflated rows run the findViewById lookups; a reused row gets its holder back
	 * from the view's tag.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.home_applist_item, null);
			holder = new BoardAppViewHolder(this);
			getView(convertView);
			convertView.setTag(holder);
		} else {
			holder=(BoardAppViewHolder) convertView.getTag();
		}
		setView(position);
		return convertView;
	}
	
    /**
     * Sets each index from size up to the current count to hidden progress with the download
     * label. addItems passes the count taken before its put, so each call covers only the new row.
     */
    public void initProHash(int size){
    	int length = getCount();
    	for (int i = size; i < length; i++) {
    		proIsVisiable.put(i, false);
        	downloadText.put(i, context.getString(R.string.download_string_download));
		}
    }
    
    public void setDownloadListener(DownloadListener dlListener) {
		this.dlListener = dlListener;
	}
    
    /**
     * Unknown type codes do nothing. UPDATE_TYPE_PRO ignores position and replaces the percent map
     * for all rows.
     */
    @Override
	public void update(int position, int type, Object obj) {
		switch (type) {
		case UPDATE_TYPE_ICON:
			updateIcon((Drawable) obj, position);
			break;
		case UPDATE_TYPE_PRO_LAYOUT_DOWNLOAD:
			updateProLayoutDownload(position);
			break;
		case UPDATE_TYPE_PRO_LAYOUT_INSTALL:
			updateProLayoutInstall(position);
			break;
		case UPDATE_TYPE_PRO_LAYOUT_OPEN:
			updateProLayoutOpen(position);
			break;
		case UPDATE_TYPE_PRO_LAYOUT_CANCEL:
			updateProLayoutCancel(position);
			break;
		case UPDATE_TYPE_PRO:
			updatePro(obj);
			break;
		}
	}

	public interface DownloadListener {
		public void startDownload(int tag);
		public void open(int tag);
		public void install(int tag);
		public void endDownload(int tag);
	}
}
