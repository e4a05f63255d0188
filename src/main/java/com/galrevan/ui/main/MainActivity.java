/*
 * Shows the device's link state (USB, Wi-Fi hotspot or Wi-Fi) and starts or stops
 * GalreVanUdpService to match it. The starting status comes from GalreVanService. Later changes
 * come from two receivers: one for the app's own connect-status broadcast and one for system
 * connectivity changes. Every change goes through updateUI, which remaps the status, stores it in
 * currentConnectStatus, sets the texts and runs the UDP start or stop. onStart and
 * NetChangeReceiver read that stored value. A broadcast of USB_DISCONNECTED unregisters both
 * receivers, stops UDP and finishes the activity.
 */
package com.galrevan.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galrevan.common.log.Log;
import com.galrevan.maindaemon.GalreVanService;
import com.galrevan.maindaemon.GalreVanUdpService;
import com.galrevan.ui.ConnectManage.MD5Util;
import com.galrevan.R;

import java.lang.reflect.Method;

public class MainActivity extends Activity {

    private static final String TAG = "WIFI";
    /**
     * Senders must put one of the status codes below in the int extra "ConnectStatus".
     */
    public static final String ACTION_CONNECT_STATUS = "intent.action.galrevan.connect.status.change";
    public static final int USB_CONNECTED = 0; // USB连接
    public static final int USB_DISCONNECTED = 1; // USB断开
    public static final int WLAN_ON = 2; // WLAN打开
    public static final int WLAN_OFF = 3; // WLAN关闭
    /**
     * WLAN_OFF has no case in updateUI, so receiving it only hides the device and code views and
     * records WLAN_OFF.
     */
    public static final int WLAN_CONNECTED = 4; // 连接WLAN成功

    ConnectStatusChanger connectStatus = null;
    NetChangeReceiver netChangeReceiver = null;

    /**
     * Starts as USB_DISCONNECTED and is replaced by initView before any receiver is registered.
     */
    int currentConnectStatus = USB_DISCONNECTED;

    TextView tvCode;
    TextView tvConnect;
    TextView tvConnectInfo;
    TextView tvDevice;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before setContentView, and initView needs the layout
        // set so findViewById finds the text views.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.p18v_ui_connect);

