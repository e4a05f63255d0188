/*
 * Holds the name and icon of one app-manager option, which AppOrderAdapter reads when it binds a
 * row; setters can replace both fields.
 */
package com.galrevan.ui.AppManager;

import android.graphics.drawable.Drawable;

public class AppOrderInfo {

	private String orderName = "";
	
	private Drawable orderIcon = null;
	
	public AppOrderInfo(String name, Drawable icon) {
		this.orderName = name;
		this.orderIcon = icon;
	}
	
	public Drawable getOrderIcon() {
		return orderIcon;
	}
	public String getOrderName() {
		return orderName;
	}
	public void setOrderIcon(Drawable orderIcon) {
		this.orderIcon = orderIcon;
	}
	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}
	
}
