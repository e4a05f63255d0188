/*
 * Reads, counts and deletes SMS stored on a SIM card, addressing each card by SIMId through a
 * content URI supplied by DeviceManager. Every method that reaches the provider first checks
 * simReady (the list delete does so through the single delete). When the card is not in
 * SIM_STATE_READY, these methods return 0, false, an empty list or null without a query. Rows are
 * identified by their index_on_icc column, which serves as the message ID for exist, getIDs and
 * both deletes. getMessage(Context, Cursor, int) turns one row into a Message, mapping the card
 * status to a read flag and a message type.
 */
package com.galrevan.common.sms;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.galrevan.common.adapter.DeviceManager;
import com.galrevan.common.log.Log;

import java.util.ArrayList;
import java.util.List;

public class SimUtil {
    private final static String TAG="SMS";
    /**
     * Column names of the card's SMS rows. INDEX is the row's index on the card and is used as its
     * ID throughout.
     */
    private static final String INDEX      = "index_on_icc";
    private static final String ADDRESS    = "address";
    private static final String DATE       = "date";
    private static final String BODY       = "body";
    private static final String STATUS     = "status";

    /**
     * Values of the status column. getMessage reads UNREAD, SENT and UNSENT; any other value
     * yields a read inbox message.
     */
    public static final int STATUS_ON_ICC_FREE    = 0;
    public static final int STATUS_ON_ICC_READ    = 1;
    public static final int STATUS_ON_ICC_UNREAD  = 3;
    public static final int STATUS_ON_ICC_SENT    = 5;
    public static final int STATUS_ON_ICC_UNSENT  = 7;

    private static final Uri URI_SMS_SIM = Uri.parse("content://sms/icc");

    private static final String[] projection = new String[] { ADDRESS, BODY,
            DATE, STATUS, INDEX};

    /**
     * Gives the number of rows on the card. A card that is not ready, or a query with no cursor,
     * gives 0, the same as an empty card.
     */
    public static int getCount(Context context, int SIMId) {
        if( simReady(context, SIMId)!=0 )
            return 0;
        Uri uri = Uri.parse(DeviceManager.getDevice(context).smsGetUri(SIMId));
        if(uri==null)
            return 0;
        Cursor c = context.getContentResolver().query(uri, null, null,
                null, null);
        if (c != null) {
            int ret = c.getCount();
            c.close();
            return ret;
        }
        return 0;
    }

    /**
     * Deletes every row in one provider call with no selection and returns the provider's count.
     * An IllegalArgumentException is logged and gives 0; other exceptions reach the caller.
     */
    public static int clear(Context context, int SIMId) {
        int deletedSms = 0;
        if( simReady(context, SIMId)!=0 )
            return deletedSms;
    	
        Uri uri = Uri.parse(DeviceManager.getDevice(context).smsGetUri(SIMId));
        if(uri == null)
            return deletedSms;
        try {
        	deletedSms = context.getContentResolver().delete(uri, null, null);
        } catch(IllegalArgumentException e) {
        	Log.i(TAG,"clear failure");
        }
        
        return deletedSms;
    }

    /**
     * The index is appended as the last path segment of the card URI, so only that row is
     * targeted. The result is the provider's count, so 0 means nothing was removed.
     */
    public static int delete(Context context, int index, int SIMId) {

    	int deletedSms = 0;

    	if( simReady(context, SIMId)!=0 )
            return deletedSms;

        Uri simUri = Uri.parse(DeviceManager.getDevice(context).smsGetUri(SIMId));
        
        if(simUri != null)
        {
            Uri simuri = ContentUris.withAppendedId(simUri, index);
            deletedSms = context.getContentResolver().delete(simuri, null, null);
        }

        return deletedSms;
    }

    /**
     * Deletes one index at a time and sums the counts, so the total can be lower than
     * indexes.size(). A null or empty list gives 0, and readiness is checked again for each index.
     */
    public static int delete(Context context, List<Integer> indexes, int SIMId) {
    	int delId = 0;
    	if(indexes != null && indexes.size() > 0)
    	{
    		for (Integer index : indexes) {
                int ret = delete(context, index, SIMId);
                delId += ret;
            }
    	}

        return delId;
    }

