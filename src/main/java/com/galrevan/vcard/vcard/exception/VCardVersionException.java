package com.galrevan.vcard.vcard.exception;

/**
 * <p>
 * This exception is thrown when an invalid VERSION line is found.
 * </p>
 * 
 */
public class VCardVersionException
        extends VCardException {

    /**
     * Extends VCardException directly, so invalid-line handlers do not catch it.
     */
    public VCardVersionException() {
        super();
    }

    public VCardVersionException(String msg) {
        super(msg);
    }
}
