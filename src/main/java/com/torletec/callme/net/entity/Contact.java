/*
 * Plain holder with public fields; isHaveHeader is boxed, so it stays null until set.
 */
package com.torletec.callme.net.entity;

/**
 * A contact of the phone's address book.
 */
public class Contact {
    public String contactName; //联系人名称
    public String phoneNumber; //联系人号码
    public Integer isHaveHeader; //是否有头像，1有 2没有
}
