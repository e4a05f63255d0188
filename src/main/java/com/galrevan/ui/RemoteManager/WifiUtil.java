/*
 * Static network helpers for the remote FTP screens. Two scans of the device's network interfaces
 * pick out a hotspot-style address or the first usable IPv4 address, and three small wrappers
 * query WifiManager and ConnectivityManager through a Context. Nothing is cached; each call reads
 * the current system state.
 */
package com.galrevan.ui.RemoteManager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class WifiUtil {
	
	/**
	 * Same values as in RemoteManagerActivity; 1 and 0 are the platform's Wi-Fi and mobile network
	 * types.
	 */
	public static int NET_TYPE_WIFI = 1;
	public static int NET_TYPE_MOBILE = 0;
	
	/**
	 * Returns the first non-loopback IPv4 address ending in ".1", or "" if none.
	 */
    public static String getHotSoptIp() {   
       try {   
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {   
                NetworkInterface intf = en.nextElement();   
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {   
                    InetAddress inetAddress = enumIpAddr.nextElement();   
                    if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {   
                        String ips = inetAddress.getHostAddress();   
                        // Takes the fourth dotted part; for an address x.y.z.1 this is "1", and
                        // the whole address is returned.
                        String ip = ips.split("\\.")[3];
                        if( ip.equals( "1" ) ) {
                        	return ips;
                        }
                    }   
                }   
            }   
        } catch (SocketException ex){
        	
        }catch (NullPointerException e) {
        	
		}
        // Also reached after a SocketException or NullPointerException, so this method returns
        // either a matching address or an empty string, never null.
        return "";
    }
	
	/**
	 * Returns the first address, in interface enumeration order, that is IPv4 and neither loopback
	 * nor link-local; unlike getHotSoptIp, it returns null when none is found or any exception
	 * occurs.
	 */
	public static String getLocalIpv4Address(){
        try{   
            for(Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)   {  
            	
                NetworkInterface intf = en.nextElement();   
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();){   
                    InetAddress inetAddress = enumIpAddr.nextElement();   
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())){       
                    	return inetAddress.getHostAddress().toString();   
                    }   
                }   
            }   
        }catch (Exception ex) {
        	ex.printStackTrace();
        }
        return null;
    }
    
    public static String getWifiName( Context context ) {
    	WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    	WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    	return wifiInfo.getSSID();
    }
    
    public static boolean isWifiEnabled( Context context ) {
    	WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    	return wifiManager.isWifiEnabled();
    }
    
    /**
     * Context-based form of RemoteManagerActivity.isWifiAlive without the SSID and label changes:
     * true only when an active network is connected and the Wi-Fi network is connected.
     */
    public static boolean isWifiAlive( Context context ){
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();
		if( netInfo != null && netInfo.isConnected() ){
			// wifi
			if ( connManager.getNetworkInfo( NET_TYPE_WIFI ).isConnected() ) {
            	return true;
            // 2G or 3G
			} else if( null == connManager.getNetworkInfo( NET_TYPE_MOBILE ) || !connManager.getNetworkInfo( NET_TYPE_MOBILE ).isConnected() ) {
            	return false;
            }
		}
		return false;
	}
}
