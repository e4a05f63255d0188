/*
 * Looks up SIM records in the telephony siminfo content provider, either by record id to get its
 * slot and display name, or by a 1-based SIM number to get the record id. CallLogUtil calls
 * getSimIfo to turn a call log row's SIM id into a slot and name.
 */
package com.galrevan.common.clm;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class SimInfo {
    private long id;
    private String display_name;
    private int slot;

    public final static Uri URI = Uri.parse("content://telephony/siminfo");
    public final static String ID = "_id";
    public final static String DISPALY_NAME = "display_name";
    public final static String SLOT = "slot";
    public final static String[] PROJECTION = new String[] {ID, SLOT, DISPALY_NAME};

    public SimInfo(long id, String display_name, int slot) {
        this.id = id;
        this.display_name = display_name;
        this.slot = slot;
    }

    public long get_id() {
        return id;
    }

    public int get_slot() {
        return slot;
    }

    public String get_display_name() {
        return display_name;
    }

    /**
     * Returns null when the cursor is null or no row has this id; the given id is stored in the
     * result unchanged, and only the first matching row is read.
     */
    public static SimInfo getSimIfo(Context context, long id) {
        SimInfo sim = null;
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(URI, PROJECTION, ID + "=" + id, null, null);
        if (cur != null) {
            if (cur.moveToNext()) {
                int slot = cur.getInt(cur.getColumnIndex(SLOT));
                String display_name = cur.getString(cur.getColumnIndex(DISPALY_NAME));
                sim = new SimInfo(id, display_name, slot);
            }
            cur.close();
        }
        return sim;
    }

    /**
     * Only 1 and 2 are accepted, mapping to slots 0 and 1; any other value, or a slot with no row,
     * yields -1.
     */
    public static long getCurrSimId(Context context, int sim_id) {
        long id = -1;
        if (sim_id == 1 || sim_id == 2) {
            int slot_id = sim_id - 1;
            ContentResolver cr = context.getContentResolver();
            Cursor cur = cr.query(URI, PROJECTION, SLOT + "=" + slot_id, null, null);
            if (cur != null) {
                if (cur.moveToNext()) {
                    int index = cur.getColumnIndex(ID);
                    id = cur.getLong(index);
                }
                cur.close();
            }
        }
        return id;
    }

}
