/*
 * Reads, inserts and deletes rows of the system call log through the ContentResolver, with each
 * row held as one instance of this class. Before reading or saving, checkField probes the
 * provider's column names for a SIM id column (mode_id or simid). It caches that name and the
 * matching query projection in the static fields simfield and projection, and later calls reuse
 * them while they are non-null. The row reader and save then use that column and SimInfo to map a
 * SIM id to a slot number and display name. The paging getData walks a date-descending cursor from
 * a 1-based start and records in the static completed flag whether the last row was reached.
 */
package com.galrevan.common.clm;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog.Calls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallLogUtil {

    private long id;
    private int type;
    private long duration;
    private long date;
    private String number;
    private String name;
    /**
     * Defaults to 1; the row reader replaces it with the 1-based SIM slot, -1 for a negative slot,
     * or the raw SIM id when no SimInfo record exists, and save writes it when sim_info is
     * negative.
     */
    private int mode_id = 1;
    /**
     * Candidate SIM id column names; checkField stores whichever of these two constants matches,
     * not the provider's own casing.
     */
    public final static String MODE_ID1 = "mode_id";
    public final static String MODE_ID2 = "simid";

    /**
     * Stays -1 unless a SimInfo record was found for the row's SIM id; save treats any negative
     * value as a cue to fall back to mode_id.
     */
    private int sim_info = -1;
    private String sim_name = "";

    public final static Uri URI = Calls.CONTENT_URI;
    public final static String SORT = "date DESC";
    public final static String selection_all = null;
    public final static String[] PROJECTION_BASE = new String[] {
        Calls._ID, Calls.NUMBER, Calls.DATE, Calls.DURATION, Calls.TYPE, Calls.CACHED_NAME
    };

    /**
     * Shared by all callers and rewritten by each paging getData call, so it only describes the
     * most recent page.
     */
    private static int completed = 0;

    public static int getCompleted() {
        return completed;
    }

    /**
     * Both start null and are filled by checkField; an empty simfield means the provider exposes
     * no SIM column.
     */
    public static String[] projection = null;
    public static String simfield = null;

    /**
     * Null number or name becomes an empty string, so the getters never return null for these two.
     */
    public CallLogUtil(long id, int type, long duration, long date, String number, String name){
        if (number == null) {
            number = "";
        }
        if (name == null) {
            name = "";
        }
        this.id = id;
        this.type = type;
        this.duration = duration;
        this.date = date;
        this.number = number;
        this.name = name;
    }

    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append("id: " + id);
        sb.append("\nnumber: " + number);
        sb.append("\ntype: " + type);
        sb.append("\nduration: " + duration);
        // The date is formatted in the device's default time zone and locale.
        sb.append("\ndate: " + dateFormat(date, "yyyy-MM-dd HH:mm:ss"));
        sb.append("\nname: " + name);
        sb.append("\nmode_id: " + mode_id);
        sb.append("\nsim_info: " + sim_info);
        sb.append("\nsim_name: " + sim_name);
        return sb.toString();
    }

    //date format
    public static String dateFormat(long date, String fs){
        // A new formatter is built on each call, so no formatter state is shared between calls.
        SimpleDateFormat sdf = new SimpleDateFormat(fs);
        Date d = new Date(date);
        return sdf.format(d);
    }

    public void set_modeID(int mid){
        mode_id = mid;
    }

    public int get_modeID(){
        return mode_id;
    }

    public int get_type(){
        return type;
    }

    public long get_duration(){
        return duration;
    }

    public long get_date(){
        return date;
    }

    public String get_number(){
        return number;
    }

    public String get_name(){
        return name;
    }

    public void set_id(long id){
        this.id = id;
    }

    public long get_id(){
        return id;
    }

    public void set_sim_info(int si){
        sim_info = si;
    }

    public int get_sim_info(){
        return sim_info;
    }

    public void set_sim_name(String sn){
        if (sn == null) {
            sn = "";
        }
        this.sim_name = sn;
    }

    public String get_sim_name(){
        return sim_name;
    }

    //delete
    public static int delete(Context context, String ids){
        // Accepts an SQL-style id list, strips one outer parenthesis from each end, unquotes
        // single-quoted tokens and keeps only tokens that parse as long; e.g. "(3,'7',x)" gives
        // arguments 3 and 7 and the selection "_id in (?,?)". Returns the number of deleted rows,
        // or 0 without touching the provider when no id survives or ids is null.
        ContentResolver cr = context.getContentResolver();
        List<String> args = new ArrayList<String>();
        if (ids != null) {
            String list = ids.trim();
            if (list.startsWith("(")) {
                list = list.substring(1);
            }
            if (list.endsWith(")")) {
                list = list.substring(0, list.length() - 1);
            }
            for (String token : list.split(",")) {
                String v = token.trim();
                if (v.length() > 1 && v.startsWith("'") && v.endsWith("'")) {
                    v = v.substring(1, v.length() - 1).trim();
                }
                try {
                    args.add(String.valueOf(Long.parseLong(v)));
                } catch (NumberFormatException e) {
                    // not an id
                }
            }
        }
        if (args.isEmpty()) {
            return 0;
        }
        StringBuilder in = new StringBuilder("(");
        for (int k = 0; k < args.size(); k++) {
            if (k > 0) {
                in.append(',');
            }
            in.append('?');
        }
        in.append(')');
        // Ids are bound as selection arguments, one placeholder each, rather than joined into the
        // selection text.
        int i = cr.delete(URI, Calls._ID + " in " + in.toString(), args.toArray(new String[args.size()]));
        return i;
    }

    //clear
    public static int clear(Context context){
        ContentResolver cr = context.getContentResolver();
        // A null selection matches every row, so this empties the whole call log and returns how
        // many rows went.
        int i = cr.delete(URI, null, null);
        return i;
    }

    //query
    public static boolean exist(Context context, long id){
        ContentResolver cr = context.getContentResolver();
        // The selection is built from a long, so it holds only a number; true when any row
        // matches.
        Cursor cur = cr.query(URI, null, Calls._ID + "=" + id, null, null);
        if(cur == null){
            return false;
        }
        boolean b = false;
        if (cur.moveToNext()){
            b = true;
        }
        cur.close();
        return b;
    }

    public static int getCount(Context context, String selection){
        ContentResolver cr = context.getContentResolver();
        // The selection is passed through unchanged; null counts every row, and a null cursor
        // counts as 0.
        Cursor cur = cr.query(URI, null, selection, null, null);
        if (cur == null) {
            return 0;
        }
        int total = cur.getCount();
        cur.close();
        return total;
    }

    /**
     * start is 1-based; over n=45 rows, start=1 and limit=20 read positions 0 to 19 and set
     * completed to 0, while start=41 reads positions 40 to 44 and sets completed to 1. Returns
     * null rather than an empty list when the cursor is null, the log is empty or start exceeds n.
     */
    public static List<CallLogUtil> getData(Context context, int start, int limit){
        List<CallLogUtil> list = null;
        CallLogUtil mi = null;
        list = new ArrayList<CallLogUtil>();
        // Set before the query so every early null return leaves completed at 1.
        completed = 1;
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(URI, getProjection(context), selection_all, null, SORT);
        if (cur == null) {
            return null;
        }
        int n = cur.getCount();
        int s = start - 1;
        if (n == 0 || start > n) {
            cur.close();
            return null;
        }
        for(int i = s; i < n; i++){
            // A position that cannot be reached is skipped, and the loop goes on to the next one.
            if (cur.moveToPosition(i)){
                mi = getData(context, cur);
                list.add(mi);
            }
            if (list.size() >= limit) {
                break;
            }
        }
        cur.close();
        completed = (s + list.size()) >= n ? 1 : 0;
        return list;
    }

    /**
     * Reads the cursor's current row; the cursor must carry the base columns and, when simfield is
     * non-empty, the SIM column, which the cached projection and getDataByID's all-column query
     * both provide.
     */
    private static CallLogUtil getData(Context context, Cursor cur){
        long id1 = cur.getLong(cur.getColumnIndex(Calls._ID));
        long date1 = cur.getLong(cur.getColumnIndex(Calls.DATE));
        long duration1 = cur.getLong(cur.getColumnIndex(Calls.DURATION));
        int type1 = cur.getInt(cur.getColumnIndex(Calls.TYPE));
        String number1 = cur.getString(cur.getColumnIndex(Calls.NUMBER));
        String name1 = cur.getString(cur.getColumnIndex(Calls.CACHED_NAME));
        CallLogUtil mi = new CallLogUtil(id1, type1, duration1, date1, number1, name1);
        String fieldname = getSIMIdField(context);
        // With no SIM column, mode_id keeps its default of 1 and sim_info stays -1.
        if(fieldname.length() > 0){
            int simid = cur.getInt(cur.getColumnIndex(fieldname));
            SimInfo simInfo = SimInfo.getSimIfo(context, simid);
            if (simInfo != null) {
                // Slot is 0-based in SimInfo, so slot 0 shows as 1 and slot 1 as 2; a negative
                // slot becomes -1.
                int dispslot = simInfo.get_slot() < 0 ? -1 : ((simInfo.get_slot() + 1));
                mi.set_modeID(dispslot);
                mi.set_sim_info(simid);
                mi.set_sim_name(simInfo.get_display_name());
            }
            else{
                mi.set_modeID(simid);
            }
        }
        return mi;
    }

    /**
     * Inserts number, date, duration and type (the name is not written), plus the SIM column when
     * a value can be resolved, then re-reads the new row so the result carries the provider's id
     * and SIM details. E.g. sim_info=3 with a SimInfo record writes 3; sim_info=3 without one
     * writes nothing; sim_info=-1 with mode_id=2 writes 2.
     */
    public static CallLogUtil save(Context context, CallLogUtil log){
        ContentValues values = new ContentValues();
        values.put(Calls.NUMBER, log.get_number());
        values.put(Calls.DATE, log.get_date());
        values.put(Calls.DURATION, log.get_duration());
        values.put(Calls.TYPE, log.get_type());

        String fieldname = getSIMIdField(context);
        if(fieldname.length() > 0){
            int simid = log.get_sim_info();
            int siminfo = log.get_modeID();
            if (simid < 0) {
                siminfo = log.get_modeID();
            }
            else {
                SimInfo sim = SimInfo.getSimIfo(context, simid);
                if (sim != null) {
                    siminfo = simid;
                }
                else {
                    siminfo = -1;
                }
            }
            // Only positive values are written, so 0 or -1 leaves the column to the provider.
            if (siminfo > 0) {
                values.put(fieldname, siminfo);
            }
        }
        
        ContentResolver cr = context.getContentResolver();
        Uri uri = cr.insert(URI, values);
        // The new row id is the last path segment of the returned URI.
        long id = ContentUris.parseId(uri);

        return getDataByID(context, id);
    }

    /**
     * Queries all columns, so the row reader finds the SIM column too; returns null when no row
     * has this id.
     */
    private static CallLogUtil getDataByID(Context context, long id){
        CallLogUtil mi = null;
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(URI, null, Calls._ID + "=" + id, null, null);
        if (cur == null) {
            return mi;
        }
        if (cur.moveToNext()) {
            mi = getData(context, cur);
        }
        cur.close();
        return mi;
    }

    public static String[] getProjection(Context context){
        if (projection == null) {
            checkField(context);
        }
        return projection;
    }

    //get the call log's SIM id column name
    public static String getSIMIdField(Context context){
        if (simfield == null) {
            checkField(context);
        }
        return simfield;
    }

    /**
     * Queries with a null projection only to read the column names, then stops at the first name
     * equal, ignoring case, to either SIM constant. A match gives a projection of the six base
     * columns plus that one; otherwise the base array itself is used. A null cursor leaves
     * simfield null.
     */
    public static void checkField(Context context){
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(URI, null, null, null, null);
        int n = PROJECTION_BASE.length;
        String[] ColumnEx = null;
        if (cur != null) {
            String[] names = cur.getColumnNames();
            cur.close();
            for (String s : names) {
                if (simfield == null && s.equalsIgnoreCase(MODE_ID1)) {
                    simfield = MODE_ID1;
                }
                else if (simfield == null && s.equalsIgnoreCase(MODE_ID2)) {
                    simfield = MODE_ID2;
                }
                if (simfield != null) {
                    break;
                }
            }
            if (simfield == null) {
                simfield = "";
            }
            else {
                n += 1;
            }
        }

        int pn = PROJECTION_BASE.length;
        if (n > pn) {
            projection = new String[n];
            int a = 0;
            System.arraycopy(PROJECTION_BASE, 0, projection, 0, pn);
            if (simfield.length() > 0) {
                ColumnEx = new String[] {
                    simfield
                };
                System.arraycopy(ColumnEx, 0, projection, a + pn, ColumnEx.length);
            }
        }
        else {
            projection = PROJECTION_BASE;
        }
    }
    
    /**
     * Compares names ignoring case; false when the provider returns no cursor.
     */
    public static boolean hasColumn(Context context, Uri uri, String column){
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(uri, null, null, null, null);
        if (cur == null) {
            return false;
        }
        String[] columns = cur.getColumnNames();
        cur.close();
        for (String cn : columns) {
            if (cn.equalsIgnoreCase(column)) {
                return true;
            }
        }
        return false;
    }

}
