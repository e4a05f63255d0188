package com.galrevan.stub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the vendor's feedback collection server (talletia DataSender posts to
 * cloud.vendor.example/dcs/DataCollection?cmd=saveData): keeps each feedback message it receives
 * and answers 200 with the number it got, or 400 when the command or the JSON is not what the SDK
 * sends.
 */
public final class FeedbackEndpoints {

	public static final String HOST = "cloud.vendor.example";

	/** The feedback messages received, oldest first. */
	public static final List<JSONObject> saved = Collections.synchronizedList(new ArrayList<JSONObject>());

	private FeedbackEndpoints() {
	}

	public static void install() {
		StandInServer.register(HOST, "/dcs/DataCollection", FeedbackEndpoints::dataCollection);
	}

	private static void dataCollection(StandInServer.Request r) throws IOException {
		if (!"POST".equals(r.method) || !"saveData".equals(r.param("cmd"))) {
			r.reply(400, "application/json", "{\"result\":\"unknown command\"}");
			return;
		}
		JSONObject data;
		try {
			data = new JSONObject(r.bodyText());
			data.getJSONObject("feedback").getString("subject");
		} catch (JSONException e) {
			r.reply(400, "application/json", "{\"result\":\"bad data\"}");
			return;
		}
		int id;
		synchronized (saved) {
			saved.add(data);
			id = saved.size();
		}
		r.reply(200, "application/json", "{\"result\":\"ok\",\"id\":" + id + "}");
	}
}
