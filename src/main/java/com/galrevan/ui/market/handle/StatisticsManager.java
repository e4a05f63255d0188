/*
 * Counts load, detail and download events for channels 208, 209 and 210 in memory and uploads them
 * as nested JSON, together with the device ID and a local IPv4 address. sendToServer runs only
 * when AppSettings reports the Chinese language setting, a Wi-Fi or mobile network is connected,
 * no earlier upload is alive and some count is nonzero. It then snapshots the counts into
 * sentCounts and starts a StatisticsUploadThread. On server success that thread calls cleanData,
 * which subtracts the snapshot so newer events survive. All counter access synchronizes on the one
 * shared instance.
 */
package com.galrevan.ui.market.handle;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.galrevan.common.utils.AppSettings;
import com.galrevan.ui.market.utils.NetUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class StatisticsManager {
    
    /**
     * Eager single instance; the private constructor keeps every caller on the same counters.
     */
    private static StatisticsManager instance = new StatisticsManager();
    
    public final String TAG = "AppStore";
    
    /**
     * Three counters per channel; this order is the index order of sentCounts and of the snapshot,
     * which cleanData relies on.
     */
    private long loadTimesBaidu = 0,detailTimesBaidu = 0,downloadTimesBaidu = 0,
                 loadTimesAnZhi = 0,detailTimesAnZhi = 0,downloadTimesAnZhi = 0,
                 loadTimesZte = 0,detailTimesZte = 0,downloadTimesZte = 0;
    
    /**
     * Counts carried by the upload in flight, in the same order as the fields above.
     */
    private final long[] sentCounts = new long[9];
    
    /**
     * Last upload started; it is checked with isAlive so a second upload cannot overwrite
     * sentCounts before cleanData reads it.
     */
    private Thread uploadThread;
    
    private StatisticsManager() {
    }
    
    /**
     * Example: 4 downloads are sent on channel 209 while 1 more arrives, which leaves 5 - 4 = 1
     * for next time. Zeroing sentCounts afterwards makes a second call a no-op.
     */
    final synchronized void cleanData() {
        loadTimesBaidu -= sentCounts[0];
        detailTimesBaidu -= sentCounts[1];
        downloadTimesBaidu -= sentCounts[2];
        loadTimesAnZhi -= sentCounts[3];
        detailTimesAnZhi -= sentCounts[4];
        downloadTimesAnZhi -= sentCounts[5];
        loadTimesZte -= sentCounts[6];
        detailTimesZte -= sentCounts[7];
        downloadTimesZte -= sentCounts[8];
        Arrays.fill(sentCounts, 0);
    }
    
    public static StatisticsManager getInstance() {
        return instance;
    }
    /**
     * 获取设备id
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        // TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission and throws a
        // SecurityException without it; a null ID becomes an empty string.
        TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deivceId = phoneManager.getDeviceId();
        return deivceId == null ? "" : deivceId;
    }
    /**
     * 统计曝光量
     * 渠道ID: 208 百度, 209 安智, 210 中兴
     * @param channel 渠道ID
     */
    public synchronized void increaseLoadTimes(int channel) {
        // Any channel other than 208, 209 or 210 is ignored; the detail and download counters
        // below follow the same rule.
        if (channel==208) {
            loadTimesBaidu += 1;
        }
        else if(channel==209){
            loadTimesAnZhi += 1;
        } 
        else if(channel==210){
            loadTimesZte += 1;
        }
    }
    /**
     * 统计点击量
     * @param channel 渠道ID
     */
    public synchronized void increaseDetailTimes(int channel) {
        if (channel==208) {
            detailTimesBaidu += 1;
        }
        else if(channel==209){
            detailTimesAnZhi += 1;
        } 
        else if(channel==210){
            detailTimesZte += 1;
        }
    }
    /**
     * 统计下载量
     * @param channel 渠道ID
     */    
    public synchronized void increaseDownloadTimes(int channel) {
        if (channel==208) {
            downloadTimesBaidu += 1;
        }
        else if(channel==209){
            downloadTimesAnZhi += 1;
        }
        else if(channel==210){
            downloadTimesZte += 1;
        }
    }
    
    public synchronized void sendToServer(Context context) {
        Log.i(TAG, "statistics begin");
        AppSettings settings = new AppSettings(context);
        boolean lanIsCN = settings.isLanguageZhCN();
        // Checked before the network, so outside the Chinese setting no connectivity query is
        // made.
        if (!lanIsCN) {
            Log.i(TAG, "statistics return language");
            return;
        }
        boolean netAvailable = NetUtil.isConnected(context, NetUtil.NET_TYPE_WIFI) || NetUtil.isConnected(context, NetUtil.NET_TYPE_MOBILE);
        if (!netAvailable) {
            Log.i(TAG, "statistics return network");
            return;
        }
        if (uploadThread != null && uploadThread.isAlive()) {
            Log.i(TAG, "statistics return pending");
            return;
        }
        if ( loadTimesBaidu == 0 
                &&  detailTimesBaidu == 0
                        && downloadTimesBaidu == 0
                                && loadTimesAnZhi == 0
                                        && detailTimesAnZhi == 0
                                                && downloadTimesAnZhi == 0
                                                        && loadTimesZte == 0
                                                                && detailTimesZte == 0
                                                                        && downloadTimesZte == 0
                ) {
            Log.i(TAG, "statistics data null");
            return;
        }
        try {
            ArrayList<String> ipList = NetUtil.getLocalIp();
            // First non-loopback IPv4 address found, or an empty string when there is none.
            String ip = (ipList != null && ipList.size() > 0) ? ipList.get(0) : ""; 
            /*百度*/
            JSONObject baidu_params = new JSONObject();
            // Channel 208 counts go in as decimal text, such as "5", while the other two channels
            // send JSON numbers.
            baidu_params.put("load", "" + loadTimesBaidu);
            baidu_params.put("details", "" + detailTimesBaidu);
            baidu_params.put("download", "" + downloadTimesBaidu);
            
            /*安智*/
            JSONObject anzhi_params = new JSONObject();
            anzhi_params.put("load", loadTimesAnZhi);
            anzhi_params.put("details", detailTimesAnZhi);
            anzhi_params.put("download", downloadTimesAnZhi);
            
            /*中兴*/
            JSONObject zte_params = new JSONObject();
            zte_params.put("load", loadTimesZte);
            zte_params.put("details", detailTimesZte);
            zte_params.put("download", downloadTimesZte);
            
            //获取设备id
            String deviceId = getDeviceId(context);
            //上传到统计服务器json
            JSONObject data_params = new JSONObject();
            data_params.put("from", "device");
            data_params.put("ip", ip);
            data_params.put("did", deviceId);
            data_params.put("baidu", baidu_params);
            data_params.put("anzhi", anzhi_params);
            data_params.put("zte", zte_params);
            Log.i(TAG,"statistics params: "+data_params.toString());
            // Taken while still holding the lock, so it matches exactly the numbers placed in the
            // JSON.
            long[] snapshot = {loadTimesBaidu, detailTimesBaidu, downloadTimesBaidu,
                    loadTimesAnZhi, detailTimesAnZhi, downloadTimesAnZhi,
                    loadTimesZte, detailTimesZte, downloadTimesZte};
            System.arraycopy(snapshot, 0, sentCounts, 0, sentCounts.length);
            uploadThread = new StatisticsUploadThread(this, data_params.toString());
            uploadThread.start();
        } catch (Exception e) {
            // Also catches a SecurityException from getDeviceId; no thread is started, so the
            // counts remain for the next call.
            e.printStackTrace();
        }
    }
}
