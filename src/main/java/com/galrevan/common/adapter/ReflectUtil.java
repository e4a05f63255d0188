/*
 * Controls the Wi-Fi hotspot and measures storage. The hotspot methods are called by name on
 * WifiManager through reflection, so a missing method or a thrown error becomes a default return
 * value (null, -1 or false) instead of an exception. isAPOpened combines isWifiApEnabled and
 * getWifiApState, and it is the check made before the hotspot is stopped in setWifiApDisabled and
 * setWifiEnabled. Both setWifiApEnabled overloads first switch client Wi-Fi off, then start the
 * hotspot with either an open or a WPA-PSK configuration. The instance methods measure space with
 * StatFs and fill a DeviceStorage, which holds phone, external and internal DeviceStorageInfo
 * entries.
 */
package com.galrevan.common.adapter;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;

import com.galrevan.common.log.AppLog;

import java.lang.reflect.Method;

public class ReflectUtil {

    /**
     * Returns the current hotspot configuration, or null when the lookup or the call throws.
     */
    public static WifiConfiguration getWifiApConfiguration(
            WifiManager wifiManager) {
        WifiConfiguration config = null;
        try {
            Method method = wifiManager.getClass().getMethod(
                    "getWifiApConfiguration");
            method.setAccessible(true);
            return (WifiConfiguration) (method.invoke(wifiManager));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Returns -1 when reflection fails, and isAPOpened treats -1 as closed.
     */
    public static int getWifiApState(WifiManager wifiManager) {
        int state = -1;
        try {
            Method method = wifiManager.getClass()
                    .getMethod("getWifiApState");
            state = (Integer) method.invoke(wifiManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * True when isWifiApEnabled says so or the state is 12 or 13 (enabling or enabled); a failed
     * state lookup gives -1 and so false.
     */
    public static boolean isAPOpened(WifiManager wifiManager) {
        if (isWifiApEnabled(wifiManager)) {
            return true;
        } else {
            int apState = getWifiApState(wifiManager);
            if (apState != 12 && apState != 13) {
                return false;
            }
            return true;
        }
    }

    /**
     * Any reflection failure returns false, so a device without this method looks as if its
     * hotspot is off.
     */
    public static boolean isWifiApEnabled(WifiManager wifiManager) {
        try {
            Method method = wifiManager.getClass().getMethod(
                    "isWifiApEnabled");
            return (Boolean) method.invoke(wifiManager);
        } catch (Exception e) {
            AppLog.error("Test", "isWifiApEnabled failed");
        }
        return false;
    }

    /**
     * Stops the hotspot, then stores config as its configuration and returns the setter's result.
     * It returns true and changes nothing when the hotspot is not open, or when startSSID is given
     * and the current SSID is null or does not start with it; for example, startSSID "Cam" leaves
     * a hotspot named "Home" running. A null configuration from getWifiApConfiguration, or any
     * other thrown error, gives false.
     */
    public static boolean setWifiApDisabled(WifiManager wifiManager,
                                            WifiConfiguration config, String startSSID) {
        boolean isDisable = true;
        boolean isOpen = isAPOpened(wifiManager);
        try {
            if (isOpen) {
                if (startSSID != null) {
                    WifiConfiguration configHost = getWifiApConfiguration(wifiManager);
                    String ssid = configHost.SSID;
                    if (ssid == null) {
                        return isDisable;
                    }
                    if (!ssid.startsWith(startSSID)) {
                        return isDisable;
                    }
                }
                Method methodStop = wifiManager.getClass().getMethod(
                        "setWifiApEnabled", WifiConfiguration.class,
                        boolean.class);
                // A null configuration with false switches the hotspot off.
                methodStop.invoke(wifiManager, null, false);
                Method methodSetConfig = wifiManager.getClass().getMethod(
                        "setWifiApConfiguration", WifiConfiguration.class);
                isDisable = (Boolean) methodSetConfig.invoke(wifiManager, config);
            }
        } catch (Exception e) {
            isDisable = false;
            e.printStackTrace();
        }
        return isDisable;
    }

    /**
     * Starts an open hotspot with no password and returns the Boolean from setWifiApEnabled, or
     * false if any step throws.
     */
    public static boolean setWifiApEnabled(WifiManager wifiManager,
                                           String ssid) {
        boolean isStart = false;
        try {
            int wifiState = wifiManager.getWifiState();
            // Client Wi-Fi in state 2 or 3 (enabling or enabled) is switched off first.
            if ((wifiState == 2) || (wifiState == 3)) {
                wifiManager.setWifiEnabled(false);
            }
            WifiConfiguration configuration = new WifiConfiguration();
            configuration.allowedAuthAlgorithms.clear();
            configuration.allowedGroupCiphers.clear();
            configuration.allowedKeyManagement.clear();
            configuration.allowedPairwiseCiphers.clear();
            configuration.allowedProtocols.clear();
            configuration.SSID = ssid;
            // An empty WEP key together with KeyMgmt.NONE makes the network open.
            configuration.wepKeys[0] = "";
            configuration.allowedKeyManagement
                    .set(WifiConfiguration.KeyMgmt.NONE);
            configuration.wepTxKeyIndex = 0;
            Method method = wifiManager.getClass().getMethod(
                    "setWifiApEnabled", WifiConfiguration.class, Boolean.TYPE);
            isStart = (Boolean) method
                    .invoke(wifiManager, configuration, Boolean.valueOf(true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isStart;
    }

    /**
     * Starts a WPA-PSK hotspot that allows both the RSN and WPA protocols and both CCMP and TKIP
     * ciphers, with password as the pre-shared key; it returns false on any thrown error.
     */
    public static boolean setWifiApEnabled(WifiManager wifiManager,
                                           String ssid, String password) {
        boolean isStart = false;
        try {
            int wifiState = wifiManager.getWifiState();
            if ((wifiState == 2) || (wifiState == 3)) {
                wifiManager.setWifiEnabled(false);
            }
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = ssid;
            config.preSharedKey = password;
            config.allowedAuthAlgorithms
                    .set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            config.allowedKeyManagement
                    .set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.CCMP);
            config.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            Method method = wifiManager.getClass().getMethod(
                    "setWifiApEnabled", WifiConfiguration.class, Boolean.TYPE);
            isStart = (Boolean) method.invoke(wifiManager, config,
                    Boolean.valueOf(true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isStart;
    }

    /**
     * Stops the hotspot if isAPOpened reports it open, then enables client Wi-Fi and returns the
     * result of setWifiEnabled, or false if anything throws.
     */
    public static boolean setWifiEnabled(WifiManager wifiManager) {
        boolean isWifiEnable = false;
        try {
            if (isAPOpened(wifiManager)) {
                Method methodStop = wifiManager.getClass().getMethod(
                        "setWifiApEnabled", WifiConfiguration.class,
                        boolean.class);
                methodStop.invoke(wifiManager, null, false);
            }
            isWifiEnable = wifiManager.setWifiEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isWifiEnable;
    }

    /**
     * Measures the data directory as phone storage and the external storage directory as external
     * storage, and leaves internal storage empty.
     */
    public DeviceStorage getDeviceStorageInfo() {
        DeviceStorage deviceStorage = new DeviceStorage();

        deviceStorage.phoneStorage = this.getDeviceStorageInfo(Environment
                .getDataDirectory().getPath());
        deviceStorage.externalStorage = this
                .getDeviceStorageInfo(Environment
                        .getExternalStorageDirectory().getPath());
        deviceStorage.internalStorage.path = "";
        deviceStorage.internalStorage.total = 0;
        deviceStorage.internalStorage.used = 0;
        // An external entry with 0 total and 0 used is treated as absent, so its path is blanked.
        if (deviceStorage.externalStorage.total == 0
                && deviceStorage.externalStorage.used == 0) {
            deviceStorage.externalStorage.path = "";
        }
        return deviceStorage;
    }

    /**
     * Sizes are in bytes: total = blockSize * count and used = blockSize * (count - available).
     * For example, 4096-byte blocks with 1000 total and 250 available give total 4,096,000 and
     * used 3,072,000.
     */
    public DeviceStorageInfo getDeviceStorageInfo(String path) {
        DeviceStorageInfo deviceStorageInfo = new DeviceStorageInfo();
        deviceStorageInfo.path = path;
        // 得到磁盘信息
        StatFs stat = new StatFs(path);
        // 获取存储器中单元格的大小（字节）
        long blockSize = stat.getBlockSize();
        // 获取存储器的块总数
        long count = stat.getBlockCount();
        // 获取可用的块计数（剩余块）
        long available = stat.getAvailableBlocks();
        // 计算总容量和已用容量
        deviceStorageInfo.total = blockSize * count;
        deviceStorageInfo.used = blockSize * (count - available);
        if (deviceStorageInfo.path == null) {
            deviceStorageInfo.path = "";
        }
        return deviceStorageInfo;
    }

    /**
     * Lists the storage volumes through StorageManager.getVolumeList by reflection. A removable
     * volume is taken as external storage only when it is mounted, and a non-removable volume is
     * taken as internal storage whatever its state. A later matching volume overwrites an earlier
     * one. If any call throws, the error is logged and the entries filled so far are kept.
     */
    public DeviceStorage getDeviceStorageInfo_13(Context context) {
        DeviceStorage deviceStorage = new DeviceStorage();
        deviceStorage.phoneStorage = getDeviceStorageInfo(Environment
                .getDataDirectory().getPath());
        try {
            Class<?> storageManagerClass = Class
                    .forName("android.os.storage.StorageManager");
            Object storageManager = context.getSystemService("storage");
            Method getVolumeList = storageManagerClass
                    .getDeclaredMethod("getVolumeList");

            Object[] storageVolumes = (Object[]) getVolumeList
                    .invoke(storageManager);

            for (int i = 0; i < storageVolumes.length; i++) {
                Object storageVolumeElement = storageVolumes[i];
                Class<?> innerClass = storageVolumeElement.getClass();
                Method method = innerClass.getMethod("isRemovable");
                Boolean isRemoveable = (Boolean) method
                        .invoke(storageVolumeElement);
                method = innerClass.getMethod("getPath");
                String path = (String) method.invoke(storageVolumeElement);
                // 是否已经挂载
                method = storageManager.getClass().getMethod("getVolumeState",
                        String.class);
                String state = (String) method.invoke(storageManager, path);

                if (isRemoveable && "mounted".equalsIgnoreCase(state)) {
                    deviceStorage.externalStorage = getDeviceStorageInfo(path);
                } else if (!isRemoveable) {
                    deviceStorage.internalStorage = getDeviceStorageInfo(path);
                }
            }
        } catch (Exception e) {
            AppLog.verbose("SDCARD", "getStoreageInfo exception="
                    + e.toString());
        }
        // The path is still null when no volume matched or the listing threw.
        if (deviceStorage.externalStorage.path == null) {
            deviceStorage.externalStorage.path = "";
        }
        if (deviceStorage.internalStorage.path == null) {
            deviceStorage.internalStorage.path = "";
        }

        // 内置存储与手机存储相同时视为没有内置存储卡
        if (deviceStorage.internalStorage.total == deviceStorage.phoneStorage.total
                && deviceStorage.internalStorage.used == deviceStorage.phoneStorage.used) {
            deviceStorage.internalStorage.path = "";
            deviceStorage.internalStorage.total = 0;
            deviceStorage.internalStorage.used = 0;
        }

        return deviceStorage;
    }

    /**
     * An inner class, so it can only be created through a ReflectUtil instance; its constructor
     * makes all three entries non-null, so callers can read their fields without null checks.
     */
    public class DeviceStorage {

        public DeviceStorage() {
            this.phoneStorage = new DeviceStorageInfo();
            this.externalStorage = new DeviceStorageInfo();
            this.internalStorage = new DeviceStorageInfo();
        }

        public DeviceStorageInfo phoneStorage;

        public DeviceStorageInfo externalStorage;

        public DeviceStorageInfo internalStorage;
    }

    /**
     * path starts as null and total and used start as 0 bytes, until a measurement fills them in.
     */
    public class DeviceStorageInfo {

        public DeviceStorageInfo() {
            this.path = null;
            this.total = 0;
            this.used = 0;
        }

        public String path;
        public long total;
        public long used;
    }

}
