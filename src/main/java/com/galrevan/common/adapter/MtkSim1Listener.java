/*
 * Copies SIM 1 signal strength into the MTK device's Sim1DbmLevel on each telephony signal change,
 * calling getDbm through reflection.
 */
package com.galrevan.common.adapter;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.galrevan.common.log.AppLog;

import java.lang.reflect.Method;

/**
 * MTK 手机在sim1卡上获取信号强度
 */
class MtkSim1Listener extends PhoneStateListener {

    final DeviceMTKBase device;

    MtkSim1Listener(DeviceMTKBase device) {
        super();
        this.device = device;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength ss) {
        Class class1 = ss.getClass();
        try {
            // getDeclaredMethod finds getDbm only when the runtime class declares it itself; on
            // any thrown error the previous Sim1DbmLevel is kept and the value is still logged.
            Method method = class1.getDeclaredMethod("getDbm");
            this.device.Sim1DbmLevel = (Integer) method.invoke(ss);
        } catch (Exception e) {

            AppLog.error("DM", "Exception " + e.toString());
        }
        AppLog.debug("DM",
                "Sim1DbmLevel-->" + this.device.Sim1DbmLevel);
    }

}
