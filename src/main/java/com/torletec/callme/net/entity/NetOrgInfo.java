/*
 * Gson fills the fields from one entry of the org reply. There are no setters, so ServerApi and
 * OrgInfoDao.fromNetOrgInfo only read it. fetchOrgInfo pairs an entry with the local org by
 * msgNumber and tests status against 3.
 */
package com.torletec.callme.net.entity;

import java.util.List;

/**
 * An org as the server sends it. status 1 or 2 carries the org's data, 3 reports that the copy the
 * client sent is unchanged. A menuStatus of 1 carries the menus.
 */
public class NetOrgInfo {

    private String msgNumber;//机构号码

    private String name;//机构名称

    private String logo;//机构logo

    private long lastModified;//最近更新时间

    private boolean officialService;//是否是官方服务机构

    private boolean cardCast;//是否是卡片机构

    private boolean verified;//是否是经过认证的机构

    private String industry;//机构行业

    /**
     * A plain int, so an entry without status reads as 0, which is none of the values in use.
     */
    private int status;//机构数据状态

    private int menuStatus;//菜单状态

    /**
     * Null when the reply carries no menus.
     */
    private List<NetMenuInfo> menuInfoList;//机构菜单列表

    public String getMsgNumber() {
        return msgNumber;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public long getLastModified() {
        return lastModified;
    }

    public boolean isOfficialService() {
        return officialService;
    }

    public boolean isCardCast() {
        return cardCast;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getIndustry() {
        return industry;
    }

    public int getStatus() {
        return status;
    }

    public int getMenuStatus() {
        return menuStatus;
    }

    public List<NetMenuInfo> getMenuInfoList() {
        return menuInfoList;
    }
}
