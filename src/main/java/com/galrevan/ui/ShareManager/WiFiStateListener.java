/*
 * Callbacks the Wi-Fi receiver calls when its tracked state changes, one for each state.
 */
package com.galrevan.ui.ShareManager;

interface WiFiStateListener {
    void onWiFiConnected(String ssid);

    void onWiFiAPEnabled();

    void onWiFiDisconnected();

    void onWiFiDisable();

}
