/*
 * Marks only the given grid position as checked. Each index from 0 to the adapter's count is set
 * false, then the chosen one is set true, and message 1 asks the handler to refresh and notify.
 */
package com.galrevan.ui.MainFrame;

/**
 * CheckState Thread
 */
class CheckStateThread extends Thread{

	private final int position;
	final SkinAdapter adapter;
	
	CheckStateThread(SkinAdapter adapter,int position){
	    this.adapter = adapter;
	    this.position = position;
	}
	
	public void run() {
		int num = adapter.getCount();
		int i;
		for(i=0;i<num;i++){
			adapter.checkStates.put(i, false);
		}
		if(adapter.checkStates.containsKey(position))
			adapter.checkStates.put(position, true);
		adapter.handler.sendEmptyMessage(1);
	}

}