    /**
     * Scans every row, comparing its index on the card with id. The cursor is closed on both the
     * found and the not-found path.
     */
    public static boolean exist(Context context, long id, int SIMId) {
        if( simReady(context, SIMId)!=0 )
             return false;
        Uri uri = Uri.parse(DeviceManager.getDevice(context).smsGetUri(SIMId));
        if(uri == null)
                return false;

        Cursor c = context.getContentResolver().query(uri, projection,
                null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                int indexID = c.getInt(c.getColumnIndex(INDEX));
                if (indexID == id) {
                    c.close();
                    return true;
                }
            }
            c.close();
        }

        return false;
    }

    /**
     * Collects the index of each row in cursor order; a card that is not ready gives an empty
     * list.
     */
    public static ArrayList<Integer> getIDs(Context context, int SIMId) {
    	ArrayList<Integer> ids = new ArrayList<Integer>();
    	
    	 if( simReady(context, SIMId)!=0 )
             return ids;
    	Uri uri = Uri.parse(DeviceManager.getDevice(context).smsGetUri(SIMId));
    	if(uri == null)
    		return null;

    	Cursor c = context.getContentResolver().query(uri, projection,
    			null, null, null);
    	if (c != null) {
    		while (c.moveToNext()) {
    			int id = c.getInt(c.getColumnIndex(INDEX));
    			ids.add(id);
    		}
    		c.close();
    	}
    	
    	return ids;
    }

    /**
     * Reads every row into a Message in cursor order. A card that is not ready gives null, while a
     * query with no cursor gives an empty list, so callers see both.
     */
    public static List<Message> getMessage(Context context, int SIMId) {
        if( simReady(context, SIMId)!=0 )
            return null;
        List<Message> list = new ArrayList<Message>();
        Uri uri = Uri.parse(DeviceManager.getDevice(context).smsGetUri(SIMId));
        if(uri == null)
                return null;

        Cursor c = context.getContentResolver().query(uri, projection,
                null, null, null);
        if (c == null)
            return list;
        while (c.moveToNext()) {
            list.add(getMessage(context, c, SIMId));
        }
        c.close();
        return list;
    }

    /**
     * Expects the cursor to be positioned on a row that has every column of projection. It does
     * not move or close the cursor.
     */
    public static Message getMessage(Context context, Cursor cursor, int SIMId) {
        String address      = cursor.getString(cursor.getColumnIndex(ADDRESS));
        int status          = cursor.getInt(cursor.getColumnIndex(STATUS));
        long date           = cursor.getLong(cursor.getColumnIndex(DATE));
        String content      = cursor.getString(cursor.getColumnIndex(BODY));
        int index      = cursor.getInt(cursor.getColumnIndex(INDEX));

        List<String> numberList = new ArrayList<String>();
        if (address == null) {
            address = "";
        }
        numberList.add(address);
        
        //read:1, unread:0
        //msgtype:1 means inbox, 2 means outbox, 3 means unsent
        int read = 1;
        int msgtype = 1;
        
        // Each status changes at most one field. Example: status 3 gives read 0 and msgtype 1,
        // status 5 gives read 1 and msgtype 2, and status 1 keeps read 1 and msgtype 1.
        if( status==STATUS_ON_ICC_UNREAD ) {
            read = 0;
        } else if( status==STATUS_ON_ICC_SENT ) {
            msgtype = 2;
        } else if( status==STATUS_ON_ICC_UNSENT ) {
            msgtype = 3;
        }
        
        Message msg = new Message(index, 0, numberList, 0l, 0, read, msgtype, content, date);
        // The card is recorded as the SIMId in text, so SIMId 1 gives location "1". The sub ID is
        // taken from the same SIMId.
        msg.location = ""+SIMId;
        int subID = Message.get_subID2(SIMId);
        msg.set_subID(subID);
        return msg;
    }
    
    /**
     * Returns 0 only when DeviceManager reports SIM_STATE_READY for the card, and -1 for any other
     * state; callers test for != 0.
     */
    public static int simReady(Context context, int SIMId) {
        int slot = DeviceManager.getDevice(context).getSIMStatus(SIMId,context);
        if(slot==TelephonyManager.SIM_STATE_READY )
            return 0;
        return -1;
    }
}
