package com.galrevan.ui.market.view.board;

/**
 * Actions a row's download button can trigger, each given an int tag.
 */
public interface AppListAdapter$DownloadListener {
	public void startDownload(int tag);
	public void open(int tag);
	public void install(int tag);
	public void endDownload(int tag);
}
