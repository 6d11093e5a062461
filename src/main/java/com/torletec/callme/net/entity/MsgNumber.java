/*
 * Pairs an SMS number with its last-modified time. The no-argument constructor leaves the number
 * null and the time 0, the two-argument one sets both, and toString prints them.
 */
package com.torletec.callme.net.entity;

public class MsgNumber {

    /**
     * 短信号码
     */
    private String msgNumber;

    /**
     * 短信的更改时间
     */
    private long lastModified;

    public MsgNumber() {
    }

    public MsgNumber(String msgNumber, long lastModified) {
        this.msgNumber = msgNumber;
        this.lastModified = lastModified;
    }

    public String getMsgNumber() {
        return msgNumber;
    }

    public void setMsgNumber(String msgNumber) {
        this.msgNumber = msgNumber;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * The number is printed inside single quotes, so an unset number appears as msgNumber='null',
     * while the time always prints as a plain long.
     */
    @Override
    public String toString() {
        return "MsgNumber{" +
                "msgNumber='" + msgNumber + '\'' +
                ", lastModified=" + lastModified +
                '}';
    }
}
