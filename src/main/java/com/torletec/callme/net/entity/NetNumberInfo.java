/*
 * Server-side record for one SMS number, with its last-modified time, a state code and a list of
 * NetCardInfo entries. isNeedDelete turns the state code into a yes or no decision about deleting
 * it.
 */
package com.torletec.callme.net.entity;

import java.util.List;

public class NetNumberInfo {

    /**
     * 网络端返回的短信号码
     */
    private String msgNumber;

    /**
     * 短信的更改时间
     */
    private long lastModified;

    /**
     * 短信号码状态
     */
    private int msgNumberState;


    /**
     * getCardInfoList returns this list by reference, so callers that add or remove entries change
     * this record's own list.
     */
    private List<NetCardInfo> cardInfoList;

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

    public List<NetCardInfo> getCardInfoList() {
        return cardInfoList;
    }

    public void setCardInfoList(List<NetCardInfo> cardInfoList) {
        this.cardInfoList = cardInfoList;
    }

    public int getMsgNumberState() {
        return msgNumberState;
    }

    public void setMsgNumberState(int msgNumberState) {
        this.msgNumberState = msgNumberState;
    }

    // 状态为2时需要删除
    public boolean isNeedDelete() {
        // True only for state 2; state 0, the default when the state is never set, and every other
        // value give false.
        return msgNumberState == 2;
    }

    @Override
    public String toString() {
        return "NetNumberInfo{" +
                "msgNumber='" + msgNumber + '\'' +
                ", lastModified=" + lastModified +
                ", msgNumberState=" + msgNumberState +
                ", cardInfoList=" + cardInfoList +
                '}';
    }
}
