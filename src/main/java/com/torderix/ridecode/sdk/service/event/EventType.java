/*
 * Event names with the string getValue returns for each; GENCODE gives "gencode".
 */
package com.torderix.ridecode.sdk.service.event;

public enum EventType {
    GENCODE("gencode");

    private final String value;

    EventType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
