/*
 * Holds one text message: ids, addresses, dates, flags, body and SIM details, with the column
 * names used to read it from a provider. Objects are filled through a constructor or the setters
 * and read back through the matching getters; MmsUtil.getColumns builds them from MMS rows. Two
 * address lists are kept: address for rows read from storage and recipient_address for messages
 * being composed, and only the second is touched by remove_address and clear_address. SIM slots
 * are mapped between a one-based SIM id and a zero-based sub id by the subID2 and SIMId helpers,
 * and two static dateFormat helpers convert between millisecond times and formatted text.
 */
package com.galrevan.common.sms;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Message {

    /**
     * PROJECTION_BASE below lists the first eight of these names, in the same order.
     */
    public static final String ID = "_id";
    public static final String THREAD_ID = "thread_id";
    public static final String ADDRESS = "address";
    public static final String DATE = "date";
    public static final String PROTOCOL = "protocol";
    public static final String READ = "read";
    public static final String TYPE = "type";
    public static final String BODY = "body";
    public static final String SERVICE_DATE = "service_date";
    /**
     * Two names a provider may use for its SIM column; MmsUtil.checkMmsField takes whichever
     * appears first among the provider's columns.
     */
    public static final String SUB_ID1 = "sub_id";
    public static final String SUB_ID2 = "sim_id";
    public static final String DATE_SENT = "date_sent";

    /**
     * Values for the public location field; each new Message starts at Location_HS.
     */
    public static final String Location_HS = "0";
    public static final String Location_SIM1 = "1";
    public static final String Location_SIM2 = "2";

    public static final String[] PROJECTION_BASE = new String[]{Message.ID, Message.THREAD_ID, Message.ADDRESS, Message.DATE, Message.PROTOCOL,
            Message.READ, Message.TYPE, Message.BODY};

    /**
     * -1 marks ids not yet set; the constructor for outgoing messages sets both to 0 instead.
     */
    private int id = -1;
    private int thread_id = -1;
    private List<String> address = null;
    /**
     * Times in milliseconds when filled by MmsUtil, which scales the stored MMS date by 1000; 0
     * means unset and makes dateFormat return an empty string.
     */
    private long date = 0;
    private long service_date = 0;
    private int protocol = 0;
    private int read = 0;
    private int type = 0;
    private String body = "";
    public String location = Location_HS;
    /**
     * Recipients of a message being composed, kept apart from address; null until set by the
     * three-argument constructor or set_recipient_address, and remove_address and clear_address
     * need it non-null.
     */
    List<String> recipient_address = null;

    /**
     * Zero-based sub id of the SIM slot, negative when no slot is known; sim_info holds the raw
     * SIM value read from the provider and stays -1 until set.
     */
    private int sub_id = 0;
    private int msg_type = 0;
    private int sim_info = -1;
    private String sim_name = "";

    public Message() {}

    public Message(int _id, int _thread_id,
                   List<String> _address, long _date) {
        id = _id;
        thread_id = _thread_id;
        address = _address;
        date = _date;
    }

    /**
     * A null body is stored as an empty string, so this constructor never leaves body null.
     */
    public Message(int _id, int _thread_id,
                   List<String> _address, long _date, int _protocol, int _read, int _type, String _body, long _service_date) {
        if (_body == null)
            _body = "";
        id = _id;
        thread_id = _thread_id;
        address = _address;
        date = _date;
        protocol = _protocol;
        read = _read;
        type = _type;
        body = _body;
        service_date = _service_date;
    }

    /**
     * Builds an outgoing message: id, thread id, type and read are 0, address and both dates stay
     * unset, and the recipients go to recipient_address.
     */
    public Message(List<String> _recipient_address, int _protocol, String _body) {
        if (_body == null)
            _body = "";
        id = 0;
        thread_id = 0;
        this.protocol = _protocol;
        type = 0;
        read = 0;
        body = _body;
        recipient_address = _recipient_address;
    }


    @Override
    public String toString() {
        String strID = "id: " + id;
        String strThreadID = "\nthread_id: " + thread_id;
        String strAddress = "\naddress: " + address;
        String strDate = "\ndate: " + date;
        String strServiceDate = "\nservice_date: " + service_date;
        String strProtocol = "\nprotocol: " + protocol;
        String strRead = "\nread: " + read;
        String strType = "\ntype: " + type;
        String strBody = "\nbody: " + body;
        String strLocation = "\nlocation: " + location;

        String str_sub_id = "\nsub_id: " + sub_id;
        String str_msg_type = "\nmsg_type: " + msg_type;
        String str_sim_info = "\nsim_info: " + sim_info;
        String str_sim_name = "\nsim_name: " + sim_name;

        return strID + strThreadID + strAddress + strDate + strServiceDate
                + strProtocol + strRead + strType + strBody + strLocation + str_sub_id + str_msg_type
                + str_sim_info + str_sim_name;
    }

    /**
     * Formats a millisecond time with a SimpleDateFormat pattern in the default time zone and
     * locale; a time of 0 is treated as unset and gives an empty string.
     */
    public static String dateFormat(long time, String format) {
        if (time == 0)
            return "";
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date curDate = new Date(time);
        return formatter.format(curDate);
    }

    /**
     * Parses text with the given pattern back to milliseconds; any parse error, including a null
     * date, is printed and gives -1.
     */
    public static long dateFormat(String date, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date curDate = null;
        try {
            curDate = formatter.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return curDate.getTime();
    }

    public int get_id() {
        return id;
    }

    public void set_id(int _id) {
        id = _id;
    }

    public int get_thread_id() {
        return thread_id;
    }

    public void set_thread_id(int _thread_id) {
        thread_id = _thread_id;
    }

    public List<String> get_address() {
        return address;
    }

    public void set_address(List<String> _address) {
        this.address = _address;
    }

    public long get_date() {
        return date;
    }

    public void set_date(long _date) {
        date = _date;
    }

    public long get_service_date() {
        return service_date;
    }

    public void set_service_date(long _date) {
        this.service_date = _date;
    }

    public int get_protocol() {
        return protocol;
    }

    public void set_protocol(int _protocol) {
        protocol = _protocol;
    }

    public int get_read() {
        return read;
    }

    public void set_read(int _read) {
        read = _read;
    }

    public int get_type() {
        return type;
    }

    public void set_type(int _type) {
        type = _type;
    }

    public String get_body() {
        return body;
    }

    public void set_body(String _body) {
        body = _body;
    }

    public List<String> get_recipient_address() {
        return recipient_address;
    }

    public void set_recipient_address(List<String> _address) {
        this.recipient_address = _address;
    }

    /**
     * Removes the first equal entry from recipient_address, not from address; returns false when
     * none matched.
     */
    public boolean remove_address(String _address) {
        return recipient_address.remove(_address);
    }

    public void clear_address() {
        recipient_address.clear();
    }

    // SIM card 2 maps to sub id 1, any other positive SIM id to sub id 0
    public void set_subID2(int SIMId) {
        // Zero and negative values pass through unchanged, so set_subID2(-1) leaves sub_id at -1.
        if (SIMId > 0) {
            sub_id = 0;
            if (SIMId == 2)
                sub_id = 1;
        } else
            sub_id = SIMId;
    }

    /**
     * Same mapping as set_subID2 without an object: 2 gives 1, 1 or 3 give 0, and 0 or -1 come
     * back unchanged.
     */
    public static int get_subID2(int SIMId) {
        int simID = SIMId;
        if (SIMId > 0) {
            simID = 0;
            if (SIMId == 2)
                simID = 1;
        }
        return simID;

    }

    /**
     * Inverse of the subID2 mapping: sub id 1 gives SIM 2, any other non-negative sub id gives SIM
     * 1, and a negative one gives -1.
     */
    public int get_SIMId() {
        int simID = -1;
        if (sub_id >= 0) {
            simID = 1;
            if (sub_id == 1)
                simID = 2;
        }
        return simID;
    }

    public void set_subID(int _sub_id) {
        sub_id = _sub_id;
    }

    public int get_subID() {
        return sub_id;
    }

    public void set_msg_type(int _msgType) {
        msg_type = _msgType;
    }

    public int get_msg_type() {
        return msg_type;
    }

    public void set_sim_info(int simid) {
        sim_info = simid;
    }

    public int get_sim_info() {
        return sim_info;
    }

    /**
     * A null name is stored as an empty string, so get_sim_name does not return null.
     */
    public void set_sim_name(String name) {
        sim_name = "";
        if (name != null)
            sim_name = name;
    }
    public String get_sim_name() {
        return sim_name;
    }
}
