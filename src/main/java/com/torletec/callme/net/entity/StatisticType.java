/*
 * Integer codes for each kind of usage statistic, a length cap, and string event ids for card and
 * menu events. The integer codes are not contiguous (1, 6, 8, 10 and so on), so code that stores
 * or checks them should use these constants and not assume a dense range it can index by code.
 */
package com.torletec.callme.net.entity;

public class StatisticType {
	//新增短信
	public static final int STATISTIC_TYPE_NEWMSG = 1;
	//6 发送短信统计类
	public static final int STATISTIC_TYPE_SEND_SMS = 6;
	//8 应用拦截统计类
	public static final int STATISTIC_TYPE_APP_INTERCEPT = 8;
	//10 卡片菜单点击统计类
	public static final int STATISTIC_TYPE_CARD_MENU_CLICK = 10;
	//12 组织菜单点击统计类
	public static final int STATISTIC_TYPE_ORG_MENU_ONCLICK = 12;
	//16 经纬度IP统计类
	public static final int STATISTIC_TYPE_POSITION_IP = 16;
	//18 硬件信息统计类
	public static final int STATISTIC_TYPE_HARDWARE_INFO = 18;
	//21 卡片展示统计类
	public static final int STATISTIC_TYPE_CARD_SHOW = 21;
	//25：举报短信
	public static final int STATISTIC_TYPE_REPORT_MSG = 25;
	//26:悬浮窗展示
	public static final int STATISTIC_TYPE_FLOAT_WINDOW_DISPLAY = 26;
	//27:悬浮窗点击
	public static final int STATISTIC_TYPE_FLOAT_WINDOW_CLICK = 27;
	//28:消息栏展示
	public static final int STATISTIC_TYPE_NOTIFICATION_DISPLAY = 28;
	//29:消息栏点击
	public static final int STATISTIC_TYPE_NOTIFICATION_CLICK = 29;
	//30:进入机构按钮点击
	public static final int STATISTIC_TYPE_INTO_ORG_CLICK = 30;
	
	//最大统计长度
	public static final int STATISTIC_MAX_LENGTH = 1000;
	
	/**
	 * Event ids are strings, not ints. The card id uses the 1301 prefix, and both click ids use
	 * 1302.
	 */
	public static final String STATISTIC_EVENTID_CARD = "1301001";
	public static final String STATISTIC_EVENTID_MENU_CLICK = "1302001";
	public static final String STATISTIC_EVENTID_CARD_CLICK = "1302002";
}
