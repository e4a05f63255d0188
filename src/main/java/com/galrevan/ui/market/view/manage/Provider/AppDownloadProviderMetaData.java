package com.galrevan.ui.market.view.manage.Provider;

public class AppDownloadProviderMetaData {

	public static final String AUTHORITY = "com.galrevan.ui.market.view.manage.Provider";
	public static final String DBTABASE_NAME = "galrevan_downloads.db";
	public static final int DBTABASE_VERSION = 1;
	
	/**
	 * Newest first by the "modified" column, which is MODIFIED_DATE in both table classes.
	 */
	public static final String DEFAULT_SORT_ORDER = "modified DESC";
	
	private AppDownloadProviderMetaData() {
		
	}
}
