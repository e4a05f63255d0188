/*
 * Network helpers that check whether a Wi-Fi or mobile link is connected, list the device's
 * non-loopback IPv4 addresses, and build and enable a WPA/WPA2 personal Wi-Fi configuration for a
 * given SSID and passphrase.
 */
package com.galrevan.ui.market.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class NetUtil {

    /**
     * Aliases of the ConnectivityManager type constants, passed as the networkType argument of
     * isConnected by the statistics managers.
     */
    public static int NET_TYPE_WIFI = ConnectivityManager.TYPE_WIFI;
    
    public static int NET_TYPE_MOBILE = ConnectivityManager.TYPE_MOBILE;
    
    /**
     * 判断当前网络是否已连接并且可用
     * @param context
     * @param networkType 网络类型ConnectivityManager.TYPE_MOBILE
     * @return
     */
    public static boolean isConnected(Context context,int networkType) { 
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networkType);
        // 设备不支持该网络类型时为null
        if (networkInfo == null) {
            return false;
        }
        // True only once the link is connected, not while it is still connecting.
        boolean isConnected = networkInfo.isConnected();
        return isConnected;
    }
    
    public static ArrayList<String> getLocalIp() {
        
        // Collects every non-loopback IPv4 address of every interface in enumeration order. An
        // error, including a null interface list, keeps what was gathered so far, so the result is
        // never null.
        ArrayList<String> ipList = new ArrayList<String>();
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress ia = enumIpAddr.nextElement();
                    String address = ia.getHostAddress();
                    if (!ia.isLoopbackAddress() && InetAddressUtils.isIPv4Address(address)) {
                        ipList.add(address);
                    }
                }
            }
        }catch (SocketException ex) {
            ex.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return ipList;
    }
    
    public static boolean connectToHotpot(WifiManager wmg,String ssid, String pwd) {
        
        WifiConfiguration wifiCnf = setConnectParams(ssid, pwd);
        
        // addNetwork returns -1 when the configuration is rejected. enableNetwork with true also
        // disables other configured networks, and its result only says whether the request was
        // accepted.
        int network_id = wmg.addNetwork(wifiCnf);
        
        return wmg.enableNetwork(network_id, true);
    }
    
    public static WifiConfiguration setConnectParams(String ssid, String password) {

        WifiConfiguration configuration = new WifiConfiguration();

        // Wrapped in double quotes, the form WifiConfiguration uses for a plain-text SSID or
        // passphrase, so ssid MyAp becomes "MyAp" with the quotes.
        configuration.SSID = "\"" + ssid + "\"";
        configuration.preSharedKey = "\"" + password + "\"";
        // Marked hidden so the network is probed by name even when it does not broadcast its SSID.
        configuration.hiddenSSID = true;
        configuration.status = WifiConfiguration.Status.ENABLED;
        // Allows WPA-PSK with the WPA and RSN protocols and both TKIP and CCMP ciphers, so either
        // WPA or WPA2 personal access points match.
        configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                          
        return configuration;
    }
}
