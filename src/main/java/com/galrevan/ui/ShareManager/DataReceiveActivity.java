/*
 * Drives the receiving end of a data share. When transferState is 0, onCreate reads the sender's
 * IP, name, share type, notify time and packed contents from the intent and unpacks the contents
 * into a type-to-count map. If ShareManager already holds items, a transfer is under way and only
 * a cancel button is shown. Otherwise a 25-second countdown runs while the user agrees or refuses,
 * and replies go to targetIP as NeighbourSender packets. Refusing, the delayed exit and the
 * timeout each stop the timer, and onDestroy also undoes the quit task, the receiver and the
 * NeighbourListener registration.
 */
package com.galrevan.ui.ShareManager;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrevan.R;
import com.galrevan.common.device2.NeighbourSender;
import com.galrevan.common.device2.ShareItem;
import com.galrevan.common.device2.ShareManager;
import com.galrevan.maindaemon.GalreVanService;
import com.galrevan.ui.MediaManager.MediaFunction;
import com.galrevan.ui.MediaManager.base.MediaBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class DataReceiveActivity extends MediaBaseActivity {

    /**
     * Milliseconds before quitRunnable finishes the screen; the toast shows it divided by 1000, so
     * 3 seconds.
     */
    private final int                     EXIT_UI_TIME        = 3000;
    private final int                     UPDATE_WAITING_TIME = 1;
    private final int                     RECEIVE_CONDITION   = 2;
    private final int                     RECEIVE_EXCEPTION   = 3;
    private final int                     MESSAGE_STOP_TIMER  = 4;
    /**
     * Stays -1 unless the intent carries it; it is sent in every packet and passed to
     * NeighbourListener.
     */
    private int                           shareType           = -1;
    private String                        targetContent       = "";
    private String                        typeNumber          = "";
    /**
     * -1 means no notify time was given, so showShareInfomaiton allows the full 25 seconds.
     */
    private long                          notifyTime          = -1;
    private FrameLayout                   title;
    private ListView                      receiveListView;
    private TextView                      cancelBtn, ensureBtn;
    /**
     * Seconds left on the countdown; stopTimer resets it to -1.
     */
    int                                   waitTime            = -1;
    boolean                               manualCanceled      = false;
    boolean                               isStartReceive      = false;
    /**
     * Set once by delayExitUI; cancelDataReceive and delayExitUI do nothing once it is true, so
     * only one quit task is ever posted.
     */
    boolean                               isExitUI            = false;
    ShareManager                          nbShareManager      = null;
    /**
     * Maps share type (or type + 1000) to an item count; onCreate replaces it with the unpacked
     * intent contents.
     */
    private HashMap<Integer, Integer>     shareTypeNumberMap  = new HashMap<Integer, Integer>();
    TextView                              timeCountTextView;
    private static final String           TAG                 = "receive";
    private Timer                         timer;
    private RelativeLayout                receiveLayout;
    private BroadcastReceiver             progressReceiver    = new SyncBroadcastReceiver(this);
    final Handler                         handler             = new DataReceiveHandler(this);
    /**
     * Static, so these values are shared by all instances and keep the last sender when an intent
     * without transferState 0 arrives.
     */
    static String                 targetIP            = "";
    static String                 targetName          = "";
    DataReceiveAdapter                    dataReceiveAdapter;

    /**
     * Posted by delayExitUI and removed in onDestroy so it cannot run after the activity is gone.
     */
    private Runnable                      quitRunnable        = new FinishActivityRunnable(this);

    private void initView() {
        title = (FrameLayout) findViewById(R.id.data_receive_layout_title);
        MediaFunction.initTitle(title, DataReceiveActivity.this, String.format(getString(R.string.data_receive_title),
            targetName));

        // The list view is built in code and then added to receiveLayout, between the title and
        // the countdown text.
        receiveListView = MediaFunction.initListView(DataReceiveActivity.this, DataReceiveActivity.this, this, 0);
        dataReceiveAdapter = new DataReceiveAdapter(DataReceiveActivity.this);

        receiveListView.setDividerHeight(0);
        receiveListView.setDivider(null);
        cancelBtn = (TextView) findViewById(R.id.btn_cencel);
        cancelBtn.setOnClickListener(DataReceiveActivity.this);
        ensureBtn = (TextView) findViewById(R.id.btn_ok);
        ensureBtn.setOnClickListener(DataReceiveActivity.this);
        timeCountTextView = (TextView) findViewById(R.id.receive_time_count);
        receiveLayout = (RelativeLayout) findViewById(R.id.data_receive_layout);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, title.getId());
        lp.addRule(RelativeLayout.ABOVE, timeCountTextView.getId());
        lp.leftMargin = 15;
        lp.rightMargin = 15;
        receiveLayout.addView(receiveListView, lp);
        receiveListView.setAdapter(dataReceiveAdapter);

        // Paired with unregisterReceiver in onDestroy; both actions reach the same receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galrevan.sync.conmpelete");
        intentFilter.addAction("com.galrevan.transfer.error");
        registerReceiver(progressReceiver, intentFilter);
    }

    /**
     * Shows the items of a running share, or the incoming request if none is running.
     */
    private void showView() {
        nbShareManager = ShareManager.getInstance();
        ArrayList<ShareItem> infoList = nbShareManager.getShareItems();
        if ((infoList == null) || (infoList.size() == 0)) {
            showShareInfomaiton();
        } else {
            // A copy is handed over so the adapter does not hold ShareManager's own list.
            dataReceiveAdapter.addData(new ArrayList<ShareItem>(infoList));
            // A running share can only be cancelled, so the OK button is hidden and the left
            // button relabelled.
            setButtonOnReceive();
        }
    }

    private void setCurrentView(HashMap<Integer, Integer> map) {

        dataReceiveAdapter.addData(getShareList(map));
    }

    /**
     * Builds one item per supported share type found in the map, also when only its
     * overwrite variant (type + 1000) is present.
     */
    private ArrayList<ShareItem> getShareList(HashMap<Integer, Integer> shareTypeNumberMap) {
        ArrayList<ShareItem> infoList = new ArrayList<ShareItem>();
        // This array fixes both which types are listed and their order; for a map {3=2, 4=5} the
        // list is [4, 3].
        int[] listType = new int[] { 4, 3, 10, 5 };
        for (int type : listType) {
            if (shareTypeNumberMap.keySet().contains(type) || shareTypeNumberMap.keySet().contains(type + 1000)) {
                infoList.add(getReceiveInfo(type));
            }
        }
        return infoList;
    }

    /**
     * The adapter reads the item state as the total count, so the count for the plain type is
     * stored there.
     */
    private ShareItem getReceiveInfo(int type) {
        Log.i("devices", "getReceiveInfo-->" + type);
        ShareItem info = new ShareItem();
        info.setItemId(type);
        info.setState(shareTypeNumberMap.get(type));
        return info;
    }

    private void showShareInfomaiton() {
        // With an empty map no timer starts and the list stays empty.
        if ((shareTypeNumberMap != null) && (shareTypeNumberMap.size() > 0)) {
            // 25 seconds to answer, minus the time passed since the notification
            int remainTime = 25;
            if (-1 != notifyTime) {
                // Example: notified 7000 ms ago gives 25 - 7 = 18 seconds; after more than 25
                // seconds the value is zero or negative and is passed on unchanged.
                remainTime = 25 - (int) ((System.currentTimeMillis() - notifyTime) / 1000);
            }
            startTimer(remainTime);
            setCurrentView(shareTypeNumberMap);
        }
    }

    private void setButtonOnReceive() {
        ensureBtn.setVisibility(View.GONE);
        cancelBtn.setText(getString(R.string.button_cancel_receive));
    }

    /**
     * The timer is stopped first so the timeout cannot finish the screen after the user has
     * agreed.
     */
    final void agreeShareRequest() {
        Log.d("test", "agreeShareRequest");
        stopTimer();
        startTcpServer();
        NeighbourSender sender = new NeighbourSender(DataReceiveActivity.this);
        // Packet 102 carries "0" for agree here and "1" for refuse in refuseShareRequest.
        sender.sendPacket(102, shareType, targetIP, NeighbourDataPack.packReceiveData("0", ""));
        ArrayList<ShareItem> infoList = getShareList(shareTypeNumberMap);
        Log.d("result", "infoList: " + infoList.toString());
        if ((nbShareManager != null) && (infoList != null)) {
            // Storing the items lets a later showView find them and open directly in receive mode.
            nbShareManager.setShareItems(infoList);
        }
    }

    void startTcpServer() {
        Intent serviceIntent = new Intent(this, GalreVanService.class);
        startService(serviceIntent);
    }

    final void refuseShareRequest() {
        Log.d("test", "refuseShareRequest");
        stopTimer();
        NeighbourSender sender = new NeighbourSender(DataReceiveActivity.this);
        sender.sendPacket(102, shareType, targetIP, NeighbourDataPack.packReceiveData("1", ""));
        // Clearing the shared items makes the next showView treat the next request as new.
        nbShareManager.setShareItems((ArrayList<ShareItem>) null);
        finish();
    }

    private void onAgreeShareRequest() {
        // The agreement runs on AgreeShareThread, which is given this activity.
        Thread thread = new AgreeShareThread(this);
        thread.start();
    }

    private void cancelDataReceive() {
        if (!isExitUI) {
            Log.d("test", "cancelDataReceive");
            NeighbourSender sender = new NeighbourSender(DataReceiveActivity.this);
            // Packet type 3 with no payload tells the sender that receiving was cancelled.
            sender.sendPacket(3, shareType, targetIP, null);
            manualCanceled = true;
            // The format fills its placeholder with an empty string, and trim drops the spaces
            // left around it.
            delayExitUI(this, String.format(getString(R.string.quit_receive), "").trim());
        }
    }

    final void exitShare() {
        delayExitUI(this, getString(R.string.transfer_state_cancel_transfer));
    }

    /**
     * The isExitUI check means repeated calls post one quit task and show one toast; the toast
     * reads the message and EXIT_UI_TIME / 1000 seconds.
     */
    final void delayExitUI(Context context, String message) {
        Log.i("tag", "isExitUI--->" + isExitUI);
        if (!isExitUI) {
            isExitUI = true;
            handler.postDelayed(quitRunnable, EXIT_UI_TIME);
            stopTimer();
            Toast.makeText(context, String.format(context.getString(R.string.exit_delay), message, EXIT_UI_TIME / 1000), Toast.LENGTH_SHORT).show();
            nbShareManager.setShareItems((ArrayList<ShareItem>) null);
        }
    }

    /**
     * Unlike delayExitUI, this finishes at once and leaves the ShareManager items untouched.
     */
    final void exitUIOnTimeOut() {
        Log.e("mark", "quitOnTimeOut");
        stopTimer();
        Toast.makeText(this, getString(R.string.quit_by_timeout), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        stopTimer();
        handler.removeCallbacks(quitRunnable);
        unregisterReceiver(progressReceiver);
        // Passing null and -1 detaches this activity's handler so listener events no longer reach
        // it.
        NeighbourListener.setHandlerReceiver(null, -1);
        Log.e("mark", "onDestroy---> ...");
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_data_receive);
        Intent intent = getIntent();
        if (intent != null) {
            // Only transferState 0 reads the extras; any other intent keeps the defaults and the
            // last static target.
            if (intent.getIntExtra("transferState", -1) == 0) {
                targetIP = intent.getStringExtra("DeviceIP");
                targetName = intent.getStringExtra("DeviceName");
                shareType = intent.getIntExtra("ShareType", -1);
                notifyTime = intent.getLongExtra("NotifyTime", -1);
                String contents = intent.getStringExtra("Contents");
                Log.i("Test", "content " + contents);
                shareTypeNumberMap = NeighbourDataPack.unpackDataShare(contents);
                Log.i("Test", "shareTypeNumberMap " + shareTypeNumberMap);
            }
        }
        // The handler is registered before the views exist, with the shareType read just above.
        NeighbourListener.setHandlerReceiver(handler, shareType);
        initView();
        showView();
    }

    private String getShareContent(List<Integer> shareList) {
        StringBuilder sb = new StringBuilder();
        Map<Integer, String> dataTypeNameMap = NeighbourUtil.getShareTypeNameMap(this);
        for (Integer i : shareList) {
            if (dataTypeNameMap.containsKey(i)) {
                sb.append(dataTypeNameMap.get(i));
                sb.append(", ");
            }
        }
        int len = sb.length();
        // Removes only the final comma: "A, B, " becomes "A, B " with the trailing space kept.
        return sb.delete(len - ", ".length(), len - 1).toString();
    }

    /**
     * Starts the countdown, ticking once a second.
     */
    private void startTimer(int time) {
        timer = new Timer();
        waitTime = time;
        // A delay of 0 runs the first tick at once, then every 1000 ms.
        timer.schedule(new WaitTimeTask(this), 0, 1000);
    }

    /**
     * Can be called when no timer was started; it always resets waitTime and hides the count.
     */
    final void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        waitTime = -1;
        if (timeCountTextView != null) {
            timeCountTextView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        String leftButtonValue = null;
        switch (view.getId()) {
        case R.id.btn_cencel:
            // The left button's action depends on its current label, which setButtonOnReceive
            // changes from refuse to cancel-receive.
            leftButtonValue = cancelBtn.getText().toString();
            if (leftButtonValue.equalsIgnoreCase(getString(R.string.transfer_refuse))) {
                refuseShareRequest();
            } else if (leftButtonValue.equalsIgnoreCase(getString(R.string.button_cancel_receive))) {
                cancelDataReceive();
            }
            break;
        case R.id.btn_ok:
            agreeShareRequest();
            setButtonOnReceive();
            break;
        case R.id.category_return:
            // Return only finishes when isStartReceive is true; otherwise the overload shows a
            // wait toast.
            if (transferServerConnected(isStartReceive)) {
                this.finish();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back is passed on only when some item has started progressing; otherwise it is
            // consumed (true) and a toast is shown.
            if (transferServerConnected()) {
                returnValue = super.onKeyDown(keyCode, event);
            } else {
                Toast.makeText(DataReceiveActivity.this, getString(R.string.transfer_wait_transport_server), Toast.LENGTH_SHORT).show();
            }
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }

    /**
     * True when any listed item has a non-negative progress.
     */
    private boolean transferServerConnected() {
        boolean returnValue = false;
        int numberD;
        List<ShareItem> currentDatalist = dataReceiveAdapter.getData();
        // An empty list gives false, so Back is blocked before any item is listed.
        for (ShareItem info : currentDatalist) {
            numberD = info.getProgress();
            if (numberD >= 0) {
                returnValue = true;
                break;
            }
        }
        return returnValue;
    }

    /**
     * Returns its argument unchanged and shows the wait toast only when it is false.
     */
    private boolean transferServerConnected(boolean isTransfer) {
        if (!isTransfer) {
            Toast.makeText(DataReceiveActivity.this, getString(R.string.transfer_wait_transport_server), Toast.LENGTH_SHORT).show();
        }
        return isTransfer;
    }

    public AlertDialog getAlertDialog(Context c, Object ipobj, String title, String message) {
        // The dialog cannot be cancelled, so only the agree or refuse button closes it; both
        // listeners get the dialog.
        AlertDialog mAlertDialog = new AlertDialog.Builder(new ContextThemeWrapper(c, R.style.dialog)).setInverseBackgroundForced(true).create();
        mAlertDialog.setCancelable(false);
        LayoutInflater factory = LayoutInflater.from(c);
        final View messageWindow = factory.inflate(R.layout.galrevan_dialog_layout, null);
        mAlertDialog.setView(messageWindow, 0, 0, 0, 0);
        // The dialog is shown before its views are looked up in the inflated layout.
        mAlertDialog.show();
        TextView textTitle = (TextView) messageWindow.findViewById(R.id.galrevan_title_textview);
        textTitle.setText(title);
        TextView textMessage = (TextView) messageWindow.findViewById(R.id.galrevan_dialog_textview);
        textMessage.setText(message);
        TextView secondBtn = (TextView) messageWindow.findViewById(R.id.galrevan_dialog_listview_second_btn);
        secondBtn.setText(R.string.name_agree);
        TextView firstBtn = (TextView) messageWindow.findViewById(R.id.galrevan_dialog_listview_first_btn);
        firstBtn.setText(R.string.transfer_refuse);
        secondBtn.setOnClickListener(new AgreeClickListener(this, mAlertDialog));
        firstBtn.setOnClickListener(new RefuseClickListener(this, mAlertDialog));
        return mAlertDialog;
    }

    /**
     * These MediaBaseActivity callbacks do nothing on this screen.
     */
    @Override
    public void onDelete() {
    }

    @Override
    public void onCheckBoxClick(int movePosition, View view) {
    }

    @Override
    public void onShare(int resId) {
    }

    @Override
    public void onTextClick(int movePosition) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position) {

    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position) {
    }

    @Override
    public void onDelete(int position) {

    }

    @Override
    public void onDetail(int position) {

    }

    @Override
    public void onPage(int page) {

    }
}
