package com.galrevan.common.sms;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import com.galrevan.common.clm.SimInfo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * MMS
 */
public class MmsUtil {

    private static final String TAG = "Test";
    /**
     * ContentUris appends a row id to CONTENT_URI to address a single message.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://mms");
    private static final Uri CONTENT_URI_PART = Uri.parse("content://mms/part");

    private static final String ID = "_id";
    private static final String THREAD_ID = "thread_id";
    private static final String DATE = "date";
    private static final String MSG_BOX = "msg_box";
    private static final String READ = "read";
    private static final String SUB = "sub";
    private static final String SUB_CS = "sub_cs";
    private static final String M_TYPE = "m_type";

    /**
     * Columns of the per-message addr rows and of canonical-address rows.
     */
    private static final String MSG_ID = "msg_id";
    private static final String ADDR = "address";

    /**
     * Columns of part rows, read by these names in getPart.
     */
    private static final String PART_MID = "mid";
    private static final String PART_TYPE = "ct";
    private static final String PART_CHSET = "chset";
    private static final String PART_LOCATION = "cl";
    private static final String PART_DATA = "_data";
    private static final String PART_TEXT = "text";

    /**
     * Shared by all callers: set to 1 when the last getAll found nothing or returned the final
     * rows, and to 0 when more rows remain.
     */
    private static int completed = 0;

    public static int getCompleted() {
        return completed;
    }

