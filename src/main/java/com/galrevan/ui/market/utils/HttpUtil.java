package com.galrevan.ui.market.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP helpers of the market and the update service; call them off the main thread. The
 * request methods return the body stream of a 200 reply, or null on any failure; the caller reads
 * it (getResult, DataController.getJSONObject) and closes it.
 */
public class HttpUtil {
	private static final String TAG = "HttpUtil";

	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;

	private static final String JSON_CONTENT_TYPE = "application/json; charset=UTF-8";

	/**
	 * GET url.
	 */
	public static InputStream getRequest(String url) {
		HttpURLConnection conn = null;
		try {
			conn = openConnection(url);
			conn.setRequestMethod("GET");
			return getBody(conn);
		} catch (Exception e) {
			Log.i(TAG, "GET " + url + ": " + e.toString());
			disconnect(conn);
			return null;
		}
	}

	/**
	 * POSTs the update query, a JSON array of {package, versioncode, signmd5}, as the body.
	 */
	public static InputStream postAppUpdateRequest(String url, String jsonArray) {
		return post(url, jsonArray, JSON_CONTENT_TYPE);
	}

	/**
	 * POSTs a JSON text as the body.
	 */
	public static InputStream postJsonRequest(String url, String json) {
		return post(url, json, JSON_CONTENT_TYPE);
	}

	/**
	 * Reads a body stream as UTF-8 text and closes it. Surrounding white space is dropped, so a
	 * reply of "1\n" gives "1". A null stream gives null.
	 */
	public static String getResult(InputStream in) {
		if (in == null) {
			return null;
		}
		try {
			return new String(readAll(in), "UTF-8").trim();
		} catch (IOException e) {
			Log.i(TAG, "getResult: " + e.toString());
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}

	/**
	 * Downloads an image. The result is a BitmapDrawable, or null when the download or the
	 * decoding fails.
	 */
	@SuppressWarnings("deprecation")
	public static Object getImage(String url) {
		InputStream in = getRequest(url);
		if (in == null) {
			return null;
		}
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				return null;
			}
			return new BitmapDrawable(bitmap);
		} catch (OutOfMemoryError e) {
			Log.i(TAG, "getImage: " + e.toString());
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}

	private static InputStream post(String url, String body, String contentType) {
		HttpURLConnection conn = null;
		try {
			byte[] data = (body == null ? "" : body).getBytes("UTF-8");
			conn = openConnection(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(data);
				out.flush();
			} finally {
				out.close();
			}
			return getBody(conn);
		} catch (Exception e) {
			Log.i(TAG, "POST " + url + ": " + e.toString());
			disconnect(conn);
			return null;
		}
	}

	private static HttpURLConnection openConnection(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	/**
	 * The body of a 200 reply; any other status closes the connection and gives null.
	 */
	private static InputStream getBody(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			Log.i(TAG, conn.getURL() + " answered " + code);
			disconnect(conn);
			return null;
		}
		return conn.getInputStream();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, count);
		}
		return bytes.toByteArray();
	}

	private static void disconnect(HttpURLConnection conn) {
		if (conn != null) {
			conn.disconnect();
		}
	}
}
