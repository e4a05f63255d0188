package com.galrevan.ui.market.view.category;

/**
 * Saves a category's first page (its description from the first app names) into the provider's
 * category table, off the UI thread.
 */
class CategoryDataSaveThread extends Thread {

	final AppCategoryActivity activity;
	private Object page;
	private int id;
	private String name;
	private String type;

	CategoryDataSaveThread(AppCategoryActivity activity, Object page, int id, String name, String type) {
		this.activity = activity;
		this.page = page;
		this.id = id;
		this.name = name;
		this.type = type;
	}

	@Override
	public void run() {
		CategoryUtil.saveCategoryInDatabase(activity, page, id, name, type);
	}
}
