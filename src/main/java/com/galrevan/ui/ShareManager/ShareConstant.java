/*
 * Defines two adjacent message codes; TcpShare derives the lower one from the higher.
 */
package com.galrevan.ui.ShareManager;

/**
 * Common variable definitions
 *
 */
public class ShareConstant {
    public static final int SHARE_TYPE_COUNT_UPDATE = 0x1100;
    
    public static final int SHARE_TYPE_READING_STATE_UPDATE = 0x1101;
}
