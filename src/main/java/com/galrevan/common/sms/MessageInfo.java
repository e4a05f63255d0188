/*
 * Pairs one address string with a long timestamp, both public fields.
 */
package com.galrevan.common.sms;

class MessageInfo {
    public String address = "";
    public long timestamp = 0;

    public MessageInfo(String _address, long _timestamp) {
        address = _address;
        timestamp = _timestamp;
    }
}
