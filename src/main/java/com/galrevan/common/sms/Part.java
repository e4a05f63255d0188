/*
 * Holds one MMS part row as filled by MmsUtil.getPart: its id, charset, ct and cl columns, and the
 * _data and text values, printed one per line by toString.
 */
package com.galrevan.common.sms;

class Part {

    public int id;
    public String ct;
    public String cl;
    public int charset;
    public String data;
    public String text;

    /**
     * Argument order differs from field order: charset comes second, before ct and cl.
     */
    public Part(int _id, int _charset, String _ct, String _cl, String _data, String _text) {
        id = _id;
        charset = _charset;
        ct = _ct;
        cl = _cl;
        data = _data;
        text = _text;
    }

    @Override
    public String toString() {
        String strID = "id: " + id;
        String strCT = "\nct: " + ct;
        String strCL = "\ncl: " + cl;
        String strCharset = "\ncharset: " + charset;
        String strData = "\ndata: " + data;
        String strText = "\ntext: " + text;
        return strID + strCT + strCL + strCharset + strData + strText;
    }
}
