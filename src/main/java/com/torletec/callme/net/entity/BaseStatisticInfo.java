/*
 * Plain public fields with no logic; each one, mobileTime included, is an object type and so
 * starts out null.
 */
package com.torletec.callme.net.entity;

/**
 * The device and version fields that every statistics record carries.
 */
public class BaseStatisticInfo {
    public String channelId; //渠道编号
    public String imei; //设备号
    public String androidId; //Android ID
    public String phoneManufacturers; //手机厂商
    public String phoneModel; //手机型号
    public String romVersion; //ROM版本
    public String androidVersion; //Android版本
    public String sdkVersion; //SDK版本
    public Long mobileTime; //手机时间
}
