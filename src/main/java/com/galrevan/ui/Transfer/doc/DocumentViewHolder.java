/*
 * Caches one document row's widgets so recycled rows skip findViewById; the adapter stores it as
 * the row's tag.
 */
package com.galrevan.ui.Transfer.doc;

import android.widget.CheckBox;
import android.widget.TextView;

class DocumentViewHolder {

	DocumentViewHolder(DocumentTransferAdapter DocumentTransferAdapter) {

		adapter = DocumentTransferAdapter;
	}

	
	final DocumentTransferAdapter adapter;

	TextView nameText;
	TextView dateText;
	TextView sizeText;
	CheckBox checkBox;
	
}
