package org.json;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Stands in for org.json.XML of the JSON-java package (org.json:json), which Android's own org.json
 * lacks and which cannot sit beside it (both are the package org.json). Only the member the program
 * calls: toJSONObject(String). An element with child elements becomes a JSONObject (its attributes
 * and children as keys; a repeated child becomes a JSONArray; text beside children goes under
 * "content"), an element with only text becomes that text as a String (values stay strings), and
 * the result holds the root element under its name.
 */
public class XML {

	public static JSONObject toJSONObject(String string) throws JSONException {
		JSONObject result = new JSONObject();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(string));
			int type;
			while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (type == XmlPullParser.START_TAG) {
					String name = parser.getName();
					result.accumulate(name, element(parser));
				}
			}
		} catch (JSONException e) {
			throw e;
		} catch (Exception e) {
			throw new JSONException("XML: " + e);
		}
		return result;
	}

	/** Reads the element the parser stands at, up to its end tag. */
	private static Object element(XmlPullParser parser) throws Exception {
		JSONObject object = new JSONObject();
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			object.accumulate(parser.getAttributeName(i), parser.getAttributeValue(i));
		}
		StringBuilder text = new StringBuilder();
		int type;
		while ((type = parser.next()) != XmlPullParser.END_TAG) {
			if (type == XmlPullParser.START_TAG) {
				String name = parser.getName();
				object.accumulate(name, element(parser));
			} else if (type == XmlPullParser.TEXT || type == XmlPullParser.CDSECT) {
				text.append(parser.getText());
			}
		}
		String content = text.toString().trim();
		if (object.length() == 0) {
			return content;
		}
		if (content.length() > 0) {
			object.accumulate("content", content);
		}
		return object;
	}
}
