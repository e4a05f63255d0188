package com.galrevan.vcard.vcard.exception;

/**
 * <p>
 * This exception is thrown when an invalid VCard line is found.
 * </p>
 * 
 */
public class VCardInvalidLineException
        extends VCardException {

    /**
     * Parent of VCardInvalidCommentLineException; catching this covers comment-line failures too.
     */
    public VCardInvalidLineException() {
        super();
    }

    public VCardInvalidLineException(String msg) {
        super(msg);
    }

}
