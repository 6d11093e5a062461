/*
 * A mutable record for one cached card, holding the raw card data plus the message, recognition
 * and timing fields that identify it and show its age. Every field is public, so it can be filled
 * directly or through the full constructor.
 */
package com.torletec.callme.cache;

/**
 * Cache Card layout or card content
 */
public class CacheCardInfo {
    public int cardHashCode;               // Message content hash code
    public String cardId;                  // Card ID
    public String msgNum;                  // Card message number
    public long lastUpdateTime;            // Card last update time
    public long receivedTime;              // Received time
    public String cardInfo;                // Card raw data
    public int recognitionType;            // Recognition Type

    /**
     * The no-argument constructor leaves the strings null and the numbers zero, so callers must
     * fill the fields before use.
     */
    public CacheCardInfo() {
    }

    public CacheCardInfo(int cardHashCode, String cardId, String msgNum,
                         long lastUpdateTime, long receivedTime, String cardInfo, int recognitionType) {
        this.cardHashCode = cardHashCode;
        this.cardId = cardId;
        this.msgNum = msgNum;
        this.lastUpdateTime = lastUpdateTime;
        this.receivedTime = receivedTime;
        this.cardInfo = cardInfo;
        this.recognitionType = recognitionType;
    }


    @Override
    public String toString() {
        // The int hash code is printed inside quotes like the strings, while the two timestamps
        // are printed as raw longs.
        return "CacheCardInfo{" +
                "hashCode='" + cardHashCode + '\'' +
                ", cardId='" + cardId + '\'' +
                ", msgNum='" + msgNum + '\'' +
                ", lastUpdateTime=" + lastUpdateTime +
                ", receivedTime=" + receivedTime +
                ", cardInfo='" + cardInfo + '\'' +
                ", recognitionType=" + recognitionType +
                '}';
    }
}
