/*
 * Counts how often each feature type is used, in memory, and uploads the totals as one JSON
 * object. Callers bump a counter through increaseTimes. sendToServer then checks for a network,
 * for no upload still running and for at least one nonzero count, builds the JSON, copies the
 * counts into sentCounts and starts a HabitUploadThread. When the server accepts, that thread
 * calls cleanData, which subtracts only the sent amounts, so uses recorded during the upload are
 * kept for the next send. Every method that touches the counters synchronizes on the single shared
 * instance.
 */
package com.galrevan.ui.market.handle;

import android.content.Context;
import android.util.Log;

import com.galrevan.ui.market.utils.NetUtil;

import java.util.Arrays;

import org.json.JSONObject;

public class HabitStatisticsManager {
    
    /**
     * Created eagerly on class load; the private constructor makes this the only instance, so all
     * callers share one set of counters.
     */
    private static HabitStatisticsManager instance = new HabitStatisticsManager();
    
    /**
     * Declaration order is the index order of sentCounts and of the snapshot in sendToServer;
     * cleanData depends on the three agreeing.
     */
    private long onlineAppsTimes = 0,
                 shareTimes = 0,
                 remoteManagerTimes = 0,
                 fileTransferTimes = 0,
                 appManagerTimes = 0, 
                 connectManagerTimes = 0,
                 deviceInfoTimes = 0, 
                 pictureManagerTimes = 0, 
                 musicManagerTimes = 0, 
                 videoManagerTimes = 0,
                 updateTimes = 0, 
                 feedbackTimes = 0, 
                 skinTimes = 0,
                 aboutTimes = 0,
                 inviteTimes = 0;
    
    /**
     * Counts carried by the upload in flight, in the same order as the fields above.
     */
    private final long[] sentCounts = new long[15];
    
    /**
     * Last upload started; while it is alive sendToServer refuses to start another, so sentCounts
     * is never overwritten before cleanData uses it.
     */
    private Thread uploadThread;
    
    public final String TAG = "Habit";
    
    private HabitStatisticsManager() {
        
    }
    
    /**
     * Subtracts instead of zeroing: if 5 online-app uses were sent and 2 more arrive before the
     * server answers, the counter goes 7 - 5 = 2. Clearing sentCounts afterwards makes a repeated
     * call change nothing.
     */
    final synchronized void cleanData() {
        onlineAppsTimes -= sentCounts[0];
        shareTimes -= sentCounts[1];
        remoteManagerTimes -= sentCounts[2];
        fileTransferTimes -= sentCounts[3];
        appManagerTimes -= sentCounts[4];
        connectManagerTimes -= sentCounts[5];
        deviceInfoTimes -= sentCounts[6];
        pictureManagerTimes -= sentCounts[7];
        musicManagerTimes -= sentCounts[8];
        videoManagerTimes -= sentCounts[9];
        updateTimes -= sentCounts[10];
        feedbackTimes -= sentCounts[11];
        skinTimes -= sentCounts[12];
        aboutTimes -= sentCounts[13];
        inviteTimes -= sentCounts[14];
        Arrays.fill(sentCounts, 0);
    }
    
    public static HabitStatisticsManager getInstance() {
        return instance;
    }
    
    public void increaseHabitTimes(int channel) {
        increaseTimes(channel);
    }

    /**
     * From type 3 on, a type maps to the field one place later in the list, so type 15 counts
     * inviteTimes; type 2 and any value without a case change nothing.
     */
    public synchronized void increaseTimes(int type) {
        switch (type) {
        case 0:
            onlineAppsTimes += 1;
            break;
        case 1:
            shareTimes += 1;
            break;
        case 3:
            remoteManagerTimes += 1;
            break;
        case 4:
            fileTransferTimes += 1;
            break;
        case 5:
            appManagerTimes += 1;
            break;
        case 6:
            connectManagerTimes += 1;
            break;
        case 7:
            deviceInfoTimes += 1;
            break;
        case 8:
            pictureManagerTimes += 1;
            break;
        case 9:
            musicManagerTimes += 1;
            break;
        case 10:
            videoManagerTimes += 1;
            break;
        case 11:
            updateTimes += 1;
            break;
        case 12:
            feedbackTimes += 1;
            break;
        case 13:
            skinTimes += 1;
            break;
        case 14:
            aboutTimes += 1;
            break;
        case 15:
            inviteTimes += 1;
            break;
        }
    }
    
    public synchronized void sendToServer(Context context) {
        Log.i(TAG, "habit statistics begin");
        boolean netAvailable = NetUtil.isConnected(context, NetUtil.NET_TYPE_WIFI) || NetUtil.isConnected(context, NetUtil.NET_TYPE_MOBILE);
        if (!netAvailable) {
            Log.i(TAG, "habit statistics return network available");
            return;
        }
        if (uploadThread != null && uploadThread.isAlive()) {
            Log.i(TAG, "habit statistics return pending");
            return;
        }
        // Nothing to report, so no JSON is built and no thread is started.
        if (onlineAppsTimes == 0 
                && shareTimes == 0
                && remoteManagerTimes==0
                && fileTransferTimes == 0 
                && appManagerTimes == 0
                && connectManagerTimes == 0
                && deviceInfoTimes == 0
                && pictureManagerTimes == 0
                && musicManagerTimes == 0
                && videoManagerTimes == 0
                && updateTimes == 0
                && feedbackTimes == 0
                && skinTimes == 0
                && aboutTimes == 0
                && inviteTimes == 0) {
            Log.i(TAG, "habit statistics data null");
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("onlineapps", onlineAppsTimes);
            params.put("share", shareTimes); 
            params.put("remote", remoteManagerTimes);
            params.put("filetransfer", fileTransferTimes);
            params.put("app", appManagerTimes);
            params.put("connect", connectManagerTimes);
            params.put("deviceinfo", deviceInfoTimes);
            params.put("picture", pictureManagerTimes);
            params.put("music", musicManagerTimes);
            params.put("video", videoManagerTimes);
            params.put("update", updateTimes);
            params.put("feedback", feedbackTimes);
            params.put("skin", skinTimes);
            params.put("about", aboutTimes);
            params.put("invite", inviteTimes);
            // Taken under the same lock as the JSON, so no increment can land between building the
            // payload and recording what it carried.
            long[] snapshot = {onlineAppsTimes, shareTimes, remoteManagerTimes, fileTransferTimes,
                    appManagerTimes, connectManagerTimes, deviceInfoTimes, pictureManagerTimes,
                    musicManagerTimes, videoManagerTimes, updateTimes, feedbackTimes,
                    skinTimes, aboutTimes, inviteTimes};
            System.arraycopy(snapshot, 0, sentCounts, 0, sentCounts.length);
            uploadThread = new HabitUploadThread(this, params.toString());
            uploadThread.start();
        } catch (Exception e) {
            // A JSON failure starts no thread, so the counts stay and are offered again on the
            // next call.
            e.printStackTrace();
        }
    }
}
