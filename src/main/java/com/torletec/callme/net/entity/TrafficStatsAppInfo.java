/*
 * Per-app network traffic record holding the app name, the package name, received and sent byte
 * counts, and a total. It is Serializable and acts as its own Comparator, ordering records by
 * ascending totalTrafficBytes.
 */
package com.torletec.callme.net.entity;

import java.io.Serializable;
import java.util.Comparator;

public class TrafficStatsAppInfo implements Serializable, Comparator<TrafficStatsAppInfo>{
	private static final long serialVersionUID = 8165110941244460578L;

	private String appName;
	private String packageName;
	private long uidRxBytes;
	private long uidTxBytes;
	/**
	 * The total is set on its own; nothing here adds rx and tx into it, so it holds whatever the
	 * caller stored.
	 */
	private long totalTrafficBytes;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public long getUidRxBytes() {
		return uidRxBytes;
	}

	public void setUidRxBytes(long uidRxBytes) {
		this.uidRxBytes = uidRxBytes;
	}

	public long getUidTxBytes() {
		return uidTxBytes;
	}

	public void setUidTxBytes(long uidTxBytes) {
		this.uidTxBytes = uidTxBytes;
	}

	public long getTotalTrafficBytes() {
		return totalTrafficBytes;
	}

	public void setTotalTrafficBytes(long totalTrafficBytes) {
		this.totalTrafficBytes = totalTrafficBytes;
	}

	@Override
	public int compare(TrafficStatsAppInfo lhs, TrafficStatsAppInfo rhs) {
		// Only the two arguments are compared and the receiver is ignored, so any instance, even
		// an empty one, can serve as the comparator. Example: totals 500 and 200 give a positive
		// result, so a sort puts 200 first. Long.compare avoids the overflow that subtracting two
		// longs could cause.
		return Long.compare(lhs.totalTrafficBytes, rhs.totalTrafficBytes);
	}

	@Override
	public String toString() {
		return "TrafficStatsAppInfo{" +
				"appName='" + appName + '\'' +
				", packageName='" + packageName + '\'' +
				", uidRxBytes=" + uidRxBytes +
				", uidTxBytes=" + uidTxBytes +
				", totalTrafficBytes=" + totalTrafficBytes +
				'}';
	}
}
