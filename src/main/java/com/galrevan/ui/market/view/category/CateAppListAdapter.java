/*
 * Backs a paged list of apps in a category and tracks a download state for each row. addData takes
 * one server page, moves the page index to pn + ret_num and appends its apps; getView binds each
 * row from the JSON item, a cached icon and per-position download state. update(position, type,
 * data) is the single entry for outside changes: icon arrival, button state, or a new map of
 * progress values. appsArray, iconList, proIsVisiable and downloadText are all indexed by the same
 * list position and grow together in addItems.
 */
package com.galrevan.ui.market.view.category;

import com.galrevan.R;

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

import com.galrevan.ui.MainFrame.SetImageView;
import com.galrevan.ui.market.utils.JsonUtil;
import com.galrevan.ui.market.view.UIDataUnpack;
import com.galrevan.ui.market.view.base.MKBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CateAppListAdapter extends MKBaseAdapter {	
	
	private LayoutInflater 					inflater		= 	null;
	/**
	 * Holder of the row currently being bound, reassigned by getView; getView(View), setView and
	 * updateDownloadIcon read it, so they only work inside a getView call.
	 */
	private CateAppViewHolder 				holder			=	null;
	private JSONObject						jsonObj;
	/**
	 * One slot per row in appsArray; null means the icon has not been loaded yet.
	 */
	private ArrayList<Object>    			iconList        =   new ArrayList<Object>();
	private JSONArray           			appsArray       =   new JSONArray();
	/**
	 * Offset for the next page request, set from the last page as pn + ret_num.
	 */
	private int                         	pageIndex;
	private SetImageView 					setImageView;

	/**
	 * Button label for each position; updateDownloadIcon picks the row's top icon by comparing
	 * against this text.
	 */
	HashMap<Integer,String> downloadText;
	/**
	 * Whether the progress bar is shown for each position; setView unboxes it, so every bound
	 * position must have an entry from initProHash.
	 */
	private HashMap<Integer,Boolean> proIsVisiable;
	/**
	 * Percent strings by position, replaced as a whole map by update type 6.
	 */
	private HashMap<Integer,String> downloadDatas;
	
	Context context;
	
	public  CateAppListAdapter(Context context) {
		
		super();
		this.context = context;
		this.setImageView = new SetImageView();
		this.proIsVisiable = new HashMap<Integer,Boolean>();
		this.downloadText = new HashMap<Integer,String>();
		this.downloadDatas = new HashMap<Integer,String>();
		// Starts at 0 so the first request asks for the first page.
		this.setPageIndex(0);
		
	}
	
	DownloadListener dlListener;
	public interface DownloadListener{
		
		void startDownload(int position);
		void endDownload(int position);
		void install(int position);
		void open(int position);
		
	}
	public void setDownloadListener(DownloadListener dl){
		
		this.dlListener = dl;
		
	}
	
	@Override
	//获取是否有更多的条目的index
	public int getAppLastIndex() {
		
		return pageIndex;
		
	}

	/**
	 * Type codes: 1 stores an icon (data is a Drawable), 2 resets to download, 3 shows install, 4
	 * shows open, 5 shows cancel with the progress bar visible, 6 replaces the progress map; other
	 * codes are ignored.
	 */
	@Override
	//向适配器中更新对应的条目
	public void update(int position, int update_type, Object update_data) {
		
		switch (update_type) {
		case 1:
			
			updateIcon((Drawable) update_data,position);
			
			break;
			
		case 2:
			
			updateProLayoutDownload(position);
			
			break; 
		case 3:
			
			updateProLayoutInstall(position);
			
			break;
			
		case 4:
			
			updateProLayoutOpen(position);
			
			break;
			
		case 5:
			
			updateProLayoutCancel(position);
			
			break;

		case 6:
			
			updatePro(update_data);
			
			break;	
			
		default:
			
			break;
		}
		
	}

	@Override
	//取得条目中对应字段的数据
	public Object getData(int index, String parameter) {
		
		return UIDataUnpack.getData((JSONObject)getItem(index), parameter);
		
	}

    /**
     * Expects a JSONObject holding string fields pn and ret_num and an apps object; e.g. pn "20"
     * and ret_num "10" set the index to 30, so the next request starts there. A bad number or
     * missing field is logged and no items are added.
     */
    @Override
    //添加信息到数组中
	public void addData(Object data) {
		
		JSONObject jsObj = (JSONObject)data;
		
		if (jsObj != null) {
			try {
				int pn = Integer.valueOf((String) UIDataUnpack.getData(jsObj,"pn"));
				int ret_num = Integer.valueOf((String)UIDataUnpack.getData(jsObj,"ret_num"));
				setPageIndex(pn+ret_num);
				JSONArray pageArray = null;
				JSONObject appsObj = jsObj.getJSONObject("apps");
				pageArray = JsonUtil.unpackArray(appsObj, "app");
				addItems(pageArray);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	//填入后台的更多条目的时候的更新条目的时候的方法
	private void addItems(JSONArray pageArray){
		
		int length = pageArray.length();
		for (int i = 0; i < length; i++) {
			try {
				// The count before this put is the index the new app will get.
				int position = getCount();
				appsArray.put(pageArray.getJSONObject(i));
				// Keeps iconList the same length as appsArray; it is skipped along with the put if
				// getJSONObject throws.
				iconList.add(null);
				// After the put, getCount is position + 1, so this initialises only the new row to
				// hidden progress and the download label.
				initProHash(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		notifyDataSetChanged();
		
	}


	@Override
	public int getCount() {
		
		return appsArray.length();
		
	}

	@Override
	public Object getItem(int position) {
		
		JSONObject object = null;
		try {
			object = appsArray.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
		
	}

	@Override
	public long getItemId(int position) {
		
		return position;
		
	}

	/**
	 * Inflates a row and builds its holder only when no recycled view is given; otherwise reuses
	 * the holder stored as the view's tag.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null){
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.mk_cat_listitem, null);
			holder = new CateAppViewHolder(this);
			// Fills the holder's view references before the holder is stored as the tag, so
			// recycled rows never need another lookup.
			getView(convertView);
			convertView.setTag(holder);
		}else{
			holder = (CateAppViewHolder)convertView.getTag();
		}
			
		setView(position);
		
		return convertView;
		
	}

	
	private void getView(View convertView) {
		
		holder.icon = (ImageView) convertView.findViewById(R.id.ivAppIcon);
		holder.nameView = (TextView) convertView.findViewById(R.id.tvAppName);
		holder.descView = (TextView) convertView.findViewById(R.id.tvAppVersion);
		holder.statusIcon = (ImageView) convertView.findViewById(R.id.ivStatus);
		holder.sizeView = (TextView) convertView.findViewById(R.id.tvAppSize);
		holder.versionView = (TextView) convertView.findViewById(R.id.tvDownloading);
		holder.progressLayout = (LinearLayout)convertView.findViewById(R.id.pro_layout);
		holder.progressBar = (ProgressBar)convertView.findViewById(R.id.app_progress);
		holder.progressText = (TextView)convertView.findViewById(R.id.app_progress_text);

	}
	
	
	
	private void setView(final int position){
		
		try {
			
            jsonObj = appsArray.getJSONObject(position);
            
            // Rows whose icon has not arrived get the default drawable, so a recycled view never
            // keeps another row's icon.
            Drawable dwIcon = (Drawable)iconList.get(position);
            
            if(dwIcon != null){
                 
                holder.icon.setImageDrawable(dwIcon);
                 
            }else{
            	
            	holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.mk_default_icon));
                
            }
            
            setImageView.setRelativeImageSize(context, holder.icon);
            
            holder.nameView.setText((CharSequence) UIDataUnpack.getData(jsonObj,"sname"));
            
            holder.descView.setText(
            		
            		context.getString(R.string.app_desc_text)
            		+ (CharSequence) UIDataUnpack.getData(jsonObj,"versionname")
            		
            	);
            
            // A null or empty score is treated as "0".
            String score = (String) UIDataUnpack.getData(jsonObj, "score");
            if(score == null){
            	score = "0";
            }else if(score.equals(""))
            {
            	score = "0";
            }
            
            
            
            holder.statusIcon.setImageDrawable(
            		scoreImage(getIntValue(score))
            	);
            
            holder.sizeView.setText(
            		Formatter.formatFileSize(
            				context,
            				Long.valueOf((String)UIDataUnpack.getData(jsonObj, "size"))
            				)
            			);
            
            // A new listener per bind, tied to this row's position, so a recycled button acts for
            // the row it now shows.
            holder.versionView.setOnClickListener(new DownloadButtonListener(this, position));
            
            //初始话的进度条设置
            if(proIsVisiable.get(position))
            {
                // Rows in the cancel state show the stored percent, or 0% when no value has come
                // in for them.
                if(downloadDatas.get(position)!=null)
                {
                	String i = downloadDatas.get(position);
                	holder.progressBar.setProgress(Integer.valueOf(i));
                	holder.progressText.setText(i+"%");
                }
                else
                {
                	holder.progressBar.setProgress(0);
                	holder.progressText.setText("0%");
                }
            	holder.progressLayout.setVisibility(View.VISIBLE);
            }else{
            	holder.progressBar.setProgress(0);
            	holder.progressText.setText("0%");
            	holder.progressLayout.setVisibility(View.GONE);
            }
            
            //初始化下载按钮的文字
            holder.versionView.setText(downloadText.get(position));
            // Runs after the label is set because the icon is chosen from the label text.
            updateDownloadIcon(position);

		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Chooses the button's top icon by matching the label against the download, cancel, install
	 * and open strings; any other label leaves the button without an icon.
	 */
	private void updateDownloadIcon(int position){
		
		Drawable icon = 
			downloadText.get(position).equals(context.getString(R.string.download_textview))?
			   context.getResources().getDrawable(R.drawable.dl_startdownload):
			downloadText.get(position).equals(context.getString(R.string.cancel))?
			   context.getResources().getDrawable(R.drawable.dl_now):
			downloadText.get(position).equals(context.getString(R.string.install_textview))?
			   context.getResources().getDrawable(R.drawable.dl_install):
			downloadText.get(position).equals(context.getString(R.string.open_textview))?
			   context.getResources().getDrawable(R.drawable.dl_open):
			null;
			
			
		holder.versionView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
			
	}
	
	/**
	 * A null icon is stored as the default drawable, so the row no longer counts as unloaded.
	 */
	private void updateIcon(final Drawable dIcon,final int position){
		
		if(dIcon != null){
			
			iconList.set(position, dIcon);
		
		}else{
			
			iconList.set(position, context.getResources().getDrawable(R.drawable.mk_default_icon));
			
		}
 
		notifyDataSetChanged();
		
	}

	/**
	 * @param otherHash
	 * 
	 * put the hashmap data from the outside
	 */
	
	private void updatePro(Object otherHash){
		
		// Keeps the caller's map object, so later changes the caller makes to it show on the next
		// redraw.
		this.downloadDatas = (HashMap<Integer, String>)otherHash;
		notifyDataSetChanged();
		
	}
	
	/**
	 * @param position
	 * 
	 * set the view either show or not
	 */
	public void initProHash(int position){
		
		int i = 0;
		for(i=position;i<getCount();i++)
		{
			proIsVisiable.put(i, false);
			downloadText.put(i, context.getString(R.string.download_textview));
		}
		
	}
	

	private void updateProLayoutDownload(int position){
		
		proIsVisiable.put(position, false);
		downloadText.put(position, context.getString(R.string.download_textview));
		
		notifyDataSetChanged();
		
	}
	
	private void updateProLayoutInstall(int position){
		
		proIsVisiable.put(position, false);
		downloadText.put(position, context.getString(R.string.install_textview));
		
		notifyDataSetChanged();
		
	}
	
	private void updateProLayoutOpen(int position){
		
		proIsVisiable.put(position, false);
		downloadText.put(position, context.getString(R.string.open_textview));
		
		notifyDataSetChanged();
		
	}

	private void updateProLayoutCancel(int position){
		
		proIsVisiable.put(position, true);
		downloadText.put(position, context.getString(R.string.cancel));
		
		
		notifyDataSetChanged();
	
	}
	
	
	/**
	 * Keeps only the part before the first dot, so "87.5" gives 87 and "90" gives 90.
	 */
	private int getIntValue(String score){
		
		int index = score.indexOf('.');
		return Integer.valueOf(-1 != index ? score.substring(0, index) : score);
		
	}
	
	
	/**
	 * Maps a 0 to 100 score to an index in score_imgs by rounding up to the next ten: 87 gives 9,
	 * 80 gives 8, 95 gives 10, 0 gives 0. Scores outside 0 to 100 use index 0.
	 */
	private Drawable scoreImage(int score){
		
		Drawable dimg = null;
		TypedArray typedArray = context.getResources().obtainTypedArray(R.array.score_imgs);		
		
		if(score<0 || score > 100){
			
			dimg = typedArray.getDrawable(0);
			
		}else{
			
			dimg = (score % 10)==0? typedArray.getDrawable(score/10):typedArray.getDrawable(score/10+1);
			
		}
		
		// The TypedArray is recycled only after the drawable has been taken from it.
		typedArray.recycle();
		return dimg;
		
	}
	
	/**
	 * Returns the live list, so changes by the caller affect what the rows show.
	 */
	public ArrayList<Object> getIconList() {
		
		return iconList;
		
	}

	
	//设置关于app页面的最后一个index
	private void setPageIndex(int pi){
		
		this.pageIndex = pi;
		
	}
	
}