    public static int getCount(Context context) {
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, null, null, null, null);
        int count;
        if (cursor == null)
            count = 0;
        else {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * True only when a row exists for this id; a null cursor or an empty result gives false.
     */
    public static boolean exist(Context context, long pdu_id) {
        Uri uri = ContentUris.withAppendedId(CONTENT_URI, pdu_id);
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        boolean b = false;
        if (cursor == null)
            b = false;
        else {
            if (cursor.getCount() > 0)
                b = true;
            cursor.close();
        }

        return b;
    }

    /**
     * Deletes every MMS row with no filter and returns how many the provider removed.
     */
    public static int clear(Context context) {
        return context.getContentResolver().delete(CONTENT_URI, null, null);
    }

    public static int delete(Context context, int pdu_id) {
        Uri uri = ContentUris.withAppendedId(CONTENT_URI, pdu_id);
        int count = context.getContentResolver().delete(uri, null, null);
        return count;
    }

    /**
     * A null or empty list deletes nothing and returns 0 without calling the provider; otherwise
     * all ids go into one IN clause built by MessageUtil.getWhere.
     */
    public static int delete(Context context, List<Integer> ids) {
        int count = 0;
        if (ids != null && ids.size() > 0) {
            String where = ID + " in " + MessageUtil.getWhere(ids);
            count = context.getContentResolver().delete(CONTENT_URI, where, null);
        }
        return count;
    }

    /**
     * Marks the listed rows read in one update; like delete, a null or empty list returns 0
     * without calling the provider.
     */
    public static int setRead(Context context, List<Integer> ids) {
        int count = 0;
        if (ids != null && ids.size() > 0) {
            String where = ID + " in " + MessageUtil.getWhere(ids);
            ContentValues values = new ContentValues();
            values.put(READ, "1");
            count = context.getContentResolver().update(CONTENT_URI, values, where, null);
        }
        return count;
    }


    /**
     * Base MMS columns; getColumns reads each of them by name from the cursor.
     */
    public static final String[] PROJECTION = new String[]{ID, THREAD_ID, DATE, MSG_BOX, READ, SUB, SUB_CS, M_TYPE};
    /**
     * Caches filled by checkMmsField: null means not yet checked, an empty name means the provider
     * has no SIM column, and tempprojection is PROJECTION with any found SIM column added at the
     * end.
     */
    public static String mmsHandledSIMId = null;
    public static String[] tempprojection = null;

    /**
     * Returns the cached projection, running checkMmsField on first use; later calls reuse the
     * same array.
     */
    public static String[] getProjection(Context context) {
        String[] retProjection = tempprojection;
        if (retProjection == null) {
            checkMmsField(context);
            retProjection = tempprojection;
        }
        return retProjection;
    }

    public static final String[] PROJECTION_PART = new String[]{ID, PART_MID, PART_TYPE, PART_CHSET, PART_LOCATION, PART_DATA, PART_TEXT};

    /**
     * start is one-based: with start 11, count 10 and 25 rows, positions 10 to 19 are read and
     * completed stays 0 because 10 + 10 < 25; with start 21 only positions 20 to 24 remain, 5
     * messages come back and completed becomes 1. A null cursor, an empty table or a start past
     * the last row returns null with completed set to 1.
     */
    public static List<Message> getAll(Context context, int start, int count) {
        List<Message> retValue = new ArrayList<Message>();

        Cursor cursor = context.getContentResolver().query(
                CONTENT_URI, getProjection(context), null, null, null);
        if (cursor == null) {
            completed = 1;
            return null;
        }

        int totalCount = cursor.getCount();
        if (totalCount == 0 || start > totalCount) {
            completed = 1;
            cursor.close();
            return null;
        } else {
            for (int i = start - 1; i < totalCount; ++i) {
                if (cursor.moveToPosition(i)) {
                    Message msg = getColumns(context, cursor);
                    retValue.add(msg);
                }
                if (retValue.size() >= count)
                    break;
            }
            cursor.close();
        }
        completed = 0;
        // The end is reached once the rows skipped before start plus the rows returned cover
        // totalCount.
        if (start - 1 + retValue.size() >= totalCount) {
            completed = 1;
        }
        return retValue;
    }


    /**
     * Reads the current row of a cursor queried with getProjection, so a detected SIM column is
     * present; a null cursor gives null.
     */
    public static Message getColumns(Context context, Cursor cursor) {
        Message msg = null;
        if (cursor != null) {
            int id = cursor.getInt(cursor.getColumnIndex(ID));
            int threadId = cursor.getInt(cursor.getColumnIndex(THREAD_ID));
            long date = cursor.getLong(cursor.getColumnIndex(DATE));
            // The stored MMS date is in seconds; scaling by 1000 gives milliseconds, the unit
            // Message.dateFormat expects.
            date *= 1000;
            int box = cursor.getInt(cursor.getColumnIndexOrThrow(MSG_BOX));
            int read = cursor.getInt(cursor.getColumnIndexOrThrow(READ));
            String sub = cursor.getString(cursor.getColumnIndex(SUB));
            int sub_cs = cursor.getInt(cursor.getColumnIndexOrThrow(SUB_CS));
            int m_type = cursor.getInt(cursor.getColumnIndexOrThrow(M_TYPE));

            // Recipients come from the thread, not from the message's own addr rows, and are null
            // when the thread yields no recipient ids.
            List<String> addresslist = getAddress(context, threadId);
            String body = getMmsStringValue(sub, sub_cs);
            // Protocol is fixed at 1 for every row read here, msg_box goes into type, and the
            // decoded subject becomes the body.
            msg = new Message(id, threadId, addresslist, date, 1, read, box, body, 0);
            msg.set_msg_type(m_type);
            String SIMId = getSIMIdField(context);
            // An empty field name means the provider has no SIM column, so sub id and SIM details
            // keep their defaults of 0, -1 and an empty name.
            if (SIMId.length() > 0) {
                int _sim_info = cursor.getInt(cursor.getColumnIndex(SIMId));
                SimInfo simInfo = SimInfo.getSimIfo(context, _sim_info);
                // With SIM details found, the slot becomes the sub id (any negative slot as -1)
                // and the raw value and display name are kept; without them the raw value itself
                // is stored as the sub id.
                if (simInfo != null) {
                    msg.set_subID(simInfo.get_slot() < 0 ? -1 : simInfo.get_slot());
                    msg.set_sim_info(_sim_info);
                    msg.set_sim_name(simInfo.get_display_name());
                } else
                    msg.set_subID(_sim_info);
            }
        }
        return msg;
    }


    /**
     * Returns the cached SIM column name, detecting it on first use; an empty string means none
     * was found.
     */
    static public String getSIMIdField(Context context) {
        String retValue = mmsHandledSIMId;
        if (retValue == null) {
            checkMmsField(context);
            retValue = mmsHandledSIMId;
        }
        return retValue;
    }

    // Detects which SIM id column the MMS provider has and builds the projection with it
    static public void checkMmsField(Context context) {
        {
            // All columns are queried only to read their names, and the cursor is closed before
            // the names are scanned.
            Cursor cursor = context.getContentResolver().query(CONTENT_URI, null, null, null, null);
            String[] Column = PROJECTION;
            int len = Column.length;
            if (cursor != null) {
                String[] columnNames = cursor.getColumnNames();
                cursor.close();
                // The first column named sub_id or sim_id, ignoring case, wins; if mmsHandledSIMId
                // is already set, the loop stops at the first name.
                for (String name : columnNames) {
                    if (mmsHandledSIMId == null && name.equalsIgnoreCase(Message.SUB_ID1))
                        mmsHandledSIMId = Message.SUB_ID1;
                    else if (mmsHandledSIMId == null && name.equalsIgnoreCase(Message.SUB_ID2))
                        mmsHandledSIMId = Message.SUB_ID2;

                    if (mmsHandledSIMId != null)
                        break;
                }
            }

            // An empty string marks the check as done with no SIM column, so later getSIMIdField
            // calls do not query again; a found name adds one slot to the projection.
            if (mmsHandledSIMId == null)
                mmsHandledSIMId = "";
            else
                ++len;
            // Example: PROJECTION has 8 columns, so with sim_id found tempprojection is those 8
            // followed by sim_id, 9 in all; with none it is a copy of the 8.
            tempprojection = new String[len];
            int src_len = Column.length;
            System.arraycopy(Column, 0, tempprojection, 0, src_len);
            int i = 0;
            if (mmsHandledSIMId.length() > 0) {
                Column = new String[]{mmsHandledSIMId};
                System.arraycopy(Column, 0, tempprojection, src_len + i, Column.length);
                i++;

            }
        }
    }

    static public String getDevname() {
        return Build.MODEL;

    }


    /**
     * Returns the address of the first addr row for this message id, or an empty string when there
     * is none.
     */
    public static String getNumber(Context context, int id) {
        String sAdd = new String(MSG_ID + "=" + id);
        Uri uriSing2 = Uri.parse("content://mms/" + id + "/addr");
        Cursor curAdd2 = context.getContentResolver().query(uriSing2, null, sAdd,
                null, null);
        String number = "";
        if (curAdd2.moveToFirst()) {
            number = curAdd2.getString(curAdd2.getColumnIndex(ADDR));
        }

        curAdd2.close();
        return number;
    }

    /**
     * Resolves a thread to its recipients in two steps: the conversation's recipient ids, then one
     * canonical-address lookup per id.
     */
    public static List<String> getAddress(Context context, int thread_id) {
        String recipient_id = getRecipientId(context, thread_id);
        List<String> addresslist = getAddress(context, recipient_id);
        return addresslist;
    }

    /**
     * Reads recipient_ids from the thread's recipients row; a null or empty cursor gives null.
     */
    private static String getRecipientId(Context context, int threadId) {

        String retValue = null;
        Uri uri = Uri.parse("content://mms-sms/conversations/" + threadId + "/recipients");
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"recipient_ids"}, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                retValue = cursor.getString(cursor.getColumnIndex("recipient_ids"));
            }
            cursor.close();
        }

        return retValue;
    }

    /**
     * Ids are split on single spaces, so "3 7" gives two lookups; a lookup with no address adds an
     * empty string, while a null cursor adds nothing, so the list can be shorter than the id
     * count. Null or empty input returns null.
     */
    private static List<String> getAddress(Context context, String recipient_ids) {
        if (recipient_ids == null || recipient_ids.length() <= 0)
            return null;
        String[] ids = recipient_ids.split(" ");
        List<String> addresslist = new ArrayList<String>();
        for (int i = 0; i < ids.length; i++) {
            Uri uri = Uri.parse("content://mms-sms/canonical-address/" + ids[i]);
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                String add = null;
                if (cursor.moveToFirst())
                    add = cursor.getString(cursor.getColumnIndex(ADDR));
                if (add == null)
                    add = "";
                addresslist.add(add);
                cursor.close();
            }
        }
        return addresslist;
    }

    /**
     * Collects every part row whose mid equals the message id, in provider order, as Part objects.
     */
    public static List<Part> getPart(Context context, int id) {

        List<Part> partlist = new ArrayList<Part>();

        String sPart = new String(PART_MID + "=" + id);

        Cursor cursor = context.getContentResolver().query(CONTENT_URI_PART, PROJECTION_PART, sPart, null, null);

        while (cursor.moveToNext()) {
            int _id = cursor.getInt(cursor.getColumnIndex(ID));
            String type = cursor.getString(cursor.getColumnIndex(PART_TYPE));
            String location = cursor.getString(cursor.getColumnIndex(PART_LOCATION));
            String data = cursor.getString(cursor.getColumnIndex(PART_DATA));
            String text = cursor.getString(cursor.getColumnIndex(PART_TEXT));
            // Charset is read with getColumnIndexOrThrow, so a cursor without that column throws
            // here instead of reading index -1.
            int charset_id = cursor.getInt(cursor.getColumnIndexOrThrow(PART_CHSET));
            Part part = new Part(_id, charset_id, type, location, data, text);
            partlist.add(part);
        }
        cursor.close();

        return partlist;
    }

    /**
     * Reads a part's stream as UTF-8 line by line; readLine strips line ends and nothing adds them
     * back, so lines are joined with no separator. A null stream gives an empty string, and an
     * IOException returns whatever was read before it.
     */
    public static String getMmsText(Context context, String id) {
        Uri partURI = Uri.parse("content://mms/part/" + id);
        InputStream is = null;
        StringBuilder sb = new StringBuilder();
        try {
            is = context.getContentResolver().openInputStream(partURI);
            if (is != null) {
                InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                BufferedReader reader = new BufferedReader(isr);
                String temp = reader.readLine();
                while (temp != null) {
                    sb.append(temp);
                    temp = reader.readLine();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return sb.toString();
    }

    /**
     * Copies a part's stream in 256-byte chunks and returns it Base64-encoded with the DEFAULT
     * flag, which breaks the output into lines; an IOException gives an empty string.
     */
    public static String getMmsBinary(Context context, long id) {
        Uri partURI = Uri.parse("content://mms/part/" + id);
        InputStream is = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String strBinary = "";
        try {
            is = context.getContentResolver().openInputStream(partURI);
            byte[] buffer = new byte[256];
            int len = is.read(buffer);
            while (len != -1) {
                baos.write(buffer, 0, len);
                len = is.read(buffer);
            }
            byte[] ret = baos.toByteArray();
            strBinary = Base64.encodeToString(ret, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return strBinary;
    }

    //subject编码转换
    public static String getMmsStringValue(String sub, int sub_cs) {
        String retValue = "";
        if (sub == null || "".equals(sub))
            return retValue;
        // Decodes through the platform's PDU classes loaded by name: the subject is turned back
        // into bytes, then wrapped with its charset id to get the decoded string.
        try {
            Class c = Class.forName("com.google.android.mms.pdu.PduPersister");
            Method m = c.getDeclaredMethod("getBytes", String.class);
            byte[] convert = (byte[]) m.invoke(c, sub);

            c = Class.forName("com.google.android.mms.pdu.EncodedStringValue");
            Constructor constructor = c.getDeclaredConstructor(int.class, byte[].class);
            Object ret = constructor.newInstance(sub_cs, convert);
            Method method = c.getDeclaredMethod("getString");
            retValue = (String) method.invoke(ret);
        } catch (Exception e) {
            e.printStackTrace();

            try {
                // Fall back to reading the ISO-8859-1 bytes of the subject as UTF-8
                retValue = new String(sub.getBytes("iso-8859-1"), "UTF-8");
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                unsupportedEncodingException.printStackTrace();
            }
        }
        return retValue;
    }
}
