/*
 * One key/value entry shown on an SMS card, with its position in the message and a sort weight.
 * Entries are ordered by sort and then by smsIndex. Equality and hashing use only key and value,
 * so two entries with the same text but different positions count as equal. The Parcelable methods
 * write and read the four fields in the same order.
 */
package com.torletec.callme.outerentity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class CardShowContent implements Parcelable, Comparable<CardShowContent>{

	//卡片内容内容相关信息
	private String key;
	private String value;
	//在短信里的位置
	private int smsIndex;
	private int sort;
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public int getSmsIndex() {
		return smsIndex;
	}
	public void setSmsIndex(int smsIndex) {
		this.smsIndex = smsIndex;
	}

	@Override
	public int compareTo(CardShowContent another) {
		// The sign of the subtraction sets the order. Example: sort 1 against 3 gives -2, so this
		// entry comes first. On a tie, smsIndex 5 against 2 gives 3, so the other entry comes
		// first.
		int value = this.getSort() - another.getSort();
		return value == 0 ? this.smsIndex - another.smsIndex : value;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o instanceof CardShowContent) {
			CardShowContent temp = (CardShowContent)o;
			// Only key and value take part here; smsIndex and sort are ignored, unlike in
			// compareTo.
			if (temp.value.equals(this.value) && temp.key.equals(this.key)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// The hash uses key and value, as equals does.
		return Objects.hash(key, value);
	}

	@Override
	public String toString() {
		return "CardShowContent{" +
				"key='" + key + '\'' +
				", value='" + value + '\'' +
				", smsIndex=" + smsIndex +
				", sort=" + sort +
				'}';
	}

	public CardShowContent() {
	}

	//implements Parcelable
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order (key, value, smsIndex, sort) must match the reads in the private Parcel
		// constructor below, or every later field is misread.
		dest.writeString(this.key);
		dest.writeString(this.value);
		dest.writeInt(this.smsIndex);
		dest.writeInt(this.sort);
	}

	private CardShowContent (Parcel src) {
		this.key = src.readString();
		this.value = src.readString();
		this.smsIndex = src.readInt();
		this.sort = src.readInt();
	}
	
	/**
	 * Android uses this to rebuild instances from a Parcel through the private constructor and to
	 * allocate typed arrays.
	 */
	public static final Parcelable.Creator<CardShowContent> CREATOR = new Parcelable.Creator<CardShowContent> () {

		@Override
		public CardShowContent createFromParcel(Parcel source) {
			return new CardShowContent(source);
		}

		@Override
		public CardShowContent[] newArray(int size) {
			return new CardShowContent[size];
		}
		
	};
}
