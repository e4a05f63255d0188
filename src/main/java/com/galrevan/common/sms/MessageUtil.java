/*
 * Reads, writes and sends SMS through the Android SMS content provider, converting provider rows
 * into Message objects and conversation rows into StructSmsThreadInfo lists. Every read path goes
 * through checkSmsField, which finds out once which send-time column and which SIM column the
 * device's SMS table has, and caches them with the matching query projection in static fields.
 * Single-message reads come from the getMessage(Context, Cursor) row mapper; drafts take their
 * addresses from their thread instead of the row. The paging call getMessage(Context, String, int,
 * int) records in the shared completed flag whether the last page reached the end.
 */
package com.galrevan.common.sms;

import android.provider.Telephony.Threads;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.gsm.SmsManager;

import com.galrevan.common.adapter.DeviceManager;
import com.galrevan.common.clm.SimInfo;
import com.galrevan.common.cm.ContactProvider;
import com.galrevan.common.log.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageUtil {

    /**
     * Covers every SMS box; inserts, deletes and most queries go here and are narrowed by the type
     * column (1 received, 2 sent, 3 draft, 5 failed, as in the platform's SMS types).
     */
    public static final Uri URI_SMS_ALL = Uri.parse("content://sms");
    public static final Uri URI_SMS_INBOX = Uri.parse("content://sms/inbox");
    public static final Uri URI_SMS_SEND = Uri.parse("content://sms/sent");
    public static final Uri URI_SMS_DRAFT = Uri.parse("content://sms/draft");
    
    /**
     * Conversation list; each row carries recipient_ids as a space-separated list of ids into the
     * canonical-addresses table.
     */
    public static final Uri URI_SMS_THREADS =Uri.parse("content://mms-sms/conversations?simple=true");

    public static final Uri URI_SMS_ADDRESS =Uri.parse("content://mms-sms/canonical-addresses");
    
    /**
     * Cached column names found by checkSmsField: null means not yet checked, an empty string
     * means the table has no such column.
     */
    public static String smssendtimefield = null;
    /**
     * Base columns from Message.PROJECTION_BASE plus whichever optional send-time and SIM columns
     * exist; built by checkSmsField.
     */
    public static String[] projection = null;
    public static String smsHandledSIMId = null;

    /**
     * Paging state shared with callers: 1 when the last paged getMessage call reached the end of
     * its results, 0 when more rows remain.
     */
    private static int completed = 0;
    public static int getCompleted() {
        return completed;
    }

    public static int delete(Context context, int id) {
        Uri uri = ContentUris.withAppendedId(URI_SMS_ALL, id);
        return context.getContentResolver().delete(uri, null, null);
    }

    /**
     * Deletes every listed row in one provider call and returns the provider's count; a null or
     * empty list touches nothing and returns 0.
     */
    public static int delete(Context context, List<Integer> ids) {
        if (ids != null && ids.size() > 0) {
            String where = "_id in " + getWhere(ids);
            return context.getContentResolver().delete(URI_SMS_ALL, where, null);
        }
        return 0;
    }

    /**
     * Turns a list into an SQL IN group using List.toString, e.g. [4, 9, 12] becomes "(4, 9, 12)";
     * returns null for a null or empty list, so callers check for emptiness first.
     */
    public static String getWhere(List<Integer> ids) {
        if (ids == null || ids.size() <= 0) return null;
        return ids.toString().replace('[', '(').replace(']', ')');
    }

    /**
     * Deletes every SMS row in all boxes.
     */
    public static int clear(Context context) {
        return context.getContentResolver().delete(URI_SMS_ALL, null, null);
    }

    /**
     * Records an outgoing message after a send attempt: marked read, type 2 on success and 5 on
     * failure, dated now. When the table has a SIM column it stores the id SimInfo gives for the
     * slot, or, when that is not positive, the value Message.get_subID2 gives. The inserted row is
     * read back so the caller gets the provider's id and thread.
     */
    public static Message send_save(Context context, String destinationAddress, String text, boolean success, int SIMId) {
        ContentValues values = new ContentValues();
        values.put("date", System.currentTimeMillis());
        values.put("read", 1);
        if (success) {
            values.put("type", 2);
        } else {
            values.put("type", 5);
        }
        values.put("address", destinationAddress);
        values.put("body", text);
        String sub_id = getSIMIdField(context);
        if (sub_id.length() > 0 ) {
            long card = SimInfo.getCurrSimId(context, SIMId);
            if (card > 0) {
                values.put(sub_id, card);
            } else {
                values.put(sub_id, Message.get_subID2(SIMId));
            }
        }
        Uri uri = context.getContentResolver().insert(URI_SMS_ALL, values);
        return getMessageByID(context, ContentUris.parseId(uri));
    }

    public static Message save(Context context, Message msg) {
        long date = msg.get_date();
        // Drafts take a separate path: the thread is looked up or created from all addresses and
        // only thread, body and date are stored.
        if (msg.get_type() == 3) {
            long threadId = getThreadId(context, msg.get_address());
            return saveSms_Draft(context, threadId, msg.get_body(), date);
        } else {
            ContentValues values = new ContentValues();
            // A missing or non-positive date becomes the current time; only the first address is
            // stored, because an SMS row holds one address.
            if (date <= 0) date = System.currentTimeMillis();
            List<String> addressList = msg.get_address();
            if (addressList != null && addressList.size() > 0) {
                String destinationAddress = addressList.get(0);
                values.put("address", destinationAddress);
            }
            values.put("date", date);
            values.put("protocol", msg.get_protocol());
            values.put("read", msg.get_read());
            values.put("type", msg.get_type());
            values.put("body", msg.get_body());
            String sub_id = getSIMIdField(context);
            if (sub_id.length() > 0 ) {
                // Prefers the stored SIM record id, falls back to the sub id when it is negative,
                // and drops a record id that SimInfo cannot resolve to -1; only a positive result
                // is written, so 0 and negative ids leave the column unset.
                int sim_id = msg.get_sim_info();
                if (sim_id < 0) {
                    sim_id = msg.get_subID();
                } else if (SimInfo.getSimIfo(context, sim_id) == null) {
                    sim_id = -1;
                }
                if (sim_id > 0) {
                    values.put(sub_id, sim_id);
                }
            }
            // Received messages also get their send time, which defaults to the row date; it is
            // written to every send-time column the table has, so a table with both service_date
            // and date_sent gets both.
            if (msg.get_type() == 1) {
                long sendTime = msg.get_service_date();
                if (sendTime <= 0) sendTime = date;
                if (hasColumn(context, URI_SMS_ALL, "service_date")) {
                    values.put("service_date", sendTime);
                }
                if (hasColumn(context, URI_SMS_ALL, "date_sent")) {
                    values.put("date_sent", sendTime);
                }
            }
            Uri uri = context.getContentResolver().insert(URI_SMS_ALL, values);
            return getMessageByID(context, ContentUris.parseId(uri));
        }
    }

    public static int setRead(Context context, int id) {
        Uri uri = ContentUris.withAppendedId(URI_SMS_ALL, id);
        ContentValues values = new ContentValues();
        values.put("read", "1");
        return context.getContentResolver().update(uri, values, null, null);
    }

    /**
     * Marks every listed row read in one update; a null or empty list does nothing and returns 0.
     */
    public static int setRead(Context context, List<Integer> ids) {
        if (ids != null && ids.size() > 0) {
            ContentValues values = new ContentValues();
            values.put("read", "1");
            String where = "_id in " + getWhere(ids);
            return context.getContentResolver().update(URI_SMS_ALL, values, where, null);
        }
        return 0;
    }

    /**
     * True only when the provider returns a cursor with at least one row for this id; a null
     * cursor counts as absent.
     */
    public static boolean exist(Context context, long id) {
        Cursor c = context.getContentResolver().query(URI_SMS_ALL, null, "_id=" + id, null, null);
        if (c == null) return false;
        boolean b = false;
        if (c.moveToNext()) b = true;
        c.close();
        return b;
    }

    /**
     * Loads one row by id and maps it like getMessage(Context, Cursor); returns null when the
     * query fails or finds no row.
     */
    public static Message getMessageByID(Context context, long id) {
        Cursor c = context.getContentResolver().query(URI_SMS_ALL, null, "_id=" + id, null, null);
        if (c == null) return null;
        if (c.moveToNext()) {
            int tid = c.getInt(c.getColumnIndex("thread_id"));
            long date = c.getLong(c.getColumnIndex("date"));
            int protocol = c.getInt(c.getColumnIndex("protocol"));
            int read = c.getInt(c.getColumnIndex("read"));
            int type = c.getInt(c.getColumnIndex("type"));
            long sentTime = getSentTime(context, c);
            List<String> addressList;
            // Draft rows saved by saveSms_Draft carry no address, so their recipients come from
            // the thread; queryThreads may return null here.
            if (type == 3) {
                addressList = queryThreads(context, tid);
            } else {
                String address = c.getString(c.getColumnIndex("address"));
                if (address == null) address = "";
                addressList = new ArrayList<String>();
                addressList.add(address);
            }
            Message msg = new Message((int) id, tid, addressList, date,
                protocol, read, type, c.getString(c.getColumnIndex("body")), sentTime);
            String sim_id = getSIMIdField(context);
            // When the SIM column resolves to a known SimInfo, sub id becomes its slot (negative
            // slots become -1) and the raw column value is kept as sim_info with the display name;
            // otherwise the raw value is stored as the sub id.
            if (sim_id.length() > 0) {
                int simID = c.getInt(c.getColumnIndex(sim_id));
                SimInfo simInfo = SimInfo.getSimIfo(context, simID);
                if (simInfo != null) {
                	msg.set_subID((simInfo.get_slot() < 0) ? -1 : simInfo.get_slot());
                	msg.set_sim_info(simID);
                	msg.set_sim_name(simInfo.get_display_name());
                } else {
                	msg.set_subID(simID);
                }              
            }	        
	        c.close();
	        return msg;
        }
        c.close();
        return null;
    }

    /**
     * SIM 1 uses the platform's default SmsManager; any other value goes through the DeviceManager
     * for this context with 2. The result is 0 in every case; delivery outcome only arrives
     * through the pending intents.
     */
    public static int send(Context context, String destinationAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int SIMId) {      
        if (SIMId == 1){
            SmsManager manager = SmsManager.getDefault();
            manager.sendTextMessage(destinationAddress, null, text, sentIntent, deliveryIntent);
        } else {
            DeviceManager.getDevice(context).smsSendText(destinationAddress, null, text, sentIntent, deliveryIntent, 2);          
        }
        return 0;
    }

    /**
     * Multipart counterpart of send with the same SIM choice; parts and both intent lists are
     * passed through unchanged.
     */
    public static int sendMultipart(Context context, String destinationAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int SIMId) {
        if (SIMId == 1){
            SmsManager manager = SmsManager.getDefault();
            manager.sendMultipartTextMessage(destinationAddress, null, parts, sentIntents, deliveryIntents);
        } else {
            DeviceManager.getDevice(context).smsSendText(destinationAddress, null, parts, sentIntents, deliveryIntents, 2);           
        }
        return 0;
    }
    
    /**
     * Splits text into SMS-sized parts with the default SmsManager; the context and SIM are not
     * used, so the split is the same for every SIM.
     */
    public static ArrayList<String> divide(Context context, String text, int SIMId) {
        SmsManager manager = SmsManager.getDefault();
        ArrayList<String> messages = manager.divideMessage(text);
        return messages;
    }
    
    /**
     * Each of the three getters runs column discovery only while its own cached field is null.
     */
    public static String getSIMIdField(Context context) {
        if (MessageUtil.smsHandledSIMId != null) return MessageUtil.smsHandledSIMId;
        checkSmsField(context);
        return MessageUtil.smsHandledSIMId;
    }

    public static String getSendTimeField(Context context) {
        if (MessageUtil.smssendtimefield != null) return MessageUtil.smssendtimefield;
        checkSmsField(context);
        return MessageUtil.smssendtimefield;
    }

    public static String[] getProjection(Context context) {
        if (MessageUtil.projection != null) return MessageUtil.projection;
        checkSmsField(context);
        return MessageUtil.projection;
    }

    /**
     * Reads the column names of the SMS table once. In column order, the first of service_date or
     * date_sent becomes the send-time field and the first of sub_id or sim_id becomes the SIM
     * field; the loop stops once both are found. Missing columns, or a failed query, are stored as
     * empty strings so discovery does not repeat. The projection is PROJECTION_BASE followed by
     * the send-time column, then the SIM column, when present; e.g. a base of 8 with both found
     * gives 10 entries.
     */
    public static void checkSmsField(Context context) {
        Cursor c = context.getContentResolver().query(URI_SMS_ALL, null, null, null, null);
        int count = Message.PROJECTION_BASE.length;
        if ( c != null) {
            String cs[] = c.getColumnNames();
            c.close();
            for (String s : cs) {
                if (smssendtimefield == null && s.equalsIgnoreCase("service_date")) {
                    smssendtimefield = "service_date";
                }
                else if (smssendtimefield == null && s.equalsIgnoreCase("date_sent")) {
                    smssendtimefield = "date_sent";
                }
                if (smsHandledSIMId  == null && s.equalsIgnoreCase("sub_id")) {
                    smsHandledSIMId  = "sub_id";
                }
                else if (smsHandledSIMId  == null && s.equalsIgnoreCase("sim_id")) {
                    smsHandledSIMId  = "sim_id";
                }
                if (smssendtimefield != null && smsHandledSIMId != null) break;
            }
            // count starts at the base length and gains one per optional column found, sizing the
            // projection array exactly.
            if (smssendtimefield == null) {
                smssendtimefield = "";
            } else {
                count++;
            }
            if (smsHandledSIMId  == null) {
                smsHandledSIMId  = "";
            } else {
                count++;
            }
        } else {
            smssendtimefield = "";
            smsHandledSIMId = "";
        }
        MessageUtil.projection = new String[count];
        count = 0;
        int basecount = Message.PROJECTION_BASE.length;
        System.arraycopy(Message.PROJECTION_BASE, 0, MessageUtil.projection, count, basecount);
        count += basecount;
        if (smssendtimefield.length() > 0) {
            String[] ColumnEx = {smssendtimefield};
            System.arraycopy(ColumnEx, 0, MessageUtil.projection, count, ColumnEx.length);
            count += ColumnEx.length;
        }
        if (smsHandledSIMId.length() > 0) {
            String[] ColumnEx = {smsHandledSIMId};
            System.arraycopy(ColumnEx, 0, MessageUtil.projection, count, ColumnEx.length);
        }
    }

    /**
     * Counts rows matching a raw selection; any failure, including a null cursor, gives 0.
     */
    public static int getCount(Context context, String selection) {
        try {
            Cursor c = context.getContentResolver().query(URI_SMS_ALL, getProjection(context), selection, null, "date desc");
            if (c == null) return 0;
            int count = c.getCount();
            c.close();
            return count;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns one page of messages, newest first; first is 1-based and count is the page size.
     * With 10 rows, first 4 and count 5, positions 3 to 7 are read and completed becomes 0 because
     * 3+5 < 10; with first 7 the four rows at positions 6 to 9 are read and 6+4 reaches 10, so
     * completed becomes 1. An empty result, a first past the end or a failed query leaves
     * completed at 1.
     */
    public static List<Message> getMessage(Context context, String selection, int first, int count) {
        List<Message> messageList = new ArrayList<Message>();
        completed = 1;
        try {
            Cursor c = context.getContentResolver().query(URI_SMS_ALL, getProjection(context), selection, null, "date desc");
            if (c != null) {
                try {
                int total_count = c.getCount();
                if (total_count == 0 || first > total_count) {}
                else {
                    for (int i = first - 1; i < total_count; i++) {
                        if (c.moveToPosition(i)) {
                            messageList.add(getMessage(context, c));
                         }
                        if (messageList.size() >= count) break;
                    }
                    if (first - 1 + messageList.size() >= total_count) {
                            completed = 1;
                    } else {
                            completed = 0;
                    }
                }
                } finally {
                    c.close();
                }
            }
        }catch(Exception e) {e.printStackTrace();}
        return messageList;
    }

    /**
     * Maps the cursor's current row without moving or closing it; the cursor must contain the
     * columns of getProjection, including the SIM column when one exists.
     */
    public static Message getMessage(Context context, Cursor c) {
                        int id = c.getInt(c.getColumnIndex("_id"));
                        int tid = c.getInt(c.getColumnIndex("thread_id"));
                        long date = c.getLong(c.getColumnIndex("date"));
                        int protocol = c.getInt(c.getColumnIndex("protocol"));
                        int read = c.getInt(c.getColumnIndex("read"));
                        int type = c.getInt(c.getColumnIndex("type"));
                        String body = c.getString(c.getColumnIndex("body"));
                        long sentTime = getSentTime(context, c);
                        List<String> addressList;
                        if (type == 3) {
                                addressList = queryThreads(context, tid);
                        } else {
                                String address = c.getString(c.getColumnIndex("address"));
                                if (address == null) address = "";
                                addressList = new ArrayList<String>();
                                addressList.add(address);
                        }
                        Message msg = new Message(id, tid, addressList, date,
                                protocol, read, type, body, sentTime);
                        String sim_id = getSIMIdField(context);
                        if (sim_id.length() > 0) {
                                int simID = c.getInt(c.getColumnIndex(sim_id));
                                SimInfo simInfo = SimInfo.getSimIfo(context, simID);
                                if (simInfo != null) {
                                    msg.set_subID((simInfo.get_slot() < 0) ? -1 : simInfo.get_slot());
                                	msg.set_sim_info(simID);
                                	msg.set_sim_name(simInfo.get_display_name());
                                } else {
                                    msg.set_subID(simID);
                                }           
                        }
                        return msg;
    }

    /**
     * Finds a received message from this address; when a send-time column exists it must equal
     * sentTime exactly, otherwise the newest received message from the address is taken. Returns
     * the first match, or null when none or on any failure.
     */
    public static Message getNewMessage(Context context, String address, long sentTime) {
        try {
            Cursor c;
            String getSendTimefield = getSendTimeField(context);
            if (getSendTimefield.length() != 0) {
                    c = context.getContentResolver().query(URI_SMS_ALL, getProjection(context),
                            "address=? and type=? and " + getSendTimefield + "=?",
                            new String[] {address, "1", sentTime + ""}, null);
            }
            else {
                    c = context.getContentResolver().query(URI_SMS_ALL, getProjection(context),
                            "address=? and type=?", new String[] {address, "1"}, "date desc");
            }
            if (c == null) return null;
            Message msg = null; 
            if (c.moveToFirst()) {
                msg = getMessage(context, c);
            }
            c.close(); 
            return msg;
        } catch(Exception e) {
                e.printStackTrace();
        }
        return null;

    }

    /**
     * Only received rows (type 1) carry a send time; other types, or a table without a send-time
     * column, give 0.
     */
    public static long getSentTime(Context context, Cursor c) {
        if (c.getInt(c.getColumnIndex("type")) == 1) {
            String sendTime = getSendTimeField(context);
            if (sendTime.length() == 0) return 0;
            return c.getLong(c.getColumnIndex(sendTime));
        }
        return 0;
    }

    /**
     * Splits a space-separated recipient id list, skips tokens that are not numbers, and appends
     * each canonical address found, with null addresses kept as empty strings so positions stay
     * filled.
     */
    public static List<String> getAddresses(Context context, String recipient_ids) {
        String ids[] = recipient_ids.split(" ");
        List<String> addressList = new ArrayList<String>();
        for (int i = 0; i < ids.length; i++) {
            long recipientId;
            try {
                recipientId = Long.parseLong(ids[i].trim());
            } catch (NumberFormatException e) {
                continue;
            }
            Cursor cur = context.getContentResolver().query(URI_SMS_ALL,
                    new String[] {" * from canonical_addresses where _id=" + recipientId + " --"},
                    null, null, null);
            while(cur.moveToNext()) {
                    String address = cur.getString(cur.getColumnIndex("address"));
                    if (address == null) address = "";
                    addressList.add(address);
            }
            cur.close();
        }
        return addressList;
    }

    /**
     * Returns the addresses of a thread's recipients, or null when the thread is not found or has
     * an empty recipient list.
     */
    public static List<String> queryThreads(Context context, long tid) {
        List<String> addressList = null;
        ContentResolver cr = context.getContentResolver();
        Cursor cur =cr.query(URI_SMS_ALL, new String[] {" * from threads where _id=" + tid +" --"},null,null,null);
        if (cur.moveToNext()) {
            int idRecipients=cur.getColumnIndex("recipient_ids");
            String recipient_ids=cur.getString(idRecipients);
            if (recipient_ids.length() != 0) {
                addressList = getAddresses(context, recipient_ids);
            }
        }
        cur.close();
        return addressList;
    }

    /**
     * Duplicate addresses collapse in the set before the platform looks up or creates the thread;
     * a null list is passed on as null.
     */
    public static long getThreadId(Context context, List<String> addressList) {
        Set<String> recipients = null;
        if (addressList != null) {
            recipients = new HashSet<String>();
            for (String addr : addressList) {
                recipients.add(addr);
            }
        }
        return Threads.getOrCreateThreadId(context, recipients);
    }

    /**
     * Returns null without inserting when the thread id is not positive or the text is null or
     * empty; a date of 0 is left out of the insert.
     */
    public static Message saveSms_Draft(Context context, long threadId, String text, long date) {
        if (threadId <= 0 || text == null || text.length() == 0) return null;
        ContentValues values = new ContentValues();
        values.put("thread_id", threadId);
        values.put("body", text);
        values.put("type", 3);
        if (date != 0) values.put("date", date);
        Uri uri = context.getContentResolver().insert(URI_SMS_ALL, values);
        return getMessageByID(context, ContentUris.parseId(uri));
    }

    /**
     * Runs a full query on the URI just to read its column names, matched without regard to case;
     * a null cursor means false. save calls it once per column it checks.
     */
    public static boolean hasColumn(Context context, Uri uri, String columnName) {
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        if ( c != null) {
            String cs[] = c.getColumnNames();
            c.close();
            for (String s : cs) {
                if (s.equalsIgnoreCase(columnName)) return true;
            }
            return false;
        }
        return false;
    }

    /**
     * A null threadID loads every conversation; otherwise only the one with that _id. Each
     * recipient id is resolved to an address, and ids with no address are skipped. The contact
     * name defaults to the address; when a contact matches, its id, name and, for single-recipient
     * threads only, photo replace it.
     */
    public static ArrayList<StructSmsThreadInfo> getThreadList(Context context, String threadID) {
        ArrayList <StructSmsThreadInfo> threadsList = new ArrayList<StructSmsThreadInfo>();
        ContactProvider mProvider = new ContactProvider(context);
        if (threadID == null) {
            getThreadListInfo(threadsList, null, null, context);
        } else {
            String where = "_id=?";
            getThreadListInfo(threadsList, where, new String[] {threadID}, context);
        }

        for (int i = 0; i < threadsList.size(); i++) {
            StructSmsThreadInfo thread = threadsList.get(i);
            String[] threadAddressID = thread.getRecipientID();
            ArrayList<ThreadContactInfo> contact_info = new ArrayList<ThreadContactInfo>();
            for (int j=0; j < threadAddressID.length; j++) {
                String address = getThreadAddress(threadAddressID[j], context);
                if (address.length() > 0) {
                    ThreadContactInfo contactInfo = new ThreadContactInfo();
                    contactInfo.setAddress(address);
                    contactInfo.setContactName(address);
                    String[] ct = mProvider.getContactInfoByPhone(address);
                    if (ct != null) {
                        contactInfo.setContactID(Integer.valueOf(ct[0]));
                        contactInfo.setContactName(ct[1]);
                        if (threadAddressID.length == 1)
                            contactInfo.setContactPhoto(ct[2]);
                        }
                        contact_info.add(contactInfo);
                    }
            }
            thread.setContactInfo(contact_info);
        }
        return threadsList;
    }

    /**
     * Appends one StructSmsThreadInfo per conversation, newest first, into the caller's list. A
     * missing snippet falls back to the newest message body, and unread and draft counts come from
     * two extra queries per thread. On an exception the rows added so far stay in the list.
     */
    private static void getThreadListInfo(ArrayList<StructSmsThreadInfo> threadList,
        String where, String[] whereArgs, Context context) {
        try {
            Cursor cr = context.getContentResolver().query(URI_SMS_THREADS,
                  null, where, whereArgs, "date desc");
            if (cr != null) {
                int count = cr.getCount();
                if (count <= 0) {
                    cr.close();
                } else {
                    cr.moveToFirst();
                    for (int i1 = 0; i1 < count; i1++) {
                        int id = cr.getInt(cr.getColumnIndex("_id"));
                        long date = cr.getLong(cr.getColumnIndex("date"));
                        int message_count = cr.getInt(cr.getColumnIndex("message_count"));
                        String snippet = cr.getString(cr.getColumnIndex("snippet"));
                        if (snippet == null) {
                            snippet = getSnippet(context, id);
                        }
                        String recipient_ids = cr.getString(cr.getColumnIndex("recipient_ids"));
                        int unreadCount = getCountInfoByThread(context, "thread_id=" + id + " AND read=0");
                        int draftCount = getCountInfoByThread(context, "thread_id=" + id + " AND type=3");
                        StructSmsThreadInfo sti = new StructSmsThreadInfo(id, 0, date,
                                message_count, unreadCount, draftCount, snippet, recipient_ids.split(" "));
                        threadList.add(sti);
                        cr.moveToNext();
                    }
                    cr.close();
                }
            }
        } catch (Exception e) {
            Log.e("SMS", "getThreadListInfo Exception: " + e.toString());
        }
    }

    /**
     * Body of the newest message in the thread, or an empty string when the thread has none or the
     * query fails.
     */
    private static String getSnippet(Context context, int thread_id) {
        try {
            String where = "thread_id=" + thread_id;
            Cursor c = context.getContentResolver().query(URI_SMS_ALL, getProjection(context), where, null, "date desc");
            if (c == null) return "";
            if (c.getCount() == 0) { c.close(); return ""; }
            c.moveToFirst();
            String body = c.getString(c.getColumnIndex("body"));
            c.close();
            return body;
        } catch(Exception e) {
            Log.e("SMS", "getSnippet Exception: " + e.toString());
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Looks up one canonical address by recipient id; an empty string means not found or failed,
     * which getThreadList uses to skip the recipient.
     */
    private static String getThreadAddress(String recipient_id, Context context) {
        try {
            Cursor cr = context.getContentResolver().query(URI_SMS_ADDRESS,
                    null, "_id=?", new String[] {recipient_id}, null);
            if (cr == null) return "";
            int count = cr.getCount();
            if (count <= 0) {
                cr.close();
                return "";
            }
            cr.moveToFirst();
            String address = cr.getString(cr.getColumnIndex("address"));
            cr.close();
            return address;
        } catch (Exception e) {
            Log.e("SMS", "getThreadAddress Exception: " + e.toString());
        }
        return "";
    }

    /**
     * Row count for a raw selection on the SMS table; 0 on a null cursor or any exception.
     */
    private static int getCountInfoByThread(Context context, String where) {
        try {
            Cursor c = context.getContentResolver().query(URI_SMS_ALL, getProjection(context), where, null, "date desc");
            if (c == null) return 0;
            int count = c.getCount();
            c.close();
            return count;
        } catch(Exception e) {
            Log.e("SMS", "getCountInfoByThread Exception: " + e.toString());
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * All messages of one thread in ascending date order, oldest first; an error yields whatever
     * was collected, possibly an empty list.
     */
    public static ArrayList<Message> getThreadSms(Context context, int thread_id) {
        ArrayList<Message> smsList = new ArrayList<Message>();
        try {
            String where = "thread_id=" + thread_id;
            Cursor c = context.getContentResolver().query(URI_SMS_ALL,
                    getProjection(context), where, null, "date");
            if (c != null) {
                try {
                int count = c.getCount();
                if (count != 0) {
                    c.moveToFirst();
                    for (int i = 0; i < count; i++) {
                        Message msg = getMessage(context, c);
                        smsList.add(msg);
                        c.moveToNext();
                    }
                }
                } finally {
                    c.close();
                }
            }
        } catch(Exception e) {
            Log.e("SMS", "getThreadInfo Exception: " + e.toString());
            e.printStackTrace();
        }
        return smsList;
    }

    /**
     * Deletes the whole conversation through the mms-sms URI; true when the provider reports at
     * least one deleted row.
     */
    public static boolean deleteThread(Context context, int id) {
        Uri uri = Uri.parse("content://mms-sms/conversations/" + id);
        int count = context.getContentResolver().delete(uri, null, null);
        return count > 0 ? true : false;
    }

    /**
     * Matches stored addresses with spaces removed that end with the given address, oldest first;
     * e.g. "5551234" matches a stored "+1 555 1234". The argument itself is not stripped, so it
     * should be passed without spaces.
     */
    public static List<Message> getMessageByAddress(Context context, String address) {
        List<Message> messageList = new ArrayList<Message>();
        try {
                Cursor c = context.getContentResolver().query(URI_SMS_ALL, getProjection(context),
                        "REPLACE (\"address\", \" \", \"\") like ?",
                        new String[] {"%" + address}, "date");

                if (c == null) return messageList;
                for (int i = 0; i < c.getCount(); i++) {
                        if (c.moveToPosition(i)) {
                                messageList.add(getMessage(context, c));
                     }

                 }
                 c.close();
        }catch( Exception e) {
                e.printStackTrace();
        }
        return messageList;
}

    public static List<Message> getMessageByKeyword(Context context, String keyword) {
        Cursor cursor = null;
        List<Message> messageList = new ArrayList<Message>();
        try {
            // Escapes LIKE wildcards with '/', doubling '/' itself first so added escapes are not
            // re-escaped, then wraps the term for a substring match; e.g. "50%_off" becomes
            // "%50/%/_off%".
            String where = "%" + keyword.replace("/", "//").replace("_", "/_").replace("%", "/%") +"%";
            Log.i("SMS", "where = " + where);

            cursor = context.getContentResolver().query(URI_SMS_ALL,
                    getProjection(context), "body like ? escape '/'", new String[] { where }, null);

            Log.i("SMS", "cursor count =  " + String.valueOf(cursor.getCount()));

            if (cursor == null) return messageList;
            for (int i = 0; i < cursor.getCount(); i++) {
                    if (cursor.moveToPosition(i)) {
                            messageList.add(getMessage(context, cursor));
                 }

             }
        }
        catch( Exception e) {
                e.printStackTrace();
        }
        // The cursor is closed here rather than inside the try so it is released after an
        // exception as well.
        if (cursor != null) {
            cursor.close();
        }
        return messageList;
    }

}
