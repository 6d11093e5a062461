/*
 * Groups the link spans found in one message with an int hash code and a creation time kept as a
 * string, and only stores and returns these values.
 */
package com.torletec.callme.outerentity;

import java.util.List;

public class TextLinkBaseInfo {

    private int hashCode;

    private List<TextLinkBean> textLinkBeanList;

    private String smsCrateTime;


    /**
     * The list reference is stored as given, so later changes the caller makes to that list show
     * through getTextLinkBeenList.
     */
    public void setTextLinkBeenList(List<TextLinkBean> textLinkBeanList) {
        this.textLinkBeanList = textLinkBeanList;
    }

    public List<TextLinkBean> getTextLinkBeenList() {
        return textLinkBeanList;
    }

    public void setSmsCrateTime(String smsCrateTime) {

        this.smsCrateTime = smsCrateTime;
    }

    public int getHashCode() {
        return hashCode;
    }

    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }

    public String getSmsCrateTime() {
        return smsCrateTime;
    }

    @Override
    public String toString() {
        return "TextLinkBaseInfo{" +
                "hashCode=" + hashCode +
                ", smsCrateTime='" + smsCrateTime + '\'' +
                ", textLinkBeenList=" + textLinkBeanList +
                '}';
    }
}
