package com.galrevan.vcard.vcard.exception;

/**
 * <p>
 * This exception is thrown
 * when an unsupported item is
 * found.
 * </p>
 */
public class VCardNotSupportedException
extends VCardException {

    /**
     * Parent of the Agent and nested-vCard exceptions; catching this handles both.
     */
    public VCardNotSupportedException() {
        super();
    }

    public VCardNotSupportedException(String msg) {
        super(msg);
    }



}
