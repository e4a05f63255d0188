package com.galrevan.vcard.vcard.exception;

/**
 * <p>
 * Base Exception class for
 * VCard exceptions
 * </p>
 */
public class VCardException
extends Exception {

    /**
     * Checked exception: callers must catch or declare every VCard exception below.
     */
    public VCardException() {
        super();
    }

    public VCardException(String msg) {
        super(msg);
    }
}
