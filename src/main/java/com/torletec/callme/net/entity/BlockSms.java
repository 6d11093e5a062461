/*
 * Plain record for one intercepted SMS, holding the sender number, a content signature, an
 * intercept type code and the time it was received. Each value is a public field that the getter
 * and setter pair only mirrors.
 */
package com.torletec.callme.net.entity;

public class BlockSms {

    public String smsNumber; //短信号码
    /**
     * 短信特征
     */
    public String smsSign;
    /**
     * 拦截类型
     */
    public int interceptType;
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
     * The field is a primitive int with no null state, so a record whose type was never set reads
     * as 0.
     */
    public int getInterceptType() {
        return interceptType;
    }

    public void setInterceptType(int interceptType) {
        this.interceptType = interceptType;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }
}
