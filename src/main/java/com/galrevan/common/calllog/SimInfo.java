/*
 * Looks up SIM rows in the telephony siminfo content provider. One static lookup maps a one-based
 * slot number to a row id, and the other maps a row id back to a SimInfo holding that row's slot
 * and display name. Both use only the first matching row and signal every failure by a sentinel
 * return value instead of throwing.
 */
package com.galrevan.common.calllog;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class SimInfo {
    public static final Uri uri = Uri.parse("content://telephony/siminfo");
    private static final String[] projection = {"_id", "slot", "display_name"};

    private long id;
    private int slot;
    private String displayName;

    /**
     * The argument order is id, display name, then slot, which is not the order the fields are
     * declared in.
     */
    public SimInfo(long id, String displayName, int slot) {
        this.id = id;
        this.displayName = displayName;
        this.slot = slot;
    }

    /**
     * Returns -1 for any slot other than 1 or 2, for a null cursor, for no matching row, or when
     * the query throws. For example, slot 2 queries with selection "slot=1".
     */
    public static long findIdBySlot(Context context, int slot) {
        long result = -1;
        if (slot == 1 || slot == 2) {
            try {
                // the provider's slot column is zero-based
                Cursor c = context.getContentResolver().query(uri, projection, "slot=" + (slot - 1), null, null);
                if (c == null) return result;

                if (c.moveToNext()) {
                    result = c.getLong(c.getColumnIndex("_id"));
                }

                c.close();
            } catch (Exception e) {
                e.printStackTrace();
                result = -1;
            }
        }
        return result;
    }

    /**
     * Returns null when no row has this id or the query fails. The stored slot is the raw provider
     * column value and is not converted to one-based.
     */
    public static SimInfo findById(Context context, long id) {
        SimInfo result = null;
        try {
            Cursor c = context.getContentResolver().query(uri, projection, "_id=" + id, null, null);
            if (c == null) return result;

            if (c.moveToNext()) {
                int slot = c.getInt(c.getColumnIndex("slot"));
                String displayName = c.getString(c.getColumnIndex("display_name"));
                result = new SimInfo(id, displayName, slot);
            }

            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public int getSlot() {
        return slot;
    }

    public String getDisplayName() {
        return displayName;
    }
}
