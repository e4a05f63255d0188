/*
 * Static hooks for connect and disconnect of the main link and the FTP link; each has an empty
 * body.
 */
package com.galrevan.maindaemon;

public class GalreVanServiceInterativeMsg {
	
	public static void OnGalreVanConnect() {
	}
	public static void OnGalreVanDisconnect() {
	}
	public static void OnFtpConnect() {
	}
	public static void OnFtpDisconnect() {
	}
}
