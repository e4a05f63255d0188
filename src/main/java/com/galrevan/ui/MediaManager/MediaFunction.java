/*
 * Static helpers for the media manager screens: deleting media, building dialogs, sharing files or
 * text, and switching title bars. deleteMusicData, deletePictureData and deleteVideoData each
 * start a DeleteFilesThread that calls back into deleteFiles. deleteFiles removes each file from
 * disk and its row from the MediaStore table picked by PICTURE, VIDEO or AUDIO; the thread then
 * messages the caller's handler. getAlertDialog wires its confirm button to the operator's
 * onDelete. The two detail dialogs share one layout and cap the info text at 40% of screen height.
 * setTitleState and isHiddenTitleVisiable swap between the normal title and the selection title.
 */
package com.galrevan.ui.MediaManager;

import com.galrevan.R;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrevan.ui.MainFrame.AnimationDistance;
import com.galrevan.ui.MainFrame.GetScreenInfo;
import com.galrevan.ui.MainFrame.SetAnimation;
import com.galrevan.ui.MediaManager.audio.MusicAdapter;
import com.galrevan.ui.MediaManager.base.MediaBaseAdapter;
import com.galrevan.ui.MediaManager.base.MediaOperateInterface;

import java.io.File;
import java.util.List;

public class MediaFunction {

	/**
	 * Media type codes. DeleteFilesThread skips deletion entirely for any other value, and
	 * deleteFileFromProvider returns -1 for it.
	 */
	public static final int PICTURE = 0;
    public static final int VIDEO = 1;
    public static final int AUDIO = 2;	

	/**
	 * Tolerates null, so callers can pass a popup field that was never assigned.
	 */
	public static void closePopupWindow(PopupWindow pw) {
		if (pw != null) {
			pw.dismiss();
		}
	}
	
	/**
	 * Deletes only a regular file that exists; directories and missing paths are left alone and
	 * give false. The result of File.delete is passed through, so false can also mean the delete
	 * failed.
	 */
	private static boolean deleteFile(String filepath) {
		File file = new File(filepath);
		boolean delete = false;
		if (file.exists() && file.isFile()) {
			delete = file.delete();
		}
		return delete;
	}
	
