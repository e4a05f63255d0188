/*
 * Tracks Wi-Fi as one of four states and notifies a single listener only when that state, or the
 * connected SSID, changes. registerReceiver must be called first. It sets the WifiManager and the
 * listener, reports the current state at once, subscribes to connectivity, Wi-Fi, hotspot and scan
 * broadcasts, and starts a scan. State broadcasts all go through onWiFiState, which checks for a
 * connection, then for the device's own hotspot, then whether Wi-Fi is enabled. Scan results try
 * to join a matching hotspot while disconnected.
 */
package com.galrevan.ui.ShareManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.galrevan.common.adapter.ReflectUtil;
import com.galrevan.ui.market.utils.NetUtil;

import java.util.List;

public class WiFiStateReceiver extends BroadcastReceiver {
    private final String TAG = "AppStore";
    public final static int WIFI_CONNECTED = 0;
    public final static int WIFI_DISCONNECTED = 1;
    public final static int WIFI_DISABLED = 2;
    public final static int WIFI_AP_ENABLED = 3;

    private static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";

    private WiFiStateListener onWiFiState;
    private WifiManager wifiManager;
    private String currentSSID = "";

    /**
     * Set when an auto-connect succeeds and reset on disconnect. While it is true, later scans do
     * not try again, but a failed attempt is retried on the next scan.
     */
    private boolean apConnected = false;

    // While Wi-Fi is on but not connected, join the first scanned GalreVan hotspot.
    private void autoConnectAP() {
        // Proceeds only in the disconnected state, which means Wi-Fi is enabled, no hotspot of its
        // own is on, and no join has succeeded yet.
        if(current_wifi_state !=WIFI_DISCONNECTED || apConnected ){
            return ;
        }
        List<ScanResult> results = wifiManager.getScanResults();

        String apssid = null;
        // The do-while(false) runs once and lets the empty-results check return early. The loop
        // keeps only the first SSID with the prefix.
        do {
            if (results == null || results.size() <= 0) return;
            for (ScanResult result:results) {
                if (result.SSID != null &&  result.SSID.startsWith("GalreVanAP")) {
                    apssid =  result.SSID;
                    break;
                }
            }
        } while (false);
        Log.i(TAG, "ssid: "+apssid);

        if(apssid!=null){
            apConnected = NetUtil.connectToHotpot(wifiManager, apssid, "12345678");
        }
    }



    /**
     * Starts at -1, which matches no constant, so the first report always fires a callback.
     */
    private int current_wifi_state = -1;
    private void onWiFiAPEnabled() {
        if (current_wifi_state != WIFI_AP_ENABLED) {
            current_wifi_state = WIFI_AP_ENABLED;
            currentSSID = "";
            Log.i(TAG, "**********onWiFiAPEnabled");
            if (onWiFiState != null) {
                onWiFiState.onWiFiAPEnabled();
            }
        }
    }

    private void onWiFiConnected() {
        // When the state is already connected, a report is dropped only if the SSID is unchanged,
        // so moving to another network fires onWiFiConnected again.
        if (current_wifi_state == WIFI_CONNECTED) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null && currentSSID.equals(info.getSSID())) {
                return;
            }
        }

        current_wifi_state = WIFI_CONNECTED;
        currentSSID = wifiManager.getConnectionInfo().getSSID();
        // A null SSID becomes empty, so the equals check above is never called on null.
        if (currentSSID == null) currentSSID = "";

        Log.i(TAG, "**********onWiFiConnected: " + currentSSID);
        if (onWiFiState != null) {
            onWiFiState.onWiFiConnected(currentSSID);
        }
    }

    private void onWiFiDisable() {
        if (current_wifi_state != WIFI_DISABLED) {
            current_wifi_state = WIFI_DISABLED;
            currentSSID = "";
            Log.i(TAG, "*************onWiFiDisable");
            if (onWiFiState != null) {
                onWiFiState.onWiFiDisable();
            }
        }
    }

    private void onWiFiDisconnected() {
        if (current_wifi_state != WIFI_DISCONNECTED) {
            current_wifi_state = WIFI_DISCONNECTED;
            currentSSID = "";
            // Clearing apConnected lets the next scan result try to join a hotspot again.
            apConnected = false;
            Log.i(TAG, "***********onWiFiDisconnected");
            if (onWiFiState != null) {
                onWiFiState.onWiFiDisconnected();
            }
        }
    }


    private void onWiFiState(Context context) {
        boolean wifiConnected = NetUtil.isConnected(context, NetUtil.NET_TYPE_WIFI);
        if (wifiConnected) {
            Log.i(TAG, "wifi connected");
            onWiFiConnected();
        }
        // wifi断开链接或者可用
        else {
            // 面板ap开放了
            boolean enabled = ReflectUtil.isWifiApEnabled(wifiManager);
            // The hotspot check comes before isWifiEnabled, so a device sharing its own hotspot
            // reports AP-enabled rather than disabled.
            if (enabled) {
                Log.i(TAG, "wifi disconnected - ap Enabled");
                onWiFiAPEnabled();
            }
            else {
            	// wifi只是断开链接可用
            	if (wifiManager.isWifiEnabled()) {
            		Log.i(TAG, "wifi disconnected - Enabled");
            		onWiFiDisconnected();
            	} else {
                // wifi禁止不可用
            		Log.i(TAG, "wifi disconnected - Disable");
            		onWiFiDisable();
            	}
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "action: " + action);
        // Connectivity, Wi-Fi and hotspot broadcasts all rebuild the state from the system, not
        // from the intent's extras.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            onWiFiState(context);
        } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION) ) {
            // wifi改变,包括可用,禁止,正在链接和链接成功
            onWiFiState(context);
        } else if( action.equals(WIFI_AP_STATE_CHANGED_ACTION)) {
            // 自己面板ap状态改变,包括已开发,或者被关闭
            onWiFiState(context);
        } else if( action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
            autoConnectAP();
        }
    }

    public void registerReceiver(Context context, WiFiStateListener listener) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        onWiFiState = listener;
        // Reporting before registering gives the listener an initial callback even if no broadcast
        // arrives.
        onWiFiState(context);

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WIFI_AP_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        context.registerReceiver(this, filter);
        // The scan is requested after registration, so its results broadcast reaches
        // autoConnectAP.
        wifiManager.startScan();
    }

    public void unregisterReceiver(Context context) {
        // Must pair with registerReceiver on the same context. Unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        context.unregisterReceiver(this);
    }

}
