/*
 * Wraps the Android SMS content provider in static helpers. They read, insert, page, search,
 * count, mark read and delete text messages, list conversations with their recipients and
 * contacts, and send texts through the default SmsManager or a device-specific second-SIM path.
 * Rows become SmsMessage2 objects through getMessageById or readMessage, and each insert re-reads
 * the saved row through getMessageById so callers get the provider's stored values. initColumns
 * probes the optional service-date and SIM columns once and caches them, with the projection built
 * from them, in static fields that every call shares. getMessagesPage also leaves paging state in
 * static fields: isEnd for callers, and listMode, which changes how each later readMessage call
 * fills the SIM slot.
 */
package com.galrevan.common.sms;

import android.provider.Telephony.Threads;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.gsm.SmsManager;

import com.galrevan.common.adapter.DeviceManager;
import com.galrevan.common.calllog.SimInfo;
import com.galrevan.common.contact.ContactManager;
import com.galrevan.common.log.AppLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SmsDao {

	/**
	 * Provider URI for all SMS rows regardless of box; every query, insert, update and delete in
	 * this class that targets single messages goes through it.
	 */
	public static final Uri smsUri = Uri.parse("content://sms");
	public static final Uri inboxUri = Uri.parse("content://sms/inbox");
	public static final Uri sentUri = Uri.parse("content://sms/sent");
	public static final Uri draftUri = Uri.parse("content://sms/draft");
	/**
	 * Conversation list URI; loadThreadList reads _id, message_count and recipient_ids from its
	 * rows.
	 */
	public static final Uri conversationsUri = Uri.parse("content://mms-sms/conversations?simple=true");
	/**
	 * Maps recipient ids from a thread's space-separated recipient_ids to phone addresses;
	 * getThreadAddress reads it.
	 */
	public static final Uri canonicalAddressesUri = Uri.parse("content://mms-sms/canonical-addresses");

	/**
	 * Name of the column holding the network service time. null means not yet probed; an empty
	 * string means the provider has no such column.
	 */
	private static String serviceDateColumn = null;
	/**
	 * Cached query projection: SmsMessage2.PROJECTION followed by the service-date column and then
	 * the SIM column, each only when present.
	 */
	private static String[] smsColumns = null;
	/**
	 * Name of the provider column that stores the SIM or subscription id. null means not yet
	 * probed; an empty string means no such column exists, and callers then skip all SIM handling.
	 */
	private static String subIdColumn = null;
	/**
	 * 1 when the last getMessagesPage call reached the end of the result set, 0 when more rows
	 * remain.
	 */
	private static int isEnd = 0;
	/**
	 * Mode passed to the latest getMessagesPage call; when it is 1, readMessage reports every
	 * message with SIM slot 0. It stays set for all later readMessage calls, including those made
	 * by searches.
	 */
	private static int listMode = -1;

	/**
	 * Reports the end-of-list flag left by the most recent getMessagesPage call; it starts at 0
	 * before any paging call.
	 */
	public static int isEnd() {
		return isEnd ;
	}

	/**
	 * Deletes every SMS row the provider exposes and returns the provider's deleted-row count.
	 */
	public static int deleteAll(Context context) {
		return context.getContentResolver().delete(smsUri, null, null);
	}

	/**
	 * Counts SMS rows matching a raw SQL selection by taking the cursor size; a null cursor or any
	 * exception yields 0.
	 */
	public static int countSms(Context context, String selection) {
		int count = 0;
		try {
			Cursor cursor = context.getContentResolver().query(smsUri, getProjection(context), selection, null, "date desc");
			
			if (cursor == null) {
				count = 0;
			} else {
				count = cursor.getCount();
				cursor.close();
			}	
		} catch (Exception e) {
			e.printStackTrace();
			count = 0;
		}
		return count;
	}

	/**
	 * simId 1 sends through the default SmsManager; every other value is routed through the device
	 * adapter with slot 2. The return value is always 0, so send results arrive only through the
	 * PendingIntents.
	 */
	public static int sendText(Context ctx, String address, String text, PendingIntent sentPI, PendingIntent deliveryPI, int simId) { 
		if (simId == 1) {
			SmsManager.getDefault().sendTextMessage(address, null, text, sentPI, deliveryPI);
		} else {
			DeviceManager.getDevice(ctx).smsSendText(address, null, text, sentPI, deliveryPI, 2);
		}
		return 0;
	}
	
	/**
	 * Same SIM routing as sendText for text already split into parts, for example by divideText;
	 * it always returns 0.
	 */
	public static int sendMultipartText(Context context, String address, 
			ArrayList<String> parts, 
			ArrayList<PendingIntent> sentIntents, 
			ArrayList<PendingIntent> deliveryIntents, int simId) {
		
		if (simId == 1) {
			SmsManager.getDefault().sendMultipartTextMessage(address, null, parts, sentIntents, deliveryIntents);		
		}else{
			DeviceManager.getDevice(context).smsSendText(address, null, parts, sentIntents, deliveryIntents, 2);
		} 
		return 0;
	}

    /**
     * Loads one row by _id with every provider column and returns null when the cursor is null or
     * no row matches.
     */
    public static SmsMessage2 getMessageById(Context context, long messageId) {
        SmsMessage2 message = null;
        Cursor cursor = context.getContentResolver().query(smsUri, null, "_id=" + messageId, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                int threadId = cursor.getInt(cursor.getColumnIndex("thread_id"));
                long date = cursor.getLong(cursor.getColumnIndex("date"));
                int protocol = cursor.getInt(cursor.getColumnIndex("protocol"));
                int read = cursor.getInt(cursor.getColumnIndex("read"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                // Yields 0 unless the row is an inbox message and a service-date column exists.
                long serviceDate = getServiceDate(context, cursor);

                String body = cursor.getString(cursor.getColumnIndex("body"));
                List<String> addresses;
                // Draft rows keep no usable address of their own, so their recipients come from
                // the thread; this list may be null when the thread has none.
                if (type == 3) { // draft
                    addresses = getRecipients(context, threadId);
                } else {
                    String address = cursor.getString(cursor.getColumnIndex("address"));
                    if (address == null) {
                        address = "";
                    }
                    addresses = new ArrayList<String>();
                    addresses.add(address);
                }
                // The id is narrowed to int, so message ids above Integer.MAX_VALUE would not
                // survive the round trip.
                message = new SmsMessage2((int)messageId, threadId, addresses, date, protocol, read, type, body, serviceDate);
                String subIdColumn = getSubIdColumn(context);
                // An empty column name means initColumns found no SIM column, so the message keeps
                // its default SIM fields.
                if (subIdColumn.length() > 0) {
                    int subId = cursor.getInt(cursor.getColumnIndex(subIdColumn));
                    SimInfo si = SimInfo.findById(context, subId);
                    if (si != null) {
                        // When the SimInfo is known, subId holds the slot (any negative slot
                        // becomes -1) and simInfo keeps the raw column value. Otherwise the raw
                        // value goes into subId unchanged.
                        message.setSubId(si.getSlot() < 0 ? -1 : si.getSlot());
                        message.setSimInfo(subId);
                        message.setSimName(si.getDisplayName());
                    } else {
                        message.setSubId(subId);
                    }
                }
            }
            cursor.close();
        }
        return message;
    }

    /**
     * Inserts a draft (type 3) into an existing thread and returns it re-read from the provider. A
     * threadId of 0 or less, or a null or empty body, inserts nothing and returns null.
     */
    public static SmsMessage2 saveDraft(Context context, long threadId, String body, long date) {
        SmsMessage2 message = null;
        if (threadId > 0 && body != null && body.length() != 0) {
            ContentValues cv = new ContentValues();

            cv.put("thread_id", threadId);
            cv.put("body", body);
            cv.put("type", 3); // draft
            // A date of 0 leaves the column out, so the provider supplies its own default.
            if (date != 0) {
                cv.put("date", date);
            }
            Uri uri = context.getContentResolver().insert(SmsDao.smsUri, cv);
            message = getMessageById(context, ContentUris.parseId(uri));
        }
        return message;
    }

	/**
	 * Builds a message from the current row of a cursor opened with getProjection, so the
	 * service-date and SIM columns are present when they exist. Unlike getMessageById, protocol is
	 * not read and is always 0.
	 */
	public static SmsMessage2 readMessage(Context context, Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        int threadId = cursor.getInt(cursor.getColumnIndex("thread_id"));

		long date = cursor.getLong(cursor.getColumnIndex("date"));
		int read = cursor.getInt(cursor.getColumnIndex("read"));
		int type = cursor.getInt(cursor.getColumnIndex("type"));
		String body = cursor.getString(cursor.getColumnIndex("body"));
		long serviceDate = getServiceDate(context, cursor);
        List<String> addresses;
        if (type == 3) { // draft
            addresses = getRecipients(context, threadId);
        } else {
            String address = cursor.getString(cursor.getColumnIndex("address"));
            if (address == null) {
                address = "";
            }
            addresses = new ArrayList<String>();
            addresses.add(address);
        }
        SmsMessage2 message = new SmsMessage2(id, threadId, addresses, date, 0, read, type, body, serviceDate);
        String subIdColumn = getSubIdColumn(context);
        if (subIdColumn.length() > 0) {
            int subId = cursor.getInt(cursor.getColumnIndex(subIdColumn));
            SimInfo si = SimInfo.findById(context, subId);
            if (si != null) {
                // A negative slot from SimInfo is normalised to -1.
                int slot = si.getSlot() < 0 ? -1 : si.getSlot();


                // listMode 1, set by the last getMessagesPage call, forces slot 0 for every
                // message. simInfo and simName are still filled.
                if(listMode == 1){
                    message.setSubId(0);
                }else{
                    message.setSubId(slot);
                }
                message.setSimInfo(subId);
                message.setSimName(si.getDisplayName());
            } else {
                if(listMode == 1){
                    message.setSubId(0);
                }else{
                    message.setSubId(subId);
                }
            }
        }
        return message;
	}
	
	/**
	 * Drafts go through saveDraft in the thread found or created for their addresses. Other types
	 * are inserted directly and then re-read, so the result carries the provider-assigned id and
	 * thread.
	 */
	public static SmsMessage2 saveMessage(Context context, SmsMessage2 smsMessage) {
        SmsMessage2 resultMessage = null;
        long date = smsMessage.getDate();

        if (smsMessage.getType() == 3) { // Draft
            long threadId = getThreadIdByAddresses(context, smsMessage.getAddresses());
            resultMessage = saveDraft(context, threadId, smsMessage.getBody(), date);
        } else { // other
            ContentValues cv = new ContentValues();

            // A missing or non-positive date is replaced with the current time, in milliseconds.
            if (date <= 0) {
                date = System.currentTimeMillis();
            }
            List<String> addresses = smsMessage.getAddresses();
            if (addresses != null && addresses.size() > 0) {
                // Only the first address is stored; the SMS row has a single address column.
                cv.put("address", addresses.get(0));
            }
            cv.put("date", date);
            cv.put("protocol", smsMessage.getProtocol());
            cv.put("read", smsMessage.getRead());
            cv.put("type", smsMessage.getType());
            cv.put("body", smsMessage.getBody());
            String subIdColumn = getSubIdColumn(context);
            if (subIdColumn.length() > 0) {
                // take subId from SIM information first
                int subId = smsMessage.getSimInfo();
                if (subId < 0) {  // if SIM id is invalid, take subId from SMS item
                    subId = smsMessage.getSubId();
                } else {  // check subId is really exist
                    SimInfo si = SimInfo.findById(context, subId);
                    if (si == null) {
                        subId = -1;
                    }
                }
                if (subId >= 0) {
                    cv.put(subIdColumn, subId);
                }
            }
            // Inbox messages also get both timestamp columns set, to the service date when it is
            // positive and otherwise to the date chosen above. For example, serviceDate 0 and date
            // 0 make both columns the current time.
            if (smsMessage.getType() == 1) { // inbox
                long serviceDate = smsMessage.getServiceDate();
                if (serviceDate > 0) {
                    date = serviceDate;
                }
                // hasColumn queries the SMS table on each call; the check lets the insert run on
                // providers that lack either column.
                if (hasColumn(context, smsUri, "service_date")) {
                    cv.put("service_date", date);
                }
                if (hasColumn(context, smsUri, "date_sent")) {
                    cv.put("date_sent", date);
                }
            }
            Uri uri = context.getContentResolver().insert(smsUri, cv);
            resultMessage = SmsDao.getMessageById(context, ContentUris.parseId(uri));
        }
        return resultMessage;


	}
	/**
	 * <p>Brief:	findMessageByAddress</p>
	 * <p>Detail: find a SMS by its address</p>
	 * @param address
	 * @return
	 */
	public static SmsMessage2 findMessageByAddress(Context context, String address, long time) {
		// Looks for an inbox message from an address at a given time and returns the first match,
		// or null when nothing matches or any exception occurs.
		SmsMessage2 myMessage = null;

		try {
		    Cursor myCursor;
			String column = getServiceDateColumn(context);
			// With a service-date column it first matches that column exactly against time, then
			// retries against the local date column if nothing matched. Without the column, time
			// is ignored and the newest inbox message from the address is returned.
			if (column.length() != 0) {
				String where = "address=?" + " and type=?" + " and " + column + "=?";
				String[] params = new String[] { address, "1", "" + time };
				myCursor = context.getContentResolver().query(SmsDao.smsUri, getProjection(context), where,
						params, null);
				if (myCursor == null || myCursor.getCount() == 0) {
					if (myCursor != null) {
						myCursor.close();
					}
					where = "address=?" + " and type=?" + " and date=?";
					params = new String[] { address, "1", "" + time };
					myCursor = context.getContentResolver().query(SmsDao.smsUri, getProjection(context), where,
							params, null);
				}
			} else {
				myCursor = context.getContentResolver().query(SmsDao.smsUri, getProjection(context), "address=?" + " and type=?",
						new String[] { address, "1" }, "date desc");
			}
			if (null == myCursor) {
				return null;
			}

			// The loop runs at most once, so it only reads the first row when there is one.
			while (myCursor.moveToFirst()) {
				myMessage = readMessage(context, myCursor);
				break;
			}

			myCursor.close();		
		} catch (Exception e) {
			e.printStackTrace();
			myMessage = null;
		}

		return myMessage;	
	}
	
	/**
	 * <p>Brief:	insertMessage</p>
	 * <p>Detail: insert message</p>
	 * @param context
	 * @param destinationAddress
	 * @param message
	 */
	public static SmsMessage2 insertMessage(Context context, String destinationAddress, String message, boolean isMine, int simType) {
		// Records a message as read and timestamped now; isMine picks type 2 (sent), otherwise
		// type 5 (failed).
		ContentValues values = new ContentValues();
		values.put("date",System.currentTimeMillis());
		values.put("read", 1);			// 0 for unread, default; 1 for read;

        if (isMine) {
            values.put("type", 2);			// 2 for sent
        } else {
            values.put("type", 5);			// 5 for failed
        }

		values.put("address", destinationAddress);
		values.put("body", message);

        String subIdColumn = getSubIdColumn(context);
        if (subIdColumn.length() > 0) {
            // Prefers the SIM id that SimInfo maps to this slot; when that lookup gives 0 or less,
            // stores the value converted from the slot instead.
            long si = SimInfo.findIdBySlot(context, simType);
            if (si > 0) {
                values.put(subIdColumn, si);
            } else {
                values.put(subIdColumn, SmsMessage2.convertSimSlot(simType));
            }
        }

        Uri mySmsUri = context.getContentResolver().insert(SmsDao.smsUri, values);

		return SmsDao.getMessageById(context, ContentUris.parseId(mySmsUri));		
	}
	
	/**
	 * <p>Brief:	getThreadAddress</p>
	 * <p>Detail: get the address in thread</p>
	 * @param recipientId
	 * @return
	 */
	private static String getThreadAddress(String recipientId, Context context) {
		// Resolves one recipient id through the canonical address table; a null cursor, no match
		// or any exception gives an empty string, which getThreadList uses to skip the recipient.
		String address = "";
		try {
			Cursor cursorRecip;
			cursorRecip = context.getContentResolver().query(SmsDao.canonicalAddressesUri, null, "_id=" + recipientId, null, null);
			
			if(null == cursorRecip){
				return "";
			}
			if(cursorRecip.getCount() <= 0){
				cursorRecip.close();
				return "";
			}
			cursorRecip.moveToFirst();
			address = cursorRecip.getString(cursorRecip.getColumnIndex("address"));
			cursorRecip.close();

		} catch (Exception e) {
			AppLog.error("SMS", "getThreadAddress Exception: " + e.toString());
			address = "";
		}
				
		return address;
		}
	
	/**
	 * <p>Brief:	toSqlInList</p>
	 * <p>Detail: build a sql "in" list</p>
	 * @param ids
	 * @return
	 */
	public static String toSqlInList(List<Integer> ids) {
		// Turns an id list into a SQL IN list by reshaping List.toString: [3, 7, 9] becomes "(3,
		// 7, 9)". A null or empty list gives null, so callers check for that first.
		String sql = null;
		
		if ((null != ids) && (ids.size() > 0)) {
			sql = ids.toString();
			sql = sql.replace('[', '(');
			sql = sql.replace(']', ')');
		}
		
		return sql;
	}
	
	/**
	 * Returns all messages of one thread in ascending date order. A null or empty cursor gives an
	 * empty list, and an exception returns whatever was read before it.
	 */
	public static ArrayList<SmsMessage2> getThreadMessages(Context context, int conversationId) {
        ArrayList<SmsMessage2> messages = new ArrayList<SmsMessage2>();
        try {
            Cursor cursor;
            String conversations = "thread_id=" + conversationId;
            cursor = context.getContentResolver().query(SmsDao.smsUri, getProjection(context), conversations, null, "date");

            if (null == cursor) {
                return messages;
            }
            int count = cursor.getCount();
            if (count == 0) {
                cursor.close();
                return messages;
            }
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                SmsMessage2 mySmsMessage = readMessage(context, cursor);
                messages.add(mySmsMessage);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            AppLog.error("SMS", "getThreadInfo Exception: " + e.toString());
            e.printStackTrace();
        }

        return messages;
    }

    /**
     * Linear scan used for de-duplication, so building a distinct list of n ids this way costs
     * about n squared comparisons; each call also logs the id.
     */
    public static boolean containsId(int id, List<Integer>ids){
        AppLog.info("Test", "id = " + String.valueOf(id));
        if(ids.isEmpty())return false;
        for(int i = 0;i<ids.size();i++){
            if(id == ids.get(i)){
                return true;
            }
        }
        return false;
    }

	/**
	 * Splits text into SMS-sized parts with the default SmsManager; context and subId have no
	 * effect on the result.
	 */
	public static ArrayList<String> divideText(Context context, String message, int subId) {
		return SmsManager.getDefault().divideMessage(message);
	}

	/**
	 * Returns one page of messages matching the selection, newest first. startPos is 1-based, so
	 * startPos 1 begins at cursor position 0.
	 */
	public static List<SmsMessage2> getMessagesPage(Context context, String selection,
													int startPos, int pageSize, int mode) {
		List<SmsMessage2> pageList = new ArrayList<SmsMessage2>();
		// isEnd is preset to 1 so that early returns (null cursor, no rows, startPos past the end)
		// report the end of the list.
		isEnd = 1;
		listMode = mode;
		try {
			Cursor myCursor;
			myCursor = context.getContentResolver().query(smsUri, getProjection(context), selection, null, "date desc");
			if (null == myCursor) {
				return pageList;
			}
			int totalCount = myCursor.getCount();
			if (totalCount == 0 || startPos > totalCount) {
				myCursor.close();
				return pageList;
			}

			// Example: 45 rows, startPos 41, pageSize 20 reads positions 40 to 44, returns 5
			// messages and sets isEnd to 1 because 40 + 5 >= 45. startPos 1 would return 20 with
			// isEnd 0.
			for (int i = startPos - 1; i < totalCount; i++) {
				if (myCursor.moveToPosition(i)) {
					SmsMessage2 mySmsMessage = readMessage(context, myCursor);
					pageList.add(mySmsMessage);
				}
				if (pageList.size() >= pageSize) {
					break;
				}
			}
			
			myCursor.close();
			isEnd = (startPos - 1 + pageList.size()) >= totalCount ? 1 : 0;	
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return pageList;
	}
	
	/**
	 * <p>Brief:	loadThreadList</p>
	 * <p>Detail:	Load Thread List according to searching criteria</p>
	 * @param selection
	 * @param context
	 */
	private static void loadThreadList(ArrayList<StructSmsThreadInfo> data, String selection, Context context) {
		try {
			Cursor myCursor = context.getContentResolver().query(SmsDao.conversationsUri, null, 
					selection, null, "date desc");
			
			if (myCursor == null) {
				return;
			}
			
			int count = myCursor.getCount();
			if (count <= 0) {
				myCursor.close();
				return;
			}

			int threadId;
			long date;
			int messagesCount;
			String recipientIds;	// the recipientIds

			myCursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				threadId = myCursor.getInt(myCursor.getColumnIndex("_id"));
				// Latest date and snippet come from SMS rows only, not from the conversation row.
				date = getLatestDate(context, threadId);
				messagesCount = myCursor.getInt(myCursor.getColumnIndex("message_count"));
				recipientIds = myCursor.getString(myCursor.getColumnIndex("recipient_ids"));
				AppLog.info("SMS", "getThreadListInfo recipient_ids: " + recipientIds);

				int unreadCount = countMessages(context, ("thread_id=" + threadId + " AND read=0"));
				int draftCount =  countMessages(context, ("thread_id=" + threadId + " AND type=3"));
				int mmsCount = countMmsInThread(context, threadId);

				String snippet = getSnippet(context, threadId);
				// message_count covers SMS and MMS, so non-draft MMS rows are subtracted to get
				// the SMS count. For example, 7 messages with 2 MMS give 5.
				int smsCount = messagesCount - mmsCount;
                // A thread is kept only if it has at least one SMS, unread SMS or SMS draft.
                if (smsCount + unreadCount + draftCount > 0) {
                    data.add(new StructSmsThreadInfo(threadId, 0, date, smsCount, unreadCount, draftCount,
                            snippet, recipientIds.split(" ")));
                }

				myCursor.moveToNext();
			}

			myCursor.close();
		} catch (Exception e) {
			AppLog.error("SMS", "getThreadListInfo Exception: " + e.toString());
		}
	}
	
	/**
	 * Detects a column by fetching every row of the URI just to read the column names, compared
	 * case-insensitively; a null cursor gives false.
	 */
	public static boolean hasColumn(Context context, Uri uri, String column) {
		Cursor c = context.getContentResolver().query(uri, null, null, null, null);
		if (c != null) {
			String[] columns = c.getColumnNames();
			c.close();
			for (String item : columns) {
				if (item.equalsIgnoreCase(column))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Sets read=1 for every SMS whose _id is in the list and returns the provider's update count;
	 * a null or empty list runs no update and returns 0.
	 */
	public static int markReadByIds(Context context, List<Integer> ids){
		int readCount = 0;
		if ((null != ids) && (ids.size() > 0)) {
            ContentValues values = new ContentValues();
            values.put("read", "1");			// 0 for unread, default; 1 for read;
            
			String sqlsmsIn = toSqlInList(ids);
			String sql = "_id in " + sqlsmsIn;
			
			readCount = context.getContentResolver().update(smsUri, values, sql, null);
		}
		
		return readCount;
	}
	
	/**
	 * The cursor must include the type column and, when one exists, the service-date column. Only
	 * inbox rows (type 1) return a value; all others return 0.
	 */
	public static long getServiceDate(Context context, Cursor cursor) {
		long serviceDate = 0L;
		if (cursor.getInt(cursor.getColumnIndex("type")) == 1) { // inbox
			String column = getServiceDateColumn(context);
			if (column.length() != 0)
				serviceDate = cursor.getLong(cursor.getColumnIndex(column));
		}
		return serviceDate;
	}
	
	/**
	 * Lazily probes the columns on first use; the result is never null afterwards, and an empty
	 * string means no SIM column.
	 */
	public static String getSubIdColumn(Context context) {
		if (subIdColumn == null) {
			initColumns(context);
		}
		return subIdColumn;
	}
	/**
	 * Reads the space-separated recipient_ids of a thread and resolves them to addresses. It
	 * returns null, not an empty list, when the cursor is null, no thread row matches or the ids
	 * are empty.
	 */
	public static List<String> getRecipients(Context context, long threadId) {
        List<String> recipients = null;
        Cursor recipientsCursor = context.getContentResolver().query(smsUri,
				new String[]{" * from threads where _id=" + threadId + " --"}, null, null, null);
        if (recipientsCursor == null) {
            return recipients;
        }
        if (recipientsCursor.moveToNext()) {
            String ids = recipientsCursor.getString(recipientsCursor.getColumnIndex("recipient_ids"));
            if (ids.length() != 0) {
                recipients = parseRecipients(context, ids);
            }
        }
        recipientsCursor.close();
		return recipients;
    }
	
	/**
	 * Runs one provider query per recipient id, in order; a missing address becomes an empty
	 * string, so the result has one entry per matching row.
	 */
	public static List<String> parseRecipients(Context context, String ids) {
		String[] recipients;
		recipients = ids.split(" ");
		List<String> addresses = new ArrayList<String>();
		for (int i = 0 ; i < recipients.length; i++) {
			Cursor addressCursor = context.getContentResolver().query(smsUri,
                    new String[] {" * from canonical_addresses where _id=" + recipients[i] + " --"}, null, null, null);
            while (addressCursor.moveToNext()) {
                String address = addressCursor.getString(addressCursor.getColumnIndex("address"));
                if (address == null) {
                	address = "";
                }
                addresses.add(address);
            }
            addressCursor.close();
		}
		return addresses;
	}
	
	/**
	 * Deletes the whole conversation through the combined mms-sms provider and returns true when
	 * at least one row was removed.
	 */
	public static boolean deleteThread(Context context, int threadId) {
		Uri myUri = Uri.parse("content://mms-sms/conversations/" + threadId);
		return context.getContentResolver().delete(myUri,null,null) > 0;
	}
	
	/**
	 * Deletes the SMS rows whose _id is in the list and returns the provider's count; a null or
	 * empty list deletes nothing and returns 0.
	 */
	public static int deleteByIds(Context context, List<Integer> ids) {
		int deleteCount = 0;
		if ((null != ids) && (ids.size() > 0)) {
			String sqlsmsIn = toSqlInList(ids);
			String sql = "_id in " + sqlsmsIn;	
			deleteCount = context.getContentResolver().delete(smsUri, sql, null);
		}
		
		return deleteCount;
	}
	
	/**
	 * Counts MMS rows in a thread minus MMS drafts in it: 5 MMS including 1 draft gives 4. A null
	 * MMS cursor gives 0 without querying drafts.
	 */
	public static int countMmsInThread(Context context, int threadId) {
		Uri mmsUri = Uri.parse("content://mms");
		Uri mmsDraftsUri = Uri.parse("content://mms/drafts");
		int count = 0;
		Cursor myCursor = context.getContentResolver().query(mmsUri, null, "thread_id = " + threadId, null, null);
		if (null == myCursor) {
			count = 0;
		} else {
			count = myCursor.getCount();

		    Cursor draftCursor = context.getContentResolver().query(mmsDraftsUri, null, "thread_id = " + threadId, null, null);
		    if (draftCursor != null) {
		        count -= draftCursor.getCount();
		        draftCursor.close();
            }
		    myCursor.close();
		}
		return count;
	}

    public static long getThreadIdByAddresses(Context context, List<String> addresses) {
        // Addresses are collected into a set, so duplicates collapse before the thread lookup; a
        // null list passes a null set through.
        Set<String> recipientSet = null;
        if (addresses != null) {
            recipientSet = new HashSet<String>();
            for (String str : addresses) {
                recipientSet.add(str);
            }
        }
        // Returns the existing thread id for exactly this recipient set, or has the provider
        // create a new thread.
        long threadId = Threads.getOrCreateThreadId(context, recipientSet);
        return threadId;
    }

    /**
     * Lazily probes the columns; afterwards the value is either a column name or an empty string
     * meaning the provider has none.
     */
    public static String getServiceDateColumn(Context context) {
		if (serviceDateColumn == null) {
			initColumns(context);
		}
		return serviceDateColumn;
	}
	
	/**
	 * Returns the shared cached array itself, built once by initColumns; callers must not modify
	 * it.
	 */
	public static String[] getProjection(Context context) {
		if (smsColumns == null) {
			initColumns(context);
		}
		return smsColumns;
	}

    /**
     * Loads all conversations, or only the one whose _id equals id, and attaches a contact entry
     * for each recipient that resolves to a non-empty address.
     */
    public static ArrayList<StructSmsThreadInfo> getThreadList(Context context, String id) {
        ArrayList<StructSmsThreadInfo> threadList = new ArrayList<StructSmsThreadInfo>();
        ContactManager contactManager = new ContactManager(context);
        
        if (id == null) {
            loadThreadList(threadList, null, context);
        } else {
            loadThreadList(threadList, "_id=" + id, context);
        }

        for (int i = 0; i < threadList.size(); i++) {
            StructSmsThreadInfo thread = threadList.get(i);
            String[] recipientIds = thread.getRecipientID();

            ArrayList<ThreadContactInfo> recipientList = new ArrayList<ThreadContactInfo>();
            for (int j  = 0; j < recipientIds.length; j++) {
                String address = getThreadAddress(recipientIds[j], context);
                if (address.length() > 0) {
                    ThreadContactInfo recipient = new ThreadContactInfo();

                    // Spaces and dashes are removed for the stored address and default name, e.g.
                    // "12 34-56" becomes "123456". The contact lookup still uses the unmodified
                    // address.
                    String plainAddress = address.replace(" ", "").replace("-", "");
                    recipient.setAddress(plainAddress);
                    recipient.setContactName(plainAddress);
                    // The returned array is read as [0] contact id, [1] display name, [2] photo; a
                    // null result leaves the stripped address as the name.
                    String[] myContactInfo = contactManager.getContactInfoByPhone(address);
                    if (null != myContactInfo) {
                        recipient.setContactID(Integer.valueOf(myContactInfo[0]));
                        recipient.setContactName(myContactInfo[1]);
                        // A photo is attached only for single-recipient threads.
                        if (recipientIds.length == 1) {
                            recipient.setContactPhoto(myContactInfo[2]);
                        }
                    }
                    recipientList.add(recipient);
                }
            }
            thread.setContactInfo(recipientList);
        }
        return threadList;
    }

	
	/**
	 * <p>Brief:	getLatestDate</p>
	 * <p>Detail:	From thread to get the date of the latest sms</p>
	 * @param threadId
	 * @param context
	 * @return long
	 */
	private static long getLatestDate(Context context, int threadId) {
	    // Returns the date of the newest SMS in the thread, or 0 when the thread has none or the
	    // query fails.
	    long date = 0L;
		try {
			Cursor myCursor;
			String selection = "thread_id=" + threadId;
			myCursor = context.getContentResolver().query(SmsDao.smsUri, getProjection(context), selection, null, "date desc");
			if (null == myCursor) {
                date = 0L;
            } else if (myCursor.getCount() == 0) {
				date = 0L;
				myCursor.close();
			} else {
				myCursor.moveToFirst();
				date = myCursor.getLong(myCursor.getColumnIndex("date"));
				myCursor.close();
			}
		} catch (Exception e) {
			AppLog.error("SMS", "getSnippet Exception: " + e.toString());
			e.printStackTrace();
		}
		
		return date;
	}

	/**
	 * <p>Brief:	getSnippet</p>
	 * <p>Detail: get the sms latest message body</p>
	 * <p>Internal Function</p>
	 * @param threadId
	 * @param context
	 * @return
	 */
	private static String getSnippet(Context context, int threadId) {
		// Returns the body of the newest SMS in the thread, or an empty string when there is none;
		// a stored null body stays null.
		String snippet = "";
		try {
			Cursor myCursor;
			String selection = "thread_id=" + threadId;
			myCursor = context.getContentResolver().query(SmsDao.smsUri, getProjection(context), selection, null, "date desc");
			if (null == myCursor) {
				snippet = "";
			} else if (myCursor.getCount() == 0) {
				snippet = "";
				myCursor.close();
			} else {
				myCursor.moveToFirst();
				snippet = myCursor.getString(myCursor.getColumnIndex("body"));
				myCursor.close();
			}
		} catch (Exception e) {
			AppLog.error("SMS", "getSnippet Exception: " + e.toString());
			e.printStackTrace();
		}
		
		return snippet;
	}
	/**
	 * <p>Brief:	countMessages</p>
	 * <p>Detail: to get the sms count by the selection</p>
	 * @param selection
	 * @return
	 */
	 private static int countMessages(Context context, String selection) {
		// Counts SMS rows matching a raw selection; a null cursor or exception gives 0.
		int messagesCount = 0;
		try {
			Cursor myCursor;
			myCursor = context.getContentResolver().query(SmsDao.smsUri, getProjection(context), selection, null, "date desc");
			if (null == myCursor) {
				messagesCount = 0;
			} else {
				messagesCount = myCursor.getCount();
				myCursor.close();
			}
		} catch (Exception e) {
			AppLog.error("SMS", "getCountInfoByThread Exception: " + e.toString());
			e.printStackTrace();
			messagesCount = 0;
		}
		return messagesCount;
	}
	 
	 public static List<SmsMessage2> searchByName(Context context, String name) {

		 // Finds contacts whose display name contains name, collects their distinct raw contact
		 // ids, then gathers messages for every phone number of each one through searchByAddress.
		 // The same message can appear more than once; searchAll removes the duplicates.
		 List<SmsMessage2> resultList = new ArrayList<SmsMessage2>();
		try{
			 String where_s = "%"+name+"%";
			 Cursor myCursor;
			 myCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
					 null,
					 "display_name like ? ",
					 new String[]{where_s},
					 null);
			 if (null != myCursor) {
			 	myCursor.moveToFirst();
			 	List<Integer>ids = new ArrayList<Integer>();
			 	for(int i=0; i<myCursor.getCount();i++)
			 	{
			 		
					 // Several Data rows of one contact share a raw contact id, so containsId
					 // keeps each id once.
					 if (myCursor.moveToPosition(i)) {
						   int id = myCursor.getInt(myCursor.getColumnIndexOrThrow(ContactsContract.Contacts.Data.RAW_CONTACT_ID));
						   if(!SmsDao.containsId(id, ids)){
							   ids.add(id);
						   }
					 }
			 	}
			 	myCursor.close();
			 	for(int l=0;l<ids.size();l++){
		    		// Only phone rows (Phone mimetype) of the raw contact are read, so other kinds
		    		// of contact data are not used as addresses.
		    		Cursor subCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
		    				null,
		    				ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID+"=? AND "+ContactsContract.Data.MIMETYPE+"=? ",
		    				new String[]{String.valueOf(ids.get(l)), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE},
		    				null);
		    		for(int s=0; s<subCursor.getCount();s++)
				 	{
		    			if (subCursor.moveToPosition(s)) {
		    					String address = subCursor.getString(subCursor.
		    								getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));	
		    		           List<SmsMessage2> message2s = searchByAddress(context, address);
		    		           for(int t=0;t<message2s.size();t++){
		    		        	   resultList.add(message2s.get(t));
		    		           }
		    			}
				 	}
		    		subCursor.close();
		    	}
			 	
			 }
		 }
		 catch(Exception e){
			 e.printStackTrace();
		 }
		 return resultList;
	 }
	 
	 public static List<SmsMessage2> searchByBody(Context context, String keyword) {
		 // Finds messages whose body contains keyword literally, with LIKE wildcards escaped by
		 // "/". The cursor is closed in finally even after an exception.
		 List<SmsMessage2> resultList = new ArrayList<SmsMessage2>();
		 Cursor myCursor = null;
		 try{
             //escape % & _
             String esc = "/";
             // The escape character must be doubled first, or the slashes added next would be
             // doubled too. Example: "50%_/x" becomes "50%_//x", then "50%/_//x", then
             // "50/%/_//x", and is finally wrapped as "%50/%/_//x%".
             String where_s = "%" + keyword.replace(esc, esc+esc).replace("_", esc+"_").replace("%", esc+"%") + "%";
             
            AppLog.info("SMS", "where = " + where_s);
			 myCursor = context.getContentResolver().query(SmsDao.smsUri, 
					 getProjection(context), 
					 "body like ? escape '/'", 
					 new String[]{where_s}, null);
			 if (null != myCursor) {
				 AppLog.info("SMS", "cursor count =  " + String.valueOf(myCursor.getCount()));
				  for(int i=0; i<myCursor.getCount();i++)
				  {
					 if (myCursor.moveToPosition(i)) {
				           SmsMessage2 message3 = readMessage(context, myCursor);
				           resultList.add(message3);
					 }
				  }
			 }
		 }
		 catch(Exception e){
			 e.printStackTrace();
		 }finally{
            if (myCursor != null) {
                myCursor.close();
            }
         }
		 return resultList;
	 }
	 public static List<SmsMessage2> searchByAddress(Context context, String address) {
		 // Substring match on addresses with spaces removed on both sides, oldest first: "12 34"
		 // matches a stored "0012 345" because "1234" occurs in "0012345".
		 List<SmsMessage2> resultList = new ArrayList<SmsMessage2>();
		 try{
			 String where_s = "REPLACE (\"address\", \" \", \"\") like ?";
			 String[] params = new String[] { "%" + address.replaceAll(" ", "") + "%" };
			 Cursor myCursor;
			 myCursor = context.getContentResolver().query(SmsDao.smsUri, 
					 getProjection(context), where_s, params, "date"); //ascending
			 if (myCursor!=null) {
				  for(int i=0; i<myCursor.getCount();i++)
				  {
					 if (myCursor.moveToPosition(i)) {
				           SmsMessage2 message3 = readMessage(context, myCursor);
				           resultList.add(message3);
					 }
				  }
				  myCursor.close();
				 }
		 }
		 catch(Exception e){
			 e.printStackTrace();
		 }
		 return resultList;
	 }
	 
	 /**
	  * Runs the name, body and address searches and merges them by message id. Name hits come
	  * first, then body, then address, and the first occurrence of an id is kept.
	  */
	 public static List<SmsMessage2> searchAll(Context context, String keyword) {
		 List<SmsMessage2> smsList = new ArrayList<SmsMessage2>();
		 List<Integer> ids = new ArrayList<Integer>();
		 List<SmsMessage2> listofname = SmsDao.searchByName(context, keyword);
		 List<SmsMessage2> listofkeyword =  SmsDao.searchByBody(context, keyword);
		 List<SmsMessage2> listofaddress =  SmsDao.searchByAddress(context, keyword);
		 AppLog.info("Test", "listofname = " + String.valueOf(listofname.size()));
		 AppLog.info("Test", "listofkeyword = " + String.valueOf(listofkeyword.size()));
		 AppLog.info("Test", "listofaddress = " + String.valueOf(listofaddress.size()));
		 if(listofname.size()!=0){
			 for(int i=0;i<listofname.size();i++){
				 int id = listofname.get(i).getId();
				 if(!SmsDao.containsId(id, ids)){
					 smsList.add(listofname.get(i));
					 ids.add(id);
				 }
			 }
		 }
		 
		 if(listofkeyword.size()!=0){
			 for(int i=0;i<listofkeyword.size();i++){
				 int id = listofkeyword.get(i).getId();
				 if(!SmsDao.containsId(id, ids)){
					 smsList.add(listofkeyword.get(i));
					 ids.add(id);
				 }
			 }
		 }
		 
		 if(listofaddress.size() != 0){
			 for(int i=0;i<listofaddress.size();i++){
				 int id = listofaddress.get(i).getId();
				 if(!SmsDao.containsId(id, ids)){
					 smsList.add(listofaddress.get(i));
					 ids.add(id);
				 }
			 }
		 }
		 return smsList;
	 }

	/**
	 * Probes the SMS table columns once, then builds the cached projection and column names. For a
	 * base projection of N names with both columns found, the array has N+2 entries, with the
	 * service-date column at N and the SIM column at N+1. If only the SIM column is found it goes
	 * at N.
	 */
	public static void initColumns(Context context) {
		Cursor c = context.getContentResolver().query(smsUri, null, null, null, null);
		int additionalColumns = SmsMessage2.PROJECTION.length; //+1 for service_date(if present), and +1 for subId column
		
		if (c != null) {
			String columns[] = c.getColumnNames();
			c.close();
			for (String column : columns) {
				// Whichever of service_date or date_sent comes first in the provider's column
				// order wins; the null checks stop a later match from replacing it. The SIM column
				// follows the same rule for sub_id, sim_id and sim_index.
				if (serviceDateColumn == null && column.equalsIgnoreCase("service_date")) {
					serviceDateColumn = "service_date";
				} else if (serviceDateColumn == null && column.equalsIgnoreCase("date_sent")) {
					serviceDateColumn = "date_sent";
				}
				if (subIdColumn == null && column.equalsIgnoreCase("sub_id")) {
                    subIdColumn = "sub_id";
                } else if (subIdColumn == null && column.equalsIgnoreCase("sim_id")) {
                    subIdColumn = "sim_id";
                } else if (subIdColumn == null && column.equalsIgnoreCase("sim_index")) {
                    subIdColumn = "sim_index";
                }
                // Stops scanning once both names are known.
                if (serviceDateColumn != null && subIdColumn != null) {
                    break;
                }
			}
			// Missing columns become empty strings, so the lazy getters do not probe again and
			// callers test length() instead of null.
			if (serviceDateColumn == null) {
				serviceDateColumn = "";
			} else {
				additionalColumns += 1;
			}

			if (subIdColumn == null) {
                subIdColumn = "";
            } else {
                additionalColumns += 1;
            }
		} else {
			// With no cursor, both optional columns count as absent and the projection is just the
			// base one.
			serviceDateColumn = "";
			subIdColumn = "";
		}
		
		smsColumns = new String[additionalColumns];
		int intProjection = SmsMessage2.PROJECTION.length;
		
		System.arraycopy(SmsMessage2.PROJECTION, 0, smsColumns, 0, intProjection);

		// number of extra columns appended after the base projection
		int extraCount = 0;
		if (serviceDateColumn.length() > 0) {
			String[] other = new String[] { serviceDateColumn };
			System.arraycopy(other, 0, smsColumns, intProjection + 0, other.length);
			extraCount = 1;
		}
		
        if (subIdColumn.length() > 0) {
            String[] other = new String[] { subIdColumn };
            System.arraycopy(other, 0, smsColumns, intProjection + extraCount, other.length);
        }
	}
}
