/*
 * Integer codes for card kinds: one reservation category code and card type codes numbered from
 * 1001 upward.
 */
package com.torletec.callme.outerentity;

public class SmsCardModel {

	/**
	 * The value 2 lies outside the 1001-and-up range used by the card types below.
	 */
	public static final int SMS_CARD_PLAN_RES = 2; // 预定类

	/**
	 * Card type codes run from 1001 to 1013 without gaps, in declaration order.
	 */
	public static final int SMS_CARD_DEFAULT = 1001;
	public static final int SMS_CARD_PLANE_TICKET = 1002;
	public static final int SMS_CARD_TRAIN_TICKETS = 1003;
	public static final int SMS_CARD_VERIFYCODE = 1004;
	public static final int SMS_CARD_BANK = 1005;
	public static final int SMS_CARD_CARRIEROPERATOR = 1006;
	public static final int SMS_CARD_EXPRESS = 1007;
	//电影票
	public static final int SMS_CARD_CINEMA_TICKET = 1008;
	//安全支付
	public static final int SMS_CARD_SECURE_PAY = 1009;
	// 生活缴费
	public static final int SMS_CARD_LIFE = 1010;
	//事务类卡片
	public static final int SMS_CARD_BUSINESS = 1011;
	//酒店
	public static final int SMS_CARD_HOTEL = 1012;
	//出租车
	public static final int SMS_CARD_TAXI = 1013;
}
