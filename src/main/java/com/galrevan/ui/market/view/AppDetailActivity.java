/*
 * Shows one market app's details and drives its download, install or open button. onCreate binds
 * views in init, registers a package-change receiver, then requestData either asks DataRequester
 * for details (request codes 80, 82 or 100) or parses an app-info JSON from the intent directly.
 * Replies arrive on handler and reach onMessage, which routes detail replies through dataHandle
 * into loadAppDetails and image replies (code 81) to the icon or screenshot gallery. The download
 * button's own text serves as its state: setDownloadBtnText, startDownloadPro,
 * restroeDownloadState and onDownloadSuccessful rewrite it, and appAction and onDownloadApp
 * compare against it to decide what a click does.
 */
package com.galrevan.ui.market.view;

import static com.galrevan.ui.market.view.Constant.*;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrevan.R;
import com.galrevan.ui.AppManager.FunctionFinish;
import com.galrevan.ui.DeviceInfo.MyProgressBar;
import com.galrevan.ui.MainFrame.GetScreenInfo;
import com.galrevan.ui.MainFrame.SetAnimation;
import com.galrevan.ui.market.handle.DataPack;
import com.galrevan.ui.market.handle.DataRequester;
import com.galrevan.ui.market.view.base.MKBaseActivity;
import com.galrevan.ui.market.view.manage.DownloadManagerClient;
import com.galrevan.ui.market.view.manage.Provider.ApkDataUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDetailActivity extends MKBaseActivity {
	/**
	 * BACK, SEARCH, UNFOLD and PERMISSION_UNFOLD are action codes given to ActionClickListener in
	 * init; the download button and management view pass their view ids instead.
	 */
	private static final int BACK = 0; // 返回键
	private static final int SEARCH = 2;
	private static final int UNFOLD = 3;
	private static final int PERMISSION_UNFOLD = 4;
	/**
	 * OPEN, DOWNLOAD and INSTALL are message what codes that onMessage turns into the matching
	 * button label.
	 */
	private static final int OPEN = 256;
	private static final int DOWNLOAD = 257;
	private static final int INSTALL = 258;

	/**
	 * Intent extra keys used by sendDownloadPosition: POSITION goes back in the result data and
	 * IDENTITY becomes the result code.
	 */
	public static final String POSITION = "position";
	public static final String IDENTITY = "identity";
	public static final int NO_ONE = -1;
	/**
	 * Intent extra read by getDetailStyle; when it equals ZTE_DETAIL, requestData uses request
	 * code 100 instead of 80 and onDownloadApp passes a different last argument to
	 * startDownloadApk.
	 */
	public static final String ZTE_DETAIL_KEY = "zte_detail";
	public static final int ZTE_DETAIL = 153;

	private TextView titleName;
	private ImageView appManage;
	ScrollView appDetailLayout;
	private ImageButton search;
	private ImageView appIcon;
	private TextView appName;
	private TextView appSize;
	private TextView appSource;
	private Button downdload;
	MyProgressBar downdloadPro;
	private TextView appBrief;
	private RelativeLayout unfoldLayout;
	private ImageView isUnfoldImage;
	private TextView isUnfoldText;
	private Gallery gallery;
	LinearLayout netLayout;
	private RelativeLayout back;

	/**
	 * Toggle flags for the brief (foldHandle) and the permission list (permissionHandle); init
	 * sets both to false.
	 */
	private boolean isUnfold;
	private boolean isPermissUnfold;
	ImageView loadingRound;

	private ScreenshotAdapter scrShotAdapter;
	private ImageView permissionArrow;
	private TextView permissionText;
	RelativeLayout permissionLayout;

	/**
	 * Set by loadAppDetails; appAction and onDownloadApp read package and size from it, so those
	 * paths depend on details having loaded.
	 */
	JSONObject json;
	/**
	 * Set from the intent by getAppUpdateDetail, even when versioncode is missing, and used by
	 * appAction's OPEN branch.
	 */
	private String packageName;
	// 接收已安装包的receiver
	private PackageChangeReceiver appInstallReceiver = null;
	/**
	 * Filled from the detail JSON; checkedDownloading looks up an active download by this URL.
	 */
	private String downloadUrl;
	/**
	 * -1 means no known download; set by startDownloadApk or checkedDownloading, and used to
	 * delete the download on cancel.
	 */
	long downloadId;
	/**
	 * Read from the ZTE_DETAIL_KEY extra in requestData; -1 when absent.
	 */
	private int detailStyle = -1;

	/**
	 * 按钮动作
	 */
	final void appAction() {
		// The IS_NEWEST_PACKAGE intent extra outranks the button label, but a downloaded update
		// installs. Otherwise only when it is neither "UPDATE" nor "OPEN" does the label pick the action.
		String isNewestPackage = isNewestPackage();
		if ("UPDATE".equals(isNewestPackage) && !downdload.getText().equals(getString(R.string.installation))) {
			onDownloadApp(R.string.application_update);
			// The result is set only after a download starts or is cancelled, so the caller learns
			// which list position triggered it.
			sendDownloadPosition();
		} else if ("OPEN".equals(isNewestPackage)) {
			if (packageName != null) {
				new FunctionFinish(this).openApps(packageName);
			}
		} else if (downdload.getText().equals(getString(R.string.installation))) {
			// The APK path is derived by UIDataUnpack from the app name currently displayed.
			String packagepath = UIDataUnpack.getAppStoragePath(this, (String) appName
					.getText());
			new FunctionFinish(this).installApk(packagepath);
		} else if (downdload.getText().equals(getString(R.string.openapp))) {
			// Unlike the OPEN branch, this reads the package from the detail JSON, not from the
			// intent.
			String packageName = (String) UIDataUnpack.getData(json, "package");
			new FunctionFinish(this).openApps(packageName);
		} else {
			onDownloadApp(R.string.download);
			sendDownloadPosition();
		}
	}

	/**
	 * 检测是否正在下载
	 */

	private void checkedDownloading() {
		downloadId = DownloadManagerClient.getInstance(this).getAppDownloadId(
				downloadUrl);
		// Any id other than -1 is treated as a download in progress for this URL, so the cancel
		// label and progress polling resume, e.g. when the page is reopened mid-download.
		if (-1L != downloadId) {
			startDownloadPro();
		}
	}

	/**
	 * UI线程，数据填充
	 * 
	 * @param msg
	 */
	private void dataHandle(Message msg) {
		// arg1 carries the result: 0 success, 1 network error, 2 network exception; any other
		// value is ignored and leaves the loading spinner running.
		if (msg.arg1 == 0) {
			appDetailLayout.setVisibility(ScrollView.VISIBLE);
			if (msg.obj == null) {
				netFailureHandle(R.string.data_fail);
			} else {
				loadAppDetails(msg.obj);
			}
		} else if (msg.arg1 == 2) {
			netFailureHandle(R.string.data_net_exception);
		} else if (msg.arg1 == 1) {
			netFailureHandle(R.string.data_net_error);
		}
	}

	/**
	 * 结束下载进度
	 * 
	 */
	private void endDownloadPro() {
		downdloadPro
				.startAnimation(SetAnimation.setMediaAdapterGone(downdloadPro));
		this.downdloadPro.setDownloadPercent("0");
		// Removing the poller callback stops further progress updates; without it a run posted by
		// startDownloadPro could still be queued.
		this.handler.removeCallbacks(this.startDownloadProRunnable);
	}

	/**
	 * 更多详情按钮事件
	 */
	final void foldHandle() {
		if (!isUnfold) {
			isUnfold = true;
			// Integer.MAX_VALUE lifts the height cap so the whole brief shows; collapsing
			// reapplies the dpi-based cap through setImageMaxHeight.
			appBrief.setMaxHeight(Integer.MAX_VALUE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			appBrief.setLayoutParams(params);
			isUnfoldImage.setImageDrawable(getResources().getDrawable(
					R.drawable.arrow_unfold_p));
			isUnfoldText.setText(getString(R.string.fold));
		} else {
			isUnfold = false;
			setImageMaxHeight(appBrief);
			isUnfoldImage.setImageDrawable(getResources().getDrawable(
					R.drawable.arrow_unfold_n));
			isUnfoldText.setText(getString(R.string.more_details));
		}
	}

	/**
	 * 获得应用程序docid
	 */
	private String getAppDocid() {
		return getIntent().getStringExtra(DATA_TYPE_DOCID);
	}

	/**
	 * 获取程序名称
	 */
	private String getAppName() {
		return getIntent().getStringExtra(DATA_TYPE_SNAME);
	}

	/**
	 * 获取安装应用的包名版本号
	 */
	private String getAppUpdateDetail() {
		String update_detail = null;
		// Side effect: stores the package name in the field even when no request string is built.
		packageName = getIntent().getStringExtra(DATA_TYPE_PACKAGE);
		String versioncode = getIntent().getStringExtra(DATA_TYPE_VERSIONCODE);
		// Both extras are needed; a versioncode that is not an integer makes parseInt throw
		// NumberFormatException.
		if (packageName != null && versioncode != null) {
			update_detail = DataPack.getAppDetailParam(packageName,
					Integer.parseInt(versioncode), "");
		}
		return update_detail;
	}

	/**
	 * 判断详情页的类型
	 */

	private int getDetailStyle() {
		return getIntent().getIntExtra(ZTE_DETAIL_KEY, -1);
	}

	/**
	 * 返回int类型的字符串
	 * 
	 * @param str
	 */
	private int getIntValue(String str) {
		// Drops any fractional part before parsing, e.g. "2048.5" becomes 2048; null throws
		// NullPointerException, and non-numeric text or a value beyond Integer.MAX_VALUE throws
		// NumberFormatException.
		int firstPosition = str.indexOf('.');
		if (firstPosition != -1) {
			str = str.substring(0, firstPosition);
		}

		int value = Integer.valueOf(str);
		return value;
	}

	/**
	 * 初始化界面， 设置监听事件
	 */
	private void init() {
		loadingRound = (ImageView) findViewById(R.id.loading_round_ImageVeiw);
		// The spinner runs until loadAppDetails or netFailureHandle stops it.
		startLoadingAnimation(loadingRound);
		back = (RelativeLayout) findViewById(R.id.backRelativeLayout);
		titleName = (TextView) findViewById(R.id.title_nametext);
		appManage = (ImageView) findViewById(R.id.management);
		search = (ImageButton) findViewById(R.id.search);
		appDetailLayout = (ScrollView) findViewById(R.id.app_details_ScrollView);
		appIcon = (ImageView) findViewById(R.id.app_icon_ImageView);
		appName = (TextView) findViewById(R.id.app_name_TextView);
		appSize = (TextView) findViewById(R.id.app_size_TextView);
		appSource = (TextView) findViewById(R.id.app_source_TextView);
		downdload = (Button) findViewById(R.id.download_application_Button);
		downdloadPro = (MyProgressBar) findViewById(R.id.download_pro);
		appBrief = (TextView) findViewById(R.id.application_simple_TextView);
		unfoldLayout = (RelativeLayout) findViewById(R.id.unfold_RelativeLayout);
		isUnfoldImage = (ImageView) findViewById(R.id.is_unfold_image);
		isUnfoldText = (TextView) findViewById(R.id.is_unfold_text);
		gallery = (Gallery) findViewById(R.id.app_screenshots_gallery);
		permissionLayout = (RelativeLayout) findViewById(R.id.permission_RelativeLayout);
		permissionArrow = (ImageView) findViewById(R.id.permission_arrow_image);
		permissionText = (TextView) findViewById(R.id.permission_text);
		netLayout = (LinearLayout) findViewById(R.id.market_networkerror);

		back.setOnClickListener(new ActionClickListener(this, BACK));
		titleName.setText(getAppName());
		appManage.setOnClickListener(new ActionClickListener(this, R.id.management));
		appManage.setVisibility(View.VISIBLE);
		search.setOnClickListener(new ActionClickListener(this, SEARCH));
		search.setVisibility(View.VISIBLE);
		// Details stay hidden until dataHandle or the app-info path in requestData reveals them.
		appDetailLayout.setVisibility(ScrollView.GONE);
		setImageMaxHeight(appBrief);
		unfoldLayout.setOnClickListener(new ActionClickListener(this,
				UNFOLD));
		permissionLayout.setOnClickListener(new ActionClickListener(this,
				PERMISSION_UNFOLD));
		downdload.setOnClickListener(new ActionClickListener(this,
				R.id.download_application_Button));
		isUnfold = false;
		isPermissUnfold = false;
		scrShotAdapter = new ScreenshotAdapter(this);
		// Empty URL and -1 id mean no download until loadAppDetails fills them.
		downloadUrl = "";
		downloadId = -1L;
		gallery.setAdapter(scrShotAdapter);
		appInstallReceiver = new PackageChangeReceiver(this);

		// Registered here and unregistered in onDestroy.
		resgiterInstallReceiver();

	}

	/**
	 * 判断需要进行那个操作
	 */
	private String isNewestPackage() {
		return getIntent().getStringExtra("IS_NEWEST_PACKAGE");
	}

	/**
	 * 加载应用详情
	 * 
	 * @param obj
	 */
	private void loadAppDetails(Object obj) {
		stopLoadingAnimation(loadingRound);
		json = (JSONObject) obj;

		appName.setText((String) UIDataUnpack.getData(json, DATA_TYPE_SNAME));
		String sizeStrString = (String) UIDataUnpack
				.getData(json, DATA_TYPE_SIZE);
		// The size string is treated as bytes after truncation by getIntValue, so "1048576" is
		// shown in megabytes by formatFileSize.
		appSize.setText(new StringBuilder().append(getString(R.string.size)).append(Formatter
		        .formatFileSize(AppDetailActivity.this, getIntValue(sizeStrString))).toString());
		String sourceName = (String) UIDataUnpack.getData(json,
				DATA_TYPE_DISP_SOURCENAME);
		String sourceNameStrString = sourceName == null ? getString(R.string.no)
				: sourceName;
		appSource
				.setText(new StringBuilder().append(getString(R.string.source)).append(sourceNameStrString).toString());
		String packageName = (String) UIDataUnpack.getData(json,
				DATA_TYPE_PACKAGE);
		String versionCode = (String) UIDataUnpack.getData(json,
				DATA_TYPE_VERSIONCODE);
		// The label is set from install state first; checkedDownloading at the end may overwrite
		// it with the cancel label.
		setDownloadBtnText(packageName, versionCode);
		String appBriefString = (String) UIDataUnpack.getData(json,
				DATA_TYPE_BRIEF);
		appBriefString = (appBriefString == null || appBriefString.equals("")) ? getString(R.string.No_description)
				: appBriefString;
		// Leading spaces indent the first line; an empty or missing brief shows the No_description
		// text.
		appBrief.setText("        " + Html.fromHtml(appBriefString));
		String iconUrl = (String) UIDataUnpack
				.getData(json, DATA_TYPE_ICON);
		// Icon and screenshots share reply code 81; onMessage sends a reply whose arg2 is -1 to
		// the icon and any other arg2 to that gallery slot.
		DataRequester.getInstance(this).requst(handler,
				81, iconUrl);
		requestScreenshotIcon(obj);
		String permissionString = (String) UIDataUnpack.getData(json,
				DATA_TYPE_PERMISSION_CN);
		permissionString = (permissionString == null || permissionString
				.equals("")) ? getString(R.string.No_description)
				: permissionString;
		// strFilter turns colons and pipes into line breaks before the HTML is parsed.
		permissionText.setText(Html.fromHtml(strFilter(permissionString)));
		downloadUrl = (String) UIDataUnpack.getData(json,
				DATA_TYPE_DOWNLOAD_URL);
		checkedDownloading();
	}

	/**
	 * 网络连接错误，进入空白页面，点击重试按钮
	 * 
	 */
	private void netFailureHandle(int tip) {
		stopLoadingAnimation(loadingRound);
		netLayout.setVisibility(LinearLayout.VISIBLE);
		TextView noNetText = (TextView) netLayout
				.findViewById(R.id.market_hint_failure);
		noNetText.setText(getString(tip));
		// Tapping the error panel runs NetRetryClickListener.
		netLayout.setOnClickListener(netFailureListener);
	}

	/**
	 * 按钮文字与str一致时开始下载，处于取消下载状态时删除下载并恢复按钮文字
	 * 
	 * @param str
	 */
	private void onDownloadApp(final int str) {
		// Starts only when the label equals the requested action, so a second tap while
		// downloading (label now cancel) cancels instead.
		if (downdload.getText().equals(getString(str))) {
			long apkSize = getIntValue((String) UIDataUnpack.getData(json,
					DATA_TYPE_SIZE));
			if (detailStyle == ZTE_DETAIL) {
				// The two calls differ only in their final argument, chosen by detailStyle.
				downloadId = ApkDataUtil.startDownloadApk(AppDetailActivity.this, appIcon.getDrawable(),
				        (String) appName.getText(), downloadUrl, apkSize, null,
				        null, null, 210);
			} else {
				downloadId = ApkDataUtil.startDownloadApk(AppDetailActivity.this, appIcon.getDrawable(),
				        (String) appName.getText(), downloadUrl, apkSize, null,
				        null, null, 208);
			}
			startDownloadPro();
		} else if (downdload.getText().equals(getString(R.string.canceldownload))) {
			// The provider entry is deleted by id; the label returns to str only if it still reads
			// cancel.
			DownloadManagerClient.getInstance(this).deleteApkFromProvider(
					downloadId + "");
			restroeDownloadState(str);
		}
	}

	/**
	 * 下载成功的广播事件消息处理
	 */
	final void onDownloadSuccessful() {
		String isNewestPackage = isNewestPackage();
		// For an update, the label becomes installation only if a download was shown as running;
		// OPEN pages keep their label; any other page switches to installation unconditionally.
		if ("UPDATE".equals(isNewestPackage)) {
			restroeDownloadState(R.string.installation);
		} else if (!"OPEN".equals(isNewestPackage)) {
			downdload.setText(getString(R.string.installation));
			endDownloadPro();
		}
	}

	/**
	 * 权限详情事件
	 */
	final void permissionHandle() {
		if (!isPermissUnfold) {
			isPermissUnfold = true;
			permissionArrow.setImageDrawable(getResources().getDrawable(
					R.drawable.arrow_permission_p));
			permissionText.setVisibility(View.VISIBLE);
			// Posting defers PermissionScrollPoster to a later pass of the UI thread, after the
			// visibility change.
			permissionLayout.post(new PermissionScrollPoster(this));
		} else {
			isPermissUnfold = false;
			permissionArrow.setImageDrawable(getResources().getDrawable(
					R.drawable.arrow_permission_n));
			permissionText.setVisibility(View.GONE);
		}
	}

	/**
	 * 请求截图icon
	 * 
	 * @param obj
	 */
	private void requestScreenshotIcon(Object obj) {
		JSONObject jsonobj = (JSONObject) obj;
		String screenshotUrl1 = (String) UIDataUnpack.getData(jsonobj,
				DATA_TYPE_SCREENSHOT1);
		// The 0 and 1 passed here are the slots onMessage expects in arg2 for updateImages.
		DataRequester.getInstance(this).requst(handler,
				81, 0, screenshotUrl1);
		String screenshotUrl2 = (String) UIDataUnpack.getData(jsonobj,
				DATA_TYPE_SCREENSHOT2);
		DataRequester.getInstance(this).requst(handler,
				81, 1, screenshotUrl2);
	}

	/**
	 * 注册应用程序安装广播接收者
	 */
	private void resgiterInstallReceiver() {
		IntentFilter filter = new IntentFilter();
		// Package broadcasts carry a package: URI, so without this data scheme the filter would
		// not match them.
		filter.addDataScheme("package");
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		registerReceiver(appInstallReceiver, filter);
	}

	/**
	 * 恢复下载完成状态
	 * 
	 * @param s
	 */

	private void restroeDownloadState(int s) {
		// Acts only while the label reads cancel, so a call with no download shown changes
		// nothing.
		if (downdload.getText().equals(getString(R.string.canceldownload))) {
			downdload.setText(getString(s));
			endDownloadPro();
		}
	}

	/**
	 * 给调用的activity 传递选择的listView的位置
	 */

	private void sendDownloadPosition() {
		Intent intent = getIntent();
		// Position is re-put with default -1; a missing IDENTITY makes the result code -1, the
		// value of Activity.RESULT_OK.
		int position = intent.getIntExtra(POSITION, -1);
		intent.putExtra(POSITION, position);

		int identity = intent.getIntExtra(IDENTITY, -1);
		setResult(identity, intent);
	}

	/**
	 * 设置下载按钮，判断此应用的安装状态
	 * 
	 * @param packageName
	 * @param versionCode
	 */
	private void setDownloadBtnText(String packageName, String versionCode) {
		String isNewestPackage = isNewestPackage();
		int appState = UIDataUnpack.getAppState(this,
				packageName, versionCode);
		if ("UPDATE".equals(isNewestPackage)) {
			if (appState == UIDataUnpack.APP_STATUS_INSTALL) {
				downdload.setText(getString(R.string.installation));
			} else {
				downdload.setText(getString(R.string.application_update));
			}
		} else if ("OPEN".equals(isNewestPackage)) {
			downdload.setText(getString(R.string.openapp));
		} else {
			// If the app is neither installable nor openable, the label is left unchanged.
			if (appState == UIDataUnpack.APP_STATUS_INSTALL) {
				downdload.setText(getString(R.string.installation));
			} else if (appState == UIDataUnpack.APP_STATUS_OPEN) {
				downdload.setText(getString(R.string.openapp));
			}
		}
	}

	/**
	 * 设置图片高度
	 * 
	 * @param textView
	 */
	private void setImageMaxHeight(TextView textView) {
		GetScreenInfo getScreenInfo = new GetScreenInfo();
		// Dpi buckets map to pixel caps, e.g. 320 dpi gives 270; any unlisted density gets 250.
		switch (getScreenInfo.getDpi(this)) {
		case 120:
			textView.setMaxHeight(230);
			break;
		case 160:
			textView.setMaxHeight(240);
			break;
		case 240:
			textView.setMaxHeight(250);
			break;
		case 320:
			textView.setMaxHeight(270);
			break;
		case 480:
			textView.setMaxHeight(340);
			break;
		default:
			textView.setMaxHeight(250);
			break;
		}
	}

	/**
	 * 设置下载进度
	 */
	private void startDownloadPro() {
		// The cancel label marks the download as running for onDownloadApp, restroeDownloadState
		// and appAction.
		downdload.setText(getString(R.string.canceldownload));
		downdloadPro.startAnimation(SetAnimation
				.setMediaAdapterVisiable(downdloadPro));
		handler.post(startDownloadProRunnable);
	}

	/**
	 * 字符串过滤器
	 * 
	 * @param str
	 */
	private String strFilter(String str) {
		// e.g. "Network:read|Storage:write" becomes "Network:<br>read<br>Storage:<br>write".
		str = str.replace(":", ":<br>").replace("|", "<br>");

		return str;
	}

	/**
	 * Posted by startDownloadPro and removed by endDownloadPro.
	 */
	Runnable startDownloadProRunnable = new DownloadProgressPoller(
			this);

	/**
	 * Attached to the network-error panel by netFailureHandle.
	 */
	private View.OnClickListener netFailureListener = new NetRetryClickListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView, otherwise it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.application_details);
		init();
		// init must run first so views, the adapter and listeners exist when replies or the
		// app-info path use them.
		requestData();
	}

	/**
	 * 销毁方法，销毁时卸载注册的广播接收者
	 */
	@Override
	protected void onDestroy() {
		// Guards against destruction before init created the receiver.
		if (null != appInstallReceiver) {
			unregisterReceiver(appInstallReceiver);
		}
		super.onDestroy();
	}

	/**
	 * handler处理接收的数据，填充到组件上
	 */
	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		case DOWNLOAD:
			downdload.setText(getString(R.string.download));
			break;
		case OPEN:
			downdload.setText(getString(R.string.openapp));
			break;
		case INSTALL:
			downdload.setText(getString(R.string.installation));
			break;
		case 80:
		case 82:
		case 100:
			dataHandle(msg);
			break;
		case 81:
			// Image replies with arg1 other than 0 are dropped, leaving the previous image.
			if (msg.arg1 == 0) {
				if (msg.arg2 != -1) {
					scrShotAdapter.updateImages(msg.arg2,
							(Drawable) msg.obj);
				} else {
					appIcon.setImageDrawable((Drawable) msg.obj);
				}
			}

			break;
		default:
			break;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 网络请求数据，得到前一个activity传入的intent值解析获得，有可能是详情页面信息，也有可能是更新页面信息，也有可能是直接传入的应用信息
	 * 1.如果是详情，则去网络请求数据
	 * 2.如果是更新，去网络请求更新数据
	 */
	@Override
	public void requestData() {
		String appDocid = getAppDocid();
		String appUpdateDetail = getAppUpdateDetail();
		detailStyle = getDetailStyle();
		// Priority: docid first, then package plus versioncode, then the inline appinfo JSON.
		if (appDocid != null) {
			if (detailStyle == ZTE_DETAIL) {
				DataRequester.getInstance(this)
						.requst(handler, 100, appDocid);
			} else {
				DataRequester.getInstance(this).requst(handler,
						80, appDocid);
			}
		} else if (appUpdateDetail != null) {
			DataRequester.getInstance(this).requst(handler,
					82, appUpdateDetail);
		} else {
			try {
				// Invalid JSON lands in the catch, where only a stack trace is printed and the
				// spinner keeps running.
				JSONObject appInfo = new JSONObject(getIntent().getStringExtra(
						DATA_TYPE_APPINFO));
				appDetailLayout.setVisibility(ScrollView.VISIBLE);
				loadAppDetails(appInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