	/**
	 * Removes the media store row whose DATA column equals the path, from the external table
	 * chosen by mediaType. Returns the count of rows deleted, or -1 for an unknown type or when
	 * the resolver throws; the exception is printed and not rethrown.
	 */
	private static int deleteFileFromProvider(int mediaType, Context context, String filepath) {
		ContentResolver cr = context.getContentResolver();
		Uri uri = null;
		switch (mediaType) {
	    case PICTURE:
	        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	        break;
	    case VIDEO:
	        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	        break;	
	    case AUDIO:
	    	uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	    	break;
	    default:
	    	return -1;
	    }	
	    int deleteNum = -1;
	    try {
	    	// The path is bound as a selection argument rather than concatenated, so quotes or
	    	// other special characters in it need no escaping.
	    	deleteNum = cr.delete(uri, MediaStore.MediaColumns.DATA + " =? ", new String[] {filepath});
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return deleteNum;
	}
	
	/**
	 * Runs on the worker thread. Each entry is used as a file path: it is removed from disk first,
	 * then from the provider. Both return values are ignored, so a failure on one path does not
	 * stop the rest, and the provider row is removed even if the file delete failed.
	 */
	static void deleteFiles(Context context, List<String> ids, int mediaType) {
		for (String filepath : ids) {	
			deleteFile(filepath);
			deleteFileFromProvider(mediaType, context, filepath);
		}		
	}

	/**
	 * Returns at once. The handler receives a single empty message after every path has been
	 * processed; the picture and video variants below work the same way.
	 */
	public static void deleteMusicData(Handler handler, Context context, List<String> ids) {
		DeleteFilesThread thread = new DeleteFilesThread(context, ids, handler, AUDIO);
		thread.start();		
	}

	public static void deletePictureData(Handler handler, Context context, List<String> ids) {
		DeleteFilesThread thread = new DeleteFilesThread(context, ids, handler, PICTURE);
		thread.start();		
	}

	public static void deleteVideoData(Handler handler, Context context, List<String> ids) {
		DeleteFilesThread thread = new DeleteFilesThread(context, ids, handler, VIDEO);
		thread.start();	
	}

	/**
	 * Builds and shows a confirm dialog. The message comes from formatting hint with selCount,
	 * e.g. a hint of "Delete %d items?" with 3 gives "Delete 3 items?". Confirm calls op.onDelete
	 * and then dismisses; cancel only dismisses. The returned dialog is already visible.
	 */
	public static AlertDialog getAlertDialog(Context context
			, MediaOperateInterface op
			, int selCount
			, String title
			, String hint) {		
		AlertDialog mDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.media_dialog_style)).
			setInverseBackgroundForced(true).create();
		LayoutInflater inflaterDl = LayoutInflater.from(context);		
		View layout1 = inflaterDl.inflate(R.layout.media_alert_dialog, null);	
		// Zero spacing on all sides so the custom layout fills the dialog without the default
		// padding.
		mDialog.setView(layout1, 0, 0, 0, 0);
		mDialog.show();
		TextView text_title = (TextView)layout1.findViewById(R.id.media_dialog_title);
		text_title.setText(title);			
		TextView text_hint = (TextView)layout1.findViewById(R.id.media_dialog_message);
		// hint is a format string. A specifier that cannot take an int, such as %f, makes
		// String.format throw; a hint with no specifier is shown unchanged.
		text_hint.setText(String.format(hint, selCount));		
		TextView text_confirm = (TextView)layout1.findViewById(R.id.media_dialog_ensure_btn);
		TextView text_cancel = (TextView)layout1.findViewById(R.id.media_dialog_cancel_btn);	
		text_confirm.setOnClickListener(new DeleteConfirmListener(op, mDialog));		
		text_cancel.setOnClickListener(new DismissDialogListener(mDialog));			
		return mDialog;
	}

	/**
	 * Fills format with selCount, e.g. "%d selected" and 2 give "2 selected".
	 */
	public static String getCheckedCount(Context context, int selCount, String format) {
		String s = String.format(format, selCount);
		return s;
	}

	/**
	 * Shows a dialog whose only text is the deleting message and that has no buttons wired here,
	 * so the caller must dismiss the returned dialog once deletion ends.
	 */
	public static AlertDialog getDeletingAlertDialog(Context context) {
		AlertDialog mDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.media_dialog_style))
			.setInverseBackgroundForced(true)
			.create();
		LayoutInflater inflaterDl = LayoutInflater.from(context);		
		View layout = inflaterDl.inflate(R.layout.media_deleting_dialog, null);
		mDialog.setView(layout, 0, 0, 0, 0);
		mDialog.show();		
		TextView text_title = (TextView)layout.findViewById(R.id.progresstext);
		text_title.setText(context.getString(R.string.media_deleting));	
		return mDialog;
	}

	/**
	 * Returns key, or the placeholder string when key is empty or null. "".equals(null) is false,
	 * so checking for empty first cannot throw.
	 */
	private static String getMediaInfoIfNull(Context context, String key) {
		String result = key;
		if ("".equals(key) || key == null) {
			result = context.getString(R.string.media_video_null_info);
		}
		return result;
	}

	/**
	 * Inflates the empty-list view and sets its image from drawableId. The view is returned
	 * unattached, for the caller to add to a parent.
	 */
	public static View getMediaNullView(Context context, int drawableId) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.media_null_view, null);
		ImageView image = (ImageView) view.findViewById(R.id.media_null_img);
		Drawable drawable = context.getResources().getDrawable(drawableId);
		image.setImageDrawable(drawable);
		return view;
	}
	
	/**
	 * Builds and shows the music detail dialog. It shows album art loaded at 50 by 50, the name as
	 * title, and one block of duration, size, album, artist, date added and path, each after its
	 * label string. Unlike the video dialog, an empty album or artist is shown as it is, with no
	 * placeholder.
	 */
	public static AlertDialog getMusicDetailDialog(Context context, ArrayInfo item) {
		AlertDialog mDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.media_dialog_style))
		.setInverseBackgroundForced(true)
		.create();
		LayoutInflater inflaterDl = LayoutInflater.from(context);
		View layout1 = inflaterDl.inflate(
				R.layout.media_video_detail, null);
		mDialog.setView(layout1, 0, 0, 0, 0);		
		mDialog.show();
		ImageView image = (ImageView)layout1.findViewById(R.id.media_detail_dialog_img);
		// Art is found through the album id; when no drawable comes back, the image view keeps
		// whatever the layout gives it.
		String path = item.getAlbumArt(context, item.getAlbumId());			
		Drawable drawable = item.getImage(path, 50, 50);	
		if (drawable != null) {
			image.setImageDrawable(drawable);
		}
	
		// title
		TextView text_title = (TextView)layout1.findViewById(R.id.media_detail_dialog_filename);
		String s_title = item.getName();
		text_title.setText(s_title);
	
		String duration = new StringBuilder().append(context.getString(R.string.media_music_length)).
			append(MusicAdapter.getDuration(item.getDuration())).toString();
	
		String size = new StringBuilder().append(context.getString(R.string.media_music_size)).
			append(item.getSizeStr()).toString();
	
		String album = new StringBuilder().append(context.getString(R.string.media_music_album)).
			append(item.getAlbum()).toString();
	
		String artist = new StringBuilder().append(context.getString(R.string.media_music_artist)).
			append(item.getArtist()).toString();
	
		String dateAdded = new StringBuilder().append(context.getString(R.string.media_music_added_date)).
			append(item.getDateAdded()).toString();
	
		String s_data = new StringBuilder().append(context.getString(R.string.media_music_path)).
			append(item.getPath()).toString();		
	
		// Lines are joined with newlines; the last one, the path, has no newline after it.
		StringBuffer text_info_buf = new StringBuffer();
		text_info_buf.append(new StringBuilder().append(duration).append("\n").toString()).
			append(new StringBuilder().append(size).append("\n").toString()).
			append(new StringBuilder().append(album).append("\n").toString()).
			append(new StringBuilder().append(artist).append("\n").toString()).
			append(new StringBuilder().append(dateAdded).append("\n").toString()).
			append(new StringBuilder().append(s_data).toString());
	
		TextView text_info = (TextView) layout1.findViewById(R.id.media_detail_dialog_file_detail);
		text_info.setText(text_info_buf.toString());
		// the info text may take at most 40% of the screen height before it scrolls
		int maxHeight = (int)((new GetScreenInfo()).getHeight(context) * 0.4);
		// The text view is measured before layout so its full height is known. If that height
		// exceeds the cap, the scroll view around it is fixed to the cap height, e.g. a 1920-pixel
		// screen gives a cap of 768 and taller text scrolls inside it.
		AnimationDistance.measureView(text_info);
		if (text_info.getMeasuredHeight()> maxHeight) {
			ScrollView sv = (ScrollView)layout1.findViewById(R.id.media_detail_dialog_file_detail_scroll);
			sv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, maxHeight));
		}		
		TextView text_close = (TextView)layout1.findViewById(R.id.media_detail_dialog_ensure);		
		// Closing only dismisses the dialog; nothing else is released.
		text_close.setOnClickListener(new MusicDetailCloseListener(mDialog));	
		return mDialog;
	}

	/**
	 * Builds a send intent carrying a file URI for path, with a fixed subject; each caller sets
	 * the MIME type. The file's existence is not checked here.
	 */
	private static Intent getShareIntent(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		File picFile = new File(path);
		intent.putExtra(Intent.EXTRA_SUBJECT, "share");
		intent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(picFile));
		return intent;
	}

	/**
	 * Same layout as the music dialog, but album, artist and description fall back to the
	 * placeholder text.
	 */
	public static AlertDialog getVideoDetailDialog(Context context, ArrayInfo item) {
		AlertDialog mDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.media_dialog_style))
			.setInverseBackgroundForced(true).create();
		LayoutInflater inflaterDl = LayoutInflater.from(context);
		View layout1 = inflaterDl.inflate(R.layout.media_video_detail, null);
		mDialog.setView(layout1, 0, 0, 0, 0);			
		mDialog.show();
		ImageView image = (ImageView)layout1.findViewById(R.id.media_detail_dialog_img);
		// Uses the drawable the item already holds instead of loading album art as the music
		// dialog does.
		Drawable drawable = item.getDrawable();
		if (drawable != null) {
			image.setImageDrawable(drawable);
		}
	
		// title
		TextView text_title = (TextView)layout1.findViewById(R.id.media_detail_dialog_filename);
		String s_title = item.getName();
		text_title.setText(s_title);
	
		String duration = new StringBuilder().append(context.getString(R.string.media_video_duration)).
			append(MusicAdapter.getDuration(item.getDuration())).toString();
	
		String size = new StringBuilder().append(context.getString(R.string.media_video_size)).
			append(item.getSizeStr()).toString();
	
		String type = new StringBuilder().append(context.getString(R.string.media_video_type)).
			append(item.getType()).toString();
	
		String album = new StringBuilder().append(context.getString(R.string.media_video_album)).
			append(getMediaInfoIfNull(context, item.getAlbum())).toString();	
	
		String artist = new StringBuilder().append(context.getString(R.string.media_video_artist)).
			append(getMediaInfoIfNull(context, item.getArtist())).toString();	
	
		String dateAdded = new StringBuilder().append(context.getString(R.string.media_video_added_date)).
			append(item.getDateAdded()).toString();
	
		String s_data = new StringBuilder().append(context.getString(R.string.media_video_location)).
			append(item.getPath()).toString();
	
		// Description is the last line, with no trailing newline; an empty or null description
		// shows the placeholder.
		String description = new StringBuilder().append(context.getString(R.string.media_video_description)).
			append(getMediaInfoIfNull(context, item.getDescription())).toString();
	
		StringBuffer text_info_buf = new StringBuffer();
		text_info_buf.append(new StringBuilder().append(duration).append("\n").toString()).
			append(new StringBuilder().append(size).append("\n").toString()).
			append(new StringBuilder().append(type).append("\n").toString()).
			append(new StringBuilder().append(album).append("\n").toString()).
			append(new StringBuilder().append(artist).append("\n").toString()).
			append(new StringBuilder().append(dateAdded).append("\n").toString()).
			append(new StringBuilder().append(s_data).append("\n").toString()).
			append(description);
	
		TextView text_info = (TextView)layout1.findViewById(R.id.media_detail_dialog_file_detail);
		text_info.setText(text_info_buf.toString());	
		// the info text may take at most 40% of the screen height before it scrolls
		int maxHeight = (int)((new GetScreenInfo()).getHeight(context) * 0.4);
		AnimationDistance.measureView(text_info);
		if (text_info.getMeasuredHeight()> maxHeight) {
			ScrollView sv = (ScrollView)layout1.findViewById(R.id.media_detail_dialog_file_detail_scroll);	
			sv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, maxHeight));
		}
	
		TextView text_close = (TextView)layout1.findViewById(R.id.media_detail_dialog_ensure);
		text_close.setOnClickListener(new VideoDetailCloseListener(mDialog));
	
		return mDialog;
	}

	/**
	 * Sizes the cursor view to one share of the screen width and returns that width, e.g. a
	 * 1080-pixel screen with 3 visible items gives 360. Integer division drops any remainder, and
	 * an allvisiable of 0 throws ArithmeticException.
	 */
	public static int initCursor(Context context, View view, int allvisiable) {
		GetScreenInfo get = new GetScreenInfo();
		int width = get.getWidth(context);
		int cursorWidth = width/allvisiable;		
		FrameLayout.LayoutParams linearParams =new FrameLayout.LayoutParams(
				cursorWidth, FrameLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(linearParams);			
		return cursorWidth;
	}

	/**
	 * Creates a list with the divider drawable, a transparent cache colour hint and no vertical
	 * fading edge, and wires both listeners. An id of -1 leaves the list without an id.
	 */
	public static ListView initListView(Context context, 
			AdapterView.OnItemClickListener clickListener,
			AdapterView.OnItemLongClickListener longClickListener,
			int id) {
		ListView mListView = new ListView(context);	
		Drawable drawable = context.getResources().getDrawable(R.drawable.media_list_divider);
		mListView.setDivider(drawable);
		mListView.setCacheColorHint(context.getResources().getColor(R.color.transparent));	
		mListView.setVerticalFadingEdgeEnabled(false);
		mListView.setOnItemClickListener(clickListener);		
		mListView.setOnItemLongClickListener(longClickListener);
		if (id != -1) {
			mListView.setId(id);
		}		
		return mListView;
	}

	/**
	 * Sets the title text and sends clicks from the back area, the select-all box, the
	 * selected-count text and the four icons to one listener, which has to tell them apart by view
	 * id. Each looked-up view must exist in view's layout, or the listener calls throw
	 * NullPointerException.
	 */
	public static void initTitle(View view, View.OnClickListener listener, String title) {
		//--------------------- title ------------------------------
		RelativeLayout titlelayout = (RelativeLayout)view.findViewById(R.id.back_layout);
		TextView text_title_name = (TextView)view.findViewById(R.id.media_title_text);
		text_title_name.setText(title);
		
		CheckBox box = (CheckBox)view.findViewById(R.id.hidden_title_allChecked);
		ImageView cancel = (ImageView)view.findViewById(R.id.hidden_title_share);
		ImageView menu = (ImageView)view.findViewById(R.id.hidden_title_delete);
		ImageView share = (ImageView)view.findViewById(R.id.app_manager_sort);
		ImageView delete = (ImageView)view.findViewById(R.id.app_manager_download_hop);
		TextView selected = (TextView)view.findViewById(R.id.hidden_title_selected_items);
		
		titlelayout.setOnClickListener(listener);
		box.setOnClickListener(listener);
		selected.setOnClickListener(listener);
		cancel.setOnClickListener(listener);
		menu.setOnClickListener(listener);
		share.setOnClickListener(listener);
		delete.setOnClickListener(listener);		

	}

	/**
	 * True when the selection title is VISIBLE or INVISIBLE; only GONE counts as hidden.
	 */
	public static boolean isHiddenTitleVisiable(View view) {	
		RelativeLayout edittitle = (RelativeLayout)view.findViewById(R.id.hidden_title_layout);	
		return edittitle.getVisibility() != View.GONE;
	}

	/**
	 * Switches title bars by selection count. Above 0, the normal title is hidden and the
	 * selection title shown, and the hidden_title_share icon shows only for exactly one item. The
	 * entrance animations run only when the selection title was not already visible, not on every
	 * count change. At 0 or below, the normal title returns and the selection title goes GONE.
	 */
	public static void setTitleState(View view, int curnum) {		
		RelativeLayout titlelayout = (RelativeLayout)view.findViewById(R.id.media_title_layout);	
		RelativeLayout edittitle = (RelativeLayout)view.findViewById(R.id.hidden_title_layout);	
		CheckBox cancel = (CheckBox)view.findViewById(R.id.hidden_title_allChecked);		
		TextView openMenuView = (TextView)view.findViewById(R.id.hidden_title_selected_items);
		ImageView menu = (ImageView)view.findViewById(R.id.hidden_title_share);		
		ImageView share = (ImageView)view.findViewById(R.id.hidden_title_delete);		
		if(curnum > 0) {	
			if (curnum > 1) {
				//menu的显示
				menu.setVisibility(View.GONE);
			} else {
				menu.setVisibility(View.VISIBLE);
			}
			if (titlelayout.getVisibility() != View.GONE) {									
				titlelayout.setVisibility(View.GONE);
			}
			if (edittitle.getVisibility() != View.VISIBLE) {						
				edittitle.setVisibility(View.VISIBLE);				
				openMenuView.startAnimation(SetAnimation.setSelectTextVisiable());
				cancel.startAnimation(SetAnimation.setCancelTranslate());
				share.startAnimation(SetAnimation.setShareAnima());
				// Passing Integer.MAX_VALUE as curnum skips this animation; that icon is GONE for
				// any count above 1 anyway.
				if (curnum != Integer.MAX_VALUE) {
					menu.startAnimation(SetAnimation.setShareAnima());
				}
			}						
		}	
		else {
			if (titlelayout.getVisibility() != View.VISIBLE) {									
				titlelayout.setVisibility(View.VISIBLE);				
			}
			if (edittitle.getVisibility() != View.GONE) {						
				edittitle.setVisibility(View.GONE);
			}	
		}
	}

	public static void shareAppFile(Context context, String filepath) {
		Intent intent = getShareIntent(context, filepath);	
		intent.setType("application/*");
		Intent intent_result = Intent.createChooser(intent, context.getString(R.string.media_share));
		context.startActivity(intent_result);
	}

	public static void shareMusic(Context context, String filepath) {
		Intent intent = getShareIntent(context, filepath);
		intent.setType("audio/*");
		Intent intent_result = Intent.createChooser(intent, context.getString(R.string.media_share));
		context.startActivity(intent_result);
	}

	public static void sharePicture(Context context, String filepath) {
		Intent intent = getShareIntent(context, filepath);
		intent.setType("image/*");
		Intent intent_result = Intent.createChooser(intent, context.getString(R.string.media_share));
		context.startActivity(intent_result);
	}
	
	/**
	 * Sends plain text instead of a file stream, with the same fixed subject as the file shares.
	 */
	public static void shareText(Context context, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "share");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		Intent intent_result = Intent.createChooser(intent, context.getString(R.string.media_share));
		context.startActivity(intent_result);
	}

	public static void shareVideo(Context context, String filepath) {
		Intent intent = getShareIntent(context, filepath);
		intent.setType("video/*");
		Intent intent_result = Intent.createChooser(intent, context.getString(R.string.media_share));
		context.startActivity(intent_result);
	}

	/**
	 * Inflates the popup, labels its text as select all or cancel all depending on isChecked, and
	 * shows it below view. It is made focusable and outside-touchable and given a background
	 * drawable so that touches outside it or back can dismiss it. The caller keeps the returned
	 * window for closePopupWindow.
	 */
	public static PopupWindow showPopupWindow(Context mContext, View view,
			boolean isChecked, View.OnClickListener onClick) {
	    View popupWindow_view = LayoutInflater.from(mContext)
		    .inflate(R.layout.media_popup_window, null, false);
        TextView textView = (TextView)popupWindow_view.findViewById(R.id.popwindow_text);
    	if (!isChecked) {
    		textView.setText(mContext.getString(R.string.fullcheck));	
    	} else {
    		textView.setText(mContext.getString(R.string.cancelAllchecked));
    	}    	
    	textView.setOnClickListener(onClick);
        PopupWindow pw = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.showAsDropDown(view);        
        return pw;
	}

	/**
	 * Toggles a row's operation bar. When the arrow is GONE it is shown, the bar animates in and
	 * the adapter records false for the position. Otherwise the arrow hides, the bar animates out
	 * and true is recorded, so the adapter flag is always the opposite of the arrow's new
	 * visibility.
	 */
	public static void updateAdapterArrow(View view, int position, MediaBaseAdapter adapter) {
		ImageView arrow = (ImageView)view.findViewById(R.id.media_mgr_arrow);	
		LinearLayout linear = (LinearLayout)view.findViewById(R.id.media_adapter_operation_layout);
		if (arrow.getVisibility() == View.GONE) {				
			arrow.setVisibility(View.VISIBLE);	
			linear.startAnimation(SetAnimation.setMediaAdapterVisiable(linear));			
			adapter.updateArrow(position, false);				
		} else {	
			arrow.setVisibility(View.GONE);	
			linear.startAnimation(SetAnimation.setMediaAdapterGone(linear));			
			adapter.updateArrow(position, true);			
		}
	}
	/**
	 * Refreshes the selection-count text in the selection title, formatted the same way as
	 * getCheckedCount.
	 */
	public static void updateHiddenTitleText(Context context, View view, int selCount, String format) {
		TextView text_num = (TextView) view.findViewById(R.id.hidden_title_selected_items);
		text_num.setText(getCheckedCount(context, selCount, format));	
	}

}
