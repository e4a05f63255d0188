/*
 * Scans for documents off the UI thread, stores them in docList, then posts docRunnable to show
 * them.
 */
package com.galrevan.ui.Transfer.doc;

class DocumentLoadThread extends Thread {

	DocumentLoadThread(DocumentActivity Activity) {

		activity = Activity;
	}

	final DocumentActivity activity;

	@Override
	public void run() {

		DocumentManager mypic = new DocumentManager(activity);
		activity.docList = mypic.getDocumentList();
		activity.handler.post(activity.docRunnable);
	}
}
