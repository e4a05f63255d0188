package com.galrevan.vcard.vcard.exception;

/**
 * <p>
 * This exception is thrown when
 * nested vCards are detected
 * </p>
 */
public class VCardNestedException
extends VCardNotSupportedException {

    /**
     * Subclass of VCardNotSupportedException, so nested vCards reach unsupported-item handlers.
     */
    public VCardNestedException() {
        super();
    }

    public VCardNestedException(String msg) {
        super(msg);
    }

}
