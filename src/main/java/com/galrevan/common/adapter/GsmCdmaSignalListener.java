/*
 * Keeps the latest phone signal reading in the public field signalLevel, which is rewritten on
 * each telephony callback; a null reading or an unknown GSM value stores 0.
 */
package com.galrevan.common.adapter;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/**
 * 获取Gsm网络信号优化信号获取方法
 */
class GsmCdmaSignalListener extends PhoneStateListener {

    public int signalLevel = 0;

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        if (signalStrength == null) {
            signalLevel = 0;
        } else {
            if (signalStrength.isGsm()) {

                // The reading's text form is split on spaces, and its last word names the network
                // type.
                String str = signalStrength.toString();
                String[] parts = str.split(" ");
                String network = parts[parts.length - 1];

                if (network.equalsIgnoreCase("gsm|lte")) {
                    // For "gsm|lte" the next-to-last word is read as the level.
                    signalLevel = Integer.parseInt(parts[parts.length - 2]);
                } else {

                    signalLevel = signalStrength.getGsmSignalStrength();
                    // 99 表示信号未知
                    signalLevel = (signalLevel == 99 ? -1 : signalLevel);
                    if (signalLevel != -1) {
                        // The GSM value is turned into dBm, for example 10 becomes 10 * 2 - 113 =
                        // -93.
                        signalLevel = signalLevel * 2 - 113;
                    }
                }
            } else {
                signalLevel = signalStrength.getCdmaDbm();
            }
            // This also turns a CDMA reading of exactly -1 into 0.
            if (signalLevel == -1) {
                signalLevel = 0;
            }
        }

    }
}
