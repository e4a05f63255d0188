/*
 * Marks an invalid comment line; catching VCardInvalidLineException or VCardException also catches
 * it.
 */
package com.galrevan.vcard.vcard.exception;

public class VCardInvalidCommentLineException extends VCardInvalidLineException {
    public VCardInvalidCommentLineException() {
        super();
    }

    public VCardInvalidCommentLineException(String msg) {
        super(msg);
    }
}
