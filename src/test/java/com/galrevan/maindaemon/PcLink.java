package com.galrevan.maindaemon;

import android.app.Application;
import android.content.Intent;

import com.galrevan.HostProviders;
import com.galrevan.stub.DesktopClient;

import java.io.IOException;
import java.net.ServerSocket;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Test helper: the service started as the USB-connected broadcast starts it, on a free port. */
final class PcLink {
	final Application app = RuntimeEnvironment.getApplication();
	ServiceController<GalreVanService> service;

	PcLink() throws IOException {
		this(true);
	}

	/** Without the service when start is false (a test that starts it as the system does). */
	PcLink(boolean start) throws IOException {
		HostProviders.install();
		try (ServerSocket s = new ServerSocket(0)) {
			GalreVanService.server_port = s.getLocalPort();
		}
		if (!start) return;
		Intent intent = new Intent(app, GalreVanService.class).putExtra("GalreVanTaskType", 0);
		service = Robolectric.buildService(GalreVanService.class, intent).create().startCommand(0, 1);
	}

	/** A desktop client that has said its heartbeat (the session is then the PC's). */
	DesktopClient connect() throws Exception {
		IOException last = null;
		for (int i = 0; i < 50; i++) {
			try {
				DesktopClient c = new DesktopClient("127.0.0.1", GalreVanService.server_port);
				c.sendRequest(1, 1, "PC");
				c.readType(1, 0);
				return c;
			} catch (IOException e) {
				last = e;
				Thread.sleep(100);
			}
		}
		throw last;
	}

	void stop() {
		service.destroy();
	}

	/** The Data of a successful answer (ResultCode 0), as JSON. */
	static JSONObject data(JSONObject answer) throws Exception {
		org.junit.Assert.assertEquals(answer.toString(), 0, answer.getInt("ResultCode"));
		return new JSONObject(answer.getString("Data"));
	}

	/** A contacts data row of the given raw contact: its MIME type and column, value pairs. */
	void dataRow(long raw, String mime, String... kv) {
		android.content.ContentValues v = new android.content.ContentValues();
		v.put(android.provider.ContactsContract.Data.RAW_CONTACT_ID, raw);
		v.put(android.provider.ContactsContract.Data.MIMETYPE, mime);
		for (int i = 0; i < kv.length; i += 2) v.put(kv[i], kv[i + 1]);
		app.getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, v);
	}

	/** A file of size bytes (zeros) in the folder (made if missing) named under external storage. */
	static java.io.File mediaFile(String folder, String name, int size) throws IOException {
		java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), folder);
		dir.mkdirs();
		java.io.File f = new java.io.File(dir, name);
		try (java.io.FileOutputStream o = new java.io.FileOutputStream(f)) {
			o.write(new byte[size]);
		}
		return f;
	}
}
