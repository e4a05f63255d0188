package com.galrevan.common.app;

import org.json.JSONArray;

/**
 * An app's own description, from the meta-data entry that its manifest carries (see
 * MetaDataParser). Absent values are empty.
 */
public class AppMetaData {
	private String description = "";
	private String author = "";
	private String homepage = "";
	private String summary = "";
	private String category = "";
	private JSONArray tags = new JSONArray();

	public AppMetaData(String description, String author, String homepage, String summary, String category, JSONArray tags) {
		this.description = description;
		this.author = author;
		this.homepage = homepage;
		this.summary = summary;
		this.category = category;
		this.tags = tags;
	}

	public String getDescription() {
		return description;
	}

	public String getAuthor() {
		return author;
	}

	public String getHomepage() {
		return homepage;
	}

	public String getSummary() {
		return summary;
	}

	public String getCategory() {
		return category;
	}

	public JSONArray getTags() {
		return tags;
	}
}
