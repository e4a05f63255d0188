/*
 * Column names for a row id and a row count, visible within this package.
 */
package com.galrevan.common.sms;

interface BaseColumns {
    public static final String _ID = "_id";
    public static final String _COUNT = "_count";
}
