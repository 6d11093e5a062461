/*
 * Carries one SMS passed in from outside: number, body, type, receive time and database id.
 * Instances are built through ParamBuilder, whose build passes the builder to the private
 * constructor, which also caches a hash of number joined with body. As a Parcelable it writes the
 * five fields, and the Parcel constructor rebuilds through the same builder path, so the hash is
 * computed again.
 */
package com.torletec.callme.outerentity;

import android.os.Parcel;
import android.os.Parcelable;

//该类是用来获取外部传入的信息
public class RequestParam implements Parcelable {
    //电话号码
    private String number;
    //短信内容
    private String body;
    //短信类型
    private int smsType;
    //短信收取时间
    private long smsReceiveTime;
    //数据库中的唯一标识
    private long id;
    //用来筛选
    private int hashCode;

    /**
     * Type codes for incoming and outgoing messages. smsType is a plain int, so the builder
     * accepts other values too.
     */
    public final static int SMS_TYPE_IN = 0x0001;

    public final static int SMS_TYPE_OUT = 0x0002;

    public String getNumber() {
        return number;
    }

    public String getBody() {
        return body;
    }

    public int getSmsType() {
        return smsType;
    }

    public long getSmsReceiveTime() {
        return smsReceiveTime;
    }

    public long getId() {
        return id;
    }

    @Override
    public int hashCode() {
        // Returns the hash cached at construction from number and body; smsType, receive time and
        // id do not affect it.
        return this.hashCode;
    }

    private RequestParam(ParamBuilder builder) {
        this.number = builder.number;
        this.body = builder.body;
        this.smsType = builder.smsType;
        this.smsReceiveTime = builder.smsReceiveTime;
        // StringBuilder.append turns a null String into the text "null". Example: number "123"
        // with body "abc" hashes "123abc", the same as number "12" with body "3abc", and a null
        // number with body "abc" hashes "nullabc".
        StringBuilder temp = new StringBuilder();
        temp.append(this.number).append(this.body);
        this.hashCode = temp.toString().hashCode();
        this.id = builder.id;
    }

    /**
     * The Parcel carries no hash field, so the builder constructor computes it again from number
     * and body. Fields are read in the order writeToParcel wrote them.
     */
    protected RequestParam(Parcel in) {
        this(new ParamBuilder().setNumber(in.readString()).setBody(in.readString())
                .setSmsType(in.readInt()).setSmsReceiveTime(in.readLong()).setId(in.readLong()));
    }

    public static final Creator<RequestParam> CREATOR = new Creator<RequestParam>() {
        @Override
        public RequestParam createFromParcel(Parcel in) {
            return new RequestParam(in);
        }

        @Override
        public RequestParam[] newArray(int size) {
            return new RequestParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the chained reads in the Parcel constructor, which run left
        // to right.
        dest.writeString(number);
        dest.writeString(body);
        dest.writeInt(smsType);
        dest.writeLong(smsReceiveTime);
        dest.writeLong(id);
    }

    /**
     * Collects the fields through chained setters that each return this. Unset fields keep Java
     * defaults: null for strings and 0 for numbers.
     */
    public static class ParamBuilder {
        //电话号码
        private String number;
        //短信内容
        private String body;
        //短信类型
        private int smsType;
        //短信收取时间
        private long smsReceiveTime;
        //短信数据库中的唯一标识符
        private long id;


        public ParamBuilder setNumber(String number) {
            this.number = number;
            return this;
        }

        public ParamBuilder setBody(String body) {
            this.body = body;
            return this;
        }

        public ParamBuilder setSmsType(int smsType) {
            this.smsType = smsType;
            return this;
        }

        public ParamBuilder setSmsReceiveTime(long smsReceiveTime) {
            this.smsReceiveTime = smsReceiveTime;
            return this;
        }

        public ParamBuilder setId(long id) {
            this.id = id;
            return this;
        }

        /**
         * Each call makes a new RequestParam. The builder is read only during construction, so
         * later setter calls do not change an instance that was already built.
         */
        public RequestParam build() {
            return new RequestParam(this);
        }

        @Override
        public String toString() {
            return "ParamBuilder{" +
                    "number='" + number + '\'' +
                    ", body='" + body + '\'' +
                    ", smsType=" + smsType +
                    ", smsReceiveTime=" + smsReceiveTime +
                    ", id=" + id +
                    '}';
        }
    }
}
