/*
 * Posts a JSON string to the collection endpoint and returns the HTTP status, or -1 when the
 * request fails with an exception. send picks the transport on each call: HttpsURLConnection when
 * SdkConfig.baseUrl contains "https:", otherwise the Apache HttpClient. Both paths set the same
 * JSON and Crypt headers, read the whole response body and return only the status.
 */
package com.talletia.stats.net;

import com.talletia.feedback.SdkConfig;
import com.talletia.feedback.SdkLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class DataSender {
	/**
	 * Built once when the class loads, so a later change to SdkConfig.baseUrl changes which
	 * transport send picks but not the URL that is posted to.
	 */
	private static final String endpoint = SdkConfig.baseUrl
			+ "DataCollection?cmd=saveData";

	private int postViaHttpClient(String data) {
		int response_code = -1;

		BasicHttpParams httpParameters = new BasicHttpParams();
		// Both connecting and reading time out after 30 seconds.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
		HttpConnectionParams.setSoTimeout(httpParameters, 30000);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(endpoint);
		httppost.setHeader("Content-Type", "application/json");
		httppost.setHeader("Accept", "application/json");
		httppost.setHeader("Crypt", "NO");
		InputStream in = null;
		StringBuilder postResult = new StringBuilder();
		try {
			SdkLogger.debug("Posting JSON: " + data);
			httppost.setEntity(new StringEntity(data, "UTF-8"));

			HttpResponse response = httpclient.execute(httppost);

			in = response.getEntity().getContent();
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = in.read(buffer)) != -1) {
				postResult.append(new String(buffer, 0, length));
			}

			SdkLogger.info(response.getStatusLine().toString());
			SdkLogger.debug("- %s", postResult.toString());
			// Any status, including 4xx and 5xx, is returned; only an IOException leaves the
			// result at -1.
			response_code = response.getStatusLine().getStatusCode();

		} catch (IOException e) {
			SdkLogger.error("Error posting JSON: "
					+ e.getClass().getCanonicalName() + ": " + e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}

		return response_code;
	}

	private int postViaHttps(String data) {
		HttpsURLConnection connection = null;
		OutputStream output = null;
		BufferedReader br = null;
		try {
			URL url = new URL(endpoint);
			// If the endpoint is not an https URL, this cast throws, and the catch below turns
			// that into -1.
			connection = (HttpsURLConnection) url
					.openConnection();
			StringBuffer result = new StringBuffer();

			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Crypt", "NO");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.connect();

			output = connection.getOutputStream();
			output.write(data.getBytes("UTF-8"));
			output.flush();
			output.close();
			int status = connection.getResponseCode();
			// Error statuses are read from the error stream; when the chosen stream is null, the
			// status is returned without reading a body.
			InputStream in = status >= 400 ? connection.getErrorStream()
					: connection.getInputStream();
			if (in == null) {
				return status;
			}
			br = new BufferedReader(new InputStreamReader(in));

			String temp = "";
			while ((temp = br.readLine()) != null) {
				result.append(temp);
			}
			br.close();
			connection.disconnect();
			return status;
		} catch (Exception e) {
			// Every exception ends up here, and the method falls through to return -1 after the
			// finally block closes whatever was opened.
			SdkLogger.warn(getClass().getName(), e.getMessage());
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
				}
			}
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return -1;
	}

	public int send(String data) {
		if (SdkConfig.baseUrl.contains("https:")) {
			return postViaHttps(data);
		} else {
			return postViaHttpClient(data);
		}
	}
}
