package com.galrevan.stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the outside servers of the background service: the self-update server
 * (update.example/joinmeservice/version/update and the APK files it names), the upgrade and
 * store statistics servers (traffic.example/joinmeservice/updateTraffic,
 * stats.example/statservice/traffic and /devicehabit), the app-update address that
 * m.baidu.com/api gives for index=3, and the app-update list at that address. Answers are built
 * from the request and from the data files in stubs/data/update/: selfupdate.json (versions of
 * this app on offer), apps.json (newer versions of other apps) and the APK files.
 */
public final class UpdateEndpoints {

	/** Folder of the data files; a try may point it elsewhere with -Dstub.update.data=DIR. */
	static Path data() {
		return Paths.get(System.getProperty("stub.update.data", "stubs/data/update"));
	}

	private UpdateEndpoints() {
	}

	public static void install() {
		StandInServer.register("update.example", "/joinmeservice/version/update", UpdateEndpoints::selfUpdate);
		StandInServer.register("update.example", "/joinmeservice/apk/", UpdateEndpoints::apk);
		StandInServer.register("traffic.example", "/joinmeservice/updateTraffic", UpdateEndpoints::upgradeStatistics);
		StandInServer.register("stats.example", "/statservice/", UpdateEndpoints::storeStatistics);
		// the market's m.baidu.com/api answers the other indexes
		StandInServer.register("m.baidu.com", "/api", r -> "3".equals(r.param("index")), UpdateEndpoints::updateAddress);
		StandInServer.register("m.baidu.com", "/appupdate", UpdateEndpoints::updateList);
	}

	private static JSONArray readArray(String file) throws IOException {
		try {
			return new JSONArray(new String(Files.readAllBytes(data().resolve(file)), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(file + ": " + e.getMessage());
		}
	}

	/** POST {package, versioncode, type, ...}: the newest offered version above versioncode. */
	static void selfUpdate(StandInServer.Request r) throws IOException {
		JSONObject answer = new JSONObject();
		try {
			JSONObject q = new JSONObject(r.bodyText());
			String pkg = q.getString("package");
			int have = q.getInt("versioncode");
			String type = q.optString("type", "");
			JSONObject best = null;
			JSONArray versions = readArray("selfupdate.json");
			for (int i = 0; i < versions.length(); i++) {
				JSONObject v = versions.getJSONObject(i);
				if (!pkg.equals(v.getString("package")) || v.getInt("versioncode") <= have) continue;
				JSONArray types = v.optJSONArray("types");
				if (types != null && !types.toString().contains("\"" + type + "\"")) continue;
				if (best == null || v.getInt("versioncode") > best.getInt("versioncode")) best = v;
			}
			if (best == null) {
				answer.put("statuscode", "1");
			} else {
				answer.put("statuscode", "0");
				answer.put("url", "http://" + r.host + "/joinmeservice/apk/" + best.getString("apk"));
				answer.put("versionname", best.getString("versionname"));
				answer.put("versioncode", String.valueOf(best.getInt("versioncode")));
				for (String k : new String[] { "cn_versionabstract", "en_versionabstract", "cn_versiondetails",
						"en_versiondetails" }) {
					answer.put(k, best.optString(k, ""));
				}
			}
		} catch (JSONException e) {
			r.reply(400, "text/plain", "bad request: " + e.getMessage());
			return;
		}
		r.reply(200, "application/json; charset=UTF-8", answer.toString());
	}

	/** GET an APK file that the answers name. */
	static void apk(StandInServer.Request r) throws IOException {
		String name = r.path.substring(r.path.lastIndexOf('/') + 1);
		Path f = data().resolve(name);
		if (name.isEmpty() || !Files.isRegularFile(f)) {
			r.reply(404, "text/plain", "no file " + name);
			return;
		}
		r.reply(200, "application/vnd.android.package-archive", Files.readAllBytes(f));
	}

	/** POST of an upgrade: "1" when it names the device and both versions. */
	static void upgradeStatistics(StandInServer.Request r) throws IOException {
		try {
			JSONObject q = new JSONObject(r.bodyText());
			q.getString("did");
			q.getInt("preversioncode");
			q.getInt("curversioncode");
			r.reply(200, "text/plain", "1");
		} catch (JSONException e) {
			r.reply(200, "text/plain", "0");
		}
	}

	/** POST of the store counters (traffic) or feature use (devicehabit): "1" takes them. */
	static void storeStatistics(StandInServer.Request r) throws IOException {
		try {
			JSONObject q = new JSONObject(r.bodyText());
			if (r.path.endsWith("/traffic")) {
				q.getJSONObject("baidu");
				q.getJSONObject("zte");
			} else if (!r.path.endsWith("/devicehabit") || q.length() == 0) {
				r.reply(404, "text/plain", "no endpoint " + r.path);
				return;
			}
			r.reply(200, "text/plain", "1");
		} catch (JSONException e) {
			r.reply(200, "text/plain", "0");
		}
	}

	/** GET m.baidu.com/api?...&index=3: the address of the app-update list, on this host. */
	static void updateAddress(StandInServer.Request r) throws IOException {
		r.reply(200, "text/xml; charset=UTF-8", "<response><statuscode>0</statuscode><url>http://" + r.host
				+ "/appupdate/list?v=1</url></response>");
	}

	/**
	 * POST [{package, versioncode, signmd5}]: the apps of apps.json that are newer than the asked
	 * version, signed like the asked one unless the data names another signature.
	 */
	static void updateList(StandInServer.Request r) throws IOException {
		StringBuilder apps = new StringBuilder();
		try {
			JSONArray asked = new JSONArray(r.bodyText());
			JSONArray offered = readArray("apps.json");
			for (int i = 0; i < asked.length(); i++) {
				JSONObject a = asked.getJSONObject(i);
				for (int j = 0; j < offered.length(); j++) {
					JSONObject o = offered.getJSONObject(j);
					if (!o.getString("package").equals(a.getString("package"))
							|| o.getInt("versioncode") <= a.getInt("versioncode")) continue;
					apps.append("<app>");
					for (java.util.Iterator<String> k = o.keys(); k.hasNext();) {
						String key = k.next();
						if (!key.equals("signmd5")) element(apps, key, o.get(key).toString());
					}
					element(apps, "signmd5", o.optString("signmd5", a.optString("signmd5")));
					element(apps, "usersignmd5", a.optString("signmd5"));
					apps.append("</app>");
				}
			}
		} catch (JSONException e) {
			r.reply(200, "text/xml; charset=UTF-8", "<response><statuscode>1</statuscode></response>");
			return;
		}
		r.reply(200, "text/xml; charset=UTF-8",
				"<response><statuscode>0</statuscode><result><apps>" + apps + "</apps></result></response>");
	}

	private static void element(StringBuilder b, String name, String text) {
		b.append('<').append(name).append('>').append(text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;")).append("</").append(name).append('>');
	}
}
