package com.galrevan.ui.market.view.category;

import android.content.Context;

/**
 * Saves a category description made from the server's list into the provider's category table,
 * off the UI thread.
 */
class CategoryDescriptionTask extends Thread {

	private Context context;
	private String description;
	private int id;
	private String name;
	private String type;

	CategoryDescriptionTask(Context context, String description, int id, String name, String type) {
		this.context = context;
		this.description = description;
		this.id = id;
		this.name = name;
		this.type = type;
	}

	@Override
	public void run() {
		CategoryUtil.saveWebCategoryInDatabase(context, description, id, name, type);
	}
}
