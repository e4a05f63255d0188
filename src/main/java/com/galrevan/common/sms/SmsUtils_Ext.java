/*
 * Declares an empty public class with no members.
 */
package com.galrevan.common.sms;

public class SmsUtils_Ext {
}
