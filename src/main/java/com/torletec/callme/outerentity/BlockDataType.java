/*
 * Gives each block list a fixed int code, 1 or 2; the enum defines no other list.
 */
package com.torletec.callme.outerentity;

/**
 * The block lists. The ISmartMms block-list calls take getValue() as their type.
 */
public enum BlockDataType {
    BLACK_NUMBER(1),
    SENSITIVE_NUMBER(2);

    private int value;

    BlockDataType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
