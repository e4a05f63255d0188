/*
 * Single-method callback used to ask the owner for more data.
 */
package com.galrevan.ui.market.view.base;

public interface OnLoadListener {
	public void load();
}
