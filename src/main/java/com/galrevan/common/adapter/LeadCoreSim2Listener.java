/*
 * Copies SIM 2 signal strength into the shared device's Sim2DbmLevel each time the telephony
 * service reports a change, reading it by calling getDbm through reflection.
 */
package com.galrevan.common.adapter;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.galrevan.common.log.AppLog;

import java.lang.reflect.Method;

/**
 * LeadCore 手机在sim2卡上获取信号强度
 */
class LeadCoreSim2Listener extends PhoneStateListener {

    final DeviceLeadCoreBase device;

    LeadCoreSim2Listener(DeviceLeadCoreBase device) {
        super();
        this.device = device;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength ss) {
        Class class1 = ss.getClass();
        try {
            // getDeclaredMethod finds getDbm only if the runtime class declares it itself; if the
            // lookup or the call throws, the old Sim2DbmLevel stays and the error is logged.
            Method method = class1.getDeclaredMethod("getDbm");
            this.device.Sim2DbmLevel = (Integer) method.invoke(ss);
        } catch (Exception e) {

            AppLog.error("DM", "Exception " + e.toString());
        }
        AppLog.debug("DM",
                "Sim2DbmLevel-->" + this.device.Sim2DbmLevel);

    }

}
