/*
 * Holds one text message's sender number, body, id, receive time, thread id and type, and makes it
 * Parcelable so it can be passed between Android components. Values are set only through the
 * nested Builder followed by build(), or restored from a Parcel by CREATOR, and the class exposes
 * getters only. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them. isPropertyEnable lets callers check that the identifying text fields are present before
 * using the message.
 */
package com.torletec.callme.outerentity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Sms informations
 */
public class SmsInfo  implements Parcelable{

    /**
     * sms sender number
     */
    private String senderNumber;
    /**
     * Sms contents
     */
    private String body;

    private String id;
    /**
     * Received time
     */
    private long receiveTime;

    private String threadId;

    private String type;

    public String getSenderNumber() {
        return senderNumber;
    }

    public String getBody() {
        return body;
    }

    public String getId() {
        return id;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getType() {
        return type;
    }

    /**
     * True only when id, body and sender number are all non-null and non-empty; receiveTime,
     * threadId and type are not checked, so a message with receiveTime 0 still passes.
     */
    public boolean isPropertyEnable(){
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(body) && !TextUtils.isEmpty(senderNumber);
    }

    public static class Builder{
        /**
         * The constructor copies this value into senderNumber, so phoneNumber on the builder and
         * senderNumber on SmsInfo are the same value.
         */
        private String phoneNumber;
        private String body;
        private String id;
        private long receiveTime;
        private String threadId;
        private String type;

        public Builder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setReceiveTime(long receiveTime) {
            this.receiveTime = receiveTime;
            return this;
        }

        public Builder setThreadId(String threadId) {
            this.threadId = threadId;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        /**
         * Each call creates a new SmsInfo from the builder's current values, so one builder can
         * produce several instances; unset strings stay null and an unset receiveTime stays 0.
         */
        public SmsInfo build(){
            return new SmsInfo(this);
        }
    }

    public SmsInfo(Builder builder){
        this.id = builder.id;
        this.senderNumber = builder.phoneNumber;
        this.body = builder.body;
        this.receiveTime = builder.receiveTime;
        this.threadId = builder.threadId;
        this.type = builder.type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order (sender, body, id, time, thread id, type) is the Parcel layout that
        // SmsInfo(Parcel) reads back; changing one side alone shifts every later field.
        dest.writeString(this.senderNumber);
        dest.writeString(this.body);
        dest.writeString(this.id);
        dest.writeLong(this.receiveTime);
        dest.writeString(this.threadId);
        dest.writeString(this.type);
    }

    protected SmsInfo(Parcel in) {
        this.senderNumber = in.readString();
        this.body = in.readString();
        this.id = in.readString();
        this.receiveTime = in.readLong();
        this.threadId = in.readString();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<SmsInfo> CREATOR = new Parcelable.Creator<SmsInfo>() {
        @Override
        public SmsInfo createFromParcel(Parcel source) {
            return new SmsInfo(source);
        }

        @Override
        public SmsInfo[] newArray(int size) {
            return new SmsInfo[size];
        }
    };
}
