/*
 * Describes one link inside message text: the text shown, its start and end index, and an int
 * action code, exposed as getActionType and setActionType. It is Parcelable so links can be passed
 * between components. Instances are built with the public no-argument constructor and the setters,
 * or restored through CREATOR, which is the only caller of the private Parcel constructor.
 */
package com.torletec.callme.outerentity;

import android.os.Parcel;
import android.os.Parcelable;

public class TextLinkBean implements Parcelable {

    // link text show in sms text
    private String linkText;

    // start index
    private int startIndex;

    // end index
    private int endIndex;

    //action
    private int action;

    public String getLinkText() {
        return linkText;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setActionType(int action) {
        this.action = action;
    }

    public int getActionType() {
        return action;
    }

    @Override
    public String toString() {
        return "TextLinkBean{" +
                "linkText='" + linkText + '\'' +
                ", startIndex=" + startIndex +
                ", endIndex=" + endIndex +
                ", action=" + action +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads linkText, startIndex, endIndex and action in this same
        // order; both sides must change together or later fields are read into the wrong members.
        dest.writeString(this.linkText);
        dest.writeInt(this.startIndex);
        dest.writeInt(this.endIndex);
        dest.writeInt(this.action);
    }

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit default constructor;
     * fields start as null and 0 until the setters run.
     */
    public TextLinkBean() {
    }

    private TextLinkBean(Parcel in) {
        this.linkText = in.readString();
        this.startIndex = in.readInt();
        this.endIndex = in.readInt();
        this.action = in.readInt();
    }

    public static final Creator<TextLinkBean> CREATOR = new Creator<TextLinkBean>() {
        @Override
        public TextLinkBean createFromParcel(Parcel source) {
            return new TextLinkBean(source);
        }

        @Override
        public TextLinkBean[] newArray(int size) {
            return new TextLinkBean[size];
        }
    };
}