        initView();
        regReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When ConnectStatusChanger has already unregistered, both fields are null and this call
        // does nothing.
        unregReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rechecks the hotspot on each return to the foreground. A hotspot turned on while
        // disconnected shows WLAN_ON. A hotspot turned off while in WLAN_ON falls back to
        // USB_DISCONNECTED, which updateUI still turns into WLAN_ON if Wi-Fi is connected.
        if (currentConnectStatus == USB_DISCONNECTED && isWifiApEnabled())
            updateUI(WLAN_ON);
        else if (currentConnectStatus == WLAN_ON && !isWifiApEnabled())
            updateUI(USB_DISCONNECTED);
    }

    private void initView() {
        tvConnect = (TextView) findViewById(R.id.tv_connect);
        tvDevice = (TextView) findViewById(R.id.tv_device);
        tvConnectInfo = (TextView) findViewById(R.id.tv_info);
        tvCode = (TextView) findViewById(R.id.tv_code);

        int status = GalreVanService.getConnectStatus();

        updateUI(status); // Init UI and Server State
    }

    void regReceiver() {
        connectStatus = new ConnectStatusChanger();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ACTION_CONNECT_STATUS);
        registerReceiver(connectStatus, mFilter);

        netChangeReceiver = new NetChangeReceiver();
        registerReceiver(netChangeReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    void unregReceiver() {
        if (connectStatus != null) {
            unregisterReceiver(connectStatus);
            connectStatus = null;
        }
        if (netChangeReceiver != null) {
            unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }
    }

    /**
     * 连接状态广播接收器
     */
    public class ConnectStatusChanger extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1, which matches no case, so updateUI only hides views and
            // records -1.
            int status = intent.getIntExtra("ConnectStatus", -1);
            Log.i(TAG, "ConnectStatus: " + status);
            if (status == USB_DISCONNECTED) {
                // Unregistering before finish also leaves the fields null, so the unregReceiver
                // call in onDestroy skips them.
                unregReceiver();
                startUDP(false);
                closeActivity();
            } else {
                updateUI(status);
            }
        }
    }

    /**
     * 网络状态改变广播接收器
     */
    public class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager conMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wlanNetInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // Wi-Fi only moves the state up from USB_DISCONNECTED, and losing it only moves
            // WLAN_ON down when the hotspot is also off. A device acting as a hotspot therefore
            // stays in WLAN_ON.
            if (wlanNetInfo.isConnected()) {// wlan开启
                Log.i(TAG, "wlan enable");
                if (currentConnectStatus == USB_DISCONNECTED)
                    updateUI(WLAN_ON);
            } else {
                Log.i(TAG, "wlan disenable");
                if (currentConnectStatus == WLAN_ON && !isWifiApEnabled())
                    updateUI(USB_DISCONNECTED);
            }
        }
    }

    /**
     * 更新界面,并启动或关闭UDP服务
     */
    void updateUI(int status) {
        // Both views start hidden on every update, and only wlanOn and wlanConnected show them
        // again.
        tvDevice.setVisibility(View.GONE);
        tvCode.setVisibility(View.GONE);

        // For example, a USB_DISCONNECTED update while Wi-Fi is connected becomes WLAN_ON, which
        // shows the code and starts the UDP service.
        if (status == USB_DISCONNECTED && wlanIsConnected()) {
            status = WLAN_ON;
        }
        // The status is stored after remapping, so later checks see the state that is actually
        // shown.
        currentConnectStatus = status;

        switch (status) {
        case USB_CONNECTED:
            usbConnected();
            break;
        case USB_DISCONNECTED:
            usbDisconnected();
            break;
        case WLAN_ON:
            wlanOn();
            break;
        case WLAN_CONNECTED:
            wlanConnected();
            break;
        default:
            break;
        }
    }

    /**
     * USB正常连接被识别为标准网卡
     */
    void usbConnected() {
        // The USB path stops the UDP service, while the WLAN_ON path starts it.
        startUDP(false);
        tvConnect.setText(getResources().getText(R.string.tv_connect));
        tvConnectInfo.setText(getResources().getText(R.string.tv_connect_info));
    }

    /**
     * USB未连接或连接不被识别为标准网卡
     */
    void usbDisconnected() {
        tvConnect.setText(getResources().getText(R.string.tv_disconnect));
        tvConnectInfo.setText(getResources().getText(R.string.tv_disconnect_info));
    }

    /**
     * WLAN连接成功
     */
    void wlanConnected() {
        String device = getDeviceName();
        String imei = getDeviceId_2();

        tvConnect.setText(getResources().getText(R.string.tv_wlan_connect));
        tvDevice.setText(device + "   " + imei);
        tvConnectInfo.setText(getResources().getText(R.string.tv_wlan_connect_info));

        tvDevice.setVisibility(View.VISIBLE);
    }

    /**
     * WLAN已打开等待连接
     */
    void wlanOn() {
        startUDP(true);
        String device = getDeviceName();
        String imei = getDeviceId_2();
        // The code shown is the last six characters of MD5Util.encode applied to the IMEI, taken
        // from index length - 6 to the end.
        String str = MD5Util.encode(imei);

        tvConnect.setText(getResources().getText(R.string.tv_wlan_on));
        tvDevice.setText(device + "   " + imei);
        tvConnectInfo.setText(getResources().getText(R.string.tv_wlan_on_info));
        tvCode.setText(str.substring(str.length() - 6, str.length()));

        tvDevice.setVisibility(View.VISIBLE);
        tvCode.setVisibility(View.VISIBLE);
    }

    /**
     * WLAN是否已连接
     */
    boolean wlanIsConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the CONNECTED state counts; connecting and other states return false.
        NetworkInfo.State wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        return NetworkInfo.State.CONNECTED == wifi;
    }

    /**
     * 启动或关闭UDP服务
     * 
     * @param start
     *            true:启动
     */
    void startUDP(boolean start) {
        // Start and stop use the same explicit intent, so they act on the one GalreVanUdpService.
        Intent intent = new Intent(MainActivity.this, GalreVanUdpService.class);
        if (start)
            MainActivity.this.startService(intent);
        else
            MainActivity.this.stopService(intent);
    }

    /**
     * Activity关闭
     */
    void closeActivity() {
        finish();
    }

    /**
     * 获取IMEI
     * 
     * @return IMEI
     */
    public String getDeviceId_2() {
        final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        String tmDevice = tm.getDeviceId();
        // A null ID becomes empty, so callers can concatenate and hash it without a null check.
        if (tmDevice == null) {
            tmDevice = "";
        }

        return tmDevice;
    }

    public String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * Whether the Wi-Fi AP is enabled.
     * 
     * @return true if enabled, false if disabled or the state cannot be read
     */
    public boolean isWifiApEnabled() {
        try {
            WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
            // The method is looked up by reflection. Any failure, including the method not being
            // found or invoke failing, is logged and gives false.
            Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
            return (Boolean) method.invoke(wifiManager);
        } catch (Exception e) {
            Log.e(TAG, "Cannot get WiFi AP state");
            return false;
        }
    }
}
