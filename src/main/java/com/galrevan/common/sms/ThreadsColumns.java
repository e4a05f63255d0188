/*
 * Defines the column-name strings for a threads table, added to whatever BaseColumns declares.
 */
package com.galrevan.common.sms;

/**
 * Constant values for the threads database table.
 */
public interface ThreadsColumns extends BaseColumns {    
    
    public static final String DATE = "date";
    public static final String MESSAGE_COUNT = "message_count";
    public static final String RECIPIENT_IDS = "recipient_ids";
    public static final String SNIPPET = "snippet";
    public static final String SNIPPET_CHARSET = "snippet_cs";
    public static final String READ = "read";
    public static final String HAS_ATTACHMENT = "has_attachment";
    public static final String TYPE = "type";
    public static final String ERROR = "error";
}
