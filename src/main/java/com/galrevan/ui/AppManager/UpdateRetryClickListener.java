/*
 * Retries a failed update request on tap: hides both network-failure views, switches to the
 * requesting state, then resends the stored message type.
 */
package com.galrevan.ui.AppManager;

import android.view.View;

class UpdateRetryClickListener implements View.OnClickListener {

	final AppUpdateActivity activity;

	private int updateType = -1;

	/**
	 * UpdateRetryClickListener构造函数
	 * 
	 * @param updateType
	 *            重新请求时发送的消息类型
	 */
	public UpdateRetryClickListener(AppUpdateActivity activity,
			int updateType) {

		this.activity = activity;
		this.updateType = updateType;
	}// end of constructor method

	@Override
	public void onClick(View v) {

		// -1 is the default, meaning no request type was given, so the tap is ignored.
		if (-1 != updateType) {

			if (activity.netFailureIgnore.getVisibility() != View.GONE)
				activity.netFailureIgnore.setVisibility(View.GONE);

			if (activity.netFailureUpdate.getVisibility() != View.GONE)
				activity.netFailureUpdate.setVisibility(View.GONE);

			// The request state is set before sending, so the screen already shows loading when a
			// reply arrives.
			activity.onDataRequestState();

			activity.sendMessage(updateType);
		}// endof if
	}// end of method
}// end of class
