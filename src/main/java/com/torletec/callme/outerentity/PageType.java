/*
 * Integer codes for app pages and for message direction. IN and OUT reuse the values 1 and 2, so a
 * page code and a direction code cannot be told apart by value alone.
 */
package com.torletec.callme.outerentity;

public class PageType {
	public static final int CONVERSATIONLIST = 1;
	public static final int CONVERSATION = 2;
	//安全缴费页
	public static final int SAFEPAYPAGE = 3;
	//号码收藏箱页
	public static final int COLLECTPAGE = 4;
	//黑名单页
	public static final int BLOCKLISTPAGE = 5;
	public static final int IN = 1;
	public static final int OUT = 2;
}
