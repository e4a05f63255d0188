package com.galrevan.vcard.vcard.exception;

/**
 * <p>
 * This exception is thrown
 * when an unsupported Agent property is found.
 * </p>
 */
public class VCardAgentNotSupportedException
extends VCardNotSupportedException {

    /**
     * Subclass of VCardNotSupportedException, so handlers for that type also catch this.
     */
    public VCardAgentNotSupportedException() {
        super();
    }

    public VCardAgentNotSupportedException(String msg) {
        super(msg);
    }
}
