/*
 * Holder for a phone number mark: the type and description as text, and a count and a mode as
 * ints, with accessors and a toString.
 */
package com.torletec.callme.outerentity;

/** 号码标记信息 */
public class PhoneMarkInfo {
	private String markType;
	private String markDesc;
	/**
	 * Both ints default to 0 until set, so a stored 0 cannot be told apart from an unset field.
	 */
	private int markCount;
	private int markMode;

	public void setMarkType(String markType) {
		this.markType = markType;
	}

	public void setMarkDesc(String markDesc) {
		this.markDesc = markDesc;
	}

	public void setMarkCount(int markCount) {
		this.markCount = markCount;
	}

	public void setMarkMode(int markMode) {
		this.markMode = markMode;
	}

	public String getMarkType() {
		return markType;
	}

	public String getMarkDesc() {
		return markDesc;
	}

	public int getMarkCount() {
		return markCount;
	}

	public int getMarkMode() {
		return markMode;
	}

	@Override
	public String toString() {
		return "PhoneMarkInfo{" +
				"markType='" + markType + '\'' +
				", markDesc='" + markDesc + '\'' +
				", markCount=" + markCount +
				", markMode=" + markMode +
				'}';
	}
}
