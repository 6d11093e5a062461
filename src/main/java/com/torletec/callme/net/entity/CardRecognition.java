/*
 * Describes one SMS sent for card recognition by its sender number, content signature and receive
 * time, stored in public fields that the accessors just read and write.
 */
package com.torletec.callme.net.entity;

public class CardRecognition {

    /**
     * 短信号码
     */
    public String smsNumber;

    /**
     * 短信特征
     */
    public String smsSign;

    /**
     * 接收时间
     */
    public long receivedTime;

    public String getSmsNumber() {
        return smsNumber;
    }

    public void setSmsNumber(String smsNumber) {
        this.smsNumber = smsNumber;
    }

    public String getSmsSign() {
        return smsSign;
    }

    public void setSmsSign(String smsSign) {
        this.smsSign = smsSign;
    }

    /**
     * The field is a primitive long, so a receive time that was never set reads as 0, not null.
     */
    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }
}
