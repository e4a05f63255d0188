/*
 * Caches one music row's widgets so recycled rows skip findViewById; the adapter keeps it as the
 * row's tag.
 */
package com.galrevan.ui.Transfer.music;

import android.widget.CheckBox;
import android.widget.TextView;

class MusicViewHolder {

	MusicViewHolder(MusicTransferAdapter MusicTransferAdapter) {

		adapter = MusicTransferAdapter;
	}

	
	final MusicTransferAdapter adapter;

	TextView nameText;
	TextView durationText;
	TextView sizeText;
	CheckBox checkBox;
	
}
