package com.talletia.stats.payload;

import com.talletia.feedback.SdkConfig;
import com.talletia.feedback.SdkLogger;
import com.talletia.stats.device.DeviceUtil;
import com.talletia.stats.net.PayloadType;

import org.json.JSONException;

/**
 * A feedback message: the payload type, when it was written, the SDK and app versions, the
 * device, and the subject and content the user gave.
 */
public class FeedbackPayload extends JsonPayload {

	public FeedbackPayload() {
		super();
		try {
			put(PayloadType.FEEDBACK.getValue(), "type");
			put(DeviceUtil.getSecondsSince2000(), "time");
			put(SdkConfig.appVersion, "app_version");
			put(SdkConfig.marketInfo, "market");
			addSdkVersion();
			addDeviceInfo();
		} catch (JSONException e) {
			SdkLogger.error("Exception building feedback.", e, new Object[0]);
		}
	}

	public void setSubject(String subject) {
		try {
			put(subject, "feedback", "subject");
		} catch (JSONException e) {
			SdkLogger.error("Exception setting subject.", e, new Object[0]);
		}
	}

	public void setContent(String content) {
		try {
			put(content, "feedback", "content");
		} catch (JSONException e) {
			SdkLogger.error("Exception setting content.", e, new Object[0]);
		}
	}
}
