/*
 * Organization record for a number: name, logo, menu list, flags for official, card and verified
 * status, industry, and two timestamps. It crosses process boundaries as a Parcelable that writes
 * and reads its fields in one fixed order and encodes the booleans as single bytes. isExpired
 * measures age from receiverTime against the interval held in IntervalConfig, and isValidOrgInfo
 * accepts a record only when its name is non-empty.
 */
package com.torletec.callme.outerentity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torletec.callme.update.config.IntervalConfig;

import java.util.List;

public class OrgInfo implements Parcelable{

	private String number;//机构号码

	private String name;//机构名称

	private String logo;//机构logo
	private List<MenuInfo> menuInfoList;//机构菜单列表

	/**
	 * lastModified is parcelled but isExpired does not use it; only receiverTime drives expiry.
	 */
	private long lastModified;//最近更新时间

	private boolean isOfficialService;//是否是官方服务机构

	private boolean isCardCast;//是否是卡片机构

	private boolean isVerified;//是否是经过认证的机构

	private String industry;//机构行业

	//接受到的时间
	private long receiverTime;

	public OrgInfo() {
	}

	/**
	 * Reads follow exactly the order that writeToParcel writes. Changing one side without the
	 * other shifts every later field.
	 */
	protected OrgInfo(Parcel in) {
		number = in.readString();
		name = in.readString();
		logo = in.readString();
		// createTypedArrayList pairs with writeTypedList in writeToParcel and rebuilds each
		// MenuInfo through MenuInfo.CREATOR.
		menuInfoList = in.createTypedArrayList(MenuInfo.CREATOR);
		lastModified = in.readLong();
		// Any non-zero byte reads as true, which matches the 1 or 0 written for each flag.
		isOfficialService = in.readByte() != 0;
		isCardCast = in.readByte() != 0;
		isVerified = in.readByte() != 0;
		industry = in.readString();
		receiverTime = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(number);
		dest.writeString(name);
		dest.writeString(logo);
		dest.writeTypedList(menuInfoList);
		dest.writeLong(lastModified);
		// Each flag takes one byte: 1 for true, 0 for false.
		dest.writeByte((byte) (isOfficialService ? 1 : 0));
		dest.writeByte((byte) (isCardCast ? 1 : 0));
		dest.writeByte((byte) (isVerified ? 1 : 0));
		dest.writeString(industry);
		dest.writeLong(receiverTime);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<OrgInfo> CREATOR = new Creator<OrgInfo>() {
		@Override
		public OrgInfo createFromParcel(Parcel in) {
			return new OrgInfo(in);
		}

		@Override
		public OrgInfo[] newArray(int size) {
			return new OrgInfo[size];
		}
	};

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public List<MenuInfo> getMenuInfoList() {
		return menuInfoList;
	}

	public void setMenuInfoList(List<MenuInfo> menuInfoList) {
		this.menuInfoList = menuInfoList;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public boolean isOfficialService() {
		return isOfficialService;
	}

	public void setOfficialService(boolean officialService) {
		isOfficialService = officialService;
	}

	public boolean isCardCast() {
		return isCardCast;
	}

	public void setCardCast(boolean cardCast) {
		isCardCast = cardCast;
	}

	public boolean isVerified() {
		return isVerified;
	}

	public void setVerified(boolean verified) {
		isVerified = verified;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public void setReceiverTime(long receiverTime) {
		this.receiverTime = receiverTime;
	}

	public long getReceiverTime() {
		return receiverTime;
	}

	public boolean isExpired() {
		// The comparison is inclusive. Example: with an interval of 1,000 ms and receiverTime set
		// 1,000 ms ago, the difference equals the interval and the record counts as expired. A
		// receiverTime left at 0 makes the age the full current epoch time.
		return System.currentTimeMillis() - this.receiverTime >= IntervalConfig.orgDbExpireMillis;
	}

	public boolean isValidOrgInfo() {
		// TextUtils.isEmpty is true for null or "", so a record with no name is invalid. Number,
		// logo and menus are not checked.
		return !TextUtils.isEmpty(name);
	}


	@Override
	public String toString() {
		return "OrgInfo{" +
				"number='" + number + '\'' +
				", name='" + name + '\'' +
				", logo='" + logo + '\'' +
				", menuInfoList=" + menuInfoList +
				", lastModified=" + lastModified +
				", isOfficialService=" + isOfficialService +
				", isCardCast=" + isCardCast +
				", isVerified=" + isVerified +
				", industry='" + industry + '\'' +
				", receiverTime=" + receiverTime +
				'}';
	}
}
