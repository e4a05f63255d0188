/*
 * Click handler that logs a fixed message at error level under the QR tag, then asks the connect
 * activity for the result.
 */
package com.galrevan.ui.ConnectManage;

import android.view.View;

import com.galrevan.common.log.AppLog;

/**
 * 获取二维码扫描结果。
 */
class QRScanListener implements View.OnClickListener {
	ConnectActivity activity;
	QRScanListener(ConnectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		AppLog.error("QR", "QRListener");
		activity.getQRResult();
	}
}
