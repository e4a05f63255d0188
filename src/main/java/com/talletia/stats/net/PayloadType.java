/*
 * Lists payload kinds, each carrying a lowercase string returned by getValue.
 */
package com.talletia.stats.net;

public enum PayloadType {
    FEEDBACK("feedback");

    private final String value;

    private PayloadType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
