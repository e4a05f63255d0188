/*
 * Helpers for the main frame: copying bundled asset files into a directory, building the update,
 * share and plain dialogs, inflating grid pages, and handling the app's self-update reply. Asset
 * copying lists a folder, opens each entry and streams it to a file of the same name only if that
 * file is missing. A partial file is deleted when its copy fails. onAppSelfUpdate reads the update
 * flag from the JSON reply and either installs an already stored package or records statistics and
 * starts a download through ApkDataUtil.
 */
package com.galrevan.ui.MainFrame;

import com.galrevan.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrevan.ui.AppManager.FunctionFinish;
import com.galrevan.ui.Service.GalreVanUpdateStatistics;
import com.galrevan.ui.market.view.UIDataUnpack;
import com.galrevan.ui.market.view.manage.DownloadManagerClient;
import com.galrevan.ui.market.view.manage.Provider.ApkDataUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class MainFunction {
	Handler handler;
	/**
	 * Created lazily by getToastInstance and then kept, so later calls reuse the first instance
	 * and the context it was built with.
	 */
	public static Toast toast = null;
	/**
	 * Copies each entry of the asset folder filePath into testDir. The loop sits inside the try,
	 * so an error listing or opening an entry is logged and the remaining entries are skipped.
	 */
	static void copyFilesToTestDir(Context context, String filePath, String testDir) 
    {
        AssetManager assManager = context.getAssets();
        try {
            String fileListString[] = assManager.list(filePath);
            int count = fileListString.length;
            for (int i = 0; i < count; ++i) {
                InputStream is = assManager.open(filePath + "/" + fileListString[i]);
                read(context,testDir, is, fileListString[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
	
	public static void copyMediaFilesToTestDir(Context context) {
    	new TestDirCopyThread(context).start();
    }

	/**
	 * Writes the stream to testDir/filename in 1 MB chunks, but only when that file does not
	 * exist; in both cases the input stream is closed before returning. If writing fails, copied
	 * stays false and the finally block deletes the partial file, so a later call retries the
	 * copy.
	 */
	private static void read(Context context, String testDir, InputStream in,
			String filename) {
		File outputFile = new File(testDir, filename);
		Log.d("test", "outputFile.exists()-->" + outputFile.exists());
		if (!outputFile.exists()) {
			Log.d("test", "fileName-->" + filename);
			FileOutputStream fos = null;
			boolean copied = false;
			try {
				fos = new FileOutputStream(outputFile);

				final int MB = 1024 * 1024;
				byte[] buffer = new byte[MB];
				int dataCount;

				// read returns -1 at end of stream, and otherwise the number of bytes placed in
				// the buffer, which may be fewer than its size.
				while ((dataCount = in.read(buffer)) != -1) {
					fos.write(buffer, 0, dataCount);
				}

				fos.flush();
				in.close();
				fos.close();
				copied = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				closeQuietly(fos);
				if (!copied) {
					outputFile.delete();
				}
			}
		}
		closeQuietly(in);
	}

	/**
	 * Closes c when it is non-null, logging an IOException instead of throwing it.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public MainFunction(Handler handler ){
		this.handler = handler;
		
	}
	public static void showVersionInfo(Context context,String versionInfo){
		Toast.makeText(context, versionInfo, Toast.LENGTH_LONG).show();
	}
	
	public static Toast updateChecking(Context context){
		Toast toast = Toast.makeText(context, context.getString(R.string.app_update_checking), Toast.LENGTH_LONG);
		toast.show();
		return toast;
	}
	
	/**
	 * The url argument fills the title and info fills the body. The ok button passes appUpdate and
	 * the dialog to AppUpdateClickListener, and the cancel button goes to
	 * MainFunctionDismissListener.
	 */
	public AlertDialog getAlertDialog(Context c, Object appUpdate,String url,String info){
		AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(c, R.style.AlertDialogCustom2))
        .setInverseBackgroundForced(true)
        .create();
		 LayoutInflater inflater = LayoutInflater.from( c );
		 
		 View view = inflater.inflate(R.layout.update_dialog_layout, null); 
		 
		 dialog.setView(view, 0, 0, 0, 0);

		 dialog.show();
		
		TextView title = (TextView) view.findViewById(R.id.update_dialog_title_text);
		title.setText(url);
		
		TextView text = (TextView) view.findViewById(R.id.text);
		text.setText(info);

		TextView okButton = (TextView) view.findViewById(R.id.button_ok);
		okButton.setText(R.string.update_dialog_ok_text);
		TextView cancelButton = (TextView) view.findViewById(R.id.button_cancel);
		
		okButton.setOnClickListener(new AppUpdateClickListener(this,c, appUpdate, dialog));
		cancelButton.setOnClickListener(new MainFunctionDismissListener(this, dialog));
		
		return dialog;    
		
	}

	/**
	 * Inflates a new grid page on every call and returns its GridView; an id of -1 leaves the
	 * layout's own id in place.
	 */
	public static GridView getGridView(Context context, int id, AdapterView.OnItemClickListener listener) {
		LayoutInflater inflater = LayoutInflater.from( context );
		View view = inflater.inflate(R.layout.main_frame_grid_page, null);
		GridView gridView = (GridView) view.findViewById(R.id.main_page_gridview);
		gridView.setOnItemClickListener(listener);
		if (id != -1) {
			gridView.setId(id);
		}
		return gridView;
	}

	public static Toast getToastInstance(Context context) {
		if (toast == null) {
			toast = new Toast(context);
		}
		return toast;
	}
	
	/**
	 * Each of share_number, share_message and dismiss_share gets its own listener, and each
	 * listener is given the dialog.
	 */
	public static AlertDialog getShareDialog(Context c) {
		AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(c, R.style.AlertDialogCustom2))
        .setInverseBackgroundForced(true)
        .create();
		LayoutInflater inflater = LayoutInflater.from( c );
		View view = inflater.inflate(R.layout.share_dialog_layout, null); 
		
		 dialog.setView(view, 0, 0, 0, 0);

		 dialog.show();
        
		 TextView t = (TextView) view.findViewById(R.id.share_number);
		 
		 
		 t.setOnClickListener(new ShareTextClickListener(c, dialog));
		 
		 t= (TextView) view.findViewById(R.id.share_message);
		 
		 t.setOnClickListener(new ShareAppClickListener(c,dialog));
		 
		 t= (TextView) view.findViewById(R.id.dismiss_share);
		 
		 t.setOnClickListener(new DismissClickListener(dialog));
		 
		 return dialog;    
	}
	
	/**
	 * The content is 5/6 of the screen width, so 1080 pixels gives 900, and the height wraps the
	 * content.
	 */
	public static Dialog getUpdateDialog(Context context) {
Dialog dialog = new Dialog(context,R.style.AlertDialogCustom2);
		 
		 int screenWidth = new GetScreenInfo().getWidth(context);
		 
		 LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth * 5 / 6,
				 LinearLayout.LayoutParams.WRAP_CONTENT);
		 
		 LayoutInflater inflater = LayoutInflater.from( context );
		 
		 View view = inflater.inflate(R.layout.update_dialog_layout, null); 
		 
		 dialog.setContentView(view, lp);
		dialog.show();
		
		
		TextView okButton = (TextView) view.findViewById(R.id.text_view_ok);
	
		okButton.setOnClickListener(new DismissDialogListener(dialog));
		
		return dialog;    
	}
	
	/**
	 * Installs the package already stored at the path that UIDataUnpack derives from appName.
	 */
	public static void installApp(Context context,String appName){
		String fileName=UIDataUnpack.getAppStoragePath(context, appName);
    	new FunctionFinish(context).installApk(fileName);
	}
	
	/**
	 * Removes any existing download entry for this app by name before starting a new download of
	 * the url from the JSON reply.
	 */
	private static void downloadApp(Context context,JSONObject jo){
    	DownloadManagerClient dmc=DownloadManagerClient.getInstance(context);
    	dmc.deleteAppByName(context, context.getString(R.string.app_name_galrevan));
		MainFunction.upgradeApp(context, (String) UIDataUnpack.getData(jo, 
				"url"), 8192L);
	}
	
	/**
	 * The update field must be a numeric string: 0 installs the stored package, 1 reports the new
	 * version name and code and then downloads, and other values do nothing. A non-numeric update
	 * value throws NumberFormatException to the caller. Errors while reading or reporting the
	 * version are logged, so the download still starts.
	 */
	static void onAppSelfUpdate(Context context,JSONObject jo){
		int update=Integer.valueOf((String) UIDataUnpack.getData(jo,
				"update"));
		if (0==update) {
			installApp(context, context.getString(R.string.app_name_galrevan));
		}else if (1==update) {
			try {
				String latestVersionName=(String) UIDataUnpack.getData(jo,
						"versionname");
				int latestVersionCode=Integer.valueOf((String) UIDataUnpack.getData(jo,
						"versioncode"));
				new GalreVanUpdateStatistics().requst(context, latestVersionName, latestVersionCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			downloadApp(context,jo);
		}
    }
	
	/**
	 * Returns whatever ApkDataUtil.startDownloadApk returns for this app's icon, name, source url
	 * and size.
	 */
	public static long upgradeApp(Context context,String appSrc,long Size){
		return ApkDataUtil.startDownloadApk(context, 
				context.getResources().getDrawable(R.drawable.application), 
				context.getString(R.string.app_name_galrevan),
				appSrc, Size, null, null, null, 210);
	}
}
